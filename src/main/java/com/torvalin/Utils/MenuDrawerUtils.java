package com.torvalin.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.Realm.Country;
import com.torvalin.MainFestivalsActivity;
import com.torvalin.R;
import com.torvalin.SyncTask;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the drawer filters: one checkbox per country, a "most_popular" option and a
 * finished-festivals toggle, all keyed by the "country_option" preference.
 */
public class MenuDrawerUtils {

    public MainFestivalsActivity activity;
    private View containerView;

    public MenuDrawerUtils(MainFestivalsActivity activityContext) {
        this.activity = activityContext;
    }

    public void setupDrawerMenu(){
        List<Country> countries = getCountries();
        containerView = activity.findViewById(R.id.left_drawer);
        String displayOptions = Utils.getPreference(activity, "country_option");
        // With no countries the preference stays unset, so "most popular" is shown checked.
        if (countries.size() > 0) {
            if(displayOptions == null){
                // On first run the activity's default country is used if it is known, else
                // "most_popular" is stored.
                displayOptions = activity.getDefaultCountry();
                if(!countryNameExists(displayOptions)){
                    displayOptions = "most_popular";
                    Utils.changePreferences(activity, "country_option", "most_popular");
                }else{
                    Utils.changePreferences(activity, "country_option", displayOptions);
                }
            }
            createCountryOptionsFilter(displayOptions);
        }
        Log.e("MY_LOGS", "Menu DisplayOptions:" + displayOptions);

        setUpFinishedFestivalsOption();
        setUpMostPopularOption(displayOptions);
    }

    public void createCountryOptionsFilter(String displayOptions) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.countries_filter);
        container.removeAllViews();

        for (final Country country : getCountries()) {
            // Each checkbox is tagged with its country name so the currently selected one can be
            // found later with findViewWithTag.
            RelativeLayout view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.settings_country_item, null);
            TextView tv = (TextView) view.findViewById(R.id.country_name);
            tv.setText(country.getName());

            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.country_switch);
            if (country.getName().equals(displayOptions)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(country.getName());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View itemView = (View) view.getParent();
                    processCountryCheckboxClick(country, itemView);
                }
            });
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    Utils.interceptDrawerSwitchTouch(activity.mDrawerLayout, v, event);
                    // Returning false lets the checkbox still handle the touch normally.
                    return false;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewItem) {
                    AppCompatCheckBox ckBox = (AppCompatCheckBox) viewItem.findViewById(R.id.country_switch);
                    // Clicking the row flips the box first so processCountryCheckboxClick sees the
                    // same state a direct checkbox click would.
                    ckBox.setChecked(!ckBox.isChecked());

                    processCountryCheckboxClick(country, viewItem);
                }
            });
            container.addView(view);
        }
    }

    /**
     * Called after the checkbox state changed; a checked box means "select this country", which
     * needs a download unless cached data can be used offline.
     */
    public void processCountryCheckboxClick(final Country country, View itemView) {
        final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.country_switch);
        if (checkBox.isChecked()) {
            // A cached country is refreshed online, and offline is selected straight from cache.
            if (!isCountryCached(country.getName()).equals("false")) {
                if (Utils.isNetworkAvailable(activity)) {
                    final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.country_item_progress_bar);
                    progressBar.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    downloadCountrySegment(country, checkBox, progressBar);
                } else {
                    // Looks up the previous selection by its tag to untick it.
                    AppCompatCheckBox switchOff = (AppCompatCheckBox) containerView.findViewWithTag(Utils.getPreference(activity, "country_option"));
                    Utils.changePreferences(activity, "country_option", country.getName());
                    if (switchOff != null) {
                        switchOff.setChecked(false);
                    }
                    activity.startGrid(true);
                }
            }else{
                if(Utils.isNetworkAvailable(activity.getApplicationContext())){
                    final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.country_item_progress_bar);
                    progressBar.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    downloadCountrySegment(country, checkBox, progressBar);
                }else {
                    checkBox.setChecked(false);
                    Toast.makeText(activity, "You need an Internet Connection to Download this Country's Data.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Unticking the current country is not allowed: the box is re-checked and the country
            // refreshed when online.
            checkBox.setChecked(true);
            if(Utils.isNetworkAvailable(activity)){
                final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.country_item_progress_bar);
                progressBar.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                downloadCountrySegment(country, checkBox, progressBar);
            }
        }
    }

    private void setUpMostPopularOption(String displayOption) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) activity.findViewById(R.id.most_popular_checkbox);
        checkBox.setTag("most_popular");
        if (displayOption == null || displayOption.equals("most_popular")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatCheckBox mostPopularCheckBox = (AppCompatCheckBox) view;
                mostPopularOptionToggle(mostPopularCheckBox);
            }
        });

        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.most_popular_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatCheckBox ckBox = (AppCompatCheckBox) ((RelativeLayout) view).findViewById(R.id.most_popular_checkbox);
                mostPopularOptionToggle(ckBox);
            }
        });
    }

    /**
     * Switches the filter to "most_popular", unticking the previous choice by its tag, and resyncs
     * when online.
     */
    private void mostPopularOptionToggle(AppCompatCheckBox mostPopularCheckBox){
        AppCompatCheckBox otherCheckBox = (AppCompatCheckBox) containerView.findViewWithTag(Utils.getPreference(activity, "country_option"));
        // With no option stored there is no box to untick.
        if (otherCheckBox != null) {
            otherCheckBox.setChecked(false);
        }
        Utils.changePreferences(activity, "country_option", "most_popular");
        activity.startGrid(true);
        if (Utils.isNetworkAvailable(activity)) {
            activity.swipeRefresh.setRefreshing(true);
            activity.sync();
        }
        mostPopularCheckBox.setChecked(true);
    }

    public void setUpFinishedFestivalsOption() {
        AppCompatCheckBox finishedFestivals = (AppCompatCheckBox) activity.findViewById(R.id.finished_festivals_button);
        boolean isChecked = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("show_finished_festivals", false);
        finishedFestivals.setChecked(isChecked);
        finishedFestivals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatCheckBox finishedFestivalsCheckbox = (AppCompatCheckBox) view;
                toggleFinishedFestivalsOption(finishedFestivalsCheckbox);
            }
        });

        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.finished_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatCheckBox ckBox = (AppCompatCheckBox) ((RelativeLayout) view).findViewById(R.id.finished_festivals_button);
                // Row click flips the box so the stored value matches what the user sees.
                ckBox.setChecked(!ckBox.isChecked());
                toggleFinishedFestivalsOption(ckBox);
            }
        });
    }

    private void toggleFinishedFestivalsOption(AppCompatCheckBox finishedFestivalsCheckbox){
        SharedPreferences settings = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("show_finished_festivals", finishedFestivalsCheckbox.isChecked());
        editor.apply();

        activity.startGrid(true);
    }



    /**
     * Copies the sorted Realm results into a plain list.
     */
    private List<Country> getCountries() {
        RealmResults<Country> realmResults = activity.realm.where(Country.class).findAll().sort("name", Sort.ASCENDING);
        List<Country> aList = new ArrayList<Country>();
        aList.addAll(realmResults.subList(0, realmResults.size()));
        return aList;
    }

    private boolean countryNameExists(String countryName) {
        for (Country country : getCountries()) {
            if (country.getName().equalsIgnoreCase(countryName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the last download timestamp for the country, or "false" when it has never been
     * downloaded.
     */
    private String isCountryCached(String countryName) {
        SharedPreferences settings = activity.getBaseContext().getSharedPreferences("country_cache", Context.MODE_PRIVATE);
        return settings.getString(countryName, "false");
    }

    /**
     * The checkbox is left unticked until the download succeeds, so a failure shows the country as
     * not selected unless it is still the stored option.
     */
    private void downloadCountrySegment(final Country country, final AppCompatCheckBox appSwitch, final ProgressBar progressBar) {
        appSwitch.setChecked(false);
        String url = "https://www.events-host.example/init.json?country_ids=" + country.getId();
        String lastDownloaded = isCountryCached(country.getName());
        if (!lastDownloaded.equals("false")) {
            // A timestamp makes the server send only changes since the last download.
            url += "&last_downloaded=" + lastDownloaded;
        }
        Log.e("MY_LOGS", url);
        new SyncTask(activity) {

            @Override
            protected void onPostExecute(Boolean result) {
                Log.e("MY_LOGS", "OnPostExecute GetCountry, rebuild: " + String.valueOf(rebuild) + " ,cancel: " + String.valueOf(cancel));
                if (!cancel) {
                    if (!rebuild) {
                        if (netException == null) {
                            AppCompatCheckBox ckBox = (AppCompatCheckBox) containerView.findViewWithTag(Utils.getPreference(MenuDrawerUtils.this.activity, "country_option"));
                            if (ckBox != null) {
                                ckBox.setChecked(false);
                            }
                            Utils.changePreferences(MenuDrawerUtils.this.activity, "country_option", country.getName());

                            SharedPreferences settings = MenuDrawerUtils.this.activity.getBaseContext().getSharedPreferences("country_cache", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // The sync timestamp becomes the next incremental download's starting
                            // point.
                            editor.putString(country.getName(), syncTimestamp);
                            editor.apply();

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            appSwitch.setVisibility(View.VISIBLE);
                            appSwitch.setChecked(true);

                            Log.e("MY_LOGS", "FestivalsChanges : " + (festivalsChanges));
                            MenuDrawerUtils.this.activity.startGrid(true);
                        } else {
                            Log.e("MY_LOGS", "NetException in , rebuild: " + String.valueOf(rebuild) + " ,cancel: " + String.valueOf(cancel));
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            appSwitch.setVisibility(View.VISIBLE);
                            // The country that is still the stored option stays ticked.
                            appSwitch.setChecked(country.getName().equals(Utils.getPreference(MenuDrawerUtils.this.activity, "country_option")));

                        }
                    } else {
                        // When the server requests a rebuild, the whole local database is rebuilt
                        // instead of selecting the country.
                        MenuDrawerUtils.this.activity.rebuildBD();
                    }
                }
                // Runs even on cancel so the activity stops tracking this task.
                MenuDrawerUtils.this.activity.tasks.remove(this);
            }
        }.execute(url);
    }

}
