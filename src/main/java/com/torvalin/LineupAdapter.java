/*
 * Turns a list of LineupRow entries into list item views. Rows of type -1 become stage headers and
 * the rest become performance rows, whose time is looked up in Realm by the row id. Performance
 * rows alternate two backgrounds by position parity, and the last one before a header or the list
 * end gets a drawable background and bottom padding.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Performance;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import java.util.ArrayList;

public class LineupAdapter extends BaseAdapter {
	
	private Activity activity;
	private Realm realm;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
	private ArrayList<LineupFragment.DayFragment.LineupRow> lineupMap;
 
    public LineupAdapter(Activity act, ArrayList<LineupFragment.DayFragment.LineupRow> rows, Realm realm) {
        activity = act;
        this.realm = realm;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lineupMap = rows;
    }
 
    public int getCount() {
        return lineupMap.size();
    }
 
    /**
     * Returns the position itself rather than the row.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is replaced below, so a fresh view is inflated on every call.
        View vi = convertView;
        LineupFragment.DayFragment.LineupRow row = lineupMap.get(position);
        Performance per = null;
        // A row with a null id has no performance to look up, and its time text stays as inflated.
        if(row.getId() != null) {
        	per = realm.where(Performance.class).equalTo("id", row.getId()).findFirst();
        }
        TextView timeView = null;
        TextView showNameTxt = null;
        if(row.getType() == -1) {
        	vi = inflater.inflate(R.layout.stage_list_item, null);
        	showNameTxt = (TextView)vi.findViewById(R.id.stage_name);
        } else {
        	vi = inflater.inflate(R.layout.lineup_list_item, null);
            // Parity picks the colour. For example, odd position 3 followed by a header at 4 gets
            // lineup_item1 and 12dp bottom padding; followed by another performance it gets the
            // medium light purple background.
            if (position % 2 == 1) {
                // The end-of-list test comes first, so get(position + 1) is never called past the
                // last index.
                if( (position == lineupMap.size() - 1) || lineupMap.get(position + 1).getType() == -1) {
                    Drawable myDrawable = activity.getResources().getDrawable(R.drawable.lineup_item1);
                    View wrapper = vi.findViewById(R.id.lineup_item);
                    wrapper.setBackground(myDrawable);
                    vi.setPadding(0, 0, 0, Utils.dpToPx(12, activity));
                } else {
                    vi.setBackgroundColor(activity.getResources().getColor(R.color.f_medium_light_purple));
                }
            } else {
                if( (position == lineupMap.size() - 1) || lineupMap.get(position + 1).getType() == -1) {
                    Drawable myDrawable = activity.getResources().getDrawable(R.drawable.lineup_item2);
                    View wrapper = vi.findViewById(R.id.lineup_item);
                    wrapper.setBackground(myDrawable);
                    vi.setPadding(0, 0, 0, Utils.dpToPx(12, activity));
                } else {
                    vi.setBackgroundColor(activity.getResources().getColor(R.color.f_lightest_purple));
                }
            }
            showNameTxt = (TextView)vi.findViewById(R.id.show_name);
            timeView = (TextView)vi.findViewById(R.id.time);
        }

        if(per != null) {
            timeView.setText(DateUtils.getTime(per.getTime()));
        }
        // The stored stage name "MAIN_STAGE" is shown as "Main Stage"; other names appear
        // unchanged.
        if(row.getName().equals("MAIN_STAGE")) {
            showNameTxt.setText("Main Stage");
        } else {
            showNameTxt.setText(row.getName());
        }
        return vi;
    }
}
