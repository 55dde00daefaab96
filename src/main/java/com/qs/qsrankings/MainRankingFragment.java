package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

	/** 
	 * 
	 *  This class creates the code that we need to switch between
	 *  the individual fragments that will be used inside of the
	 *  application.
	 * 
	 *  This will function as a main ranking fragment activity for the
	 *  rankings used within the app.
	 *  
	 */
		public class MainRankingFragment extends Fragment{

	SharedPreferences appPrefs;
	int selectedTab = 0;

	@Override
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The saved tab index is restored before the tabs are built, so setCurrentTab below can
		// reselect it.
		restoreState(savedInstanceState);
		View v = inflater.inflate(R.layout.main_ranking_fragment, container, false);

		
		TabHost mTabHost = (TabHost) v.findViewById(R.id.mainTabs);
        mTabHost.setup();
        
        // Both tabs point at the same hidden view, and the visible content comes from fragments
        // placed in real_content. The tag strings must match the ones checked in
        // tabItemClickListener.
        mTabHost.addTab(mTabHost.newTabSpec("ranking_tab").setIndicator("Rankings").setContent(R.id.hiddencontent));
        mTabHost.addTab(mTabHost.newTabSpec("articles_tab").setIndicator("Methodology").setContent(R.id.hiddencontent));
     
        // Child indices 0 and 1 follow the order in which the tabs were added above.
        TextView x =(TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView x1 =(TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        
        x.setTextSize(10);
        x1.setTextSize(10);

        // The tab is selected before the listener is attached, so restoring it does not fire
        // onTabChanged.
        mTabHost.setCurrentTab(selectedTab);
        
        
        mTabHost.setOnTabChangedListener(new tabItemClickListener());
        
        FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		
		Fragment fragment;
		// The rankings list is always added first, whichever tab is restored.
		fragment = new IndividualRankingFragment();
		transaction.add(R.id.real_content, fragment);
		transaction.commit();
        
        appPrefs = getActivity()
				.getSharedPreferences(
						"com.example.qsrankings.qsrankings_preferences",
						Context.MODE_PRIVATE); 
		
		return v;

	} // END 
	
		// Save the fragment
	
	@Override
	
public void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		// This key must match the one read in restoreState.
		savedInstanceState.putInt("SelectedTab", selectedTab);

	} // END 


	private void restoreState(Bundle savedInstanceState) {
		
		// With no saved state, selectedTab keeps its default of 0, the rankings tab.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey("SelectedTab")) {
		
		selectedTab = savedInstanceState.getInt("SelectedTab");

		}
	} // END
	
	 /* Private class created to handle the listener for the onTabChange
	 * event. All of the different cases for selection of tabs are 
	 * accounted for and programmed to respond based on the tab index 
	 * the user has selected.
	 */
	
	private class tabItemClickListener implements TabHost.OnTabChangeListener{


		@Override
		
		public void onTabChanged(String tabId) {

			if ( tabId.equals("ranking_tab")){
				
				
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				// A new rankings list takes real_content back from the article list.
				fragment = new IndividualRankingFragment();
				transaction.replace(R.id.real_content, fragment);
				transaction.commit();
	
				selectedTab = 0;
				
			} else if (tabId.equals("articles_tab")){
				
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				fragment = new methodologyFragment();
				transaction.add(R.id.real_content, fragment);
				// Put on the back stack so Back removes the article list.
				transaction.addToBackStack(null);
				transaction.commit();
				
				// selectedTab mirrors the chosen tab so onSaveInstanceState can store it.
				selectedTab = 1;

				
			}
			
			
			
		}
		
	}

	


		}
