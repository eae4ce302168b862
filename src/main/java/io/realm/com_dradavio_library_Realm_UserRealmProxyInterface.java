package io.realm;

import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.ThreadComment;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.Realm.UserFestival;
import com.dradavio.library.Realm.UserPerformanceRating;

/**
 * Declares Realm accessor pairs for a User: identity fields, an Integer role, and five RealmList
 * relations that hold the user's followings, festivals, threads, ratings and comments. Every
 * getter can return null.
 */
public interface com_dradavio_library_Realm_UserRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    /**
     * facebook_id is stored as a String and kept apart from the Long id, so the two never share a
     * value space.
     */
    public String realmGet$facebook_id();
    public void realmSet$facebook_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$large_photo_url();
    public void realmSet$large_photo_url(String value);
    public Integer realmGet$role();
    public void realmSet$role(Integer value);
    /**
     * Each object in these lists has its own user link and user_id; adding it to a list here sets
     * neither, and removing it leaves them pointing at this user.
     */
    public RealmList<UserArtistFollowing> realmGet$artistFollowing();
    public void realmSet$artistFollowing(RealmList<UserArtistFollowing> value);
    public RealmList<UserFestival> realmGet$userFestivals();
    public void realmSet$userFestivals(RealmList<UserFestival> value);
    public RealmList<FestivalThread> realmGet$festivalThreads();
    public void realmSet$festivalThreads(RealmList<FestivalThread> value);
    public RealmList<UserPerformanceRating> realmGet$performanceRatings();
    public void realmSet$performanceRatings(RealmList<UserPerformanceRating> value);
    public RealmList<ThreadComment> realmGet$threadComments();
    public void realmSet$threadComments(RealmList<ThreadComment> value);
}
