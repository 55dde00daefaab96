/*
 * Shows a dialog of filter toggle buttons, an institution text field and a country spinner, and
 * keeps the stored search preferences in step with them. onCreateView first restores the widget
 * states from the SearchObject that PrefUtils returns (setUpButtons), then fills the spinner
 * (setUpSpinner), which needs that object already loaded. Each toggle click or spinner selection
 * is sent as a key/value pair to PrefUtils.setSearchPreference, using the same keys that
 * SearchObject.setSearchValue switches on. The search and clear buttons save the institution text
 * and then ask the hosting activity, through SearchDialogFragmentListener, to run the ranking
 * search; only the search button also dismisses the dialog.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * The fragment is the one click listener for every toggle and button, and onClick tells them apart
 * by view id.
 */
public class SearchDialogFragment extends DialogFragment implements View.OnClickListener  {	 

	/**
	 * Inflated layout of the dialog. Every findViewById lookup and every PrefUtils call goes
	 * through it, so onCreateView must set it before any other method here runs.
	 */
	View rootView;
	PrefUtils prefUtils = new PrefUtils();
	ToggleButton toggleButton_size_s,toggleButton_size_m,toggleButton_size_l,toggleButton_size_xl,
	toggleButton_research_l,toggleButton_research_m, toggleButton_research_h,toggleButton_research_vh, //research toggle buttons 
	toggleButton_age_y,toggleButton_age_n,toggleButton_age_e,toggleButton_age_m,toggleButton_age_h, //age toggle buttons
	toggleButton_focus_sp,toggleButton_focus_fo,toggleButton_focus_co,toggleButton_focus_fc, // focus  toggle buttons
	toggleButton_status_public,toggleButton_status_for_profit,toggleButton_status_not_profit,		// status  toggle buttons
	toggleButton_stars_1, toggleButton_stars_2, toggleButton_stars_3, toggleButton_stars_4,toggleButton_stars_5,toggleButton_stars_6;// stars  toggle buttons
	Button search_dialog_clear_btn, search_dialog_search_btn;
	ImageButton ImageButton_search_dialog_close;
	EditText editText_institution_name;
	/**
	 * Snapshot loaded once in setUpButtons. It is read only to set the first widget states and the
	 * spinner position; clicks write to preferences, not to this object.
	 */
	SearchObject searchObj;
	FactFileAdapter factFileAdpt;
	Spinner spinner_country;
	Tracker mTracker;

	/**
	 * Kept as a field so the selection listener can map a spinner position back to its
	 * CountryObject.
	 */
	private CountrySpinnerAdapter spinAdapterOne;

    /**
     * Creates the fragment with no arguments bundle, because all initial state comes from
     * preferences in onCreateView.
     */
    static SearchDialogFragment newInstance() {
    	SearchDialogFragment f = new SearchDialogFragment();
    	return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the no-title style and the
        // Holo light dialog theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        
    }
    
    @Override
    public void onStart()
    {
       super.onStart();
       

       // getDialog returns null when the fragment is not shown as a dialog, and then there is no
       // window to resize.
       if (getDialog() == null)
             return;
       
       // The width comes from the full size of the default display, in pixels, not from the parent
       // view.
       Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
       Point size = new Point();
       display.getSize(size);
       int width = size.x;
       int height = size.y;

       ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
       // Scaled before the division, so a 1080 px width gives 1080 * 95 / 100 = 1026 px.
       params.width = width*95/100;
       // The changed attributes are written back so the window takes the new width; the height
       // keeps whatever value the attributes already held.
       getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
            // attachToRoot is false because the dialog adds the returned view itself.
            rootView = inflater.inflate(R.layout.search_dialog_fragment, container, false);
            // setUpButtons must run before setUpSpinner because it assigns searchObj, whose
            // countryPosition the spinner reads.
            setUpButtons();
            setUpSpinner();
            return rootView;
    }    
    
	protected void setUpSpinner() {
		factFileAdpt = new FactFileAdapter(rootView.getContext());
		// The country entries shown in the spinner come from FactFileAdapter, using the inflated
		// view.
		List<CountryObject> countryList = factFileAdpt.getCountryList(rootView);
		spinner_country = (Spinner)rootView.findViewById(R.id.spinner_country);
		
        spinAdapterOne = new CountrySpinnerAdapter(this.getActivity().getBaseContext(), R.layout.spinner_row, countryList);
		spinner_country.setAdapter(spinAdapterOne);
		// Restores the saved selection; position 0 is the default that clearSearch returns the
		// spinner to.
		spinner_country.setSelection(searchObj.countryPosition);
		spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores both the country code, under Country, and the list position, under
				// CountryPosition, which setUpSpinner later restores from
				// searchObj.countryPosition.
				CountryObject spinnerItem = spinAdapterOne.getItem(position);
				manageToggle(toggleButton_size_s, "Country", spinnerItem.code);
				// The position is sent as text, and SearchObject turns it back into an int with
				// Integer.parseInt.
				manageToggle(toggleButton_age_e, "CountryPosition", String.valueOf(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
			    
		});
	}

	

	/**
     * Set up the UI from the search object stored in preferences
     */
    
    protected void setUpButtons() {
    	// Each group below checks its stored set for the exact code that the matching onClick case
    	// sends. For example, the S button starts checked only if the Size set holds "S".
    	searchObj = prefUtils.returnSearchObject(rootView);
    	 //institution text box 
    	editText_institution_name = (EditText)rootView.findViewById(R.id.editText_institution_name);    	
    	if(!searchObj.institution.isEmpty()){
    		editText_institution_name.setText(searchObj.institution);
    	}
    	
    	//size group
    	//set S value
    	toggleButton_size_s = (ToggleButton)rootView.findViewById(R.id.toggleButton_size_s);
    	// These are set lookups that compare whole elements, so a stored "XL" does not check the S
    	// or L buttons.
    	if(searchObj.size.contains("S")){
    	    toggleButton_size_s.setChecked(true);
    	}
    	//set L value
    	toggleButton_size_l = (ToggleButton)rootView.findViewById(R.id.toggleButton_size_l);
    	if(searchObj.size.contains("L")){
    	    toggleButton_size_l.setChecked(true);
    	}
    	//set M value
    	toggleButton_size_m = (ToggleButton)rootView.findViewById(R.id.toggleButton_size_m);
    	if(searchObj.size.contains("M")){
    	    toggleButton_size_m.setChecked(true);
    	}    
    	//set XL value
    	toggleButton_size_xl = (ToggleButton)rootView.findViewById(R.id.toggleButton_size_xl);
    	if(searchObj.size.contains("XL")){
    	    toggleButton_size_xl.setChecked(true);
    	}
    	
    	//research group
    	//set L to true
    	toggleButton_research_l = (ToggleButton)rootView.findViewById(R.id.toggleButton_research_l);
    	// Research codes LO, MD, HI and VH match the values sent by the research cases in onClick.
    	if(searchObj.research.contains("LO")){
    		toggleButton_research_l.setChecked(true);
    	}
    	//set M to true
    	toggleButton_research_m = (ToggleButton)rootView.findViewById(R.id.toggleButton_research_m);
    	if(searchObj.research.contains("MD")){
    		toggleButton_research_m.setChecked(true);
    	}
    	//set H to true
    	toggleButton_research_h = (ToggleButton)rootView.findViewById(R.id.toggleButton_research_h);
    	if(searchObj.research.contains("HI")){
    		toggleButton_research_h.setChecked(true);
    	}
    	//set VH to true
    	toggleButton_research_vh = (ToggleButton)rootView.findViewById(R.id.toggleButton_research_vh);
    	if(searchObj.research.contains("VH")){
    		toggleButton_research_vh.setChecked(true);
    	}
    	
    	//age group
    	//set N to true
    	toggleButton_age_n = (ToggleButton)rootView.findViewById(R.id.toggleButton_age_n);
    	// Age values are whole words, matching the age cases in onClick.
    	if(searchObj.age.contains("New")){
    		toggleButton_age_n.setChecked(true);
    	}
    	//set Y to true
    	toggleButton_age_y = (ToggleButton)rootView.findViewById(R.id.toggleButton_age_y);
    	if(searchObj.age.contains("Young")){
    		toggleButton_age_y.setChecked(true);
    	}
    	//set E to true
    	toggleButton_age_e = (ToggleButton)rootView.findViewById(R.id.toggleButton_age_e);
    	if(searchObj.age.contains("Established")){
    		toggleButton_age_e.setChecked(true);
    	}
    	//set M to true
    	toggleButton_age_m = (ToggleButton)rootView.findViewById(R.id.toggleButton_age_m);
    	if(searchObj.age.contains("Mature")){
    		toggleButton_age_m.setChecked(true);
    	}
    	//set H to true
    	toggleButton_age_h = (ToggleButton)rootView.findViewById(R.id.toggleButton_age_h);
    	if(searchObj.age.contains("Historic")){
    		toggleButton_age_h.setChecked(true);
    	}
    	
    	//focus group
    	//set SP to true
    	toggleButton_focus_sp = (ToggleButton)rootView.findViewById(R.id.toggleButton_focus_sp);
    	if(searchObj.focus.contains("SP")){
    		toggleButton_focus_sp.setChecked(true);
    	}
    	//set FO to true
    	toggleButton_focus_fo = (ToggleButton)rootView.findViewById(R.id.toggleButton_focus_fo);
    	if(searchObj.focus.contains("FO")){
    		toggleButton_focus_fo.setChecked(true);
    	}
    	//set CO to true
    	toggleButton_focus_co = (ToggleButton)rootView.findViewById(R.id.toggleButton_focus_co);
    	if(searchObj.focus.contains("CO")){
    		toggleButton_focus_co.setChecked(true);
    	}
    	//set FC to true
    	toggleButton_focus_fc = (ToggleButton)rootView.findViewById(R.id.toggleButton_focus_fc);
    	if(searchObj.focus.contains("FC")){
    		toggleButton_focus_fc.setChecked(true);
    	}
    	
    	//status group
    	//set A to true  
    	toggleButton_status_public = (ToggleButton)rootView.findViewById(R.id.toggleButton_status_public);
    	// Status codes A, C and B belong to the public, for-profit and not-for-profit buttons in
    	// that order, matching onClick.
    	if(searchObj.status.contains("A")){
    		toggleButton_status_public.setChecked(true);
    	}
    	//set C to true
    	toggleButton_status_for_profit = (ToggleButton)rootView.findViewById(R.id.toggleButton_status_for_profit);
    	if(searchObj.status.contains("C")){
    		toggleButton_status_for_profit.setChecked(true);
    	}
    	//set B to true
    	toggleButton_status_not_profit = (ToggleButton)rootView.findViewById(R.id.toggleButton_status_not_profit);
    	if(searchObj.status.contains("B")){
    		toggleButton_status_not_profit.setChecked(true);
    	}    	
    	
    	//stars group
    	//set 1 to true
    	toggleButton_stars_1 = (ToggleButton)rootView.findViewById(R.id.toggleButton_stars_1);
    	// Changes made through SearchObject.setSearchValue leave at most one value in stars, so at
    	// most one star button is checked after these checks.
    	if(searchObj.stars.contains("1")){
    	    toggleButton_stars_1.setChecked(true);
    	}
    	//set 2 to true
    	toggleButton_stars_2 = (ToggleButton)rootView.findViewById(R.id.toggleButton_stars_2);
    	if(searchObj.stars.contains("2")){
    	    toggleButton_stars_2.setChecked(true);
    	}
    	//set 3 to true
    	toggleButton_stars_3 = (ToggleButton)rootView.findViewById(R.id.toggleButton_stars_3);
    	if(searchObj.stars.contains("3")){
    	    toggleButton_stars_3.setChecked(true);
    	}
    	//set 4 to true
    	toggleButton_stars_4 = (ToggleButton)rootView.findViewById(R.id.toggleButton_stars_4);
    	if(searchObj.stars.contains("4")){
    	    toggleButton_stars_4.setChecked(true);
    	}
    	//set 5 to true
    	toggleButton_stars_5 = (ToggleButton)rootView.findViewById(R.id.toggleButton_stars_5);
    	if(searchObj.stars.contains("5")){
    	    toggleButton_stars_5.setChecked(true);
    	}
    	//set 6 to true
    	toggleButton_stars_6 = (ToggleButton)rootView.findViewById(R.id.toggleButton_stars_6);
    	if(searchObj.stars.contains("6")){
    	    toggleButton_stars_6.setChecked(true);
    	}
    	
    	//toggle buttons
		toggleButton_size_s.setOnClickListener(this);
		// Listeners are attached only after the setChecked calls above. setChecked does not fire
		// click listeners, so restoring the state writes nothing back to preferences.
		toggleButton_size_m.setOnClickListener(this);
		toggleButton_size_l.setOnClickListener(this);		
		toggleButton_size_xl.setOnClickListener(this);
		toggleButton_research_l.setOnClickListener(this);
		toggleButton_research_m.setOnClickListener(this);
		toggleButton_research_h.setOnClickListener(this);
		toggleButton_research_vh.setOnClickListener(this);
		toggleButton_age_n.setOnClickListener(this);
		toggleButton_age_y.setOnClickListener(this);
		toggleButton_age_e.setOnClickListener(this);
		toggleButton_age_m.setOnClickListener(this);
		toggleButton_age_h.setOnClickListener(this);
		toggleButton_focus_sp.setOnClickListener(this);
		toggleButton_focus_fo.setOnClickListener(this);
		toggleButton_focus_co.setOnClickListener(this);
		toggleButton_focus_fc.setOnClickListener(this);
		toggleButton_status_public.setOnClickListener(this);
		toggleButton_status_for_profit.setOnClickListener(this);
		toggleButton_status_not_profit.setOnClickListener(this);
		toggleButton_stars_1.setOnClickListener(this);
		toggleButton_stars_2.setOnClickListener(this);
		toggleButton_stars_3.setOnClickListener(this);
		toggleButton_stars_4.setOnClickListener(this);
		toggleButton_stars_5.setOnClickListener(this);
		toggleButton_stars_6.setOnClickListener(this);
    	
    	//button clear
    	search_dialog_clear_btn = (Button)rootView.findViewById(R.id.search_dialog_clear_btn);
    	//button search
    	search_dialog_search_btn = (Button)rootView.findViewById(R.id.search_dialog_search_btn);
    	//button close
    	ImageButton_search_dialog_close = (ImageButton)rootView.findViewById(R.id.ImageButton_search_dialog_close);	
    	//action listeners
    	search_dialog_clear_btn.setOnClickListener(this);
    	// The clear, search and close buttons share the same onClick dispatch as the toggles.
    	search_dialog_search_btn.setOnClickListener(this);
    	ImageButton_search_dialog_close.setOnClickListener(this);  	
    }  
	
    /**
     * The hosting activity must implement this interface. doSearch and doSilentSearch cast
     * getActivity() to it, and the cast throws ClassCastException if the activity does not
     * implement it.
     */
    public interface SearchDialogFragmentListener {
    	  void doRankSearch();
    	}
	
    /**
     * Store a toggled filter, or close the dialog, clear and run query
     * or run query without clearing search fields
     */
	@Override
	public void onClick(View v) {
		// A ToggleButton has already flipped its checked state when onClick runs, so isChecked()
		// in the star cases reports the new state.
		switch(v.getId()){
			case R.id.toggleButton_size_s:
				// The keys match SearchObject.setSearchValue, whose group cases add a code that is
				// missing and remove one that is present. Two clicks on the same button therefore
				// leave the set as it was.
				manageToggle(toggleButton_size_s, "Size", "S");
				break;
			case R.id.toggleButton_size_m:
				manageToggle(toggleButton_size_m, "Size", "M");
				break;
			case R.id.toggleButton_size_l:
				manageToggle(toggleButton_size_l, "Size", "L");			
				break;
			case R.id.toggleButton_size_xl:
				manageToggle(toggleButton_size_xl, "Size", "XL");
				break;
			case R.id.toggleButton_research_l:
				manageToggle(toggleButton_research_l, "Research", "LO");
				break;
			case R.id.toggleButton_research_m:
				manageToggle(toggleButton_research_m, "Research", "MD");
				break;
			case R.id.toggleButton_research_h:
				manageToggle(toggleButton_research_h, "Research", "HI");
				break;
			case R.id.toggleButton_research_vh:
				manageToggle(toggleButton_research_vh, "Research", "VH");
				break;
			case R.id.toggleButton_age_n:
				manageToggle(toggleButton_age_n, "Age", "New");
				break;
			case R.id.toggleButton_age_y:
				manageToggle(toggleButton_age_y, "Age", "Young");
				break;
			case R.id.toggleButton_age_e:
				manageToggle(toggleButton_age_e, "Age", "Established");
				break;
			case R.id.toggleButton_age_m:
				manageToggle(toggleButton_age_m, "Age", "Mature");
				break;
			case R.id.toggleButton_age_h:
				manageToggle(toggleButton_age_h, "Age", "Historic");
				break;
			case R.id.toggleButton_focus_sp:
				manageToggle(toggleButton_focus_sp, "Focus", "SP");
				break;
			case R.id.toggleButton_focus_fo:
				manageToggle(toggleButton_focus_fo, "Focus", "FO");
				break;
			case R.id.toggleButton_focus_co:
				manageToggle(toggleButton_focus_co, "Focus", "CO");
				break;
			case R.id.toggleButton_focus_fc:
				manageToggle(toggleButton_focus_fc, "Focus", "FC");
				break;
			case R.id.toggleButton_status_public:
				manageToggle(toggleButton_status_public, "Status", "A");
				break;
			case R.id.toggleButton_status_for_profit:
				manageToggle(toggleButton_status_for_profit, "Status", "C");
				break;
			case R.id.toggleButton_status_not_profit:
				manageToggle(toggleButton_status_not_profit, "Status", "B");
				break;
			case R.id.toggleButton_stars_1:
				// Checking one star rating unchecks the other five, which mirrors the Stars case
				// in SearchObject that clears the set before adding. Unchecking a star sends the
				// same value again, and that removes it.
				if(toggleButton_stars_1.isChecked()){
					toggleButton_stars_2.setChecked(false);
					toggleButton_stars_3.setChecked(false);
					toggleButton_stars_4.setChecked(false);
					toggleButton_stars_5.setChecked(false);
					toggleButton_stars_6.setChecked(false);
				}
				manageToggle(toggleButton_stars_1, "Stars", "1"); 
					break;
			case R.id.toggleButton_stars_2:
				if(toggleButton_stars_2.isChecked()){
					toggleButton_stars_1.setChecked(false);
					toggleButton_stars_3.setChecked(false);
					toggleButton_stars_4.setChecked(false);
					toggleButton_stars_5.setChecked(false);
					toggleButton_stars_6.setChecked(false);
				}			
				manageToggle(toggleButton_stars_2, "Stars", "2");
				break;
			case R.id.toggleButton_stars_3:
				if(toggleButton_stars_3.isChecked()){
					toggleButton_stars_1.setChecked(false);
					toggleButton_stars_2.setChecked(false);
					toggleButton_stars_4.setChecked(false);
					toggleButton_stars_5.setChecked(false);
					toggleButton_stars_6.setChecked(false);
				}
				manageToggle(toggleButton_stars_3, "Stars", "3");
				break;
			case R.id.toggleButton_stars_4:
				if(toggleButton_stars_4.isChecked()){
					toggleButton_stars_1.setChecked(false);
					toggleButton_stars_2.setChecked(false);
					toggleButton_stars_3.setChecked(false);
					toggleButton_stars_5.setChecked(false);
					toggleButton_stars_6.setChecked(false);
				}
				manageToggle(toggleButton_stars_4, "Stars", "4");
				break;
			case R.id.toggleButton_stars_5:
				if(toggleButton_stars_5.isChecked()){
					toggleButton_stars_1.setChecked(false);
					toggleButton_stars_2.setChecked(false);
					toggleButton_stars_3.setChecked(false);
					toggleButton_stars_4.setChecked(false);
					toggleButton_stars_6.setChecked(false);
				}
				manageToggle(toggleButton_stars_5, "Stars", "5");
				break;
			case R.id.toggleButton_stars_6:
				if(toggleButton_stars_6.isChecked()){
					toggleButton_stars_1.setChecked(false);
					toggleButton_stars_2.setChecked(false);
					toggleButton_stars_3.setChecked(false);
					toggleButton_stars_4.setChecked(false);
					toggleButton_stars_5.setChecked(false);
				}
				manageToggle(toggleButton_stars_6, "Stars", "6");
				break;
			case R.id.ImageButton_search_dialog_close:
				// Closes the dialog without saving the institution text or asking for a search.
				closeDialog();
				break;
			case R.id.search_dialog_clear_btn:
				// Clear keeps the dialog open and runs the ranking search again at once on the
				// emptied filters.
				clearSearch();
				doSilentSearch();
				break;
			case R.id.search_dialog_search_btn:
				// Search saves the text, runs the query and then dismisses the dialog.
				doSearch();
				break;
		}
		
	}
	
    protected void closeDialog() {
    	// Dismisses through the dialog directly, so the fragment's preferences are left exactly as
    	// the last clicks set them.
    	this.getDialog().dismiss();
	}
    
    protected void manageToggle(ToggleButton v, String key, String value) {
    	// Persists one key/value change through PrefUtils. Every toggle, the spinner and the
    	// institution text go through this single method.
    	prefUtils.setSearchPreference(rootView, key, value);
	}
    
    /*
     * clear searchObject filter values
     */
    protected void clearSearch() {
    	//set all toggle buttons to false
    	toggleButton_size_s.setChecked(false);
    	// setChecked does not fire the click listeners, so these resets change no stored state.
    	// The stored filters are wiped by clearSearchPref after the widgets are reset.
    	toggleButton_size_m.setChecked(false);
    	toggleButton_size_l.setChecked(false);
    	toggleButton_size_xl.setChecked(false);
    	toggleButton_research_l.setChecked(false);
    	toggleButton_research_m.setChecked(false);
    	toggleButton_research_h.setChecked(false);
    	toggleButton_research_vh.setChecked(false);
    	toggleButton_age_n.setChecked(false);
    	toggleButton_age_y.setChecked(false);
    	toggleButton_age_e.setChecked(false);
    	toggleButton_age_m.setChecked(false);
    	toggleButton_age_h.setChecked(false);
    	toggleButton_focus_sp.setChecked(false);
    	toggleButton_focus_fo.setChecked(false);
    	toggleButton_focus_co.setChecked(false);
    	toggleButton_focus_fc.setChecked(false);
    	toggleButton_status_public.setChecked(false);
    	toggleButton_status_for_profit.setChecked(false);
    	toggleButton_status_not_profit.setChecked(false);
    	toggleButton_stars_1.setChecked(false);
    	toggleButton_stars_2.setChecked(false);
    	toggleButton_stars_3.setChecked(false);
    	toggleButton_stars_4.setChecked(false);
    	toggleButton_stars_5.setChecked(false);
    	toggleButton_stars_6.setChecked(false);
    	
    	//clear the institution name
    	editText_institution_name.setText("");
    	//set the spinner to the NONE/default position
    	spinner_country.setSelection(0);
    	
    	//clear and update sharedPref
		prefUtils.clearSearchPref(rootView);
		
	}
	/*
     * Run the ranking search without dismissing the dialog
     */
    protected void doSilentSearch(){
    	//store the institution name before the query is run
    	String searchString = editText_institution_name.getText().toString();
    	// The text is stored under Institution even when it is empty, as it is right after
    	// clearSearch. The Institution case assigns the value outright, so any name saved earlier
    	// is replaced.
    	manageToggle(toggleButton_stars_5, "Institution", searchString);
        // Ask the parent activity to run the search
        ((SearchDialogFragmentListener)getActivity()).doRankSearch();
    }
    
	/**
	 * Differs from doSilentSearch only in dismissing the dialog after asking the activity for the
	 * search.
	 */
	protected void doSearch(){
		//store the institution name before the query is run
    	String searchString = editText_institution_name.getText().toString();
    	manageToggle(toggleButton_stars_5, "Institution", searchString);
        // Ask the parent activity to run the search
        ((SearchDialogFragmentListener)getActivity()).doRankSearch();
		// Dismiss the dialog
        this.getDialog().dismiss();
	}
}
