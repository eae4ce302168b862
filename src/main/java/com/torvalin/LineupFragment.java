/*
 * Shows one festival's lineup as a strip of day tabs above a pager with one page per day. onCreate
 * looks up the festival and its edition id in Realm, and onActivityCreated then queries that
 * edition's days, hands them to MyAdapter and builds one tab per day, tagged with its page
 * position. Tab clicks move the pager, and a page-change listener moves the highlight, so tab i
 * and page i always stay paired. Each page is a DayFragment that opens its own Realm and flattens
 * the day into stage header rows followed by performance rows. If the days have no performances,
 * the tabs and pager are hidden and a no-lineup view is shown.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.Stage;
import com.torvalin.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineupFragment extends Fragment {

    /**
     * Holds one tab view per day, in page order; each child's tag is its Integer page position.
     */
    private LinearLayout daysList;
    /**
     * Opened in onCreate and closed in onDestroy; festival and every query result here belong to
     * this instance and are only valid while it is open.
     */
    private Realm realm;
    private ViewPager mPager;
    Festival festival;
    /**
     * Edition id from Utils.checkForFestivalEdition, used with the festival id to pick which days
     * are shown.
     */
    int fEditionId;
    private long festivalId;

    /**
     * The id travels in the arguments bundle, which the framework restores when it recreates the
     * fragment, so onCreate can always read it back.
     */
    static LineupFragment newInstance(long festivalId) {
        LineupFragment f = new LineupFragment();
        Bundle args = new Bundle();
        args.putLong("festival_id", festivalId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        festivalId = getArguments().getLong("festival_id");

        // Assumes a festival with this id exists, since findFirst gives null otherwise and
        // festival is dereferenced below and in onActivityCreated.
        festival = realm.where(Festival.class).equalTo("id", festivalId).findFirst();
        // The edition id filters the days here; DayFragment filters the stages by its day's
        // edition, so both queries pick the same edition.
        fEditionId = Utils.checkForFestivalEdition(festival);

    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy so the Realm is released when the fragment is destroyed;
        // festival must not be read after this.
        realm.close();
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("INFLATING", "VIEW");
        View view = inflater.inflate(R.layout.lineup_fragment, container, false);
        daysList = (LinearLayout) view.findViewById(R.id.daysList);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Sorting by date ascending makes index 0 the earliest day, and the same index is used for
        // both the pager page and the tab tag.
        final RealmResults<Day> days = realm.where(Day.class).equalTo("festival_edition_id", fEditionId).equalTo("festival_id", festival.getId()).findAll().sort("date", Sort.ASCENDING);
        final MyAdapter adapter = new MyAdapter(getChildFragmentManager(), festivalId, days);

        // The pager is looked up through the activity, so the hosting layout must contain
        // R.id.pager.
        mPager = (ViewPager) getActivity().findViewById(R.id.pager);
        mPager.setAdapter(adapter);

        int performanceCount = getPerformanceCount(days);
        // With no days, getPerformanceCount adds no filter and counts every performance, so
        // days.size() > 0 is checked as well.
        if (performanceCount > 0 && days.size() > 0) {

            for (int i = 0; i < days.size(); i++) {
                Day d = days.get(i);

                LinearLayout dayButton = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.lineup_day_tab_item, null);
                Calendar cal = Calendar.getInstance();
                // The calendar uses the device's default time zone, so the day of month and
                // weekday shown follow the local zone.
                cal.setTime(d.getDate());

                TextView dayOfMonth = (TextView) dayButton.findViewById(R.id.day_tab_month);
                TextView dayOfWeek = (TextView) dayButton.findViewById(R.id.day_tab_week);
                dayOfMonth.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                dayOfWeek.setText(DateUtils.getDayOfWeekAbbr(cal.get(Calendar.DAY_OF_WEEK)));

                // This tag is how both the click handler and getViewByPosition map a tab back to
                // its page.
                dayButton.setTag(i);

                // This first highlight is soon cleared by resetTabSelection below, which then
                // highlights the current or first day instead.
                if (i == 0) {
                    int color = getResources().getColor(R.color.f_pink);
                    dayOfMonth.setTextColor(color);
                    dayOfMonth.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    dayOfWeek.setTextColor(color);
                }

                // The click moves the pager and then highlights the clicked tab itself, so the
                // highlight does not depend on the page-change listener.
                dayButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (v instanceof LinearLayout) {
                            Integer dayPos = (Integer) v.getTag();
                            mPager.setCurrentItem(dayPos);
                            resetTabSelection(daysList);

                            TextView dayOfMonth = (TextView) v.findViewById(R.id.day_tab_month);
                            TextView dayOfWeek = (TextView) v.findViewById(R.id.day_tab_week);
                            int color = getResources().getColor(R.color.f_pink);
                            dayOfMonth.setTextColor(color);
                            dayOfMonth.setBackground(getResources().getDrawable(R.drawable.circle_red));
                            dayOfWeek.setTextColor(color);

                        }
                    }
                });

                daysList.addView(dayButton);
            }

            // Clears every tab, including the one highlighted at index 0, before the start page is
            // chosen.
            resetTabSelection(daysList);

            // Gives a position in days or null; null falls back to the first day.
            Integer currentDate = DateUtils.checkDayListForCurrentDayPosition(days);

            if (currentDate != null) {
                // setCurrentItem runs before the page-change listener is added, so the matching
                // tab is highlighted by hand here.
                mPager.setCurrentItem(currentDate);
                changeDayButtonSelection(currentDate);
            } else {
                mPager.setCurrentItem(0);
                changeDayButtonSelection(0);
            }

            // Added last so that swipes keep the tab highlight in step with the page: all tabs are
            // cleared, then the tab for the new page is highlighted.
            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    resetTabSelection(daysList);
                    changeDayButtonSelection(position);
                }
            });
        } else {
            // The no-lineup branch swaps visibility inside this fragment's own view.
            getView().findViewById(R.id.days_list_container).setVisibility(View.GONE);
            getView().findViewById(R.id.pager).setVisibility(View.GONE);
            getView().findViewById(R.id.no_lineup).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chains one day_id condition per day with or(). For days with ids 4 and 7 the query becomes
     * day_id == 4 OR day_id == 7, and the result is the size of the matching set. An empty list
     * adds no condition at all, so every performance is counted.
     */
    public int getPerformanceCount(RealmResults<Day> days) {
        RealmQuery<Performance> performances = realm.where(Performance.class);

        for (int i = 0; i < days.size(); i++) {
            Day d = days.get(i);

            if(i>0){
                performances = performances.or();
            }
            performances = performances.equalTo("day_id",d.getId());
        }

        return performances.findAll().size();
    }


    /**
     * Scans the children in order and returns the first whose tag equals index, or null if none
     * does.
     */
    public View getViewByPosition(int index, LinearLayout list) {
        int limit = list.getChildCount();
        View currentView;
        for (int i = 0; i < limit; i++) {
            currentView = list.getChildAt(i);
            // The cast unboxes the tag, so every child needs an Integer tag; the loop in
            // onActivityCreated sets one on each tab.
            if ((int) currentView.getTag() == index) {
                return currentView;
            }
        }
        return null;
    }


    /**
     * Restores every tab to the unselected look, white text with the white circle; each child must
     * be a LinearLayout holding both tab text views.
     */
    public void resetTabSelection(LinearLayout daysList) {

        int limit = daysList.getChildCount();
        View currentView = null;

        for (int i = 0; i < limit; i++) {
            currentView = daysList.getChildAt(i);

            LinearLayout day = (LinearLayout) currentView;

            TextView dayOfMonth = (TextView) day.findViewById(R.id.day_tab_month);
            TextView dayOfWeek = (TextView) day.findViewById(R.id.day_tab_week);

            dayOfMonth.setTextColor(Color.WHITE);
            dayOfMonth.setBackground(getResources().getDrawable(R.drawable.circle_white));
            dayOfWeek.setTextColor(Color.WHITE);

        }
    }

    /**
     * Highlights the tab for currentPosition and scrolls the strip so it is visible. The position
     * must match a tag, because the view from getViewByPosition is used without a null check.
     */
    public void changeDayButtonSelection(int currentPosition) {
        LinearLayout nextView = (LinearLayout) getViewByPosition(currentPosition, daysList);

        TextView dayOfMonth = (TextView) nextView.findViewById(R.id.day_tab_month);
        TextView dayOfWeek = (TextView) nextView.findViewById(R.id.day_tab_week);

        int color = getResources().getColor(R.color.f_pink);
        dayOfMonth.setTextColor(color);
        dayOfMonth.setBackground(getResources().getDrawable(R.drawable.circle_red));
        dayOfWeek.setTextColor(color);

        // The direct parent of daysList must be a HorizontalScrollView; requestChildFocus on it
        // scrolls the strip to bring the tab into view.
        HorizontalScrollView daysSV = (HorizontalScrollView) daysList.getParent();
        daysSV.requestChildFocus(nextView, nextView);


    }

    /**
     * Shows one day's lineup as a single list. Each row is either a stage header or a performance,
     * with rows built in formatLineup.
     */
    public static class DayFragment extends Fragment {

        private long dayId;
        long festivalId;
        Day day;
        Realm realm;
        /**
         * Filled by formatLineup; the list adapter receives this same list, so a list position is
         * also an index into it.
         */
        ArrayList<LineupRow> lineupDay;

        View rootView;
        public Activity activity;
        ListView dayBands;
        ProgressBar progressbar;
        TextView noArtists;

        /**
         * Both ids go into the arguments bundle so they survive recreation and onCreate can read
         * them back.
         */
        static DayFragment newInstance(long dayId, long festivalId) {
            DayFragment f = new DayFragment();
            Bundle args = new Bundle();
            args.putLong("dayId", dayId);
            args.putLong("festival_id", festivalId);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            festivalId = getArguments().getLong("festival_id");
            dayId = getArguments().getLong("dayId");

            activity = getActivity();
            // Each page opens its own Realm, and onDestroy closes it, so pages created and
            // destroyed by the pager do not share instances.
            realm = Realm.getDefaultInstance();

            // Assumes the day exists; day is dereferenced in the log line below and throughout
            // formatLineup.
            day = realm.where(Day.class).equalTo("id", dayId).findFirst();

            Log.e("MY_LOGS", "onCreate "+day.getDate());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.lineup_day_fragment, container, false);
            dayBands = (ListView) rootView.findViewById(R.id.day_bands);
            progressbar = (ProgressBar) rootView.findViewById(R.id.lineup_day_progress);
            noArtists = (TextView) rootView.findViewById(R.id.lineup_day_no_artist_text);

            dayBands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Header rows carry -1 as their type, and performance rows carry their
                    // festival band id, which is what the detail screen is sent.
                    long festivalBandId = lineupDay.get(position).getType();

                    // Stage header rows have type -1 and are not clickable
                    if (festivalBandId != -1) {
                        Intent i = new Intent(getActivity(), FestivalBandActivity.class);
                        i.putExtra("festival_band_id", festivalBandId);
                        i.putExtra("caller", "FestivalActivity");
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                }
            });

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Runs on the main thread, so the whole lineup is built before anything is drawn.
            lineupDay = formatLineup();

            Log.e("MY_LOGS", "finished building day "+day.getDate());
            if(lineupDay != null){

                // onActivityCreated already runs on the UI thread, so runOnUiThread executes this
                // block at once rather than queueing it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(lineupDay.size()>0){
                            dayBands.setAdapter(new LineupAdapter(activity, lineupDay, realm));
                            Utils.crossFade(activity, dayBands, null);
                        }else{
                            dayBands.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // The spinner is hidden whether or not rows were found; the empty message fades in
            // only when lineupDay has no rows.
            progressbar.setVisibility(View.GONE);
            if (lineupDay.size() == 0) {
                Utils.crossFade(activity, noArtists, null);
            }
        }

        @Override
        public void onDestroy() {
            Log.e("MY_LOGS", "destroying day "+dayId);
            realm.close();
            super.onDestroy();
        }

        @Override
        public void onResume() {
            Log.e("MY_LOGS", "onResume  "+dayId);
            super.onResume();
        }

        /**
         * Walks the edition's stages by descending popularity. For each stage it gathers
         * performances with a festival band into three groups: prime, where time is at or after
         * the day's opening; night, where time is before opening but at or before closing; and
         * those with no time, sorted by band popularity. For example, with opening 18 and closing
         * 3 on the same scale, 20 falls in prime, 1 falls in night, and 5 in neither. A stage gets
         * a header only if one group is non-empty. Performances with no stage follow under a fixed
         * header.
         */
        private ArrayList<LineupRow> formatLineup() {
            lineupDay = new ArrayList<LineupRow>();
            // Uses the day's edition id together with the festival id, so stages come from the
            // same edition as the days.
            final RealmResults<Stage> stages = realm.where(Stage.class).equalTo("festival_id", festivalId).equalTo("festival_edition_id", day.getFestival_edition_id()).findAll().sort("popularity", Sort.DESCENDING);

            for (Stage stage : stages.subList(0, stages.size())) {

                long stageId = stage.getId();

                List<Performance> primeSlot = new ArrayList<>();
                List<Performance> nightSlot = new ArrayList<>();
                List<Performance> emptySlot = new ArrayList<>();

                RealmResults<Performance> emptyAux = realm.where(Performance.class)
                        .equalTo("stage_id", stageId).equalTo("day_id", dayId)
                        .greaterThanOrEqualTo("time", day.getOpening_time())
                        .isNotNull("festivalBand")
                        .findAll().sort("time", Sort.ASCENDING);

                primeSlot.addAll(emptyAux.subList(0, emptyAux.size()));

                emptyAux = realm.where(Performance.class)
                        .equalTo("stage_id", stageId).equalTo("day_id", dayId)
                        .lessThanOrEqualTo("time", day.getClosing_time())
                        .lessThan("time", day.getOpening_time())
                        .isNotNull("festivalBand")
                        .findAll().sort("time", Sort.ASCENDING);

                nightSlot.addAll(emptyAux.subList(0, emptyAux.size()));

                // Requiring festivalBand to be non-null here and in the other queries lets
                // addToLineupDay read the band name without a null check.
                RealmResults<Performance> auxEmptySlot = realm.where(Performance.class)
                        .equalTo("stage_id", stageId).equalTo("day_id", dayId)
                        .isNotNull("festivalBand")
                        .isNull("time")
                        .findAll();
                emptySlot.addAll(auxEmptySlot.subList(0, auxEmptySlot.size()));

                // Stages with nothing to show on this day get no header row at all.
                if (primeSlot.size() > 0 || nightSlot.size() > 0 || emptySlot.size() > 0) {

                    // Header rows use -1 as type and a null id; the click listener relies on the
                    // -1 to ignore them.
                    lineupDay.add(new LineupRow(Long.valueOf(-1), stage.getName(), null));
                    if (primeSlot.size() > 0) {

                        for (Performance p : primeSlot) {
                            addToLineupDay(p);
                        }
                    }

                    if (nightSlot.size() > 0) {

                        for (Performance p : nightSlot) {
                            addToLineupDay(p);
                        }
                    }

                    if (emptySlot.size() > 0) {

                        // Untimed performances have no time to order by, so they are ranked by
                        // band popularity instead.
                        List<Performance> auxEmpty = orderPerformances(emptySlot);

                        for (Performance p : auxEmpty) {
                            addToLineupDay(p);
                        }
                    }
                }
            }

            //añadimos aquellos performances que no estan asociados a ningún stage (stage_id = null)
            RealmResults<Performance> resultsAux = realm.where(Performance.class).isNull("stage_id")
                    .equalTo("day_id", dayId)
                    .isNotNull("festivalBand")
                    .findAll().sort("time", Sort.ASCENDING);

            List<Performance> plainLineup = new ArrayList<>();
            plainLineup.addAll(resultsAux.subList(0, resultsAux.size()));

            if (plainLineup.size() > 0) {
                // The popularity sort replaces the query's time order. Collections.sort is stable,
                // so performances with equal popularity keep their time order.
                List<Performance> aux = orderPerformances(plainLineup);

                // This header uses the same -1 type, so it is also not clickable.
                lineupDay.add(new LineupRow(Long.valueOf(-1), "No Stage Assigned", null));

                for (Performance p : aux) {
                    addToLineupDay(p);
                }
            }


            return lineupDay;
        }

        /**
         * Stores the festival band id as the row type, which is what the click listener sends on,
         * and the performance id as the row id.
         */
        private void addToLineupDay(Performance p) {
            lineupDay.add(new LineupRow(p.getFestival_band_id(), p.realmGet$festivalBand().getName(), p.getId()));
        }

        /**
         * Sorts the given list in place by band popularity, highest first, and returns that same
         * list. A missing festival band, band or popularity counts as 0, so popularities 80,
         * missing and 50 end up ordered 80, 50, missing.
         */
        public List<Performance> orderPerformances(List<Performance> auxEmpty) {

            if (auxEmpty.size() > 0) {

                // Sorting
                Collections.sort(auxEmpty, new Comparator<Performance>() {
                    public int compare(Performance pOne, Performance pTwo) {
                        int popularityA = 0, popularityB = 0;
                        if (pOne.realmGet$festivalBand() != null && pOne.realmGet$festivalBand().realmGet$band() != null && pOne.realmGet$festivalBand().realmGet$band().getPopularity() != null)
                            popularityA = pOne.realmGet$festivalBand().realmGet$band().getPopularity();

                        if (pTwo.realmGet$festivalBand() != null && pTwo.realmGet$festivalBand().realmGet$band() != null && pTwo.realmGet$festivalBand().realmGet$band().getPopularity() != null)
                            popularityB = pTwo.realmGet$festivalBand().realmGet$band().getPopularity();

                        // Comparing rather than subtracting keeps the result correct for any pair
                        // of int popularities.
                        return popularityA > popularityB ? -1 : (popularityA < popularityB ? 1 : 0);
                    }
                });
            }

            return auxEmpty;
        }

        /**
         * One list row. type is -1 for a stage header and the festival band id otherwise; id is
         * the performance id, or null for headers.
         */
        public class LineupRow {

            private Long type;
            private String name;
            private Long id;


            LineupRow(Long type, String name, Long id) {
                this.type = type;
                this.name = name;
                this.id = id;
            }

            public Long getType() {
                return this.type;
            }

            public String getName() {
                return this.name;
            }

            public Long getId() {
                return this.id;
            }
        }
    }

    /**
     * Supplies the pager with one new DayFragment per day. FragmentStatePagerAdapter destroys
     * off-screen pages and keeps only their saved state, so pages are rebuilt as they come back.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {
        RealmResults<Day> days;
        int numDays;
        long festivalId;

        public MyAdapter(FragmentManager fm, long festivalId, RealmResults<Day> days) {
            super(fm);
            this.festivalId = festivalId;
            this.days = days;
            // The count is taken once at construction, and getCount returns this stored value.
            numDays = days.size();
        }

        @Override
        public Fragment getItem(int position) {
            days.get(position);
            // Page position indexes the date-sorted days directly, matching the tab tags.
            return DayFragment.newInstance(days.get(position).getId(), festivalId);
        }

        @Override
        public int getCount() {
            return numDays;
        }

    }

}
