/*
 * Lists one festival's threads, newest first, in a ListView backed by a live Realm query, and
 * offers a composer that opens thread creation or, without a login, the user screen. The festival
 * id travels in the fragment arguments; onCreate opens the fragment's Realm and looks up the
 * festival. onActivityCreated registers a change listener on the query and starts
 * ThreadsAsyncTask, which wipes the festival's cached threads and comments and reloads them, and
 * each resulting change makes the listener install a fresh adapter. DeleteThreadAsyncTask removes
 * one thread on the server and then reruns the same reload.
 */
package com.torvalin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.ThreadComment;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ThreadsFragment extends Fragment {

    /**
     * Opened in onCreate and closed in onDestroy; the festival lookup, the threads query and its
     * change listener live on this instance.
     */
    private Realm realm;
    private Festival festival;
    public View rootView;
    private Context context;
    public ListView threadsList;
    private RealmResults<FestivalThread> threads;
    private User user;

    /**
     * The id is stored in the arguments rather than a field, so getFestival and onActivityCreated
     * can still read it after the fragment is recreated.
     */
    static ThreadsFragment newInstance(long festivalId) {
        ThreadsFragment tf = new ThreadsFragment();
        Bundle args = new Bundle();
        args.putLong("festival_id", festivalId);
        tf.setArguments(args);
        return tf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        festival = getFestival();
    }

    @Override
    public void onResume() {
        Log.e("MY_LOGS", "ThreadCommentsActivity onResume");
        super.onResume();
        // Re-read on every resume so that coming back after logging in switches the composer to
        // posting mode.
        user = FacebookUtils.getLoggedUser(getActivity(), realm);
        Log.e("MY_LOGS", user != null ? "user: " + user.toString() : "user: null");
        setUpCreateThread();
    }

    @Override
    public void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("MY_LOGS", "ThreadsFragment onCreateView");
        context = getActivity();
        rootView = inflater.inflate(R.layout.threads, container, false);
        Utils.setStatusBarColor(getActivity());
        threadsList = (ListView)rootView.findViewById(R.id.threads_list);

        TextView emptyList = (TextView) rootView.findViewById(android.R.id.empty);
        // The ListView shows this label by itself whenever its adapter has no rows.
        threadsList.setEmptyView(emptyList);
        Log.e("MY_LOGS", "setUpCreateThread");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The id comes from the arguments, so a festival that is not stored gives an empty list.
        threads = realm.where(FestivalThread.class)
                .equalTo("festival_id", getArguments().getLong("festival_id"))
                .findAll()
                .sort("created_at", Sort.DESCENDING);
        // Each change, including the deletes and inserts that ThreadsAsyncTask commits from its
        // worker Realm, rebuilds the adapter over the same live results.
        threads.addChangeListener((element, changeSet) -> {
            Log.e("MY_LOGS", "threadsOnChangeListeners");
            threadsList.setAdapter(new ThreadsListAdapter(context, threads));
        });

        // Without a stored festival, no reload is started and only cached threads matching the id
        // are shown.
        if (festival != null) {
            new ThreadsAsyncTask(festival.getId(), realm).execute();
        }
    }

    /**
     * Uses rootView from onCreateView, which onResume always follows. With a user, tapping opens
     * CreateThreadActivity for this festival; without one, it opens UserActivity with a login
     * toast.
     */
    private void setUpCreateThread() {
        ImageView sendIcon = (ImageView) rootView.findViewById(R.id.post_thread_send_icon);
        Utils.paintDrawableWithInvertedColor(sendIcon);
        View container = rootView.findViewById(R.id.post_thread_container);
        if(user != null) {
            Log.e("MY_LOGS", user.toString());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CreateThreadActivity.class);
                    intent.putExtra("festival_id", festival.getId());
                    context.startActivity(intent);
                }
            });
            ImageView userPhoto = (ImageView) rootView.findViewById(R.id.post_thread_user_photo);
            Picasso.with(context).cancelRequest(userPhoto);
            if (user.getLarge_photo_url() != null) {
                Picasso.with(context)
                        .load(user.getLarge_photo_url())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(userPhoto);
            } else {
                userPhoto.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
            }
        } else {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast toast = Toast.makeText(context, context.getString(R.string.needs_login), Toast.LENGTH_LONG);
                    Intent intent = new Intent(context, UserActivity.class);
                    context.startActivity(intent);
                    toast.show();
                }
            });
        }
    }

    private Festival getFestival() {
        // 0 is the default for a missing argument and means "no festival", so the method returns
        // null then, as it does when nothing with the id is stored.
        Long festival_id = getArguments().getLong("festival_id", 0);
        return festival_id == 0 ? null : realm.where(Festival.class).equalTo("id", festival_id).findFirst();

    }

    /**
     * Replaces the festival's cached threads with a fresh download, using its own Realm on the
     * worker thread.
     */
    public static class ThreadsAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private Long festival_id;
        private Realm realm;

        ThreadsAsyncTask(Long festival_id, Realm realm) {
            this.festival_id = festival_id;
            this.realm = realm;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = "https://www.forum-api.example/festivals/" + festival_id + "/threads.json";
            Log.e("MY_LOGS", "URL: " + url);
            Realm realm = Realm.getDefaultInstance();
            // Drop the cached threads and their comments before reloading them from the server
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Comments are matched through their festivalThread link, so they must be
                    // deleted while the threads still exist; deleting the threads first would
                    // leave those comments unmatched.
                    realm.where(ThreadComment.class).equalTo("festivalThread.festival_id", festival_id).findAll().deleteAllFromRealm();
                    realm.where(FestivalThread.class).equalTo("festival_id", festival_id).findAll().deleteAllFromRealm();
                }
            });

            // The download is written into this worker Realm, and the fragment's change listener
            // picks it up on the UI thread.
            FestivalThread.getFestivalThreadsFromJson(realm, festival_id, url);
            realm.close();
            return null;
        }
    }

    /**
     * Deletes one thread on the server and then reloads the festival's threads. The constructor
     * copies the thread's id and festival id into plain fields so the worker thread never touches
     * the managed object.
     */
    public static class DeleteThreadAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private Long threadId;
        private Long festivalId;
        private Realm realm;

        DeleteThreadAsyncTask(Context context, Realm realm, FestivalThread thread) {
            this.context = context;
            this.threadId = thread.getId();
            this.festivalId = thread.getFestival_id();
            this.realm = realm;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Realm realm = Realm.getDefaultInstance();
            FestivalThread thread = realm.where(FestivalThread.class).equalTo("id", threadId).findFirst();
            Boolean result = thread != null && thread.delete(realm, "https://www.forum-api.example");
            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if(success) {
                // On success the full reload runs, which wipes and refetches the festival's
                // threads, so the deleted thread drops out of the list through the fragment's
                // change listener.
                new ThreadsAsyncTask(festivalId, realm).execute();
                Toast.makeText(context, context.getString(R.string.thread_delete_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.thread_delete_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
