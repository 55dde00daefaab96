/*
 * Static helpers that set up an activity's window, action bar and navigation drawer. setDrawer
 * looks the drawer views up by id and keeps them, with the new toggle, in static fields shared by
 * every caller, so each call replaces the previous references; it must run after the activity's
 * content view holding those ids is set.
 */
package com.qs.qsrankings;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

public class SetUpScreen {
	
	static ScrollView linearLayout;
    private static DrawerLayout mDrawerLayout; 
    private static int mColorBlack = Color.parseColor("#020202");

    private static ActionBarDrawerToggle mDrawerToggle; 
    private static Boolean opened = null;
  
	
	/**
	 * Passes FLAG_FULLSCREEN as both value and mask, so only that flag changes and the status bar
	 * is hidden for this window.
	 */
	public static void setDefaults(final Activity act){
		act.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void setActionBarTitle(final Activity act, boolean hasBack){
		act.getActionBar().setTitle("");
		act.getActionBar().setDisplayHomeAsUpEnabled(hasBack);
		
	}
	
	public static void setDrawer(final Activity act){
		
		linearLayout = (ScrollView) act.findViewById(R.id.drawer_view);
		
		 mDrawerLayout = (DrawerLayout) act.findViewById(R.id.drawer_layout);
	     mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
	     mDrawerLayout.setBackgroundColor(mColorBlack);
	     
	     act.getActionBar().setDisplayHomeAsUpEnabled(true);
	     act.getActionBar().setHomeButtonEnabled(true);

	     mDrawerToggle = new ActionBarDrawerToggle(
	    		 
	    		 act,                
	                mDrawerLayout,         
	                R.drawable.ic_drawer,  
	                R.string.drawer_open,  
	                R.string.drawer_close  
	                ) {

	            /** Called when a drawer has settled in a completely closed state. */
	            public void onDrawerClosed(View view) {
	            	act.invalidateOptionsMenu();  
	            	// Only a false value is moved to true on close; a null value is left null.
	            	if (opened !=null){
	            		if (opened == false){
	            			opened = true;
	            			
	            		}
	            	}

	            }

	            /** Called when a drawer has settled in a completely open state. */
	            public void onDrawerOpened(View drawerView) {
	            	act.invalidateOptionsMenu();
	            }

	        };

	        // Registering the toggle as listener is what makes the drawer's open and close events
	        // reach the two callbacks above.
	        mDrawerLayout.setDrawerListener(mDrawerToggle);
		
	}
	
	
	

}
