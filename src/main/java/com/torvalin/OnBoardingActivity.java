/*
 * Shows the first-run screen, offering three ways on: skip, Facebook login, or email sign-up.
 * Skipping or a successful Facebook login opens MainFestivalsActivity and finishes this screen.
 * The Facebook callback is registered against callbackManager, which only fires because
 * onActivityResult forwards every result to it. The two sign-up options cross-fade between the
 * Facebook and email containers. A privacy link opens the policy page in a viewer.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;

public class OnBoardingActivity extends Activity {

	private Activity activity;
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		Utils.setStatusBarColor(activity);

		// Must exist before setUpFacebookLogin registers against it and before any result reaches
		// onActivityResult.
		callbackManager = CallbackManager.Factory.create();

		setContentView(R.layout.onboard);
		setUpSkipOnBoarding();

		setUpFacebookLogin(activity, callbackManager);
		setUpEmailSignUp();
		setUpPrivacyPolicyLink();


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("MY_LOGS", "OnBoardingActivity onActivityResult() called with: " + "requestCode = [" + requestCode
				+ "], resultCode = [" + resultCode + "], data = [" + data + "]");
		// Forwarding here is what delivers the login outcome to the registered FacebookCallback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}


	private void setUpSkipOnBoarding() {
		findViewById(R.id.skip_login_option).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, MainFestivalsActivity.class);
				startActivity(intent);
				// finish removes this screen from the back stack, so going back from the main
				// screen does not return here.
				finish();
			}
		});
	}

	private void setUpFacebookLogin(final Activity activity, CallbackManager callbackManager) {
		LoginButton loginButton = (LoginButton) findViewById(R.id.facebook_login_button);

		loginButton.setReadPermissions(FacebookUtils.permissions);

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken token = loginResult.getAccessToken();
				Log.e("MY_LOGS", "OnBoardingActivity Facebook Logged In with : " + token.toString());

				// The access token string is handed to UserAsyncTask with "facebook" as the login
				// type. It runs in the background while the main screen opens without waiting for
				// it.
				FacebookUtils.UserAsyncTask registerAsynTask = new FacebookUtils.UserAsyncTask(activity, token.getToken(), "facebook");
				registerAsynTask.execute();

				FacebookUtils.getFBUserProfilePicture(activity, token);

				Intent intent = new Intent(activity, MainFestivalsActivity.class);
				startActivity(intent);
				finish();

			}

			@Override
			public void onCancel() {
				Log.e("MY_LOGS", "Login Cancel");
			}

			@Override
			public void onError(FacebookException e) {
				Log.e("MY_LOGS", "Login Error");
				e.printStackTrace();
			}
		});

		TextView sign_up_with_email_option = (TextView) findViewById(R.id.sign_up_with_email_option);
		// The email option is wired here, not in setUpEmailSignUp; it fades the email form in over
		// the Facebook one.
		sign_up_with_email_option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.crossFade(activity, findViewById(R.id.sign_up_email_container), findViewById(R.id.sign_up_facebook_container));
			}
		});
	}

	private void setUpEmailSignUp() {

		TextView sign_up_with_facebook_option = (TextView) findViewById(R.id.sign_up_with_facebook_option);
		sign_up_with_facebook_option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the reverse of the email option's fade and brings the Facebook container
				// back.
				Utils.crossFade(activity, findViewById(R.id.sign_up_facebook_container), findViewById(R.id.sign_up_email_container));
			}
		});
	}

	private void setUpPrivacyPolicyLink() {
		TextView policyTV = (TextView) findViewById(R.id.privacy_policy);
		policyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://www.lineup-app.example/privacy-policy";
				// ACTION_VIEW with the page address leaves it to whichever installed app handles
				// web links.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
	}

}
