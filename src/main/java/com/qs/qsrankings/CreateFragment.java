/*
 * Lets the user weight six ranking indicators on seek bars, restoring each weight from shared
 * preferences (default 50) and showing it as a percent label. During a drag, a label and its
 * weight field move only on multiples of 5. On release the bar snaps to the nearest multiple of 5,
 * and setSliders saves all six weights, marks a custom ranking as requested, resets the sort and
 * search filters and swaps a new RankingDisplayFragment into R.id.ranking_frame. onCreateView must
 * run first, since it sets appPrefs and the weights that setSliders writes.
 */
package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class CreateFragment extends Fragment{
	
	/**
	 * Read from the stored process_create_rank flag, which setSliders writes as true on every
	 * release.
	 */
	boolean isCreate = false;
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	     // Create our Fragments view
	     View v = inflater.inflate(R.layout.create_fragment, container, false);
	     
	     
	     // setSliders writes through this same preferences instance, so it has to be set here
	     // before any bar is released.
	     appPrefs = this.getActivity().getSharedPreferences("com.example.qsrankings.qsrankings_preferences", Context.MODE_PRIVATE);

	     isCreate = appPrefs.getBoolean("process_create_rank", false);
	     
	     
	     // Each weight falls back to 50 when its key has never been saved, so a first visit shows
	     // all six bars at 50%.
	     sliderOne = appPrefs.getInt("slider_one", 50);
	     sliderTwo = appPrefs.getInt("slider_two", 50);
	     sliderThree = appPrefs.getInt("slider_three", 50);
	     sliderFour = appPrefs.getInt("slider_four", 50);
	     sliderFive = appPrefs.getInt("slider_five", 50);
	     sliderSix = appPrefs.getInt("slider_six", 50);
	     
	     //setup sliders
	     setUpIndicators(v);

	     return v;
	 }
	 
	 
	 SharedPreferences appPrefs;
	 
	 SeekBar indicatorOneSeek;
	 TextView indicatorOneValue;
	 SeekBar indicatorTwoSeek;
	 TextView indicatorTwoValue;
	 SeekBar indicatorThreeSeek;
	 TextView indicatorThreeValue;
	 SeekBar indicatorFourSeek;
	 TextView indicatorFourValue;
	 SeekBar indicatorFiveSeek;
	 TextView indicatorFiveValue;
	 SeekBar indicatorSixSeek;
	 TextView indicatorSixValue;
	 
	 /**
	  * These start at 0 but are replaced in onCreateView before any use; each then tracks the last
	  * multiple-of-5 position its bar reported.
	  */
	 int sliderOne = 0;
	 int sliderTwo = 0;
	 int sliderThree = 0;
	 int sliderFour = 0;
	 int sliderFive = 0;
	 int sliderSix = 0;
	 
	 
	 
	 /**
	  * Must run after the six weights are loaded, because it copies them onto the bars and labels.
	  */
	 public void setUpIndicators(View v){
		 indicatorOneSeek = (SeekBar)v.findViewById(R.id.skbar_indicator_one);
	     indicatorOneValue = (TextView)v.findViewById(R.id.txt_indicator_one_value);
	    
	     indicatorTwoSeek = (SeekBar)v.findViewById(R.id.skbar_indicator_two);
	     indicatorTwoValue = (TextView)v.findViewById(R.id.txt_indicator_two_value);
	    
	     indicatorThreeSeek = (SeekBar)v.findViewById(R.id.skbar_indicator_three);
	     indicatorThreeValue = (TextView)v.findViewById(R.id.txt_indicator_three_value);
	    
	     indicatorFourSeek = (SeekBar)v.findViewById(R.id.skbar_indicator_four);
	     indicatorFourValue = (TextView)v.findViewById(R.id.txt_indicator_four_value);
	    
	     indicatorFiveSeek = (SeekBar)v.findViewById(R.id.skbar_indicator_five);
	     indicatorFiveValue = (TextView)v.findViewById(R.id.txt_indicator_five_value);
	     
	     indicatorSixSeek = (SeekBar)v.findViewById(R.id.skbar_indicator_six);
	     indicatorSixValue = (TextView)v.findViewById(R.id.txt_indicator_six_value);
	     
	     
	     
	     // The labels are filled in directly because no listener is attached yet, so these
	     // setProgress calls never reach onProgressChanged or trigger a save.
	     indicatorOneSeek.setProgress(sliderOne);
	     indicatorOneValue.setText(sliderOne + "%");
	     
	     indicatorTwoSeek.setProgress(sliderTwo);
	     indicatorTwoValue.setText(sliderTwo + "%");
	     
	     indicatorThreeSeek.setProgress(sliderThree);
	     indicatorThreeValue.setText(sliderThree + "%");
	     
	     indicatorFourSeek.setProgress(sliderFour);
	     indicatorFourValue.setText(sliderFour + "%");
	     
	     indicatorFiveSeek.setProgress(sliderFive);
	     indicatorFiveValue.setText(sliderFive + "%");
	     
	     indicatorSixSeek.setProgress(sliderSix);
	     indicatorSixValue.setText(sliderSix + "%");
	     
	     
	     
	     
	     indicatorOneSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                                                                  
		       
			   @Override
		       public void onProgressChanged(SeekBar seekBar, int progress,
		    		   boolean fromUser) {
		    	   
		    	   // Only multiples of 5 are taken. Dragging from 50 to 53 leaves the label and
		    	   // sliderOne at 50 while the bar shows 53; reaching 55 updates both, and so does
		    	   // a release at 53, which sets the bar to 55. The other five bars follow the same
		    	   // rule.
		    	   if(progress%5 == 0){
		    		   indicatorOneValue.setText(progress + "%");
		    		   sliderOne = progress;
		    	   }
		       }
		
		       @Override
		       public void onStartTrackingTouch(SeekBar seekBar) {
		                       
		       }
		
		       @Override
		       public void onStopTrackingTouch(SeekBar seekBar) {
		    	   // Saves and reloads on every release, not on each step of a drag.
		    	   // The bar takes the nearest multiple of 5, so the label and weight follow it.
		    	   seekBar.setProgress(Math.round(seekBar.getProgress() / 5f) * 5);
		    	   // Saving after the snap captures the rounded value: a release at 53 becomes
		    	   // round(10.6)*5 = 55, setProgress(55) reports 55 through onProgressChanged,
		    	   // sliderOne becomes 55, and 55 is what gets stored.
		    	   setSliders();
		       }
	     });
	     
	     indicatorTwoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                                                                  
		       
			   @Override
		       public void onProgressChanged(SeekBar seekBar, int progress,
		                       boolean fromUser) {
		    	   
		    	   // Same multiple-of-5 rule as the first bar, applied to sliderTwo.
		    	   if(progress%5 == 0){
		    		   indicatorTwoValue.setText(progress + "%");
		    		   sliderTwo = progress;
		    	   }
		       }
		
		       @Override
		       public void onStartTrackingTouch(SeekBar seekBar) {
		                       
		       }
		
		       @Override
		       public void onStopTrackingTouch(SeekBar seekBar) {
		    	   // A release at 52 gives round(10.4)*5 = 50. If the bar already shows the
		    	   // snapped value, no change is reported and the weight field keeps what it
		    	   // holds.
		    	   seekBar.setProgress(Math.round(seekBar.getProgress() / 5f) * 5);
		    	   setSliders();
		       }
	     });
	     
	     indicatorThreeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                                                                  
		       
			   @Override
		       public void onProgressChanged(SeekBar seekBar, int progress,
		                       boolean fromUser) {
		    	   
		    	   // Same rule for sliderThree; only multiples of 5 reach the label.
		    	   if(progress%5 == 0){
		    		   indicatorThreeValue.setText(progress + "%");
		    		   sliderThree = progress;
		    	   }
		       }
		
		       @Override
		       public void onStartTrackingTouch(SeekBar seekBar) {
		                       
		       }
		
		       @Override
		       public void onStopTrackingTouch(SeekBar seekBar) {
		    	   // Each release saves all six weights, not just this one, and rebuilds the
		    	   // ranking display.
		    	   seekBar.setProgress(Math.round(seekBar.getProgress() / 5f) * 5);
		    	   setSliders();
		       }
	     });
	     
	     indicatorFourSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                                                                  
		       
			   @Override
		       public void onProgressChanged(SeekBar seekBar, int progress,
		                       boolean fromUser) {
		    	   
		    	   if(progress%5 == 0){
		    		   indicatorFourValue.setText(progress + "%");
		    		   sliderFour = progress;
		    	   }
		       }
		
		       @Override
		       public void onStartTrackingTouch(SeekBar seekBar) {
		                       
		       }
		
		       @Override
		       public void onStopTrackingTouch(SeekBar seekBar) {
		    	   seekBar.setProgress(Math.round(seekBar.getProgress() / 5f) * 5);
		    	   setSliders();
		       }
	     });
	     
	     indicatorFiveSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                                                                  
		       
			   @Override
		       public void onProgressChanged(SeekBar seekBar, int progress,
		                       boolean fromUser) {
		    	   
		    	   // Same rule for sliderFive.
		    	   if(progress%5 == 0){
		    		   indicatorFiveValue.setText(progress + "%");
		    		   sliderFive = progress;
		    	   }
		       }
		
		       @Override
		       public void onStartTrackingTouch(SeekBar seekBar) {
		                       
		       }
		
		       @Override
		       public void onStopTrackingTouch(SeekBar seekBar) {
		    	   seekBar.setProgress(Math.round(seekBar.getProgress() / 5f) * 5);
		    	   setSliders();
		       }
	     });
	     
	     indicatorSixSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                                                                  
		       
			   @Override
		       public void onProgressChanged(SeekBar seekBar, int progress,
		                       boolean fromUser) {
		    	   
		    	   if(progress%5 == 0){
		    		   indicatorSixValue.setText(progress + "%");
		    		   sliderSix = progress;
		    	   }
		       }
		
		       @Override
		       public void onStartTrackingTouch(SeekBar seekBar) {
		                       
		       }
		
		       @Override
		       public void onStopTrackingTouch(SeekBar seekBar) {
		    	   // Same rounding and save as the other five bars. The other stored weights are
		    	   // rewritten from their current fields, so they keep their values.
		    	   seekBar.setProgress(Math.round(seekBar.getProgress() / 5f) * 5);
		    	   setSliders();
		       }
	     });
	     
	     
	 }
	 
	 /**
	  * The preference writes are committed before the fragment transaction. commit() blocks until
	  * they are written, so every stored value is in place by the time the new
	  * RankingDisplayFragment is created.
	  */
	 public void setSliders(){
	
		 
		 SharedPreferences.Editor prefsEditor;
		 
		 prefsEditor = appPrefs.edit();
		 
		 prefsEditor.putBoolean("process_create_rank", true);
		 
		 prefsEditor.putInt("slider_one", sliderOne); 
		 prefsEditor.putInt("slider_two", sliderTwo); 
		 prefsEditor.putInt("slider_three", sliderThree); 
		 prefsEditor.putInt("slider_four", sliderFour);
		 prefsEditor.putInt("slider_five", sliderFive); 
		 prefsEditor.putInt("slider_six", sliderSix);
		 
		 // Any earlier sort choice and search text are overwritten on each release, with the sort
		 // set back to Overall Score at position 0.
		 prefsEditor.putString("filter_sort", "Overall Score");
	     prefsEditor.putInt("filter_sort_position", 0);
	     prefsEditor.putString("filter_by_search_text", "");
		 
		 prefsEditor.commit();
		 
		 
		 Fragment fragmentFilter = new RankingDisplayFragment();
	     
	     FragmentManager fragmentManager = getFragmentManager();
	     // A new RankingDisplayFragment is created on every release, replacing whatever the frame
	     // held.
	     fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();
		 
	}
}
