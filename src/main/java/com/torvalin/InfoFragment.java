/*
 * Shows one festival's detail screen: it looks up the festival whose id came in the arguments,
 * picks its edition, then fills a cover, an info list with links and social buttons, up to five
 * highlighted bands, a description and a map. onCreate opens a Realm instance and reads the
 * arguments, and onCreateView inflates the layout into v. onActivityCreated then runs the Realm
 * queries and the init methods in a fixed order, so every init method relies on festival,
 * fEditionId and v already being set. Lifecycle calls reach the map view only after initMap has
 * set mapInitalized, and the Realm instance is closed in onDestroy.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.FestivalDescription;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.Stage;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.CustomMapView;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.UserFestivalsUtils;
import com.torvalin.Utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InfoFragment extends Fragment {
    private long festivalId;
    private Realm realm;
    private Festival festival;
    /**
     * Edition number returned by Utils.checkForFestivalEdition; it filters the days, highlighted
     * bands and map stages to that edition.
     */
    int fEditionId;
    List<Day> days;
    private CustomMapView mapView;
    /**
     * Set true only in initMap, on the path where mapView.onCreate is called; it gates every
     * lifecycle call forwarded to mapView.
     */
    private boolean mapInitalized;
    /**
     * Kept from onCreate because initMap passes it to mapView.onCreate later, after the view
     * exists.
     */
    private Bundle savedInstanceState;
    Fragment frag;
    /**
     * Kept from onCreateView so addHighlightToLayout can inflate the highlight cards.
     */
    LayoutInflater inflater;
    boolean isLoadingFestivalInfo;
    /**
     * Root of the inflated layout; every findViewById in the init methods goes through it, so none
     * may run before onCreateView.
     */
    View v;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Puts the id and the flag into the arguments bundle under the keys onCreate reads back.
     * Because they travel as fragment arguments, they are restored when the system re-creates the
     * fragment.
     */
    static InfoFragment newInstance(long id, boolean isLoadingFestivalInfo) {
        InfoFragment info = new InfoFragment();
        Bundle bun = new Bundle();

        bun.putLong("festival_id", id);
        Log.e("MY_LOGS", "isLoadingFestivalInfo: " + String.valueOf(isLoadingFestivalInfo));
        bun.putBoolean("isLoadingFestivalInfo", isLoadingFestivalInfo);
        info.setArguments(bun);
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "InfoFragment onCreate");

        super.onCreate(savedInstanceState);
        // The map view cannot be created yet, so the state bundle is kept for initMap.
        this.savedInstanceState = savedInstanceState;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mapInitalized = false;
        // Opened here and closed in onDestroy; festival, days and the other Realm results come
        // from this instance and are only valid while it is open.
        realm = Realm.getDefaultInstance();
        // getArguments is only filled when the fragment was built through newInstance.
        festivalId = getArguments().getLong("festival_id");
        isLoadingFestivalInfo = getArguments().getBoolean("isLoadingFestivalInfo", false);
        frag = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("MY_LOGS", "InfoFragment onCreateView");

        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.info_fragment, container, false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive onCreate before its other lifecycle calls, so they are forwarded
        // only once initMap has created it.
        if(mapInitalized)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapInitalized)
            mapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing Realm makes festival and every query result from it unusable, so nothing may
        // read them after this point.
        realm.close();
        if(mapInitalized)
            mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapInitalized)
            mapView.onLowMemory();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "InfoFragment onActivityCreated");

        super.onActivityCreated(savedInstanceState);
        // Assumes a Festival with festivalId is stored, since the following lines use the result
        // directly.
        festival = realm.where(Festival.class).equalTo("id", festivalId).findFirst();
        fEditionId = Utils.checkForFestivalEdition(festival);
        // Days are matched on both the edition and the festival id, then ordered by date from
        // earliest to latest.
        days = realm.where(Day.class).equalTo("festival_edition_id", fEditionId).equalTo("festival_id", festival.getId()).findAll().sort("date", Sort.ASCENDING);

        // These run after the queries above because each one reads festival or fEditionId.
        initCover();
        initInfoList();
        initHighLights();
        loadDescription();
        initMap();
    }

    /**
     * Any pending Picasso load into each image is cancelled first, so an older request cannot
     * overwrite the new image. A null or empty URL shows the placeholder directly.
     */
    public void initCover() {
        ImageView heroImage = (ImageView) v.findViewById(R.id.hero_image);
        Picasso.with(getActivity()).cancelRequest(heroImage);

        if (festival.getHero_image_url() != null && !festival.getHero_image_url().equals("")) {
            Picasso.with(getActivity()).load(festival.getHero_image_url()).placeholder(R.drawable.placeholder).into(heroImage);
        } else {
            heroImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.placeholder));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        Picasso.with(getActivity()).cancelRequest(logo);

        if (festival.getLogo_url() != null && !festival.getLogo_url().equals("")) {
            Picasso.with(getActivity()).load(festival.getLogo_url()).placeholder(R.drawable.placeholder).into(logo);
        }else {
            logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.placeholder));

        }
    }

    public void initInfoList() {

        TextView daysTxt = (TextView) v.findViewById(R.id.days);
        // DateUtils builds the abbreviated day range from the festival and the chosen edition.
        daysTxt.setText(DateUtils.getDaysStrAbr(festival, fEditionId));

        TextView location = (TextView) v.findViewById(R.id.location);

        // With no city the label reads N/A; otherwise it joins the city and the name of the
        // country relation with a comma.
        String locTxt = festival.getCity() == null ? "N/A" : festival.getCity() + ", " + festival.realmGet$country().getName();
        location.setText(locTxt);

        TextView site = (TextView) v.findViewById(R.id.site);

        // The link is wired only for a non-empty website; otherwise the row is removed from the
        // layout.
        if (festival.getWebsite() != null && !festival.getWebsite().equals("")) {
            site.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = festival.getWebsite().trim();
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }
                    Uri uri = Uri.parse(url);
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    uri);
                    startActivity(viewIntent);
                }
            });
        } else {
            site.setVisibility(View.GONE);
        }

        initTicketButton();

        initFavoriteButton();

        // Each social row below is tinted and made visible only when its field is non-empty.
        if (festival.getFacebook_url() != null && !festival.getFacebook_url().equals("")) {
            View facebookContainer = v.findViewById(R.id.info_facebook_container);
            ImageView facebookIcon = (ImageView) v.findViewById(R.id.info_facebook_icon);
            Utils.paintDrawable(getActivity(), R.color.f_pink, facebookIcon);
            facebookContainer.setVisibility(View.VISIBLE);
            facebookContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // FacebookUtils turns the stored value into the URL the intent opens.
                    String facebookUrl = FacebookUtils.getFacebookPageURL(getActivity(), festival.getFacebook_url());
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                }
            });
        }

        if (festival.getInstagram_hashtag() != null && !festival.getInstagram_hashtag().equals("")) {
            View instagramContainer = v.findViewById(R.id.info_instagram_container);
            ImageView instagramIcon = (ImageView) v.findViewById(R.id.info_instagram_icon);
            Utils.paintDrawable(getActivity(), R.color.f_pink, instagramIcon);
            instagramContainer.setVisibility(View.VISIBLE);
            instagramContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The stored hashtag value is appended as a path on instagram.com.
                    Uri uri = Uri.parse("https://www.instagram.com/" + festival.getInstagram_hashtag());
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    uri);
                    startActivity(viewIntent);
                }
            });
        }

        if (festival.getTwitter_username() != null && !festival.getTwitter_username().equals("")) {
            View twitterContainer = v.findViewById(R.id.info_twitter_container);
            ImageView twitterIcon = (ImageView) v.findViewById(R.id.info_twitter_icon);
            Utils.paintDrawable(getActivity(), R.color.f_pink, twitterIcon);
            twitterContainer.setVisibility(View.VISIBLE);
            twitterContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The username is appended as a path on twitter.com.
                    Uri uri = Uri.parse("https://twitter.com/" + festival.getTwitter_username());
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    uri);
                    startActivity(viewIntent);
                }
            });
        }
    }

    /**
     * The button is shown whenever the ticket URL is non-null. A tap logs an analytics event and
     * then opens the URL.
     */
    private void initTicketButton() {
        if (festival.getTicket_url() != null) {
            Button buyButton = (Button) v.findViewById(R.id.buy_button);
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    // The ECOMMERCE_PURCHASE event carries the festival id, name and ticket URL so
                    // the tap can be traced to a festival.
                    b.putString(FirebaseAnalytics.Param.ITEM_ID, festival.getId().toString());
                    b.putString(FirebaseAnalytics.Param.ITEM_NAME, festival.getName());
                    b.putString("ticket_url", festival.getTicket_url());

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, b);
                    Log.e("MY_LOGS", "Logging ticket button click");
                    String url = festival.getTicket_url();
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                }
            });
        }
    }

    /**
     * The label reflects whether the logged-in user already follows this festival; with no user it
     * keeps its layout text. The user is fetched once here and captured by the click listener.
     */
    private void initFavoriteButton() {
        final Activity activity = getActivity();
        TextView followButton = (TextView) v.findViewById(R.id.user_festival_button);
        final User user = FacebookUtils.getLoggedUser(activity, realm);
        if (user != null) {
            if (user.getFollowedFestivals(false, null).contains(festival)) {
                followButton.setText(activity.getString(R.string.unfollow));
            } else {
                followButton.setText(activity.getString(R.string.follow));
            }
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap needs both a network connection and a logged-in user, and shows a toast
                // for whichever is missing.
                if (Utils.isNetworkAvailable(activity)) {
                    if (user != null) {
                        // Membership is checked again at tap time, so DELETE is sent for a
                        // festival that is followed and POST for one that is not.
                        if (user.getFollowedFestivals(false, null).contains(festival)) {
                            UserFestivalsUtils.sendFavorite(activity, "DELETE", festivalId);
                        } else {
                            UserFestivalsUtils.sendFavorite(activity, "POST", festivalId);
                        }
                    } else {
                        Toast.makeText(getActivity(), activity.getString(R.string.no_log_in), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Bands of this edition are sorted by popularity and the first five are kept. For example, 8
     * bands give subList(0, 5) and 3 bands give subList(0, 3). When there are none, the slider
     * fades to the no-highlights label.
     */
    public void initHighLights() {
        final LinearLayout sliderLayout = (LinearLayout) v.findViewById(R.id.info_slider);
        List<FestivalBand> topFestivalBands = FestivalBand.sortFestivalBandsByPopularity(FestivalBand.getEditionFestivalBands(realm, festivalId, fEditionId));
        List<FestivalBand> highlightBands = topFestivalBands.subList(0, topFestivalBands.size() <= 5 ? topFestivalBands.size() : 5);

        if (highlightBands.size() > 0) {
            // Clears any children already in the slider before the cards are added.
            sliderLayout.removeAllViews();

            for (int i = 0; i < highlightBands.size(); i++) {
                FestivalBand festivalBand = highlightBands.get(i);
                // Only the final card is flagged, so it alone gets the extra side padding.
                if (i != highlightBands.size() - 1) {
                    addHighlightToLayout(sliderLayout, festivalBand, false);
                } else {
                    addHighlightToLayout(sliderLayout, festivalBand, true);
                }
            }
        } else {
            TextView noHighlightsLabel = (TextView) v.findViewById(R.id.info_no_highlights_label);
            Utils.crossFade(getActivity(), noHighlightsLabel, sliderLayout);
        }
    }

    /**
     * Inflates one highlight card and fills it from the band's first performance, then opens the
     * band screen when the card is tapped.
     */
    private void addHighlightToLayout(final LinearLayout sliderLayout, FestivalBand festivalBand, boolean isLast) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.info_artist_highlight_item, null);
        if (isLast) {
            // Adds 10dp of left and right padding to the last card.
            int px = Utils.dpToPx(10, getActivity());
            layout.setPadding(px, 0, px, 0);
        }
        ImageView image = (ImageView) layout.findViewById(R.id.cover);
        String imageUrl;
        imageUrl = FestivalBand.getFestivalBandImageUrl(festivalBand);
        // With no image URL the card keeps whatever image its layout provides.
        if (imageUrl != null) {
            Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(image);
        }
        String day = "";
        String dayNum = "";

        // Only the first performance supplies the date. For example, a Saturday the 14th gives
        // DAY_OF_WEEK 7, passed to DateUtils.getDayOfWeek, and dayNum "14".
        if ((festivalBand.realmGet$performances()).size() > 0) {
            if (festivalBand.realmGet$performances().get(0).realmGet$day() != null) {
                Day per_day = festivalBand.realmGet$performances().get(0).realmGet$day();
                Calendar cal = Calendar.getInstance();
                cal.setTime(per_day.getDate());
                day = DateUtils.getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));
                dayNum = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            }
        }


        TextView monthTxt = (TextView) layout.findViewById(R.id.day_month);
        TextView dayTxt = (TextView) layout.findViewById(R.id.day_week);
        // An empty dayNum means no dated performance, so the whole date block is hidden.
        if (!dayNum.equals("")) {
            monthTxt.setText(dayNum);
            dayTxt.setText(day);
        } else {
            View per_date = layout.findViewById(R.id.date_of_per);
            per_date.setVisibility(View.GONE);
        }

        monthTxt.setText(dayNum);
        dayTxt.setText(day);

        TextView showNameTxt = (TextView) layout.findViewById(R.id.show_name);
        String showName = festivalBand.getName();
        showNameTxt.setText(showName);

        TextView stage = (TextView) layout.findViewById(R.id.stage);
        String strStage = "";

        // The stage also comes from the first performance; the stored name "MAIN_STAGE" is shown
        // as "Main Stage" and other names unchanged.
        if ((festivalBand.realmGet$performances()).size() > 0) {
            if (festivalBand.realmGet$performances().get(0).realmGet$stage() != null) {
                strStage = festivalBand.realmGet$performances().get(0).realmGet$stage().getName();
                if (strStage.equals("MAIN_STAGE")) {
                    strStage = "Main Stage";
                }
            }
        }

        stage.setText(strStage);

        // The band is stored as the view tag, and the listener reads it back from the tapped view.
        layout.setTag(festivalBand);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FestivalBand festivalBand = (FestivalBand) v.getTag();
                long festivalBandId = festivalBand.getId();
                Intent myFestivalBandActivity = new Intent(getActivity(), FestivalBandActivity.class);
                myFestivalBandActivity.putExtra("festival_band_id", festivalBandId);
                // The caller extra tells FestivalBandActivity where it was opened from, and the
                // slide transition is applied right after the start.
                myFestivalBandActivity.putExtra("caller", "FestivalActivity");
                getActivity().startActivity(myFestivalBandActivity);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        sliderLayout.addView(layout);
    }


    /**
     * realm.refresh moves the instance to the latest committed data before the descriptions are
     * read. When descriptions exist, the localized text is looked up by festival id, and a null
     * result leaves the text view unchanged. With no descriptions a fallback string is shown.
     */
    public void loadDescription() {
        realm.refresh();
        View view = v.findViewById(R.id.info_description_container);
        ExpandableTextView view1 = (ExpandableTextView) view.findViewById(R.id.expandable_description_text_view);

        if (festival.realmGet$descriptions().size() > 0) {
            String description = FestivalDescription.getLocalizedDescription(festival.getId());
            if (description != null) {
                Log.e("MY_LOGS", "getLocalizedDescription: " + description);
                view1.setText(description);
            }
        } else {
            view1.setText(getString(R.string.info_no_description));
        }
    }

    /**
     * Picks one of three outcomes. With coordinates, network and Play services it shows an
     * interactive map. With coordinates and network but no Play services it shows a static map
     * image. Otherwise both map containers are hidden.
     */
    private void initMap() {
        final View staticMapContainer = v.findViewById(R.id.static_map_container);
        final View mapContainer = v.findViewById(R.id.map_container);

        mapView = (CustomMapView) v.findViewById(R.id.map);

        final ImageView staticMap = (ImageView) v.findViewById(R.id.static_map);


        if (festival.getLatitude() != null && festival.getLongitude() != null && Utils.isNetworkAvailable(getActivity())) {
            if (Utils.isGooglePlayServicesAvailable(getActivity())) {
                mapContainer.setVisibility(View.VISIBLE);
                // The flag is set before mapView.onCreate so later lifecycle calls are forwarded
                // to the now-created view.
                mapInitalized = true;
                mapView.onCreate(savedInstanceState);
                mapView.getMapAsync(new OnMapReadyCallback() {


                    @Override
                    public void onMapReady(final GoogleMap map) {
                        Log.e("MY_LOGS", "InfoFragment onMapReady");
                        map.getUiSettings().setMyLocationButtonEnabled(false);

                        try {
                            MapsInitializer.initialize(getActivity());
                            mapInitalized = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Markers and the camera are set once the map has loaded, because
                        // newLatLngBounds with padding needs the map's size. Zero or one stage
                        // marker adds a festival marker titled with the city (or "Place") at zoom
                        // 12. Two or more stage markers fit all of them with 200 px padding.
                        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                List<Marker> markers = addStagesToMap(map);
                                LatLng pos = new LatLng(festival.getLatitude(), festival.getLongitude());
                                if (markers.size() <= 1) {
                                    map.addMarker(new MarkerOptions().position(pos).title(festival.getCity() == null ? "Place" : festival.getCity()));
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(pos, 12f);
                                    map.moveCamera(cameraUpdate);
                                } else {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(getMapBounds(markers), 200);
                                    map.moveCamera(cameraUpdate);
                                }
                            }
                        });
                        // Gestures start off; the nav button toggles them together with the
                        // CustomMapView scroll lock.
                        map.getUiSettings().setAllGesturesEnabled(false);
                        RelativeLayout mapNavButton = (RelativeLayout) v.findViewById(R.id.map_nav_button_container);
                        mapNavButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here v is the tapped container, not the root view field, so the
                                // two indicator views are found inside the button.
                                View navSelected = v.findViewById(R.id.map_nav_selec);
                                View navUnSelected = v.findViewById(R.id.map_nav_unselec);
                                // A visible unselected indicator means the map is locked, so the
                                // tap unlocks scrolling, enables gestures and swaps the
                                // indicators; the other branch reverses all three.
                                if (navUnSelected.getVisibility() == View.VISIBLE) {
                                    mapView.unLockScroll();
                                    map.getUiSettings().setAllGesturesEnabled(true);
                                    navSelected.setVisibility(View.VISIBLE);
                                    navUnSelected.setVisibility(View.INVISIBLE);
                                } else {
                                    mapView.lockScroll();
                                    map.getUiSettings().setAllGesturesEnabled(false);
                                    navSelected.setVisibility(View.INVISIBLE);
                                    navUnSelected.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });

            } else {
                mapContainer.setVisibility(View.GONE);
                staticMapContainer.setVisibility(View.VISIBLE);

                // The static image is centred on the festival at zoom 13 and 600x600 size, with a
                // red marker labelled S at the same point.
                String mapUrl = "http://maps.google.com/maps/api/staticmap?center=" + festival.getLatitude() + "," + festival.getLongitude() + "&zoom=" + 13 + "&size=" + "600" + "x" + "600" + "&sensor=false" + "&markers=color:red%7Clabel:S%7C" + festival.getLatitude() + "," + festival.getLongitude() + "&key=YOUR_API_KEY";
                Picasso.with(getActivity()).load(mapUrl).into(staticMap);
            }
        } else {
            mapContainer.setVisibility(View.GONE);
            staticMapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a marker, titled with the stage name, for each stage of this festival and edition that
     * has both coordinates. Stages without them are skipped, and the returned count decides how
     * the camera is placed.
     */
    private List<Marker> addStagesToMap(GoogleMap map) {
        List<Marker> markers = new ArrayList<>();

        RealmResults<Stage> stages = realm.where(Stage.class).equalTo("festival_id", festivalId).equalTo("festival_edition_id", fEditionId).findAll();
        Log.e("MY_LOGS", "Stages size for map:" + String.valueOf(stages.size()));

        for (Stage stage : stages) {
            if (stage.getLatitude() != null && stage.getLongitude() != null) {
                LatLng stagePos = new LatLng(stage.getLatitude(), stage.getLongitude());
                Marker m = map.addMarker(new MarkerOptions().position(stagePos).title(stage.getName()));
                markers.add(m);
            }
        }
        return markers;

    }

    /**
     * Builds the smallest bounds containing every marker. LatLngBounds.Builder.build throws when
     * nothing was included, so the only caller uses it only with two or more markers.
     */
    private LatLngBounds getMapBounds(List<Marker> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        return builder.build();
    }


}
