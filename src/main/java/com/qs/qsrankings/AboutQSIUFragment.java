/*
 * Inflates the about screen and, on each resume, wires a return button to swap
 * IndividualRankingFragment into R.id.container. It then logs an "About QSIU" screen view to the
 * application's analytics tracker. The button is looked up through the activity rather than this
 * fragment's view, so it must exist somewhere in the activity's hierarchy.
 */
package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutQSIUFragment extends Fragment {

	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			QSRankings bottomsUp = ((QSRankings) getActivity().getApplication());
	    	Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);

	        // Create our Fragments view

	        View v = inflater.inflate(R.layout.about_qsiu_fragment, container, false);

	        return v;
	 }

	 @Override
	 public void onResume() {

		 // By onResume the fragment's view is attached, so this search covers it too; a missing
		 // button gives null and setOnClickListener then throws.
		 Button btn_exp_return = (Button) getActivity().findViewById(R.id.btn_exp_return);

	     btn_exp_return.setOnClickListener(new OnClickListener() {
				@Override
	            public void onClick(View v) {

	                // Define a new Fragment to be displayed
	                Fragment fragmentFilter = new IndividualRankingFragment();
	                // Get the FragmentManager and start a transaction
	                FragmentManager fragmentManager = getFragmentManager();
	                // Replace the current content with the new Fragment
	                fragmentManager.beginTransaction().replace(R.id.container, fragmentFilter).commit();

	            }
			});

		super.onResume();

		// Get tracker.
		QSRankings bottomsUp = ((QSRankings) getActivity().getApplication());
		Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);

		// The screen name is set on the shared tracker before the hit, so the hit is reported
		// under this name.
		t.setScreenName("About QSIU");
		t.send(new HitBuilders.AppViewBuilder().build());
	 }
}
