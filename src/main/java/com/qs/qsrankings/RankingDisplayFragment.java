package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
* This code handles the rendering of the Ranking data
*
*/
public class RankingDisplayFragment extends Fragment {
	
	/**
	 * Android recreates fragments through this public no-argument constructor.
	 */
	public RankingDisplayFragment(){}
	
	// Each list will contain a vector of RowData
	Vector<RowData> data;
	
	// RowData is our class that will contain the information identifying the list itself
	RowData rd;
	
	int customRank = 1;
	
	// SharedPreferences object appPrefs will store values of slider positions
	SharedPreferences appPrefs;	
	
	// Objects for our custom rankings adapter
	RankingsAdapter ra;
	LayoutInflater mInflater;
	GridView gridRanking;
	ListView listRanking;
	Button resetRanking;
	LinearLayout lowerTabs;
	RelativeLayout headerSection;
	int sliderOne, sliderTwo, sliderThree, sliderFour, sliderFive, sliderSix;
	
	// Variables that will store the values of the current filter preferences
	String FilterLocation, FilterRegion, FilterSort, FilterSearch;
	
	// This one will determine whether or not this is a custom ranking or not
	boolean isCreate;
	
	TextView sortByStr;
	
	Button btn_return_to_ranking;
	ImageView img_ranking_logo;
	TextView txt_ranking_year;
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	
        // Obtain the shared Tracker instance.
        QSRankings application = (QSRankings) getActivity().getApplication();
        Tracker mTracker = application.getTracker(QSRankings.TrackerName.APP_TRACKER);
    	
    	// Link in the XML layout for the RankingDisplayFragment
        View v = inflater.inflate(R.layout.ranking_display_fragment, container, false);
        
        /*
    	 * appPrefs stores the shared preferences, which include the current position of settings selected for:
    	 * FilterLocation, Filter Region, and Sort By
    	 */
    	appPrefs = getActivity().getSharedPreferences("com.example.qsrankings.qsrankings_preferences",	Context.MODE_PRIVATE);     
		
        return v;
    }
    
    private String resourceType;
    
    public void onResume() {
    	super.onResume();
    	
    	// Set up our filtering options
    	setUpFilterOptions();
    	
    	// If we are in Landscape Orientation
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || android.text.TextUtils.equals(resourceType, "landscape")) {
        	// Get the rankings in tabular form, logging any failure
        	try {
	            // Any exception here, including failures parsing a score or rank, is logged, the
	            // rankings adapter is closed, and the list gets no new adapter.
	            getTabularRankings();
        	} catch(Exception e){ Log.e("RankingDisplayFragment", "ranking table not built", e); if (ra != null) ra.close(); }
        	
        }
        // If we are in Portrait Mode
        else {
        	// Any failure here is logged and the rankings adapter closed
        	try {
	        	// Set up our portrait ranking listing options
	        	setUpPortraitOptions();
	        	// Get the rankings as the list layout
	        	getRankings(); 
        	} catch(Exception e){ Log.e("RankingDisplayFragment", "ranking list not built", e); if (ra != null) ra.close(); }
        }
        
        // Send hit to Google Analytics
        QSRankings bottomsUp = (QSRankings) getActivity().getApplication();	        
        Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
        t.setScreenName("World University Ranking 2014 List");
        t.send(new HitBuilders.AppViewBuilder().build());
        
    }
    
    /**
     * This function retrieves the layouts for the buttons at the bottom of the fragment
     * 
     * @return Nothing 
     */
    public void getButtonLayouts() {
    	// The bottom buttons are inside this linear layout
    	lowerTabs = (LinearLayout) getActivity().findViewById(R.id.lay_lowerTabSection);
    	
    	// The header section is here
    	headerSection = (RelativeLayout) getActivity().findViewById(R.id.lay_headerSection);
    	
    }
    
    /**
     * This function gets the applicable Filter Option Preferences
     * 
     * @return Nothing 
     */
    public void setUpFilterOptions() {
    	// Needed to render the inflated layout
    	mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	// The list will be encased in this grid view
    	gridRanking = (GridView) getView().findViewById(R.id.grid_ranking);
    	// Views are found in the fragment's own layout, which getView() returns once onCreateView
    	// has run.
    	listRanking = (ListView) getView().findViewById(R.id.listView);
    	
    	/*
    	 * These filter values always come from shared preferences, where the
    	 * filter choices of the user are stored
    	 */
    	FilterLocation = appPrefs.getString("filter_location", "Choose location");
    	FilterRegion = appPrefs.getString("filter_region", "Choose region");
    	FilterSort = appPrefs.getString("filter_sort", "Overall Score");
    	FilterSearch = appPrefs.getString("filter_by_search_text", "");
    	// Have we hit the Create button yet?
    	isCreate = appPrefs.getBoolean("process_create_rank", false);
    	
    	// Get status of our score values on the Settings page
    	sliderOne = appPrefs.getInt("slider_one", 0);
    	sliderTwo = appPrefs.getInt("slider_two", 0);
    	sliderThree = appPrefs.getInt("slider_three", 0);
    	sliderFour = appPrefs.getInt("slider_four", 0);
    	sliderFive = appPrefs.getInt("slider_five", 0);
    	sliderSix = appPrefs.getInt("slider_six", 0);

    	sortByStr = (TextView) getView().findViewById(R.id.txt_sorted_by);;

    }
    
    /**
     * This needs setUpFilterOptions first, for the filter fields, isCreate and sortByStr.
     */
    public void setUpPortraitOptions() {
   		// The Reset Ranking button
   		resetRanking = (Button) getView().findViewById(R.id.btn_reset_custom_rank);
   	
		// By default for Portrait mode, the Reset button is hidden...
		// ...unless somebody has performed a search by a location, score, or clicked CREATE
   		if( (isCreate == false) && FilterLocation.equals("Choose location") && FilterRegion.equals("Choose region") && FilterSort.equals("Overall Score") && FilterSearch.length() == 0 ) {
        	resetRanking.setVisibility(View.GONE);
        }
	    // If somebody HAS [CREATED] or performed a filter, the Reset button resets everything
   		else {
	    	resetRanking.setOnClickListener(new View.OnClickListener(){				
	  				@Override
	  				public void onClick(View v){
	  					SharedPreferences.Editor prefsEditor = appPrefs.edit(); 
	  					prefsEditor.putBoolean("process_create_rank", false); 
	  					// Reset stores 50 for each slider, while setUpFilterOptions falls back to
	  					// 0 when a key is absent. So a reset list and a first-run list pass
	  					// different slider values to getRanking.
	  					prefsEditor.putInt("slider_one", 50);
	  					prefsEditor.putInt("slider_two", 50);
	  					prefsEditor.putInt("slider_three", 50);
	  					prefsEditor.putInt("slider_four", 50);
	  					prefsEditor.putInt("slider_five", 50);
	  					prefsEditor.putInt("slider_six", 50);
	  					prefsEditor.putString("filter_location", "Choose location");
	  					// Each position key is reset to 0 together with its string, so the stored
	  					// position and text stay in step.
	  					prefsEditor.putInt("filter_location_position", 0);
	  					prefsEditor.putString("filter_region", "Choose region");
	  					prefsEditor.putInt("filter_region_position", 0);
	  					prefsEditor.putString("filter_sort", "Overall Score");
	  					prefsEditor.putInt("filter_sort_position", 0);
	  					prefsEditor.putString("filter_by_search_text", "");					
	  					// commit() is synchronous, so the replacement fragment below reads the
	  					// reset values.
	  					prefsEditor.commit(); 
	  					
	  					Fragment fragmentFilter = new RankingDisplayFragment();
	  					FragmentManager fragmentManager = getFragmentManager();
	  					// The new instance goes through onCreateView and onResume again and
	  					// rebuilds the list from the stored preferences.
	  					fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();
	  				}
	  			}
  			);
	     }
	    
    	 // If they have clicked the Create button oneor more times on the Settings page
	    if(isCreate == true) {
	    	// Create mode labels the list as a custom ranking whatever FilterSort holds.
	    	sortByStr.setText("sorted by: " + "Custom Ranking");
	    }
	    
	    // Otherweise change the text to the current sort order
	     // [Default is Overall Score]
	    else { 
	     	sortByStr.setText("sorted by: " + FilterSort);
	     }
    }
    
    
    // Function to dismiss the bottom buttons and header when landscape screen is shown
    public void buttonsLandscape() {
    	// This needs getButtonLayouts first; until then both fields are null.
    	lowerTabs.setVisibility(View.GONE);
    	headerSection.setVisibility(View.GONE);
    }
    
    // Function to show the bottom buttons and header when the portrait screen is shown
    public void buttonsPortrait() {
    	lowerTabs.setVisibility(View.VISIBLE);
    	headerSection.setVisibility(View.VISIBLE);
    }
    
    /**
     * The layout is inflated with no parent, so its root layout parameters are dropped; the
     * suppression covers that.
     */
    @SuppressLint("InflateParams")
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
      // Android calls this only when the hosting activity declares that it handles orientation
      // changes. Otherwise the activity is recreated and onResume picks the layout.
      super.onConfigurationChanged(newConfig);
       
      // If the device is in Portrait mode...
      if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    	  
	        // Make our inflated view in the fragment layout frame
	        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        // Inflate a fresh copy of the fragment layout
	        View newView = inflater.inflate(R.layout.ranking_display_fragment, null);
	
	        // Replace the current content with it
	        ViewGroup rootView = (ViewGroup) this.getView();
	        // The old children are removed before the new copy is added. Views are looked up
	        // through the activity, and a stale copy with the same ids could be found first.
	        rootView.removeAllViews();
	        rootView.addView(newView);
	        
	        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	
	    	// The list will be encased in this grid view
	    	gridRanking = (GridView) getActivity().findViewById(R.id.grid_ranking);
	    	listRanking = (ListView) getActivity().findViewById(R.id.listView);
	    	
	    	// setUpFilterOptions must run first. It reloads the filter fields, isCreate and
	    	// sortByStr from the new view, and setUpPortraitOptions needs all of them. Failures in
	    	// this branch are not caught.
	    	setUpFilterOptions();
	    	setUpPortraitOptions();
	    	
	    	// Get all of our buttons
	    	getButtonLayouts();
	    	// Bring them back
	    	buttonsPortrait();
	    	// Show the list
	    	getRankings();
 
      }
      // If the device is in Landscape mode...
      else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

	        // Make our inflated view in the fragment layout frame
	        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        // Inflate a fresh copy of the fragment layout
	        View newView = inflater.inflate(R.layout.ranking_display_fragment, null);
	
	        // Replace the current content with it
	        ViewGroup rootView = (ViewGroup) this.getView();
	        // Old children go first, so the activity-wide lookups below find the new copy of each
	        // id.
	        rootView.removeAllViews();
	        rootView.addView(newView);
	        
	        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	
	    	// The list will be encased in this grid view
	    	gridRanking = (GridView) getActivity().findViewById(R.id.grid_ranking);
	    	listRanking = (ListView) getActivity().findViewById(R.id.listView);

	    	// Unlike the portrait branch, failures here are caught: each is logged and the adapter closed.
	    	try {
		    	setUpFilterOptions();
		    	
		    	// Get all of our buttons
		    	getButtonLayouts();
		    	// Dismiss them
		    	buttonsLandscape();
		    	 
	    		// Go show the tabularRankings
	    		getTabularRankings();
	    	} catch(Exception e){ Log.e("RankingDisplayFragment", "ranking table not built", e); if (ra != null) ra.close(); }
	    	
      }
    }
    
    /*
     * The following code loads the tabular version of the QS RANKINGS
     */
    public void getTabularRankings() {
    	
		// Initialize our vector
      	data = new Vector<RowData>();
      	
      	// Get all of our rankings by executing SQL Query through the RankingsAdapter class
      	String selectQuery = "wur_ranking";
      	
      	// Define custom adapter
      	ra = new RankingsAdapter(getActivity(),selectQuery);
      	// The rankings adapter is opened before getRanking and closed only after the list adapter
      	// has been set.
      	ra.open();
      	// A null cursor skips the loop, and the list adapter below is still set, with an empty
      	// vector.
      	Cursor c = ra.getRanking(FilterLocation,FilterSort,isCreate,sliderOne,sliderTwo,sliderThree,sliderFour,sliderFive,sliderSix,FilterRegion,FilterSearch);      		

      	// Loop through the result
      	if(c != null) {
      		// Position of the list
      		int loop = 1;
      		
      		// These will become very important when handling the creation of a custom rankings
      		String displayRank, checkScore = "0";
      		// Check if we have added an equals character
      		boolean equalsAdded = false;
      		
      		// This float will hold the amount to place on the overall score to elevate it to 100. We need this for the tabular data.
      		float fixedScoreAmount = 0;
      		
      		displayRank = "1";
      		
      		// Have an object of the InstitutionName class to handle the displaying of the long names instead
	        InstitutionNames intNames = new InstitutionNames();
	        HashMap<String, String> intNamesMap = intNames.setInstitutionName();
	        
	        // Initialize our variable
      		String finalSliderScore;
      		
      		// We are going to send each cursor item to the RowData constructor
      		c.moveToFirst();
      		// On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop
      		// body never runs and an empty list is shown.
      		while(c.isAfterLast()==false) {
      			
      			// Define the maximum here
      			if(loop == 1) {
      				// Tabular scores are shifted, not scaled. The gap between the first row's
      				// sliderScore and 100 is added to every row. For example, a first score of
      				// 87.5 gives 12.5, so a later 80 shows as 92.50. Only the first row sets the
      				// amount, so the cursor order decides the reference row.
      				fixedScoreAmount = 100 - Float.parseFloat(c.getString(c.getColumnIndex("sliderScore")));
      			}
      			
      			// Shift the score by the amount that raises the first row to 100
      			finalSliderScore = String.format("%.2f", (Float.parseFloat(c.getString(c.getColumnIndex("sliderScore"))) + fixedScoreAmount));
      			
          		// If we are in Create Rankings Mode...
          	  if(isCreate == true) {
          		  

          		  // Custom rank - check if this is the same as the last one
          		  if(checkScore.equals(finalSliderScore)) {
          			  // If so, do nothing except for if we HAVE NOT yet added an = sign
          			  if(equalsAdded == false) {
		            		// Make it equals
		            		displayRank = displayRank + "=";
		            		
		            		// IMPORTANT: We do not want to add ANOTHER from this set with = signs
		            		equalsAdded = true;
          			  } 
          		  } 
          		  // Otherwise, make the customRank the loop number snd reset the equalsAdded value
          		  else {
          			  // In create mode, ranks come from the list position and from ties in the
          			  // formatted score. A new score takes the row number. The second row of a tie
          			  // gets "=" appended, and later rows of the same tie keep that string. Scores
          			  // 100.00, 95.50, 95.50, 95.50, 90.00 give "1", "2", "2=", "2=", "5". The
          			  // first row of a tie keeps its plain rank because it was stored before the
          			  // tie was seen. checkScore starts as "0", which a "%.2f" result never
          			  // equals, so the first row always lands here.
          			  displayRank = String.valueOf(loop);
          			  // Reset the equals check back to false
          			  equalsAdded = false;
          		  }
          		  
          		  // Continue going with this variable logic
          		  checkScore = finalSliderScore;
          		  
          	  }
          	  // Otherwise, if it is NOT a created list...  	
          	  else {
          		  // Outside create mode, the rank text comes straight from the display_rank
          		  // column, and the tie bookkeeping is not touched.
          		  displayRank = c.getString(c.getColumnIndex("display_rank"));
          	  }
          		
          		// Assign a temporary vairable a position from the cursor
      			String tempString = c.getString(c.getColumnIndex("school_name"));

      			// This section is done for accented characters
      			byte[] instText = tempString.getBytes();
      			try {
					String strTemp = new String(instText,"UTF-8");
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
      			
          		// The tabular name comes from the InstitutionNames map keyed by core_id, not from
          		// a name column. HashMap.get gives null for an id with no entry.
          		rd = new RowData(c.getString(c.getColumnIndex("core_id")),
          					     intNamesMap.get(c.getString(c.getColumnIndex("core_id"))),
    								displayRank,
    								c.getString(c.getColumnIndex("display_score")),
    								c.getString(c.getColumnIndex("rank")),
    								loop,
    								c.getString(c.getColumnIndex("country")),
    								c.getString(c.getColumnIndex("star_ratings")),
    								c.getString(c.getColumnIndex("isBookmarked")),
    								c.getString(c.getColumnIndex("size")),
    								c.getString(c.getColumnIndex("focus")),
    								c.getString(c.getColumnIndex("research")),
    								c.getString(c.getColumnIndex("age")),
    								c.getString(c.getColumnIndex("age_band")),
    								c.getString(c.getColumnIndex("size_short")),
    								c.getString(c.getColumnIndex("focus_short")),
    								c.getString(c.getColumnIndex("research_short")),
    								c.getString(c.getColumnIndex("established")),
    								c.getString(c.getColumnIndex("status")),
    								c.getString(c.getColumnIndex("students")),
    								c.getString(c.getColumnIndex("international_students")),
    								c.getString(c.getColumnIndex("faculty_student_ratio")),
    								c.getString(c.getColumnIndex("international_faculty_ratio")),
    								c.getString(c.getColumnIndex("international_student_ratio")),
    								c.getString(c.getColumnIndex("country_code")),
    								finalSliderScore);
    						
          		// Add this item to our data vector
    	  		data.add(rd);
    	  		
    	  		// Arrange the rank properly for the heading portion of the list
    	  		loop++;
    	  		
    	  		// Go to the next element
    	  		c.moveToNext();
      		}
      		c.close();
      	}
      	
	    // Initialize our cutom adapter
	    ListAdapter adapter1 = new ListAdapter(getActivity().getBaseContext(), R.layout.ranking_display_list, R.id.txt_display_rank,data);
	    // Tabular rows go to listRanking, while getRankings feeds gridRanking.
	    listRanking.setAdapter(adapter1);
	    
	    ra.close();
    
    }
    
    /*
     * getRankings Function 	-> This section of code loads up the rankings list with custom Adapter
     */
    
	@SuppressLint("DefaultLocale")
	public void getRankings() {
    	
		Log.d("QS SQL AGAIN", "THIS IS THE SQL AGAIN");
		
		// Initialize our vector and enable c to save information from our query
		data = new Vector<RowData>();
		
		String selectQuery = "wur_ranking";
		
		// Define custom adapter
		ra = new RankingsAdapter(getActivity(),selectQuery);
		ra.open();
		
		Cursor c = ra.getRanking(FilterLocation,FilterSort,isCreate,sliderOne,sliderTwo,sliderThree,sliderFour,sliderFive,sliderSix,FilterRegion,FilterSearch);      		
        // Loop through the result
      	if(c != null) {
      		
      		// Position of the list
      		int loop = 1;
      		
      		// These will become very important when handling the creation of a custom rankings
      		String displayRank = "1", checkScore = "0";
      		// Check if we have added an equals character
      		boolean equalsAdded = false;
      		
      		c.moveToFirst(); 
      		
      		// Factor that scales every score so that the first row becomes 100
      		float fixedScoreAmount = 0;
      				
      		// Have an object of the InstitutionName class to handle the displaying of the long names instead
	        InstitutionNames intNames = new InstitutionNames();
	        intNames.setInstitutionName();
	        
      		// We are going to send each cursor item to the RowData constructor
      		while(c.isAfterLast()==false) {
      			
      			// Define the maximum here
      			if(loop == 1) {
      				// Portrait scores are scaled, not shifted. The first row's sliderScore sets a
      				// factor that makes that row show 100.00, and every other row keeps its ratio
      				// to it. For example, a first score of 80 gives a factor of 1.25, so a later
      				// 60 shows as 75.00. A first score of 0 makes this float division give
      				// Infinity rather than throw.
      				fixedScoreAmount = 100 / Float.parseFloat(c.getString(c.getColumnIndex("sliderScore")));
      			}
      			
          		// "%.2f" uses the default locale, so the decimal separator may be a comma. Tie
          		// checks still compare strings built the same way.
          		String finalSliderScore = String.format("%.2f", (Float.parseFloat(c.getString(c.getColumnIndex("sliderScore"))) * fixedScoreAmount));    			
          		
          		// If we are in Create Rankings Mode...
          	  if(isCreate == true) {
          		  
          		  // Custom rank - check if this is the same as the last one
          		  if(checkScore.equals(finalSliderScore)) {
          			  // If so, do nothing except for if we HAVE NOT yet added an = sign
          			  if(equalsAdded == false) {
		            		// Make it equals
		            		displayRank = displayRank + "=";
		            		
		            		// IMPORTANT: We do not want to add ANOTHER from this set with = signs
		            		equalsAdded = true;
          			  } 
          		  } 
          		  // Otherwise, make the customRank the loop number snd reset the equalsAdded value
          		  else {
          			  // This follows the same tie rule as getTabularRankings. Ties are judged on
          			  // the two-decimal strings, so 95.504 and 95.496 both print 95.50 and count
          			  // as equal.
          			  displayRank = String.valueOf(loop);
          			  // Reset the equals check back to false
          			  equalsAdded = false;
          		  }
          		  
          		  // Continue going with this variable logic
          		  checkScore = finalSliderScore;
          		  
          	  }
          	  // Otherwise, if it is NOT a created list...  	
          	  else {
          		  // Outside create mode, the rank text comes straight from the display_rank
          		  // column, as in the tabular list.
          		  displayRank = c.getString(c.getColumnIndex("display_rank"));
          	  }
          		
      			// Build the row from the cursor columns, the list position and the scaled score
      		     rd = new RowData(c.getString(c.getColumnIndex("core_id")),
      		    		 		  c.getString(c.getColumnIndex("school_name")),
      								displayRank,
      								c.getString(c.getColumnIndex("display_score")),
      								c.getString(c.getColumnIndex("rank")),
      								loop,
      								c.getString(c.getColumnIndex("country")),
      								c.getString(c.getColumnIndex("star_ratings")),
      								c.getString(c.getColumnIndex("isBookmarked")),
      								c.getString(c.getColumnIndex("size")),
      								c.getString(c.getColumnIndex("focus")),
      								c.getString(c.getColumnIndex("research")),
      								c.getString(c.getColumnIndex("age")),
      								c.getString(c.getColumnIndex("age_band")),
      								c.getString(c.getColumnIndex("size_short")),
      								c.getString(c.getColumnIndex("focus_short")),
      								c.getString(c.getColumnIndex("research_short")),
      								c.getString(c.getColumnIndex("established")),
      								c.getString(c.getColumnIndex("status")),
      								c.getString(c.getColumnIndex("students")),
      								c.getString(c.getColumnIndex("international_students")),
      								c.getString(c.getColumnIndex("faculty_student_ratio")),
      								c.getString(c.getColumnIndex("international_faculty_ratio")),
      								c.getString(c.getColumnIndex("international_student_ratio")),
      								c.getString(c.getColumnIndex("country_code")),
      								finalSliderScore);
      						
      		// Add this item to our data vector
	  		data.add(rd);
	  		
	  		// Arrange the rank properly for the heading portion of the list
	  		loop++;
	  		
	  		// Go to the next element
	  		c.moveToNext();
      		}
      		c.close();
      	}
      		
        // Initialize our cutom adapter
        CustomAdapter adapter1 = new CustomAdapter(getActivity().getBaseContext(), R.layout.ranking_redesign_listing, R.id.txt_institution,data);
        gridRanking.setAdapter(adapter1);
        
        ra.close();
    
    }
    
	/**
	 * Adapter for the tabular (landscape) list
	 * 
	 * A list driven by a simple view that makes use of the ViewHolder class
	 */
	private class ListAdapter extends ArrayAdapter<RowData> {
        public ListAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
        	super(context, resource, textViewResourceId, objects);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	
            RowData rowData = getItem(position);
            
            // Get the view holder if needed
            ViewHolder holder = null;
            
            // A recycled row keeps its ViewHolder in its tag, so each view is looked up at most
            // once per row. Both adapters share ViewHolder although their row layouts differ.
            if(convertView == null) {
                // Link the custom layout for each row
                convertView = mInflater.inflate(R.layout.ranking_display_list, null);
                // Fill in the data into the appropriate items on the list
                holder  = new ViewHolder(convertView);
                
                // Store this in the row object
                convertView.setTag(holder);
            }
            else {
            	// Otherwise, retrieve the stored object
            	holder = (ViewHolder) convertView.getTag();
            }
            
           	// Initialize each item within the list
            final TextView displayrank = holder.getDisplayRank();
            final TextView displayScore = holder.getDisplayScore();
            
            // Create a custom ranking
            if(isCreate == true) {
            	// Place the temporary score
            	displayScore.setText(rowData.mSliderScore);
            	// Place the temporary rank
            	String thisRank = rowData.mDisplayRank;
            	displayrank.setText(thisRank);
            }
            // Else...just show the actual data rather than temporarily calculating
            else {
            	// Fall back to the list position when there is no display rank
            	String thisRank;
            	
            	// An empty display_rank falls back to the 1-based list position. The check needs a
            	// non-null string.
            	if(rowData.mDisplayRank.length() == 0) {
            		thisRank = Integer.toString(rowData.mLoop);
            	}
            	else {
            		thisRank = rowData.mDisplayRank;
            	}
            	
            	displayrank.setText(thisRank);
            	
            	// Outside create mode, a rank of 400 or more hides the score.
            	if(rowData.mRank >= 400) {
                	displayScore.setText("-");
            	}
                else {
	            	String dispScore = rowData.mDisplayScore;
	            	displayScore.setText(dispScore);
                }
            }
            
            // This part deals with the position in the list regardless of the ranking mode
            if(rowData.mLoop >= 401) {
            	displayScore.setText("-");
            }
            
            TextView institution = holder.getInstitution();
            institution.setText(rowData.mInstitution);
            
            TextView country = holder.getCountry();
            country.setText(rowData.mCountry);
            
            TextView size = holder.getSize();
            size.setText(rowData.mSize); 
            
            TextView students = holder.getStudents();
            students.setText(rowData.mStudents);
            
            TextView intStudents = holder.getIntStudents();
            intStudents.setText(rowData.mIntStudents);
            
            TextView facultyStudentRatio = holder.getFacultyStudentRatio();
            facultyStudentRatio.setText(rowData.mFacultyStudentRatio);
            
            TextView intFacultyRatio = holder.getIntFacultyRatio();
            intFacultyRatio.setText(rowData.mIntFacultyRatio);
            
            TextView intStudentRatio = holder.getIntStudentRatio();
            intStudentRatio.setText(rowData.mIntStudentRatio);
            
            TextView focus = holder.getFocus();
            
            // TextUtils.equals accepts null, so a missing focus value falls through to the else
            // branch.
            if(android.text.TextUtils.equals(rowData.mFocus, "Fully Comprehensive")) {
            	focus.setText("Comprehensive +");
            }
            else {
            	focus.setText(rowData.mFocus); 
            }
            
            TextView research = holder.getResearch();
            research.setText(rowData.mResearch);
            
            TextView age = holder.getAge();
            age.setText(rowData.mAge);
            
            TextView established = holder.getEstablished();
            established.setText(rowData.mEstablished);
            
            TextView status = holder.getStatus();
            status.setText(rowData.mStatus);
            
            ImageView stars =  holder.getStars();
            String starString = "ic_stars_" + rowData.mStars + "_horz";
            // getIdentifier returns 0 when no drawable has this name, for example for a star count
            // with no matching image.
            int starImage = getResources().getIdentifier(starString, "drawable", getActivity().getPackageName());
            stars.setImageResource(starImage);
            
            ImageView imgFlagList =  holder.getImgFlagList();
            String flagImage = rowData.mCountryCode;
            // This is the same lookup for the flag; a country code with no matching drawable gives
            // 0.
            int intFlag = getResources().getIdentifier(flagImage, "drawable", getActivity().getPackageName());
            imgFlagList.setImageResource(intFlag);
            
            // Tapping the flag filters the rankings by that country
            imgFlagList.setOnClickListener(new View.OnClickListener() {
   			    @Override
   			    public void onClick(View arg0) {
   			    	
   			    	 // The captured position indexes the fragment's data vector, the list this
   			    	 // adapter was built on. The listener is set again each time a recycled row is
   			    	 // bound, so it matches the row on screen.
   			    	 RowData rowData = data.get(position);
   			    	 
   			    	 SharedPreferences.Editor prefsEditor = appPrefs.edit(); 
   	     	    	 prefsEditor.putString("filter_location", rowData.mCountry);
   	     	    	 // commit() writes synchronously, so the new fragment created below already
   	     	    	 // reads this country in onResume.
   	     	    	 prefsEditor.commit();
  			    	
  			    	 // A fresh instance rereads every preference in onResume, so replacing the
  			    	 // fragment is what applies the new filter.
  			    	 Fragment fragmentFilter = new RankingDisplayFragment();
  					 FragmentManager fragmentManager = getFragmentManager();
  					 fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();	
  					 
   			    }
   			});
            
            return convertView;
        }
    }
	
	/*
	 * Adapter for the portrait grid listing
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {
        public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
        	super(context, resource, textViewResourceId, objects);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	
            RowData rowData = getItem(position);
            
            // Get the view holder if needed
            ViewHolder holder = null;
            
            // Rows inflate ranking_redesign_listing here, and getters for ids that exist only in
            // the tabular layout return null.
            if(convertView == null) {
                // Link the custom layout for each row
                convertView = mInflater.inflate(R.layout.ranking_redesign_listing, null);
                // Fill in the data into the appropriate items on the list
                holder  = new ViewHolder(convertView);
                
                // Store this in the row object
                convertView.setTag(holder);
            }
            else {
            	// Otherwise, retrieve the stored object
            	holder = (ViewHolder) convertView.getTag();
            }
            
           	// Initialize each item within the list
            TextView institution = holder.getInstitution();
            institution.setText(rowData.mInstitution);
            
            final TextView displayrank = holder.getDisplayRank();
            final TextView displayScore = holder.getDisplayScore();
            
            // Create a custom ranking
            if(isCreate == true) {
            	// Place the temporary score
            	displayScore.setText(rowData.mSliderScore);
            	// Place the temporary rank
            	String thisRank = rowData.mDisplayRank;
            	displayrank.setText(thisRank);
            }
            // Else...just show the actual data rather than temporarily calculating
            else {
            	// Fall back to the list position when there is no display rank
            	String thisRank;
            	
            	// An empty display_rank falls back to the 1-based list position.
            	if(rowData.mDisplayRank.length() == 0) {
            		thisRank = Integer.toString(rowData.mLoop);
            	}
            	else {
            		thisRank = rowData.mDisplayRank;
            	}
            	
            	displayrank.setText(thisRank);
            	// A rank of 400 or more hides the score, as in the tabular list. In create mode
            	// this grid always shows the computed score.
            	if(rowData.mRank >= 400) {
                	displayScore.setText("-");
            	}
                else {
	            	String dispScore = rowData.mDisplayScore;
	            	displayScore.setText(dispScore);
                }
            }
            
            ImageView imgFlagList =  holder.getImgFlagList();
            String flagImage = rowData.mCountryCode;
            int intFlag = getResources().getIdentifier(flagImage, "drawable", getActivity().getPackageName());
            imgFlagList.setImageResource(intFlag);
            
            // Tapping the flag filters the rankings by that country
            imgFlagList.setOnClickListener(new View.OnClickListener() {
   			    @Override
   			    public void onClick(View arg0) {
   			    	
   			    	 // This is the same flow as the tabular list: the tapped row's country is
   			    	 // stored as filter_location, then this fragment is replaced.
   			    	 RowData rowData = data.get(position);
   			    	 
   			    	 SharedPreferences.Editor prefsEditor = appPrefs.edit(); 
   	     	    	 prefsEditor.putString("filter_location", rowData.mCountry);
   	     	    	 // commit() is synchronous, so the replacement below sees the new location.
   	     	    	 prefsEditor.commit();
  			    	
  			    	 Fragment fragmentFilter = new RankingDisplayFragment();
  					 FragmentManager fragmentManager = getFragmentManager();
  					 fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();	
  					 
   			    }
   			});
            
            return convertView;
        }
    }
	
	/**
	 * Inner class that wraps up access to the UI elements. This is known as the holder pattern.
	 * 
	 * The list adapters above use this class to look up the views of each row
	 * 
	 */
	private class ViewHolder {
		// Define us these holder-based objects
		private View mRow;
		private LinearLayout rankingListSection;
		private TextView institution;
		private TextView displayrank;
		private View topdivider;
		private RelativeLayout extendedDetails;
		private ImageView institutionLogo;
		private ImageView stars;
		private RelativeLayout headerArea;
		private ImageView sharebtn;
		private HorizontalScrollView sv;
		private ImageView bookmark;
		private TextView size;
		private TextView focus;
		private TextView research;
		private TextView age;
		private TextView country;
		private TextView displayScore;
		private TextView established;
		private TextView status;
		private TextView students;
		private TextView intStudents;
		private TextView facultyStudentRatio;
		private TextView intFacultyRatio;
		private TextView intStudentRatio;
		private LinearLayout showScoreOne;
		private LinearLayout showScoreTwo;
		
		private ImageView factSize;
		private ImageView factFocus;
		private ImageView factResearch;
		private ImageView factAge;
		private RelativeLayout goToFactFile;
		private ImageView goToFactFileImage;
		private ImageView imgFlagList;
		
		// Assign our row to this object
		public ViewHolder(View row) {
			mRow = row;
		}
		
		/**
		 * Each getter finds its view on first use and caches it. A null result is not cached, so a
		 * missing id is searched again on every call.
		 */
		public ImageView getImgFlagList() {
			if(imgFlagList == null) {
				imgFlagList = (ImageView) mRow.findViewById(R.id.img_flag_list);
			}
			return imgFlagList;
		}
		
		public LinearLayout getRankingListSection() {
			if(rankingListSection == null) {
				rankingListSection = (LinearLayout) mRow.findViewById(R.id.lay_RankingListSection);
			}
			return rankingListSection;
		}
		
		public ImageView getGoToFactFileImage() {
			if(goToFactFileImage == null) {
				goToFactFileImage = (ImageView) mRow.findViewById(R.id.img_view);
			}
			return goToFactFileImage;
		}
		
		public RelativeLayout getGoToFactFile() {
			if(goToFactFile == null) {
				goToFactFile = (RelativeLayout) mRow.findViewById(R.id.lay_go_to_view);
			}
			return goToFactFile;
		}
		
		public ImageView getFactSize() {
			if(factSize == null) {
				factSize = (ImageView) mRow.findViewById(R.id.img_size);
			}
			return factSize;
		}
		
		public ImageView getFactResearch() {
			if(factResearch == null) {
				factResearch = (ImageView) mRow.findViewById(R.id.img_research);
			}
			return factResearch;
		}
		
		public ImageView getFactAge() {
			if(factAge == null) {
				factAge = (ImageView) mRow.findViewById(R.id.img_age);
			}
			return factAge;
		}
		
		public ImageView getFactFocus() {
			if(factFocus == null) {
				factFocus = (ImageView) mRow.findViewById(R.id.img_focus);
			}
			return factFocus;
		}
		
		public LinearLayout getShowScoreOne() {
			if(showScoreOne == null) {
				showScoreOne = (LinearLayout) mRow.findViewById(R.id.vw_show_score_one);
			}
			return showScoreOne;
		}
		
		public LinearLayout getShowScoreTwo() {
			if(showScoreTwo == null) {
				showScoreTwo = (LinearLayout) mRow.findViewById(R.id.vw_show_score_two);
			}
			return showScoreTwo;
		}

		public TextView getDisplayScore() {
			if(displayScore == null) {
				displayScore = (TextView) mRow.findViewById(R.id.txt_display_score);
			}
			return displayScore;
		}
		
		public TextView getCountry() {
			if(country == null) {
				country = (TextView) mRow.findViewById(R.id.txt_country);
			}
			return country;
		}
		
		public TextView getSize() {
			if(size == null) {
				size = (TextView) mRow.findViewById(R.id.txt_size_value);
			}
			return size;
		}
		
		public TextView getFocus() {
			if(focus == null) {
				focus = (TextView) mRow.findViewById(R.id.txt_focus_value);
			}
			return focus;
		}
		
		public TextView getResearch() {
			if(research == null) {
				research = (TextView) mRow.findViewById(R.id.txt_research_value);
			}
			return research;
		}
		
		public TextView getAge() {
			if(age == null) {
				age = (TextView) mRow.findViewById(R.id.txt_age_value);
			}
			return age;
		}
		
		public TextView getEstablished() {
			if(established == null) {
				established = (TextView) mRow.findViewById(R.id.txt_established_value);
			}
			return established;
		}
		
		public TextView getStatus() {
			if(status == null) {
				status = (TextView) mRow.findViewById(R.id.txt_status_value);
			}
			return status;
		}
		
		public TextView getStudents() {
			if(students == null) {
				students = (TextView) mRow.findViewById(R.id.txt_students_value);
			}
			return students;
		}
		
		public TextView getFacultyStudentRatio() {
			if(facultyStudentRatio == null) {
				facultyStudentRatio = (TextView) mRow.findViewById(R.id.txt_facultyStudentRatio_value);
			}
			return facultyStudentRatio;
		}
		
		public TextView getIntFacultyRatio() {
			if(intFacultyRatio == null) {
				intFacultyRatio = (TextView) mRow.findViewById(R.id.txt_intFacultyRatio_value);
			}
			return intFacultyRatio;
		}
		
		public TextView getIntStudentRatio() {
			if(intStudentRatio == null) {
				intStudentRatio = (TextView) mRow.findViewById(R.id.txt_intStudentRatio_value);
			}
			return intStudentRatio;
		}
		
		public TextView getIntStudents() {
			if(intStudents == null) {
				intStudents = (TextView) mRow.findViewById(R.id.txt_intStudents_value);
			}
			return intStudents;
		}
		
		public HorizontalScrollView getSV() {
			if(sv == null) {
				sv = (HorizontalScrollView) mRow.findViewById(R.id.lay_fact_details_scroll);
			}
			return sv;
		}
		
		public ImageView getShareButton() {
			if(sharebtn == null) {
				sharebtn = (ImageView) mRow.findViewById(R.id.img_share);
			}
			return sharebtn;
		}
		
		public ImageView getBookmark() {
			if(bookmark == null) {
				bookmark = (ImageView) mRow.findViewById(R.id.img_bookmark);
			}
			return bookmark;
		}
		
		public TextView getInstitution() {
			if(institution == null) {
				institution = (TextView) mRow.findViewById(R.id.txt_institution);
			}
			return institution;
		}

		public TextView getDisplayRank() {
			if(displayrank == null) {
				displayrank = (TextView) mRow.findViewById(R.id.txt_display_rank);
			}
			return displayrank;
		}
		
		public RelativeLayout getExtendedDetails() {
			if(extendedDetails == null) {
				extendedDetails = (RelativeLayout) mRow.findViewById(R.id.lay_extendedDetails);
			}
			return extendedDetails;
		}
		
		public RelativeLayout getHeaderArea() {
			if(headerArea == null) {
				headerArea = (RelativeLayout) mRow.findViewById(R.id.lay_headerArea);
			}
			return headerArea;
		}
		
		public ImageView getInstitutionLogo() {
			if(institutionLogo == null) {
			}
			return institutionLogo;
		}
		
		public ImageView getStars() {
			if(stars == null) {
				stars = (ImageView) mRow.findViewById(R.id.img_stars);
			}
			return stars;
		}
		
		
	}
	
	/**
	 * Inner class that holds the information of a single ranking row.
	 * 
	 * The list adapters above render one RowData per row
	 * 
	 */
	private class RowData {
    	
    	// Class fields
		protected String mCoreid;
    	protected String mInstitution;
        protected String mDisplayRank;
        /**
         * This is parsed from the rank column; 400 and above hide the score outside create mode.
         */
        protected int mRank;
        protected String mCountry;
        /**
         * This is the 1-based position in the list, used as the rank fallback and for the position
         * 401 cutoff.
         */
        protected int mLoop;
        protected String mDisplayScore;
        protected String mBookMarked;
        protected String mStars;

        // Long list of fields added
        protected String mSize;
        protected String mFocus;
        protected String mResearch;
        protected String mAge;
        protected String mAgeBand;
        protected String mSizeShort;
        protected String mFocusShort;
        protected String mResearchShort;
        protected String mEstablished;
        protected String mStatus;
        protected String mStudents;
        protected String mIntStudents;
        protected String mFacultyStudentRatio;
        protected String mIntFacultyRatio;
        protected String mIntStudentRatio;
        /**
         * This score has already been formatted to two decimals after the shift or scaling.
         */
        protected String mSliderScore;
        protected String mCountryCode;
    	
        // Constructor
        RowData(String CoreID, String Institution, String DisplayRank, String DisplayScore, String Rank, int loop, String Country, String Stars, String bookmark, String size, String focus, String research, String age, String ageBand, String sizeShort, String focusShort, String researchShort, String established, String status, String students, String intStudents, String facultyStudentRatio, String intFacultyRatio, String intStudentRatio, String countryCode, String sliderScore) {
			mCoreid = CoreID;
			mInstitution = Institution;
            mDisplayRank = DisplayRank;
            // A null or non-numeric rank column throws NumberFormatException here, which ends the
            // whole list build. The callers in onResume and in the landscape branch swallow it.
            mRank = Integer.parseInt(Rank);
            mCountry = Country;
            mLoop = loop;
            mDisplayScore = DisplayScore;
            // An empty or null bookmark or star value becomes "0", so the star drawable name is
            // always complete, as in "ic_stars_0_horz".
            mBookMarked = (TextUtils.isEmpty(bookmark)) ? "0" : bookmark;
            mStars = (TextUtils.isEmpty(Stars)) ? "0" : Stars;
            
            // New fields added
            mSize = size;
            mFocus = focus;
            mResearch = research;
            mAge = age;
            mAgeBand = ageBand;
            mSizeShort = sizeShort;
            mFocusShort = focusShort;
            mResearchShort = researchShort;
            mEstablished = established;
            mStatus = status;
            mStudents = students;
            mIntStudents = intStudents;
            mFacultyStudentRatio = facultyStudentRatio;
            mIntFacultyRatio = intFacultyRatio;
            mIntStudentRatio = intStudentRatio;
            mSliderScore = sliderScore;
            // This is lowercased because Android drawable resource names are lowercase, and both
            // adapters look it up as a flag drawable. A null country code throws here.
            mCountryCode = countryCode.toLowerCase(Locale.ROOT);
            
        }
    
        @Override
        public String toString() {
            // ArrayAdapter's default text and filtering use toString, so both come from the
            // institution name.
            return mInstitution;
        }
    
    }
    
}
