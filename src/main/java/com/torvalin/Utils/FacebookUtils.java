package com.torvalin.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.dradavio.library.Realm.RealmMigrations;
import com.dradavio.library.Realm.User;
import com.torvalin.UserActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class FacebookUtils extends Application {

    /**
     * Read permissions asked for at login; changing this list changes what the Graph calls below
     * may return.
     */
    public static List<String> permissions = Arrays.asList("email", "public_profile", "user_events","user_likes");

    /**
     * Runs before any screen: every screen opens Realm.getDefaultInstance(), and the Facebook
     * login, profile and events calls need an initialised SDK.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);
        // Version 13 is where the last step of RealmMigrations ends.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(13)
                .migration(new RealmMigrations())
                .build());

        // Also starts the automatic app-events logging (activateApp) when it is enabled.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static boolean isFacebookLoggedIn(){
        return Profile.getCurrentProfile() != null;
    }

    /**
     * Returns null when no user id is stored ("false" is the missing marker) or when no profile is
     * logged in, even if a Realm row exists.
     */
    public static User getLoggedUser(Context context, Realm realm){
        SharedPreferences settings = context.getSharedPreferences("preferences", MODE_PRIVATE);
        String user_id = settings.getString("user_id", "false");
        User currentUser = null;
        if(!user_id.equals("false") && FacebookUtils.isFacebookLoggedIn()){
            // Long.valueOf throws if the stored id is not numeric.
            currentUser = realm.where(User.class).equalTo("id", Long.valueOf(user_id)).findFirst();
        }
        return currentUser;
    }

    /**
     * Fetches name and large picture asynchronously, stores both in preferences and pushes them to
     * the screen if it is a UserActivity.
     */
    public static void getFBUserProfilePicture(final Activity activity, AccessToken accessToken) {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,cover,picture.type(large)");
        new GraphRequest(
                accessToken,
                "me",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            if (response != null) {
                                JSONObject json = response.getJSONObject();
                                // Name is stored only when a picture is present, so a response
                                // without a picture leaves both preferences untouched.
                                if (json.has("picture")) {
                                    JSONObject picture = json.getJSONObject("picture");
                                    JSONObject data = picture.getJSONObject("data");
                                    String pictureUrl = data.getString("url");
                                    Utils.changePreferences(activity, "profile_picture", pictureUrl);

                                    String profileName = json.getString("name");
                                    Utils.changePreferences(activity, "profile_name", profileName);

                                    Log.e("MY_LOGS", "Facebook Profile Pick Url: " + pictureUrl);
                                    // Exact class match, so a subclass of UserActivity is not
                                    // updated on screen.
                                    if (activity.getClass() == UserActivity.class) {
                                        Log.e("MY_LOGS", "UserActivity updating profile pic and name");
                                        ((UserActivity) activity).setProfilePicture(pictureUrl);
                                        ((UserActivity) activity).setProfileName(profileName);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).executeAsync();
    }

    /**
     * Posts the login token off the main thread, then on success asks a UserActivity to resync
     * festivals, artists and ratings.
     */
    public static class UserAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Held weakly so a finished task does not keep a closed activity alive.
         */
        private WeakReference<Activity> activity;
        private String token;
        private String type;

        public UserAsyncTask(Activity activity, String token, String type) {
            this.activity = new WeakReference<>(activity);
            this.token = token;
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return postUserToken(activity.get(), token, type);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Activity activityHolder = activity.get();
                // If the activity was collected, activityHolder is null and there is nothing to update.
                if (activityHolder != null && activityHolder.getClass() == UserActivity.class) {
                    ((UserActivity) activityHolder).syncUserFestivals();
                    ((UserActivity) activityHolder).syncFollowedArtists();
                    ((UserActivity) activityHolder).syncPerformanceRatings();
                }
            }
        }

        /**
         * Returns true only for a 200 or 201 reply; the stored user id and the Realm User are
         * rewritten in both cases.
         */
        private static boolean postUserToken(final Activity activity, String userToken, final String loginType) {
            Log.e("MY_LOGS", "Posting User Token");
            try {
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL("https://www.events-host.example/users.json").openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonUser = new JSONObject();
                // Only the "facebook" login type sends a token; other types post a user object
                // with at most the app id.
                if (loginType.equals("facebook")) {
                    jsonUser.put("access_token", userToken);
                }
                if (Utils.FESTIVAL_ID != null) {
                    jsonUser.put("app_id", Utils.FESTIVAL_ID);
                }
                jsonObject.put("user", jsonUser);

                // The payload holds the access token, so it is not logged.
                Log.e("MY_LOGS", "User Login json post");

                // Re-decodes the JSON text from ISO-8859-1 bytes as UTF-8 before writing;
                // characters outside ISO-8859-1 become "?" at the first step.
                writer.write(new String(jsonObject.toString().getBytes("ISO-8859-1"), "UTF-8"));
                writer.flush();
                writer.close();
                int HttpResult = urlConnection.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK || HttpResult == HttpURLConnection.HTTP_CREATED) {
                    final StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    final JSONObject userJson = new JSONObject(sb.toString());

                    br.close();
                    Log.e("MY_LOGS", "postToken Response :" + userJson.toString());
                    final String userId = userJson.getString("id");
                    Realm realm = Realm.getDefaultInstance();
                    // 201 means the server created a new user, 200 that it returned an existing
                    // one.
                    if (HttpResult == HttpURLConnection.HTTP_CREATED) {
                        Log.e("MY_LOGS", "User Created with user_id: " + userId);
                        Utils.changePreferences(activity, "user_id", userId);

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    realm.createOrUpdateObjectFromJson(User.class, userJson);
                                } catch (Exception e) {
                                    Log.e("MY_LOGS", "exception", e);
                                }
                            }
                        });
                    }
                    if (HttpResult == HttpURLConnection.HTTP_OK) {
                        Log.e("MY_LOGS", "User Refreshed with user_id: " + userId);
                        // Log only; the new id replaces the stored one either way.
                        if (!userId.equals(Utils.getPreference(activity, "user_id"))) {
                            Log.e("MY_LOGS", "User has changed");
                        }
                        Utils.changePreferences(activity, "user_id", userId);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    realm.createOrUpdateObjectFromJson(User.class, userJson);
                                } catch (Exception e) {
                                    Log.e("MY_LOGS", "exception", e);
                                }
                            }
                        });
                    }
                    // Realm is closed before the push token post so no instance stays open on this
                    // thread.
                    realm.close();
                    // Re-registers the push token now that a user id exists, so the device is
                    // linked to the user.
                    String token = Utils.getPreference(activity, "messaging_token");
                    if (token != null) {
                        MessagingTokenWatch.postPushMessageData(activity, token);
                    }
                } else {
                    Log.e("MY_LOGS", "HttpResult:" + HttpResult + ", " + urlConnection.getResponseMessage());
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns a link that opens in the Facebook app when it is at least version 3002850, else the
     * plain page URL.
     */
    public static String getFacebookPageURL(Context context, String festival_page) {
        String FACEBOOK_URL = festival_page;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return FACEBOOK_URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // App not installed, so the web page is opened directly.
            return FACEBOOK_URL; //normal web url
        }
    }
}
