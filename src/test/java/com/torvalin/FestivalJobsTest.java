/*
 * Robolectric tests for the festival screen: opening it from the list, the Info tab's days,
 * highlights and localized description, link buttons, the map with and without Play services,
 * Lineup ordering, the Artists grid, offline tabs, sharing and following. One Realm is opened
 * before each test and closed after it. Tests read stored festivals, days and performances through
 * it and edit them inside transactions, undoing each edit in a finally block so later tests start
 * from the downloaded data. open(id) first makes sure the catalogue is stored by running the main
 * screen, then starts FestivalActivity and waits for its load to finish. The "festival_cache"
 * preferences hold a per-festival numeric value that marks the last download.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalEdition;
import com.dradavio.library.Realm.Language;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.Stage;
import com.dradavio.library.Realm.UserFestival;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torvalin.Utils.CustomMapView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-18: the festival screen, its Info, Lineup and Artists tabs, links, map, share and follow button. */
public class FestivalJobsTest extends JobTestSupport {

    /** Play services present, which Robolectric's device lacks. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Objects read through this instance stay live, so later tests see any change to them, and
     * they may be changed only inside its transactions.
     */
    private Realm realm;

    @Before
    public void openRealm() {
        realm = Realm.getDefaultInstance();
    }

    @After
    public void closeRealm() {
        // Balances the getDefaultInstance call made before each test.
        realm.close();
    }

    @Test
    public void openFromListDownloadsTheFestivalThenOnlyItsChanges() throws Exception {
        MainFestivalsActivity main = start(MainFestivalsActivity.class, new Intent());
        final ListView list = main.findViewById(R.id.festivals_list);
        // The catalogue arrives asynchronously, and position stays -1 until a row shows festival
        // 1.
        waitFor(() -> position(list, "1") >= 0);
        int position = position(list, "1");
        // A freshly built row view is passed as the clicked view; the list's listener then starts
        // FestivalActivity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();

        FestivalActivity festival = open(intent);
        // The cache value after the first download, compared with the second one below.
        String firstDownload = cached(1);
        assertTrue(festival.findViewById(R.id.lineup_tab).hasOnClickListeners());
        assertTrue(festival.findViewById(R.id.bands_tab).hasOnClickListeners());
        // Festival 1's download stores six performances.
        assertEquals(6, realm.where(Performance.class).equalTo("festivalBand.festival_id", 1L).findAll().size());

        // the second visit asks only for what changed since the first, so a local edit stays
        setCity(1, "Girona");
        // The finally block puts the city back so other tests read the downloaded value.
        try {
            open(intent);
            // The values are parsed as numbers, so a later download must store a larger one.
            assertTrue(Long.parseLong(cached(1)) > Long.parseLong(firstDownload));
            // The changes-only download did not overwrite the local city.
            assertEquals("Girona", festival(1).getCity());
        } finally {
            setCity(1, "Barcelona");
        }
    }

    @Test
    @Config(qualifiers = "es")
    public void infoTabShowsDaysPlaceHighlightsAndLocalDescription() throws Exception {
        View info = open(1).findViewById(R.id.container);
        // Under the "es" qualifier, the first and last day numbers are followed by the localized
        // month.
        assertTrue(text(info, R.id.days).startsWith("17 - 19 "));
        assertEquals("Barcelona, Spain", text(info, R.id.location));
        assertEquals("Tres días de música junto al Mediterráneo.", text(info, R.id.expandable_text));

        ViewGroup slider = info.findViewById(R.id.info_slider);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < slider.getChildCount(); i++) {
            // The slider's children are read in order, so the assertion also checks the highlight
            // order.
            names.add(text(slider.getChildAt(i), R.id.show_name));
        }
        assertEquals(Arrays.asList("The Night Owls", "Luna Roja", "Static Harbour", "Paper Lanterns", "Los Relámpagos"), names);
        View first = slider.getChildAt(0);
        assertEquals("18", text(first, R.id.day_month));
        assertEquals("Main Stage", text(first, R.id.stage));

        first.performClick();
        FestivalActivity festival = (FestivalActivity) info.getContext();
        // The first highlight opens band 121 with FestivalActivity as caller.
        assertOpensArtist(festival, 121);

        // no description in the device language: the first one
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        // The default locale is global to the JVM, so finally restores it for later tests.
        try {
            // Tapping Info rebuilds the tab, so the description is chosen again under the new
            // locale; idling runs that rebuild.
            festival.findViewById(R.id.info_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Three days of music by the Mediterranean.", text(festival.findViewById(R.id.container), R.id.expandable_text));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void linkButtonsOpenTheirPagesAndTicketsAreLogged() throws Exception {
        FestivalActivity festival = open(1);
        assertViews(festival, R.id.site, "https://www.costabravasound.example");
        assertViews(festival, R.id.info_facebook_container, "https://www.facebook.com/costabravasound");
        assertViews(festival, R.id.info_instagram_container, "https://www.instagram.com/costabravasound");
        assertViews(festival, R.id.info_twitter_container, "https://twitter.com/costabravasound");
        assertViews(festival, R.id.buy_button, "https://tickets.costabravasound.example");
        // The regex needs item_id=1 followed by a space or the end, so item_id=10 would not match.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.matches("ecommerce_purchase .*item_id=1( .*|$)"));
    }

    @Test
    public void emptyLinksAreHiddenSiteAndTicketUrlsGetASchemeAndFacebookOpensItsApp() throws Exception {
        FestivalActivity festival = open(1);
        Festival f = festival(1);
        // The original values are kept so the finally block can restore them.
        String website = f.getWebsite(), twitter = f.getTwitter_username(), ticket = f.getTicket_url();
        realm.executeTransaction(r -> {
            f.setWebsite("");
            f.setTwitter_username(null);
            // A ticket address without a scheme.
            f.setTicket_url("tickets.example/cbs");
        });
        try {
            PackageInfo facebookApp = new PackageInfo();
            facebookApp.packageName = "com.facebook.katana";
            facebookApp.versionCode = 3002850;
            // With a package under this name installed, the Facebook button builds an app link
            // instead of a web address.
            shadowOf(context.getPackageManager()).installPackage(facebookApp);
            // Reopening Info redraws the buttons from the edited festival.
            festival.findViewById(R.id.info_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // An empty website hides its button, and a null Twitter name hides its container.
            assertEquals(View.GONE, festival.findViewById(R.id.site).getVisibility());
            assertEquals(View.GONE, festival.findViewById(R.id.info_twitter_container).getVisibility());
            assertViews(festival, R.id.buy_button, "http://tickets.example/cbs");
            assertViews(festival, R.id.info_facebook_container, "fb://facewebmodal/f?href=https://www.facebook.com/costabravasound");

            realm.executeTransaction(r -> f.setWebsite("www.costabravasound.example"));
            festival.findViewById(R.id.info_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertViews(festival, R.id.site, "http://www.costabravasound.example");
        } finally {
            realm.executeTransaction(r -> {
                f.setWebsite(website);
                f.setTwitter_username(twitter);
                f.setTicket_url(ticket);
            });
        }
    }

    @Test
    public void mapIsStaticWithoutPlayServicesAndHiddenOffline() throws Exception {
        FestivalActivity festival = open(1);
        // Robolectric has no Play services, so the static map is shown and the interactive one
        // stays hidden.
        assertEquals(View.VISIBLE, festival.findViewById(R.id.static_map_container).getVisibility());
        assertEquals(View.GONE, festival.findViewById(R.id.map_container).getVisibility());

        goOffline();
        festival.findViewById(R.id.info_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the rebuilt Info tab hides both maps.
        assertEquals(View.GONE, festival.findViewById(R.id.static_map_container).getVisibility());
        assertEquals(View.GONE, festival.findViewById(R.id.map_container).getVisibility());
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void mapMarksEachStageWithinBoundsOrTheCityAlone() throws Exception {
        FestivalActivity festival = open(1);
        assertEquals(View.VISIBLE, festival.findViewById(R.id.map_container).getVisibility());
        // loadedMap waits until the map holds markers.
        GoogleMap map = loadedMap(festival);
        assertEquals(Arrays.asList("MAIN_STAGE", "Pinewood Stage"), titles(map));
        LatLng centre = map.getCameraPosition().target;
        // The camera is centred between the two stages: (41.386 + 41.3855) / 2 = 41.38575, checked
        // to within 0.001.
        assertEquals((41.386 + 41.3855) / 2, centre.latitude, 1e-3);
        assertEquals((2.19 + 2.1915) / 2, centre.longitude, 1e-3);

        // gestures start locked; the nav button unlocks them
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());
        festival.findViewById(R.id.map_nav_button_container).performClick();
        assertTrue(map.getUiSettings().isScrollGesturesEnabled());

        // one stage: the city is marked and centred at zoom 12
        map = loadedMap(open(6));
        // Festival 6 has one stage, so a second marker carries the city name.
        assertEquals(Arrays.asList("MAIN_STAGE", "London"), titles(map));
        assertEquals(51.5072, map.getCameraPosition().target.latitude, 1e-6);
        // A zoom of exactly 12 is required.
        assertEquals(12f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void lineupShowsADayPerTabAndItsStagesByPopularity() throws Exception {
        FestivalActivity festival = open(1);
        festival.findViewById(R.id.lineup_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout days = festival.findViewById(R.id.daysList);
        // Festival 1 has three days, one tab each.
        assertEquals(3, days.getChildCount());
        ListView firstDay = dayList(festival, 101);
        // Stage headers alternate with their bands; time(id) builds each expected time from the
        // stored performance.
        assertEquals(Arrays.asList("Main Stage", "Luna Roja " + time(142), "Pinewood Stage", "Static Harbour " + time(143)), rows(firstDay));

        View lunaRoja = firstDay.getAdapter().getView(1, null, firstDay);
        // Row 1 is Luna Roja, whose click opens band 122.
        firstDay.performItemClick(lunaRoja, 1, 1);
        assertOpensArtist(festival, 122);

        // another festival's lineup opened meanwhile leaves this one's pages as they were
        open(4).findViewById(R.id.lineup_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first festival's third day tab, tapped after festival 4's lineup was opened.
        days.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An untimed performance shows "--:--".
        assertEquals(Arrays.asList("Main Stage", "Los Relámpagos " + time(145), "Pinewood Stage", "Cobalt Choir --:--"),
                rows(dayList(festival, 103)));

        // back from the Info tab, the pages show again
        festival.findViewById(R.id.info_tab).performClick();
        festival.findViewById(R.id.lineup_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The day page is visible again after leaving Info.
        assertTrue(dayList(festival, 101).isShown());
    }

    @Test
    public void aFailedFirstDownloadStillOpensTheTabsOnWhatIsStored() throws Exception {
        // Runs first so the main screen's first-run wipe happens before festival 99 is added.
        catalogue(1);
        // a festival stored here that the server does not know
        JSONObject edition = new JSONObject("{id: 99, festival_id: 99, year: 2027}");
        JSONObject gone = new JSONObject("{id: 99, country_id: 1, name: 'Gone', city: 'Girona', first_date: '2027-06-17'}");
        realm.executeTransaction(r -> {
            r.createOrUpdateObjectFromJson(FestivalEdition.class, edition);
            Festival.addOrUpdateFestival(gone, r);
        });
        // The server does not know festival 99, so its download fails, yet both tabs still get
        // click listeners.
        FestivalActivity festival = open(intent(99));
        assertTrue(festival.findViewById(R.id.lineup_tab).hasOnClickListeners());
        assertTrue(festival.findViewById(R.id.bands_tab).hasOnClickListeners());
    }

    @Test
    public void lineupPutsNightThenUntimedByPopularityThenStagelessAndOpensOnToday() throws Exception {
        open(1);
        Day thursday = realm.where(Day.class).equalTo("id", 101L).findFirst();
        Day friday = realm.where(Day.class).equalTo("id", 102L).findFirst();
        Stage pinewood = realm.where(Stage.class).equalTo("id", 111L).findFirst();
        // The original dates are saved for restoring in finally.
        Date thuDate = thursday.getDate(), friDate = friday.getDate();
        // before the day's opening on its own date: after midnight, so after the evening
        String night = iso(new Date(friday.getOpening_time().getTime() - 16 * 3600_000L));
        // Adds to Friday: a night slot on Pinewood, two untimed Pinewood slots, and one with no
        // stage.
        addPerformances("{id:9001,festival_band_id:125,day_id:102,stage_id:111,time:'" + night + "'}",
                "{id:9002,festival_band_id:126,day_id:102,stage_id:111}",
                "{id:9003,festival_band_id:122,day_id:102,stage_id:111}",
                "{id:9004,festival_band_id:121,day_id:102}");
        realm.executeTransaction(r -> {
            // Thursday becomes yesterday and Friday today, so the pager must open on page 1.
            thursday.setDate(new Date(System.currentTimeMillis() - 86_400_000L));
            friday.setDate(new Date());
            // Raising Pinewood to 150 puts it above Main Stage; finally sets it back to 50.
            pinewood.setPopularity(150);
        });
        try {
            // the second visit's download brings only changes, so the local ones stay
            FestivalActivity festival = open(intent(1));
            festival.findViewById(R.id.lineup_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewPager) festival.findViewById(R.id.pager)).getCurrentItem());
            // Pinewood rows are ordered as the evening slot, then the night slot, then untimed
            // bands by popularity; Main Stage follows, and the stageless performance comes last
            // under its own header.
            assertEquals(Arrays.asList("Pinewood Stage", "Paper Lanterns " + time(144), "Los Relámpagos " + time(9001), "Luna Roja --:--",
                    "Cobalt Choir --:--", "Main Stage", "The Night Owls " + time(141), "No Stage Assigned", "The Night Owls --:--"),
                    rows(dayList(festival, 102)));
        } finally {
            realm.executeTransaction(r -> {
                // The id range 9001 to 9004 removes exactly the added performances.
                realm.where(Performance.class).greaterThan("id", 9000L).lessThan("id", 9005L).findAll().deleteAllFromRealm();
                thursday.setDate(thuDate);
                friday.setDate(friDate);
                pinewood.setPopularity(50);
            });
        }
    }

    @Test
    public void artistsGridListsBandsByPopularityWithDateAndStage() throws Exception {
        FestivalActivity festival = open(4);
        // the download kept languages and descriptions apart from performances and languages
        assertNull(realm.where(Performance.class).equalTo("id", 1L).findFirst());
        // Three languages are stored after festival 4's download.
        assertEquals(3, realm.where(Language.class).findAll().size());
        festival.findViewById(R.id.bands_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = festival.findViewById(R.id.shows_grid);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built through the adapter so names are read in grid order.
            cells.add(text(grid.getAdapter().getView(i, null, grid), R.id.name));
        }
        assertEquals(Arrays.asList("The Night Owls", "Paper Lanterns", "Maré Alta", "Cobalt Choir"), cells);
        View first = grid.getAdapter().getView(0, null, grid);
        // The date shows the abbreviated month and the day.
        assertEquals("Jul 1", text(first, R.id.date));
        assertEquals("Main Stage", text(first, R.id.stage));

        grid.performItemClick(first, 0, 0);
        assertOpensArtist(festival, 421);
    }

    @Test
    public void offlineTheTabsOpenOnWhatIsStoredAndShowTheirEmptyViews() throws Exception {
        open(6);
        realm.executeTransaction(r -> {
            // With festival 6's bands and performances deleted, the offline tabs have nothing to
            // show.
            realm.where(Performance.class).equalTo("festivalBand.festival_id", 6L).findAll().deleteAllFromRealm();
            realm.where(FestivalBand.class).equalTo("festival_id", 6L).findAll().deleteAllFromRealm();
        });
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so finally can restore it.
        NetworkInfo online = network.getActiveNetworkInfo();
        goOffline();
        try {
            // Started directly rather than through open(), which waits for a load that an offline
            // start may never finish.
            FestivalActivity festival = start(FestivalActivity.class, intent(6));
            festival.findViewById(R.id.lineup_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, festival.findViewById(R.id.no_lineup).getVisibility());
            festival.findViewById(R.id.bands_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, festival.findViewById(R.id.no_bands).getVisibility());
        } finally {
            // a full download brings them back
            shadowOf(network).setActiveNetworkInfo(online);
            // Clearing the cache makes the next open perform a full download, which restores the
            // deleted rows.
            context.getSharedPreferences("festival_cache", 0).edit().clear().commit();
            open(6);
        }
    }

    @Test
    public void shareSendsTheFestivalLinkThroughAChooser() throws Exception {
        FestivalActivity festival = open(1);
        festival.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(festival).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A chooser titled "Share" wraps a SEND intent whose text is the festival's link.
        assertEquals("https://www.event-guide.example/festivals/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followThenUnfollowTheFestival() throws Exception {
        catalogue(1);
        // logIn is inherited and stores user 3 as logged in.
        logIn(3, "token-carla");
        FestivalActivity festival = open(intent(1));
        final TextView button = festival.findViewById(R.id.user_festival_button);
        assertEquals("Follow", button.getText().toString());

        button.performClick();
        // The follow request is asynchronous, so the test waits for the label to change.
        waitFor(() -> "Unfollow".equals(button.getText().toString()));
        // Following stores exactly one UserFestival row for user 3 and festival 1.
        assertEquals(1, follows(3, 1));

        // back to the Info tab from the Lineup tab: its new button is redrawn too
        festival.findViewById(R.id.lineup_tab).performClick();
        festival.findViewById(R.id.info_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because the Info tab was rebuilt with a new button view.
        final TextView again = festival.findViewById(R.id.user_festival_button);
        assertEquals("Unfollow", again.getText().toString());
        again.performClick();
        waitFor(() -> "Follow".equals(again.getText().toString()));
        // Unfollowing removes the row.
        assertEquals(0, follows(3, 1));
    }

    @Test
    public void followNeedsALoggedInUserAndTheNetwork() throws Exception {
        FestivalActivity festival = open(1);
        View button = festival.findViewById(R.id.user_festival_button);
        button.performClick();
        // Without a logged-in user, a toast is shown instead of a request.
        assertEquals("You need to log in first.", ShadowToast.getTextOfLatestToast());

        goOffline();
        button.performClick();
        // With a user check failing first or not, the offline tap shows the connection toast.
        assertEquals("No Internet connection.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** Opens the festival screen by its Intent, once the main screen's download holds the festival. */
    private FestivalActivity open(long festivalId) throws Exception {
        // The catalogue is made sure of first, so the festival is stored before its screen opens.
        catalogue(festivalId);
        return open(intent(festivalId));
    }

    /** The main screen's first run wipes the database and downloads the catalogue. */
    private void catalogue(long festivalId) throws Exception {
        // The main screen runs only if the festival is missing; the wait ends when its tasks are
        // done and its loader is hidden.
        if (festival(festivalId) == null) {
            MainFestivalsActivity main = start(MainFestivalsActivity.class, new Intent());
            waitFor(() -> main.tasks.isEmpty() && main.findViewById(R.id.loader).getVisibility() == View.GONE);
        }
    }

    private FestivalActivity open(Intent intent) throws Exception {
        final FestivalActivity festival = start(FestivalActivity.class, intent);
        // Polls until the activity's festival load has finished.
        waitFor(() -> !festival.isLoadingFestivalInfo);
        return festival;
    }

    private Intent intent(long festivalId) {
        // The id goes in as a long extra.
        return new Intent(context, FestivalActivity.class).putExtra("festival_id", festivalId);
    }

    private Festival festival(long id) {
        return realm.where(Festival.class).equalTo("id", id).findFirst();
    }

    private String cached(long festivalId) {
        // The key is the festival id as a string; null means that festival was never downloaded.
        return context.getSharedPreferences("festival_cache", 0).getString(String.valueOf(festivalId), null);
    }

    private void setCity(long festivalId, String city) {
        realm.executeTransaction(r -> festival(festivalId).setCity(city));
    }

    private int follows(long userId, long festivalId) {
        return realm.where(UserFestival.class).equalTo("user_id", userId).equalTo("festival_id", festivalId).findAll().size();
    }

    private void addPerformances(String... json) throws Exception {
        // All performances go into a single transaction.
        realm.beginTransaction();
        for (String performance : json) {
            Performance.addOrUpdatePerformance(new JSONObject(performance), realm);
        }
        realm.commitTransaction();
    }

    private String time(long performanceId) {
        // Formats the stored performance time the same way for each expected row.
        return DateUtils.getTime(realm.where(Performance.class).equalTo("id", performanceId).findFirst().getTime());
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // UTC with a literal 'Z', so the string describes the same instant in any default time
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** The ListView of the lineup page showing the day. */
    private static ListView dayList(FestivalActivity festival, long dayId) {
        // Each top-level fragment's child fragments are searched, because the day pages are nested
        // inside the lineup fragment.
        for (android.support.v4.app.Fragment lineup : festival.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : lineup.getChildFragmentManager().getFragments()) {
                if (f instanceof LineupFragment.DayFragment && ((LineupFragment.DayFragment) f).day.getId() == dayId) {
                    return ((LineupFragment.DayFragment) f).dayBands;
                }
            }
        }
        // Throws rather than returning null, so a missing page fails with the day id named.
        throw new AssertionError("no page for day " + dayId);
    }

    /** Each lineup row as the user reads it: stage headers, then "band time". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView time = row.findViewById(R.id.time);
            // A row without a time view is a stage header and is read by its stage name.
            rows.add(time == null ? text(row, R.id.stage_name) : text(row, R.id.show_name) + " " + time.getText());
        }
        return rows;
    }

    /** The list position whose row carries the festival id, or -1. */
    private static int position(ListView list, String festivalId) {
        Adapter adapter = list.getAdapter();
        // A null adapter makes the loop end at once, giving -1 before the list is filled.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView id = adapter.getView(i, null, list).findViewById(R.id.festival_id);
            if (id != null && id.getText().toString().equals(festivalId)) {
                return i;
            }
        }
        return -1;
    }

    private static GoogleMap loadedMap(FestivalActivity festival) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((CustomMapView) festival.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Up to 100 rounds of idling and 20 ms sleeps, about 2 seconds; the map is returned after
        // that even if it has no markers.
        for (int i = 0; i < 100 && (map[0] == null || map[0].getMarkers().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }


    /** Clicks the view and checks the page it opens. */
    private static void assertViews(Activity activity, int id, String url) {
        activity.findViewById(id).performClick();
        // The click must have started a VIEW intent whose data is exactly the expected address.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    private static void assertOpensArtist(Activity activity, long festivalBandId) {
        // Checks that the next started activity is the band screen for that band id, with
        // "FestivalActivity" as caller.
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals(FestivalBandActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(festivalBandId, artist.getLongExtra("festival_band_id", 0));
        assertEquals("FestivalActivity", artist.getStringExtra("caller"));
    }
}
