/*
 * Binds a list of festival bands to rows of an adapter view, showing each band's name, the day and
 * stage of its first performance, and a rounded cover image. getView inflates the row layout only
 * when no recycled view is passed, caching its child views in a ViewHolder stored as the view's
 * tag. Every field is set again on each call because a recycled row still holds the previous
 * band's values.
 */
package com.torvalin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Performance;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShowsListAdapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;
	private List<FestivalBand> fBands;

	public ShowsListAdapter(Activity activity, List<FestivalBand> fBand) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE);
		this.fBands = fBand;
	}

	@Override
	public int getCount() {
		return this.fBands.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Position must lie within 0 to size minus 1 of the list given to the constructor.
		FestivalBand fBand = this.fBands.get(position);

		Performance performance = null;
		// Only the first performance is shown; with a null or empty list, performance stays null
		// and date and stage fall back to empty.
		if(fBand.realmGet$performances() != null && fBand.realmGet$performances().size() > 0) {
			performance = fBand.realmGet$performances().get(0);
		}

		// A null convertView means no row to recycle, so the layout is inflated and its views
		// looked up once.
		if (convertView == null) {
			view = inflater.inflate(R.layout.shows_grid_item, null);
			holder = new ViewHolder();
			holder.fullName = (TextView) view.findViewById(R.id.name);
			holder.cover = (ImageView) view.findViewById(R.id.cover);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.stage = (TextView) view.findViewById(R.id.stage);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.fullName.setText(fBand.getName());
		String daysStr = "";
		List<Day> days = new ArrayList<>();
		if(performance == null || performance.realmGet$day() == null) {
			daysStr = "";
		} else {
			// The single day is wrapped in a list because the formatting helper takes a list of
			// days.
			days.add(performance.realmGet$day());
			daysStr = DateUtils.getDaysStrFestItem(days);
		}

		if(!daysStr.equals("")) {
			holder.date.setText(daysStr);
			holder.date.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so an empty date takes no space in the row.
			holder.date.setVisibility(View.GONE);
		}

		String stageName = "";
		if(performance != null && performance.realmGet$stage() != null) {
			// The stored name MAIN_STAGE is replaced by a localized string; any other name is
			// shown as stored.
			if (performance.realmGet$stage().getName().equals("MAIN_STAGE")) {
				stageName = activity.getString(R.string.main_stage);
			} else {
				stageName = performance.realmGet$stage().getName();
			}
		}
		// Set even when empty so a recycled row does not keep the last band's stage.
		holder.stage.setText(stageName);

		// Cancels any pending load into this ImageView, so a slow request for an earlier band
		// cannot land in a recycled row.
		Picasso.with(this.activity).cancelRequest(holder.cover);
		String imageUrl = FestivalBand.getFestivalBandImageUrl(fBand);

		if(imageUrl != null) {
			// The placeholder shows while loading and again if the load fails.
			Picasso.with(this.activity).load(imageUrl).transform(new Utils.RoundedTransformation(10, 0)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.cover);
		} else {
			Drawable drawable = this.activity.getResources().getDrawable(R.drawable.placeholder);
			holder.cover.setImageDrawable(drawable);
		}

		return view;
	}

	static class ViewHolder {
		TextView fullName;
		ImageView cover;
		TextView date;
		TextView stage;
	}
}
