/*
 * Shows a full-screen, portrait-only about page with two text links. Each link click logs its own
 * screen name to the application's analytics tracker and then opens a web page through an
 * ACTION_VIEW intent. The page itself logs an "About Us" screen view once per onCreate, after both
 * listeners are attached.
 */
package com.qs.qsrankings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutUsActivity extends Activity {
	
	TextView first_para4,first_para7;
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why this
        // comes before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.about_us);
        
	    // These lookups work only after setContentView; both ids must exist in about_us or the
	    // listener calls below throw.
	    first_para4 = (TextView)findViewById(R.id.first_para4);
	    first_para7 = (TextView)findViewById(R.id.first_para7);
	    
	    
	    first_para4.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){

                
            	//Get tracker.
            	QSRankings bottomsUp = ((QSRankings) getApplication());
            	Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
            	
            	// The name stays on the shared tracker, so hits sent later go out under it until
            	// another setScreenName call.
            	t.setScreenName("IREG URL link");
            	t.send(new HitBuilders.AppViewBuilder().build());
            	
           	
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ranking-unit.example/university-rankings/ireg-approved/"));
                // Lets the system pick the handler; if no app can view the link, startActivity
                // throws ActivityNotFoundException.
                startActivity(browserIntent);
            }
		});
	    
	    first_para7.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
            	

            	//Get tracker.
            	QSRankings bottomsUp = ((QSRankings) getApplication());
            	Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
            	
            	t.setScreenName("QSIU URL link");
            	t.send(new HitBuilders.AppViewBuilder().build());
            	
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ranking-unit.example"));
                startActivity(browserIntent);
            }
		});
	    
	    
	    
		//Get tracker.
	    QSRankings bottomsUp = ((QSRankings) getApplication());
	    Tracker t = bottomsUp.getTracker(QSRankings.TrackerName.APP_TRACKER);
    	
        // Runs after the listeners are set, so the tracker holds this About Us name until a link
        // is clicked.
        t.setScreenName("About Us");
        //Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        
	}


}
