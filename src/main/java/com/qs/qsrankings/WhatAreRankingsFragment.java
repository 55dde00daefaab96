/*
 * Shows a static explanation layout and, each time the fragment resumes, wires a return button in
 * the host activity to swap IndividualRankingFragment into the container, then reports a screen
 * view to analytics.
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

public class WhatAreRankingsFragment extends Fragment{
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		//google analytics
		QSRankings bottomsUp = (QSRankings) getActivity().getApplication();
		bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
		
		View v = inflater.inflate(R.layout.what_are_rankings_fragment, container, false);
	
		return v;

	}
	
	 @Override
	    public void onResume() {
		 
		// The button is looked up in the activity's view tree, not the fragment's, so the host
		// layout must already contain it by onResume or the next line fails.
		Button btn_exp_return = (Button)getActivity().findViewById(R.id.btn_exp_return);
		btn_exp_return.setOnClickListener(new View.OnClickListener() {
			
		public void onClick(View v) {
		Fragment fragmentFilter = new IndividualRankingFragment();
		FragmentManager fragmentManager = getFragmentManager();
		// Replace removes this fragment from the container, and with no back stack entry the back
		// key does not return here.
		fragmentManager.beginTransaction().replace(R.id.container, fragmentFilter).commit();
	   }
		
	  });
		
		//Set Analytics
	    QSRankings bottomsUp = (QSRankings) getActivity().getApplication();
	    // Sent on every resume, so returning to this screen counts as a fresh view.
	    Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
	    t.setScreenName("What are rankings");
	    t.send(new HitBuilders.AppViewBuilder().build());
	 	        
	       super.onResume();
	 }
}
