/*
 * Drives a two-tab search screen for festivals and artists. Typing into the input hides the
 * popular-festivals list and shows a ViewPager holding two SearchFragment pages. With a network,
 * each change cancels earlier SearchQueryTask runs and starts one task per tab; the task fetches
 * JSON in the background and hands the rows to the matching fragment, which builds a
 * SearchAdapter. Without a network, the fragments search the local Realm store instead. The query,
 * the activity and both fragments are shared through static fields, so tasks and fragments can
 * reach each other; a fragment created after text was typed runs the current query itself.
 */
package com.torvalin;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.JSONUtils;
import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.Festival;
import com.torvalin.Utils.Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.realm.Realm;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity  extends Activity {

    /**
     * Static so fragments and tasks can read it. It is updated on every non-empty change and keeps
     * its last value when the field is emptied.
     */
    static String query;
    EditText  editText;
    ViewPager mPager;
    /**
     * Every task started by queryServer is added here and none is ever removed, so each new search
     * cancels all earlier tasks.
     */
    List<SearchQueryTask> aSyncTasks;
    /**
     * Set by the fragment itself in onCreate and onActivityCreated; it stays null until the pager
     * has created that page, which is why callers check it first.
     */
    static SearchFragment festivalsFrag;
    static SearchFragment artistsFrag;
    /**
     * Static handle to the live instance, used by fragments, tasks and adapters; onCreate and
     * onResume both point it at this instance.
     */
    static SearchActivity activity;
    RelativeLayout mostPopular;
    View erase;
    View actionBar;
    View searchTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this);

        setContentView(R.layout.search);

        setupActionBar();

        // Must be set before the pager attaches fragments, because their onActivityCreated calls
        // methods on activity.
        activity = this;
        aSyncTasks = new ArrayList<>();

        // FragmentPagerAdapter creates the two fragments lazily through getItem when the pager
        // first lays out, not here.
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(pagerAdapter);

        actionBar = findViewById(R.id.action_bar);
        searchTabs = findViewById(R.id.search_tabs);

        mostPopular = (RelativeLayout)findViewById(R.id.most_popular_search_container);

        erase = findViewById(R.id.search_erase);

        editText = (EditText) findViewById(R.id.search_input);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence cs, final int start, final int before, final int count) {

                // Logs the new text, its length, and the count, start and before values of the
                // change.
                Log.e("MY_LOGS",cs + ", " + cs.length() + ", " + String.valueOf(count) + ", "+ String.valueOf(start) + ", " + String.valueOf(before));

                // count is the number of characters added at start, so this branch runs when text
                // is typed or pasted into an empty field (start 0, resulting length equal to count)
                // and switches from the popular list to the result tabs.
                if (start == 0 && cs.length() >= 1 && cs.length() == count) {
                    // Hide Action Bar and Popular Screen, show search results
                    mostPopular.setVisibility(View.GONE);
                    actionBar.setVisibility(View.GONE);
                    mPager.setVisibility(View.VISIBLE);
                    searchTabs.setVisibility(View.VISIBLE);
                    erase.setVisibility(View.VISIBLE);

                    query = cs.toString();
                } else {
                    // before is the number of characters replaced, so this runs only when a deletion
                    // leaves the field empty; setting empty text on an empty field has before 0 and
                    // changes nothing.
                    if (cs.length() == 0 && before >= 1){
                        // Make sure search results and erase button are closed
                        mPager.setVisibility(View.GONE);
                        searchTabs.setVisibility(View.GONE);
                        erase.setVisibility(View.GONE);

                        // Show Action Bar and Popular Screen
                        mostPopular.setVisibility(View.VISIBLE);
                        actionBar.setVisibility(View.VISIBLE);
                    }
                }

                // Runs on every non-empty change, not just the first character, so each keystroke
                // starts a fresh search.
                if (cs.length() >= 1) {

                    query = cs.toString();

                    if (Utils.isNetworkAvailable(activity)) {
                        //Option 1. Internet Search
                        cancelPreviousSearchTasks();
                        queryServer(query, "festivals");
                        queryServer(query, "artists");

                    } else {
                        //Option 2. Local Search
                        new AsyncTask<String, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(final String... params) {
                                Log.e("MY_LOGS","query: " + query);
                                // Before the first layout the tabs have no fragments; each runs the query once created.
                                if (festivalsFrag != null) festivalsFrag.setAdapter(query, null);
                                if (artistsFrag != null) artistsFrag.setAdapter(query, null);
                                return true;
                            }
                        }.execute();
                    }
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        // A tab click moves the pager and restyles the tabs; swiping reaches the same styling
        // through onPageSelected below.
        TextView festivalsTab = (TextView) findViewById(R.id.festivals_search_tab);
        festivalsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(0);
                festivalTabSelected();
            }
        });

        TextView artistsTab = (TextView) findViewById(R.id.artists_search_tab);
        artistsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(1);
                artistTabSelected();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    festivalTabSelected();
                }
                if (position == 1) {
                    artistTabSelected();
                }
            }
        });

        erase.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Clearing the text fires onTextChanged with length 0 and before equal to the
                // removed length, which restores the popular view.
                editText.setText("");
            }
        });

        // Most Popular Search
        SearchAdapter mostPopularAdapter = new SearchAdapter(activity, null, "popular", query, null);
        ListView popularList = (ListView)findViewById(R.id.most_popular_search_list);
        popularList.setAdapter(mostPopularAdapter);
        popularList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The festival id is read back from the hidden id TextView that
                // SearchAdapter.getView fills. Long.valueOf throws NumberFormatException if that
                // text is empty.
                Long festival_id = Long.valueOf((String)((TextView)view.findViewById(R.id.id)).getText());
                Intent intent = new Intent(view.getContext(), FestivalActivity.class);
                intent.putExtra("festival_id", festival_id);
                activity.startActivity(intent);

                // Animations for opening festivals
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * The parent view works as an up button; NavUtils returns to the parent activity declared for
     * this one.
     */
    private void setupActionBar() {
        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.navigateUpFromSameTask(activity);
            }
        });
    }

    /**
     * Shows position 0 as selected: the festivals tab gets the selected drawable and black text,
     * and the artists tab reverts to white text. artistTabSelected mirrors it for position 1.
     */
    public void festivalTabSelected(){

        TextView festivalsTab = (TextView) findViewById(R.id.festivals_search_tab);
        festivalsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.search_tab_corners1_selec));
        festivalsTab.setTextColor(Color.BLACK);

        TextView artistsTab = (TextView) findViewById(R.id.artists_search_tab);
        artistsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.search_tab_corners2));
        artistsTab.setTextColor(Color.WHITE);
    }

    public void artistTabSelected(){

        TextView artistsTab = (TextView) findViewById(R.id.artists_search_tab);
        artistsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.search_tab_corners2_selec));
        artistsTab.setTextColor(Color.BLACK);

        TextView festivalsTab = (TextView) findViewById(R.id.festivals_search_tab);
        festivalsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.search_tab_corners1));
        festivalsTab.setTextColor(Color.WHITE);
    }

    /**
     * Sends off a query to the server to filter Festival and band collections to match
     * */
    void queryServer(final String query, final String queryType){

        SearchQueryTask task = new SearchQueryTask(query, queryType);

        if (queryType.equals("festivals")) {
            aSyncTasks.add(task);
            task.execute(parseSearchURL("https://www.gig-finder.example/festivals.json", query));
        }

        if (queryType.equals("artists")) {
            aSyncTasks.add(task);
            task.execute(parseSearchURL("https://www.gig-finder.example/bands.json", query));
        }
    }

    /**
     * Creates a valid URL to query the server side API
     * @param baseURL     URL of the database through which to search
     * @param queryVal    The parameter by which to filter from the database
     * @return            A fully constructed url query
     * */
    private String parseSearchURL(String baseURL, String queryVal){

        Uri.Builder queryUrl = Uri.parse(baseURL)
                .buildUpon()
                .appendQueryParameter("search", queryVal)
                .appendQueryParameter("limit", String.valueOf(8));

        URL url = null;

        try{
            url = new URL(queryUrl.build().toString());
        }catch(MalformedURLException muex){
            ThrowableExtension.printStackTrace(muex);
            return "";
        }

        return url.toString();
    }

    /**
     * Cancels any existing search tasks before new ones are started.
     * */
    private void cancelPreviousSearchTasks(){
        for(SearchQueryTask s : aSyncTasks){
            s.cancel(true);
        }
    }

    /**
     * OnResume / returning from another activity
     * */
    @Override
    protected void onResume(){
        super.onResume();

        activity = this;



    }

    /**
     * Override onBackPressed and perform a custom action on the back action call
     * <br/><br/>
     * SearchActivity searches for festival and artists by name.<br/>
     * If the mostPopularLayout View is hidden, clear the search input so that it becomes visible again.<br/>
     * Otherwise, permit the press of the back key to leave the activity.
     * */
    @Override
    public void onBackPressed(){
        if(mostPopular.getVisibility()  == View.GONE){
            editText.setText("");
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Implementation of the Fragment class, this class is responsible for retrieving and displaying
     * query results.
     * */
    public static class SearchFragment extends Fragment {

        /**
         * Root of the inflated layout, kept so setAdapter can find the header and list after
         * onCreateView.
         */
        private View view;
        /**
         * Read from the arguments in onCreate. Only "festivals" is checked explicitly; any other
         * value is treated as artists.
         */
        private String type;

        /**
         * The type goes in the arguments bundle rather than a field, so it survives when the
         * FragmentManager recreates the fragment.
         */
        static SearchFragment newInstance(final String type){
            SearchFragment sf = new SearchFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            sf.setArguments(args);

            return sf;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            type = getArguments().getString("type");

            if(type.equals("festivals")){
                festivalsFrag = this;
            }else{
                artistsFrag = this;
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.search_tab_list, container, false);
            view = v;

            return v;
        }

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            if(type.equals("festivals")){
                festivalsFrag = this;
                final ListView resultsList;

                if(query != null && !query.equals("")){
                    if (Utils.isNetworkAvailable(activity)) {
                        activity.queryServer(query, "festivals");
                    }else{
                        // The background task reads festivalsFrag when it runs, which the lines
                        // above have already set to this fragment.
                        new AsyncTask<String, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(final String... params) {
                                festivalsFrag.setAdapter(query, null);
                                return true;
                            }
                        }.execute();
                    }

                }

                resultsList = (ListView)view.findViewById(R.id.search_list);
                resultsList.setOnItemClickListener(getFestivalResultsClickListener());
            }else{
                artistsFrag = this;
                final ListView resultsList;

                if(query != null && !query.equals("")){
                    if (Utils.isNetworkAvailable(activity)) {
                        activity.queryServer(query, "artists");
                    }else{
                        new AsyncTask<String, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(final String... params) {
                                artistsFrag.setAdapter(query, null);
                                return true;
                            }
                        }.execute();
                    }

                }

                resultsList = (ListView)view.findViewById(R.id.search_list);
                resultsList.setOnItemClickListener(getArtistResultsClickListener());
            }
        }

        /**
         * Provides an OnItemClickListener that will perform the logic necessary for transitioning from
         * SearchActivity to FestivalActivity.
         * <br/><br/>
         * If the selected festival returns an non-null result from a query to the local Realm database,
         * we query the cache to see if the contents of the selected festival was cached. If the contents
         * were cached we transition from SearchActivity to FestivalActivity. Otherwise, first determine if
         * there is an active Internet connection, download the festivals details and then transition
         * from SearchActivity to FestivalActivity.
         *
         * @return        {@link AdapterView.OnItemClickListener} to open the selected festival.*/
        public AdapterView.OnItemClickListener getFestivalResultsClickListener(){

            return new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    Long festival_id = Long.valueOf((String) ((TextView) view.findViewById(R.id.id)).getText());

                    // The Realm instance is opened only for this lookup and closed before the
                    // branch; after that, f is only tested for null.
                    Realm realm = Realm.getDefaultInstance();
                    Festival f = realm.where(Festival.class)
                            .equalTo("id", festival_id)
                            .findFirst();
                    // The cache flag is stored as a string per festival id in the "festival_cache"
                    // preferences. A missing entry reads as "false", and any other value counts as
                    // cached.
                    String isCached = activity.getBaseContext()
                            .getSharedPreferences("festival_cache", MODE_PRIVATE)
                            .getString(String.valueOf(festival_id), "false");
                    realm.close();

                    // For example, a festival found in Realm with cache value "true" opens
                    // directly. If it is absent from Realm or uncached, the details must be
                    // downloaded first.
                    if (f != null && !isCached.equals("false")) {
                        Intent intent = new Intent(view.getContext(), FestivalActivity.class);
                        intent.putExtra("festival_id", festival_id);
                        activity.startActivity(intent);

                        // Animations for opening festivals
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {
                        if(Utils.isNetworkAvailable(activity)){
                            // The spinner belongs to the clicked row. getFestivalInformation
                            // receives it to hide it when done.
                            RelativeLayout loadingIndicator = (RelativeLayout)view.findViewById(R.id.search_item_progress_bar);
                            loadingIndicator.setVisibility(View.VISIBLE);
                            FestivalActivity.getFestivalInformation(activity, festival_id, loadingIndicator);
                        }else{
                            Toast.makeText(activity, "You need an Internet Connection to access this data.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }

        /**
         * Provides an OnItemClickListener that will perform the logic necessary for transitioning from
         * SearchActivity to FestivalBandActivity.
         * */
        public AdapterView.OnItemClickListener getArtistResultsClickListener(){

            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    Long band_id = Long.valueOf((String)((TextView)view.findViewById(R.id.id)).getText());

                    Intent intent = new Intent(view.getContext(), FestivalBandActivity.class);
                    intent.putExtra("band_id", band_id);
                    // Tells FestivalBandActivity which screen opened it.
                    intent.putExtra("caller", "SearchActivity");

                    activity.startActivity(intent);

                    // Animations for opening artists
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            };
        }

        /**
         * Called from both background threads (AsyncTask doInBackground) and the UI thread
         * (onPostExecute). The adapter is built on the calling thread, but attaching it to the
         * list is always posted to the UI thread. A non-null server list switches the adapter to
         * JSON mode: type "festivals" becomes "festivals_server". A null list means a local Realm
         * search on the query.
         */
        public void setAdapter(final String query, final List<JSONObject> server_results) {

            final TextView searchListHeader = (TextView)view.findViewById(R.id.search_list_header);
            final ListView resultsList = (ListView)view.findViewById(R.id.search_list);
            String tmpType = type;
            if(server_results != null){
                tmpType += "_server";
            }

            final SearchAdapter adapter = new SearchAdapter(activity, searchListHeader, tmpType, query, server_results);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultsList.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Implementation of the FragmentPagerAdapter class, this class is responsible for displaying
     * in two view tabs; festivals and artists.
     * */
    private static class SearchPagerAdapter extends FragmentPagerAdapter {

        /**
         * Indices match pager positions and the tab click handlers: 0 is festivals, 1 is artists.
         */
        String[] types = new String[] {"festivals", "artists"};

        public SearchPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int i) {
            Log.e("MY_LOGS", "Creating Frag");
            return SearchFragment.newInstance(types[i]);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Implementation of the AsyncTask class, this class is responsible for loading in, in a background
     * thread, the necessary information for a query's result set.
     * */
    static class SearchQueryTask extends AsyncTask<String,Void,Boolean> {

        /**
         * Holds the exception from a failed fetch.
         */
        private Exception netException;
        private String query;
        /**
         * Filled in doInBackground and handed unchanged to the fragment in onPostExecute.
         */
        List<JSONObject> json;
        private String type;

        SearchQueryTask(String query, final String type){
            this.query = query;
            json = new ArrayList<>();
            this.type = type;
        }

        @Override
        protected void onPostExecute(Boolean result){
            Log.e("MY_LOGS", "onPostExecute Search Query, Success:" + result.toString());

            if(result){
                Log.e("MY_LOGS","query: " + query);

                if(type.equals("festivals")){
                    if(festivalsFrag != null){
                        festivalsFrag.setAdapter(query, json);
                    }
                }

                if(type.equals("artists")){
                    if(artistsFrag != null){
                        artistsFrag.setAdapter(query, json);
                    }
                }

            }
        }

        @Override
        protected Boolean doInBackground(String... params){

            if(!isCancelled()){
                
                Log.e("MY_LOGS", "Search Query, URL:" + params[0]);
                Realm realm = Realm.getDefaultInstance();
                try{

                    if(type.equals("festivals")){
                        JSONArray array = JSONUtils.getJSONObjectFromURL(params[0]).getJSONArray("festivals");
                        Log.e("MY_LOGS", "query call results:" + array.toString());

                        for(int i = 0; i < array.length(); i++){
                            JSONObject jObj = array.getJSONObject(i);
                            json.add(jObj);
                        }
                    }
                    if(type.equals("artists")){
                        final JSONArray array = JSONUtils.getJSONObjectFromURL(params[0]).getJSONArray("bands");
                        // Artist results are also upserted into Realm as Band rows, so a later
                        // offline search can find them. Festival results are only listed.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.createOrUpdateAllFromJson(Band.class, array);
                            }
                        });

                        Log.e("MY_LOGS", "query call results:" + array.toString());

                        for(int i = 0; i < array.length(); i++){
                            JSONObject jObj = array.getJSONObject(i);
                            json.add(jObj);
                        }
                    }

                }catch(Exception ex){
                    ThrowableExtension.printStackTrace(ex);
                    netException = ex;
                    realm.close();
                    return false;
                }
                realm.close();
            }

            return true;
        }
    }
}
