/*
 * Picks the first screen at launch and finishes itself. When a user_id is stored and Google Play
 * services are available, it first refreshes the messaging token. If first_run is stored or a
 * Facebook login is active, it opens MainFestivalsActivity, forwarding a festival_id extra if the
 * launch intent has one; otherwise it opens onboarding.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.MessagingTokenWatch;
import com.torvalin.Utils.Utils;

public class SplashActivity extends Activity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("MY_LOGS", "SplashActivity onCreate");

        this.activity = this;

        if(Utils.getPreference(this.activity, "user_id") != null) {
            if(Utils.isGooglePlayServicesAvailable(this.activity)) {
                MessagingTokenWatch.refreshMessagingToken(this.activity);
            }
        }

        if(Utils.getPreference(this.activity, "first_run") != null || FacebookUtils.isFacebookLoggedIn()) {
            if(!handleIntent(getIntent())) {
                startActivity(new Intent(this.activity, MainFestivalsActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this.activity, OnBoardingActivity.class));
            finish();
        }
    }

    /**
     * Returns true only after starting the main screen with the festival_id and finishing; false
     * makes onCreate do a plain launch.
     */
    private boolean handleIntent(Intent intent) {
        if(intent == null) {
            return false;
        }

        String festivalId = intent.getStringExtra("festival_id");

        if(festivalId != null) {
            Intent startIntent = new Intent(this.activity, MainFestivalsActivity.class);
            startIntent.putExtra("festival_id", festivalId);
            startActivity(startIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
            return true;
        } else {
            return false;
        }
    }
}
