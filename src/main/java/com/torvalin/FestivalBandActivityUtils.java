/*
 * Helpers for the band screen: a Realm query that picks the festivals where a band is on the
 * lineup of the festival's chosen edition in this year or later, a follow button whose label and
 * click action depend on whether the logged-in user already follows the band, and a background
 * task that parses JSON from a URL with RealmJSONUtils and then asks a live FestivalBandActivity
 * to reload. The query and the button use the Realm the caller passes in on the UI thread. The
 * task refreshes that Realm after the parse and before the reload.
 */
package com.torvalin;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.FestivalEdition;
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.RealmJSONUtils;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class FestivalBandActivityUtils
{
    public static RealmList<Festival> filterFestivalsWithPastPerformances(Long bandId,
                                                                          Long exceptFestivalId,
                                                                          Realm uiRealm)
    {
        // Refresh first so the query sees rows committed on other threads since this Realm last
        // updated.
        uiRealm.refresh();

        final Date yesterday = DateUtils.subtractDayToDate(new Date());

        RealmQuery<Festival> query = uiRealm.where(Festival.class);
        // A null exceptFestivalId keeps every festival. Otherwise only that one festival is
        // excluded.
        query = (exceptFestivalId != null) ? query.not().equalTo("id",exceptFestivalId) : query;

        // There are three narrowing steps. First, festivals whose last_date is not before the
        // computed yesterday date and that link to the band. Second, from those, festivals with
        // any festival band whose edition year is at least the current year. Third, a sort by
        // first_date ascending. Each link condition may match a different FestivalBand, so the
        // loop below checks band and edition on one row.
        RealmResults<Festival> festivals = query.greaterThanOrEqualTo("last_date", yesterday)
                .equalTo("festivalBands.band_id", bandId).findAll()
                .where().greaterThanOrEqualTo("festivalBands.festivalEdition.year", DateUtils.getCurrentYear()).findAll()
                .sort("first_date");

        // This is an unmanaged RealmList used as a plain in-memory container, so adding festivals
        // to it writes nothing to the Realm.
        RealmList<Festival> filteredFestivals = new RealmList<>();

        // Keep only festivals where the band plays in the current edition of this year or later
        for(Festival festival : festivals)
        {
            // Looks up the edition whose id Utils.checkForFestivalEdition returns for this
            // festival. findFirst gives null when no edition has that id.
            FestivalEdition edition = uiRealm.where(FestivalEdition.class)
                                             .equalTo("id",Utils.checkForFestivalEdition(festival)).findFirst();
            // Requires the band and that exact edition on the same FestivalBand row, which the
            // link query above does not guarantee.
            FestivalBand festivalBand = festival.realmGet$festivalBands().where().equalTo("band_id", bandId)
                                .equalTo("festival_edition_id", edition.getId()).findFirst();
            if(festivalBand != null)
            {
                // An edition whose year is one less than the current year is dropped here, even if
                // the festival passed the earlier filters.
                if(festivalBand.realmGet$festivalEdition().getYear() >= DateUtils.getCurrentYear())
                {
                    filteredFestivals.add(festival);
                }
            }
        }

        return filteredFestivals;
    }

    /**
     * The label is set once, from the user's followed artists. The listener checks membership
     * again at click time, so follow or unfollow is chosen from the list as it is then. With no
     * logged-in user the label stays as laid out, and a click only shows the login message. The
     * label is not changed here after a click.
     */
    public static void setUpFollowButton(final Activity              activity,
                                         final Realm                 realm,
                                         final Band                  band)
    {
        final TextView followButton = (TextView)(activity.findViewById(R.id.follow_button));
        // The user is captured once, so a login after this call is not seen by the listener.
        final User user = FacebookUtils.getLoggedUser(activity, realm);

        if(user != null)
        {
            List<Band> followedArtists = user.getFollowedArtists(false, null);
            if(followedArtists.contains(band))
            {
                followButton.setText(activity.getString(R.string.unfollow));
            }
            else
            {
                followButton.setText(activity.getString(R.string.follow));
            }
        }

        followButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Network is checked before login, so a user who is offline and logged out sees
                // only the no-internet message.
                if(Utils.isNetworkAvailable(activity))
                {
                    if (user != null)
                    {
                        List<Band> followedArtists = user.getFollowedArtists(false, null);
                        if (followedArtists.contains(band))
                        {
                            // This is the following row for this user and band that the delete
                            // task receives. findFirst gives null if there is none.
                            UserArtistFollowing userArtistFollowing = realm.where(UserArtistFollowing.class).
                                    equalTo("band_id", band.getId()).
                                    equalTo("user_id", user.getId()).
                                    findFirst();

                            new UserArtistFollowingUtils.DeleteUserFollowingArtistTask(activity, realm, userArtistFollowing).execute();
                        }
                        else
                        {
                            new UserArtistFollowingUtils.CreateUserFollowingArtistTask(activity, realm, user.getId(), band.getId()).execute();
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, activity.getString(R.string.no_log_in), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Holds the activity weakly so a pending task does not keep a finished activity alive. uiRealm
     * must belong to the UI thread, because onPostExecute refreshes it there.
     */
    public static class GetFestivalBandTask extends AsyncTask<String, Void, Boolean>
    {
        WeakReference<Activity> activity;
        String url;
        Realm uiRealm;

        GetFestivalBandTask(Activity activity, Realm uiRealm, String url)
        {
            this.activity = new WeakReference<>(activity);
            this.url = url;
            this.uiRealm = uiRealm;
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // Opens a default Realm on the worker thread for the duration of the parse and closes
            // it afterwards.
            Realm realm = Realm.getDefaultInstance();
            Boolean success = RealmJSONUtils.parseRealmJSON(this.url);
            realm.close();
            return success;
        }


        @Override
        protected void onPostExecute(Boolean success)
        {
            Log.e("MY_LOGS", "FestivalBandTask onPostExecute");

            // Refresh on the UI thread so loadContent reads the rows the parse committed. The
            // refresh and reload happen for both a true and a false result.
            uiRealm.refresh();

            // This is an exact class match. A subclass of FestivalBandActivity, or an activity
            // already garbage-collected, gets no reload.
            if(activity.get() != null && activity.get().getClass() == FestivalBandActivity.class)
            {
                ((FestivalBandActivity)activity.get()).loadContent();
            }
        }
    }
}
