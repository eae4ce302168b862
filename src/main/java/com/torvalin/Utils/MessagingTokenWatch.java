package com.torvalin.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Keeps the push registration token stored and sends it to the server whenever it changes.
 */
public class MessagingTokenWatch extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.e("MY_LOGS", "Refreshed token: " + token);
        // Stored so that a later login can re-post the token with the new user id.
        Utils.changePreferences(getApplicationContext(), "messaging_token", token);

        postPushMessageData(getApplicationContext(), token);
    }

    public static void refreshMessagingToken(Activity activity){
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.e("MY_LOGS", "refreshing messaging token "+ token);
        if (token != null) {
            new MessagingTokenRefreshAsyncTask(activity, token).execute();
        }
    }

    /**
     * Blocking network call; it must be run off the main thread, as both callers here do except
     * onTokenRefresh, which runs in the service.
     */
    public static void postPushMessageData(Context context, String registration_id){
        Log.e("MY_LOGS", "postingPushMessageData");
        try {
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL("https://www.events-host.example/android-devices.json").openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("registration_id", registration_id);
            SharedPreferences settings = context.getSharedPreferences("preferences", MODE_PRIVATE);
            String user_id = settings.getString("user_id", "false");
            if (user_id.equals("false")) {
                // No logged user is sent as an empty user_id rather than leaving the field out.
                jsonObject.put("user_id", "");
            } else {
                jsonObject.put("user_id", user_id);
            }

            // Same ISO-8859-1 round trip as the login post; non-Latin-1 characters become "?".
            writer.write(new String(jsonObject.toString().getBytes("ISO-8859-1"), "UTF-8"));
            writer.flush();
            writer.close();
            int HttpResult = urlConnection.getResponseCode();
            if(HttpResult == HttpURLConnection.HTTP_OK || HttpResult == HttpURLConnection.HTTP_CREATED){
                final StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                Log.e("MY_LOGS", "Android Device:" + sb.toString());
            }else{
                Log.e("MY_LOGS", "Android Device:" + HttpResult +", " + urlConnection.getResponseMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MessagingTokenRefreshAsyncTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Activity> activity;
        private String token;

        /**
         * Private so tasks are only made by refreshMessagingToken, which skips a null token.
         */
        private MessagingTokenRefreshAsyncTask(Activity activity, String token){
            this.activity = new WeakReference<>(activity);
            this.token = token;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postPushMessageData(activity.get(), token);
            return null;
        }
    }
}
