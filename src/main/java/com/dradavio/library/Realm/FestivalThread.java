/*
 * Stores a festival discussion thread as a Realm object and keeps it in step with a web service.
 * The static download method writes users, threads and comments in one write transaction and then
 * returns the stored threads of one festival. postThread sends this thread as JSON and stores the
 * server's reply, and delete removes the thread on the server before removing it locally. Threads
 * from both the download and the post reply go through createThreadFromJson, which upserts by
 * primary key and then links the thread to an already stored Festival and User, adding it to their
 * festivalThreads lists at most once. All writes go through the Realm passed in by the caller.
 */
package com.dradavio.library.Realm;

import android.util.Log;

import com.dradavio.library.JSONUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_FestivalThreadRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalThread extends RealmObject implements com_dradavio_library_Realm_FestivalThreadRealmProxyInterface {

    /**
     * Being the primary key, id makes the createOrUpdate imports replace a stored row with the
     * same id instead of adding a second one.
     */
    @PrimaryKey
    private Long id;
    private Long festival_id;
    private Long user_id;
    private String body;
    private Date created_at;
    private String photo_url;
    /**
     * Holds bare base64 JPEG data; toJson adds the data-URI header when sending, so the stored
     * value must not already carry it.
     */
    private String photo_image;
    private String photo_image_file_name;
    private String photo_image_content_type;
    private String photo_image_file_size;
    private String photo_image_updated_at;

    /**
     * Filled by createOrUpdateFestival and createOrUpdateUser from festival_id and user_id; a link
     * stays unset when the matching row has not been stored yet.
     */
    public Festival festival;
    public User user;
    /**
     * This class never fills this list itself; it is only read or replaced through the
     * realmGet$/realmSet$ accessors.
     */
    public RealmList<ThreadComment> threadComments;

    public FestivalThread() {
        // managed proxies need their realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Every public accessor goes through realmGet$/realmSet$ rather than the field, so on a
     * managed proxy the value is read from or written to the database, and a setter on a managed
     * object needs an open write transaction.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getFestival_id() {
        return realmGet$festival_id();
    }

    public void setFestival_id(Long festival_id) {
        realmSet$festival_id(festival_id);
    }

    public Long getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(Long user_id) {
        realmSet$user_id(user_id);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public Date getCreated_at() {
        return realmGet$created_at();
    }

    public void setCreated_at(Date created_at) {
        realmSet$created_at(created_at);
    }

    public String getPhoto_url() {
        return realmGet$photo_url();
    }

    public void setPhoto_url(String photo_url) {
        realmSet$photo_url(photo_url);
    }

    public String getPhoto_image() {
        return realmGet$photo_image();
    }

    public void setPhoto_image(String photo_image) {
        realmSet$photo_image(photo_image);
    }

    public String getPhoto_image_file_name() {
        return realmGet$photo_image_file_name();
    }

    public void setPhoto_image_file_name(String photo_image_file_name) {
        realmSet$photo_image_file_name(photo_image_file_name);
    }

    public String getPhoto_image_content_type() {
        return realmGet$photo_image_content_type();
    }

    public void setPhoto_image_content_type(String photo_image_content_type) {
        realmSet$photo_image_content_type(photo_image_content_type);
    }

    public String getPhoto_image_file_size() {
        return realmGet$photo_image_file_size();
    }

    public void setPhoto_image_file_size(String photo_image_file_size) {
        realmSet$photo_image_file_size(photo_image_file_size);
    }

    public String getPhoto_image_updated_at() {
        return realmGet$photo_image_updated_at();
    }

    public void setPhoto_image_updated_at(String photo_image_updated_at) {
        realmSet$photo_image_updated_at(photo_image_updated_at);
    }

    /**
     * Runs inside one transaction: users first, then threads, then comments, so threads can link
     * to the users written just before them. Any exception is logged and swallowed, so a partial
     * download can still commit. The result holds the stored threads of the festival festivalID.
     */
    public static RealmResults<FestivalThread> getFestivalThreadsFromJson(final Realm realm, final Long festivalID, final String URL ) {

        // executeTransaction commits when execute returns normally, and the catch below absorbs
        // every exception; if the reply lacks the thread_comments key, for example, the users and
        // threads already written are committed and only the comments are skipped.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // The download happens inside the transaction, so the Realm write lock is held
                    // until the whole response has been fetched and parsed.
                    JSONObject masterJson = JSONUtils.getJSONObjectFromURL(URL);

                    // Users are upserted in bulk by primary key; a reply without a users key
                    // throws here, so nothing below runs and nothing is written.
                    realm.createOrUpdateAllFromJson(User.class, masterJson.getJSONArray("users"));

                    JSONArray threadsJson = masterJson.getJSONArray("festival_threads");
                    int numThreads = threadsJson.length();
                    for(int i = 0; i < numThreads; i++) {
                        FestivalThread.createThreadFromJson(realm, threadsJson.getJSONObject(i));
                    }

                    JSONArray commentsJson = masterJson.getJSONArray("thread_comments");
                    int numComments = commentsJson.length();
                    for(int i = 0; i < numComments; i++) {
                        ThreadComment.createThreadCommentFromJson(realm, commentsJson.getJSONObject(i));
                    }

                } catch (Exception e) {
                    Log.e("MY_LOGS", "exception", e);
                }
            }
        });
        // Runs after the transaction, so it sees the new rows; it also matches threads of this
        // festival stored by earlier calls, and it yields an empty result rather than null when
        // none match.
        return realm.where(FestivalThread.class).equalTo("festival_id", festivalID).findAll();
    }

    /**
     * Must run inside a write transaction, since it writes to the database. A thread whose id is
     * already stored is overwritten in place, so importing the same JSON twice still leaves one
     * row.
     */
    private static FestivalThread createThreadFromJson(Realm realm, JSONObject jsonThread) {
        FestivalThread thread = realm.createOrUpdateObjectFromJson(FestivalThread.class, jsonThread);

        // The object returned by the upsert is managed, so these calls write the links straight
        // into the database; the festival and user lookups do not depend on each other.
        thread.createOrUpdateFestival(realm);
        thread.createOrUpdateUser(realm);
        return thread;
    }

    private void createOrUpdateFestival(Realm realm) {
        // A null festival_id, or an id with no stored Festival, leaves the link untouched and does
        // not throw.
        if (getFestival_id() != null) {
            Festival festival = realm.where(Festival.class).equalTo("id", getFestival_id()).findFirst();
            if (festival != null) {
                realmSet$festival(festival);
                // RealmList allows duplicates, so without this check each re-import of the same
                // thread would append it to the festival's list again.
                if (! festival.realmGet$festivalThreads().contains(this)) {
                    festival.realmGet$festivalThreads().add(this);
                }
            }
        }
    }

    private void createOrUpdateUser(Realm realm) {
        // Same rule as for the festival: the forward link is set and the thread is appended to the
        // user's festivalThreads list only when it is absent.
        if (getUser_id() != null) {
            User user = realm.where(User.class).equalTo("id", getUser_id()).findFirst();
            if (user != null) {
                realmSet$user(user);
                if (! user.realmGet$festivalThreads().contains(this)) {
                    user.realmGet$festivalThreads().add(this);
                }
            }
        }
    }

    /**
     * With festival_id 7 the request goes to baseURL + "/festivals/7/threads". toJson is built
     * once for the log and again for the body, and both give the same text. The result is
     * handlePostResponse's, which is true only for a 200 or 201 reply.
     */
    public  boolean postThread(final Realm realm, String baseURL, String appID){
        Log.e("MY_LOGS", "POST JSON : " + toJson(appID).toString());
        HttpsURLConnection connection = JSONUtils.postJSON(baseURL + "/festivals/" + getFestival_id() + "/threads", toJson(appID).toString());

        return handlePostResponse(realm,connection);
    }

private boolean handlePostResponse(final Realm realm, HttpsURLConnection connection)
{
    try {

        // getResponseCode sends the request if it has not gone out yet; an IOException, or a null
        // connection, lands in the outer catch and the method returns false.
        int     responseCode = connection.getResponseCode();

        Log.e("MY_LOGS", "Response code: " + String.valueOf(responseCode));
        if (responseCode == HttpURLConnection.HTTP_OK ||responseCode == HttpURLConnection.HTTP_CREATED) {
            JSONObject responseJSON = JSONUtils.getJSONObjectFromURLConn(connection);

            Log.e("MY_LOGS", "JSON Response: " + responseJSON.toString());

            // Read before the transaction, so a reply without festival_threads throws into the
            // outer catch and returns false before anything is written.
            final JSONArray FestivalThreadArray = responseJSON.getJSONArray("festival_threads");

            // The reply goes through createThreadFromJson, so the server's copy gets the same
            // festival and user links as downloaded threads. A JSONException on one element is
            // printed, the elements before it stay written, and the method still returns true.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    try {
                        int     numThreads = FestivalThreadArray.length();

                        for(int i = 0; i < numThreads; i++) {
                            createThreadFromJson(realm, FestivalThreadArray.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } else {

            // Any other status, such as 422, only has its body logged and falls through to return
            // false.
            Log.e("MY_LOGS", "Error response: " + JSONUtils.parseResponse(connection));

        }

    } catch (Exception e) {
        Log.e("MY_LOGS", "Post Thread handle response EXCEPTION: ",e);
    }

    return false;
}

    /**
     * Builds {"app_id": ..., "festival_thread": {festival_id, user_id, body, photo_image}}. app_id
     * is added only when it is non-null, and org.json's put with a null value removes the key, so
     * a null id or body is left out of the nested object as well.
     */
    private JSONObject toJson(String appID) {

        JSONObject json = null;

        try {

            // Created before any put, so the method never returns null; if a put throws, the
            // returned object simply lacks the keys that came after it.
            json = new JSONObject();

            if(appID != null) {
                json.put("app_id", appID);
            }

            JSONObject threadJSON = new JSONObject();

            threadJSON.put("festival_id", getFestival_id() );
            threadJSON.put("user_id", getUser_id() );
            threadJSON.put("body", getBody() );

            // An image string S is sent as data:image/jpeg;base64,S; with no image, an empty
            // string is sent rather than leaving the key out.
            String encoded_url = (getPhoto_image() != null ? "data:image/jpeg;base64," + getPhoto_image() : "");
            threadJSON.put("photo_image", encoded_url);

            json.put("festival_thread",threadJSON);

        } catch (JSONException e) {
            Log.e("MY_LOGS", "Thread to JSON exception: " ,e);
        }

        return json;
    }

    /**
     * The local object is removed only after a 200 response; any other code, an IOException or a
     * null connection leaves it in place. The method returns true only when it was removed.
     */
    public boolean delete(final Realm realm, String baseURL){
        boolean deleted = false;

        // For festival 7 and thread 42 the request targets baseURL + "/festivals/7/threads/42".
        HttpsURLConnection connection = JSONUtils.sendRequest(baseURL + "/festivals/" + getFestival_id() + "/threads/" + getId(),"DELETE");

        if (connection != null) {
            try {
                int     responseCode = connection.getResponseCode();
                Log.e("MY_LOGS", "Response code: " + String.valueOf(responseCode));
                // The response body is read and thrown away for every status, including errors.
                JSONUtils.parseResponse(connection);

                if(responseCode == HttpURLConnection.HTTP_OK)
                {
                    // Inside the anonymous Transaction, this refers to the Transaction, so the
                    // thread is captured in a local first.
                    final FestivalThread thread = this;

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            // deleteFromRealm needs a write transaction; afterwards this object is
                            // invalid, and reading its fields through the accessors throws.
                            thread.deleteFromRealm();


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

    /**
     * These bodies back only unmanaged instances; for a managed object, Realm's generated proxy
     * subclass overrides each realmGet$/realmSet$ to use the database.
     */
    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public Festival realmGet$festival() {
        return festival;
    }

    @Override
    public Long realmGet$festival_id() {
        return festival_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$photo_image() {
        return photo_image;
    }

    @Override
    public String realmGet$photo_image_content_type() {
        return photo_image_content_type;
    }

    @Override
    public String realmGet$photo_image_file_name() {
        return photo_image_file_name;
    }

    @Override
    public String realmGet$photo_image_file_size() {
        return photo_image_file_size;
    }

    @Override
    public String realmGet$photo_image_updated_at() {
        return photo_image_updated_at;
    }

    @Override
    public String realmGet$photo_url() {
        return photo_url;
    }

    @Override
    public RealmList realmGet$threadComments() {
        return threadComments;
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
    public void realmSet$body(String value) {
        this.body = value;
    }

    @Override
    public void realmSet$created_at(Date value) {
        this.created_at = value;
    }

    @Override
    public void realmSet$festival(Festival value) {
        this.festival = value;
    }

    @Override
    public void realmSet$festival_id(Long value) {
        this.festival_id = value;
    }

    @Override
    public void realmSet$id(Long value) {
        this.id = value;
    }

    @Override
    public void realmSet$photo_image(String value) {
        this.photo_image = value;
    }

    @Override
    public void realmSet$photo_image_content_type(String value) {
        this.photo_image_content_type = value;
    }

    @Override
    public void realmSet$photo_image_file_name(String value) {
        this.photo_image_file_name = value;
    }

    @Override
    public void realmSet$photo_image_file_size(String value) {
        this.photo_image_file_size = value;
    }

    @Override
    public void realmSet$photo_image_updated_at(String value) {
        this.photo_image_updated_at = value;
    }

    @Override
    public void realmSet$photo_url(String value) {
        this.photo_url = value;
    }

    @Override
    public void realmSet$threadComments(RealmList value) {
        this.threadComments = value;
    }

    @Override
    public void realmSet$user(User value) {
        this.user = value;
    }

    @Override
    public void realmSet$user_id(Long value) {
        this.user_id = value;
    }
}
