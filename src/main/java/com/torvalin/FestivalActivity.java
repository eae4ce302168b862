/*
 * Shows one festival, loaded from the local Realm database by the id in the launching intent,
 * behind a bar of four tabs (info, lineup, artists, threads) that each swap a new fragment into
 * one shared container. onCreate loads the festival and its edition, builds the action bar and
 * tabs, shows the info fragment, then calls the static getFestivalInformation to download or
 * update the festival's data in a background SyncTask. When that task ends, refreshFestivalScreen
 * clears isLoadingFestivalInfo, enables the lineup and artists tabs and redraws the info fragment.
 * A per-festival timestamp in the "festival_cache" preferences decides between a full download and
 * an update request. A separate path, started through googleApiClient, checks location settings,
 * asks for permission and takes one network location fix.
 */
package com.torvalin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Performance;
import com.torvalin.Utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class FestivalActivity extends FragmentActivity {


    /**
     * Holds this same instance so the anonymous listeners can reach the activity without a
     * qualified this.
     */
    FestivalActivity activity;
    /**
     * A managed Realm object bound to realm, so its getters work only until onDestroy closes
     * realm.
     */
    Festival f;
    /**
     * Comes from the "festival_id" intent extra, 0 when the extra is absent.
     */
    long festivalId;
    /**
     * Edition picked by Utils.checkForFestivalEdition; the lineup and artist availability queries
     * filter on it together with the festival id.
     */
    public long fEditionId;

    InfoFragment infoFragment;
    /**
     * True while a download runs; it is passed to each new InfoFragment so a fragment built during
     * the download is told data is pending, and refreshFestivalScreen sets it back to false.
     */
    public boolean isLoadingFestivalInfo;

    ShareDialog shareDialog;

    /**
     * Opened in onCreate and closed in onDestroy; f and every query in this class depend on it
     * being open.
     */
    Realm realm;

    /**
     * Both ids are read once here with an empty string as the default when the preference is
     * missing.
     */
    String userId;
    String registrationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "FestivalActivity onCreate");

        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(FestivalActivity.this);

        setContentView(R.layout.festival);

        // Must open before the festival lookup below and before addTabs runs its availability
        // queries.
        realm = Realm.getDefaultInstance();

        activity = this;

        shareDialog = new ShareDialog(this);

        userId = getSharedPreferences("preferences", MODE_PRIVATE).getString("user_id", "");
        registrationId = getSharedPreferences("preferences", MODE_PRIVATE).getString("messaging_token", "");

        AppEventsLogger.activateApp(getApplication());

        // The intent must carry the id of a festival already stored, because f is dereferenced
        // right after the lookup.
        festivalId = activity.getIntent().getLongExtra("festival_id", 0);

            f = realm.where(Festival.class).equalTo("id", festivalId).findFirst();

            Log.e("MY_LOGS", f.toString());
            Crashlytics.log("Festival: " + f.getId() + ", " + f.getName());

        // Has to follow the lookup of f and come before addTabs, whose queries filter on this
        // edition id.
        fEditionId = Utils.checkForFestivalEdition(f);

        isLoadingFestivalInfo = false;
        setTitle(f.getName());
        setupActionBar();
        addTabs();
        loadInfoFragment();

        // The progress bar is null here because this screen is already the festival screen; the
        // progress and navigation branch only runs for other calling screens.
        getFestivalInformation(activity, festivalId, null);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("MY_LOGS", "FestivalActivity onStart");
        // The client exists only after googleApiClient has built it; connecting here pairs with
        // the disconnect in onStop.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        Log.e("MY_LOGS", "FestivalActivity onStop");
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

    }


    @Override
    protected void onDestroy() {
        Log.e("MY_LOGS", "FestivalActivity onDestroy");
        super.onDestroy();

        // Runs after super.onDestroy; after this, f and any results taken from realm can no longer
        // be read.
        realm.close();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the right_in/left_out pair used when this screen is opened.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    /**
     * Fills the custom action bar: the festival name as title, a back control that goes to the
     * parent activity, and a share control that sends a plain-text link ending in the festival id
     * through the system chooser.
     */
    private void setupActionBar() {
        View actionBar = findViewById(R.id.actionBar);
        TextView actionTitle = (TextView) actionBar.findViewById(R.id.action_title);
        actionTitle.setText(f.getName());

        final View back = actionBar.findViewById(R.id.parent);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes to the parent activity declared for this screen and clears the task above
                // it, then plays the same slide-back animation as the back key.
                NavUtils.navigateUpFromSameTask(activity);
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);

            }
        });

        final View share = actionBar.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Log.e("MY_LOGS", "Sharing");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.event-guide.example/festivals/" + f.getId());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_label)));

            }
        });

    }

    /**
     * The Info and Threads tabs always get a listener; Lineup and Artists stay without one, and
     * keep their default text color, until enableLineupButton or enableArtistsButton runs here or
     * later from refreshFestivalScreen.
     */
    public void addTabs() {

        final TextView infoTab = (TextView) findViewById(R.id.info_tab);
        infoTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetTabSelection();
                Drawable tabStyle = ContextCompat.getDrawable(activity, R.drawable.info_corners2);
                findViewById(R.id.info_tab).setBackground(tabStyle);
                // A fresh fragment gets the current loading flag, so opening Info mid-download
                // still shows the loading state; the "info_fragment" tag keeps getInfoFragment
                // able to find it.
                infoFragment = InfoFragment.newInstance(festivalId, isLoadingFestivalInfo);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
                ft.replace(R.id.container, infoFragment, "info_fragment");
                ft.commit();
            }
        });

        // Enable these tabs if their data is stored already, or if there is no net access.
        // Otherwise they are enabled once the festival information has been loaded.
        if (isArtistsAvailable() || !Utils.isNetworkAvailable(activity)) {
            enableArtistsButton();
        }

        if (isLineupAvailable() || !Utils.isNetworkAvailable(activity)) {
            enableLineupButton();
        }

        // Threads needs no stored data check, so it is enabled unconditionally.
        enableThreadsButton();

    }


    /**
     * The tag "info_fragment" is what getInfoFragment looks up; the Info tab's click handler gives
     * its new fragment the same tag.
     */
    public void loadInfoFragment() {
        // Create a new Fragment to be placed in the activity layout
        infoFragment = InfoFragment.newInstance(festivalId, this.isLoadingFestivalInfo);

        // Uses replace, so each call leaves a single fragment in the container instead of stacking
        // them.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, infoFragment, "info_fragment").commit();

        // Set Info Tab selected
        Drawable tabStyle = ContextCompat.getDrawable(activity, R.drawable.info_corners2);
        activity.findViewById(R.id.info_tab).setBackground(tabStyle);

    }

    /**
     * Returns null while another tab's fragment occupies the container, because tab switches
     * replace the tagged info fragment; callers such as refreshFestivalScreen must check for null.
     */
    public InfoFragment getInfoFragment() {
        return (InfoFragment) getSupportFragmentManager().findFragmentByTag("info_fragment");
    }

    /**
     * True when at least one performance is stored for any day of this festival edition; the date
     * sort does not affect the count.
     */
    private boolean isLineupAvailable() {
        RealmResults<Day> days = realm.where(Day.class).equalTo("festival_edition_id", fEditionId).equalTo("festival_id", f.getId()).findAll().sort("date", Sort.ASCENDING);
        return getPerformanceCount(days) > 0;
    }

    /**
     * True when any artist row is stored for this festival and edition.
     */
    private boolean isArtistsAvailable() {
        RealmResults<FestivalBand> fb = realm.where(FestivalBand.class).equalTo("festival_edition_id", fEditionId).equalTo("festival_id", f.getId()).findAll();

        return (fb.size() > 0);
    }

    /**
     * Builds one OR query over all day ids, for example days 3, 7 and 9 give day_id==3 OR
     * day_id==7 OR day_id==9. With no days there is nothing to count.
     */
    private int getPerformanceCount(RealmResults<Day> days) {
        // Besides the shortcut, this return matters because a Performance query with no conditions
        // would match every stored performance.
        if (days.size() == 0) {
            return 0;
        }
        RealmQuery<Performance> performances = realm.where(Performance.class);

        for (int i = 0; i < days.size(); i ++) {
            Day d = days.get(i);
            if (i > 0) {
                // or() goes only between conditions, never before the first, so the query reads
                // cond1 OR cond2 OR cond3.
                performances = performances.or();
            }
            performances = performances.equalTo("day_id", d.getId());
        }

        // The count is taken by loading the matching results and reading their size.
        return performances.findAll().size();
    }


    /**
     * White text marks the tab as usable. Each click clears all tab styles, marks Lineup with its
     * selected drawable and replaces the container with a new untagged LineupFragment. Calling
     * this again only swaps in a new listener.
     */
    public void enableLineupButton() {

        TextView lineupTab = (TextView) findViewById(R.id.lineup_tab);


        lineupTab.setTextColor(activity.getResources().getColor(R.color.white));

        lineupTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetTabSelection();
                Drawable tabStyle = activity.getResources().getDrawable(R.drawable.lineup_corners2);
                findViewById(R.id.lineup_tab).setBackground(tabStyle);
                LineupFragment lineupFragment = LineupFragment.newInstance(festivalId);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
                ft.replace(R.id.container, lineupFragment);
                ft.commit();
            }
        });
    }


    /**
     * Works like enableLineupButton, but marks the selected Threads tab with a solid pink
     * background color instead of a drawable.
     */
    public void enableThreadsButton() {
        TextView threadsTab = (TextView) findViewById(R.id.threads_tab);


        threadsTab.setTextColor(activity.getResources().getColor(R.color.white));

        threadsTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetTabSelection();
                int color = getResources().getColor(R.color.f_pink);
                findViewById(R.id.threads_tab).setBackgroundColor(color);
                ThreadsFragment threadsFragment= ThreadsFragment.newInstance(festivalId);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
                ft.replace(R.id.container, threadsFragment);
                ft.commit();
            }
        });

    }

    /**
     * The artists tab is the view named bands_tab; a click shows a new PerformancesFragment and
     * marks the tab pink like Threads.
     */
    public void enableArtistsButton() {
        TextView artistsTab = (TextView) findViewById(R.id.bands_tab);


        artistsTab.setTextColor(activity.getResources().getColor(R.color.white));

        artistsTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetTabSelection();
                int color = getResources().getColor(R.color.f_pink);
                findViewById(R.id.bands_tab).setBackgroundColor(color);
                PerformancesFragment bandsFragment = PerformancesFragment.newInstance(festivalId);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
                ft.replace(R.id.container, bandsFragment);
                ft.commit();
            }
        });

    }



    /**
     * Returns all four tabs to their unselected look: Info and Lineup to their unselected
     * drawables, Artists and Threads to dark purple. Every tab click calls this before marking its
     * own tab, so only one tab looks selected.
     */
    public void resetTabSelection() {
        Drawable tabStyle = activity.getResources().getDrawable(R.drawable.info_corners);
        findViewById(R.id.info_tab).setBackground(tabStyle);
        int color = getResources().getColor(R.color.f_dark_purple);

        findViewById(R.id.bands_tab).setBackgroundColor(color);
        findViewById(R.id.threads_tab).setBackgroundColor(color);
        tabStyle = activity.getResources().getDrawable(R.drawable.lineup_corners);
        findViewById(R.id.lineup_tab).setBackground(tabStyle);

    }


    /**
     * Null until googleApiClient builds it; onStart and onStop connect and disconnect it only when
     * it is set.
     */
    GoogleApiClient mGoogleApiClient;


    /**
     * Builds the client at most once. Because the settings check sits in onConnected, it runs
     * again on each connect, which onStart triggers.
     */
    public void googleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            LocationRequest mLocationRequest = new LocationRequest();
                            // Asks for a fix every 10000 ms, never faster than every 5000 ms, at
                            // high accuracy; here this request only drives the settings check,
                            // while the fix itself comes from LocationManager.
                            mLocationRequest.setInterval(10000);
                            mLocationRequest.setFastestInterval(5000);
                            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                            LocationSettingsRequest mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                                    .addLocationRequest(mLocationRequest).build();

                            PendingResult<LocationSettingsResult> result =
                                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);

                            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                                @Override
                                public void onResult(LocationSettingsResult result) {
                                    final Status status = result.getStatus();
                                    final LocationSettingsStates states = result.getLocationSettingsStates();
                                    // SUCCESS goes straight to getLocation; RESOLUTION_REQUIRED
                                    // may show the system dialog under request code 1, which
                                    // onActivityResult matches; any other status code leaves this
                                    // callback without action.
                                    switch (status.getStatusCode()) {
                                        case LocationSettingsStatusCodes.SUCCESS:
                                            Log.e("MY_LOGS", "Location settings status SUCCESS");
                                            getLocation();

                                            break;

                                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                            //Location settings are not satisfied. But could be fixed by showing the user
                                            //a dialog.
                                            try {
                                                Log.e("MY_LOGS", "Trying resolution to get location");
                                                // With no stored value the default "false" applies,
                                                // so the dialog is shown unless the "gotLocation"
                                                // preference holds some other value.
                                                String asked = getSharedPreferences("preferences", MODE_PRIVATE).getString("gotLocation", "false");
                                                if (asked.equals("false")) {
                                                // Show the dialog by calling startResolutionForResult(),
                                                //and check the result in onActivityResult().
                                                status.startResolutionForResult(
                                                    activity,
                                                    1);
                                                }
                                        } catch (IntentSender.SendIntentException e) {
                                            //Ignore the error.
                                        }

                                        break;
                                    }



                                }
                            });


                        }
                        @Override
                        public void onConnectionSuspended(int i) {}
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.e("MY_LOGS", "Connected to GoogleApiClient Failed (Location");

                        }
                    })
                    .addApi(LocationServices.API)
                    .build();
        }
    }


    /**
     * Delivers at most one fix: the first non-null location unregisters the listener. It reads the
     * outer locationManager field, which both registration paths set before registering this
     * listener.
     */
    class LocationUpdater implements LocationListener {


        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                locationManager.removeUpdates(this);
         }

        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    }


    LocationManager locationManager;

    public void getLocation() {

        // From API 23 on, the permission is asked at run time and updates start in
        // onRequestPermissionsResult; below that, permissions are granted at install and the check
        // below guards registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API level 23 is Marshmallow (6.0)

            // The result handler rechecks the permission itself rather than this request code.
            int MY_PERMISSIONS_REQUEST_ACCESS_LOCATION = 0;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);


        } else {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationUpdater updater = new LocationUpdater();
            // Without either fine or coarse location granted, no listener is registered and no fix
            // is taken.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A minimum time and distance of 0 take updates as soon as the provider has them;
            // LocationUpdater stops them after the first.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updater);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Reads the current grant state instead of grantResults, so a denial simply leaves no
        // listener registered.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationUpdater updater = new LocationUpdater();
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updater);

        }
        return;
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        Log.d("MY_LOGS", "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Code 1 is the one passed to startResolutionForResult. RESULT_OK, after the user turned
        // location on, retries getLocation; a cancelled dialog does nothing. Other codes go to the
        // superclass, which passes them on to the fragments.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        getLocation();
                        break;
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Ends the festival screen's loading state: the tabs are enabled and the info fragment is
     * redrawn from whatever is stored locally. Other screens are left as they are.
     */
    private static void refreshFestivalScreen(Activity activity) {
        // Compares the exact class, so only a FestivalActivity instance itself is refreshed.
        if (activity.getClass() == FestivalActivity.class) {
            FestivalActivity act = (FestivalActivity) activity;
            act.isLoadingFestivalInfo = false;
            act.enableLineupButton();
            act.enableArtistsButton();
            InfoFragment fragment = act.getInfoFragment();
            if (fragment != null) {
                fragment.initCover();
                fragment.initInfoList();
                fragment.initHighLights();
                fragment.loadDescription();
            }
        }
    }

    /**
     * Static so other screens can call it with themselves and an optional progress bar. Offline it
     * does nothing: no task runs, the loading flag is untouched and the tabs keep the state
     * addTabs gave them. Online, a festival with no stored timestamp gets a full download; one
     * with a stored timestamp gets an update request, and on success the task's syncTimestamp
     * replaces the stored value.
     */
    public static void getFestivalInformation(final Activity activity, final long festivalId, final RelativeLayout progressBar) {


        // The key is the festival id as text; the value "false" marks that no download has
        // succeeded yet.
        SharedPreferences festivalCache = activity.getBaseContext().getSharedPreferences("festival_cache", Context.MODE_PRIVATE);
        final String timestamp = festivalCache.getString(String.valueOf(festivalId), "false");
        Log.e("MY_LOGS", "getFestivalInformation called, Festival Timestamp: " + timestamp);
        String url = "https://www.event-guide.example/festivals/" + String.valueOf(festivalId) + ".json";

        if (Utils.isNetworkAvailable(activity)) {

            // We will know festival is loading information
            if (activity.getClass() == FestivalActivity.class) {
                ((FestivalActivity) activity).isLoadingFestivalInfo = true;
            }

            // Check if we already have a timestamp
            if (timestamp.equals("false")) {

                // First download. Only on success (netException null) is the timestamp stored. On
                // failure nothing is stored, and FestivalActivity shows what is stored locally.
                new SyncTask(activity) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        Log.e("MY_LOGS", "GET Festival onPostExecute");
                        if (netException == null) {
                            Log.e("MY_LOGS", "CREATING Festival Timestamp: " + syncTimestamp);
                            // If it was loaded OK, we store a new timestamp session preference
                            SharedPreferences festivalCache = this.activity.getBaseContext().getSharedPreferences("festival_cache", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = festivalCache.edit();
                            editor.putString(String.valueOf(festivalId), syncTimestamp);
                            editor.apply();

                            // If we were in Main Festivals or Search download festival
                            // and change activity into FestivalActivity.
                            if (activity.getClass() == SearchActivity.class ||
                                    activity.getClass() == UserActivity.class ||
                                    activity.getClass() == MainFestivalsActivity.class ||
                                    activity.getClass() == UserFestivalsActivity.class ||
                                    activity.getClass() == SplashActivity.class) {

                                if (progressBar != null) {

                                    // On the two user screens the progress bar shares a parent row
                                    // with a delete button, so the row fades back to that button;
                                    // elsewhere the bar is only hidden.
                                    if (activity.getClass() == UserActivity.class || activity.getClass() == UserFestivalsActivity.class) {
                                        View v = (View) progressBar.getParent();
                                        View deleteButton = v.findViewById(R.id.user_festival_delete);
                                        Utils.crossFade(activity, deleteButton, progressBar);
                                    } else {
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }

                                }
                                Intent intent = new Intent(activity, FestivalActivity.class);
                                intent.putExtra("festival_id", festivalId);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }

                        }
                        // Whether the download worked or not, we know festival has finished
                        // loading information.
                        refreshFestivalScreen(this.activity);

                    }
                }.execute(url);
            } else {
                // The stored timestamp goes in as the last_downloaded query parameter of the same
                // festival address.
                final String updateUrl = url + "?last_downloaded=" + timestamp;

                // This path never opens the festival screen. On failure the old timestamp is kept,
                // so the next call sends the same last_downloaded value again.
                new SyncTask(activity) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        Log.e("MY_LOGS", "UPDATE Festival onPostExecute");
                        if (netException == null) {
                            Log.e("MY_LOGS", "UPDATING Festival Timestamp: " + syncTimestamp);
                            // If it was loaded OK, we store a new timestamp session preference
                            SharedPreferences festivalCache = this.activity.getBaseContext().getSharedPreferences("festival_cache", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = festivalCache.edit();
                            editor.putString(String.valueOf(festivalId), syncTimestamp);
                            editor.apply();

                        }
                        // As after the first download, this refresh runs even when the request
                        // failed.
                        refreshFestivalScreen(this.activity);

                    }
                }.execute(updateUrl);

            }
        }


    }


}
