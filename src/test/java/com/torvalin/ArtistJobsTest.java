/*
 * Robolectric tests of the artist page, following an artist, rating a performance and listing an
 * artist's ratings, built on JobTestSupport's start, waitFor, logIn, goOffline and logged. Each
 * test opens a screen with extras made by intent, waits until its background load is done, then
 * clicks views and checks labels, toasts, started intents and the server's state. followsOnServer
 * and ratingsOnServer read the user's lists from the server, so the asserts confirm that the
 * change reached the server and not only the label. Deleting records straight on the server sets
 * up the stale-delete cases.
 */
package com.torvalin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.JSONUtils;
import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.RealmJSONUtils;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29-32: the artist page, follow, rate a performance, all ratings of an artist. */
public class ArtistJobsTest extends JobTestSupport {

    private Realm realm;

    @Before
    public void openRealm() {
        // Opened on the test thread; writes made by the screens become visible to it after
        // realm.refresh().
        realm = Realm.getDefaultInstance();
    }

    private FestivalBandActivity artistPage(Intent intent) throws Exception {
        final FestivalBandActivity page = start(FestivalBandActivity.class, intent);
        // The page hides festival_band_progress once its data is in, and views read earlier would
        // still be empty.
        waitFor(() -> page.findViewById(R.id.festival_band_progress).getVisibility() == View.GONE);
        return page;
    }

    private static Intent intent(String... extras) {
        Intent intent = new Intent();
        // Extras come as key/value pairs: only "caller" stays a String, and every other value must
        // parse as a long, so ("band_id","1") stores Long 1; an odd count throws on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i].equals("caller")) intent.putExtra("caller", extras[i + 1]);
            else intent.putExtra(extras[i], Long.parseLong(extras[i + 1]));
        }
        return intent;
    }


    private static String text(android.app.Activity screen, int id) {
        // Searches the whole window through the decor view, using the View overload.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String texts(ViewGroup rows) {
        StringBuilder all = new StringBuilder();
        // Every child must be a TextView, and each text ends with ';', so two rows give "a;b;" and
        // an empty group gives "".
        for (int i = 0; i < rows.getChildCount(); i++) all.append(((TextView) rows.getChildAt(i)).getText()).append(';');
        return all.toString();
    }

    private static String lastToast() {
        // Only the most recent toast is checked; earlier ones are ignored.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void artistPageDownloadsTheBandAndShowsItsDetails() throws Exception {
        FestivalBandActivity page = artistPage(intent("band_id", "1", "caller", "SearchActivity"));

        assertEquals("The Night Owls", text(page, R.id.festival_band_name));
        assertTrue(text(page, R.id.festival_band_bio).contains("Bristol"));
        assertEquals("Live at the harbour;", texts((ViewGroup) page.findViewById(R.id.festival_band_videos)));
        // festival 6 is over; the others come by first date
        assertEquals("Costa Brava Sound;Atlântico Live;Meseta Rock;", texts((ViewGroup) page.findViewById(R.id.festival_band_festivals)));
        // No performance_id extra is given, and the rate button is expected to be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.festival_band_rate).getVisibility());
    }

    @Test
    public void festivalBandPageIsLocalizedAndLeavesOutTheCallingFestival() throws Exception {
        assertTrue(RealmJSONUtils.parseRealmJSON("https://www.event-guide.example/festivals/4.json"));
        // A second show of lineup entry 422 on day 403, so the page should list two dates joined
        // by ", ".
        JSONObject secondShow = new JSONObject("{id: 443, festival_band_id: 422, day_id: 403, stage_id: 410, time: '2027-07-03T21:00:00Z'}");
        realm.executeTransaction(r -> Performance.addOrUpdatePerformance(secondShow, r));
        FestivalBandActivity page = artistPage(intent("festival_band_id", "422", "caller", "FestivalActivity"));

        assertEquals("High Tide", text(page, R.id.festival_band_name));
        assertEquals("2 Jul " + time(442) + ", 3 Jul " + time(443), text(page, R.id.festival_band_performance));
        assertEquals("Douro Beats;", texts((ViewGroup) page.findViewById(R.id.festival_band_festivals)));
        // upcoming: nothing to rate yet
        assertEquals(View.GONE, page.findViewById(R.id.festival_band_rate).getVisibility());
    }

    @Test
    public void followButtonFollowsAndUnfollowsOnTheServer() throws Exception {
        // Logs in as user 3 with that token for the follow requests.
        logIn(3, "token-carla");
        final FestivalBandActivity page = artistPage(intent("band_id", "10", "caller", "SearchActivity"));
        final TextView follow = page.findViewById(R.id.follow_button);
        assertEquals(page.getString(R.string.follow), follow.getText().toString());

        follow.performClick();
        waitFor(() -> follow.getText().toString().equals(page.getString(R.string.unfollow)));
        // Checks the server's list, not only the button label.
        assertTrue(followsOnServer(3).contains("\"band_id\":10"));

        follow.performClick();
        waitFor(() -> follow.getText().toString().equals(page.getString(R.string.follow)));
        assertFalse(followsOnServer(3).contains("\"band_id\":10"));

        // a follow the server no longer has is not reported as removed
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals(page.getString(R.string.unfollow)));
        // Deletes the follow on the server behind the page's back; getResponseCode makes the
        // request actually run.
        JSONUtils.sendRequest("https://www.eventhub.example/users/3/artists/10", "DELETE").getResponseCode();
        follow.performClick();
        waitFor(() -> logged("Delete failed"));
    }

    private static String followsOnServer(long userId) throws Exception {
        return JSONUtils.getJSONObjectFromURL("https://www.eventhub.example/users/" + userId + "/artists")
                .getJSONArray("artist_followings").toString();
    }

    @Test
    public void followButtonChecksLoginAndNetwork() throws Exception {
        // Not logged in, the tap toasts no_log_in.
        FestivalBandActivity page = artistPage(intent("band_id", "10", "caller", "SearchActivity"));
        page.findViewById(R.id.follow_button).performClick();
        assertEquals(page.getString(R.string.no_log_in), lastToast());

        goOffline();
        page.findViewById(R.id.follow_button).performClick();
        // Still logged out but offline, the toast is no_internet, so the network check comes
        // before the login check.
        assertEquals(page.getString(R.string.no_internet), lastToast());
    }

    @Test
    public void ratePerformanceThenRemoveTheRating() throws Exception {
        logIn(3, "token-carla");
        assertTrue(RealmJSONUtils.parseRealmJSON("https://www.event-guide.example/festivals/6.json"));
        // Opens performance 642 of festival 6 with UserActivity as caller; its rate button leads
        // to the rating form.
        FestivalBandActivity page = artistPage(intent("festival_band_id", "622", "performance_id", "642", "caller", "UserActivity"));

        page.findViewById(R.id.festival_band_rate).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreatePerformanceRatingActivity.class.getName(), next.getComponent().getClassName());

        final CreatePerformanceRatingActivity form = start(CreatePerformanceRatingActivity.class, next);
        ((RatingBar) form.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) form.findViewById(R.id.rating_review)).setText("  Loud and clear ");
        form.findViewById(R.id.rating_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.rating_created), lastToast());
        assertTrue(ratingsOnServer(3).contains("\"review\":\"Loud and clear\""));
        // The form wrote through another Realm instance, so the test's instance refreshes to see
        // the band's new average.
        realm.refresh();
        // A single rating of 4 is expected to give band 6 an average of 4.0.
        assertEquals(4.0, realm.where(Band.class).equalTo("id", 6L).findFirst().getAverage_rating(), 0.01);

        // opened again, the form shows my rating and removes it
        final CreatePerformanceRatingActivity again = start(CreatePerformanceRatingActivity.class, next);
        // Started with the same intent, the form loads the stored rating of 4.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rating_bar)).getRating(), 0.01);
        again.findViewById(R.id.rating_delete).performClick();
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.rating_deleted), lastToast());
        assertFalse(ratingsOnServer(3).contains("\"performance_id\":642"));

        // a rating the server no longer has is not reported as removed
        final CreatePerformanceRatingActivity rateAgain = start(CreatePerformanceRatingActivity.class, next);
        ((RatingBar) rateAgain.findViewById(R.id.rating_bar)).setRating(3);
        rateAgain.findViewById(R.id.rating_submit).performClick();
        waitFor(rateAgain::isFinishing);
        // Removes the new rating on the server, so the form's next delete targets a missing
        // record.
        JSONUtils.sendRequest("https://www.eventhub.example/users/3/performance-ratings/642", "DELETE").getResponseCode();
        final CreatePerformanceRatingActivity stale = start(CreatePerformanceRatingActivity.class, next);
        stale.findViewById(R.id.rating_delete).performClick();
        waitFor(() -> logged("Delete failed"));
        // A failed delete leaves the form open.
        assertFalse(stale.isFinishing());
    }

    private static String ratingsOnServer(long userId) throws Exception {
        return JSONUtils.getJSONObjectFromURL("https://www.eventhub.example/users/" + userId + "/performance-ratings.json")
                .getJSONArray("performance_ratings").toString();
    }

    @Test
    public void ratingFormChecksNetworkLoginAndRating() throws Exception {
        assertTrue(RealmJSONUtils.parseRealmJSON("https://www.event-guide.example/festivals/6.json"));
        FestivalBandActivity page = artistPage(intent("festival_band_id", "623", "performance_id", "643", "caller", "UserActivity"));
        page.findViewById(R.id.festival_band_rate).performClick();
        assertEquals(page.getString(R.string.no_log_in), lastToast());
        // A logged-out tap starts no rating screen.
        assertNull(shadowOf(page).getNextStartedActivity());

        CreatePerformanceRatingActivity form = start(CreatePerformanceRatingActivity.class, intent("performance_id", "643"));
        // The user has no rating for performance 643, so the delete button is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.rating_delete).getVisibility());
        form.findViewById(R.id.rating_submit).performClick();
        assertEquals(form.getString(R.string.no_log_in), lastToast());

        logIn(3, "token-carla");
        form.findViewById(R.id.rating_submit).performClick();
        // Logged in with no stars set, the rating_empty check fires before any network check.
        assertEquals(form.getString(R.string.rating_empty), lastToast());

        goOffline();
        ((RatingBar) form.findViewById(R.id.rating_bar)).setRating(3);
        form.findViewById(R.id.rating_submit).performClick();
        assertEquals(form.getString(R.string.no_internet), lastToast());
        // A refusal for lack of network leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void allRatingsOfAnArtistNewestFirst() throws Exception {
        FestivalBandActivity page = artistPage(intent("band_id", "1", "caller", "SearchActivity"));
        page.findViewById(R.id.festival_band_ratings).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArtistRatingsActivity.class.getName(), next.getComponent().getClassName());

        ArtistRatingsActivity ratings = start(ArtistRatingsActivity.class, next);
        ListView list = ratings.findViewById(R.id.artist_ratings_list);
        // Two ratings are expected, the newest first.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Ben Carter", text(newest, R.id.artist_rating_user_name));
        // The rating is shown as its decimal value, 3.5.
        assertEquals("3.5", text(newest, R.id.artist_rating_rating));
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("Ana García", text(older, R.id.artist_rating_user_name));
        assertEquals("Great closing set.", text(older, R.id.expandable_text));
        // reused for the newest rating, which has no review, the row shows none
        assertEquals("", text(list.getAdapter().getView(0, older, list), R.id.expandable_text));
    }

    private String time(long performanceId) {
        // Formats the stored time with the app's own DateUtils.getTime, so the expectation matches
        // the screen's format; it throws if the performance is not stored.
        return DateUtils.getTime(realm.where(Performance.class).equalTo("id", performanceId).findFirst().getTime());
    }
}
