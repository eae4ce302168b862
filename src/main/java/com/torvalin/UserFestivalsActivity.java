/*
 * Shows the festivals a user follows, with taps opening a festival. The Realm opened in onCreate
 * lives as long as the activity and is closed in onDestroy. onResume looks the user up again by
 * the user_id intent extra, which defaults to 0, and builds a fresh adapter, so the list is
 * current each time the screen returns to the front. After a removal, deleteUserFestivalCallback
 * refreshes the Realm and rebuilds the list the same way.
 */
package com.torvalin;

import android.app.ListActivity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.UserFestivalsUtils;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import java.util.List;

public class UserFestivalsActivity extends ListActivity {
    public UserFestivalsActivity activity;
    public Realm realm;
    public User user;
    public List<Festival> userFestivals;
    public UserFestivalsAdapter adapter;
    public ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("MY_LOGS", "UserFestivalsActivity onCreate");
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this);
        setContentView(R.layout.user_festivals);
        setupActionBar();

        // Kept so the anonymous listeners below can refer to the activity rather than to
        // themselves.
        activity = this;
        list = getListView();
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();

        user = realm.where(User.class).equalTo("id", getIntent().getLongExtra("user_id", 0)).findFirst();
        userFestivals = user.getFollowedFestivals(false, null);
        adapter = new UserFestivalsAdapter(activity, realm, userFestivals);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions line up because userFestivals is the same list the current adapter was built
        // from.
        UserFestivalsUtils.loadFestival(activity, realm, userFestivals.get(position), v);
    }

    private void setupActionBar() {
        TextView title = (TextView)findViewById(R.id.action_bar).findViewById(R.id.action_title);
        View parent_view = findViewById(R.id.parent);
        // The whole parent view acts as the up control and plays a slide animation after leaving.
        parent_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.navigateUpFromSameTask(activity);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        title.setText(getString(R.string.user_festivals));
    }

    public void deleteUserFestivalCallback() {
        Log.e("MY_LOGS", "deleteUserFestivalCallback");
        // Refreshes first so the query sees writes committed on other threads, such as a delete.
        realm.refresh();
        userFestivals = user.getFollowedFestivals(false, null);
        adapter = new UserFestivalsAdapter(activity, realm, userFestivals);
        setListAdapter(adapter);
    }
}
