/*
 * Shows a screen of subject buttons and opens the ranking screen for the one tapped. onCreateView
 * inflates the layout, then wires each listed button to this fragment as its click listener.
 * onClick reads the tapped button's tag as the subject code. goToRanking then swaps in a
 * RankingScreenFragment that carries that code and records the step on the back stack, so Back
 * returns here.
 */
package com.qs.qsrankings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectionFragment extends Fragment implements View.OnClickListener{

    /**
     * Root view set in onCreateView. setUpButtons looks buttons up in it, so it must run after
     * inflation. onClick's parameter of the same name hides this field.
     */
    View v;
    Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_subject_selection, container, false);

        setUpButtons();

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every name must be a button id in fragment_subject_selection. An unknown name resolves to id
     * 0, the lookup returns no view, and the setOnClickListener call then fails.
     */
    protected void setUpButtons() {

        // Each name is "button_" plus a subject code. On click, however, the code is read from the
        // button's tag, not from this name.
        List<String> buttonNames = new ArrayList<String>();
        buttonNames.add("button_ARC01");
        buttonNames.add("button_ARC02");
        buttonNames.add("button_ART01");
        buttonNames.add("button_CLA01");
        buttonNames.add("button_ENG07");
        buttonNames.add("button_HIS01");
        buttonNames.add("button_LIB01");
        buttonNames.add("button_LIN01");
        buttonNames.add("button_MOD01");
        buttonNames.add("button_PER01");
        buttonNames.add("button_PHI01");
        buttonNames.add("button_THE01");
        buttonNames.add("button_COM02");
        buttonNames.add("button_ENG01");
        buttonNames.add("button_ENG02");
        buttonNames.add("button_ENG03");
        buttonNames.add("button_ENG05");
        buttonNames.add("button_ENG06");
        buttonNames.add("button_AGR01");
        buttonNames.add("button_ANA01");
        buttonNames.add("button_BIO01");
        buttonNames.add("button_DEN01");
        buttonNames.add("button_MED01");
        buttonNames.add("button_NUR01");
        buttonNames.add("button_PHA01");
        buttonNames.add("button_PSY01");
        buttonNames.add("button_VET01");
        buttonNames.add("button_CHE01");
        buttonNames.add("button_EAR01");
        buttonNames.add("button_ENV01");
        buttonNames.add("button_GEO01");
        buttonNames.add("button_MET01");
        buttonNames.add("button_MAT01");
        buttonNames.add("button_PHY01");
        buttonNames.add("button_ACC01");
        buttonNames.add("button_ANT01");
        buttonNames.add("button_BUS01");
        buttonNames.add("button_COM01");
        buttonNames.add("button_DEV01");
        buttonNames.add("button_ECO01");
        buttonNames.add("button_EDU01");
        buttonNames.add("button_HOS01");
        buttonNames.add("button_LAW01");
        buttonNames.add("button_POL01");
        buttonNames.add("button_SOC01");
        buttonNames.add("button_SOC03");
        buttonNames.add("button_SPO01");
        buttonNames.add("button_STA01");

        for (int i = 0; i < buttonNames.size(); i++){

            String buttonName = buttonNames.get(i);

            // Ids are resolved by name at runtime, so this list and the layout have to be kept in
            // step by hand.
            Button buttonHolder = (Button) v.findViewById(getResources().getIdentifier(buttonName, "id", v.getContext().getPackageName()));
            buttonHolder.setOnClickListener(this);

        }

    }

    @Override
    public void onClick(View v) {

        // Every wired button needs a tag, and its text is passed on unchanged as the faculty
        // argument.
        String disCode = v.getTag().toString();

        goToRanking(disCode);

    }

    /**
     * Every subject is sent with rankID fixed at 2, and only the faculty value differs.
     */
    public void goToRanking(String disciplineTag) {

        Fragment rankingFrag = new RankingScreenFragment();
        Bundle data = new Bundle();
        data.putInt("rankID", 2);
        data.putString("faculty", disciplineTag);

        rankingFrag.setArguments(data);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replaces whatever is in fragment_container and tags it RankingScreenTag.
        // addToBackStack(null) lets Back restore this selection screen.
        fragmentTransaction.replace(R.id.fragment_container, rankingFrag, "RankingScreenTag");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

}
