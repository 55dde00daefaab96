package com.qs.qsrankings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.SearchView;

		public class MainActivity extends Activity {
	

		    private DrawerLayout mDrawerLayout; // The DrawerLayout
		    private int mColorBlack = Color.parseColor("#020202"); // The colour black
		    private ActionBarDrawerToggle mDrawerToggle; // The Drawer Toggle
		    private CharSequence mTitle; // The Main Title
		    private Boolean opened = null; // If there was an opened drawer in the activity
		    ScrollView linearLayout; // The drawer's ScrollView
		    SharedPreferences appPrefs;

		    

		
		
		/**
		 * Called when the activity is first created.
		 * 
		 * Copies the initial database if needed, sets up the screen and
		 * loads the main content layout and the preferences.
		 * 
		 */
		@Override
		
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			

			
			// The bundled database is copied before any view or fragment is created, so fragments
			// that read it find the file in place. The call does nothing once the file exists.
			SetUpDatabases s = new SetUpDatabases();
			s.setUpInitialDb(getBaseContext(), getPackageName());
			
			// The window flags and a blank action bar title with no up arrow are set here;
			// setContentView below only supplies the content.
			SetUpScreen.setDefaults(this);
			SetUpScreen.setActionBarTitle(this, false);
			
			/* The main content of the screen. */
			
			setContentView(R.layout.new_activity_main);
			linearLayout = (ScrollView) findViewById(R.id.drawer_view);
			mTitle = "Rankings";
			// This preferences file name must match the one in MainRankingFragment, since both
			// read and write the same filter values.
			appPrefs = getBaseContext()
					.getSharedPreferences(
							"com.example.qsrankings.qsrankings_preferences",
							Context.MODE_PRIVATE); 
			

			
		} // END

		
		/**
		 * Called whenever the activity resumes. Replaces the content
		 * with a fresh rankings fragment.
		 */
		@Override

		protected void onResume() {
			
			super.onResume();
			// Every resume, including the first, swaps in a new rankings fragment with replace().
			// That removes whatever fragments sit in the container, so pages opened from the menu
			// do not survive leaving and returning.
			Fragment fragmentFilter = new IndividualRankingFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.container, fragmentFilter).commit();
		} // END
		
		/**
		 * Our new method for the creating of the options menu. This adds the options to
		 * the action bar and initialises listeners and Variables to be manipulated
		 */
		@Override
		public boolean onCreateOptionsMenu(final Menu menu) {


			getMenuInflater().inflate(R.menu.main, menu);
			
			/* Creating local variables to hold search details */
			
			Context context = getBaseContext();
			final SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			
			mSearchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
			mSearchView.setQueryHint("Search Ranking...");
			// Clearing focus keeps the search field from taking focus when the menu is built.
			mSearchView.clearFocus();

			SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
				
				@Override
				
				public boolean onQueryTextChange(String newText) {
					
					// Empty text, as when the field is cleared, leaves the stored filters
					// untouched, but the fragment below is still rebuilt.
					if (newText.length() > 0){
						
						// Any search resets every other filter to its starting value: all six
						// sliders to 50, and each location, region and sort label back to position
						// 0. onQueryTextSubmit writes the same keys and values, and the two must
						// stay in step.
						SharedPreferences.Editor prefsEditor = appPrefs.edit();
						prefsEditor.putBoolean("process_create_rank", false);
						prefsEditor.putInt("slider_one", 50);
						prefsEditor.putInt("slider_two", 50);
						prefsEditor.putInt("slider_three", 50);
						prefsEditor.putInt("slider_four", 50);
						prefsEditor.putInt("slider_five", 50);
						prefsEditor.putInt("slider_six", 50);
						prefsEditor.putString("filter_location", "Choose location");
						prefsEditor.putInt("filter_location_position", 0);
						prefsEditor.putString("filter_region", "Choose region");
						prefsEditor.putInt("filter_region_position", 0);
						prefsEditor.putString("filter_sort", "Overall Score");
						prefsEditor.putInt("filter_sort_position", 0);
						prefsEditor.putString("filter_by_search_text", newText);
						// commit() stores the values before the new fragment below is created and
						// reads them.
						prefsEditor.commit();

					}
	
					Fragment fragmentFilter = new IndividualRankingFragment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.container, fragmentFilter).commit();
					
					// Returning true marks the change as handled.
					return true;
					
				} // END
				
				
				public boolean onQueryTextSubmit(String query) {

					
					 // Submitting writes the same reset as onQueryTextChange but does not rebuild
					 // the fragment itself.
					 SharedPreferences.Editor prefsEditor = appPrefs.edit();
						prefsEditor.putBoolean("process_create_rank", false);
						prefsEditor.putInt("slider_one", 50);
						prefsEditor.putInt("slider_two", 50);
						prefsEditor.putInt("slider_three", 50);
						prefsEditor.putInt("slider_four", 50);
						prefsEditor.putInt("slider_five", 50);
						prefsEditor.putInt("slider_six", 50);
						prefsEditor.putString("filter_location", "Choose location");
						prefsEditor.putInt("filter_location_position", 0);
						prefsEditor.putString("filter_region", "Choose region");
						prefsEditor.putInt("filter_region_position", 0);
						prefsEditor.putString("filter_sort", "Overall Score");
						prefsEditor.putInt("filter_sort_position", 0);
						 prefsEditor.putString("filter_by_search_text", query);
					    prefsEditor.commit();
	
					// Collapsing the action view closes the search field after a submit. Returning
					// true stops the SearchView from running its default search.
					menu.findItem(R.id.action_search).collapseActionView();
					
					return true;
				} // END
				
				
			};

			
			mSearchView.setOnQueryTextListener(listener);
			return true;
		} // END

		
		/**
		 * Called when an item in the action bar is selected. Shows the
		 * fragment that belongs to the selected item.
		 */
		@Override

		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			int id = item.getItemId();
			
			// The search item's SearchView handles the input itself, so the selection is consumed
			// here.
			if (id == R.id.action_search) {
				return true;
			} // END
			// replace() clears the container, including pages added by the items below, and is not
			// put on the back stack.
			if (id == R.id.menu_item_rankings) {
				Fragment fragmentFilter = new IndividualRankingFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.container, fragmentFilter).commit();
			} // END
			if (id == R.id.menu_item_what) {
				// Info pages are added on top of the current content and put on the back stack, so
				// Back removes just the page and shows the list beneath again.
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				fragment = new WhatAreRankingsFragment();
				transaction.add(R.id.container, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}

			if (id == R.id.menu_item_methodologies) {
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				fragment = new methodologyFragment();
				transaction.add(R.id.container, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}

			if (id == R.id.menu_item_approval) {
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				fragment = new IndependentFragment();
				transaction.add(R.id.container, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}

			if (id == R.id.menu_item_about) {
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				fragment = new AboutQSIUFragment();
				transaction.add(R.id.container, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
			if (id == R.id.menu_title_how) {
				FragmentManager manager = getFragmentManager();

				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment;
				fragment = new HelpPageFragment();
				transaction.add(R.id.container, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
			
			// Items handled above also fall through to the superclass.
			return super.onOptionsItemSelected(item);
		} // END

		/**
		 * Set the title of the action bar using the set method.
		 */
		@Override
		public void setTitle(CharSequence title) {
			// The title is kept in mTitle and shown in the action bar, so the activity must have
			// one.
			mTitle = title;
			getActionBar().setTitle(mTitle);
		} // END

		/**
		 * Called after onCreate has completed.
		 */
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
		} // END

	}
