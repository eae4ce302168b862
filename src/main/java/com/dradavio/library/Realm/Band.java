/*
 * Realm-persisted band record keyed by id. It holds scalar details and link lists to biographies,
 * festival appearances, videos and follow records. getFollowers flattens the follow records into a
 * plain list of users.
 */
package com.dradavio.library.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Band extends RealmObject {
    @PrimaryKey
    private Long id;
    private String name;
    private String photo_url;
    private Integer popularity;
    private String spotify_id;
    private Float average_rating;

    public RealmList<BandBiography> bandBiographies;
    public RealmList<FestivalBand> festivalBands;
    public RealmList<Video> videos;
    public RealmList<UserArtistFollowing> followers;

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

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public String getSpotify_id() {
        return spotify_id;
    }

    public void setSpotify_id(String spotify_id) {
        this.spotify_id = spotify_id;
    }

    public Float getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(Float average_rating) {
        this.average_rating = average_rating;
    }

    /**
     * Builds a new ArrayList on each call by walking the followers link list and taking each
     * record's user field in list order. Adding to or removing from the returned list does not
     * change the stored links. An empty followers list gives an empty result, and a record whose
     * user is unset adds a null entry.
     */
    public List<User> getFollowers(){
        List<User> followers = new ArrayList<>();
//        user who follow Band
        for (UserArtistFollowing usersFollowed: this.followers) {
            //add user to list
            followers.add(usersFollowed.user);
        }
        return followers;
    }
}
