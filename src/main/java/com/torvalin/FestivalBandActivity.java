/*
 * Builds an artist page from Realm, where the festival band's values (name, image, biography,
 * videos) take priority over the plain band's. onCreate resolves the band id, if it can, from the
 * festival band, draws whatever is already stored, and then downloads the band when there is an id
 * and a network. loadContent reads Band and FestivalBand fresh on each call and rebuilds every
 * section, so it can run a second time when the download task calls it. The rating button, the
 * ratings list and the festival rows open other screens by id only, and the Realm lives from
 * onCreate to onDestroy.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.BandBiography;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.Video;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Artist page. Opened with "band_id" (an artist), or "festival_band_id" (the artist at one
 * festival), optionally with "performance_id" (one show of it, the one that can be rated), and
 * "caller" (the screen it was opened from). Shows what is stored, then downloads the band's data
 * and shows it again.
 */
public class FestivalBandActivity extends Activity {

    private FestivalBandActivity activity;
    private Realm realm;
    private long bandId;
    private long festivalBandId;
    private long performanceId;
    /**
     * Only compared against FestivalActivity, in loadFestivals.
     */
    private String caller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "FestivalBandActivity onCreate");
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.festival_band);

        activity = this;
        realm = Realm.getDefaultInstance();

        // Missing extras give 0, which getFestivalBand and getPerformance treat as none.
        bandId = getIntent().getLongExtra("band_id", 0);
        festivalBandId = getIntent().getLongExtra("festival_band_id", 0);
        performanceId = getIntent().getLongExtra("performance_id", 0);
        caller = getIntent().getStringExtra("caller");

        // A festival band names its band; with no band there is nothing to download.
        if (bandId == 0 && getFestivalBand() != null && getFestivalBand().getBand_id() != null) {
            // A band_id given in the extra takes precedence; this only fills bandId in when the
            // extra was absent.
            bandId = getFestivalBand().getBand_id();
        }

        setupActionBar();
        // A band found on the server may not be stored yet; then the download fills the page.
        if (getBand() != null || getFestivalBand() != null) {
            // loadContent reads band.getName when there is no festival band, and this check
            // ensures that at least one of the two is stored on this first pass.
            loadContent();
        }

        // Without a band id, for example a festival band whose band_id is null, or without a
        // network, the page keeps the stored content and nothing is downloaded.
        if (bandId != 0 && Utils.isNetworkAvailable(activity)) {
            // The spinner stays until loadContent hides it when the task calls back.
            findViewById(R.id.festival_band_progress).setVisibility(View.VISIBLE);
            String url = "https://www.gig-finder.example/bands/" + bandId + ".json";
            new FestivalBandActivityUtils.GetFestivalBandTask(activity, realm, url).execute();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("MY_LOGS", "FestivalBandActivity onDestroy");
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void setupActionBar() {
        findViewById(R.id.action_bar).findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every caller is still below this screen, so up is a step back.
                onBackPressed();
            }
        });
    }

    private Band getBand() {
        // Unlike the two lookups below, this one does not treat 0 specially; it simply returns
        // null when no band with that id is stored.
        return realm.where(Band.class).equalTo("id", bandId).findFirst();
    }

    private FestivalBand getFestivalBand() {
        return festivalBandId == 0 ? null : realm.where(FestivalBand.class).equalTo("id", festivalBandId).findFirst();
    }

    private Performance getPerformance() {
        return performanceId == 0 ? null : realm.where(Performance.class).equalTo("id", performanceId).findFirst();
    }

    /**
     * Fills the page from Realm; called again by FestivalBandActivityUtils.GetFestivalBandTask once
     * the download is stored.
     */
    void loadContent() {
        // Runs on both passes; on the first, which comes before any download, onCreate shows the
        // spinner again right after.
        findViewById(R.id.festival_band_progress).setVisibility(View.GONE);

        Band band = getBand();
        FestivalBand festivalBand = getFestivalBand();

        // Falls back to the band's name only when no festival band is stored.
        String name = festivalBand != null ? festivalBand.getLocalizedName() : band.getName();
        ((TextView) findViewById(R.id.action_bar).findViewById(R.id.action_title)).setText(name);
        ((TextView) findViewById(R.id.festival_band_name)).setText(name);

        ImageView image = (ImageView) findViewById(R.id.festival_band_image);
        // The image follows the same choice as the name: the festival band's image is used even
        // when a band is also stored, and the placeholder shows both while loading and when the
        // load fails.
        String imageUrl = festivalBand != null ? FestivalBand.getFestivalBandImageUrl(festivalBand) : Utils.getBandImageUrl(band);
        if (imageUrl != null) {
            Picasso.with(activity).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(image);
        } else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
        }

        // Each of these accepts a null band or festival band and takes its data from whichever one
        // holds it.
        loadPerformance(festivalBand);
        loadBiography(band, festivalBand);
        loadVideos(band, festivalBand);

        // Follow, follower count, ratings and festivals come from the band, so with only a
        // festival band stored they are skipped and the follow button is hidden.
        if (band != null) {
            FestivalBandActivityUtils.setUpFollowButton(activity, realm, band);
            ((TextView) findViewById(R.id.festival_band_followers))
                    .setText(getString(R.string.festival_band_followers, band.getFollowers().size()));
            loadRatings(band);
            loadFestivals(band, festivalBand);
        } else {
            findViewById(R.id.follow_button).setVisibility(View.GONE);
        }
    }

    /**
     * Date and time of the chosen show, or of all the festival band's shows; a show that has
     * taken place can be rated.
     */
    private void loadPerformance(FestivalBand festivalBand) {
        TextView dateTime = (TextView) findViewById(R.id.festival_band_performance);
        View rateButton = findViewById(R.id.festival_band_rate);
        Performance performance = getPerformance();

        // The dates shown are only the chosen show when one was given, otherwise every show of the
        // festival band, and none when neither is stored.
        List<Performance> performances = new ArrayList<>();
        if (performance != null) {
            performances.add(performance);
        } else if (festivalBand != null) {
            performances.addAll(festivalBand.performances);
        }
        dateTime.setText(DateUtils.getPerformancesDateTime(performances));

        // Without a chosen show, the festival band's first one is rated.
        final Performance ratedPerformance;
        if (performance != null) {
            // A show still to come cannot be rated.
            ratedPerformance = performance.isFuturePerformance() ? null : performance;
        } else if (festivalBand != null && festivalBand.performances.size() > 0) {
            // Opened without performance_id, the button rates festivalBand.performances.first(),
            // unless the festival band reports a future performance.
            ratedPerformance = festivalBand.isFuturePerformance() ? null : festivalBand.performances.first();
        } else {
            ratedPerformance = null;
        }

        if (ratedPerformance == null) {
            rateButton.setVisibility(View.GONE);
            return;
        }
        rateButton.setVisibility(View.VISIBLE);
        // Only the id goes into the intent; the rating screen looks the show up again in its own
        // Realm.
        final Long ratedPerformanceId = ratedPerformance.getId();
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so logging in after the page opened is enough.
                if (FacebookUtils.getLoggedUser(activity, realm) != null) {
                    Intent intent = new Intent(activity, CreatePerformanceRatingActivity.class);
                    intent.putExtra("performance_id", ratedPerformanceId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Toast.makeText(activity, getString(R.string.no_log_in), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void loadBiography(Band band, FestivalBand festivalBand) {
        // The localized biography comes first, then the band's first biography, and then the
        // no-biography text.
        BandBiography biography = festivalBand != null ? festivalBand.getLocalizedBio() : null;
        if (biography == null && band != null && band.bandBiographies.size() > 0) {
            biography = band.bandBiographies.first();
        }
        TextView bio = (TextView) findViewById(R.id.festival_band_bio);
        bio.setText(biography != null ? biography.getBiography() : getString(R.string.festival_band_no_bio));
    }

    /**
     * One row per video, opening it on YouTube.
     */
    private void loadVideos(Band band, FestivalBand festivalBand) {
        List<Video> videos = new ArrayList<>();
        // Festival band videos are used only when there is at least one; for example, 0 festival
        // band videos and 3 band videos shows the 3 band videos.
        if (festivalBand != null && festivalBand.videos.size() > 0) {
            videos.addAll(festivalBand.videos);
        } else if (band != null) {
            videos.addAll(band.videos);
        }

        LinearLayout container = (LinearLayout) findViewById(R.id.festival_band_videos);
        // loadContent runs again after the download, so old rows are removed first; otherwise each
        // pass would add them again.
        container.removeAllViews();
        findViewById(R.id.festival_band_videos_label).setVisibility(videos.size() > 0 ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        for (Video video : videos) {
            TextView row = (TextView) inflater.inflate(R.layout.festival_band_row, container, false);
            row.setText(video.getTitle());
            final String youtubeId = video.getYoutube_id();
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any app that handles this web link can open the video.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + youtubeId)));
                }
            });
            container.addView(row);
        }
    }

    /**
     * The band's average rating and the way to everyone's ratings of it.
     */
    private void loadRatings(final Band band) {
        TextView ratings = (TextView) findViewById(R.id.festival_band_ratings);
        // Without an average, the label shows no number but still opens the ratings list.
        if (band.getAverage_rating() != null) {
            ratings.setText(getString(R.string.festival_band_ratings_average, band.getAverage_rating()));
        } else {
            ratings.setText(R.string.festival_band_ratings);
        }
        final Long ratedBandId = band.getId();
        ratings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ArtistRatingsActivity.class);
                intent.putExtra("band_id", ratedBandId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * The band's current and upcoming festivals; opened from a festival, that festival is left
     * out.
     */
    private void loadFestivals(Band band, FestivalBand festivalBand) {
        // For example, opened from FestivalActivity with a festival band of festival 7, festival 7
        // is left out; from any other caller, or with no festival band, nothing is excluded.
        Long exceptFestivalId = festivalBand != null && "FestivalActivity".equals(caller) ? festivalBand.getFestival_id() : null;
        List<Festival> festivals = FestivalBandActivityUtils.filterFestivalsWithPastPerformances(band.getId(), exceptFestivalId, realm);

        LinearLayout container = (LinearLayout) findViewById(R.id.festival_band_festivals);
        // Cleared for the same reason as the video rows, because this section is also rebuilt on
        // each pass.
        container.removeAllViews();
        findViewById(R.id.festival_band_festivals_label).setVisibility(festivals.size() > 0 ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        for (Festival festival : festivals) {
            TextView row = (TextView) inflater.inflate(R.layout.festival_band_row, container, false);
            row.setText(festival.getName());
            final Long festivalId = festival.getId();
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FestivalActivity.class);
                    // Each row opens the festival by id in FestivalActivity.
                    intent.putExtra("festival_id", festivalId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
            container.addView(row);
        }
    }
}
