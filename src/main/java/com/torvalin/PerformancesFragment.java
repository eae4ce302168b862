/*
 * Shows one festival's bands in a grid, ordered by FestivalBand.sortFestivalBandsByPopularity, and
 * opens a band's screen when a cell is tapped. onCreate opens a Realm instance, loads the festival
 * and derives an edition id from it. onCreateView inflates the grid and sets up clicks.
 * onActivityCreated runs after onCreateView; it loads the bands and then either fills the grid or
 * hides it.
 */
package com.torvalin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.torvalin.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class PerformancesFragment extends Fragment {

    Realm realm;
    RealmList<FestivalBand> bands;
    GridView gv;
    Festival festival;
    long festivalId;
    int fEditionId;

    static PerformancesFragment newInstance(long festivalId) {

        PerformancesFragment pf = new PerformancesFragment();

        Bundle args = new Bundle();
        // Kept in the arguments bundle so onCreate can read the id again, including when the
        // fragment is recreated.
        args.putLong("festival_id", festivalId);
        pf.setArguments(args);

        return pf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        festivalId = getArguments().getLong("festival_id");
        festival = realm.where(Festival.class).equalTo("id", festivalId).findFirst();
        fEditionId = Utils.checkForFestivalEdition(festival);
    }

    @Override
    public void onDestroy() {
        // Closes the instance that onCreate opened, so each fragment releases its own Realm.
        realm.close();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.performances_fragment, container, false);

        this.gv = (GridView) v.findViewById(R.id.shows_grid);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes into bands, the same list the adapter is given, so the position maps to
                // the tapped cell; bands is assigned before the adapter is set, so no click can
                // arrive while it is still null.
                long fBandId = bands.get(position).getId();
                Intent intent = new Intent(getActivity(), FestivalBandActivity.class);
                intent.putExtra("festival_band_id", fBandId);
                intent.putExtra("caller", "FestivalActivity");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RealmResults<FestivalBand> fBands = FestivalBand.getEditionFestivalBands(realm, festivalId, fEditionId);
        Log.e("MY_LOGS", "fBands.size(): " + fBands.size());
        bands = FestivalBand.sortFestivalBandsByPopularity(fBands);

        // An empty list hides the grid and shows the no_bands view found in the grid's parent,
        // which must be a RelativeLayout for the cast to succeed.
        if (bands.size() > 0) {
            ShowsListAdapter adapter = new ShowsListAdapter(getActivity(), bands);

            gv.setAdapter(adapter);
        } else {

            gv.setVisibility(View.GONE);
            RelativeLayout gridParent = (RelativeLayout) gv.getParent();
            gridParent.findViewById(R.id.no_bands).setVisibility(View.VISIBLE);
        }
    }
}
