/*
 * Shows one ranking as a grid of institutions, plus filter bars, for the rank passed in the
 * "rankID" argument. onCreateView reads the arguments, then buttonSetup finds the filter views and
 * wires their clicks, then setUpScreen loads the header artwork and calls doRankSearch.
 * doRankSearch redraws the description and filter bars through setHeaderText, loads rows from
 * RankAdpt, wraps each in RowData and binds them to the grid through MainRankAdapter. Dialogs
 * opened from the bars call back into doIndicatorSearch or doRankSearch, and the delete buttons
 * clear a stored preference through PrefUtils and then run doRankSearch again. Tapping a cell
 * replaces this screen with FactFileFragment for that institution.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RankingScreenFragment extends Fragment implements IndicatorDialogFragment.IndicatorDialogFragmentListener, SearchDialogFragment.SearchDialogFragmentListener{
	View v;
	GridView gridMainRank;
	List<RankingListObject> RankingList;
	RankingAdapter RankAdpt;
	/**
	 * rankID picks the ranking: 1 shows the personalise, subject and search bars, 2 adds the
	 * faculty name to the description, and any other value shows only the indicator bar.
	 */
	Integer rankID, mStackLevel = 0, rankingCount = 0;
	RelativeLayout relative_personalise, relative_search, relative_subjects, relative_spacer;
	LinearLayout indicator_layoutlinear, personalise_layoutlinear, search_linearlayout, subjects_layoutlinear, linear_spacer, search_option_linearLayout;
	Button delete_search, delete_personalise, delete_subjects;
	RankingHeaderObject rankHeader;
	RankingHeadersAdapter rankHeadAdpt;
	PrefUtils prefUtils=new PrefUtils();
	PersonaliseObject personalObj;
	SearchObject searchObj;
	RowData rd;
	Vector<RowData> data;
	LayoutInflater mInflater;
	TextView main_ranking_description_txt;
	ImageView main_rank_header_img, main_rank_logo;
	/**
	 * indicatorSet is a key that is prefixed with "indicator_" to look up a translated label, and
	 * indicatorTitleSet is that label's fallback text; both start on the overall ranking and
	 * change only through doIndicatorSearch.
	 */
	String indicatorSet = "Overall";
	String indicatorTitleSet = "Overall Ranking";
	/**
	 * Overwritten by the "faculty" argument when a rankID is given, defaulting to "Overall" when
	 * that key is absent.
	 */
	String facultySet = "Overall";
	SearchView searchView;
	SubjectAdapter subjectAdpt;
	String trackName;
	Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_ranking_screen, container, false);
		
		Bundle bund = this.getArguments();
		if (bund != null) {
			// With no rankID in the arguments, the container is switched to
			// RankStreamMainFragment, and the swap is added to the back stack so Back reverses it.
			if (bund.containsKey("rankID")) {
				rankID = bund.getInt("rankID");
				facultySet = bund.getString("faculty", "Overall");
			} else {
				Fragment fr;
			    FragmentManager fm;
			    FragmentTransaction fragmentTransaction;
				fr = new RankStreamMainFragment();
		    	fm = getFragmentManager();
		    	fragmentTransaction = fm.beginTransaction();
		    	fragmentTransaction.replace(R.id.fragment_container, fr, "RankingStreamTag");
		    	fragmentTransaction.addToBackStack(null);
		    	fragmentTransaction.commit();
		    	
			}
		}
		
		
		
		// buttonSetup must run first because setUpScreen reaches setHeaderText, which reads the
		// layouts and spacer that buttonSetup finds.
		buttonSetup();
		setUpScreen();
		return v;
	}
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	protected void setUpScreen() {
		
		RankAdpt = new RankingAdapter(v.getContext());
		subjectAdpt = new SubjectAdapter(v.getContext());
		v.getContext().getResources().getString(R.string.rank_screen_search_by_name);
		rankHeadAdpt = new RankingHeadersAdapter(v.getContext());
		// The header object supplies the ranking title plus the drawable names for the header
		// image and logo.
		rankHeader = rankHeadAdpt.getRankingHeaderObject(rankID);
		main_rank_header_img = (ImageView)v.findViewById(R.id.main_rank_header_img);
		// Drawables are resolved by name at run time; getIdentifier returns 0 when no drawable has
		// that name.
		main_rank_header_img.setImageResource(getResources().getIdentifier(rankHeader.header_image, "drawable", v.getContext().getPackageName()));
		main_rank_logo = (ImageView)v.findViewById(R.id.main_rank_logo);
		main_rank_logo.setImageResource(getResources().getIdentifier(rankHeader.logo, "drawable", v.getContext().getPackageName()));
		main_ranking_description_txt = (TextView)v.findViewById(R.id.main_ranking_description_txt);

		search_option_linearLayout = (LinearLayout)v.findViewById(R.id.search_option_linearLayout);
		// Starts hidden; setHeaderText decides whether the filter chip row is shown.
		search_option_linearLayout.setVisibility(View.GONE);

		doRankSearch();
		

	}
	
	/**
	 * Reads the personalisation and search state from PrefUtils on every call, so after a delete
	 * button clears a preference, the next doRankSearch hides that chip.
	 */
	public void setHeaderText() {
		personalObj = prefUtils.returnPersonlisationObject(v);
		searchObj =  prefUtils.returnSearchObject(v);
		String prefix = "";
		// The "Personalised" suffix is added only on the non-faculty path below; rank 2 shows
		// faculty and indicator instead.
		if (personalObj.isSet || personalObj.isSubjectSet) {
			prefix = " - " + Utilities.getTranslatedString("Personalised", "Personalised", v);
		}
		trackName = "Android - Main Ranking - " + rankHeader.title;
		if (rankID == 2) {
			String facultyTitle = subjectAdpt.returnSubjectNameByCode(facultySet);
			trackName = trackName + " - " + facultyTitle;
			// With the defaults, this text reads as the translated faculty name, then " - ", then
			// the translation of "indicator_Overall", falling back to "Overall Ranking".
			main_ranking_description_txt.setText(Utilities.getTranslatedString(facultySet, facultyTitle, v) + " - " + Utilities.getTranslatedString("indicator_" + indicatorSet, indicatorTitleSet, v));
		} else {
			main_ranking_description_txt.setText(Utilities.getTranslatedString("indicator_" + indicatorSet, indicatorTitleSet, v) + prefix);
		}
		
		
		// The spacer's params object is given the new weight and set on the indicator bar: 0.3 for
		// rank 1 leaves room for the personalise and subjects bars, and 0.6 otherwise, where those
		// bars are gone.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_spacer.getLayoutParams();
		if (rankID == 1) {
			params.weight = 0.3f;
			indicator_layoutlinear.setLayoutParams(params);
			search_option_linearLayout.setVisibility(View.VISIBLE);
			personalise_layoutlinear.setVisibility(View.VISIBLE);
			subjects_layoutlinear.setVisibility(View.VISIBLE);
			
			// When no subject, personalise or search filter is set, the chip row is hidden.
			// Otherwise each set filter shows its chip, and counter records how many do.
			if (!personalObj.isSubjectSet && !personalObj.isSet && !searchObj.isSet) {
				search_option_linearLayout.setVisibility(View.GONE);
			} else {
				search_option_linearLayout.setVisibility(View.VISIBLE);
				Integer counter = 0;
				if (personalObj.isSubjectSet) {
					relative_subjects.setVisibility(View.VISIBLE);
					counter++;
				} else {
					relative_subjects.setVisibility(View.GONE);
				}
				if (personalObj.isSet) {
					relative_personalise.setVisibility(View.VISIBLE);
					counter++;
				} else {
					relative_personalise.setVisibility(View.GONE);
				}
				if (searchObj.isSet) {
					relative_search.setVisibility(View.VISIBLE);
					counter++;
				} else {
					relative_search.setVisibility(View.GONE);
				}
				//set relative_spacer weight by the number of visible filters
				LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) relative_spacer.getLayoutParams();
				// counter is 1 to 3 here because at least one filter is set. The spacer takes the
				// width the hidden chips leave: one chip gives 0.66, two give 0.33 and three give
				// 0.
				switch(counter) {
				case 1:
					spacerParams.weight = 0.66f;
					relative_spacer.setLayoutParams(spacerParams);
					break;
				case 2:
					spacerParams.weight = 0.33f;
					relative_spacer.setLayoutParams(spacerParams);
					break;
				case 3:
					spacerParams.weight = 0f;
					relative_spacer.setLayoutParams(spacerParams);
					break;
				}
			}
			
			
		} else {
			search_option_linearLayout.setVisibility(View.GONE);
			personalise_layoutlinear.setVisibility(View.GONE);
			subjects_layoutlinear.setVisibility(View.GONE);
			params.weight = 0.6f;
			indicator_layoutlinear.setLayoutParams(params);
		}
	}
	
	
	@Override
	public void doRankSearch() {
		
		setHeaderText();
		RankingList = new ArrayList<RankingListObject>();
		// Rows come filtered by rank, faculty and indicator, and the search and personalisation
		// preferences are stored in PrefUtils.
		RankingList = RankAdpt.getRankingData(rankID, facultySet, indicatorSet, v);
		
		
		// A new Vector is built on each call, so the click listener, which reads this field,
		// indexes the same rows the new adapter shows.
		data = new Vector<RowData>();
        for(Integer i = 0; i < RankingList.size() ; i++){
        	RankingListObject row = RankingList.get(i);
			rd = new RowData(row);
			data.add(rd);
		}
        
        // mInflater is read by MainRankAdapter.getView, so it must be set before the grid asks for
        // cells.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridMainRank = (GridView)v.findViewById(R.id.main_rank_grid);
		// getView below inflates its own cell layout, so the layout and view ids passed here only
		// satisfy the ArrayAdapter constructor.
		MainRankAdapter mainAdapter = new MainRankAdapter(getActivity().getBaseContext(), R.layout.fragment_ranking_screen, R.id.main_rank_grid, data);
		gridMainRank.setAdapter(mainAdapter);
		gridMainRank.setOnItemClickListener(new AdapterView.OnItemClickListener () {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				// The grid position indexes straight into the Vector that backs the adapter, so
				// they stay aligned.
				RowData data = RankingScreenFragment.this.data.get(position);
				
				Fragment fr;
			    FragmentManager fm;
			    FragmentTransaction fragmentTransaction;

				fr = new FactFileFragment();
				// The bundle carries the current rank, indicator and faculty, plus the tapped
				// row's id, rank, score and name, so the fact file can show them without another
				// lookup.
				Bundle b = new Bundle();
				b.putInt("rankID", rankID);
				b.putString("indicatorSet", indicatorSet);
				b.putString("indicatorTitleSet", indicatorTitleSet);
				b.putString("facultySet", facultySet);
				b.putInt("coreID", data.RankListObj.core_id);
				b.putString("displayRank", data.RankListObj.display_rank);
				b.putString("displayScore", data.RankListObj.display_score);
				b.putString("institutionName", data.RankListObj.school_name);
				fr.setArguments(b);
	
		    	fm = getFragmentManager();
		    	fragmentTransaction = fm.beginTransaction();
		    	fragmentTransaction.replace(R.id.fragment_container, fr, "FactFileTag");
		    	fragmentTransaction.addToBackStack(null);
		    	fragmentTransaction.commit();
				
	
			}
			
		});
		
		
		
		
	}
	
	/**
	 * Finds every filter view and chip used later by setHeaderText, then wires each bar to its
	 * dialog and each chip's delete button to clearing its preference.
	 */
	protected void buttonSetup() {
		indicator_layoutlinear = (LinearLayout) v.findViewById(R.id.indicator_layoutlinear);
		personalise_layoutlinear = (LinearLayout) v.findViewById(R.id.personalise_layoutlinear);
		search_linearlayout = (LinearLayout) v.findViewById(R.id.search_linearlayout);
		subjects_layoutlinear =  (LinearLayout) v.findViewById(R.id.subjects_layoutlinear);
		linear_spacer = (LinearLayout) v.findViewById(R.id.linear_spacer);
		delete_search = (Button) v.findViewById(R.id.delete_search);
		delete_personalise = (Button) v.findViewById(R.id.delete_personalise);
		delete_subjects = (Button) v.findViewById(R.id.delete_subjects);
		relative_personalise = (RelativeLayout) v.findViewById(R.id.relative_personalise);
		relative_search = (RelativeLayout) v.findViewById(R.id.relative_search);
		relative_subjects = (RelativeLayout) v.findViewById(R.id.relative_subjects);
		relative_spacer = (RelativeLayout) v.findViewById(R.id.relative_spacer);
	
		indicator_layoutlinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View indicator_layoutlinear) {
					    	
				showIndicatorSearchDialog();
				
			
			}
		
		});
		
		personalise_layoutlinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View personalise_layoutlinear) {
				
				showPersonaliseDialog();
		
			
			}
		
		});
		
		search_linearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View search_linearlayout) {
								
				showSearchDialog();
			
			
			}
		
		});

		subjects_layoutlinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View subjects_layoutlinear) {
				
				showSubjectDialog();
		
			
			}
		
		});
	
		delete_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View delete_search) {
			    	
				// The preference is cleared before doRankSearch, so the rebuilt list and chip row
				// both reflect the removal.
				prefUtils.clearSearchPref(delete_search);
				doRankSearch();

			
			}
		
		});
		
		delete_personalise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View personalise_layoutlinear) {
				
				prefUtils.clearPersonlisationPref(personalise_layoutlinear);
				doRankSearch();
		
			
			}
		
		});
			
		
		delete_subjects.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View subjects_layoutlinear) {
				
				prefUtils.clearSubjectPref(subjects_layoutlinear);
				doRankSearch();
			
			}
		
		});
	
	    	
	}
	
	@Override
	public void doIndicatorSearch(String indicatorTitle, String indicator) {
		
		indicatorSet = indicator;
		indicatorTitleSet = indicatorTitle;
		
		doRankSearch();
	}
	
	/**
	 * Each show method removes any fragment tagged "dialog" within the same transaction, so only
	 * one such dialog exists at a time. The transaction is added to the back stack, and show
	 * commits it with that tag.
	 */
	public void showSubjectDialog() {
	
	    FragmentManager fm = getFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	
	    // Start the dialog fragment.
	    DialogFragment newFragment = PlusSubjectsDialogFragment.newInstance();
	    newFragment.show(ft, "dialog");
         
		
	}
	
	
	public void showIndicatorSearchDialog() {

	    FragmentManager fm = getFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	
	    // Start the dialog fragment.
	    DialogFragment newFragment = IndicatorDialogFragment.newInstance(rankID);
	    newFragment.show(ft, "dialog");
         
	}
	
	public void showPersonaliseDialog() {
		
	    FragmentManager fm = getFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Start the dialog fragment.
	    DialogFragment newFragment = PersonaliseDialogFragment.newInstance();
	    newFragment.show(ft, "dialog");
	}
	
	public void showSearchDialog() {

	    FragmentManager fm = getFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	
	    // Start the dialog fragment.
	    DialogFragment newFragment = SearchDialogFragment.newInstance();
	    newFragment.show(ft, "dialog");
         
		}
		
	/**
	 * Holds one RankingListObject for the grid. toString delegates to that object, which is what
	 * ArrayAdapter's default text uses.
	 */
	private class RowData {


		protected RankingListObject RankListObj;
		
		RowData(RankingListObject post) {
			RankListObj = post;
		}

		@Override
		public String toString() {
			return RankListObj.toString();
		}
	}
	
	/**
	 * Caches a cell's child views. Each getter looks its view up with findViewById on the first
	 * call only, and the holder travels with a recycled row through its tag.
	 */
	private class ViewHolder{

		  

		private View mRow = null;

		private TextView school_name = null;
		private TextView rank = null;
		private ImageView header_image = null;

		private TextView score = null;

		private ImageView stars = null;

		private TextView country = null;


		public ViewHolder(View row) {
			super();
			this.mRow = row;
		}

		public TextView getSchoolName(){
			if(null == school_name){
				school_name = (TextView) mRow.findViewById(R.id.main_rank_school_name_txt);
			}
			return school_name;
		}


		public TextView getRank(){
			if(null == rank){
				rank = (TextView) mRow.findViewById(R.id.main_rank_rank_txt);
			}
			return rank;
		}
		

		public ImageView getHeaderImage(){
			if(null == header_image){
				header_image = (ImageView) mRow.findViewById(R.id.main_rank_bottom_img);
			}
			return header_image;
		}
		
		public TextView getScore(){
			if(null == score){
				score = (TextView) mRow.findViewById(R.id.main_rank_score_txt);
			}
			return score;
		}
		
		public ImageView getStarsImage(){
			if(null == stars){
				stars = (ImageView) mRow.findViewById(R.id.main_rank_star_img);
			}
			return stars;
		}
		
		public TextView getCountry(){
			if(null == country){
				country = (TextView) mRow.findViewById(R.id.main_rank_country_txt);
			}
			return country;
		}

	}
	
	/**
	 * Binds RowData to cells in the fragment_ranking_screen_cell layout, using the fragment's
	 * mInflater, rankHeader and root view.
	 */
	private class MainRankAdapter extends ArrayAdapter<RowData> {

        public MainRankAdapter(Context context, int resource,
                int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);

        }

        @Override
        public View getView(int position, View convertView,
                    ViewGroup parent) {
        	
	        	RowData rowData = getItem(position);
	   
	        	ViewHolder holder = null;
	        	View row = null;
	
	        	// A fresh row is inflated only when there is no recycled view; otherwise the
	        	// recycled row and its tagged holder are reused.
	        	if(convertView == null){
	        		row = mInflater.inflate(R.layout.fragment_ranking_screen_cell,null);
	        		holder = new ViewHolder(row);
	        		row.setTag(holder);
	        	} else {
	        		row = convertView;
	        		holder = (ViewHolder) row.getTag();
	        	}
	        	
	        	// The name is translated by the key "core_" plus the institution id, falling back
	        	// to the stored school name.
	        	holder.getSchoolName().setText(Utilities.getTranslatedString("core_" + rowData.RankListObj.core_id, rowData.RankListObj.school_name, v));
	        	holder.getRank().setText(rowData.RankListObj.display_rank);
	        	// Every cell shows the same header image of the current ranking.
	        	holder.getHeaderImage().setImageResource(getResources().getIdentifier(rankHeader.header_image, "drawable", v.getContext().getPackageName()));
	        	holder.getScore().setText(rowData.RankListObj.display_score);

	        	ImageView stars = holder.getStarsImage();
	        	// For example, a stars value of 5 looks up drawable "star_5". If no such drawable
	        	// exists, getIdentifier gives 0 and the star image is hidden rather than left
	        	// showing a recycled row's stars.
	        	String starName = "star_" + rowData.RankListObj.stars;
	        	int starimgName = getResources().getIdentifier(starName, "drawable", v.getContext().getPackageName());
	        	if (starimgName > 0) {
	        		stars.setVisibility(View.VISIBLE);
					stars.setImageResource(starimgName);
				} else {
					stars.setVisibility(View.GONE);
				}
	
	        	
	        	TextView country = holder.getCountry();
	        	// A null country code gives empty text, which also clears any country left over
	        	// from a recycled row.
	        	if (rowData.RankListObj.country_code != null) {
	        		country.setText(Utilities.getTranslatedString(rowData.RankListObj.country_code, rowData.RankListObj.country, v));
	        	} else {
	        		country.setText("");
	        	}
	
	        	return row;
        }

    }


}
