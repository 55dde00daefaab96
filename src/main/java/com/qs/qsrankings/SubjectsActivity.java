/*
 * Shows one subject's ranking table. It reads a subject code from the launching intent, looks up
 * its display name and integer key, and uses that key both as the spinner position and to find the
 * neighbouring subjects for the previous and next links. Every change of subject, by link or
 * spinner, starts a fresh copy of this activity with the new code and finishes the current one.
 * getRankings queries the local database for the subject and the search text in FilterSearch,
 * wraps each row in a RowData, and hands the list to CustomAdapter, whose getView draws each row.
 * A debounced search field reruns getRankings.
 */
package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.qs.qsrankings.QSRankings.TrackerName;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class SubjectsActivity extends Activity {

	// Declare
	TextView txtSelectedSubject, txtNextSubject, txtPreviousSubject;
	/**
	 * selectedSubject is the code from the "subject" extra; selectedSubjectString is its display
	 * name, reused in the header, the analytics screen name and the fact-file extra.
	 */
	String selectedSubject,selectedSubjectString, previousSubject, nextSubject, FilterSearch;
	ExpandableHeightGridView gridRanking;
	LayoutInflater mInflater;
	/**
	 * Rebuilt by every getRankings call; the grid's click listener reads this field, so positions
	 * always refer to the latest query.
	 */
	Vector<RowData> data;
	RankingsAdapter ra;
	RowData rd;
	Spinner spn_choose_subject;
	String[] subjectArray;
	SharedPreferences appPrefs;
	RelativeLayout tab_personal_layout,tab_wur_layout,tab_about_layout, layoutNextSubject, layoutPreviousSubject;
	View relative_ranking_background;
	EditText seach_bar_fld;
	/**
	 * Both maps are keyed by the same subject codes: one gives the display name, the other an
	 * integer that also serves as the index into the R.array.subject_names spinner entries.
	 */
	HashMap<String, String> hashMapSubjects;
	HashMap<String, Integer> hashMapSubjectKeys;
	Integer selectSubjectKey;
	SubjectNames hashSubjectString;
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	       setContentView(R.layout.subject_ranking_layout);
	       
	       // Saved search text is read from this file in setUpFilterOptions.
	       appPrefs = this.getBaseContext().getSharedPreferences("com.example.qsrankings.qsrankings_preferences", MODE_PRIVATE);
	       mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       gridRanking = (ExpandableHeightGridView)findViewById(R.id.grid_ranking);
	       Bundle extras = getIntent().getExtras();
	       // The launching intent must carry a "subject" extra, because getExtras() is used
	       // without a null check.
	       selectedSubject = extras.getString("subject");
	       txtNextSubject = (TextView) findViewById(R.id.txt_next_subject);
	       txtPreviousSubject = (TextView) findViewById(R.id.txt_previous_subject);
	       layoutNextSubject = (RelativeLayout)findViewById(R.id.layout_next_subject);
	       layoutPreviousSubject = (RelativeLayout)findViewById(R.id.layout_previous_subject);

	       hashSubjectString = new SubjectNames();
		   hashMapSubjects = hashSubjectString.setSubjectName();
		   hashMapSubjectKeys = hashSubjectString.setSubjectKeys();

	       // The code must be a key of both maps; selectSubjectKey is unboxed in the comparisons
	       // below.
	       selectedSubjectString = hashMapSubjects.get(selectedSubject);
	       
	       txtSelectedSubject = (TextView) findViewById(R.id.txt_selected_subject);
	       txtSelectedSubject.setText(selectedSubjectString);
	       
	       // Subject names
	       spn_choose_subject = (Spinner) findViewById(R.id.spn_choose_subject);
			subjectArray = getResources().getStringArray(R.array.subject_names);

		    // The spinner lists the array entries in order, so entry i must be the subject whose
		    // key is i for setSelection and onItemSelected to agree.
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, subjectArray);
		     spn_choose_subject.setAdapter(adapter);
	        
			// set up previous and next subjects
		    selectSubjectKey = hashMapSubjectKeys.get(selectedSubject);
		    // The maps are keyed by code, not by integer, so finding a neighbour means scanning
		    // the entries for the one whose value matches.
		    Integer key = 0;
		    Integer prev = 0;
		    previousSubject = null;
		    nextSubject = null;
		 	String next = null;
		 	final String nextAbbr;
		 	final String previousAbbr;
		 	String previous = null;
		 	String key_value = ""; // to run through the array
	       
	       // Key 0 is the first subject and has no previous link.
	       if (selectSubjectKey > 0)
	       {
	    	   // For example, key 5 gives prev 4, and the scan below finds the code whose value is
	    	   // 4.
	    	   prev = selectSubjectKey - 1;
	    	   	
	       		// HashMap order is unspecified, but the scan stops at the single matching value,
	       		// so order doesn't matter.
	       		for (Map.Entry<String, Integer> entry : hashMapSubjectKeys.entrySet()) {
	    		    key_value = entry.getKey();
	    		    key = entry.getValue();

	    		    if(prev.equals(key)) {
	    		    	previous = key_value;
	    		    	previousSubject = hashMapSubjects.get(key_value);
	    		    	break;
	    		    }
	    		    
	    		}
	    		// Copied into a final local so the click listener below can use it after onCreate
	    		// returns.
	    		previousAbbr = previous;
	    		txtPreviousSubject.setText("<< " + previousSubject);
	    		
	    		layoutPreviousSubject.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starting a new instance and then finishing this one replaces the screen
						// instead of stacking a back entry for each subject visited.
						Intent in = new Intent("com.qs.qsrankings.SubjectsActivity");
			  	     	in.putExtra("subject", previousAbbr);
			  	     	startActivity(in);
			  	     	// Slides in from the left for "previous", the mirror of the next-subject
			  	     	// transition.
			  	     	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			  	     	finish();
					}
		        });
	       } 
	       else
	       {
	    	   txtPreviousSubject.setVisibility(View.GONE);
	       }
	       
  	     // The next-subject link is shown for every key but the last one, 40.
  	     if (selectSubjectKey < 40)
  	     {
  	    	 // For example, key 12 looks up the code whose value is 13.
  	    	 Integer nextKey = selectSubjectKey + 1;

	    		for (Map.Entry<String, Integer> entry : hashMapSubjectKeys.entrySet()) {
	    		    key_value = entry.getKey();
	    		    key = entry.getValue();

	    		    if(nextKey.equals(key)) {
	    		    	next = key_value;
	    		    	nextSubject = hashMapSubjects.get(key_value);
	    		    	break;
	    		    }
	    		    
	    		}
	    		nextAbbr = next;
	    		txtNextSubject.setText(nextSubject + " >>");
	    		
	    		layoutNextSubject.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent("com.qs.qsrankings.SubjectsActivity");
			  	     	in.putExtra("subject", nextAbbr);
			  	     	startActivity(in);
			  	     	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			  	     	finish();
					}
		        });
  	     } 
  	     else
	       {
	    	   txtNextSubject.setVisibility(View.GONE);
	       }
	
			// The selection is set before the listener is attached. The spinner still reports this
			// initial position once, which is why the listener ignores a pick that matches the
			// current subject.
			int spinnerPosition = selectSubjectKey;
			spn_choose_subject.setSelection(spinnerPosition);
	        spn_choose_subject.setOnItemSelectedListener(new OnItemSelectedListener() {
	        	 public void onItemSelected(
	        			    AdapterView<?> parent, View view, int position, long id) {
	        	      // Same value as the position argument; it is mapped back to a subject code
	        	      // by scanning for the matching key.
	        	      Object item = parent.getSelectedItemPosition();
	        	      String selected = Integer.toString((Integer) item);
	        	      	
	        	     		String key_value = ""; // to run through the array
	        	     		int get = (Integer) item;
	        	     		for (Map.Entry<String, Integer> entry : hashMapSubjectKeys.entrySet()) {
	        	     			
	        	     		    key_value = entry.getKey();
	        	     		    Integer value_check = entry.getValue();
	        	     		 
	        	     		    if(get == value_check) {
	        	     		    	// Without this check the initial selection report would
	        	     		    	// restart the activity on the same subject in an endless loop.
	        	     		    	if(!key_value.equals(selectedSubject))
	        	     		    	{
			        	     		    	Intent in = new Intent("com.qs.qsrankings.SubjectsActivity");
			        	      	     		in.putExtra("subject", key_value);
			        	     	     		startActivity(in);
			        	     	     		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			        	     	     		finish();
	        	     		    	}
	        	     		    break;
	        	     		    }
	        	     		}
	        	      	}
	        	    
	        	    
	        	   
	        	    public void onNothingSelected(AdapterView<?> parent) {}
	        	  });

			
			seach_bar_fld = (EditText) findViewById(R.id.seach_bar_fld);

			// Message 1 means "search text has settled"; it is handled on the main thread, where
			// the views and the grid can be updated.
			final Handler handlerS = new Handler(){
			  public void handleMessage(Message msg) {
			      if(msg.what==1){
			    	 FilterSearch = seach_bar_fld.getText().toString();
			    	 getRankings();
			      }
			  }
			};
			seach_bar_fld.addTextChangedListener(new TextWatcher() {
			   @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {

			    }
			
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			    }
			
			    @Override
			    public void afterTextChanged(Editable s) {
			        // Removing the pending message before posting a new one debounces typing.
			        // Typing "abc" within a second cancels the first two messages, so only one
			        // query runs, 1000 ms after the last key.
			        handlerS.removeMessages(1);
			        handlerS.sendEmptyMessageDelayed(1, 1000);
			    }
			});
			
	       // setUpFilterOptions must run before the first getRankings so the initial query uses
	       // the saved search text, which defaults to "".
	       setUpTabTouch();
		   setUpFilterOptions();
		   getRankings();
		   
		   // Get tracker.
			QSRankings google = (QSRankings) getApplication();
		    // The Google Analytics screen view is named after the subject's display name.
		    Tracker t = google.getTracker(TrackerName.APP_TRACKER);

		    // Set screen name.
		    t.setScreenName("World University Subject Ranking - " + selectedSubjectString);
	
		    // Send a screen view.
		    t.send(new HitBuilders.AppViewBuilder().build());
	}
	  
	@Override
	public void onResume()
	{  
		super.onResume();
	}

	public void setUpFilterOptions() {

		// Only sets the field; nothing in this class writes this preference back.
		FilterSearch = appPrefs.getString("filter_by_search_text", "");
	}
	  
	public void setUpTabTouch()
    {
    	tab_personal_layout = (RelativeLayout)findViewById(R.id.tab_personal_layout);
        tab_personal_layout.setOnClickListener(new OnClickListener() {
    		@Override
			public void onClick(View v) {
    			
    			// Personal and about tabs are opened through action strings and leave this
    			// activity on the stack.
    			Intent in = new Intent("com.qs.qsrankings.WURRankingPersonalActivity");
    	     	startActivity(in);
    		}
        });
        
        tab_wur_layout = (RelativeLayout)findViewById(R.id.tab_wur_layout);
        tab_wur_layout.setOnClickListener(new OnClickListener() {
    		@Override
			public void onClick(View v) {
    			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing WURRankingActivity in the task
    			// and closes the activities above it, this one included.
    			startActivity(new Intent(SubjectsActivity.this.getBaseContext(), WURRankingActivity.class)
  	          .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    		}
        });
       
        tab_about_layout = (RelativeLayout)findViewById(R.id.tab_about_layout);
        tab_about_layout.setOnClickListener(new OnClickListener() {
    		@Override
			public void onClick(View v) {
    			
    			Intent in = new Intent("com.qs.qsrankings.AboutUsActivity");
    	     	startActivity(in);
    		}
        });
    }
	
	// Get ranking for selected subject
	public void getRankings(){

        // A fresh vector and adapter on every call, so a new search replaces the old rows instead
        // of adding to them.
        data = new Vector<RowData>();
        ra = new RankingsAdapter(getBaseContext(),"wur_ranking");
		ra.open();
		
		// The search text is passed straight through; an empty string is what setUpFilterOptions
		// stores when nothing was saved.
		Cursor c = ra.getSubjectRanking(selectedSubject,FilterSearch);

		try {
		if (c != null)  {

			c.moveToFirst();
			// A 1-based row counter, kept as a fallback rank for rows whose display_rank is empty.
			int loop = 1;
			
			InstitutionNames intNames = new InstitutionNames();
		    HashMap<String, String> intNamesMap = intNames.setInstitutionName();
		    String intNameHolder;
		    
		    while (c.isAfterLast() == false) { 
		    	intNameHolder = null;
		    	// The name from InstitutionNames, looked up by core_id, wins; rows it doesn't
		    	// cover fall back to the database's school_name column.
		    	intNameHolder = intNamesMap.get(c.getString(c.getColumnIndex("core_id")));
		    	if (intNameHolder == null)
				{
		    		intNameHolder = c.getString(c.getColumnIndex("school_name"));
				}
		    
			    rd = new RowData(c.getString(c.getColumnIndex("core_id")),
			    				intNameHolder, 
			    				c.getString(c.getColumnIndex("display_rank")), 
			    				c.getString(c.getColumnIndex("display_score")),	
			    				c.getString(c.getColumnIndex("rank")),
			    				loop, 
			    				c.getString(c.getColumnIndex("country")),
			    				c.getString(c.getColumnIndex("star_ratings")),
			    				c.getString(c.getColumnIndex("country_code")));
	
			    data.add(rd);
			    loop++;
				c.moveToNext();
				
		    }
	   
		} 
		} finally {
			// The cursor and adapter close even when a row can't be read.
			if (c != null) c.close();
			// The adapter is opened per call and closed here, so each search reopens it.
			ra.close();
		}

		// A new adapter is set on each call, which redraws the grid with the new data.
		CustomAdapter adapter1 = new CustomAdapter(getBaseContext(), R.layout.ranking_redesign_listing, R.id.txt_institution, data);
		gridRanking.setAdapter(adapter1);
        
		gridRanking.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
            	// finalRank is filled in by getView when the row is drawn, so the fact file gets
            	// the same rank text the user saw, including the counter fallback.
            	RowData rowData = data.get(position);
            	
            	Intent in = new Intent("com.qs.qsrankings.FactFileActivity");
    	     	in.putExtra("core_id", rowData.mCoreid);
    	     	in.putExtra("ranking_type","subject");
    	     	in.putExtra("rank", rowData.finalRank);
    	     	in.putExtra("rank_title",selectedSubjectString); 
    	     	startActivity(in);
    	     	
            }
        });
		
	}

	/**
	 * Binds a RowData to the ranking_redesign_listing layout. It also writes the shown rank back
	 * into RowData.finalRank for the click handler.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {
		
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			RowData rowData = getItem(position);
			ViewHolder holder;
			
			// Recycled rows keep whatever the previous row set. That is why the rank sets its text
			// size, and the flag, stars and the inline ad below set their visibility, in both branches.
			if (convertView == null) {
				// Inflates with the activity's inflater and a null parent; the holder is stored as
				// the view's tag so recycled rows skip the lookups.
				convertView = mInflater.inflate(R.layout.ranking_redesign_listing, null);
				holder = new ViewHolder(convertView);
				
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			TextView institution = holder.getInstitution();
			institution.setText(rowData.mInstitution);
			
			TextView displayrank = holder.getDisplayRank();
			TextView displayScore = holder.getDisplayScore();
			
			String thisRank;
			
			// For example, the third row with an empty display_rank shows "3".
			if(rowData.mDisplayRank.length() == 0) //does rank have string value?
			{
				thisRank = Integer.toString(rowData.mLoop); //no, use row loop number
			}
			else
			{
				thisRank = rowData.mDisplayRank; // yes, use value
			}
			
			displayrank.setText(thisRank);
			displayScore.setText(rowData.mDisplayScore);
			// Written here because this is where the fallback is decided; the grid's click
			// listener reads it.
			rowData.finalRank = thisRank;
			
			// Grouped ranks longer than four characters, such as "101-150" (7 characters), get
			// smaller text and no score; other ranks get the layout's 16sp back.
			if(thisRank.length() > 4)
			{
				displayrank.setTextSize(12);
				displayScore.setText("-");
			}
			else
			{
				displayrank.setTextSize(16);
			}
			ImageView imgFlagList = holder.getImgFlagList();
			if(rowData.mCountryCode == "none")
			{
				imgFlagList.setVisibility(View.GONE);
			}
			else
			{
				imgFlagList.setVisibility(View.VISIBLE);
				String flagImage = rowData.mCountryCode;
				// RowData lowercases the code with Locale.ROOT, so "GB" looks for a drawable named
				// "gb".
				int intFlag = getResources().getIdentifier(flagImage, "drawable", getPackageName());
				imgFlagList.setImageResource(intFlag);
			}
			
			ImageView stars = holder.getStars();
			// RowData turns a missing star rating into "0", so an empty value also hides the
			// stars.
			if(TextUtils.equals(rowData.mStars, "0"))
			{
				stars.setVisibility(View.GONE);
			}
			else
			{
				stars.setVisibility(View.VISIBLE);
				
				// For example, a rating of "4" selects the drawable stars_hor_4.
				String starString = "stars_hor_" + rowData.mStars;
				
				int starImage = getResources().getIdentifier(starString, "drawable", getPackageName());
				stars.setImageResource(starImage);
			}
			
			View rankBack = holder.getRankingBackground();	

			// The teal colour is set on every row, so recycled views need no reset here.
			rankBack.setBackgroundColor(getResources().getColor(R.color.QSFactFileTeal));

			TextView subjectType = holder.getSubjectType();
			// Every row gets the same label on this screen.
			subjectType.setText("Subjects");

			/*Start of inlineAd Features*/
			boolean showAd = false;
			String url = "";
            RelativeLayout inlineAd = holder.getInlineAd();
            if(rowData.mCoreid.equals("447"))
            {
            	showAd = true;
            	url = "http://www.university-one.example/";
            }
            
            if(rowData.mCoreid.equals("399"))
            {
            	showAd = true;
            	url = "http://www.university-two.example/";
            }
            
            if(rowData.mCoreid.equals("231"))
            {
            	showAd = true;
            	url = "http://www.university-three.example/";
            }
            
            if(showAd)
            {
            	ImageView inlineAdImg = holder.getInlineAdImage();
            	String institutionName;
            	String urlSend;
            	
            	inlineAd.setVisibility(View.VISIBLE);
	            // The banner drawable is named after the core id, for example inline_banner_447.
	            int adImage = getResources().getIdentifier("inline_banner_" + rowData.mCoreid, "drawable", getPackageName());
    			inlineAdImg.setImageResource(adImage);
    			
    			institutionName = rowData.mInstitution;
    			urlSend = url;
    			
    			// The listener captures this row's name and link. A recycled row that shows a
    			// banner gets a new listener here, and one that doesn't has the whole block
    			// hidden.
    			inlineAdImg.setOnClickListener(new OnClickListener() {
    			    @Override
    			    public void onClick(View view) {
    			    	// A tap is logged as a screen view named after the institution before the
    			    	// link opens.
    			    	QSRankings google = (QSRankings) getApplication();
    				    Tracker t = google.getTracker(TrackerName.APP_TRACKER);
    			
    				    // Set screen name.
    				    t.setScreenName("Advertising inline Banner - " + institutionName);
    			
    				    // Send a screen view.
    				    t.send(new HitBuilders.AppViewBuilder().build());
    				    
    			    	// ACTION_VIEW with a web address lets the system choose a browser.
    			    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSend));
    			    	startActivity(browserIntent);
    			    }
    			});
            }
            else
            {
            	inlineAd.setVisibility(View.GONE);
            }
			
			return convertView;
		}
		
	}
	
	// A single institution row of the subject ranking
	private class RowData {
		
		/**
		 * Holds only column values and derived display state; created once per cursor row in
		 * getRankings.
		 */
		protected String mCoreid;
		protected String mInstitution;
		protected String mDisplayRank;
		protected int mRank;
		protected String mDisplayScore;
		protected String mCountryCode;
		protected String mStars;
		/**
		 * Not set by the constructor; getView assigns it when the row is first drawn.
		 */
		protected String finalRank;
		/**
		 * The 1-based position from getRankings.
		 */
		protected int mLoop;
		
	    @SuppressLint("DefaultLocale")
	    RowData(String CoreID, String Institution, String DisplayRank, String DisplayScore, String Rank, int loop, String Country, String Stars, String countryCode) {
	        mCoreid = CoreID;
	        mInstitution = Institution;
	        mDisplayRank = DisplayRank;
	        // The rank column must hold an integer string; parseInt throws NumberFormatException
	        // otherwise, which aborts getRankings after its finally block closes the cursor.
	        mRank = Integer.parseInt(Rank);
	        mLoop = loop;
	        mDisplayScore = DisplayScore;
	        // Empty or null ratings become "0", the value getView treats as "no stars".
	        if(TextUtils.isEmpty(Stars))
	            {
	                mStars = "0";
	            }
	            else
	            {
	                mStars = Stars;
	            }
	        if(TextUtils.isEmpty(countryCode))
		    {
		    	mCountryCode = "none";
		    }
		    else
		    {
		    	// Drawable names are lowercase, and Locale.ROOT keeps the conversion the same on
		    	// every device language.
		    	mCountryCode = countryCode.toLowerCase(Locale.ROOT);
		    }

	    }

	    @Override
	    public String toString() {
	        // ArrayAdapter uses toString for the default text, so the institution name would show
	        // even without getView.
	        return mInstitution;
	    }   
	    
	    
	}
	
	/**
	 * Caches the child views of one inflated row. Each getter looks its view up on first use and
	 * returns the cached one afterwards, so a recycled row never repeats findViewById.
	 */
	private class ViewHolder {
		private View mRow = null;
		private TextView institution = null;
		private TextView displayrank = null;
		private ImageView stars = null;
		private TextView displayScore = null;
		private ImageView imgFlagList = null;
		private View relativeRanking = null;
		private TextView subjectType = null;
		private RelativeLayout inlineAd = null;
		private ImageView inlineAdImg = null;
		
		public ViewHolder(View row) {
			// The row must be an inflated ranking_redesign_listing view, since every getter
			// searches it for ids from that layout.
			mRow = row;
		}

		public TextView getDisplayRank() {
			if (displayrank == null) {
				displayrank = (TextView)mRow.findViewById(R.id.txt_display_rank);
			}
			return displayrank;
		}


		public TextView getDisplayScore() {
			if (displayScore == null) {
				displayScore = (TextView) mRow.findViewById(R.id.txt_display_score);
			}
			
			return displayScore;
		}

		public TextView getInstitution() {
			if (institution == null) {
				institution = (TextView) mRow.findViewById(R.id.txt_institution);
			}
			
			return institution;
		}
		
		public TextView getSubjectType() {
			if (subjectType == null) {
				// The id tst_ranking_type is used as it stands in the layout.
				subjectType = (TextView) mRow.findViewById(R.id.tst_ranking_type);
			}
			
			return subjectType;
		}

		public ImageView getImgFlagList() {
			if (imgFlagList == null) {
				imgFlagList = (ImageView) mRow.findViewById(R.id.img_flag_list);
			}
			
			return imgFlagList;
		}

		public ImageView getStars() {
			if (stars == null) {
				stars = (ImageView) mRow.findViewById(R.id.img_stars);
			}
			return stars;
		}

		public View getRankingBackground() {
			if (relativeRanking == null) {

				// The row's background view, which getView colours teal.
				relativeRanking = mRow.findViewById(R.id.relative_ranking_background);
			}
			return relativeRanking;
		}
		
		public RelativeLayout getInlineAd() {
			if (inlineAd == null) {

				// The container whose visibility switches the banner on or off.
				inlineAd = (RelativeLayout)mRow.findViewById(R.id.layout_inline_advert);
			}
			return inlineAd;
		}
		
		public ImageView getInlineAdImage() {
			if (inlineAdImg == null) {

				// The image inside the banner container that receives the click listener.
				inlineAdImg = (ImageView)mRow.findViewById(R.id.inline_banner_view);
			}
			return inlineAdImg;
		}
		
	}	
}
