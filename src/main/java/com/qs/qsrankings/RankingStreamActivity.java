/*
 * Puts the ranking stream fragment into fragment_container when the activity is first created. It
 * forwards the indicator and rank searches that the dialogs call back with to whatever fragment
 * fills that container when it is a RankingScreenFragment. A call that arrives while any other
 * fragment is shown is dropped.
 */
package com.qs.qsrankings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the ranking stream and the screens opened from it in fragment_container. The filter
 * dialogs call back through their activity, which hands each call to the ranking screen shown.
 */
public class RankingStreamActivity extends AppCompatActivity implements
        IndicatorDialogFragment.IndicatorDialogFragmentListener,
        SearchDialogFragment.SearchDialogFragmentListener,
        PersonaliseDialogFragment.PersonaliseDialogFragmentListener,
        PlusSubjectsDialogFragment.PlusSubjectsDialogFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_stream);
        // Skipped on recreation because the fragment manager restores the fragments it held;
        // adding again would put a second stream fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new RankStreamMainFragment()).commit();
        }
    }

    private RankingScreenFragment rankingScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Null when the container is empty or holds another kind of screen.
        return (fragment instanceof RankingScreenFragment) ? (RankingScreenFragment) fragment : null;
    }

    @Override
    public void doIndicatorSearch(String ind, String ind_code) {
        RankingScreenFragment screen = rankingScreen();
        if (screen != null) {
            screen.doIndicatorSearch(ind, ind_code);
        }
    }

    @Override
    public void doRankSearch() {
        RankingScreenFragment screen = rankingScreen();
        if (screen != null) {
            screen.doRankSearch();
        }
    }
}
