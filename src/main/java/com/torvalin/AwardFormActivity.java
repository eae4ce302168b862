/*
 * Iberian Festival Awards voting flow, shared between static helpers run from
 * MainFestivalsActivity and this activity. validateAwardsDeviceId posts the device id. On HTTP 200
 * it calls getAwardsData, which downloads questions and answers, builds lookup maps and sorted
 * answer lists, and starts this activity with them as extras. The activity first asks for country,
 * city and email, then shows an expandable list of questions with a trailing Submit group; each
 * chosen answer is saved under its question text. submit and registerVotes send the chosen answer
 * ids as JSON. The SharedPreferences file awards_choices carries state across all of these steps:
 * the form fields, one answer per question, and the user_valid flag.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavio.library.JSONUtils;
import com.torvalin.Utils.Utils;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AwardFormActivity extends Activity {

    private AwardFormActivity activity;
    /**
     * Maps question text to question id.
     */
    private HashMap<String, Integer> questions;
    /**
     * Maps question id to question text, and is used to group answers under their question.
     */
    private HashMap<Integer, String> questionsById;
    /**
     * Maps a question text and an answer text, joined by a newline, to the answer id.
     */
    private HashMap<String, Integer> answers;
    /**
     * Maps question text to its answer texts, sorted by sortAnswersByName before it arrives here.
     */
    private HashMap<String, List<String>> map;
    /**
     * Question texts in server order; each is one group of the expandable list.
     */
    private List<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        activity = this;
        // These casts rely on getAwardsData having put HashMaps under exactly these keys.
        questions = (HashMap<String, Integer>) getIntent().getSerializableExtra("questions");
        questionsById = (HashMap<Integer, String>) getIntent().getSerializableExtra("questionsById");
        answers = (HashMap<String, Integer>) getIntent().getSerializableExtra("answers");
        map = (HashMap<String, List<String>>) getIntent().getSerializableExtra("map");
        list = getIntent().getStringArrayListExtra("list");
        setContentView(R.layout.awards);
        setupActionBar();
        setupRegisterForm();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back transition mirrors the one played by the action bar's up button.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void setupActionBar() {
        View actionBar = findViewById(R.id.actionBar);
        TextView titleView = (TextView)actionBar.findViewById(R.id.action_title);
        titleView.setText("Iberian Festival Awards");
        actionBar.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.navigateUpFromSameTask(activity);
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    private void setupRegisterForm() {
        final EditText eCountry = (EditText) findViewById(R.id.awards_entry_country);
        final EditText eCity = (EditText) findViewById(R.id.awards_entry_city);
        final EditText eEmail = (EditText) findViewById(R.id.awards_entry_email);

        // In awards_choices the string "false" stands for "not saved", so a field is prefilled
        // only when a real value was stored.
        String countryString = getSharedPreferences("awards_choices", MODE_PRIVATE).getString("country", "false");
        if (!countryString.equals("false")) {
            eCountry.setText(countryString);
        }

        String cityString = getSharedPreferences("awards_choices", MODE_PRIVATE).getString("city", "false");
        if (!cityString.equals("false")) {
            eCity.setText(cityString);
        }

        String emailString = getSharedPreferences("awards_choices", MODE_PRIVATE).getString("email", "false");
        if (!emailString.equals("false")) {
            eEmail.setText(emailString);
        }

        findViewById(R.id.awards_entry_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String country = eCountry.getText().toString();
                String city = eCity.getText().toString();
                String email = eEmail.getText().toString();

                // If country and city are both filled, the email must be what failed, so "Invalid
                // Email." is shown. Otherwise the fields message wins even when the email is also
                // bad: for example, country "Spain" with an empty city.
                if (!isValidEmail(email) || country.equals("") || city.equals("")) {

                    if(!country.equals("") && !city.equals("")) {
                        Toast.makeText(activity, "Invalid Email.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "You must fill up all Fields.",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The fields are saved only after they pass validation; they prefill the form
                    // next time and go into the vote request.
                    SharedPreferences.Editor editor = getSharedPreferences("awards_choices", MODE_PRIVATE).edit();
                    editor.putString("country", country);
                    editor.putString("city", city);
                    editor.putString("email", email);
                    editor.apply();

                    activity.findViewById(R.id.awards_entry_form_container).setVisibility(View.GONE);
                    // The question list is built before its container is shown, so it never
                    // appears empty.
                    activity.setupQuestionForm();
                    activity.findViewById(R.id.awards_questions_form_container).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Valid means non-empty and matching Android's built-in EMAIL_ADDRESS pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Appends a "Submit" group with one child, "submit", to the list and map received from the
     * intent, so the submit row is the last group shown by AwardFormAdapter.
     */
    private void setupQuestionForm() {

        list.add("Submit");
        List<String> submit = new ArrayList<String>();
        submit.add("submit");
        map.put("Submit", submit);

        final AwardFormAdapter adapter = new AwardFormAdapter(activity, list, map);
        final ExpandableListView expList = (ExpandableListView) findViewById(R.id.awards_questions_list);
        expList.setAdapter(adapter);
        expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Log.e("MY_LOGS", "groupPosition :" + groupPosition + ", childPosition :" + childPosition);
                // The group position indexes the question list. The child position indexes that
                // question's answers in their sorted order, the same order AwardFormAdapter was
                // given.
                String question = list.get(groupPosition);
                String answer = map.get(question).get(childPosition);

                SharedPreferences.Editor editor = getSharedPreferences("awards_choices", MODE_PRIVATE).edit();
                // A new choice for the same question overwrites the earlier one, because the key
                // is the question text.
                editor.putString(question, answer);
                editor.apply();

                expList.collapseGroup(groupPosition);

                // Asks the adapter to redraw after the saved choice changes.
                adapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * Collects the saved answer of each question, skipping the "Submit" group and questions with
     * no answer. Answer ids are looked up by question and answer text.
     */
    public void submit() {
        List<Integer> selectedAnswers = new ArrayList<>();

        for (String string: list) {
            if (!string.equals("Submit")) {
                String answer = getSharedPreferences("awards_choices", MODE_PRIVATE).getString(string, "false");
                if (!answer.equals("false")) {
                    // The key must be built exactly as in getAwardsData: question text, a newline,
                    // then answer text.
                    Integer answerId = answers.get(string + "\n" + answer);
                    selectedAnswers.add(answerId);
                }
            }
        }

        // A request is sent only when at least one question has an answer.
        if (selectedAnswers.size() > 0) {
            registerVotes(selectedAnswers);
        } else {
            Toast.makeText(activity, "No Answers to Submit.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the vote on a background thread and reports the outcome on the UI thread. Any
     * exception, or any status other than 201 Created, counts as failure.
     */
    public void registerVotes(final List<Integer> answerIds) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                boolean res = false;
                try {
                    URL url = new URL("https://www.awards-backend.example/user-votes");
                    Log.e("MY_LOGS", url.toString());
                    // The cast holds because the URL uses the https scheme.
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept", "application/json");

                    urlConnection.connect();

                    Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));

                    JSONObject feedback = new JSONObject();
                    JSONObject feedback_data = new JSONObject();

                    String answerString = "";
                    // Joins the ids with commas: for ids 3, 7 and 12 the string is "3,7,12".
                    for (int i = 0; i < answerIds.size(); i++) {
                        if (i != 0) {
                            answerString += ",";
                        }

                        answerString += String.valueOf(answerIds.get(i));
                    }

                    // The body is
                    // {"user_vote":{"awards_answer_ids":"3,7,12","device_id":...,"user_country":...,"user_city":...,"user_email":...}}.
                    feedback_data.put("awards_answer_ids", answerString);
                    feedback_data.put("device_id", Utils.getDeviceId(activity));
                    // These are the values saved by the register form; a missing value is sent as
                    // the text "false".
                    String country = getSharedPreferences("awards_choices", MODE_PRIVATE).getString("country", "false");
                    String city = getSharedPreferences("awards_choices", MODE_PRIVATE).getString("city", "false");
                    String email = getSharedPreferences("awards_choices", MODE_PRIVATE).getString("email", "false");
                    feedback_data.put("user_country", country);
                    feedback_data.put("user_city", city);
                    feedback_data.put("user_email", email);

                    feedback.put("user_vote", feedback_data);
                    // The writer encodes the body as UTF-8.
                    Log.e("MY_LOGS","json post:"+feedback.toString());
                    writer.write(feedback.toString());

                    writer.flush();
                    writer.close();

                    // Reading the response code completes the request, and only 201 sets the
                    // result to true.
                    int HttpResult = urlConnection.getResponseCode();
                    Log.e("MY_LOGS", "HttpResult:" + HttpResult + ", " + urlConnection.getResponseMessage());
                    if (HttpResult == HttpURLConnection.HTTP_CREATED) {
                        res = true;

                    }

                } catch (Exception e) {
                    // The exception is only printed, and onPostExecute shows "Error submitting.".
                    e.printStackTrace();


                }
                return res;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                if (result) {

                    SharedPreferences.Editor editor = activity.getSharedPreferences("awards_choices", MODE_PRIVATE).edit();
                    // Setting user_valid to false marks this device as having voted. The
                    // refused-validation path in validateAwardsDeviceId sets the same flag.
                    editor.putBoolean("user_valid", false);
                    editor.apply();

                    NavUtils.navigateUpFromSameTask(activity);
                    activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    Toast.makeText(activity, "You have submitted.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Error submitting.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }

    /**
     * Posts the device id as a form-encoded body. There are three outcomes: HTTP 200 loads the
     * questions; an exception shows a connection error; any other status is taken to mean the
     * device has already voted.
     */
    public static void validateAwardsDeviceId(final MainFestivalsActivity activity) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                boolean res = false;
                try {
                    URL url = new URL("https://www.awards-backend.example/validate-device-id");
                    Log.e("MY_LOGS", url.toString());
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.connect();

                    final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("device_id", Utils.getDeviceId(activity)));

                    Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                    writer.write(getQuery(nvps));
                    writer.flush();
                    writer.close();

                    int HttpResult = urlConnection.getResponseCode();
                    Log.e("MY_LOGS", "HttpResult:" + HttpResult + ", " + urlConnection.getResponseMessage());
                    if (HttpResult == HttpURLConnection.HTTP_OK) {
                        res = true;
                    }
                    Log.e("MY_LOGS", "validateAwardsDeviceId HttpResult: " + HttpResult + ", Res: " + String.valueOf(res));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Keeping the exception lets onPostExecute tell a connection failure apart
                    // from a server refusal, since both return false.
                    this.e = e;
                }
                return res;
            }

            Exception e;

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    getAwardsData(activity);
                } else if(e != null){
                    activity.bannerEndProgress();
                    Toast.makeText(activity, "There was a problem with your connection.", Toast.LENGTH_SHORT).show();
                } else {
                    // On a refusal, the device is marked as having voted, the list footer is
                    // hidden, and the banner is turned off.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("awards_choices", MODE_PRIVATE).edit();
                    editor.putBoolean("user_valid", false);
                    editor.apply();

                    activity.findViewById(R.id.list_footer).setVisibility(View.GONE);
                    activity.showBanner = false;

                    Toast.makeText(activity, "This device has already voted. Only one vote allowed per device", Toast.LENGTH_LONG).show();

                }

            }
        }.execute();
    }

    /**
     * Builds an application/x-www-form-urlencoded body: pairs are joined by "&", and each name and
     * value is URL-encoded as UTF-8. For example, ("device_id", "a b") becomes "device_id=a+b".
     */
    private static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Downloads the questions and answers on a background thread into the maps and list declared
     * below. Only on success does it start AwardFormActivity with them as extras.
     */
    private static void getAwardsData(final MainFestivalsActivity activity) {
        String url = "https://www.awards-backend.example/awards-questions.json";
        Log.e("MY_LOGS", url);
        final HashMap<String, Integer> questions = new HashMap<>();
        final HashMap<Integer, String> questionsById = new HashMap<>();
        final HashMap<String, Integer> answers = new HashMap<>();
        final HashMap<String, List<String>> map = new HashMap<>();
        final List<String> list = new ArrayList<>();

        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    JSONObject json = JSONUtils.getJSONObjectFromURL("https://www.awards-backend.example/awards-questions.json");
                    Log.e("MY_LOGS", json.toString());

                    JSONArray questionsArray = json.getJSONArray("awards_questions");
                    // The question list keeps the order of the awards_questions array, and this
                    // order becomes the group order in the form.
                    for (int i = 0; i < questionsArray.length(); i++) {
                        JSONObject jo = questionsArray.getJSONObject(i);
                        questions.put(jo.getString("question"), jo.getInt("id"));
                        questionsById.put(jo.getInt("id"), jo.getString("question"));

                        list.add(jo.getString("question"));
                    }

                    JSONArray answersArray = json.getJSONArray("awards_answers");
                    for (int i = 0; i < answersArray.length(); i++) {
                        JSONObject jo = answersArray.getJSONObject(i);
                        // An answer whose awards_question_id matches no question is grouped under
                        // a null key.
                        String question = questionsById.get(jo.getInt("awards_question_id"));
                        // This local list shadows the outer question list and holds only the
                        // answers of one question.
                        List<String> list = map.get(question);
                        if (list == null) {
                            list = new ArrayList<>();
                            map.put(question, list);
                        }
                        String answer = jo.getString("answer");
                        list.add(answer);
                        // Answers are keyed by their question and their text, so equal texts in two
                        // questions keep their own ids.
                        answers.put(question + "\n" + answer, jo.getInt("id"));
                    }


                } catch (Exception e) {
                    // Any failure, including a missing JSON key, returns false, so onPostExecute
                    // shows the connection error.
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // Sorting happens before the map is put in the intent, so the child positions
                    // in setupQuestionForm match the sorted order.
                    sortAnswersByName(map);
                    Intent intent = new Intent(activity, AwardFormActivity.class);
                    intent.putExtra("questions", questions);
                    intent.putExtra("questionsById", questionsById);
                    intent.putExtra("answers", answers);
                    intent.putExtra("map", map);
                    // The cast holds because list was created as an ArrayList.
                    intent.putStringArrayListExtra("list",(ArrayList<String>) list);

                    // Clears MainFestivalsActivity's loading flag just before the form opens.
                    activity.loadingAwards = false;
                    activity.startActivity(intent);
                } else {
                    activity.bannerEndProgress();
                    Toast.makeText(activity, "There was a problem with your connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    /**
     * Sorts each answer list in place, in String natural order, which is case-sensitive. For
     * example, "b", "B", "a" becomes "B", "a", "b", because uppercase letters sort before
     * lowercase.
     */
    public static void sortAnswersByName(HashMap<String, List<String>> map) {
        for (List<String> list: map.values()) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
        }
    }

}
