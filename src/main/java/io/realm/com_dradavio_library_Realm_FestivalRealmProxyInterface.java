/*
 * Declares the accessor pairs through which Realm reads and writes each stored field of the
 * Festival model: scalar columns, seven RealmList relations and one Country link. Every getter
 * returns a boxed or reference type, so any field can be null, and unboxing an unset Long, Integer
 * or Double into a primitive throws NullPointerException. No method here ties one field to
 * another.
 */
package io.realm;

import com.dradavio.library.Realm.Country;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.FestivalDescription;
import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.Post;
import com.dradavio.library.Realm.Stage;
import com.dradavio.library.Realm.UserFestival;

import java.util.Date;

public interface com_dradavio_library_Realm_FestivalRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    /**
     * The raw country_id is kept alongside the country link; nothing here keeps the two in step,
     * so a setter changing one leaves the other as it was.
     */
    public Long realmGet$country_id();
    public void realmSet$country_id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public Integer realmGet$popularity();
    public void realmSet$popularity(Integer value);
    /**
     * first_date and last_date are separate Date values and nothing here checks their order, so a
     * span computed as last minus first in milliseconds can come out negative, or fail if either
     * is null.
     */
    public Date realmGet$first_date();
    public void realmSet$first_date(Date value);
    public Date realmGet$last_date();
    public void realmSet$last_date(Date value);
    public RealmList<FestivalDescription> realmGet$descriptions();
    public void realmSet$descriptions(RealmList<FestivalDescription> value);
    public String realmGet$instagram_hashtag();
    public void realmSet$instagram_hashtag(String value);
    /**
     * latitude and longitude are Double here but Float on Stage, so a stage value near 52 degrees
     * is held only to steps of 2^-18, about 3.8e-6 degrees, and widening it to double does not
     * restore the lost digits when comparing.
     */
    public Double realmGet$latitude();
    public void realmSet$latitude(Double value);
    public Double realmGet$longitude();
    public void realmSet$longitude(Double value);
    public String realmGet$logo_url();
    public void realmSet$logo_url(String value);
    public String realmGet$hero_image_url();
    public void realmSet$hero_image_url(String value);
    public String realmGet$ticket_url();
    public void realmSet$ticket_url(String value);
    public String realmGet$website();
    public void realmSet$website(String value);
    public String realmGet$facebook_url();
    public void realmSet$facebook_url(String value);
    public String realmGet$twitter_username();
    public void realmSet$twitter_username(String value);
    /**
     * Stage, FestivalThread, UserFestival and Post each carry their own festival link; adding an
     * object to one of these lists does not set that link on it.
     */
    public RealmList<Day> realmGet$days();
    public void realmSet$days(RealmList<Day> value);
    public RealmList<Stage> realmGet$stages();
    public void realmSet$stages(RealmList<Stage> value);
    public RealmList<FestivalBand> realmGet$festivalBands();
    public void realmSet$festivalBands(RealmList<FestivalBand> value);
    public RealmList<FestivalThread> realmGet$festivalThreads();
    public void realmSet$festivalThreads(RealmList<FestivalThread> value);
    public RealmList<UserFestival> realmGet$userFestivals();
    public void realmSet$userFestivals(RealmList<UserFestival> value);
    public RealmList<Post> realmGet$posts();
    public void realmSet$posts(RealmList<Post> value);
    public Country realmGet$country();
    public void realmSet$country(Country value);
}
