/*
 * Shows the festival list from the local Realm database and keeps it in step with a server through
 * SyncTask downloads. onCreate opens the database, sends deep links and notification intents to
 * FestivalActivity, wires the UI, then either shows the loading screen for a first build or draws
 * the list, and starts a sync when the network is up. sync builds the download URL from shared
 * preferences. Its onPostExecute stores a per-country timestamp, may start a second sync on first
 * run, redraws the list, or calls rebuildBD, which deletes the database and syncs again. The realm
 * field, the tasks list and the spinnerVisible flag are shared by all these paths.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Country;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.MenuDrawerUtils;
import com.torvalin.Utils.Utils;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainFestivalsActivity extends Activity
{
    /**
     * Download URL of the latest sync; it is static, so every instance shares it, and each sync
     * call rewrites it before starting a task.
     */
    static String url;
    /**
     * Realm instance used by the activity's queries; rebuildBD replaces it after deleting the
     * database file, and onDestroy closes it.
     */
    public Realm realm;
    /**
     * Set when a banner tap starts award validation; while it stays true, further taps on the
     * banner do nothing.
     */
    public boolean loadingAwards;
    MainFestivalsActivity activity;
    View spinner;
    public SwipeRefreshLayout swipeRefresh;
    ProgressBar bar;
    /**
     * True while the full-screen loader is showing; startGrid clears it when swapping back to the
     * list, and sync reads it to decide whether to advance the progress bar.
     */
    boolean spinnerVisible;
    MenuDrawerUtils menuDrawerUtils;
    public boolean processingLikes;
    public DrawerLayout mDrawerLayout;
    /**
     * Sync tasks still running: sync adds each one, its onPostExecute removes it, and startSpinner
     * and onDestroy cancel all of them.
     */
    public List<SyncTask> tasks;
    /**
     * Whether the footer banner may reappear on scroll; cleared when the user is not valid or the
     * network was absent when the banner was set up.
     */
    public boolean showBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e("MY_LOGS", "MainFestivals onCreate");

        activity = this;

        spinnerVisible = false;

        tasks = new ArrayList<>();

        processingLikes = false;
        loadingAwards = false;

        showBanner = true;

        Utils.setStatusBarColor(this);

        setContentView(R.layout.festivals);

        // If the default Realm cannot be opened, rebuildBD deletes it, opens a fresh one and
        // starts the rebuild loader and a sync, so the first-run and list steps below are skipped.
        boolean realmAcessSuccessful = true;
        try
        {
            realm = Realm.getDefaultInstance();
        }
        catch (Exception ex)
        {
            realmAcessSuccessful = false;
            rebuildBD();
        }

        // Both routing steps query realm, so they must come after it has been opened or rebuilt.
        handleDynamicLink();

        handleIntent(getIntent());

        setUpUI();

        SharedPreferences country_cache = getSharedPreferences("country_cache", MODE_PRIVATE);
        // A missing first_run preference means nothing has been set up yet, so it is stored as
        // "true"; sync switches it to "false" once the first download finishes.
        String is_first_run = Utils.getPreference(activity, "first_run");

        if (is_first_run == null)
        {
            is_first_run = "true";
            Utils.changePreferences(activity, "first_run", "true");
        }

        if(realmAcessSuccessful)
        {

            // An empty country cache on first run means no data has been downloaded yet. With a
            // network, the build loader waits for sync to fill the database; without one, the user
            // is sent to the home screen. In every other case the stored festivals are shown at
            // once.
            if (country_cache.getAll().size() == 0 && is_first_run.equals("true"))
            {
                if (Utils.isNetworkAvailable(this))
                {
                    startSpinner("build");
                }
                else
                {
                    exitApplication();
                }
            }
            else
            {
                startGrid(true);
            }

            // A sync runs on every start while online, including right after the build loader is
            // shown.
            if(Utils.isNetworkAvailable(this))
            {
                sync();
            }
        }
    }

    /**
     * Asks Firebase for a dynamic link carried by the launch intent. The callbacks run later and
     * are tied to this activity's lifecycle through the activity argument.
     */
    private void handleDynamicLink()
    {
        Log.e("MY_LOGS", "Setting Dynamic Link Callback");

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>()
                {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
                    {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null)
                        {
                            deepLink = pendingDynamicLinkData.getLink();


                            Log.e("MY_LOGS", "Dynamic link .toString()" + deepLink.toString());

                            // The link's last path segment must be the numeric festival id; for
                            // example, a path ending in /42 gives 42.
                            Long dynamicLinkId = Long.valueOf(deepLink.getLastPathSegment());

                            Festival festival = realm.where(Festival.class).equalTo("id", dynamicLinkId).findFirst();

                            // A festival already stored opens directly in FestivalActivity; an
                            // unknown id is passed, with this activity, to
                            // FestivalActivity.getFestivalInformation instead.
                            if (festival != null)
                            {
                                Intent festivalIntent = new Intent(activity, FestivalActivity.class);
                                festivalIntent.putExtra("festival_id",dynamicLinkId);
                                activity.startActivity(festivalIntent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                            else
                            {
                                FestivalActivity.getFestivalInformation(activity, dynamicLinkId, null);
                            }


                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener()
                {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        Log.w("MY_LOGS", "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Opens the festival named by a "festival_id" string extra and returns true when such an extra
     * was present, whether the festival was stored locally or not. Here the extra is a String
     * parsed with parseLong, while the intents this activity builds for FestivalActivity carry a
     * long.
     */
    private boolean handleIntent(Intent intent)
    {
        if (intent != null)
        {
            String notificationString = intent.getStringExtra("festival_id");

            Long festivalId = null;

            if (notificationString != null)
            {
                festivalId = Long.parseLong(notificationString);

                Festival festival = realm.where(Festival.class).equalTo("id", festivalId).findFirst();

                if (festival != null)
                {
                    Intent festivalIntent = new Intent(activity, FestivalActivity.class);

                    festivalIntent.putExtra("festival_id",festivalId);
                    startActivity(festivalIntent);

                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    return true;
                }
                else
                {
                    FestivalActivity.getFestivalInformation(activity, festivalId, null);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onResume()
    {
        Log.e("MY_LOGS", "MainFestivals onResume");
        // Runs on every resume, so the avatar and its click handlers follow the current login
        // state each time the screen comes back.
        setupActionBar();

        SharedPreferences awardChoices = getSharedPreferences("awards_choices", MODE_PRIVATE);
        // A missing user_valid flag counts as valid; only an explicit false hides the banner and
        // stops it from reappearing on scroll.
        boolean userValid = awardChoices.getBoolean("user_valid", true);

        if (!userValid)
        {
            showBanner = false;
            View listFooter = findViewById(R.id.list_footer);
            listFooter.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    protected void onPause()
    {
        Log.e("MY_LOGS", "MainFestivals onPause");
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        Log.e("MY_LOGS", "MainFestivals onStart");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Returns the banner from its loading state to its content, so a tap that started award
        // validation does not leave the progress view showing when the user comes back.
        Log.e("MY_LOGS", "MainFestivals onStop");

        // refresh banner
        View footerContent = activity.findViewById(R.id.footer_content);
        View footerProgress = activity.findViewById(R.id.footer_progress);
        footerContent.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);

        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Closes the activity's realm and cancels every sync still in tasks, so none of them
        // delivers results after the activity is gone.
        Log.e("MY_LOGS", "MainFestivals onDestroy");

        //Stop database
        realm.close();

        //Clear AsyncTasks
        for (SyncTask task : tasks)
        {
            task.cancel();
        }


        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        View drawer = findViewById(R.id.left_drawer);

        // An open drawer takes the back press and closes; only with the drawer closed does the
        // activity handle back normally.
        if (mDrawerLayout.isDrawerOpen(drawer))
        {
            findViewById(R.id.left_drawer);
            mDrawerLayout.closeDrawer(drawer);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Redraws the festival list, first swapping the loader back to the list screen if it is
     * showing. showProgressBar both shows the progress view and is the only case in which the
     * query runs; with false, festivals stays null and the empty view is faded in.
     */
    public void startGrid(boolean showProgressBar)
    {
        if (spinnerVisible)
        {
            bar.incrementProgressBy(1);
            spinner.setVisibility(View.GONE);
            spinnerVisible = false;

            swipeRefresh.setVisibility(View.VISIBLE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.actionBar).setVisibility(View.VISIBLE);
        }


        ListView festivalsList = (ListView) findViewById(R.id.festivals_list);
        RelativeLayout festivalsProgress = (RelativeLayout) findViewById(R.id.festivals_progress);
        View empty = findViewById(R.id.empty_festivals);
        // The list and the empty view are both hidden first, so the cross-fade below brings in
        // exactly one of them.
        festivalsList.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);

        if (showProgressBar)
        {
            festivalsProgress.setVisibility(View.VISIBLE);
        }


        RealmResults<Festival> festivals = null;


        try
        {
            Log.e("MY_LOGS", "Starting Query");
            if(showProgressBar)
            {
                // refresh brings this instance up to the latest committed data, such as writes
                // made through other instances during a sync, before the query runs.
                realm.refresh();
                festivals = queryFestivals();
                Log.e("MY_LOGS","Found " + String.valueOf(festivals.size()) + " festivals.");
            }
        }
        catch (SQLiteException ex)
        {
            // A database error during the query is treated as a corrupt database and triggers a
            // full rebuild.
            ex.printStackTrace();
            rebuildBD();
        }

        Log.e("MY_LOGS","OnPost MainQuery StartGrid, Setting Adapter");
        // A pending pull-to-refresh indicator is stopped here, because this is the redraw that
        // follows a refresh sync.
        if (swipeRefresh.isRefreshing())
        {
            swipeRefresh.setRefreshing(false);
        }

        if (festivals == null || festivals.size() <= 0 || spinnerVisible)
        {
            Utils.crossFade(activity, empty, festivalsProgress);
        }
        else
        {
            // The query results are copied into a standalone RealmList, so the adapter works on a
            // fixed list whose order and membership do not change with later writes.
            RealmList<Festival> realmFestivals = new RealmList<>();

            realmFestivals.addAll(festivals.subList(0, festivals.size()));

            FestivalsListAdapter festivalsListPopulate = new FestivalsListAdapter(activity, realm, realmFestivals);
            festivalsList.setAdapter(festivalsListPopulate);

            Utils.crossFade(activity, festivalsList, festivalsProgress);
        }
    }

    /**
     * Builds the list query from preferences. Finished festivals are left out unless
     * show_finished_festivals is true, a chosen country filters on country.name, and the "order"
     * preference picks the sort. For example, country "Spain" with order "date" gives Spain's
     * festivals in ascending first_date order. With no country or "most_popular", only festivals
     * with popularity above 650 are kept, sorted most popular first by default.
     */
    private RealmResults<Festival> queryFestivals()  throws SQLiteException
    {
        Log.e("MY_LOGS", "Querying Festivals");

        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        String orderCategory = prefs.getString("order", "popularity");

        RealmQuery<Festival> festivalQuery = realm.where(Festival.class);
        RealmResults<Festival> festivals;
        if (!getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("show_finished_festivals", false))
        {
            // The cutoff comes from DateUtils.subtractDayToDate applied to now; festivals whose
            // last_date is earlier than it are dropped.
            Date currentDate =  DateUtils.subtractDayToDate(new Date());

            festivalQuery = festivalQuery.greaterThanOrEqualTo("last_date" , currentDate);
        }

        String countryOption = Utils.getPreference(activity, "country_option");

        if (countryOption != null && !countryOption.equals("most_popular"))
        {
            festivalQuery = festivalQuery.equalTo("country.name", countryOption);

            if (orderCategory.equals("date"))
            {
                Log.e("MY_LOGS", "Sorting by Date");
                festivals = festivalQuery.findAll().sort("first_date",Sort.ASCENDING);
            }
            else
            {
                Log.e("MY_LOGS", "Sorting by Popularity");
                festivals = festivalQuery.findAll().sort("popularity",Sort.DESCENDING);
            }
        }
        else
        {
            Log.e("MY_LOGS", "Filtering Most popular");
            // Without a chosen country, the list keeps only festivals whose popularity is strictly
            // greater than 650.
            festivals = festivalQuery.greaterThan("popularity",650).findAll().sort("popularity",Sort.DESCENDING);

            if (orderCategory.equals("date"))
            {
                Log.e("MY_LOGS", "Re-Sorting Most Popular by Date");
                // For date order, the same filtered query runs again sorted by ascending
                // first_date, and its result replaces the popularity-sorted one.
                festivals = festivalQuery.greaterThan("popularity",650).findAll().sort("first_date",Sort.ASCENDING);
            }
        }

        return festivals;
    }

    /**
     * Switches to the full-screen loader. Running syncs are cancelled, the list, both bars and the
     * refresh layout are hidden, and spinnerVisible is set so that startGrid later swaps back.
     */
    private void startSpinner(String mode)
    {
        Log.e("MY_LOGS", "STARTING SPINNER");

        //Clear AsyncTasks
        for (SyncTask task : tasks)
        {
            task.cancel();
        }

        View elementGrid = findViewById(R.id.festivals_list);
        if (elementGrid != null)
        {
            elementGrid.setVisibility(View.GONE);
        }

        View elementToolBar = findViewById(R.id.tool_bar);
        if (elementToolBar != null)
        {
            elementToolBar.setVisibility(View.GONE);
        }

        View elementActionBar = findViewById(R.id.actionBar);
        if(elementActionBar != null)
        {
            elementActionBar.setVisibility(View.GONE);
        }

        // swipeRefresh is still null when rebuildBD reaches here from onCreate before setUpUI has
        // run.
        if(swipeRefresh != null)
        {
            swipeRefresh.setVisibility(View.GONE);
        }


        spinnerVisible = true;
        spinner = findViewById(R.id.loader);
        spinner.setVisibility(View.VISIBLE);

        TextView hint = (TextView) spinner.findViewById(R.id.hint);

        // Any mode other than "rebuild" shows the build hint.
        switch (mode)
        {
            case "build":
                hint.setText(getString(R.string.build_string));
                break;
            case "rebuild":
                hint.setText(getString((R.string.rebuild_string)));
                break;
            default:
                hint.setText(getString(R.string.build_string));
                break;
        }

        // The bar counts ten steps: sync and startGrid each add one, and incrementSpinner adds
        // whatever amount it is given.
        bar = (ProgressBar) spinner.findViewById(R.id.progressBar1);
        bar.setProgress(0);
        bar.setMax(10);
    }

    /**
     * Attaches the drawer toggle and the profile button and sets the avatar; because onResume
     * calls it every time, the listeners are replaced on each resume.
     */
    private void setupActionBar()
    {
        View actionBar = findViewById(R.id.actionBar);

        // The options icon toggles the drawer menu.
        actionBar.findViewById(R.id.options_icon).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                View drawer = findViewById(R.id.left_drawer);

                if(!mDrawerLayout.isDrawerOpen(drawer))
                {
                    mDrawerLayout.openDrawer(drawer);
                }
                else
                {
                    mDrawerLayout.closeDrawer(drawer);
                }
            }
        });

        actionBar.findViewById(R.id.social).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Context context = v.getContext();
                Intent intent = new Intent(context, UserActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        CircularImageView socialIcon = (CircularImageView) actionBar.findViewById(R.id.social_icon);

        // When FacebookUtils reports a login and a profile picture URL is stored, Picasso loads it
        // with the default icon as a placeholder. When logged in without a stored URL, the icon is
        // left unchanged; when logged out, it is reset to the default.
        boolean facebookLoggedIn = FacebookUtils.isFacebookLoggedIn();
        if(facebookLoggedIn)
        {
            String profilePicture = Utils.getPreference(activity,"profile_picture");

            if(profilePicture != null)
            {
                Picasso.with(activity)
                        .load(profilePicture)
                        .placeholder(R.drawable.social)
                        .into(socialIcon);
            }
        }
        else
        {
            socialIcon.setImageResource(R.drawable.social);
        }


    }

    /**
     * Wires the drawer, pull-to-refresh, list clicks and scrolling, the footer banner, the order
     * tabs and the search button; onCreate calls it once.
     */
    private void setUpUI()
    {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuDrawerUtils = new MenuDrawerUtils(activity);
        menuDrawerUtils.setupDrawerMenu();

        spinner = findViewById(R.id.loader);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.main_swipe_refresh_layout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Without a network, the refresh indicator is stopped here, since otherwise only a
                // startGrid after a sync would stop it.
                if(Utils.isNetworkAvailable(activity))
                {
                    sync();
                }
                else
                {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        setUpFooterBanner();

        final RelativeLayout listFooter = (RelativeLayout) findViewById(R.id.list_footer);

        final ListView festivalsList = (ListView) activity.findViewById(R.id.festivals_list);

        festivalsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                festivalClick(view);
            }
        });

        festivalsList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            // First visible position seen by the previous scroll callback, starting at 0;
            // comparing it with the current one tells scrolling down from scrolling up.
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i)
            {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Pull-to-refresh is enabled only when the list sits at its very top, meaning item
                // 0 is first and its top edge has not scrolled above the list; otherwise a
                // downward drag scrolls the list instead of refreshing.
                int topRowVerticalPosition =
                        (festivalsList.getChildCount() == 0) ?
                                0 : festivalsList.getChildAt(0).getTop();

                swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                if (firstVisibleItem == 0 && topRowVerticalPosition >= 0){
                    swipeRefresh.setEnabled(true);
                }
                else
                {
                    swipeRefresh.setEnabled(false);
                }


                int firstVisiblePosition = festivalsList.getFirstVisiblePosition();

                // Scrolling down, for example from position 3 to 5, hides the banner. Scrolling
                // up, from 5 to 3, brings it back only if showBanner is set, the banner is not
                // already visible and the network is up.
                if(firstVisiblePosition > mLastFirstVisibleItem)
                {
                    if(listFooter.getVisibility() != View.GONE)
                    {
                        Utils.fadeOut(listFooter);
                    }
                    listFooter.setVisibility(View.GONE);
                }
                else if(firstVisiblePosition < mLastFirstVisibleItem && showBanner && listFooter.getVisibility() != View.VISIBLE)
                {
                    if(Utils.isNetworkAvailable(activity))
                    {
                        Utils.crossFade(activity, listFooter, null);
                    }
                }

                mLastFirstVisibleItem = firstVisiblePosition;
            }
        });

        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        String category = prefs.getString("order", "popularity");
        Drawable background;

        // The stored order decides which tab starts highlighted; any value other than "date"
        // highlights popularity, matching the default that queryFestivals uses.
        if(category.equals("date"))
        {
            background = ContextCompat.getDrawable(activity, R.drawable.info_corners2);
            findViewById(R.id.date_order).setBackground(background);
        }
        else
        {
            background = ContextCompat.getDrawable(activity, R.drawable.lineup_corners2);
            findViewById(R.id.popularity_order).setBackground(background);
        }

        findViewById(R.id.date_order).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The preference is saved before startGrid because queryFestivals reads the order
                // from preferences, not from the tab.
                Utils.changePreferences(activity, "order", "date");

                resetOrderTabSelection();

                Drawable background = ContextCompat.getDrawable(activity,R.drawable.info_corners2);
                findViewById(R.id.date_order).setBackground(background);

                startGrid(true);
            }
        });

        //Available popularity option
        findViewById(R.id.popularity_order).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Utils.changePreferences(activity, "order", "popularity");

                resetOrderTabSelection();

                Drawable background = ContextCompat.getDrawable(activity,R.drawable.lineup_corners2);
                findViewById(R.id.popularity_order).setBackground(background);

                startGrid(true);
            }
        });

        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the festival id from the row's festival_id TextView, which must hold a number, and
     * opens FestivalActivity with it as a long extra; a row without that view does nothing.
     */
    private void festivalClick(View v)
    {
        Intent intent = new Intent(v.getContext(), FestivalActivity.class);

        TextView festivalId = (TextView) v.findViewById(R.id.festival_id);

        if(festivalId != null)
        {
            intent.putExtra("festival_id", Long.valueOf(festivalId.getText().toString()));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Undoes the loading state that a banner tap sets and shows the banner content again;
     * loadingAwards is left unchanged.
     */
    public void bannerEndProgress()
    {
        View footerContent = activity.findViewById(R.id.footer_content);
        ProgressBar footerProgress = (ProgressBar) activity.findViewById(R.id.list_footer).findViewById(R.id.footer_progress);
        footerContent.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Shows the banner only for a valid user while a network is available; otherwise showBanner is
     * cleared, so the scroll listener never brings the banner back.
     */
    private void setUpFooterBanner()
    {
        SharedPreferences awardChoices = getSharedPreferences("awards_choices", MODE_PRIVATE);
        boolean userValid = awardChoices.getBoolean("user_valid", true);

        if (userValid && Utils.isNetworkAvailable(activity))
        {
            final View listFooter = findViewById(R.id.list_footer);
            listFooter.setVisibility(View.VISIBLE);

            listFooter.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (Utils.isNetworkAvailable(activity))
                    {

                        // The flag makes the tap act once: the banner swaps to its progress view
                        // and AwardFormActivity.validateAwardsDeviceId is called a single time.
                        if (!loadingAwards)
                        {
                            loadingAwards = true;
                            View footerContent = activity.findViewById(R.id.footer_content);
                            ProgressBar footerProgress = (ProgressBar) listFooter.findViewById(R.id.footer_progress);

                            footerContent.setVisibility(View.GONE);
                            footerProgress.setVisibility(View.VISIBLE);
                            AwardFormActivity.validateAwardsDeviceId(activity);
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, "You need a Web Connection to perform this action.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else
        {
            showBanner = false;
        }
    }

    /**
     * Sets both tabs back to their unselected backgrounds, so a click handler can then highlight
     * just one.
     */
    private void resetOrderTabSelection()
    {
        Drawable background = activity.getResources().getDrawable(R.drawable.info_corners);
        findViewById(R.id.date_order).setBackground(background);
        background = activity.getResources().getDrawable(R.drawable.lineup_corners);
        findViewById(R.id.popularity_order).setBackground(background);
    }

    /**
     * Sets lastDownloaded to "false", shows a toast saying whether the network was missing or the
     * build failed, and sends the user to the home screen.
     */
    private void exitApplication()
    {
        Utils.changePreferences(activity, "lastDownloaded", "false");
        String message = "Error building the database, please try again later";

        if (!Utils.isNetworkAvailable(activity))
        {
            message = "You need an Internet connection to build the database.";
        }

        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Deletes the local database and starts over: caches are cleared, the realm is closed and its
     * file deleted, a new empty instance is opened, the rebuild loader is shown and a full sync
     * begins.
     */
    public void rebuildBD()
    {
        Log.e("MY_LOGS", "Rebuilding Database");

        Utils.clearCache(activity);

        if(realm != null)
        {
            realm.close();
        }


        // Realm.deleteRealm requires that no instance of this configuration is still open, which
        // is why the activity's realm is closed above.
        Realm.deleteRealm(Realm.getDefaultConfiguration());

        realm = Realm.getDefaultInstance();

        startSpinner("rebuild");

        sync();
    }

    /**
     * Advances the loader bar by the given number of steps; bar is only assigned once startSpinner
     * has run.
     */
    public void incrementSpinner(int increment)
    {
        bar.incrementProgressBy(increment);
    }

    /**
     * Turns the SIM country ISO code into an English country name; for example, "fr" gives
     * "France", and an empty code gives an empty name.
     */
    public String getDefaultCountry()
    {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getSimCountryIso();
        Locale locale = new Locale("en", countryCode);
        return locale.getDisplayCountry();
    }

    /**
     * Builds the download URL from preferences, then starts a SyncTask for it and tracks the task
     * in tasks.
     */
    public void sync()
    {
        Log.e("MY_LOGS", "Syncing");

        if (spinnerVisible)
        {
            bar.incrementProgressBy(1);
        }

        String first_run = Utils.getPreference(activity, "first_run");

        // On first run, the SIM country code selects the server's starting data and its English
        // name is saved as main_country. All existing Realm data is wiped in a separate instance
        // and transaction before the download.
        if (first_run != null && first_run.equals("true"))
        {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String countryCode = tm.getSimCountryIso();

            Log.e("MY_LOGS", countryCode);

            Locale locale = new Locale("en", countryCode);
            String current_country = locale.getDisplayCountry();

            Utils.changePreferences(activity, "main_country", current_country);

            url = "https://www.events-app.example/init.json?country_code=" + countryCode;

            Realm realmReference = Realm.getDefaultInstance();

            realmReference.beginTransaction();
            realmReference.deleteAll();
            realmReference.commitTransaction();
            realmReference.close();
        }
        else
        {
            // Later runs ask only for changes. For a chosen country with a saved timestamp T and a
            // stored id 7, the query becomes ?last_downloaded=T&country_ids=7. With no saved
            // timestamp the bare URL is used, and a missing option is set to most_popular.
            String country_option = Utils.getPreference(activity, "country_option");

            url = "https://www.events-app.example/init.json";

            if (country_option != null && !country_option.equals("most_popular"))
            {
                // A chosen country that is not stored (after a rebuild) adds no country id.
                Country c = realm.where(Country.class).equalTo("name", country_option).findFirst();
                String country_id = c != null ? "&country_ids=" + String.valueOf(c.getId()) : "";
                SharedPreferences cacheData = activity.getBaseContext().getSharedPreferences("country_cache", MODE_PRIVATE);
                String lastDownloadedDate = cacheData.getString(country_option, "false");

                if (!lastDownloadedDate.equals("false"))
                {
                    url += "?last_downloaded=" + lastDownloadedDate + country_id;
                }
            }
            else
            {
                Utils.changePreferences(activity, "country_option", "most_popular");
            }
        }

        Log.e("MY_LOGS", url);

        SyncTask sync = new SyncTask(this)
        {
            @Override
            protected void onPostExecute(Boolean status)
            {
                // cancel, rebuild, netException, syncTimestamp and festivalsChanges are results
                // left by the SyncTask; a cancelled task changes nothing except being removed from
                // tasks.
                Log.e("MY_LOGS", "OnPostExecute Sync, rebuild: " + String.valueOf(rebuild) + " ,cancel: " + String.valueOf(cancel));

                if (!cancel)
                {
                    if (!rebuild)
                    {
                        // A separate instance counts the three tables, and this branch closes it
                        // when done.
                        Realm realm = Realm.getDefaultInstance();
                        RealmResults<Country> countries = realm.where(Country.class).findAll();
                        RealmResults<Festival> festivals = realm.where(Festival.class).findAll();
                        RealmResults<Day> days = realm.where(Day.class).findAll();

                        // If data is received
                        if (netException == null )
                        {
                            String country_option = Utils.getPreference(activity, "country_option");
                            // Read before a rebuild below sets it back to "true" and syncs by itself.
                            String firstRun = Utils.getPreference(activity, "first_run");

                            Log.e("MY_LOGS", "CountryOption: " + country_option);

                            // A country timestamp is stored only when all three tables have rows
                            // and a specific country is chosen; the next sync sends it back as
                            // last_downloaded.
                            if (countries.size() > 0 && festivals.size() > 0 && days.size() > 0)
                            {
                                Log.e("MY_LOGS", "Saving Timestamp");

                                if (country_option != null && !country_option.equals("most_popular"))
                                {
                                    SharedPreferences cacheSettings = activity.getSharedPreferences("country_cache", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = cacheSettings.edit();
                                    editor.putString(country_option, syncTimestamp);
                                    editor.apply();
                                }
                            }
                            else
                            {
                                // An empty table after a network success is treated as a corrupt
                                // database, and everything is rebuilt from scratch, once this
                                // instance no longer holds it open.
                                realm.close();
                                rebuildBD();
                            }


                            // On first run, a country with no listable festivals falls back to
                            // most_popular. first_run is then set to "false" and a second sync
                            // starts, which now builds its URL the way later runs do.
                            if (firstRun == null || firstRun.equals("true"))
                            {
                                RealmResults<Festival> festivalsInner = queryFestivals();

                                if(festivalsInner.size() == 0)
                                {
                                    Utils.changePreferences(activity, "country_option", "most_popular");
                                }

                                Utils.changePreferences(activity, "first_run", "false");

                                MainFestivalsActivity.this.sync();
                            }

                            menuDrawerUtils.setupDrawerMenu();

                            Log.e("MY_LOGS","FestivalsChanges : " + festivalsChanges);
                            // The list is redrawn only when the sync reported changes or a
                            // pull-to-refresh is still waiting to end.
                            if (festivalsChanges > 0 || swipeRefresh.isRefreshing())
                            {
                                Log.e("MY_LOGS", "Sync Start Grid");
                                startGrid(true);
                            }
                        }
                        else // No data received
                        {
                            // Only an exception whose class is exactly SQLiteException, not a
                            // subclass, triggers a rebuild; after any network failure the app
                            // carries on only if every table already has rows.
                            if(netException.getClass() == SQLiteException.class)
                            {
                                rebuildBD();
                            }

                            // Inner data exists, continue
                            if (countries.size() > 0 && festivals.size() > 0 && days.size() > 0)
                            {
                                Log.e("MY_LOGS", "MainFestivalsActivity netException detected - Continuing");
                            }
                            // Inner data doesn't exists, exit
                            else
                            {
                                Log.e("MY_LOGS", "MainFestivalsActivity netException detected - Exiting - No Data");
                                exitApplication();
                            }
                        }

                        realm.close();
                    }
                    else
                    {
                        // When the task flagged rebuild, the whole database is rebuilt.
                        rebuildBD();
                    }
                }

                // The task is removed whether or not it was cancelled, so tasks holds only syncs
                // that have not finished.
                tasks.remove(this);
            }
        };

        // The task is tracked before it starts, so startSpinner or onDestroy can cancel it.
        tasks.add(sync);

        //Start Download
        sync.execute(url);
    }
}
