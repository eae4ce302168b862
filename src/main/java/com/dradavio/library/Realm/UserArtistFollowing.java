/*
 * Records that a user follows an artist (a Band), stored in Realm and kept in step with a remote
 * HTTPS API. post sends the band and user ids as JSON. handlePostResponse then writes every
 * returned follow record into Realm in one transaction through addOrUpdateUserArtistFollowing,
 * which upserts the row and links it into both the user's and the band's lists. delete asks the
 * server to remove the follow and removes this row locally only after a 200 reply. Both network
 * methods wait for the server's response code before returning.
 */
package com.dradavio.library.Realm;

import android.util.Log;

import com.dradavio.library.JSONUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArtistFollowing extends RealmObject {

    /**
     * Upserts from JSON match on this id, so applying the same record twice updates one row
     * instead of adding a second.
     */
    @PrimaryKey
    private Long id;
    private Long user_id;
    private Long band_id;
    private Date created_at;

    public User user;
    public Band artist;

    public UserArtistFollowing() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBand_id() {
        return band_id;
    }

    public void setBand_id(Long band_id) {
        this.band_id = band_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /**
     * Must run inside a Realm write transaction. It upserts the row by id, then links it only when
     * both the user with user_id and the band with band_id exist. If either is missing, the row is
     * stored but left unlinked. The contains checks keep both lists free of duplicates when the
     * same record is applied again.
     */
    public static void addOrUpdateUserArtistFollowing(JSONObject artistFollowingJson, Realm realmDB) {
        UserArtistFollowing userArtistFollowing = realmDB.createOrUpdateObjectFromJson(UserArtistFollowing.class, artistFollowingJson);
        User user = realmDB.where(User.class).equalTo("id", userArtistFollowing.getUser_id()).findFirst();
        if (user != null) {
            userArtistFollowing.user = user;

            Band band = realmDB.where(Band.class).equalTo("id", userArtistFollowing.getBand_id()).findFirst();
            if (band != null) {
                userArtistFollowing.artist = band;

                if (!userArtistFollowing.artist.followers.contains(userArtistFollowing)) {
                    userArtistFollowing.artist.followers.add(userArtistFollowing);
                }
                if (!userArtistFollowing.user.artistFollowing.contains(userArtistFollowing)) {
                    userArtistFollowing.user.artistFollowing.add(userArtistFollowing);
                }
            }
        }
    }

    /**
     * Posts to baseURL/users/{user_id}/artists, so user 7 gives .../users/7/artists. The JSON is
     * built twice, once for the log line and once for the body. Returns handlePostResponse's
     * result.
     */
    public boolean post(final Realm realmDB, String baseURL) {

        Log.e("MY_LOGS", "POST JSON : " + toJson().toString());


        HttpsURLConnection con = JSONUtils.postJSON(baseURL + "/users/" + getUser_id() + "/artists", toJson().toString());
        return handlePostResponse(realmDB, con);
    }

    /**
     * Treats 200 and 201 as success and reads the artist_followings array from the body. A missing
     * array, or a null connection, throws into the outer catch and gives false. All upserts share
     * one transaction. A bad element stops the loop, but the elements before it are still
     * committed and true is returned. Any other status has its error body read and logged, then
     * gives false.
     */
    private boolean handlePostResponse(Realm realm, HttpsURLConnection con) {
        try {
            int status = con.getResponseCode();
            Log.e("MY_LOGS", "Response code: " + String.valueOf(status));

            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
                JSONObject responseJson = JSONUtils.getJSONObjectFromURLConn(con);
                Log.e("MY_LOGS", "JSON Response: " + responseJson.toString());

                //Parse JSON and add to DB
                final JSONArray artistFollowingJson = responseJson.getJSONArray("artist_followings");
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            int length = artistFollowingJson.length();
                            for (int i = 0; i < length; i++) {
                                addOrUpdateUserArtistFollowing(artistFollowingJson.getJSONObject(i), realm);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            } else {
                String errorResponse = JSONUtils.parseResponse(con);
                Log.e("MY_LOGS", "Error response: " + errorResponse);
            }
        } catch (Exception e) {
            Log.e("MY_LOGS", "Post Thread handle response EXCEPTION: ", e);
        }

        return false;
    }

    /**
     * Sends only band_id and user_id. The rows stored afterwards come from the server's reply, not
     * from this object.
     */
    private JSONObject toJson() {
        JSONObject artistJSON = new JSONObject();
        try {
            artistJSON.put("band_id", getBand_id());
            artistJSON.put("user_id", getUser_id());

        } catch (JSONException e) {
            Log.e("MY_LOGS", "ArtistFollowing to JSON exception: ", e);
        }

        return artistJSON;
    }

    /**
     * Delete to /users/{userId}/artists/{bandId}
     */
    public boolean delete(final Realm realm, String baseURL) {
        boolean deleted = false;
        // Addresses the follow by user and band ids, not by this row's id; user 7 and band 12 give
        // .../users/7/artists/12.
        HttpsURLConnection con = JSONUtils.sendRequest(baseURL + "/users/" + getUser_id()+"/artists/"+getBand_id(), "DELETE");
        if (con != null) {
            try {
                int status = con.getResponseCode();
                Log.e("MY_LOGS", "Response code: " + String.valueOf(status));

                // Reads the response body whatever the status; its content is not used here.
                JSONUtils.parseResponse(con);

                // Only 200 counts as success. Any other code, 201 and 204 included, leaves the
                // local row in place.
                if (status == HttpURLConnection.HTTP_OK) {
                    final UserArtistFollowing artistFollowing = this;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // After this the object is no longer valid, so callers must not read
                            // its fields once delete returns true.
                            artistFollowing.deleteFromRealm();
                        }
                    });
                    deleted = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns true only when the row was removed; a null connection or an IOException gives false.
        return deleted;
    }

}
