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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Portrait, full-screen list of world university rankings. Rows are read from the "wur_ranking"
 * database on a worker thread, filtered by the search text, and shown in a grid. Tapping a row
 * opens its fact file.
 */
public class WURRankingActivity extends Activity{
	
	//declare objects
	RankingsAdapter ra;
	RowData rd;
	Vector<RowData> data;
	SharedPreferences  appPrefs;
	LayoutInflater mInflater;
	EditText seach_bar_fld;
	
	//tab
	RelativeLayout tab_subject_layout,tab_personal_layout,tab_about_layout;
	
	//loading more data
	boolean loading = false;
	int previousTotal;
	int currentPage = 0;
	
	//get list of rankings
	ExpandableHeightGridView 	gridRanking;
	String FilterSearch;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//no title bar,set full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.main_ranking_layout);
		
		//lets set up the database
		SetUpDatabases s = new SetUpDatabases();
		// The database must be set up before getRankings runs below, because that call opens it on
		// another thread.
		s.setUpInitialDb(getBaseContext(), getPackageName());
		
		//instantiate shared preference object
		appPrefs = getBaseContext().getSharedPreferences("com.example.qsrankings.qsrankings_preferences",MODE_PRIVATE);
		
		//set up inflator
		mInflater =  (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		
		//instantiate the grid view object
		gridRanking = (ExpandableHeightGridView)findViewById(R.id.grid_ranking);
		
		seach_bar_fld = (EditText) findViewById(R.id.seach_bar_fld);
		// The handler is created on the main thread, so its messages run there and may touch
		// views. Message 1 means the search text has settled and the list should be reloaded.
		Handler handlerS = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// search field setting
					FilterSearch = seach_bar_fld.getText().toString();
					getRankings();
				}
			}
		};
		
		//search one second after the last edit
		seach_bar_fld.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Dropping the pending message first restarts the one-second timer on every edit.
				// Typing five letters quickly gives one query, one second after the last letter,
				// not five queries.
				handlerS.removeMessages(1);
				handlerS.sendEmptyMessageDelayed(1,
						1000);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}
			
		});
		
		//Set up filter options
		setUpFilterOptions();
		
		//Get rankings listed
		getRankings();
		
		//set up tab response methods
		setUpTabTouch();
		
		//google analytics
		QSRankings google = (QSRankings) this.getApplication();
    	Tracker t = google.getTracker(QSRankings.TrackerName.APP_TRACKER);
	     t.setScreenName("World University Ranking 2014 List");
	     t.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	 /**
	  * Each tab starts its screen by action string. The subject screen always opens with "AGR01".
	  */
	 public void setUpTabTouch() {
			//CHANGE PAGE TO SUBJECT SCREEN
 	 		//subject Tab onclick, go to page
 	 		tab_subject_layout = (RelativeLayout) findViewById(R.id.tab_subject_layout);
 	 		tab_subject_layout.setOnClickListener(new View.OnClickListener() {
 			
 	 		public void onClick(View v) {
 	 							
 	 				//goto subject activity
 	 				Intent in = new Intent("com.qs.qsrankings.SubjectsActivity");
 	 				in.putExtra("subject", "AGR01");
 	 				startActivity(in);
 	 			}
 	 		});
 	 		
 	 		//personal Tab onclick, go to page
 	 		tab_personal_layout = (RelativeLayout) findViewById(R.id.tab_personal_layout);
 	 		tab_personal_layout.setOnClickListener(new View.OnClickListener() {
 			
 	 		public void onClick(View v) {
 	 	 				
 	 				//goto personal ranking activity
 	 				Intent in = new Intent("com.qs.qsrankings.WURRankingPersonalActivity");
 	 				startActivity(in);
 	 				
 	 			}
 	 		});
 	 		
 	 		//About Tab onclick, go to page
			tab_about_layout = (RelativeLayout) findViewById(R.id.tab_about_layout);
			tab_about_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			    // goto about activity
				Intent in = new Intent("com.qs.qsrankings.AboutUsActivity");
				startActivity(in);
				}
			});
 	 	}
	
	/**
	 * This must run before the first getRankings, which reads FilterSearch. If nothing is saved,
	 * the search is empty.
	 */
	public void setUpFilterOptions() {
		//Get personalised user filters
		FilterSearch = appPrefs.getString("filter_by_search_text", "");
	}
	
	/**
	 * Each call builds a fresh Vector on a new thread, with its own adapter, and hands it to the
	 * main thread through mHandler, which only then makes it the data field. The grid then gets a
	 * new adapter, never an in-place update.
	 */
	public void getRankings(){
		try {
			
			Runnable r = new Runnable() {
			    public void run() {

			    	final Vector<RowData> rows = new Vector<RowData>();
			    	RankingsAdapter ra = new RankingsAdapter(getBaseContext(),"wur_ranking");
			    	ra.open();
					Cursor c = ra.getWURRanking(FilterSearch);
					if (c != null) {
						// The count starts at 1 and follows cursor order. It is the fallback rank
						// when display_rank is empty.
						int loop = 1;
						// On an empty cursor isAfterLast is true at once, so an empty list is
						// posted.
						c.moveToFirst();
						
						//get insititution names
						InstitutionNames intNames = new InstitutionNames();
						intNames.setInstitutionName();
						
						// while theres data to process
						while (!c.isAfterLast()) {

							// get the row data
							RowData rd = new RowData(c.getString(c.getColumnIndex("core_id")),
									c.getString(c.getColumnIndex("school_name")),
									c.getString(c.getColumnIndex("display_rank")),
									c.getString(c.getColumnIndex("display_score")),
									c.getString(c.getColumnIndex("rank")),
									loop,c.getString(c.getColumnIndex("country")),
									c.getString(c.getColumnIndex("star_ratings")),"0",
									c.getString(c.getColumnIndex("country_code")));

							
							// add it to vector data
							rows.add(rd);

							loop++;
							c.moveToNext();
						}
						c.close();
					}
					
					//lets get grid view to refresh, with this thread's rows
					mHandler.post(new Runnable() {
						public void run() {
							data = rows;
							updateGridView.run();
						}
					});
				
					//close db
			    	ra.close();
    			
			    }
			  };
			  
			  new Thread(r).start();			
					
		} catch (Exception e) {
		}
	}
	
	//Row data handles data for each row
	private class RowData {
		
		/**
		 * Holds one cursor row. Rank must be a decimal integer string, or the constructor throws.
		 */
		protected String mCoreid;
		protected String mInstitution;
		protected String mDisplayRank;
		protected int mRank;
		protected int mLoop;
		protected String mDisplayScore;
		protected String finalRank;
		protected String mBookMarked;
		protected String mStars;
		protected String mCountryCode;
		
		@SuppressLint("DefaultLocale")
		RowData( String CoreID, String Institution,String DisplayRank,String DisplayScore, String Rank,int loop, String Country,String Stars,String bookmark,String countryCode) {

			mCoreid = CoreID;
			mInstitution = Institution;
			mDisplayRank = DisplayRank;
			mRank= Integer.parseInt(Rank);
			mLoop = loop;
			mDisplayScore = DisplayScore;
			// Empty stars become "0", which hides the star image. An empty country code becomes
			// "", so no flag drawable can match.
			mBookMarked = TextUtils.isEmpty(bookmark) ? "0" : bookmark;
			mStars = TextUtils.isEmpty(Stars) ? "0" : Stars;
			// Lower case because drawable resource names must be lower case. For example, "GB"
			// looks up the drawable "gb".
			mCountryCode = TextUtils.isEmpty(countryCode) ? "" : countryCode.toLowerCase(Locale.ROOT);
			
			
		}
		@Override
		public String toString() {
			return mInstitution;
		}
	}

	//get view holder, a sort of cursor to the list row layout that has get methods for each item in list row layout
	private class ViewHolder {
		/**
		 * Looks up each view of a row once and caches it. The fields stay null until their getter
		 * is first called.
		 */
		private View mRow = null;
		private TextView institution = null;
		private TextView displayrank = null;
		private ImageView stars = null;
		private TextView displayScore = null;
		private ImageView imgFlagList = null;
		
		private RelativeLayout inlineAd = null;
		private ImageView inlineAdImg = null;
		
		
		public ViewHolder(View row) {
			// store row
			mRow = row;
		}

		public TextView getDisplayRank() {
			if (displayrank == null) {
				displayrank = (TextView) mRow.findViewById(R.id.txt_display_rank);
			}
			return (displayrank);
		}
		
		public TextView getDisplayScore() {
			if (displayScore == null) {
				displayScore = (TextView) mRow.findViewById(R.id.txt_display_score);
			}
			return (displayScore);
		}
		
		public TextView getInstitution() {
			if (institution == null) {
				institution = (TextView) mRow.findViewById(R.id.txt_institution);
			}
			return (institution);
		}
		
		public ImageView getImgFlagList() {
			if (imgFlagList == null) {
				imgFlagList = (ImageView) mRow.findViewById(R.id.img_flag_list);
			}
			return (imgFlagList);
		}
		
		public ImageView getStars() {
			if (stars == null) {
				stars = (ImageView) mRow.findViewById(R.id.img_stars);
			}
			return (stars);
		}
		
		public RelativeLayout getInlineAd() {
			if (inlineAd == null) {
				inlineAd = (RelativeLayout) mRow.findViewById(R.id.layout_inline_advert);
			}
			return (inlineAd);
		}
		
		public ImageView getInlineAdImage() {
			if (inlineAdImg == null) {
				inlineAdImg = (ImageView) mRow.findViewById(R.id.inline_banner_view);
			}
			return (inlineAdImg);
		}
		
	}
	
	private class CustomAdapter extends ArrayAdapter<RowData> {
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
			
		}
		
		//override view
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {

			ViewHolder holder = null;
			// Rows are recycled: the holder is stored as the tag when a row is first inflated and
			// read back when it is reused.
			RowData rowData = getItem(position);
			
			//if it hasnt been created, then inflate it
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.ranking_redesign_listing, parent,false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			//if it has been inflated get holder
			holder = (ViewHolder) convertView.getTag();
			
			//set data for each row
			TextView institution = holder.getInstitution();
			institution.setText(rowData.mInstitution);
			
			TextView displayrank = holder.getDisplayRank();
			TextView displayScore = holder.getDisplayScore();
			
			String thisRank;
			// With no display rank, the row's position is shown. The third row shows "3".
			if (rowData.mDisplayRank.length() == 0) {
				thisRank = Integer.toString(rowData.mLoop);
			} else {
				thisRank = rowData.mDisplayRank;
			}
			
			displayrank.setText(thisRank);
			
			// The item click reads this, so it is only filled once the row has been drawn.
			rowData.finalRank = thisRank; //for popup info window
			
			//hide score for rank 400 and below
			if (rowData.mRank >= 400) {
				displayScore.setText("-");
			} else {
				displayScore.setText(rowData.mDisplayScore);
			}
			
			// Long ranks such as "401-410" (seven characters) are shown at 12sp, others at the
			// layout's 16sp.
			if (thisRank.length()>4) {displayrank.setTextSize(12);} else {displayrank.setTextSize(16);}
			
			//ok now show flag
			ImageView imgFlagList = holder.getImgFlagList();
			String flagImage = rowData.mCountryCode;
			
			// getIdentifier returns 0 when no drawable has that name.
			int intFlag = getResources().getIdentifier(flagImage, "drawable", getPackageName());
			imgFlagList.setImageResource(intFlag); //adding flag to imageview
			
			//display stars if needs be
			ImageView stars = holder.getStars();
			
			if (TextUtils.equals(rowData.mStars, "0")) {
				stars.setVisibility(View.GONE);
			} else {
				
				stars.setVisibility(View.VISIBLE);
				// For example, a star value of "3" selects drawable "stars_hor_3".
				String starString = "stars_hor_"+rowData.mStars;
				int starImage = getResources().getIdentifier(starString, "drawable", getPackageName());
				stars.setImageResource(starImage); //adding stars to imageview
			}
			
			//advert code - decide if showing
			Boolean showAd = false;
			String url = "";
			RelativeLayout inlineAd = holder.getInlineAd();
			// Only rows whose core_id is one of these four values get a banner and link.
			if (rowData.mCoreid.equals("447")) { showAd = true; url = "http://www.advertiser-one.example/";}
			if (rowData.mCoreid.equals("399")) { showAd = true; url = "http://www.advertiser-two.example/";}
			if (rowData.mCoreid.equals("231")) { showAd = true; url = "http://www.advertiser-three.example/"; }
			if (rowData.mCoreid.equals("584")) {showAd = true; url = "http://www.advertiser-four.example/";}
			
			//show add and set up
			if (showAd) {
				
				ImageView inlineAdImg = holder.getInlineAdImage();
				inlineAd.setVisibility(View.VISIBLE);
				
				// The banner drawable is named after the core_id, such as "inline_banner_447".
				int adImage = getResources().getIdentifier("inline_banner_"+rowData.mCoreid, "drawable", getPackageName());
				inlineAdImg.setImageResource(adImage); //adding banner to imageview
				
				final String institutionName = rowData.mInstitution;
				final String urlSend = url;
				
				/* on click advert banner image */
				inlineAdImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						//google analytics
						QSRankings google = (QSRankings) getApplication();
						Tracker t = google.getTracker(QSRankings.TrackerName.APP_TRACKER);
					     t.setScreenName("Advertising inline Banner - "+institutionName);
					     t.send(new HitBuilders.AppViewBuilder().build());
						 
						 //open advert link in browser
						 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSend));
						 startActivity(browserIntent);
						
					}
				});
			} else {
				// It must be hidden explicitly, because a recycled row may have shown a banner
				// before.
				inlineAd.setVisibility(View.GONE);
			}
			
			return(convertView);
		}
	}
	
	//handler to update data
	private Handler mHandler = new Handler();
	/**
	 * mHandler is built when the activity is constructed on the main thread, so updateGridView
	 * runs on the UI thread.
	 */
	Handler handler = new Handler();
	
	//updating grid view with data
	private Runnable updateGridView = new Runnable() {
        public void run() {
        	
           //load first item - process new data
			CustomAdapter adapter = new CustomAdapter(getBaseContext(), R.layout.ranking_redesign_listing, R.id.txt_institution, data);
        	gridRanking.setAdapter(adapter);
					
			gridRanking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
				public void onItemClick(AdapterView<?> arg0,View arg1, int uniqueidentifier, long arg3) {
						
				     // The clicked position indexes into the same Vector the adapter was built
				     // from.
				     RowData rowData = data.get(uniqueidentifier);
				
				     //All good, lets go to fact file
				     Intent in = new Intent("com.qs.qsrankings.FactFileActivity");
					 in.putExtra("core_id", rowData.mCoreid);
					 in.putExtra("ranking_type", "overall");
					 in.putExtra("rank", rowData.finalRank);
					 
					 startActivity(in);
						
					}
				});
        }
	}; 

}
