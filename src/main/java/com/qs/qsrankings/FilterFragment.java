/*
 * Builds the filter panel's region, location, faculty and sort spinners from string array
 * resources and keeps the choices in shared preferences. onCreateView loads the stored text and
 * position of region, location and sort into fields, and onResume then builds the spinners and
 * restores those positions. The region, location and sort listeners act only when the chosen text
 * differs from the matching field. They then commit the new values, clear the stored search text
 * and replace ranking_frame with a new RankingDisplayFragment. A region change also resets the
 * location and reloads the location list for the new region.
 */
package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class FilterFragment extends Fragment{
	
	/**
	 * Preference store opened in onCreateView; each listener commits its changes to it.
	 */
	SharedPreferences appPrefs;
	Spinner RegionSpinner, LocationSpinner, FacultySpinner, sortSpinner;
	/**
	 * Entries each spinner currently shows; listeners turn the selected index back into its text
	 * through these.
	 */
	String [] regionArray,locationArray, facultyArray, sortArray;
	
	/**
	 * Text of the last stored choice; listeners compare the new entry with it to tell a real
	 * change from a restored one.
	 */
	String CurrentLocation,CurrentRegion,CurrentSort;
	/**
	 * Indexes restored into the spinners; each is kept in step with its text field and its stored
	 * value.
	 */
	int CurrentLocationPosition, CurrentRegionPosition, CurrentSortPosition;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.filter_fragment, container, false);
		
		// Defaults below apply when a key was never written, so on first launch region and
		// location show their placeholder text and sort shows position 0.
		appPrefs = getActivity().getSharedPreferences("com.example.qsrankings.qsrankings_preferences", getActivity().MODE_PRIVATE);
		CurrentLocation = appPrefs.getString("filter_location", "Choose location");
		CurrentLocationPosition = appPrefs.getInt("filter_location_position", 0);
		
		CurrentRegion = appPrefs.getString("filter_region", "Choose region");
		CurrentRegionPosition = appPrefs.getInt("filter_region_position", 0);
		
		CurrentSort = appPrefs.getString("filter_sort", "Overall Score");
		CurrentSortPosition = appPrefs.getInt("filter_sort_position", 0);
		
		return v;
	}
		
	@Override
    public void onResume() {
		
		super.onResume();
			
			// Spinners are rebuilt on every resume, after the view exists, because each setup
			// method finds its widget through getView().
			setupRegionSpinner();
			setupLocationSpinner();
			setupFacultySpinner();
			setupSortBySpinner();
    }
	
	public void setupRegionSpinner(){
		RegionSpinner = (Spinner) getView().findViewById(R.id.spn_filter_by_region);

		regionArray = getResources().getStringArray(R.array.region_array);
		
		// Any earlier adapter is dropped and a new one is built from the resource array, so the
		// list is rebuilt on each resume.
		RegionSpinner.setAdapter(null);
		ArrayAdapter<String> adapterRegion = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.simple_spinner_dropdown_item, regionArray);
		
		RegionSpinner.setAdapter(adapterRegion);
		
		// Passing false means the selection is restored without animation. Spinner still reports a
		// selection after layout, so the listener runs once with the restored value; the equality
		// check below keeps that from resetting the stored filters or rebuilding the display.
		RegionSpinner.setSelection(CurrentRegionPosition, false);
		
		RegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
					final int regionIndex = parent.getSelectedItemPosition();
					// Preferences, the location list and the display change only on a real region
					// change, not when the restored region is reported again on resume.
					if(!CurrentRegion.equals(regionArray[regionIndex].toString())){
						SharedPreferences.Editor prefsEditor = appPrefs.edit();
						prefsEditor.putString("filter_region",regionArray[regionIndex].toString());
						prefsEditor.putInt("filter_region_position",regionIndex);
						
						// Location text and position go back to their defaults, because the old
						// location belongs to another region's list.
						prefsEditor.putString("filter_location","Choose location");
						prefsEditor.putInt("filter_location_position",0);
						prefsEditor.putString("filter_by_search_text","");
						// commit writes synchronously, so the new values are already stored when
						// the display fragment below is created.
						prefsEditor.commit();
						
						// The field is updated after the commit, so the next selection is compared
						// against the new region.
						CurrentRegion = regionArray[regionIndex].toString();
						CurrentRegionPosition = regionIndex;
						// The new region's list starts at its first entry, as the stored
						// position above does, so setUpLocationArray never selects the old index.
						CurrentLocationPosition = 0;
						// Example: picking Asia sets CurrentRegion to Asia, so this call loads
						// location_asia into the location spinner and selects index 0.
						setUpLocationArray();
						
						// Refreshes the main display whenever a new region is selected.
						Fragment fragmentFilter = new RankingDisplayFragment();
						FragmentManager fragmentManager = getFragmentManager();
						// replace removes whatever display is in ranking_frame instead of adding
						// another on top; nothing is put on the back stack.
						fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();
						
					}			
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
				
			}
		});
	}
	
	public void setupLocationSpinner(){
			
		// Runs before the listener is attached because this call is what assigns LocationSpinner.
		setUpLocationArray();
		
		LocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
					final int locationIndex = parent.getSelectedItemPosition();
					// Only a changed location is stored and rebuilds the display; the restored
					// entry reported again on resume changes nothing.
					if(!CurrentLocation.equals(locationArray[locationIndex].toString())){
						SharedPreferences.Editor prefsEditor = appPrefs.edit();
						// Only the location and the search text change; the stored region and sort
						// are kept.
						prefsEditor.putString("filter_location",locationArray[locationIndex].toString());
						prefsEditor.putInt("filter_location_position",locationIndex);
						prefsEditor.putString("filter_by_search_text","");
						prefsEditor.commit();
						
						CurrentLocation = locationArray[locationIndex].toString();
						CurrentLocationPosition = locationIndex;
						
						Fragment fragmentFilter = new RankingDisplayFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();
					}			
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
				
			}
		});
	}
	
	public void  setUpLocationArray(){
		LocationSpinner = (Spinner) getView().findViewById(R.id.spn_filter_by_location);
		// Matching is exact and case-sensitive on the region text; any other value, including the
		// default Choose region, falls through to the general location_array.
		if(CurrentRegion.equals("Europe")){
			locationArray = getResources().getStringArray(R.array.location_europe);
		}
		else if(CurrentRegion.equals("Africa")){
			locationArray = getResources().getStringArray(R.array.location_africa);
		}
		else if(CurrentRegion.equals("Asia")){
			locationArray = getResources().getStringArray(R.array.location_asia);
		}
		else if(CurrentRegion.equals("Middle East")){
			locationArray = getResources().getStringArray(R.array.location_middle_east);
		}
		else if(CurrentRegion.equals("North America")){
			locationArray = getResources().getStringArray(R.array.location_north_america);
		}
		else if(CurrentRegion.equals("Oceania")){
			locationArray = getResources().getStringArray(R.array.location_oceania);
		}
		else if(CurrentRegion.equals("South America")){
			locationArray = getResources().getStringArray(R.array.location_south_america);
		}
		else{
			locationArray = getResources().getStringArray(R.array.location_array);
		}
		
		LocationSpinner.setAdapter(null);
		ArrayAdapter<String> adapterLocation = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.simple_spinner_dropdown_item, locationArray);
		
		LocationSpinner.setAdapter(adapterLocation);
		
		// CurrentLocationPosition must be an index into the list just loaded; the region listener
		// sets it to 0 before calling here.
		LocationSpinner.setSelection(CurrentLocationPosition, false);
	}
		
	public void setupFacultySpinner(){
		
		FacultySpinner = (Spinner) getView().findViewById(R.id.spn_filter_by_faculty);
		
		facultyArray = getResources().getStringArray(R.array.faculty_array);
		
		FacultySpinner.setAdapter(null);
		ArrayAdapter<String> adapterFaculty = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.simple_spinner_dropdown_item, facultyArray);
		
		FacultySpinner.setAdapter(adapterFaculty);
	}
	
	public void setupSortBySpinner(){
		sortSpinner = (Spinner) getView().findViewById(R.id.spn_sort_by);
		
		sortArray = getResources().getStringArray(R.array.sortby_array);
		
		sortSpinner.setAdapter(null);
		ArrayAdapter<String> adapterSort = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.simple_spinner_dropdown_item, sortArray);
		
		sortSpinner.setAdapter(adapterSort);
		
		// Restored without animation, as with region; the equality check in the listener absorbs
		// the callback that follows.
		sortSpinner.setSelection(CurrentSortPosition, false);
		
		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
					final int sortIndex = parent.getSelectedItemPosition();
					// only store and update the rank if the sort selection has changed
					if(!CurrentSort.equals(sortArray[sortIndex].toString())){
						SharedPreferences.Editor prefsEditor = appPrefs.edit();
						prefsEditor.putString("filter_sort",sortArray[sortIndex].toString());
						prefsEditor.putInt("filter_sort_position",sortIndex);
						prefsEditor.putBoolean("process_create_rank",false); // resets any stored created rank.
						// Search text is cleared as on region and location changes, while the
						// stored region and location stay as they are.
						prefsEditor.putString("filter_by_search_text","");
						prefsEditor.commit();
						
						CurrentSort = sortArray[sortIndex].toString();
						CurrentSortPosition = sortIndex;
						
						Fragment fragmentFilter = new RankingDisplayFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();
					}
				}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
				
			}
		});
	}
}
