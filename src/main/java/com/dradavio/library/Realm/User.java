/*
 * Holds a user row stored in Realm, keyed by a Long id, with profile fields and five RealmList
 * collections of link rows to artists, comments, ratings, festivals and threads. The
 * getFollowedArtists, getFollowedFestivals and getPerformanceRatings methods walk a link list from
 * its start and return the target object of each link, optionally capped at a count. Entries in
 * artistFollowing, userFestivals and performanceRatings are appended by the addOrUpdate methods of
 * UserArtistFollowing, UserFestival and UserPerformanceRating, which check contains first, so a
 * link row appears once per list. The realmGet$ and realmSet$ methods read and write the same
 * fields as the plain getters and setters.
 */
package com.dradavio.library.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_UserRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;

public class User extends RealmObject implements com_dradavio_library_Realm_UserRealmProxyInterface {

    /**
     * Primary key. The link classes find this user by matching their own user_id against it with
     * equalTo("id", ...).
     */
    @PrimaryKey
    private Long id;
    private String name;
    private Integer role;
    private String large_photo_url;
    private String facebook_id;

    /**
     * These lists are public so the link classes can append to them directly. artistFollowing,
     * userFestivals and performanceRatings gain an entry only when the link's target object is
     * found as well.
     */
    public RealmList<UserArtistFollowing> artistFollowing;
    public RealmList<ThreadComment> threadComments;
    public RealmList<UserPerformanceRating> performanceRatings;
    public RealmList<UserFestival> userFestivals;
    public RealmList<FestivalThread> festivalThreads;

    public User() {
        super();
    }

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

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getLarge_photo_url() {
        return large_photo_url;
    }

    public void setLarge_photo_url(String large_photo_url) {
        this.large_photo_url = large_photo_url;
    }

    /**
     * Returns the artist of each following link, in list order. With limit true, count is the
     * smaller of the list size and limitInt: a size of 5 with limitInt 3 gives 3 artists, and a
     * size of 2 gives 2. With limit false, limitInt is not read. A negative limitInt makes count
     * negative, so the loop never runs and the list is empty. Each entry is the link's artist
     * field as it stands.
     */
    public List<Band> getFollowedArtists(boolean limit, Integer limitInt) {
        List<Band> items = new ArrayList<>();
        int count;
        if (limit) {
            count = (this.artistFollowing.size() <= limitInt ? this.artistFollowing.size() : limitInt);
        } else {
            count = this.artistFollowing.size();
        }

        for (int i = 0; i < count; i++) {
            items.add(this.artistFollowing.get(i).artist);
        }

        return items;
    }

    /**
     * Uses the same capping rule as getFollowedArtists, applied to userFestivals, and collects
     * each link's festival field in list order.
     */
    public List<Festival> getFollowedFestivals(boolean limit, Integer limitInt) {
        List<Festival> items = new ArrayList<>();
        int count;
        if (limit) {
            count = (this.userFestivals.size() <= limitInt ? this.userFestivals.size() : limitInt);
        } else {
            count = this.userFestivals.size();
        }

        for (int i = 0; i < count; i++) {
            items.add(this.userFestivals.get(i).festival);
        }

        return items;
    }

    /**
     * Returns the rated Performance objects, not the UserPerformanceRating rows, with the same
     * capping rule. The rating value and review stay on the rating rows.
     */
    public List<Performance> getPerformanceRatings(boolean limit, Integer limitInt) {
        List<Performance> items = new ArrayList<>();
        int count;
        if (limit) {
            count = (this.performanceRatings.size() <= limitInt ? this.performanceRatings.size() : limitInt);
        } else {
            count = this.performanceRatings.size();
        }

        for (int i = 0; i < count; i++) {
            items.add(this.performanceRatings.get(i).performance);
        }

        return items;
    }

    /**
     * These accessor pairs satisfy the imported proxy interface. Each one returns or assigns its
     * backing field directly, matching the public getters and setters above.
     */
    @Override
    public RealmList<UserArtistFollowing> realmGet$artistFollowing() {
        return artistFollowing;
    }

    @Override
    public String realmGet$facebook_id() {
        return facebook_id;
    }

    @Override
    public RealmList<FestivalThread> realmGet$festivalThreads() {
        return festivalThreads;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$large_photo_url() {
        return large_photo_url;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList<UserPerformanceRating> realmGet$performanceRatings() {
        return performanceRatings;
    }

    @Override
    public Integer realmGet$role() {
        return role;
    }

    @Override
    public RealmList<ThreadComment> realmGet$threadComments() {
        return threadComments;
    }

    @Override
    public RealmList<UserFestival> realmGet$userFestivals() {
        return userFestivals;
    }

    @Override
    public void realmSet$artistFollowing(RealmList<UserArtistFollowing> artistFollowing) {
        this.artistFollowing = artistFollowing;
    }

    @Override
    public void realmSet$facebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    @Override
    public void realmSet$festivalThreads(RealmList<FestivalThread> festivalThreads) {
        this.festivalThreads = festivalThreads;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$large_photo_url(String large_photo_url) {
        this.large_photo_url = large_photo_url;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$performanceRatings(RealmList<UserPerformanceRating> performanceRatings) {
        this.performanceRatings = performanceRatings;
    }

    @Override
    public void realmSet$role(Integer role) {
        this.role = role;
    }

    @Override
    public void realmSet$threadComments(RealmList<ThreadComment> threadComments) {
        this.threadComments = threadComments;
    }

    @Override
    public void realmSet$userFestivals(RealmList<UserFestival> userFestivals) {
        this.userFestivals = userFestivals;
    }

}
