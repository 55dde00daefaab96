/*
 * Shows the independent information layout and, on each resume, records an Independent Information
 * view on the application's app tracker. It also wires the return button to put a new
 * IndividualRankingFragment into the activity's container.
 */
package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class IndependentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		QSRankings bottomsUp = ((QSRankings)getActivity().getApplication());
		bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
		
		View v = inflater.inflate(R.layout.independent_fragment, container, false);
		
		return v;
	}
	
	@Override
	public void onResume(){
		// Found through the activity rather than this fragment's view, so the button can be
		// outside this layout; its listener is set again on every resume.
		Button btn_exp_return = (Button) getActivity().findViewById(R.id.btn_exp_return);
		btn_exp_return.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Fragment fragmentFilter = new IndividualRankingFragment();
				FragmentManager fragmentManager = getFragmentManager();
				// replace takes this fragment out of container without a back stack entry.
				fragmentManager.beginTransaction().replace(R.id.container, fragmentFilter).commit();
			}

		});
		
		QSRankings bottomsUp = ((QSRankings)getActivity().getApplication());
		Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
    	// The screen name is set before the hit so that the view is recorded under it.
    	t.setScreenName("Independent Information");
    	t.send(new HitBuilders.AppViewBuilder().build());
    	
		super.onResume();
	}

}
