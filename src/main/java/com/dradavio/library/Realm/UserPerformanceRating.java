/*
 * Stores a user's rating and optional review of a performance in Realm and syncs it with a remote
 * HTTPS API. post sends performance_id, user_id, rating and review as JSON. handlePostResponse
 * then upserts every returned rating through addOrUpdateUserPerformanceRatings and every returned
 * band, in two separate transactions. delete asks the server to remove the rating for this user
 * and performance, and drops the local row only on a 200 reply. getCreationDateString formats
 * created_at for display using DateUtils.
 */
package com.dradavio.library.Realm;

import android.util.Log;

import com.dradavio.library.DateUtils;
import com.dradavio.library.JSONUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_UserPerformanceRatingRealmProxyInterface;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPerformanceRating extends RealmObject implements com_dradavio_library_Realm_UserPerformanceRatingRealmProxyInterface {

    /**
     * Upserts match on this id, so a repeated record updates the existing row.
     */
    @PrimaryKey
    private Long id;
    private Long user_id;
    private Long performance_id;
    private String review;
    /**
     * A boxed Float that toJson sends unchanged under the key rating.
     */
    private Float rating;
    private Date created_at;

    public User user;
    public Performance performance;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPerformance_id() {
        return performance_id;
    }

    public void setPerformance_id(Long performance_id) {
        this.performance_id = performance_id;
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

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    /**
     * Uses a Calendar in the default time zone and needs created_at to be set, since
     * Calendar.setTime fails on null. Calendar.MONTH is zero-based and is passed as is to
     * DateUtils.getMonthName. For day 5, month index 2 and year Y, the result is 5, a space, the
     * name for index 2, two spaces, Y, then a comma and DateUtils.getTime's text.
     */
    public String getCreationDateString() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(created_at);

        String month = DateUtils.getMonthName(cal.get(Calendar.MONTH));
        String date = String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + " " + month + "  " + String.valueOf(cal.get(Calendar.YEAR));
        return date + ", " + DateUtils.getTime(created_at);
    }

    /**
     * Must run inside a Realm write transaction. It upserts the row, then looks up the user first;
     * with no matching user, the performance is never looked up and neither link is set. When both
     * exist, the rating joins the user's performanceRatings once. No list on the performance side
     * is touched here.
     */
    public static void addOrUpdateUserPerformanceRatings(JSONObject userPerformanceJson, Realm realmDB) {

        UserPerformanceRating rating = realmDB.createOrUpdateObjectFromJson(UserPerformanceRating.class, userPerformanceJson);

        User user = realmDB.where(User.class).equalTo("id", rating.getUser_id()).findFirst();
        if(user != null) {
            rating.user = user;

            Performance performance = realmDB.where(Performance.class).equalTo("id", rating.getPerformance_id()).findFirst();
            if(performance != null) {
                rating.performance = performance;
                //Link performance and user
                if (!rating.user.performanceRatings.contains(rating)) {
                    rating.user.performanceRatings.add(rating);
                }
            }
        }
    }

    /**
     * Posts to baseURL/users/{user_id}/performance-ratings and returns handlePostResponse's
     * result. toJson runs twice, once for the log line and once for the body.
     */
    public boolean post(final Realm realmDB, String baseURL) {

        Log.e("MY_LOGS", "POST JSON : " + toJson().toString());

        HttpsURLConnection con = JSONUtils.postJSON(baseURL + "/users/" + getUser_id() + "/performance-ratings", toJson().toString());
        return handlePostResponse(realmDB, con);
    }

    /**
     * Accepts 200 and 201. Ratings are committed in a first transaction before the bands array is
     * read. A reply without bands therefore throws into the outer catch and returns false,
     * although the ratings are already stored. Within each transaction, a bad element ends the
     * loop while the earlier upserts are kept.
     */
    private boolean handlePostResponse(Realm realm, HttpsURLConnection con) {
        try {
            int status = con.getResponseCode();
            Log.e("MY_LOGS", "Response code: " + String.valueOf(status));

            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
                JSONObject responseJson = JSONUtils.getJSONObjectFromURLConn(con);
                Log.e("MY_LOGS", "JSON Response: " + responseJson.toString());

                //Parse JSON and add to DB
                final JSONArray performanceRatingJSON = responseJson.getJSONArray("performance_ratings");
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            int length = performanceRatingJSON.length();
                            for (int i = 0; i < length; i++) {
                                addOrUpdateUserPerformanceRatings(performanceRatingJSON.getJSONObject(i), realm);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                //Parse JSON and add to DB
                final JSONArray bandJSON = responseJson.getJSONArray("bands");
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            int length = bandJSON.length();
                            for (int i = 0; i < length; i++) {
                                // Bands are upserted by primary key with no linking, refreshing
                                // the Band rows that came back alongside the ratings.
                                realm.createOrUpdateObjectFromJson(Band.class, bandJSON.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            } else {
                // A non-success status has its error body read and logged, then falls through to
                // false.
                String errorResponse = JSONUtils.parseResponse(con);
                Log.e("MY_LOGS", "Error response: " + errorResponse);
            }
        } catch (Exception e) {
            Log.e("MY_LOGS", "Post PerformanceRating handle response EXCEPTION: ", e);
        }

        return false;
    }

    /**
     * review is added only when set, so a rating without text sends just performance_id, user_id
     * and rating.
     */
    private JSONObject toJson() {
        JSONObject userPerformanceRatingJson = new JSONObject();
        try {
            userPerformanceRatingJson.put("performance_id", getPerformance_id());
            userPerformanceRatingJson.put("user_id", getUser_id());
            userPerformanceRatingJson.put("rating", getRating());
            if (getReview() != null) {
                userPerformanceRatingJson.put("review", getReview());
            }

        } catch (JSONException e) {
            Log.e("MY_LOGS", "PerformanceRatings to JSON exception: ", e);
        }

        return userPerformanceRatingJson;
    }

    /**
     * Delete to /users/{userId}/performance-ratings/{performanceId}
     */
    public boolean delete(final Realm realm, String baseURL) {
        boolean deleted = false;
        // Targets the rating by user and performance ids, not by this row's id; user 7 and
        // performance 30 give .../users/7/performance-ratings/30.
        HttpsURLConnection con = JSONUtils.sendRequest(baseURL + "/users/" + getUser_id() + "/performance-ratings/" + getPerformance_id(), "DELETE");
        if (con != null) {
            try {
                int status = con.getResponseCode();
                Log.e("MY_LOGS", "Response code: " + String.valueOf(status));

                JSONUtils.parseResponse(con);
                // Only 200 removes the local row. 201, 204 and every other status leave it.
                if (status == HttpURLConnection.HTTP_OK) {
                    final UserPerformanceRating performanceRating = this;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The object is invalid after this, so callers must not read it once
                            // delete returns true.
                            performanceRating.deleteFromRealm();
                        }
                    });
                    deleted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MY_LOGS", "DeletePerformanceRating handle response EXCEPTION: ", e);
            }
        }
        // Returns true only when the row was removed, so a refused status or an exception gives false.
        return deleted;
    }

    /**
     * These accessor pairs satisfy the imported proxy interface, each returning or assigning its
     * backing field directly, as the getters and setters above do.
     */
    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Performance realmGet$performance() {
        return performance;
    }

    @Override
    public Long realmGet$performance_id() {
        return performance_id;
    }

    @Override
    public Float realmGet$rating() {
        return rating;
    }

    @Override
    public String realmGet$review() {
        return review;
    }

    @Override
    public User realmGet$user() {
        return user;
    }

    @Override
    public Long realmGet$user_id() {
        return user_id;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$performance(Performance performance) {
        this.performance = performance;
    }

    @Override
    public void realmSet$performance_id(Long performance_id) {
        this.performance_id = performance_id;
    }

    @Override
    public void realmSet$rating(Float rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$review(String review) {
        this.review = review;
    }

    @Override
    public void realmSet$user(User user) {
        this.user = user;
    }

    @Override
    public void realmSet$user_id(Long user_id) {
        this.user_id = user_id;
    }

}
