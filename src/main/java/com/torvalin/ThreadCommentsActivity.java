/*
 * Shows one forum thread, looked up in Realm by the "thread_id" intent extra, with its comments
 * listed oldest first, and lets the logged-in user post comments or delete their own. onCreate
 * builds the thread header and the comment rows once, and onResume re-reads the logged user and
 * rewires the composer. Network work runs in two static AsyncTasks that open their own Realm on
 * the worker thread and hold the activity only weakly. Back on the UI thread they patch the list
 * one row at a time through private helpers instead of rebuilding it, and each row carries its
 * comment id as a string tag so it can be found again for removal.
 */
package com.torvalin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.ThreadComment;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.FullScreenImageViewer;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.ref.WeakReference;

public class ThreadCommentsActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; the thread, the comments query,
     * addCommentToLayout and the create task's onPostExecute all read through this UI-thread
     * instance.
     */
    private Realm realm;
    /**
     * Always the same object as this; anonymous listeners and the async tasks use it to reach the
     * activity.
     */
    private ThreadCommentsActivity activity;
    /**
     * Set on every onResume; null means nobody is logged in, which puts the composer into
     * login-prompt mode.
     */
    private User user;
    private FestivalThread thread;
    /**
     * Read only by setUpComments for the first rows; later posts and deletes change the list
     * through addCommentToLayout and removeComment instead.
     */
    private RealmResults<ThreadComment> comments;
    public LinearLayout commentsList;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thread_comments);
        Utils.setStatusBarColor(this);
        realm = Realm.getDefaultInstance();
        activity = this;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getThread returns null when the extra is missing or no thread is stored, and the
        // following steps dereference thread directly, so the launching intent must carry the id
        // of a stored thread.
        thread = getThread();
        commentsList = (LinearLayout)findViewById(R.id.thread_comments_list);
        // Ascending order puts the oldest comment at the top, which matches new comments being
        // appended at the bottom and scrolled to.
        comments = thread.realmGet$threadComments().sort("created_at", Sort.ASCENDING);
        setupActionBar();
        // The header and comment rows must exist before clearFocus runs so that the keyboard is
        // hidden on the finished layout.
        setUpThread();
        setUpComments();
        clearFocus();
    }

    @Override
    protected void onDestroy() {
        Log.e("MY_LOGS", "ThreadCommentsActivity onDestroy");
        super.onDestroy();
        realm.close();
    }

    @Override
    protected void onResume() {
        Log.e("MY_LOGS", "ThreadCommentsActivity onResume");
        super.onResume();
        // Read here rather than in onCreate so that returning from UserActivity after logging in
        // picks up the new user.
        user = FacebookUtils.getLoggedUser(activity, realm);
        Log.e("MY_LOGS", user != null ? "user: " + user.toString() : "user: null");

        // Rewires the composer on each resume, so it switches between posting mode and
        // login-prompt mode as the login state changes.
        setUpCreateComment();
    }

    /**
     * Fills the list from the sorted comments; with none, it fades in the empty label, passing
     * null as the view to hide.
     */
    void setUpComments() {
        if (comments.size() > 0) {
            // Clearing first keeps a repeated call from adding every row twice.
            commentsList.removeAllViews();
            for (int i = 0; i < comments.size(); i++) {
                Log.e("MY_LOGS", String.valueOf(i));
                RelativeLayout layout = createCommentLayout(comments.get(i));
                commentsList.addView(layout);
            }
        } else {
            TextView emptyList = (TextView) findViewById(R.id.thread_comments_empty);
            Utils.crossFade(activity, emptyList, null);
        }
    }

    /**
     * Needed after the first successful post, because setUpComments may have shown the empty label
     * while there were no comments.
     */
    private void hideEmptyCommentsLabel() {
        findViewById(R.id.thread_comments_empty).setVisibility(View.GONE);

    }

    /**
     * Inflates one comment row and fills in the author's name, the formatted timestamp, the body
     * and the avatar, and shows the delete action only to the author. The row is tagged with the
     * comment id so removeComment can find it later.
     */
    private RelativeLayout createCommentLayout (final ThreadComment threadComment) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.thread_comment, null);
        TextView userName = (TextView) layout.findViewById(R.id.thread_comment_user_name);
        ImageView userPhoto = (ImageView) layout.findViewById(R.id.thread_comment_user_photo);
        TextView comment_timestamp = (TextView) layout.findViewById(R.id.thread_comment_timestamp);
        TextView commentBody = (TextView) layout.findViewById(R.id.thread_comment_body);
        TextView deleteComment = (TextView) layout.findViewById(R.id.thread_comment_delete);

        userName.setText(threadComment.realmGet$user().getName());
        comment_timestamp.setText(ThreadsListAdapter.formatThreadDate(threadComment.getCreated_at()));
        commentBody.setText(threadComment.getBody());

        // Cancels any pending Picasso load for the view; the placeholder shows while loading, on
        // error and when the author has no photo URL.
        Picasso.with(activity).cancelRequest(userPhoto);
        if (threadComment.realmGet$user().getLarge_photo_url() != null) {
            Picasso.with(activity)
                    .load(threadComment.realmGet$user().getLarge_photo_url())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(userPhoto);
        } else {
            userPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder));
        }

        // Only the comment's author may delete it
        deleteComment.setVisibility(View.GONE);
        // Looked up through the comment's own Realm for each row; with no logged user the delete
        // action stays hidden and gets no listener.
        User loggedUser = FacebookUtils.getLoggedUser(activity, threadComment.getRealm());
        if (loggedUser != null) {
            if (loggedUser.getId().equals(threadComment.getUser_id())) {
                deleteComment.setVisibility(View.VISIBLE);
                deleteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked before the confirmation dialog, so offline users
                        // get a toast and no dialog.
                        if (Utils.isNetworkAvailable(activity)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                            alertDialogBuilder.setTitle(activity.getString(R.string.delete_title));
                            alertDialogBuilder.setMessage(activity.getString(R.string.delete_confirm));
                            alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only confirming starts the delete; the task keeps just the
                                    // comment's id, not the managed object.
                                    new DeleteThreadCommentAsyncTask(activity, threadComment).execute();
                                }
                            });
                            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilder.show();
                        } else {
                            Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

        // Must use the same String.valueOf form as removeComment, e.g. id 42 becomes tag "42" on
        // both sides, or the lookup finds nothing.
        layout.setTag(String.valueOf(threadComment.getId()));
        return layout;
    }

    /**
     * Called only after a successful server delete. Hiding the row first makes it vanish and
     * requests a relayout, which removeViewInLayout alone does not.
     */
    private void removeComment(Long comment_id) {
        View child = commentsList.findViewWithTag(String.valueOf(comment_id));
        child.setVisibility(View.GONE);
        commentsList.removeViewInLayout(child);
    }

    private void addCommentToLayout(Long comment_id) {
        // Reads from the UI Realm, so the create task must refresh that Realm before calling this
        // or the new comment may not be visible yet.
        ThreadComment comment = realm.where(ThreadComment.class).equalTo("id", comment_id).findFirst();
        RelativeLayout layout = createCommentLayout(comment);
        commentsList.addView(layout);
    }

    private void scrollCommentsDown() {
        ScrollView scroll = ((ScrollView) findViewById(R.id.thread_comments_scroll_view));
        // Scrolls to the bottom, where addCommentToLayout has just appended the new row.
        scroll.fullScroll(View.FOCUS_DOWN);
    }

    private void setupActionBar() {
        View actionBar = findViewById(R.id.simple_action_bar);
        TextView actionTitle = (TextView) actionBar.findViewById(R.id.action_title);
        actionTitle.setText(R.string.thread_comments_label);
        View parent = actionBar.findViewById(R.id.parent);
        ImageView parentIcon = (ImageView) parent.findViewById(R.id.parent_icon);
        Utils.paintDrawable(activity, R.color.simple_action_bar_parent_icon, parentIcon);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation goes to the parent screen with a slide animation reversing the
                // forward transition.
                NavUtils.navigateUpFromSameTask(activity);
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    /**
     * Runs on every resume. It first enables the input and clears the container's click listener,
     * so a login prompt left over from a logged-out state stops firing once a user is present.
     */
    private void setUpCreateComment() {
        ImageView sendIcon = (ImageView) findViewById(R.id.post_thread_comment_send_icon);
        Utils.paintDrawableWithInvertedColor(sendIcon);

        enableEditView();
        View container = findViewById(R.id.post_thread_comment_container);
        container.setOnClickListener(null);
        if(user != null) {
            Log.e("MY_LOGS", "addingCreateComment listeners and user image");
            sendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String body = getBody();
                    if (Utils.isNetworkAvailable(activity)) {
                        // Only the length is checked, so a body of two spaces (length 2) is still
                        // sent.
                        if (body.length() > 0) {
                            // The activity's Realm is passed in because the task's constructor
                            // copies the thread from it on the UI thread.
                            new CreateThreadCommentAsyncTask(activity, realm, thread, body, user.getId()).execute();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.thread_comment_empty), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }

                }
            });

            ImageView userPhoto = (ImageView) findViewById(R.id.post_thread_comment_user_photo);
            Picasso.with(activity).cancelRequest(userPhoto);
            if (user.getLarge_photo_url() != null) {
                Picasso.with(activity)
                        .load(user.getLarge_photo_url())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(userPhoto);
            } else {
                userPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder));
            }
        } else {
            // Without a user, the input is locked and tapping the container opens UserActivity
            // with a login toast.
            disableEditView();
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast toast = Toast.makeText(activity, activity.getString(R.string.needs_login), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(activity, UserActivity.class);
                    activity.startActivity(intent);
                    toast.show();
                }
            });
        }

    }

    /**
     * Swaps the send icon for the progress indicator while a post is in flight;
     * hideSendCommentProgressBar swaps them back.
     */
    private void showSendCommentProgressBar() {
        View sendProgress = findViewById(R.id.post_thread_comment_send_progress);
        final View itemToHide = findViewById(R.id.post_thread_comment_send_icon);
        Utils.crossFade(activity, sendProgress , itemToHide);
    }


    private void hideSendCommentProgressBar() {
        View sendIcon = findViewById(R.id.post_thread_comment_send_icon);
        final View itemToHide = findViewById(R.id.post_thread_comment_send_progress);
        Utils.crossFade(activity, sendIcon , itemToHide);
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view, nothing happens.
     */
    private void clearFocus() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * TYPE_NULL keeps the soft keyboard from opening, and not focusable stops taps from placing a
     * cursor.
     */
    private void disableEditView() {
        Log.e("MY_LOGS", "disableEditView");
        EditText body = (EditText) findViewById(R.id.post_thread_comment_body);
        body.setEnabled(false);
        body.setFocusable(false);
        body.setInputType(InputType.TYPE_NULL);
        body.setClickable(false);
    }

    /**
     * Must restore focusableInTouchMode as well, because setFocusable(false) in disableEditView
     * also clears it.
     */
    private void enableEditView() {
        Log.e("MY_LOGS", "enableEditView");
        EditText body = (EditText) findViewById(R.id.post_thread_comment_body);
        body.setEnabled(true);
        body.setClickable(true);
        body.setInputType(InputType.TYPE_CLASS_TEXT);
        body.setFocusable(true);
        body.setFocusableInTouchMode(true);
    }

    private void clearBody() {
        EditText body = (EditText) findViewById(R.id.post_thread_comment_body);
        body.setText("");
    }


    private String getBody() {
        EditText body = (EditText)findViewById(R.id.post_thread_comment_body);
        return body.getText().toString();
    }


    private FestivalThread getThread () {
        // 0 is the default for a missing extra and is treated as "no thread", so the method
        // returns null in that case, as it does when no stored thread has the id.
        Long thread_id = getIntent().getLongExtra("thread_id", 0);
        return  thread_id == 0 ? null : realm.where(FestivalThread.class).equalTo("id", thread_id).findFirst();
    }

    private void setUpThread() {
        TextView userName = (TextView) findViewById(R.id.thread_user_name);
        ImageView userPhoto = (ImageView) findViewById(R.id.thread_user_photo);
        TextView threadTimestamp = (TextView) findViewById(R.id.thread_timestamp);
        TextView threadBody = (TextView) findViewById(R.id.thread_body);
        final ImageView threadPhoto = (ImageView) findViewById(R.id.thread_image);

        userName.setText(thread.realmGet$user().getName());
        threadTimestamp.setText(ThreadsListAdapter.formatThreadDate(thread.getCreated_at()));
        threadBody.setText(thread.getBody());
        Picasso.with(activity).cancelRequest(threadPhoto);
        // A null or empty photo URL hides the image view entirely, and no full-screen listener is
        // attached.
        if (thread.getPhoto_url() != null && !thread.getPhoto_url().equals("")) {
            Picasso.with(activity)
                    .load(thread.getPhoto_url())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(threadPhoto);

            threadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent (activity, FullScreenImageViewer.class);
                    // The full-screen viewer receives the URL under "image_url" and loads it
                    // itself.
                    intent.putExtra("image_url", thread.getPhoto_url());
                    activity.startActivity(intent);
                }
            });
        } else {
            threadPhoto.setVisibility(View.GONE);
        }

        Picasso.with(activity).cancelRequest(userPhoto);
        if (thread.realmGet$user().getLarge_photo_url() != null) {
            Picasso.with(activity)
                    .load(thread.realmGet$user().getLarge_photo_url())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(userPhoto);
        } else {
            userPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder));
        }
    }

    /**
     * Deletes one comment on the server off the UI thread. It is static and holds the activity
     * weakly so a pending request does not keep a closed screen alive, and it stores only the id
     * because Realm objects cannot cross threads.
     */
    public static class DeleteThreadCommentAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<ThreadCommentsActivity> activity;
        private Long commentId;

        DeleteThreadCommentAsyncTask(ThreadCommentsActivity activity, ThreadComment comment) {
            this.activity = new WeakReference<>(activity);
            this.commentId = comment.getId();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The worker thread needs its own Realm instance, which is closed before returning.
            Realm realm = Realm.getDefaultInstance();
            ThreadComment comment = realm.where(ThreadComment.class).equalTo("id", commentId).findFirst();
            // A comment that is no longer stored counts as a failed delete, so no request is sent.
            Boolean result = comment != null && comment.delete(realm, "https://www.forum-api.example");
            realm.close();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A screen that was closed meanwhile has nothing left to update.
            if (activity.get() == null || activity.get().isDestroyed()) {
                return;
            }
            if(success) {
                // The row is removed only after the server delete succeeds; on failure the list is
                // left unchanged.
                activity.get().removeComment(commentId);
                Toast.makeText(activity.get(), activity.get().getString(R.string.thread_comment_delete_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.get(), activity.get().getString(R.string.thread_comment_delete_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a new comment for the thread off the UI thread. The constructor runs on the UI thread,
     * copies the thread out of Realm and shows the progress indicator; onPostExecute then finds
     * the new comment in the UI Realm and appends it to the list.
     */
    public static class CreateThreadCommentAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<ThreadCommentsActivity> activity;
        private FestivalThread thread;
        private String body;
        private Long userId;
        /**
         * The activity's UI-thread Realm, used only in onPostExecute after the activity is
         * confirmed alive.
         */
        private Realm realm;

        CreateThreadCommentAsyncTask(ThreadCommentsActivity activity, Realm realm, FestivalThread thread, String body, Long userId) {
            Log.e("MY_LOGS", "create async constructor");
            this.activity = new WeakReference<>(activity);
            this.realm = realm;
            // copyFromRealm makes a detached copy, which doInBackground can read on another
            // thread, unlike the managed thread.
            this.thread = realm.copyFromRealm(thread);
            this.body = body;
            this.userId = userId;
            // The indicator is hidden again only in onPostExecute, and only while the activity
            // still exists.
            activity.showSendCommentProgressBar();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("MY_LOGS", "create async do in background");
            Realm realm = Realm.getDefaultInstance();
            // No id is set here; the id of the stored comment is read back from Realm after the
            // post.
            ThreadComment comment = new ThreadComment();
            comment.setFestival_thread_id(this.thread.getId());
            comment.setUser_id(this.userId);
            comment.setBody(this.body);
            comment.realmSet$festivalThread(this.thread);
            // The festival id goes as a string, or as null when Utils.FESTIVAL_ID is unset.
            Boolean result = comment.postComment(realm, Utils.FESTIVAL_ID != null ? String.valueOf(Utils.FESTIVAL_ID) : null);
            realm.close();

            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A screen that was closed meanwhile has nothing left to update, and its Realm is closed.
            if (activity.get() == null || activity.get().isDestroyed()) {
                return;
            }
            activity.get().hideSendCommentProgressBar();
            if(success) {
                // Makes the UI Realm see the rows that the worker-thread Realm wrote during
                // postComment.
                this.realm.refresh();
                RealmResults<ThreadComment> results = this.realm.where(ThreadComment.class).findAll();
                // Picks the comment with the highest id across all threads, e.g. from ids 7, 12
                // and 15 it takes 15, so this relies on the new comment having the largest id.
                ThreadComment comment = results.sort("id", Sort.ASCENDING).last();
                activity.get().addCommentToLayout(comment.getId());
                activity.get().clearFocus();
                activity.get().clearBody();
                activity.get().hideEmptyCommentsLabel();
                activity.get().scrollCommentsDown();
            } else {
                Toast.makeText(activity.get(), activity.get().getString(R.string.thread_comment_create_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
