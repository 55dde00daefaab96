package com.qs.qsrankings;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        RankingStreamActivity a = Robolectric.buildActivity(RankingStreamActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.fragment_container));
        assertNotNull(a.getAssets().open("rankings"));
    }
}
