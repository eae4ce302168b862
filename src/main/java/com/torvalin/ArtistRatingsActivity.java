/*
 * Screen listing every user rating of the performances of one band, newest first. onCreate opens
 * the default Realm and reads the band_id extra to find the band, which gives the action bar its
 * title. It then queries the ratings through the link path performance.festivalBand.band.id and
 * hands the live results and the Realm to the adapter. The Realm stays open for the adapter until
 * onDestroy closes it.
 */
package com.torvalin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.torvalin.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ArtistRatingsActivity extends Activity {

    private Activity activity;
    private Realm realm;
    private Band band;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept in a field so the anonymous click listener in setupActionBar can
        // navigate from it.
        activity = this;
        Utils.setStatusBarColor(activity);
        setContentView(R.layout.artist_ratings);
        realm = Realm.getDefaultInstance();

        // If the intent carries no band_id, the id defaults to 0.
        long bandId = getIntent().getLongExtra("band_id", 0);
        band = realm.where(Band.class).equalTo("id", bandId).findFirst();
        setupActionBar();

        ListView ratingsList = (ListView) findViewById(R.id.artist_ratings_list);
        // The filter crosses three links from each rating to the band id. Sorting on created_at
        // descending puts the newest rating at position 0.
        RealmResults<UserPerformanceRating> ratings =  realm.where(UserPerformanceRating.class).equalTo("performance.festivalBand.band.id", band.getId()).findAll().sort("created_at", Sort.DESCENDING);
        ArtistRatingsAdapter adapter = new ArtistRatingsAdapter(activity, ratings, realm);
        ratingsList.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This close pairs with getDefaultInstance in onCreate, and after it the results held by
        // the adapter can no longer be read.
        realm.close();
    }

    private void setupActionBar() {
        View actionBar = findViewById(R.id.action_bar);
        ((TextView)actionBar.findViewById(R.id.title)).setText(band.getName());
        actionBar.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up to the parent activity in the same task, then plays a slide transition.
                NavUtils.navigateUpFromSameTask(activity);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

}
