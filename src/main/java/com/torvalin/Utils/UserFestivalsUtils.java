/*
 * Keeps the followed-festival rows of the user id in the "user_id" preference in step with the
 * server. Background tasks do the HTTP call and the Realm write on a worker thread, and then their
 * onPostExecute refreshes the UI thread's Realm and calls back into the screen that started them.
 * Each task holds its activity through a WeakReference and compares that activity's exact class to
 * pick the callback, so a screen that is gone gets nothing. loadFestival runs on the caller's
 * thread instead, and uses the "festival_cache" preferences to decide between opening a stored
 * festival and downloading it first.
 */
package com.torvalin.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradavio.library.JSONUtils;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.UserFestival;
import com.torvalin.FestivalActivity;
import com.torvalin.InfoFragment;
import com.torvalin.R;
import com.torvalin.UserActivity;
import com.torvalin.UserFestivalsActivity;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background tasks that keep the logged user's followed festivals in step with the server, then
 * update whichever screen started them.
 */
public class UserFestivalsUtils {

    /**
     * Prefix of every request here: /users/{id}/festivals.json for listing and following, and
     * /users/{id}/festivals/{festivalId}.json for unfollowing.
     */
    private static final String BASE_URL = "https://www.eventhub.example";

    /**
     * Follows ("POST") or unfollows ("DELETE") a festival for the user stored in "user_id".
     */
    public static void sendFavorite(Activity activity, String method, Long festivalId) {
        // The user id is read in the constructor on the calling thread, not when the request later
        // runs.
        new SendFavoriteAsyncTask(activity, method, festivalId).execute();
    }

    /**
     * Opens the festival when it is stored and has been downloaded once; otherwise downloads it
     * first, showing the row's progress view in place of its delete button.
     */
    public static void loadFestival(Activity activity, Realm realm, Festival festival, View row) {
        Long festivalId = festival.getId();
        // Queries the caller's Realm, so realm must belong to the thread that calls this method.
        Festival storedFestival = realm.where(Festival.class).equalTo("id", festivalId).findFirst();
        // A missing key reads as "false", and any other stored value counts as a finished
        // download; Utils.clearCache empties this file, after which every festival downloads
        // again.
        String isCached = activity.getBaseContext()
                .getSharedPreferences("festival_cache", Activity.MODE_PRIVATE)
                .getString(String.valueOf(festivalId), "false");

        // Both conditions must hold: a festival row with no festival_cache entry takes the
        // download branch, and so does a cache entry with no Realm row.
        if (storedFestival != null && !isCached.equals("false")) {
            Intent intent = new Intent(activity, FestivalActivity.class);
            // festivalId is a Long, so the extra is stored as a Long and has to be read back as
            // one.
            intent.putExtra("festival_id", festivalId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            // Offline, only a toast appears and the row is left as it is.
            if (Utils.isNetworkAvailable(activity)) {
                // row must contain a RelativeLayout with this id, because crossFade needs a
                // non-null view to show; a missing delete button is simply not faded.
                RelativeLayout progress = (RelativeLayout) row.findViewById(R.id.user_festival_progress);
                // FestivalActivity.getFestivalInformation fades the delete button back in when the
                // download ends.
                Utils.crossFade(activity, progress, row.findViewById(R.id.user_festival_delete));
                FestivalActivity.getFestivalInformation(activity, festivalId, progress);
            } else {
                Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the user's stored festivals with the server's list, then redraws the preview of a
     * UserActivity.
     */
    public static class SyncFavoriteAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Held weakly so a task that outlives its screen does not keep that screen in memory;
         * every use checks get() for null.
         */
        private WeakReference<Activity> activity;
        /**
         * If "user_id" was never stored, both the URL and Long.valueOf fail, and the outer catch
         * returns false.
         */
        private String userId;

        public SyncFavoriteAsyncTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
            this.userId = Utils.getPreference(activity, "user_id");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Realm instances belong to one thread, so the worker opens its own and closes it on
            // both the success and the failure path.
            Realm realm = Realm.getDefaultInstance();
            try {
                String url = BASE_URL + "/users/" + userId + "/festivals.json";
                Log.e("MY_LOGS", "SyncFavoriteAsyncTask Call with URL: " + url);
                // Throws when the reply has no "user_festivals" array, before anything local
                // changes.
                final JSONArray userFestivals = JSONUtils.getJSONObjectFromURL(url).getJSONArray("user_festivals");

                // The local list is replaced only once the download has succeeded, so a failed
                // request keeps what is stored.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Only this user's rows are removed; UserFestival rows of other user ids
                        // stay.
                        realm.where(UserFestival.class)
                                .equalTo("user_id", Long.valueOf(userId))
                                .findAll().deleteAllFromRealm();
                        // A bad entry stops the loop, but the transaction still commits the
                        // deletion and the entries written before it.
                        try {
                            for (int i = 0; i < userFestivals.length(); i++) {
                                UserFestival.addOrUpdateUserFestival(userFestivals.getJSONObject(i), realm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                realm.close();
                e.printStackTrace();
                return false;
            }

            realm.close();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "SyncFavoriteAsyncTask onPostExecute");
            // Runs whatever the result, so the UI thread sees any committed transaction.
            refreshUiRealm();

            // Exact class equality, so a subclass of UserActivity gets no callback.
            if (activity.get() != null && activity.get().getClass() == UserActivity.class) {
                // Also hides the festivals progress bar.
                ((UserActivity) activity.get()).listUserFestivalsPreview();
            }
        }
    }

    /**
     * Sends one follow or unfollow; any method other than "POST" takes the DELETE branch.
     */
    private static class SendFavoriteAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<Activity> activity;
        /**
         * Captured while the activity is still alive, so doInBackground can branch on the screen
         * type even if the weak reference clears.
         */
        private Class activityClass;
        private String method;
        private Long festivalId;
        private String userId;

        SendFavoriteAsyncTask(Activity activity, String method, Long festivalId) {
            this.activity = new WeakReference<>(activity);
            this.activityClass = activity.getClass();
            this.method = method;
            this.festivalId = festivalId;
            this.userId = Utils.getPreference(activity, "user_id");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.e("MY_LOGS", "SendFavoriteAsyncTask " + method + " festival " + festivalId);
            Realm realm = Realm.getDefaultInstance();
            // Stays false unless the server accepted the change, so onPostExecute refreshes
            // screens only on success.
            boolean result = false;
            try {
                if (method.equals("POST")) {
                    JSONObject json = new JSONObject();
                    json.put("festival_id", festivalId);
                    HttpsURLConnection con = JSONUtils.postJSON(BASE_URL + "/users/" + userId + "/festivals.json", json.toString());
                    int status = con.getResponseCode();
                    // Both 200 and 201 count as success; any other status logs the body and leaves
                    // result false.
                    if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
                        // The stored row is built from the server's reply under "user_festival",
                        // not from local values.
                        final JSONObject userFestival = JSONUtils.getJSONObjectFromURLConn(con).getJSONObject("user_festival");
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                UserFestival.addOrUpdateUserFestival(userFestival, realm);
                            }
                        });
                        result = true;
                    } else {
                        Log.e("MY_LOGS", "Error response: " + JSONUtils.parseResponse(con));
                    }
                } else {
                    HttpsURLConnection con = JSONUtils.sendRequest(BASE_URL + "/users/" + userId + "/festivals/" + festivalId + ".json", "DELETE");
                    // A null connection skips the whole branch and leaves result false.
                    if (con != null) {
                        int status = con.getResponseCode();
                        JSONUtils.parseResponse(con);
                        // Only 200 counts for DELETE; a 204 or a 404, for example, leaves result
                        // false.
                        if (status == HttpURLConnection.HTTP_OK) {
                            // UserActivity removes the stored row itself in its callback; the
                            // other screens expect it gone already.
                            if (activityClass != UserActivity.class) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.where(UserFestival.class)
                                                .equalTo("user_id", Long.valueOf(userId))
                                                .equalTo("festival_id", festivalId)
                                                .findAll().deleteAllFromRealm();
                                    }
                                });
                            }
                            // Set for UserActivity as well, although nothing was deleted here,
                            // because its callback removes the row.
                            result = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any network, JSON or Realm error ends here with result still false, since result
                // is set to true only as the last step.
                Log.e("MY_LOGS", "SendFavoriteAsyncTask EXCEPTION: ", e);
            }

            // Reached on every path, because the catch above does not return.
            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "SendFavoriteAsyncTask onPostExecute");

            if (result) {
                refreshUiRealm();

                // activity.get() is read again in each check, so each callback runs only if the
                // screen still exists and is exactly that class.
                if (method.equals("DELETE") && activity.get() != null && activity.get().getClass() == UserActivity.class) {
                    ((UserActivity) activity.get()).deleteUserFestivalCallback(festivalId, userId);
                }
                if (method.equals("DELETE") && activity.get() != null && activity.get().getClass() == UserFestivalsActivity.class) {
                    ((UserFestivalsActivity) activity.get()).deleteUserFestivalCallback();
                }
                // Redraws the follow button of the festival's info tab.
                if (activity.get() != null && activity.get().getClass() == FestivalActivity.class) {
                    // getInfoFragment can return null, and the redraw is then skipped.
                    InfoFragment fragment = ((FestivalActivity) activity.get()).getInfoFragment();
                    if (fragment != null) {
                        fragment.initInfoList();
                    }
                }
            } else {
                Log.e("MY_LOGS", method + " favorite failed");
            }
        }
    }

    /**
     * Brings this thread's Realm instances up to date with what a background task wrote.
     */
    private static void refreshUiRealm() {
        // Opening the default instance on the UI thread and refreshing it moves that thread's
        // Realm to the worker's latest commit, so open screens query fresh data; the extra
        // instance is closed at once.
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        realm.close();
    }
}
