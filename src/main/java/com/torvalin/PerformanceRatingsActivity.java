/*
 * Shows the ratings one user has given to performances in a list, newest performance day first,
 * and opens the rated band's screen when a row is tapped. onCreate opens a Realm instance that
 * stays open until onDestroy. onResume looks up the user from the "user_id" extra, sorts that
 * user's ratings and gives those results to a new adapter. Item clicks read from the same results,
 * so the tapped position matches the row drawn.
 */
package com.torvalin;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.torvalin.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class PerformanceRatingsActivity extends ListActivity {

    public PerformanceRatingsActivity activity;
    public Realm realm;
    public ListView list;

    public User user;

    public RealmResults<UserPerformanceRating> performanceRatings;

    public PerformanceRatingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.e("MY_LOGS", "PerformanceRatingsActivity onCreate");

        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this);

        setContentView(R.layout.performance_ratings);

        setupActionBar();

        this.activity = this;

        this.list = getListView();

        this.realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only once, so coming back from the band screen rebuilds the
        // list from current data; a missing extra falls back to id 0.
        this.user = realm.where(User.class)
                .equalTo("id", getIntent().getLongExtra("user_id", 0))
                .findFirst();
        // Sorts by the date of each rating's performance day, so a rating for a day on the 3rd of
        // a month is listed above one for the 1st.
        this.performanceRatings = user.performanceRatings.sort("performance.day.date", Sort.DESCENDING);

        adapter = new PerformanceRatingsAdapter(activity, realm, performanceRatings);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Closed here because the user and results objects are read through this instance and
        // cannot be used after it closes.
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {

        Intent intent = new Intent(activity, FestivalBandActivity.class);

        UserPerformanceRating performanceRating = performanceRatings.get(position);

        Performance performance = performanceRating.performance;

        intent.putExtra("festival_band_id", performance.festivalBand.getId());
        intent.putExtra("performance_id", performance.getId());
        intent.putExtra("caller", "UserActivity");

        activity.startActivity(intent);

        // These enter and exit animations are the reverse of the ones used when navigating up in
        // setupActionBar.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void setupActionBar() {

        View actionBar = this.findViewById(R.id.action_bar);
        TextView title = (TextView) actionBar.findViewById(R.id.action_title);
        View parent = this.findViewById(R.id.parent);

        // Tapping the parent view navigates up to the parent activity in the same task rather than
        // just finishing this one.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.navigateUpFromSameTask(activity);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        title.setText(getString(R.string.user_performance_ratings_label));
    }
}
