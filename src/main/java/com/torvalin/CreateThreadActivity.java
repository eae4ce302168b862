/*
 * Lets the logged user compose a thread. A photo picked through ACTION_GET_CONTENT is decoded,
 * re-encoded as JPEG, base64-encoded into photoImage and previewed. The send button checks
 * network, login and non-blank text in that order, then starts CreateThreadAsyncTask with plain
 * values only. The task builds and posts a FestivalThread on its own background Realm, then, back
 * on the main thread, hides the progress bar and either refreshes the activity's Realm and
 * finishes or shows a failure toast. The activity's Realm lives from onCreate to onDestroy.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Writes a new forum thread for the festival in "festival_id": a text and an optional photo. The
 * festival's thread list shows it once the server's answer is stored.
 */
public class CreateThreadActivity extends Activity {

    /**
     * Request code that onActivityResult matches to recognize the photo picker's reply.
     */
    private static final int PICK_PHOTO = 1;

    private CreateThreadActivity activity;
    private Realm realm;
    private long festivalId;
    /**
     * The chosen photo as base64 JPEG, null when there is none.
     */
    private String photoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "CreateThreadActivity onCreate");
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.create_thread);

        activity = this;
        realm = Realm.getDefaultInstance();
        // A missing extra gives 0, which is passed on to the task unchanged.
        festivalId = getIntent().getLongExtra("festival_id", 0);

        setupActionBar();
        setUpForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void setupActionBar() {
        View actionBar = findViewById(R.id.action_bar);
        ((TextView) actionBar.findViewById(R.id.action_title)).setText(R.string.create_thread_title);
        actionBar.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setUpForm() {
        findViewById(R.id.create_thread_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });

        findViewById(R.id.create_thread_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = FacebookUtils.getLoggedUser(activity, realm);
                // The body is sent as typed, surrounding whitespace included; only the emptiness
                // check trims it.
                String body = ((EditText) findViewById(R.id.create_thread_body)).getText().toString();

                if (!Utils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                } else if (user == null) {
                    Toast.makeText(activity, getString(R.string.needs_login), Toast.LENGTH_LONG).show();
                } else if (body.trim().length() == 0) {
                    Toast.makeText(activity, getString(R.string.create_thread_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // photoImage is null unless a photo was picked, and a later pick replaces the
                    // earlier one.
                    new CreateThreadAsyncTask(activity, festivalId, user.getId(), body, photoImage).execute();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a reply without data or another request code leaves the current photo
        // as it is.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream input = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode; compress then throws, the
                // catch below shows the failure toast, and photoImage keeps any earlier photo.
                Bitmap photo = BitmapFactory.decodeStream(input);
                input.close();

                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Whatever format was picked is re-encoded as JPEG at quality 80 on the 0 to 100
                // scale.
                photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                // NO_WRAP yields the base64 text as one line without line breaks.
                photoImage = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);

                ImageView preview = (ImageView) findViewById(R.id.create_thread_photo);
                preview.setImageBitmap(photo);
                preview.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("MY_LOGS", "Thread photo EXCEPTION: ", e);
                Toast.makeText(activity, getString(R.string.create_thread_photo_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The two helpers pass the same views in opposite order, so each one undoes what the other
     * did.
     */
    private void showSendProgressBar() {
        Utils.crossFade(activity, findViewById(R.id.create_thread_progress), findViewById(R.id.create_thread_send));
    }

    private void hideSendProgressBar() {
        Utils.crossFade(activity, findViewById(R.id.create_thread_send), findViewById(R.id.create_thread_progress));
    }

    /**
     * Holds the activity weakly and only plain values, so nothing of Realm crosses threads.
     */
    public static class CreateThreadAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * A weak reference lets the activity be collected while the request runs; onPostExecute
         * then does nothing.
         */
        private WeakReference<CreateThreadActivity> activity;
        private Long festivalId;
        private Long userId;
        private String body;
        private String photoImage;

        CreateThreadAsyncTask(CreateThreadActivity activity, Long festivalId, Long userId, String body, String photoImage) {
            this.activity = new WeakReference<>(activity);
            this.festivalId = festivalId;
            this.userId = userId;
            this.body = body;
            this.photoImage = photoImage;
            // The constructor runs on the thread that creates the task, here the click handler on
            // the main thread, so the progress bar shows before the request starts.
            activity.showSendProgressBar();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Realm instances are tied to the thread that opened them, so the background thread
            // opens and closes its own instance instead of using the activity's.
            Realm realm = Realm.getDefaultInstance();
            FestivalThread thread = new FestivalThread();
            thread.setFestival_id(this.festivalId);
            thread.setUser_id(this.userId);
            thread.setBody(this.body);
            thread.setPhoto_image(this.photoImage);
            // The second argument is the configured festival id as text, or null when
            // Utils.FESTIVAL_ID is unset; the Boolean that postThread returns becomes the task's
            // result.
            Boolean result = thread.postThread(realm, "https://www.forum-api.example", Utils.FESTIVAL_ID != null ? String.valueOf(Utils.FESTIVAL_ID) : null);
            realm.close();

            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            CreateThreadActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            // The progress bar is hidden in both outcomes, so after a failure the send button is
            // back for another try.
            activity.hideSendProgressBar();
            if (success) {
                // The activity's Realm is brought up to its latest version before the screen
                // closes.
                activity.realm.refresh();
                Toast.makeText(activity, activity.getString(R.string.create_thread_success), Toast.LENGTH_SHORT).show();
                activity.finish();
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            } else {
                Toast.makeText(activity, activity.getString(R.string.create_thread_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
