/*
 * Exercises the search screen: typing sends queries to the server and fills a festivals tab and an
 * artists tab, offline queries search stored data, an empty field shows a popular list, and
 * clicking results opens festival or artist screens. A default uncaught-exception handler collects
 * what background threads throw during each test and is removed afterwards; the offline test
 * asserts nothing was thrown. openSearch clears the static fragment fields so tab, results and
 * header read the fragments made for this test, and click returns the activity a row click
 * started.
 */
package com.torvalin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: searching festivals and artists. */
public class SearchJobsTest extends JobTestSupport {

    private SearchActivity search;
    /**
     * A field because the waitFor lambda assigns it, which a local variable could not be.
     */
    private Intent next;
    /** What the app's background threads threw: on a device each one ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void catchCrashes() {
        // Replaced before each test so a crash is recorded instead of lost on another thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    /** Opens the search screen as in a freshly started app, before its tabs hold any fragment. */
    private void openSearch() {
        // Static fields outlive a test; nulled here, tab() returns null until the pager makes this
        // screen's fragments.
        SearchActivity.festivalsFrag = null;
        SearchActivity.artistsFrag = null;
        search = start(SearchActivity.class, new Intent(context, SearchActivity.class));
    }

    /** Types the text one key at a time, as a keyboard does. */
    private void type(String text) {
        EditText input = search.findViewById(R.id.search_input);
        for (char c : text.toCharArray()) {
            // Appending per character fires the input's text change once per key, unlike a single
            // setText.
            input.append(String.valueOf(c));
        }
    }

    @After
    public void stopCatching() {
        // Clearing the handler stops collecting failures after this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The festivals (0) or artists (1) tab's page, null before the pager has made it. */
    private View tab(int tab) {
        SearchActivity.SearchFragment fragment = tab == 0 ? SearchActivity.festivalsFrag : SearchActivity.artistsFrag;
        return fragment == null ? null : fragment.getView();
    }

    private ListView results(int tab) {
        // Throws if the tab has no fragment yet; call only after header shows a count.
        return tab(tab).findViewById(R.id.search_list);
    }

    private String header(int tab) {
        // Returns "" before the fragment exists, so waitFor conditions stay false rather than
        // throwing.
        return tab(tab) == null ? "" : ((TextView) tab(tab).findViewById(R.id.search_list_header)).getText().toString();
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    private Intent click(ListView list, int position) {
        // Uses the laid-out child when there is one, otherwise a row built by the adapter.
        View row = list.getChildAt(position) != null ? list.getChildAt(position) : list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // Null when the click started nothing, as for a festival still being downloaded.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void typingSearchesFestivalsAndArtistsOnTheServer() throws Exception {
        openSearch();
        type("ro");
        // "ro" matches 2 festivals and 2 artists on the server.
        waitFor(() -> header(0).equals("2 Festivals Found") && header(1).equals("2 Artists Found"));
        assertEquals(View.GONE, search.findViewById(R.id.most_popular_search_container).getVisibility());
        assertEquals("Meseta Rock", title(results(0), 0));
        assertEquals("Douro Beats", title(results(0), 1));
        assertEquals("Luna Roja", title(results(1), 0));

        // pasted into the emptied field, a query shows its results too
        search.findViewById(R.id.search_erase).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.most_popular_search_container).getVisibility());
        ((EditText) search.findViewById(R.id.search_input)).setText("ro");
        assertEquals(View.GONE, search.findViewById(R.id.most_popular_search_container).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void offlineTheStoredFestivalsAndArtistsAreSearchedIgnoringCase() throws Exception {
        // Only festival 2 is stored, so offline search can find just its festival and artists.
        download(2);
        goOffline();
        openSearch();
        // Mixed case checks that matching ignores case.
        type("iRON");
        waitFor(() -> "1 Artists Found".equals(header(1)) && "0 Festivals Found".equals(header(0)));
        assertEquals("Iron Meadow", title(results(1), 0));
        search.findViewById(R.id.search_erase).performClick();
        type("mESETA");
        waitFor(() -> "1 Festivals Found".equals(header(0)) && "0 Artists Found".equals(header(1)));
        assertEquals("Meseta Rock", title(results(0), 0));
        // No background thread may have thrown during offline search.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void thePopularListShowsUpcomingFestivalsBeforeAnyQueryAndOpensThem() throws Exception {
        download(1);
        download(3);
        download(5);
        openSearch();
        ListView popular = search.findViewById(R.id.most_popular_search_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popular.getAdapter().getCount(); i++) {
            titles.add(title(popular, i));
        }
        // Costa Brava Sound (festival 1) must come before Douro Beats, and Playa Norte Fest must
        // be left out.
        assertTrue(titles.indexOf("Costa Brava Sound") >= 0 && titles.indexOf("Costa Brava Sound") < titles.indexOf("Douro Beats"));
        assertFalse(titles.contains("Playa Norte Fest"));
        // Erasing after a query brings the popular list back and hides the pager.
        type("x");
        search.findViewById(R.id.search_erase).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.most_popular_search_container).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.pager).getVisibility());
        assertEquals(1L, click(popular, titles.indexOf("Costa Brava Sound")).getLongExtra("festival_id", 0));
    }

    @Test
    public void aFestivalResultIsDownloadedThenOpened() throws Exception {
        openSearch();
        type("ro");
        waitFor(() -> header(0).equals("2 Festivals Found"));
        // Douro Beats is not stored: the click starts nothing at once and the festival opens once
        // downloaded.
        assertNull(click(results(0), 1));
        waitFor(() -> (next = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(5L, next.getLongExtra("festival_id", 0));
        FestivalActivity festival = start(FestivalActivity.class, next);
        assertEquals("Douro Beats", ((TextView) festival.findViewById(R.id.action_title)).getText().toString());
        // Now stored, the same click opens festival 5 straight away.
        assertEquals(5L, click(results(0), 1).getLongExtra("festival_id", 0));
        goOffline();
        // Offline, the unstored Meseta Rock cannot be downloaded, so only a toast appears.
        assertNull(click(results(0), 0));
        assertEquals("You need an Internet Connection to access this data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArtistResultOpensTheArtistPage() throws Exception {
        openSearch();
        type("luna");
        waitFor(() -> header(1).equals("1 Artists Found"));
        Intent intent = click(results(1), 0);
        assertEquals(2L, intent.getLongExtra("band_id", 0));
        // The artist screen is told it was opened from search.
        assertEquals("SearchActivity", intent.getStringExtra("caller"));
        FestivalBandActivity artist = start(FestivalBandActivity.class, intent);
        assertEquals("Luna Roja", ((TextView) artist.findViewById(R.id.festival_band_name)).getText().toString());
    }
}
