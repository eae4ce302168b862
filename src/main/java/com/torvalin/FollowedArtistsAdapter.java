/*
 * Shows one row per followed band, with a rounded photo loaded by Picasso, the name, and an
 * unfollow control. Unfollowing needs a network connection and a logged-in user. It looks up that
 * user's following row for the band and hands it to
 * UserArtistFollowingUtils.DeleteUserFollowingArtistTask. The adapter never changes its own list
 * after a delete.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

public class FollowedArtistsAdapter extends BaseAdapter
{
    private Activity            activity;
    private List<Band>          artists;
    private Realm               realm;

    private static LayoutInflater inflater=null;

    /**
     * The list is kept by reference, and positions in getView index into it directly.
     */
    public FollowedArtistsAdapter(Activity activity, Realm realm, List<Band> artists)
    {
        this.activity       = activity;
        this.inflater       = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.artists        = artists;
        this.realm          = realm;
    }

    public int getCount()
    {
        return this.artists.size();
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final Band artist = this.artists.get(position);
        ViewHolder holder ;

        // Only a new row is inflated and has its child views looked up. A recycled row takes its
        // holder from the tag.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.user_artist,null);

            holder = new ViewHolder();

            holder.user_artist_image       = (ImageView)  convertView.findViewById(R.id.user_artist_image);
            holder.user_artist_name        = (TextView)   convertView.findViewById(R.id.user_artist_name);
            holder.user_artist_unfollow    = (TextView)   convertView.findViewById(R.id.user_artist_unfollow);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancel a pending load on this recycled ImageView so a photo meant for an earlier band
        // cannot appear on this row.
        Picasso.with(activity).cancelRequest(holder.user_artist_image);
        // A null or empty photo URL shows the placeholder with no network request.
        if ((artist.getPhoto_url() != null) && (!artist.getPhoto_url().equals("")))
        {
            Picasso.with(activity).load(artist.getPhoto_url())
                    .placeholder(R.drawable.placeholder)
                    .transform(new Utils.RoundedTransformation(10,0))
                    .into(holder.user_artist_image);
        }
        else
        {
            Drawable placeHolder = activity.getResources().getDrawable(R.drawable.placeholder);
            holder.user_artist_image.setImageDrawable(placeHolder);
        }

        holder.user_artist_name.setText(artist.getName());

        // A fresh listener is set on every bind, so a recycled row's control acts on the band now
        // at this position, not on the one the row first showed.
        holder.user_artist_unfollow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Network is checked first, so a user who is offline and logged out sees only the
                // no-internet message.
                if (Utils.isNetworkAvailable(activity))
                {
                    // The user is looked up at click time, so a login or logout since the row was
                    // bound is taken into account.
                    User user = FacebookUtils.getLoggedUser(activity, realm);

                    if (user != null)
                    {
                        // findFirst gives null when this user has no following row for the band.
                        UserArtistFollowing userArtistFollowing = realm.where(UserArtistFollowing.class).
                                                                equalTo("band_id", artist.getId()).
                                                                equalTo("user_id", user.getId()).
                                                                findFirst();

                        new UserArtistFollowingUtils.DeleteUserFollowingArtistTask(activity, realm, userArtistFollowing).execute();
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

        return convertView;
    }

    /**
     * Caches the three child views of one row in its tag, so findViewById runs once per inflated
     * row.
     */
    static class ViewHolder
    {
        ImageView   user_artist_image;
        TextView    user_artist_name;
        TextView    user_artist_unfollow;
    }
}
