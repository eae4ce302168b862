/*
 * Background tasks that list, create and delete a user's performance ratings against a remote
 * service, following the same thread pattern as the artist-follow tasks. Each doInBackground works
 * on its own default Realm and closes it before returning. The list task clears the user's stored
 * ratings, fetches and logs the JSON, then imports from the same address, and always refreshes the
 * UI Realm before updating UserActivity. Create and delete report success to
 * CreatePerformanceRatingActivity without refreshing the UI Realm.
 */
package com.torvalin;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dradavio.library.JSONUtils;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.dradavio.library.RealmJSONUtils;

import io.realm.Realm;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class UserPerformanceRatingUtils {
    public static class ListUserPerformanceRatingTask extends AsyncTask<String, Void, Boolean> {
        Long userId;
        WeakReference<Activity> activity;
        /**
         * Used only in onPostExecute on the UI thread; here just by the list task.
         */
        Realm uiRealm;

        ListUserPerformanceRatingTask(Activity activity, Realm uiRealm, Long userId) {
            this.activity = new WeakReference<>(activity);
            this.uiRealm = uiRealm;
            this.userId = userId;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Clears the stored ratings first, so a fetch that fails afterwards leaves the
                    // user with none.
                    realm.where(UserPerformanceRating.class)
                            .equalTo("user_id", userId)
                            .findAll().deleteAllFromRealm();
                }
            });

            try {
                String userPerformanceUrl = "https://www.eventhub.example" + "/users/" + userId + "/performance-ratings.json";
                Log.e("MY_LOGS", "ListUserPerformanceRatingTask Call with URL: " + userPerformanceUrl);
                // A fetch that throws, or a null result (whose toString then throws), lands in the
                // catch, so parseRealmJSON is skipped and the task returns false.
                JSONObject jsonObject = JSONUtils.getJSONObjectFromURL(userPerformanceUrl);
                Log.e("MY_LOGS", "JSON: " + jsonObject.toString());
                RealmJSONUtils.parseRealmJSON(userPerformanceUrl);
            } catch (Exception e) {
                // Closed here as well as at the end, so the Realm is released on both exits.
                realm.close();
                e.printStackTrace();
                return false;
            }

            realm.close();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "ListUserPerformanceRatingTask onPostExecute");

            // Runs whatever the result, so a failed reload shows the cleared ratings.
            uiRealm.refresh();

            if (activity.get() != null && activity.get().getClass() == UserActivity.class) {
                ((UserActivity)activity.get()).listPerformanceRatingsPreview();
                ((UserActivity)activity.get()).hidePerformanceRatingsProgressBar();
            }

        }
    }

    /**
     * Creates one rating with an optional review; success is reported only to
     * CreatePerformanceRatingActivity.
     */
    public static class CreateUserPerformanceRatingTask extends AsyncTask<String, Void, Boolean> {
        Long userId;
        Long performanceId;
        Float rating;
        String review;
        WeakReference<Activity> activity;
        Realm uiRealm;

        CreateUserPerformanceRatingTask(Activity activity, Realm uiRealm, Long userId, Long performanceId, Float rating, String review) {
            this.activity = new WeakReference<>(activity);
            this.userId = userId;
            this.performanceId = performanceId;
            this.rating = rating;
            this.review = review;
            this.uiRealm = uiRealm;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Log.e("MY_LOGS", "CreateUserPerformanceRatingTask AsyncTask");

            Realm realm = Realm.getDefaultInstance();

            // Unmanaged object with user, performance, rating and review set; the boolean from
            // post is the task result.
            UserPerformanceRating entry = new UserPerformanceRating();
            entry.setUser_id(userId);
            entry.setPerformance_id(performanceId);
            entry.setRating(rating);
            entry.setReview(review);
            boolean result = entry.post(realm, "https://www.eventhub.example");

            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "CreateUserPerformanceRatingTask onPostExecute");

            if (result) {
                // Update activity UI
                if (activity.get() != null && activity.get().getClass() == CreatePerformanceRatingActivity.class) {
                    ((CreatePerformanceRatingActivity)activity.get()).createRatingCallback();
                }
            } else {
                // The activity is not called back on failure.
                Log.e("MY_LOGS", "Create rating failed");
            }
        }
    }

    public static class DeleteUserPerformanceRatingTask extends AsyncTask<String, Void, Boolean> {
        Long entryId;
        Long performanceId;
        WeakReference<Activity> activity;
        Realm uiRealm;

        /**
         * Reads the ids on the calling thread, since the managed object cannot be read inside
         * doInBackground.
         */
        public DeleteUserPerformanceRatingTask(Activity activity, Realm uiRealm, UserPerformanceRating obj){
            this.activity = new WeakReference<>(activity);
            this.entryId = obj.getId();
            this.performanceId = obj.getPerformance_id();
            this.uiRealm = uiRealm;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Log.e("MY_LOGS", "DeleteUserPerformanceRatingTask AsyncTask");

            // The entry is found again by id in this thread's own Realm before being deleted.
            Realm realm = Realm.getDefaultInstance();

            // An entry that is already gone counts as a failed delete, so no request is sent.
            UserPerformanceRating entry = realm.where(UserPerformanceRating.class).equalTo("id", entryId)
                    .findFirst();
            boolean result = entry != null && entry.delete(realm, "https://www.eventhub.example");

            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "DeleteUserPerformanceRatingTask onPostExecute");

            // Only CreatePerformanceRatingActivity, matched by exact class, is told of the delete.
            if (result) {
                // Update activity UI
                if (activity.get() != null && activity.get().getClass() == CreatePerformanceRatingActivity.class) {
                    ((CreatePerformanceRatingActivity)activity.get()).deleteRatingCallback();
                }
            } else {
                // On failure the activity is left unchanged.
                Log.e("MY_LOGS", "Delete failed");
            }
        }
    }
}
