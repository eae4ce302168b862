/*
 * Drives the festival-list flow from launch: the splash screen's choice between onboarding and the
 * list, onboarding's skip, the first-run build for the SIM country, what each row shows,
 * pull-to-refresh, the sort tabs, the drawer's country and most-popular choices, rebuilds and the
 * offline first run. Every test runs on a fresh device whose SIM country the @Before method sets
 * to es. Most tests start MainFestivalsActivity and wait, through idle, until its task list is
 * empty and its loader hidden before reading rows. Rows are read by building each adapter view and
 * joining its text fields, so expectations are plain strings, while stored choices are checked in
 * the "preferences" and "country_cache" SharedPreferences.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradavio.library.Realm.Country;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.FestivalBand;
import com.torvalin.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: the start, onboarding's skip, the first-run build, the festival list, refresh, sort, the
 * drawer, the rebuild and the offline exit, from the screens' own Intents and clicks.
 */
public class MainFestivalsJobsTest extends JobTestSupport {

    /**
     * The festival names expected for Spain and for the most-popular list, in the list's default
     * order.
     */
    private static final List<String> SPAIN = Arrays.asList("Costa Brava Sound", "Meseta Rock");
    private static final List<String> MOST_POPULAR = Arrays.asList("Costa Brava Sound", "Atlântico Live", "Meseta Rock");

    @Before
    public void freshDevice() {
        // JUnit runs the superclass's @Before first, so context is already set when sim looks up
        // the TelephonyManager.
        sim("es");
    }

    private void sim(String iso) {
        // The app picks its first-run country from this ISO code; es leads to Spain in these
        // tests, gb to the most-popular fallback.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    private static Intent next(Activity activity) {
        // Takes the Intent off the activity's queue, so a second call returns the next one or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list as a first launch leaves it, once the build and its syncs are over. */
    private MainFestivalsActivity built() throws Exception {
        // An empty Intent carries no festival_id, as a plain launch would.
        MainFestivalsActivity main = start(MainFestivalsActivity.class, new Intent());
        idle(main);
        return main;
    }

    private void idle(MainFestivalsActivity main) throws Exception {
        // The list counts as settled only once the screen's task list is empty and its loader is
        // hidden; waitFor fails if that never happens.
        waitFor(() -> main.tasks.isEmpty() && main.findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    /** Each row as name | City, Country | dates | top bands, through the screen's own adapter. */
    private static List<String> rows(MainFestivalsActivity main) {
        ListView list = main.findViewById(R.id.festivals_list);
        // A hidden list yields no rows, so an empty state reads as an empty list even when an
        // adapter is set.
        ListAdapter adapter = list.getVisibility() == View.VISIBLE ? list.getAdapter() : null;
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built without a recycled view, so it reflects only its own position.
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.name) + " | " + text(row, R.id.city) + " | " + text(row, R.id.date) + " | " + text(row, R.id.highlights));
        }
        return rows;
    }

    private static List<String> names(MainFestivalsActivity main) {
        List<String> names = new ArrayList<>();
        // The name is everything before the first " |", as rows joins the fields with that
        // separator.
        for (String row : rows(main)) names.add(row.substring(0, row.indexOf(" |")));
        return names;
    }


    private static CheckBox country(MainFestivalsActivity main, String name) {
        // Country checkboxes are found by their tag, which is the country's name.
        return main.findViewById(R.id.countries_filter).findViewWithTag(name);
    }

    private void choose(MainFestivalsActivity main, String name) throws Exception {
        country(main, name).performClick();
        // The checkbox is looked up afresh on each check rather than kept, so the wait reads
        // whichever view carries the tag at that moment.
        waitFor(() -> country(main, name).getVisibility() == View.VISIBLE);
    }

    /**
     * A finger drags the list's top down and lets go. The layout's spinner animation ends through
     * View.onAnimationEnd, which only a draw pass calls: Robolectric draws nothing, so the test calls it.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 5, moves to 50 and then 600, and lifts at 600; the long drag
        // is meant to pass the layout's refresh trigger so that release starts a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 600, 0));
        // onAnimationEnd is not public, so reflection makes it callable; it is then invoked on the
        // layout's child at index 1.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(swipe.getChildAt(1));
    }

    private long countryCache(String name) {
        // Values are stored per country name as Strings holding a number; a country never cached
        // reads as 0, so any stored value compares greater.
        return Long.parseLong(context.getSharedPreferences("country_cache", Context.MODE_PRIVATE).getString(name, "0"));
    }

    // job 1
    @Test
    public void launchGoesToOnboardingFirstThenToTheListWithTheNotificationsFestival() {
        // With first_run unset, the splash screen goes to onboarding.
        assertEquals(OnBoardingActivity.class.getName(), next(start(SplashActivity.class, new Intent())).getComponent().getClassName());

        // Once first_run is "false", the festival_id extra reaches the list unchanged, still as a
        // String.
        Utils.changePreferences(context, "first_run", "false");
        Intent started = next(start(SplashActivity.class, new Intent().putExtra("festival_id", "4")));
        assertEquals(MainFestivalsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("festival_id"));
    }

    @Test
    public void aFacebookProfileSkipsOnboarding() throws Exception {
        // A Facebook profile skips onboarding even though first_run was never set.
        logIn(1, "token-ana");
        Intent started = next(start(SplashActivity.class, new Intent()));
        assertEquals(MainFestivalsActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("festival_id"));
    }

    // job 2
    @Test
    public void onboardingSkipOpensTheFestivalList() {
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, new Intent());
        // the email panel leads back to the Facebook one
        onboarding.findViewById(R.id.sign_up_with_email_option).performClick();
        onboarding.findViewById(R.id.sign_up_with_facebook_option).performClick();
        // Advances the main looper by one second, so anything the panel switch posted with a delay
        // up to that has run before visibilities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.sign_up_facebook_container).getVisibility());
        assertEquals(View.GONE, onboarding.findViewById(R.id.sign_up_email_container).getVisibility());

        onboarding.findViewById(R.id.skip_login_option).performClick();
        assertEquals(MainFestivalsActivity.class.getName(), next(onboarding).getComponent().getClassName());
        // The skip also finishes onboarding rather than leaving it below the list.
        assertTrue(onboarding.isFinishing());
    }

    // job 3
    @Test
    public void firstRunBuildsTheSimCountrysUpcomingFestivals() throws Exception {
        MainFestivalsActivity main = start(MainFestivalsActivity.class, new Intent());
        // Read before idling: the loader's hint shows the build text, which tells the first-run
        // path was taken.
        assertEquals(main.getString(R.string.build_string), text(main.findViewById(R.id.loader), R.id.hint));
        idle(main);
        assertEquals(SPAIN, names(main));
        // The build stores first_run as "false" and the SIM's country as the option, and ticks it
        // in the drawer.
        assertEquals("false", Utils.getPreference(context, "first_run"));
        assertEquals("Spain", Utils.getPreference(context, "country_option"));
        assertTrue(country(main, "Spain").isChecked());

        // set up with countries but no stored option, the drawer ticks the SIM's country it stores
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().remove("country_option").commit();
        // setupDrawerMenu is called directly on the test thread, so its result can be checked at
        // once.
        main.menuDrawerUtils.setupDrawerMenu();
        assertTrue(country(main, "Spain").isChecked());
        // with no option stored, the most popular can still be chosen
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().remove("country_option").commit();
        // Choosing most popular starts background work, hence idle before the preference is read.
        main.findViewById(R.id.most_popular_checkbox).performClick();
        idle(main);
        assertEquals("most_popular", Utils.getPreference(context, "country_option"));
    }

    @Test
    public void firstRunShowsTheMostPopularWhenTheSimCountryHasNoUpcomingFestival() throws Exception {
        // gb has no upcoming festival in this data, so the first build falls back to the most
        // popular.
        sim("gb");
        MainFestivalsActivity main = built();
        assertEquals(MOST_POPULAR, names(main));
        assertEquals("most_popular", Utils.getPreference(context, "country_option"));
    }

    // job 4
    @Test
    public void theListShowsPlaceDatesAndTopFiveBands() throws Exception {
        MainFestivalsActivity main = built();
        // Dates give the day range with the month and year once; the highlights list at most five
        // bands and fewer when a festival has fewer.
        assertEquals(Arrays.asList(
                "Costa Brava Sound | Barcelona, Spain | 17 - 19 Jun 2027 | The Night Owls, Luna Roja, Static Harbour, Paper Lanterns, Los Relámpagos",
                "Meseta Rock | Madrid, Spain | 8 - 10 Jul 2027 | The Night Owls, Static Harbour, Iron Meadow, Northern Tides"), rows(main));
    }

    @Test
    public void aLaterLaunchOfflineShowsTheCacheWithNoLineupYetAndFinishedOnesOnlyWhenAsked() throws Exception {
        built();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Removing festival 2's band links leaves it without a lineup, so its row shows the
        // placeholder text.
        realm.where(FestivalBand.class).equalTo("festival_id", 2L).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        goOffline();
        // apply updates the in-memory preferences at once, so the screen started next already sees
        // the flag.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("show_finished_festivals", true).apply();

        // Started offline, so this screen can only show what the first build stored.
        MainFestivalsActivity main = start(MainFestivalsActivity.class, new Intent());
        List<String> rows = rows(main);
        // Three rows: the two upcoming festivals plus the finished one, which comes last here.
        assertEquals(3, rows.size());
        assertEquals("Meseta Rock | Madrid, Spain | 8 - 10 Jul 2027 | No Lineup Yet", rows.get(1));
        assertEquals("Playa Norte Fest", names(main).get(2));
    }

    // job 5
    @Test
    public void pullToRefreshSyncsSinceTheLastDownloadAndStopsTheIndicator() throws Exception {
        MainFestivalsActivity main = built();
        // A sync raises the country's cache value, so a larger value afterwards shows the refresh
        // ran.
        long before = countryCache("Spain");
        pullDown(main.swipeRefresh);
        // The indicator is on right after the drag, before the background sync has been idled.
        assertTrue(main.swipeRefresh.isRefreshing());
        idle(main);
        assertFalse(main.swipeRefresh.isRefreshing());
        assertTrue(countryCache("Spain") > before);
        assertEquals(SPAIN, names(main));
    }

    // job 6
    @Test
    public void dateAndPopularityTabsSortTheList() throws Exception {
        // Finished festivals are included so the sort has three rows to order.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("show_finished_festivals", true).apply();
        MainFestivalsActivity main = built();
        // Sorting is synchronous: names are read right after each click without idling.
        main.findViewById(R.id.date_order).performClick();
        assertEquals(Arrays.asList("Playa Norte Fest", "Costa Brava Sound", "Meseta Rock"), names(main));
        main.findViewById(R.id.popularity_order).performClick();
        assertEquals(Arrays.asList("Costa Brava Sound", "Meseta Rock", "Playa Norte Fest"), names(main));
    }

    // job 7
    @Test
    public void drawerShowsFinishedFestivalsAndChoosesACountryOrTheMostPopular() throws Exception {
        MainFestivalsActivity main = built();
        main.findViewById(R.id.options_icon).performClick();
        // The drawer's button adds the finished festival to the rows without waiting.
        main.findViewById(R.id.finished_festivals_button).performClick();
        assertEquals(Arrays.asList("Costa Brava Sound", "Meseta Rock", "Playa Norte Fest"), names(main));

        // Choosing Portugal replaces the rows with its two festivals and unticks Spain.
        choose(main, "Portugal");
        assertEquals("Portugal", Utils.getPreference(context, "country_option"));
        assertTrue(country(main, "Portugal").isChecked() && !country(main, "Spain").isChecked());
        assertEquals(Arrays.asList("Atlântico Live", "Douro Beats"), names(main));

        main.findViewById(R.id.most_popular_checkbox).performClick();
        idle(main);
        assertEquals(MOST_POPULAR, names(main));
        // Choosing most popular also unticks the country checkbox.
        assertFalse(country(main, "Portugal").isChecked());
    }

    @Test
    public void offlineTheDrawerSwitchesOnlyToCachedCountriesAndTheRefreshStops() throws Exception {
        MainFestivalsActivity main = built();
        // Portugal is chosen while online so it is cached before the network goes.
        choose(main, "Portugal");
        goOffline();

        // The United Kingdom was never downloaded, so offline its click is refused with a toast
        // and its box stays unticked.
        country(main, "United Kingdom").performClick();
        assertEquals("You need an Internet Connection to Download this Country's Data.", ShadowToast.getTextOfLatestToast());
        assertFalse(country(main, "United Kingdom").isChecked());

        // Clicking the already chosen country keeps it ticked and the stored option unchanged.
        country(main, "Portugal").performClick();
        assertTrue(country(main, "Portugal").isChecked());
        assertEquals("Portugal", Utils.getPreference(context, "country_option"));

        // Spain was cached by the first build, so offline it can still be chosen and its rows read
        // without idling.
        country(main, "Spain").performClick();
        assertEquals("Spain", Utils.getPreference(context, "country_option"));
        assertFalse(country(main, "Portugal").isChecked());
        assertEquals(SPAIN, names(main));

        // Offline, releasing the pull does not leave the indicator on.
        pullDown(main.swipeRefresh);
        assertFalse(main.swipeRefresh.isRefreshing());
    }

    // job 8
    @Test
    public void aNewMigrationVersionRebuildsOnceAndKeepsTheCountryChoice() throws Exception {
        MainFestivalsActivity main = built();
        // A stored migration_version of 9 does not match the app's, which the check below shows is
        // 2; the next sync sees the mismatch and rebuilds.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putLong("migration_version", 9).apply();
        pullDown(main.swipeRefresh);
        idle(main);
        // The loader's hint shows the rebuild text rather than the build text.
        assertEquals(main.getString(R.string.rebuild_string), text(main.findViewById(R.id.loader), R.id.hint));
        // After the rebuild the stored version is reset to 2, so a later sync does not rebuild
        // again.
        assertEquals(2, context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getLong("migration_version", 0));
        assertEquals(SPAIN, names(main));
    }

    @Test
    public void emptyTablesAfterASyncRebuildAndKeepTheCountryChoice() throws Exception {
        MainFestivalsActivity main = built();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Emptying the Day table leaves the sync with an empty table, which leads to a rebuild.
        realm.where(Day.class).findAll().deleteAllFromRealm();
        // the chosen country is gone too, which the sync's request does without
        realm.where(Country.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        pullDown(main.swipeRefresh);
        idle(main);
        assertEquals(main.getString(R.string.rebuild_string), text(main.findViewById(R.id.loader), R.id.hint));
        // The stored country option survives the rebuild although every Country row was deleted.
        assertEquals("Spain", Utils.getPreference(context, "country_option"));
        assertEquals(SPAIN, names(main));
    }

    // job 9 (jobs.md 44)
    @Test
    public void firstRunOfflineToastsAndGoesHome() {
        goOffline();
        // Offline on a first run, the build cannot start: the screen shows a toast and starts the
        // home screen instead.
        MainFestivalsActivity main = start(MainFestivalsActivity.class, new Intent());
        assertEquals("You need an Internet connection to build the database.", ShadowToast.getTextOfLatestToast());
        // CATEGORY_HOME on the next started Intent shows the app handed over to the home screen.
        assertTrue(next(main).hasCategory(Intent.CATEGORY_HOME));
    }
}
