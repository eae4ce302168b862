/*
 * Lists the bands followed by one user, whose id comes from the intent extra user_id. The activity
 * opens its own Realm in onCreate and closes it in onDestroy. onResume and
 * removeUserArtistCallback both reload the user's followed bands and replace the adapter. Tapping
 * a row opens FestivalBandActivity for that band with a slide transition, and tapping the action
 * bar's parent view navigates up.
 */
package com.torvalin;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import java.util.List;

public class FollowedArtistsActivity extends ListActivity
{
    public ListView                 list;
    public FollowedArtistsActivity  activity;
    public FollowedArtistsAdapter   adapter;
    public List<Band>               userArtists;
    public User                     user;

    public Realm                    realm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.e("MY_LOGS", "FollowedArtistsActivity onCreate");
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this);
        this.setContentView(R.layout.followed_artists);

        setupActionBar();

        activity = this;

        list = this.getListView();

        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The user and list are reloaded on every resume, so follows changed while the screen was
        // hidden are shown. With no user_id extra the lookup uses 0.
        user        = realm.where(User.class).equalTo("id", getIntent().getLongExtra("user_id", 0)).findFirst();
        userArtists = user.getFollowedArtists(false,null);

        adapter = new FollowedArtistsAdapter(activity, realm, userArtists);

        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id)
    {
        Intent intent = new Intent(activity, FestivalBandActivity.class);
        // position indexes userArtists, the same list given to the current adapter, so the two
        // must always be replaced together.
        intent.putExtra("band_id", userArtists.get(position).getId());
        // The caller extra tells FestivalBandActivity the origin as UserActivity, not as this
        // class's name.
        intent.putExtra("caller", "UserActivity");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    private void setupActionBar()
    {
        View actionBarView       = findViewById(R.id.action_bar);
        TextView titleText       = (TextView) actionBarView.findViewById(R.id.action_title);

        View parent              = findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The reverse slide pairs with the right_in/left_out transition used when opening
                // a band.
                NavUtils.navigateUpFromSameTask(activity);
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        titleText.setText(getString(R.string.user_artists_followed_label));
    }


    /**
     * The refresh pulls in committed changes before the followed list is rebuilt. A new adapter is
     * set, not a notify on the old one, because the list object itself is replaced.
     */
    public void removeUserArtistCallback()
    {
        realm.refresh();

        userArtists = user.getFollowedArtists(false,null);
        adapter     = new FollowedArtistsAdapter(activity, realm, userArtists);

        setListAdapter(adapter);
    }
}
