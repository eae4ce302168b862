/*
 * Shows the logged-in user's profile and three short previews (favorite festivals, followed
 * artists and performance ratings), read from one Realm instance that is opened in onCreate,
 * closed in onDestroy and shared by every method and background task here. onCreate sets up the
 * layout, the action bar, the Facebook login button with its callbacks, and the share button. Each
 * onResume re-reads the user. With a Facebook session it shows the stored picture and name and
 * starts a sync per section, showing that section's progress bar; otherwise it renders the
 * previews from stored data. The public callback and hide-progress methods are not called from
 * this class, so they are entry points for the sync and delete tasks, which receive this activity.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.Country;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.Realm.UserFestival;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.UserFestivalsUtils;
import com.torvalin.Utils.Utils;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity to view the logged in user data: festivals, performance ratings and followed artists
 **/

public class UserActivity extends Activity {

    /**
     * Self-reference so the anonymous listeners and the tasks below can reach this activity rather
     * than the listener instance.
     */
    private UserActivity activity;
    /**
     * Opened in onCreate and closed in onDestroy; every query, transaction and task started here
     * must run between those two calls.
     */
    private Realm realm;
    /**
     * Refreshed in onResume and listUserFestivalsPreview; the three "see all" click handlers read
     * its id when clicked, so it must be non-null by then.
     */
    private User user;
    /**
     * Receives the login activity result forwarded by onActivityResult and passes it to the
     * callback registered in setUpFacebookLogin.
     */
    private CallbackManager callbackManager;
    /**
     * Built in setUpFacebookLogin; it reacts only when the current token becomes null, i.e. after
     * a logout.
     */
    AccessTokenTracker accessTokenTracker;
    List<JSONObject> favoritesJSON;

    /**
     * Order matters: the layout must be set before any findViewById, and realm and callbackManager
     * must exist before setUpFacebookLogin queries and registers with them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Change statusbar components
        Utils.setStatusBarColor(this);

        //Attach view to Activity
        setContentView(R.layout.user);

        activity = this;
        // Must be opened before setUpFacebookLogin, which looks up the logged user in it.
        realm = Realm.getDefaultInstance();
        favoritesJSON = new ArrayList<>();

        // The whole parent view acts as the back arrow, see setupActionBar.
        setupActionBar();

        //Facebook login
        callbackManager = CallbackManager.Factory.create();

        // The parameters shadow the fields of the same names; the same objects are passed in.
        setUpFacebookLogin(activity, callbackManager);

        setUpInvite();
    }

    /**
     * Runs every time the screen comes back to the front, so changes made on the "see all" screens
     * or by a login show up without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Re-read here so the "see all" click handlers use the current login rather than one from
        // an earlier resume.
        user = FacebookUtils.getLoggedUser(activity, realm);

        // The session check and the stored-user check are separate; each sync method checks the
        // stored user and network again and falls back to its preview when either is missing.
        if (FacebookUtils.isFacebookLoggedIn()) {

            //Set picture and name into layout
            setProfilePicture(Utils.getPreference(activity, "profile_picture"));
            // Both values come from preferences; a missing name (null) leaves the label untouched,
            // see setProfileName.
            setProfileName(Utils.getPreference(activity, "profile_name"));

            //Update user data
            syncUserFestivals();
            syncFollowedArtists();
            syncPerformanceRatings();

        } else {

            //Show Preview of stored data
            listUserFestivalsPreview();
            listFollowedArtistsPreview();
            listPerformanceRatingsPreview();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the shared Realm before the framework teardown; any Realm object read through it is
     * unusable afterwards.
     */
    @Override
    protected void onDestroy() {
        realm.close();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Plays the slide-back animation, mirroring the right_in/left_out used when opening detail
        // screens.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Without this forward, the login screen's result never reaches callbackManager and none of
     * onSuccess, onCancel or onError runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("MY_LOGS", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Setup left ActionBar arrow button and title
     **/

    private void setupActionBar() {
        // The title view sits inside the action_bar container, so it is looked up there.
        TextView title;

        title = (TextView) findViewById(R.id.action_bar).findViewById(R.id.action_title);

        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to the parent activity declared for this one, then overrides the
                // transition to the same slide-back used by onBackPressed.
                NavUtils.navigateUpFromSameTask(activity);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        title.setText(getResources().getString(R.string.user_activity_title));
    }

    /***** INVITE FRIENDS METHODS  ******/

    private void setUpInvite() {
        //Button
        View shareButton = findViewById(R.id.share_button);
        // The icon is looked up inside the button so the tint applies only to this share icon.
        ImageView icon = (ImageView) shareButton.findViewById(R.id.share_icon_image);

        //White icon
        Utils.paintDrawable(activity, R.color.white, icon);

        //Click listener
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playStoreUrl = "https://play.google.com/store/apps/details?id=com.torvalin";
                // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the app that
                // shares the store address.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, playStoreUrl);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, getResources().getText(R.string.share_label)));
            }
        });
    }

    /***** FACEBOOK LOGIN METHODS  ******/

    private void setUpFacebookLogin(Activity activity, CallbackManager callbackManager) {
        //Setup LogIn button
        RelativeLayout facebookLoginButton;
        // Every view here is looked up through the passed activity, which is this same activity.
        facebookLoginButton = (RelativeLayout) activity.findViewById(R.id.facebook_login_button);

        //Change Facebook Logo to white
        ImageView facebookLogoImage = (ImageView) facebookLoginButton.findViewById(R.id.facebook_letter_icon_image);
        Utils.paintDrawable(activity, R.color.white, facebookLogoImage);

        //Change label to logout if userLogged
        if (FacebookUtils.getLoggedUser(activity, realm) != null) {
            ((TextView) activity.findViewById(R.id.facebook_login_label)).setText(R.string.user_logout_facebook_label);
        }

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(activity)) {
                    // Login or logout is chosen from the stored Realm user, not from the Facebook
                    // token, so both must agree for the toggle to match the label.
                    if (FacebookUtils.getLoggedUser(activity, realm) == null) {
                        //Not loggedIn, start logIn
                        LoginManager.getInstance().logInWithReadPermissions(activity, FacebookUtils.permissions);
                    } else {
                        //LoggedIn, start LogOut
                        LoginManager.getInstance().logOut();
                    }
                } else {
                    // Both login and logout are blocked offline, so the button does nothing but
                    // show this toast.
                    Toast.makeText(activity, "You need an Internet Connection for log actions.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Handle login result

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success the token is handed to UserAsyncTask with the "facebook"
                        // provider string, and the profile picture is fetched separately. Neither
                        // updates the shown name or picture here; onResume reads them from
                        // preferences.
                        AccessToken accessToken = loginResult.getAccessToken();
                        new FacebookUtils.UserAsyncTask(activity, accessToken.getToken(), "facebook").execute();
                        FacebookUtils.getFBUserProfilePicture(activity, accessToken);

                        //Login Successful, change label to LogOut
                        ((TextView) activity.findViewById(R.id.facebook_login_label)).setText(R.string.user_logout_facebook_label);

                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only log; the label keeps its logout text when a user
                        // is already stored and its login text otherwise.
                        Log.e("MY_LOGS", "Login Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("MY_LOGS", "Login Error");
                        exception.printStackTrace();
                    }
                });

        // LoginManager.logOut clears the current token, which lands here with a null token; the
        // same path runs for any other way the token is cleared.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                // A new non-null token is ignored here; the login label change is done by
                // onSuccess instead.
                if (currentAccessToken == null) {
                    //User logged out
                    setProfilePicture(null);

                    //Logged out, change label to LogIn
                    ((TextView) activity.findViewById(R.id.facebook_login_label)).setText(R.string.user_login_facebook_label);

                    //Set default label
                    setProfileName("");
                }
            }
        };

    }

    //Set Facebook User picture
    public void setProfilePicture(String userPhotoUrl) {
        // Loading the placeholder through Picasso too, rather than setting it directly, also
        // replaces any pending URL load for this view, so a late download cannot overwrite the
        // logout image.
        CircularImageView profileImageView = (CircularImageView) findViewById(R.id.user_login_image);
        if (userPhotoUrl != null) {
            Picasso.with(activity)
                    .load(userPhotoUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(profileImageView);
        } else {
            Picasso.with(activity)
                    .load(R.drawable.placeholder)
                    .into(profileImageView);
        }
    }

    //Set Facebook User name
    public void setProfileName(String name) {
        // null means "no stored name" and keeps the current text; an empty string, as passed on
        // logout, clears it.
        TextView profileNameLabel = (TextView) findViewById(R.id.user_login_label);

        if (name != null) profileNameLabel.setText(name);
    }

    /***** USER FAVORITE FESTIVALS ******/

    public void syncUserFestivals() {

        // Needs both network and a stored user; in either missing case the stored favorites are
        // shown instead of syncing.
        if (Utils.isNetworkAvailable(activity) && FacebookUtils.getLoggedUser(activity, realm) != null) {
            // Hides the list and empty label while the task runs; listUserFestivalsPreview hides
            // the progress bar again and re-shows the list.
            activity.showUserFestivalsProgressBar();
            new UserFestivalsUtils.SyncFavoriteAsyncTask(activity).execute();
        } else {
            activity.listUserFestivalsPreview();
        }
    }

    /**
     * Filled by listUserFestivalsPreview before addUserFestivalToPreviewLayout appends to it, so
     * rows can only be added after a preview has run.
     */
    private LinearLayout favsContainer;
    /**
     * Upper bound on festivals in the preview; the artist and rating previews pass or use the
     * literal 3 instead.
     */
    private static final int FAVORITES_LISTED = 3;

    public void listUserFestivalsPreview() {
        // Ends any sync progress state and always re-shows the container, which the empty-list
        // branch below may hide again.
        hideFavoritesProgressBar();

        favsContainer = (LinearLayout) findViewById(R.id.favorites_list);
        favsContainer.setVisibility(View.VISIBLE);
        // Cleared first so repeated calls, on every resume or after a sync, do not stack duplicate
        // rows.
        favsContainer.removeAllViews();

        user = FacebookUtils.getLoggedUser(activity, realm);

        if (user != null) {
            // null means there is no user_id preference; then nothing is added and the container
            // stays visible but empty.
            List<Festival> favs = getUserFestivals(true);
            if (favs != null) {
                Log.e("MY_LOGS", "Favorite Festivals: " + favs.toString());
                // An empty list hides the container and shows the empty label instead.
                if (favs.size() == 0) {

                    favsContainer.setVisibility(View.GONE);
                    findViewById(R.id.empty_favorites_label).setVisibility(View.VISIBLE);

                } else {
                    findViewById(R.id.empty_favorites_label).setVisibility(View.GONE);

                    setUpSeeAllUserFestivals();

                    // User festivals preview
                    for (int i = 0; i < favs.size(); i++) {
                        addUserFestivalToPreviewLayout(favs.get(i));
                    }
                }
            }
        } else {
            Log.e("MY_LOGS", "Not loggedIn, no user festivals shown");
        }


    }

    /**
     * Shows and wires the "see all" button; it opens the full list for the user held in the field
     * at click time.
     */
    private void setUpSeeAllUserFestivals() {
        View buttonMore = findViewById(R.id.user_festivals_see_all);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserFestivalsActivity.class);
                intent.putExtra("user_id", user.getId());
                activity.startActivity(intent);
            }
        });
        buttonMore.setVisibility(View.VISIBLE);
    }


    //Extracts favorites from realm
    private List<Festival> getUserFestivals(boolean preview) {
        // Returns null when no user_id preference exists, an empty list when the user has no
        // favorites, otherwise up to FAVORITES_LISTED festivals in preview mode or all of them.
        String userId;
        List<UserFestival> favoritesRealm;
        List<Festival> favoritesUser = null;

        // The id is kept as a string preference and parsed with Long.valueOf below, so it must
        // hold a decimal number or a NumberFormatException is thrown.
        userId = Utils.getPreference(activity, "user_id");

        //Facebook LogIn Needed
        if (userId != null) {
            favoritesUser = new ArrayList<>();

            // UserFavorite extraction
            favoritesRealm = realm.where(UserFestival.class).equalTo("user_id", Long.valueOf(userId)).findAll().sort("created_at", Sort.DESCENDING);

            int favoritesMaxLoops;
            // Example: 5 stored favorites with preview true give 3 iterations; 2 stored favorites
            // give 2; preview false walks all 5.
            if (preview && favoritesRealm.size() > FAVORITES_LISTED)
                favoritesMaxLoops = FAVORITES_LISTED;
            else
                favoritesMaxLoops = favoritesRealm.size();

            for (int i = 0; i < favoritesMaxLoops; i++) {

                UserFestival userFestival = favoritesRealm.get(i);

                //ForEach UserFavorite, get Festival
                if (userFestival.realmGet$festival() != null)
                    favoritesUser.add(userFestival.realmGet$festival());
            }
        }
        return favoritesUser;
    }

    /**
     * Builds one preview row and appends it to favsContainer, so listUserFestivalsPreview must
     * have set that field first.
     */
    private void addUserFestivalToPreviewLayout(final Festival festival) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout userFestival = (LinearLayout) inflater.inflate(R.layout.user_festival, null);

        ImageView userFestivalImage = (ImageView) userFestival.findViewById(R.id.user_festival_image);
        TextView userFestivalName = (TextView) userFestival.findViewById(R.id.user_festival_name);
        TextView userFestivalCountry = (TextView) userFestival.findViewById(R.id.user_festival_country);
        View deleteButton = userFestival.findViewById(R.id.user_festival_delete);

        // The festival id tag is how deleteUserFestivalCallback finds this row again;
        // findViewWithTag matches with equals, so the id there must be the same boxed value.
        userFestival.setTag(festival.getId());

        // A null or empty logo URL uses the placeholder directly; a URL shows the placeholder
        // while Picasso loads.
        if (festival.getLogo_url() != null && !festival.getLogo_url().equals("")) {
            Picasso.with(activity)
                    .load(festival.getLogo_url())
                    .placeholder(R.drawable.placeholder)
                    .into(userFestivalImage);
        } else {
            userFestivalImage.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
        }

        userFestivalName.setText(festival.getName());

        // Expects a Country row for the festival's country_id, because its name is read with no
        // null check.
        Country country = realm.where(Country.class).equalTo("id", festival.getCountry_id()).findFirst();
        userFestivalCountry.setText(festival.getCity() + ", " + country.getName());

        userFestival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFestivalsUtils.loadFestival(activity, realm, festival, v);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the DELETE request; the row and the Realm record are removed later by
                // deleteUserFestivalCallback.
                UserFestivalsUtils.sendFavorite(activity, "DELETE", festival.getId());
            }
        });

        favsContainer.addView(userFestival);
    }

    /**
     * Called after a favorite has been deleted; it removes the local UserFestival record for this
     * user and festival and the matching preview row.
     */
    public void deleteUserFestivalCallback(final Long festivalId, String userId) {
        final LinearLayout container = (LinearLayout) findViewById(R.id.favorites_list);
        View v = container.findViewWithTag(festivalId);

        // Container already empty
        if (container.getChildCount() == 0) {
            container.setVisibility(View.GONE);
            findViewById(R.id.empty_favorites_label).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.empty_favorites_text)).setText(R.string.empty_favorites);
        }

        // userId arrives as a string and is parsed to match the Long user_id field.
        final UserFestival deletedUserFestival = realm.where(UserFestival.class).equalTo("user_id", Long.valueOf(userId)).equalTo("festival_id", festivalId).findFirst();
        // The view is removed only when a matching record existed; with no record both Realm and
        // the layout stay unchanged.
        if (deletedUserFestival != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    deletedUserFestival.deleteFromRealm();
                }
            });
            container.removeView(v);
            // Example: one row left, its deletion brings the count to 0 and the empty label
            // appears.
            if (container.getChildCount() == 0) {
                //Show empty label
                findViewById(R.id.empty_favorites_label).setVisibility(View.VISIBLE);
            }
        }
    }

    private void showUserFestivalsProgressBar() {
        // Hides both the list and the empty label so only the spinner shows during sync.
        findViewById(R.id.empty_favorites_label).setVisibility(View.GONE);
        findViewById(R.id.favorites_list).setVisibility(View.GONE);
        findViewById(R.id.favorites_progress).setVisibility(View.VISIBLE);
    }

    private void hideFavoritesProgressBar() {
        // Only hides the spinner; making the list visible again is left to
        // listUserFestivalsPreview.
        findViewById(R.id.favorites_progress).setVisibility(View.GONE);
    }

    /***** USER FOLLOWED ARTISTS ******/

    public void syncFollowedArtists() {
        User loggedUser;

        // Read fresh here rather than from the field, since it can differ after a login or logout.
        loggedUser = FacebookUtils.getLoggedUser(activity, realm);

        //List all user following artists
        if (Utils.isNetworkAvailable(activity) && loggedUser != null) {
            showUserArtistsProgressBar();
            // The task receives this activity, the shared Realm and the user id.
            new UserArtistFollowingUtils.ListUserFollowingArtistTask(activity, realm, loggedUser.getId()).execute();
        } else {
            listFollowedArtistsPreview();
        }
    }

    public void listFollowedArtistsPreview() {

        // The stored user decides whether anything is listed; without one the section is left as
        // it is.
        User loggedUser = FacebookUtils.getLoggedUser(activity, realm);

        //Listing logged followed artists
        if (loggedUser != null) {

            LinearLayout artistsContainer = (LinearLayout) findViewById(R.id.artists_followed_preview_list);
            // Cleared first so repeated calls do not duplicate rows; unlike the festival preview,
            // this method never sets the container back to VISIBLE.
            artistsContainer.removeAllViews();

            // The returned list is rendered in full; no cap is applied in this method.
            List<Band> followedArtists = loggedUser.getFollowedArtists(true, 3);

            if (followedArtists != null) {
                Log.e("MY_LOGS", "Followed Artists: " + followedArtists.toString());

                if (followedArtists.size() == 0) {
                    // The empty case hides the container and shows the empty label, mirroring the
                    // festival preview.
                    artistsContainer.setVisibility(View.GONE);
                    findViewById(R.id.empty_artists_followed_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.empty_artists_followed_label).setVisibility(View.GONE);

                    // Followed artists preview
                    for (int i = 0; i < followedArtists.size(); i++) {
                        addFollowedArtistToLayout(followedArtists.get(i));
                    }

                    // The "see all" button is wired only when at least one artist is shown.
                    setUpSeeAllFollowedArtists();
                }
            }
        } else {
            Log.e("MY_LOGS", "Not Logged In, no followed artists shown");
        }
    }

    /**
     * Opens the full followed-artists screen for the user held in the field at click time.
     */
    private void setUpSeeAllFollowedArtists() {
        View buttonMore = findViewById(R.id.user_artists_see_all);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FollowedArtistsActivity.class);
                intent.putExtra("user_id", user.getId());
                activity.startActivity(intent);
            }
        });
        buttonMore.setVisibility(View.VISIBLE);
    }

    private void addFollowedArtistToLayout(final Band artist) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout userArtist = (LinearLayout) inflater.inflate(R.layout.user_artist, null);

        // Rows are appended straight to the layout container, not to a field as in the festival
        // preview.
        LinearLayout artistsContainer = (LinearLayout) findViewById(R.id.artists_followed_preview_list);

        // The artist id tag lets deleteUserArtistCallback find this row, and the unfollow handler
        // reads it back with a cast to Long.
        userArtist.setTag(artist.getId());

        //Set artist image
        ImageView userArtistImage = (ImageView) userArtist.findViewById(R.id.user_artist_image);
        // A null or empty photo URL falls back to the placeholder directly.
        if (artist.getPhoto_url() != null && !artist.getPhoto_url().equals("")) {
            Picasso.with(activity)
                    .load(artist.getPhoto_url())
                    .placeholder(R.drawable.placeholder)
                    .into(userArtistImage);
        } else {
            userArtistImage.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
        }

        //Rest of info
        TextView userArtistName = (TextView) userArtist.findViewById(R.id.user_artist_name);
        userArtistName.setText(artist.getName());

        //Click Listener
        userArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the artist by band_id; rating rows open the same screen by
                // festival_band_id and performance_id instead.
                Intent intent = new Intent(activity, FestivalBandActivity.class);
                intent.putExtra("band_id", artist.getId());
                intent.putExtra("caller", "UserActivity");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        TextView userArtistUnfollow = (TextView) userArtist.findViewById(R.id.user_artist_unfollow);
        userArtistUnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing needs a network connection and a stored user; each missing case
                // shows its own toast and sends nothing.
                if (Utils.isNetworkAvailable(getApplication())) {
                    final User loggedUser = FacebookUtils.getLoggedUser(getApplicationContext(), realm);

                    if (loggedUser != null) {
                        final Long artistId = (Long) userArtist.getTag();
                        // findFirst yields null when no following record matches this band and
                        // user, and that value is passed to the task unchanged.
                        UserArtistFollowing deleteUserFollowingArtist = realm.where(UserArtistFollowing.class).equalTo("band_id", artistId).equalTo("user_id", loggedUser.getId()).findFirst();
                        new UserArtistFollowingUtils.DeleteUserFollowingArtistTask(activity, realm, deleteUserFollowingArtist).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_log_in), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        artistsContainer.addView(userArtist);
    }


    /**
     * Called after an unfollow; it removes the row tagged with this band id.
     */
    public void deleteUserArtistCallback(final Long bandId) {
        LinearLayout container = (LinearLayout) findViewById(R.id.artists_followed_preview_list);
        View empty = findViewById(R.id.empty_artists_followed_label);
        View v = container.findViewWithTag(bandId);
        container.removeView(v);
        Log.e("MY_LOGS", "container child count: " + String.valueOf(container.getChildCount()));
        // On the last row it passes the empty label first and the container second, the same order
        // hideUserArtistsProgressBar uses for list then progress bar.
        if (container.getChildCount() == 0) {
            Utils.crossFade(activity, empty, container);
        }
    }

    private void showUserArtistsProgressBar() {
        // Hides the list and the empty label so only the spinner shows during sync.
        findViewById(R.id.empty_artists_followed_label).setVisibility(View.GONE);
        findViewById(R.id.artists_followed_preview_list).setVisibility(View.GONE);
        findViewById(R.id.artists_followed_progress).setVisibility(View.VISIBLE);
    }

    public void hideUserArtistsProgressBar() {
        // Passes the list first and the progress bar second; since listFollowedArtistsPreview
        // never re-shows the container, this call is what brings it back after a sync.
        Utils.crossFade(activity, findViewById(R.id.artists_followed_preview_list), findViewById(R.id.artists_followed_progress));
    }

    /***** USER Performance Ratings ******/

    public void syncPerformanceRatings() {
        User loggedUser;

        // Read fresh here rather than from the field, since it can differ after a login or logout.
        loggedUser = FacebookUtils.getLoggedUser(activity, realm);

        //List all Performance Ratings for artists
        if (Utils.isNetworkAvailable(activity) && loggedUser != null) {
            showPerformanceRatingsProgressBar();
            // Same pattern as the artist sync: activity, shared Realm and user id go to the task.
            new UserPerformanceRatingUtils.ListUserPerformanceRatingTask(activity, realm, loggedUser.getId()).execute();
        } else {
            listPerformanceRatingsPreview();
        }
    }

    public void listPerformanceRatingsPreview() {

        // Without a stored user the section is left as it is and only a log line is written.
        User loggedUser = FacebookUtils.getLoggedUser(activity, realm);

        //Listing logged performance ratings
        if (loggedUser != null) {

            LinearLayout performanceRatingsContainer = (LinearLayout) findViewById(R.id.performance_ratings_preview_list);
            // Cleared first so repeated calls do not duplicate rows; like the artist preview, this
            // method does not re-show the container.
            performanceRatingsContainer.removeAllViews();

            // Sort performance Ratings by date Desc
            RealmResults<UserPerformanceRating> performanceRatings = loggedUser.realmGet$performanceRatings().sort("created_at", Sort.DESCENDING);

            //Ratings exist for user
            if (performanceRatings != null) {
                Log.e("MY_LOGS", "Performance Ratings: " + performanceRatings.toString());

                // The empty case hides the container and shows the empty label.
                if (performanceRatings.size() == 0) {
                    performanceRatingsContainer.setVisibility(View.GONE);
                    findViewById(R.id.empty_performance_ratings_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.empty_performance_ratings_label).setVisibility(View.GONE);

                    // Performance Ratings preview, at most 3
                    int ratingsMaxLoops = performanceRatings.size() < 3 ? performanceRatings.size() : 3;
                    for (int i = 0; i < ratingsMaxLoops; i++) {
                        addPerformanceRatingsToLayout(performanceRatings.get(i));
                    }

                    // The "see all" button is wired only when at least one rating is shown.
                    setUpSeeAllPerformanceRatings();
                }
            }
        } else {
            Log.e("MY_LOGS", "Not Logged In, no performance ratings shown");
        }
    }

    /**
     * Opens the full ratings screen for the user held in the field at click time.
     */
    private void setUpSeeAllPerformanceRatings() {
        View buttonMore = findViewById(R.id.user_performance_ratings_see_all);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PerformanceRatingsActivity.class);
                intent.putExtra("user_id", user.getId());
                activity.startActivity(intent);
            }
        });
        buttonMore.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one rating row from the rating's linked performance, that performance's festival band
     * and the band's festival; all three links are read without null checks.
     */
    private void addPerformanceRatingsToLayout(UserPerformanceRating performanceRating) {
        final Performance performance = performanceRating.realmGet$performance();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout userPerformanceRating = (LinearLayout) inflater.inflate(R.layout.user_performance_rating, null);

        LinearLayout performanceRatingsContainer = (LinearLayout) findViewById(R.id.performance_ratings_preview_list);

        final FestivalBand festivalBand = performance.realmGet$festivalBand();

        // Tagged with the performance id, not the rating id.
        userPerformanceRating.setTag(performance.getId());

        //Set artist image
        ImageView artistImage = (ImageView) userPerformanceRating.findViewById(R.id.user_performance_rating_artist_image);
        // The image URL is resolved by FestivalBand's helper; null or empty falls back to the
        // placeholder.
        String bandImageUrl = FestivalBand.getFestivalBandImageUrl(festivalBand);
        if (bandImageUrl != null && !bandImageUrl.isEmpty()) {
            Picasso.with(activity)
                    .load(bandImageUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(artistImage);
        } else {
            artistImage.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
        }

        //Set artist name
        TextView artistName = (TextView) userPerformanceRating.findViewById(R.id.user_performance_rating_artist_name);
        artistName.setText(festivalBand.getName());

        //Set performance date
        if (performance.realmGet$day() != null) {
            TextView date = (TextView) userPerformanceRating.findViewById(R.id.user_performance_rating_date);
            Day day = performance.realmGet$day();
            Calendar cal = Calendar.getInstance();
            cal.setTime(day.getDate());
            // Shows day of month, then the name DateUtils gives for Calendar's zero-based month
            // index (January is 0), then the year.
            date.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + " " +
                    DateUtils.getMonthName(cal.get(Calendar.MONTH)) + " " +
                    String.valueOf(cal.get(Calendar.YEAR)));
        }

        //Set performance rating
        TextView rating = (TextView) userPerformanceRating.findViewById(R.id.user_performance_rating_rating);
        // A null rating leaves the layout's default text.
        if (performanceRating.getRating() != null)
            rating.setText(String.valueOf(performanceRating.getRating()));

        //Color rated icon to pink
        ImageView ratedIcon = (ImageView) userPerformanceRating.findViewById(R.id.user_performance_rating_rated_icon);
        Utils.paintDrawable(activity, R.color.f_pink, ratedIcon);

        //Set Festival Name
        TextView festivalName = (TextView) userPerformanceRating.findViewById(R.id.user_performance_rating_festival_name);
        festivalName.setText(festivalBand.realmGet$festival().getName());

        //Click listener;
        userPerformanceRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FestivalBandActivity.class);
                // Opens the band's festival page at this performance, tagging the caller so that
                // screen knows it came from here.
                intent.putExtra("festival_band_id", festivalBand.getId());
                intent.putExtra("performance_id", performance.getId());
                intent.putExtra("caller", "UserActivity");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        performanceRatingsContainer.addView(userPerformanceRating);
    }

    private void showPerformanceRatingsProgressBar() {
        // Hides the list and the empty label so only the spinner shows during sync.
        findViewById(R.id.empty_performance_ratings_label).setVisibility(View.GONE);
        findViewById(R.id.performance_ratings_preview_list).setVisibility(View.GONE);
        findViewById(R.id.performance_ratings_progress).setVisibility(View.VISIBLE);
    }

    public void hidePerformanceRatingsProgressBar() {
        // Same argument order as the artist version: list first, progress bar second.
        Utils.crossFade(activity, findViewById(R.id.performance_ratings_preview_list), findViewById(R.id.performance_ratings_progress));
    }

}
