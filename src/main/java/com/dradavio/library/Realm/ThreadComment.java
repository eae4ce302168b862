package com.dradavio.library.Realm;

import android.util.Log;

import com.dradavio.library.JSONUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_ThreadCommentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm model for a comment on a festival thread, linked to its FestivalThread and its User.
 */
public class ThreadComment extends RealmObject implements com_dradavio_library_Realm_ThreadCommentRealmProxyInterface {

    public FestivalThread festivalThread;
    public User user;
    @PrimaryKey
    private Long id;
    private Long festival_thread_id;
    private Long user_id;
    private Date created_at;
    private String body;

    public ThreadComment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getFestival_thread_id() {
        return realmGet$festival_thread_id();
    }

    public void setFestival_thread_id(Long festival_thread_id) {
        realmSet$festival_thread_id(festival_thread_id);
    }

    public Long getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(Long user_id) {
        realmSet$user_id(user_id);
    }

    public Date getCreated_at() {
        return realmGet$created_at();
    }

    public void setCreated_at(Date created_at) {
        realmSet$created_at(created_at);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    /**
     * Call this method inside {@link io.realm.Realm.Transaction}
     * @param realm Realm instance where {@link ThreadComment} should be stored
     * @param jsonObject Parameters stored in {@link JSONObject} to be used to create the {@link ThreadComment}
     */
    public static void createThreadCommentFromJson(Realm realm, JSONObject jsonObject) {
        // Must run inside a transaction, as the javadoc says; the links are set after the row
        // exists so that contains() compares against the managed object.
        ThreadComment comment = realm.createOrUpdateObjectFromJson(ThreadComment.class, jsonObject);
        comment.createOrUpdateThread(realm);
        comment.createOrUpdateUser(realm);
    }

    /**
     * Associates a {@link ThreadComment} instance to a {@link FestivalThread}
     * @param realm Realm instance where creation and association are done
     */
    private void createOrUpdateThread(Realm realm) {
        if (getFestival_thread_id() != null) {
            FestivalThread thread = realm.where(FestivalThread.class)
                    .equalTo("id", getFestival_thread_id())
                    .findFirst();

            if (thread != null) {
                realmSet$festivalThread(thread);

                // This guard keeps the thread's comment list free of duplicates when the server
                // sends the same comment again.
                if (!realmGet$festivalThread().realmGet$threadComments().contains(this))
                    realmGet$festivalThread().realmGet$threadComments().add(this);
            }
        }
    }

    /**
     * Associates a {@link ThreadComment} instance to a {@link User}
     * @param realm Realm instance where creation and association are done
     */
    private void createOrUpdateUser(Realm realm) {
        if (getUser_id() != null) {
            User user = realm.where(User.class)
                    .equalTo("id", getUser_id())
                    .findFirst();

            if (user != null) {
                realmSet$user(user);

                if (!realmGet$user().realmGet$threadComments().contains(this))
                    realmGet$user().realmGet$threadComments().add(this);
            }
        }
    }


    /**
     * Post {@link ThreadComment} to server
     * @param realm Realm instance where response is handled
     * @param appId App id to pass as parameter in POST parameters
     * @return Boolean indicating if response was handled successfully or not
     */
    public boolean postComment(final Realm realm, String appId) {
        // realmGet$festivalThread() must already be set, because its festival id is part of the
        // path; a comment that was never linked throws here.
        HttpsURLConnection httpsURLConnection = JSONUtils.postJSON("https://api.event-service.example/festivals/" + realmGet$festivalThread().getFestival_id() + "/threads/"+getFestival_thread_id()+"/comments", toJson(appId).toString());

        return handlePostResponse(realm, httpsURLConnection);
    }

    /**
     * Handle response of post request
     * @param realm Realm instance where associations are done
     * @param httpsURLConnection Instance of {@link HttpsURLConnection} returned by request
     * @return Boolean indicating if response was handled successfully or not
     */
    private boolean handlePostResponse(final Realm realm, HttpsURLConnection httpsURLConnection) {
        try {
            int responseCode = httpsURLConnection.getResponseCode();
            Log.e("MY_LOGS", "Response code: "+String.valueOf(responseCode));

            // Both 200 and 201 count as success; any other code logs the error body and returns
            // false.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                JSONObject response = JSONUtils.getJSONObjectFromURLConn(httpsURLConnection);
                Log.e("MY_LOGS", "JSON Response: "+response.toString());

                // The response carries the thread's comments as an array, and all of them are
                // upserted in one transaction, so comments already stored are updated rather than
                // duplicated.
                final JSONArray commentsJson = response.getJSONArray("thread_comments");
                realm.executeTransaction(realm1 -> {
                    try {
                        for (int i = 0, len = commentsJson.length(); i < len; i++) {
                            ThreadComment.createThreadCommentFromJson(realm1, commentsJson.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                return true;
            } else {
                String error = JSONUtils.parseResponse(httpsURLConnection);
                Log.e("MY_LOGS", "Error response: "+error);
            }

            return false;
        } catch (Exception e) {
            Log.e("MY_LOGS", "Post Thread handle response EXCEPTION: ", e);

            return false;
        }
    }

    /**
     * Converts a {@link ThreadComment} to {@link JSONObject}
     * @return {@link JSONObject}
     */
    private JSONObject toJson(String appId) {
        // If put throws, a partly filled object is still returned, never null, because the object
        // is created first.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("festival_thread_id", realmGet$festival_thread_id());
            jsonObject.put("user_id", realmGet$user_id());
            jsonObject.put("body", realmGet$body());

            // app_id is left out of the body completely when appId is null.
            if (appId != null) {
                jsonObject.put("app_id", appId);
            }

        } catch (JSONException e) {
            Log.e("MY_LOGS", "ThreadComment to JSON exception: ", e);
        }

        return jsonObject;
    }

    /**
     * Delete {@link ThreadComment} from server and from database
     * @param realm {@link Realm} of database
     * @param BASE_URL URL of server
     * @return true when the server deleted the comment and it was removed from the database
     */
    public boolean delete(final Realm realm, String BASE_URL) {
        // The path needs both the thread link and the id; the comment must be managed and linked
        // to a thread.
        boolean deleted = false;
        HttpsURLConnection httpsURLConnection = JSONUtils.sendRequest(BASE_URL+"/festivals/"+this.realmGet$festivalThread().getFestival_id()+"/threads/"+this.getFestival_thread_id()+"/comments/"+this.getId(), "DELETE");

        if (httpsURLConnection != null) {
            try {
                int responseCode = httpsURLConnection.getResponseCode();
                Log.e("MY_LOGS", "Response code: "+String.valueOf(responseCode));

                // The response body is read whatever the status code is.
                JSONUtils.parseResponse(httpsURLConnection);

                // The local row is deleted only on 200; on any other code the comment stays in the
                // database, and the method returns false.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    final ThreadComment comment = this;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            comment.deleteFromRealm();
                        }
                    });
                    deleted = true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return deleted;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public FestivalThread realmGet$festivalThread() {
        return festivalThread;
    }

    @Override
    public Long realmGet$festival_thread_id() {
        return festival_thread_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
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
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$festivalThread(FestivalThread festivalThread) {
        this.festivalThread = festivalThread;
    }

    @Override
    public void realmSet$festival_thread_id(Long festival_thread_id) {
        this.festival_thread_id = festival_thread_id;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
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
