/*
 * Inflates the methodology layout. On each resume it wires the return button to replace the
 * container with a new IndividualRankingFragment and reports a Methodologies screen view through
 * the application's shared tracker.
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

/**
 * The methodologies page of the menu. Its return button swaps the container back to
 * IndividualRankingFragment.
 */
public class methodologyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.methodology_fragment, container, false);
		return v;
	}

	@Override
	public void onResume() {
		// The button is found in the activity's view tree, not through this fragment's own view,
		// so it must be in the activity's hierarchy by the time onResume runs or the listener call
		// fails.
		Button btn_exp_return = (Button) getActivity().findViewById(R.id.btn_exp_return);
		btn_exp_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragmentFilter = new IndividualRankingFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.container, fragmentFilter).commit();
			}
		});

		QSRankings bottomsUp = (QSRankings) getActivity().getApplication();
		Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
		t.setScreenName("Methodologies");
		t.send(new HitBuilders.AppViewBuilder().build());

		super.onResume();
	}
}
