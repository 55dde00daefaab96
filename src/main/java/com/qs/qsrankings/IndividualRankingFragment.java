package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

/**
 * Hosts the ranking display and three bottom tabs that share one popup. At most one tab flag is
 * true, because each click handler clears the other two.
 */
public class IndividualRankingFragment extends Fragment{

	RelativeLayout filterButton, createButton, saveButton;
	RelativeLayout filterScreen, headerSection; // pop up for filters, headerSection used to hide logo
	Spinner RegionSpinner;
	boolean isPopUpShown = false;
	boolean isFilter = false, isCreate = false, isSaved = false;
	private int qsDarkBlue = Color.parseColor("#066284"), qsBlack = Color.parseColor("#020202");
	String lastBottomTab; // works out if a screen be redrawn due to changes, or is already built.
	LinearLayout lowerTabs;
	ImageView imgRankingLogo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.individual_ranking_fragment, container, false);
		return v;
	}
	
	@Override
	public void onResume(){
		
		// Each resume starts with every tab closed.
		isFilter = false;
		isCreate = false;
		isSaved = false;
				
		filterButton = (RelativeLayout) getView().findViewById(R.id.lower_tab_left);
		createButton = (RelativeLayout) getView().findViewById(R.id.lower_tab_middle);
		saveButton = (RelativeLayout) getView().findViewById(R.id.lower_tab_right);
		lowerTabs = (LinearLayout) getView().findViewById(R.id.lay_lowerTabSection);
		headerSection = (RelativeLayout) getView().findViewById(R.id.lay_headerSection);
		imgRankingLogo = (ImageView) getView().findViewById(R.id.img_ranking_logo);
		
		// In landscape, tabs and header are hidden and no listeners or popup reference are set up,
		// so showPopUp is only reached in portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			lowerTabs.setVisibility(android.view.View.GONE);
			headerSection.setVisibility(android.view.View.GONE);
		}
		else {
			lowerTabs.setVisibility(android.view.View.VISIBLE);
			headerSection.setVisibility(android.view.View.VISIBLE);
			
			filterScreen = (RelativeLayout) getView().findViewById(R.id.lay_filterPopUp);
			// The popup and tab highlights are closed too, to match the flags cleared above.
			filterScreen.setVisibility(android.view.View.GONE);
			filterButton.setBackgroundColor(qsBlack); createButton.setBackgroundColor(qsBlack); saveButton.setBackgroundColor(qsBlack);
			RegionSpinner = (Spinner) getActivity().findViewById(R.id.spn_filter_by_region);
			
			// Cleared so that the first create or save click after a resume always inserts its
			// fragment.
			lastBottomTab = ""; // resets tab switching.
			
			filterButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// clear the highlight on the other tabs
					createButton.setBackgroundColor(qsBlack);
					saveButton.setBackgroundColor(qsBlack);
					if (isFilter){
						// remove the highlight and close the filter screen
						filterButton.setBackgroundColor(qsBlack);
						isFilter = false;
						
					}
					else{
						filterButton.setBackgroundColor(qsDarkBlue); // high light button
						isFilter = true;
						
						// adds the filter screen
						Fragment fragmentFilter = new FilterFragment();
						FragmentManager fragmentManager = getFragmentManager();
						// Filter content is always replaced, never reused, so FilterFragment
						// reloads its saved choices each time it opens.
						fragmentManager.beginTransaction().replace(R.id.pop_up_content, fragmentFilter).commit();
						// Setting this to "filter" makes the next create or save click insert a
						// fresh fragment.
						lastBottomTab = "filter";
					}
					isCreate = false;
					isSaved = false;
					showPopUp(v, isFilter);
				}
	
			});
			
		    createButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
				filterButton.setBackgroundColor(qsBlack);
				saveButton.setBackgroundColor(qsBlack);
				
				if(isCreate){
					createButton.setBackgroundColor(qsBlack);
					isCreate = false;
				}
				else{
					createButton.setBackgroundColor(qsDarkBlue);
					isCreate = true;
					//create screen. Solves issue of duplication by checking if it has been created already.
					if (!lastBottomTab.equals("create")){
						Fragment fragmentFilter = new CreateFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.pop_up_content, fragmentFilter).commit();
					}
					lastBottomTab = "create";
				}
				isFilter = false;
				isSaved = false;
				showPopUp(v, isCreate);
				
			}
		});
		    
	    saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
				filterButton.setBackgroundColor(qsBlack);
				createButton.setBackgroundColor(qsBlack);
				
				if(isSaved){
					
					saveButton.setBackgroundColor(qsBlack);
					isSaved = false;
				}
				else{
					saveButton.setBackgroundColor(qsDarkBlue);
					isSaved = true;
					//save screen. Solves issue of duplication by checking if it has been created already.
					if (!lastBottomTab.equals("save")){
						Fragment fragmentFilter = new SaveFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.pop_up_content, fragmentFilter).commit();
					}
					lastBottomTab = "save";
				}
				isFilter = false;
				isCreate = false;
				showPopUp(v, isSaved);
			}
		});
	    
	    imgRankingLogo.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					FragmentManager manager = getFragmentManager();
					
					FragmentTransaction transaction = manager.beginTransaction();
					
					Fragment fragment = new RankingDisplayFragment();
					
					// add with a back stack entry, so Back removes this display again.
					transaction.add(R.id.ranking_frame, fragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
		
			});

		}

		// Runs in both orientations; replace puts a new display in ranking_frame on every resume,
		// in place of any display already there.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = new RankingDisplayFragment();
		transaction.replace(R.id.ranking_frame, fragment);
		transaction.commit();	
		
		super.onResume();
	}
	
	/**
	 * isTrue is the new open state of the clicked tab. False hides the popup and clears all three
	 * flags.
	 */
	public void showPopUp(View v, boolean isTrue){
		if (isTrue) { // if a tab was opened then show the pop up screen
			filterScreen.setVisibility(android.view.View.VISIBLE);
		}
		else {
			isFilter = false; isCreate = false; isSaved = false;
			filterScreen.setVisibility(android.view.View.GONE);
		}
	}
}
