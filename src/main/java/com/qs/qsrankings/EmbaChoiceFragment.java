/*
 * Shows five region image buttons; tapping one opens EmbaRankingFragment for ranking id 12 and
 * that region. The new fragment replaces the content of fragment_container, and the change is
 * added to the back stack. The region passed on is the tapped button's tag, not its id.
 */
package com.qs.qsrankings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class EmbaChoiceFragment extends Fragment implements View.OnClickListener{

    View v;

    Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_emba_choice, container,false);

        setUpButtons();
        return v;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Buttons are found by resource name: a name with no matching id gives 0, findViewById then
     * returns null, and setOnClickListener throws.
     */
    protected void setUpButtons(){

        List<String> buttonsList = new ArrayList<>();
        buttonsList.add("imageButton_na");
        buttonsList.add("imageButton_eu");
        buttonsList.add("imageButton_ap");
        buttonsList.add("imageButton_la");
        buttonsList.add("imageButton_joint");

        // Look up each button by its resource name and attach the click listener
        for(int i=0; i<buttonsList.size(); i++){
            String buttonId_loop = buttonsList.get(i);
            ImageButton ib = (ImageButton) v.findViewById(
                    getResources().getIdentifier(buttonId_loop, "id", v.getContext().getPackageName()));
            ib.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        // Every button needs a tag, since it becomes the region string.
        goToRanking(v.getTag().toString());

    }

    public void goToRanking(String region){
        Fragment fragment = new EmbaRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rankID", 12);
        bundle.putString("region", region);
        fragment.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The tag lets the ranking fragment be found later by name, and the back-stack entry makes
        // Back return to this chooser.
        ft.replace(R.id.fragment_container, fragment,"RankingScreenTag");
        ft.addToBackStack(null);
        ft.commit();
    }
}
