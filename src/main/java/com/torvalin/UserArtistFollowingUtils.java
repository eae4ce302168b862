/*
 * Three background tasks keep a user's followed artists in step between a remote service and the
 * local Realm: one reloads the whole list, one adds a follow and one removes it. Each opens its
 * own default Realm inside doInBackground and closes it before returning, because Realm instances
 * are tied to the thread that opened them. The UI-thread Realm passed in is only touched in
 * onPostExecute, where a refresh lets it see the background commits. After that the task calls
 * back into the activity that started it, chosen by exact class, but only if that activity has not
 * been collected.
 */
package com.torvalin;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.RealmJSONUtils;

import io.realm.Realm;

import java.lang.ref.WeakReference;

public class UserArtistFollowingUtils {
    /**
     * Replaces every locally stored follow of one user with the server's current list; the String
     * arguments to execute are ignored.
     */
    public static class ListUserFollowingArtistTask extends AsyncTask<String, Void, Boolean> {
        Long userId;
        /**
         * Held weakly so a pending task does not keep a finished activity in memory; get() returns
         * null once the activity is collected, which every callback checks.
         */
        WeakReference<Activity> activity;
        /**
         * Belongs to the UI thread, so it is only used in onPostExecute, which runs there.
         */
        Realm uiRealm;

        ListUserFollowingArtistTask(Activity activity, Realm uiRealm, Long userId) {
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
                    // Clears the user's rows before the import so follows removed on the server do
                    // not linger locally. This commit happens before the fetch, so a failed fetch
                    // leaves the user with no stored follows.
                    realm.where(UserArtistFollowing.class)
                            .equalTo("user_id", userId)
                            .findAll().deleteAllFromRealm();
                }
            });

            try {
                String url = "https://www.eventhub.example" + "/users/" + userId + "/artists";
                Log.e("MY_LOGS", "ListUserFollowingArtistTask Call with URL: " + url);
                RealmJSONUtils.parseRealmJSON(url);
            } catch (Exception e) {
                // The background Realm is closed on the failure path as well as at the end, so it
                // is released whether or not the fetch throws.
                realm.close();
                e.printStackTrace();
                return false;
            }

            realm.close();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "ListUserFollowingArtistTask onPostExecute");

            // Refreshes even when the task returned false, so after a failed fetch the screen
            // shows the emptied list.
            uiRealm.refresh();

            // Compares classes with ==, so a subclass of UserActivity does not receive the
            // callback.
            if (activity.get() != null && activity.get().getClass() == UserActivity.class) {
                ((UserActivity)activity.get()).listFollowedArtistsPreview();
                ((UserActivity)activity.get()).hideUserArtistsProgressBar();
            }

        }
    }

    /**
     * Sends one new follow of an artist by a user; the UI is updated only when the post reports
     * success.
     */
    public static class CreateUserFollowingArtistTask extends AsyncTask<String, Void, Boolean> {
        Long userId;
        Long artistId;
        WeakReference<Activity> activity;
        Realm uiRealm;

        CreateUserFollowingArtistTask(Activity activity, Realm uiRealm, Long userId, Long artistId) {
            this.activity = new WeakReference<>(activity);
            this.userId = userId;
            this.artistId = artistId;
            this.uiRealm = uiRealm;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Log.e("MY_LOGS", "CreateUserFollowingArtistTask AsyncTask");

            Realm realm = Realm.getDefaultInstance();

            // Unmanaged object carrying just the two ids; post gets the background Realm and the
            // service base address, and its boolean becomes the task result.
            UserArtistFollowing entry = new UserArtistFollowing();
            entry.setUser_id(userId);
            entry.setBand_id(artistId);
            boolean result = entry.post(realm, "https://www.eventhub.example");

            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "CreateUserFollowingArtistTask onPostExecute");

            if (result) {
                // Refresh Realm instance in the UI thread
                uiRealm.refresh();

                // Set follow button text and listener
                if (activity.get() != null && activity.get().getClass() == FestivalBandActivity.class) {
                    // Looked up in the UI Realm after the refresh; findFirst returns null when no
                    // Band with this id is stored.
                    Band band = uiRealm.where(Band.class).equalTo("id", artistId).findFirst();
                    FestivalBandActivityUtils.setUpFollowButton(activity.get(), uiRealm, band);
                }
            } else {
                // On failure neither the Realm nor the follow button is touched.
                Log.e("MY_LOGS", "Create artist follow failed");
            }
        }
    }

    public static class DeleteUserFollowingArtistTask extends AsyncTask<String, Void, Boolean> {
        Long entryId;
        Long artistId;
        WeakReference<Activity> activity;
        Realm uiRealm;

        /**
         * Copies the id and band id out now, because a managed Realm object cannot be read from
         * the background thread; doInBackground finds the entry again by id in its own Realm.
         */
        public DeleteUserFollowingArtistTask(Activity activity, Realm uiRealm, UserArtistFollowing obj){
            this.activity = new WeakReference<>(activity);
            this.entryId = obj.getId();
            this.artistId = obj.getBand_id();
            this.uiRealm = uiRealm;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Log.e("MY_LOGS", "DeleteUserFollowingArtistTask AsyncTask");

            Realm realm = Realm.getDefaultInstance();

            // An entry with this id that no longer exists counts as a failed delete, so no request
            // is sent.
            UserArtistFollowing entry = realm.where(UserArtistFollowing.class).equalTo("id", entryId)
                    .findFirst();
            boolean result = entry != null && entry.delete(realm, "https://www.eventhub.example");

            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("MY_LOGS", "DeleteUserFollowingArtistTask onPostExecute");

            if (result) {
                // Refresh Realm instance in the UI thread
                uiRealm.refresh();

                // Update activity UI
                if (activity.get() != null && activity.get().getClass() == UserActivity.class) {
                    ((UserActivity)activity.get()).deleteUserArtistCallback(artistId);
                }
                // The three checks use exact class equality, so at most one of them can match a
                // given activity.
                if (activity.get() != null && activity.get().getClass() == FollowedArtistsActivity.class) {
                    ((FollowedArtistsActivity)activity.get()).removeUserArtistCallback();
                }
                // Set follow button text and listener
                if (activity.get() != null && activity.get().getClass() == FestivalBandActivity.class) {
                    Band band = uiRealm.where(Band.class).equalTo("id", artistId).findFirst();
                    FestivalBandActivityUtils.setUpFollowButton(activity.get(), uiRealm, band);
                }
            } else {
                Log.e("MY_LOGS", "Delete failed");
            }
        }
    }
}
