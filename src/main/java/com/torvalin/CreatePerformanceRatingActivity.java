/*
 * Loads the show by id from the activity's own Realm instance to title the screen, then fills the
 * form from the logged user's stored rating for that show, if there is one. Submit and delete each
 * check the network, then start a task from UserPerformanceRatingUtils that receives this activity
 * and its Realm. The task reports back through createRatingCallback or deleteRatingCallback, and
 * each of these refreshes the Realm and closes the screen. The Realm is opened in onCreate and
 * closed in onDestroy, so nothing may use it after the activity is destroyed.
 */
package com.torvalin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

/**
 * Rates the show given in "performance_id" for the logged user, with an optional review; a rating
 * the user already gave is shown and can be changed or removed.
 */
public class CreatePerformanceRatingActivity extends Activity {

    private CreatePerformanceRatingActivity activity;
    private Realm realm;
    private long performanceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "CreatePerformanceRatingActivity onCreate");
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.create_performance_rating);

        activity = this;
        realm = Realm.getDefaultInstance();
        // A missing extra gives 0; setupActionBar expects a Performance stored under this id.
        performanceId = getIntent().getLongExtra("performance_id", 0);

        // Both steps query Realm, so they run only after realm and performanceId are set.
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
        // Slides the screen out the opposite way from how it slid in, since FestivalBandActivity
        // starts it with right_in and left_out.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void setupActionBar() {
        View actionBar = findViewById(R.id.action_bar);
        Performance performance = realm.where(Performance.class).equalTo("id", performanceId).findFirst();
        // For example "Band name - 12 Jul 21:30".
        String title = performance.festivalBand != null ? performance.festivalBand.getLocalizedName() + " - " : "";
        ((TextView) actionBar.findViewById(R.id.action_title)).setText(title + DateUtils.getPerformanceDateTime(performance));
        actionBar.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns the first rating that matches both this user and this show, or null when the user
     * has not rated it.
     */
    private UserPerformanceRating getUserRating(User user) {
        return realm.where(UserPerformanceRating.class)
                .equalTo("user_id", user.getId())
                .equalTo("performance_id", performanceId)
                .findFirst();
    }

    private void setUpForm() {
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        final EditText reviewText = (EditText) findViewById(R.id.rating_review);
        View deleteButton = findViewById(R.id.rating_delete);

        User user = FacebookUtils.getLoggedUser(activity, realm);
        // With nobody logged in, no stored rating is looked up, so the form starts empty and the
        // delete button stays hidden.
        final UserPerformanceRating existing = user != null ? getUserRating(user) : null;

        if (existing != null) {
            // The stored rating is a boxed value and can be null; the bar then keeps its layout
            // default.
            if (existing.getRating() != null) {
                ratingBar.setRating(existing.getRating());
            }
            reviewText.setText(existing.getReview());
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(activity)) {
                        // The task receives the stored rating object itself, not its id, and
                        // reports back through deleteRatingCallback.
                        new UserPerformanceRatingUtils.DeleteUserPerformanceRatingTask(activity, realm, existing).execute();
                    } else {
                        Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        findViewById(R.id.rating_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again on each click, so a login or logout since the form was
                // set up is taken into account.
                User user = FacebookUtils.getLoggedUser(activity, realm);
                // A bar with no stars chosen reads 0, which the rating <= 0 check below rejects
                // before anything is sent.
                float rating = ratingBar.getRating();
                String review = reviewText.getText().toString().trim();

                // The checks run in a fixed order (network, then login, then rating), so only the
                // first problem found is reported.
                if (!Utils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                } else if (user == null) {
                    Toast.makeText(activity, getString(R.string.no_log_in), Toast.LENGTH_LONG).show();
                } else if (rating <= 0) {
                    Toast.makeText(activity, getString(R.string.rating_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // An empty review is left out of the request.
                    new UserPerformanceRatingUtils.CreateUserPerformanceRatingTask(activity, realm, user.getId(),
                            performanceId, rating, review.length() > 0 ? review : null).execute();
                }
            }
        });
    }

    /**
     * Called by CreateUserPerformanceRatingTask once the server has stored the rating.
     */
    void createRatingCallback() {
        // Brings this Realm up to its latest version before the screen closes with the same
        // slide-out as onBackPressed.
        realm.refresh();
        Toast.makeText(activity, getString(R.string.rating_created), Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Called by DeleteUserPerformanceRatingTask once the rating is removed.
     */
    void deleteRatingCallback() {
        // Same closing steps as createRatingCallback, with the deletion message.
        realm.refresh();
        Toast.makeText(activity, getString(R.string.rating_deleted), Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
