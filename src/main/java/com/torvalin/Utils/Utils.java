package com.torvalin.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Transformation;
import com.torvalin.R;

/**
 * Static helpers shared by the screens: preferences, connectivity, device and festival lookups,
 * and small view effects.
 */
public class Utils {

    /**
     * Id of the festival a single-festival build is made for, sent as "app_id"; null for the
     * generic app.
     */
    public static Long FESTIVAL_ID = null;

    /**
     * Values live as Strings in the "preferences" file, which some screens also read directly.
     * Returns null when the key was never written.
     */
    public static String getPreference(Context context, String key) {
        // This is the same private file that changePreferences writes. Every value is a String, so
        // flags like "first_run" are compared as text.
        SharedPreferences settings = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    public static void changePreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but getPreference in this process sees the new
        // value at once.
        editor.apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network. A network that is still connecting counts as
        // unavailable.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as an update being required, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The edition whose days, bands and stages are shown: the one of the festival's last day with a
     * known year, 0 when there is none.
     */
    public static int checkForFestivalEdition(Festival festival) {
        return (int) festival.getCurrentEditionId();
    }

    public static String getDeviceId(Context context) {
        // The value can change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Forgets every download timestamp, so the next sync into the new, empty Realm asks for full
     * data. The next sync runs as a first run: it neither requests changes since a cached date nor
     * looks up the chosen Country, which the deleted Realm no longer holds.
     */
    public static void clearCache(Context context) {
        context.getSharedPreferences("country_cache", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("festival_cache", Context.MODE_PRIVATE).edit().clear().apply();
        // Stored as the text "true", like every preference here.
        changePreferences(context, "first_run", "true");
    }

    /**
     * The band's own photo, or null when it has none.
     */
    public static String getBandImageUrl(Band band) {
        // A detached FestivalBand, never added to Realm here, lets the band reuse FestivalBand's
        // image lookup with only band set.
        FestivalBand festivalBand = new FestivalBand();
        festivalBand.band = band;
        return FestivalBand.getFestivalBandImageUrl(festivalBand);
    }

    public static void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // Without this flag the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.f_dark_purple));
    }

    /**
     * Fades toShow in and, when given, toHide out (then GONE, with its alpha restored so a later
     * setVisibility shows it again).
     */
    public static void crossFade(Context context, View toShow, final View toHide) {
        int duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Alpha is set to 0 before VISIBLE so the view does not flash fully opaque for a frame.
        toShow.setAlpha(0f);
        toShow.setVisibility(View.VISIBLE);
        // Each view reuses one ViewPropertyAnimator. Clearing the listener stops a hide listener
        // left by an earlier crossFade from setting this view GONE when the fade-in ends.
        toShow.animate().alpha(1f).setDuration(duration).setListener(null);

        if (toHide != null) {
            toHide.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    toHide.setVisibility(View.GONE);
                    toHide.setAlpha(1f);
                }
            });
        }
    }

    public static void fadeOut(View view) {
        int duration = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The view stays VISIBLE at alpha 0, so it still takes up space and receives touches.
        view.animate().alpha(0f).setDuration(duration).setListener(null);
    }

    public static void paintDrawable(Context context, int colorRes, ImageView imageView) {
        // SRC_IN keeps the drawable's alpha and replaces its colour, so a grey icon turns entirely
        // into colorRes.
        imageView.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    }

    public static void paintDrawableWithInvertedColor(ImageView imageView) {
        // Each colour channel becomes 255 minus its value (red 200 becomes 55); alpha is left
        // unchanged.
        float[] negative = {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0
        };
        imageView.setColorFilter(new ColorMatrixColorFilter(negative));
    }

    public static int dpToPx(int dp, Context context) {
        // 16 dp at density 2.625 gives 42 px. The result is rounded, not truncated.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Keeps the drawer from taking a drag that starts on one of its checkboxes, for as long as the
     * finger is down.
     */
    public static void interceptDrawerSwitchTouch(DrawerLayout drawerLayout, View view, MotionEvent event) {
        // The action is masked, so a second finger going down or up matches neither case and
        // leaves the setting as it is.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawerLayout.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawerLayout.requestDisallowInterceptTouchEvent(false);
                break;
        }
    }

    /**
     * Picasso transformation that rounds the image's corners, inset by margin.
     */
    public static class RoundedTransformation implements Transformation {
        private final int radius;
        private final int margin;

        public RoundedTransformation(int radius, int margin) {
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            // The output keeps the source size, and the margin band around the rounded rectangle
            // stays transparent. For example, a 100 px wide image with margin 4 is drawn from 4 to
            // 96.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

            if (source != output) {
                // Picasso requires a transformation that returns a new bitmap to recycle the
                // source. Here output is always a new bitmap.
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // Picasso caches results by this key, so the key has to change with radius and margin.
            return "rounded(radius=" + radius + ", margin=" + margin + ")";
        }
    }
}
