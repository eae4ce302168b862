/*
 * Realm record of a festival keyed by id. It holds contact and media links, popularity, a date
 * range and coordinates, plus lists linking it to days, user records, descriptions, band entries,
 * posts, threads and stages. addOrUpdateFestival upserts a festival from JSON, replaces a null
 * logo with an empty string, and links it both ways to its country. Day.addOrUpdateDay later
 * appends days to days, which getCurrentEditionId scans to choose an edition id. The realmGet$ and
 * realmSet$ pairs from the proxy interface read and write the same fields as the ordinary getters
 * and setters.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_FestivalRealmProxyInterface;

import java.util.Date;

import org.json.JSONObject;

public class Festival extends RealmObject implements com_dradavio_library_Realm_FestivalRealmProxyInterface {
    @PrimaryKey
    private Long id;
    /**
     * Raw country id from the JSON; addOrUpdateFestival resolves it into the country link.
     */
    private Long country_id;
    private String name;
    private String city;
    private String website;
    private String logo_url;
    private String hero_image_url;
    private String ticket_url;
    private String facebook_url;
    private String instagram_hashtag;
    private String twitter_username;
    private Integer popularity;
    private Date first_date;
    private Date last_date;
    private Double latitude;
    private Double longitude;

    public Country country;
    /**
     * Filled in insertion order by Day.addOrUpdateDay, and that order decides the result of
     * getCurrentEditionId.
     */
    public RealmList<Day> days;
    public RealmList<UserFestival> userFestivals;
    public RealmList<FestivalDescription> descriptions;
    public RealmList<FestivalBand> festivalBands;
    public RealmList<Post> posts;
    public RealmList<FestivalThread> festivalThreads;
    public RealmList<Stage> stages;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Long country_id) {
        this.country_id = country_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getHero_image_url() {
        return hero_image_url;
    }

    public void setHero_image_url(String hero_image_url) {
        this.hero_image_url = hero_image_url;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTicket_url() {
        return ticket_url;
    }

    public void setTicket_url(String ticket_url) {
        this.ticket_url = ticket_url;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public String getInstagram_hashtag() {
        return instagram_hashtag;
    }

    public void setInstagram_hashtag(String instagram_hashtag) {
        this.instagram_hashtag = instagram_hashtag;
    }

    public String getTwitter_username() {
        return twitter_username;
    }

    public void setTwitter_username(String twitter_username) {
        this.twitter_username = twitter_username;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public Date getFirst_date() {
        return first_date;
    }

    public void setFirst_date(Date first_date) {
        this.first_date = first_date;
    }

    public Date getLast_date() {
        return last_date;
    }

    public void setLast_date(Date last_date) {
        this.last_date = last_date;
    }

    /**
     * Walks days in list order and keeps overwriting the result, so it returns the edition id of
     * the last day whose edition year is positive, not the largest year. Example: days linked to
     * editions 5 (positive year), 7 (year 0) and 9 (positive year) return 9. Reorder them as 9, 5,
     * 7 and the result is 5. If days is empty or no edition has a positive year, the result is 0.
     */
    public long getCurrentEditionId() {
        long currentEditionId = 0;
        for (Day day : days) {
            // Precondition: every day in the list needs its festivalEdition link set, since it is
            // dereferenced without a check. The day's festival_edition_id must also be non-null to
            // unbox into the long result.
            if (day.festivalEdition.getYear() > 0) {
                currentEditionId = day.getFestival_edition_id();
            }
        }
        return currentEditionId;
    }

    /**
     * Must be called inside an open write transaction; returns the managed festival so callers can
     * keep editing it in the same transaction.
     */
    public static Festival addOrUpdateFestival(JSONObject data, Realm realm) {
        Festival festival = realm.createOrUpdateObjectFromJson(Festival.class, data);

        // initialize logo to empty string if null
        if (festival.getLogo_url() == null) {
            // After this call getLogo_url never returns null for this festival, so readers of the
            // logo need no null check. The change is written to the stored record.
            festival.setLogo_url("");
        }

        Country targetCountry = realm.where(Country.class).equalTo("id", festival.getCountry_id()).findFirst();
        if (targetCountry != null) {
            // set the relational reference to Country from the festivals Country id field
            festival.country = targetCountry;

            // Prevents duplicate entries in the country's list when the same festival is upserted
            // again.
            if (!festival.country.festivals.contains(festival)) {
                festival.country.festivals.add(festival);
            }
        }

        // The returned object is the stored record, not a detached copy of the JSON.
        return festival;
    }

    /**
     * Each realmGet$ accessor returns its field directly, the same value as the matching plain
     * getter, for example getCity for city.
     */
    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public Country realmGet$country() {
        return country;
    }

    @Override
    public Long realmGet$country_id() {
        return country_id;
    }

    /**
     * Same list that getCurrentEditionId iterates and Day.addOrUpdateDay appends to.
     */
    @Override
    public RealmList<Day> realmGet$days() {
        return days;
    }

    @Override
    public RealmList<FestivalDescription> realmGet$descriptions() {
        return descriptions;
    }

    @Override
    public String realmGet$facebook_url() {
        return facebook_url;
    }

    @Override
    public RealmList<FestivalBand> realmGet$festivalBands() {
        return festivalBands;
    }

    @Override
    public RealmList<FestivalThread> realmGet$festivalThreads() {
        return festivalThreads;
    }

    @Override
    public Date realmGet$first_date() {
        return first_date;
    }

    @Override
    public String realmGet$hero_image_url() {
        return hero_image_url;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$instagram_hashtag() {
        return instagram_hashtag;
    }

    @Override
    public Date realmGet$last_date() {
        return last_date;
    }

    @Override
    public Double realmGet$latitude() {
        return latitude;
    }

    @Override
    public String realmGet$logo_url() {
        return logo_url;
    }

    @Override
    public Double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Integer realmGet$popularity() {
        return popularity;
    }

    @Override
    public RealmList<Post> realmGet$posts() {
        return posts;
    }

    @Override
    public RealmList<Stage> realmGet$stages() {
        return stages;
    }

    @Override
    public String realmGet$ticket_url() {
        return ticket_url;
    }

    @Override
    public String realmGet$twitter_username() {
        return twitter_username;
    }

    @Override
    public RealmList<UserFestival> realmGet$userFestivals() {
        return userFestivals;
    }

    @Override
    public String realmGet$website() {
        return website;
    }

    /**
     * Each realmSet$ accessor assigns its field directly, matching the plain setter for the same
     * field where one exists. List-typed fields such as days, posts and stages have setters only
     * in this form.
     */
    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$country(Country country) {
        this.country = country;
    }

    @Override
    public void realmSet$country_id(Long country_id) {
        this.country_id = country_id;
    }

    /**
     * Replacing days changes which days, and in what order, getCurrentEditionId scans.
     */
    @Override
    public void realmSet$days(RealmList<Day> days) {
        this.days = days;
    }

    @Override
    public void realmSet$descriptions(RealmList<FestivalDescription> descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public void realmSet$facebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    @Override
    public void realmSet$festivalBands(RealmList<FestivalBand> festivalBands) {
        this.festivalBands = festivalBands;
    }

    @Override
    public void realmSet$festivalThreads(RealmList<FestivalThread> festivalThreads) {
        this.festivalThreads = festivalThreads;
    }

    @Override
    public void realmSet$first_date(Date first_date) {
        this.first_date = first_date;
    }

    @Override
    public void realmSet$hero_image_url(String hero_image_url) {
        this.hero_image_url = hero_image_url;
    }

    /**
     * id is the primary key that the upsert methods here and in Day match on.
     */
    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$instagram_hashtag(String instagram_hashtag) {
        this.instagram_hashtag = instagram_hashtag;
    }

    @Override
    public void realmSet$last_date(Date last_date) {
        this.last_date = last_date;
    }

    @Override
    public void realmSet$latitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$logo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    @Override
    public void realmSet$longitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$popularity(Integer popularity) {
        this.popularity = popularity;
    }

    @Override
    public void realmSet$posts(RealmList<Post> posts) {
        this.posts = posts;
    }

    @Override
    public void realmSet$stages(RealmList<Stage> stages) {
        this.stages = stages;
    }

    @Override
    public void realmSet$ticket_url(String ticket_url) {
        this.ticket_url = ticket_url;
    }

    @Override
    public void realmSet$twitter_username(String twitter_username) {
        this.twitter_username = twitter_username;
    }

    /**
     * Like the other list setters, this assigns the userFestivals field as given; there is no
     * plain setter for it.
     */
    @Override
    public void realmSet$userFestivals(RealmList<UserFestival> userFestivals) {
        this.userFestivals = userFestivals;
    }

    /**
     * Last accessor pair; writes the same field that setWebsite does.
     */
    @Override
    public void realmSet$website(String website) {
        this.website = website;
    }

}
