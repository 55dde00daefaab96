/*
 * Checks the stream screen end to end. Headers are fetched from a stub server into a fresh copy of
 * the database, three are marked downloaded, and the activity is started through its intent
 * action. The test checks the first cell's description and image, then taps each of the three
 * cells. Each tap must show a different fragment, and back must return to the stream.
 */
package com.qs.qsrankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubApiServer;

/** Job 8: the stream of downloaded rankings, reached by the action the download screens start. */
@RunWith(RobolectricTestRunner.class)
public class RankingStreamActivityTest {

    @Test
    public void streamShowsDownloadedRankingsAndATapOpensEachKindOfRanking() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utilities.copyDatabase(context);
        StubApiServer server = DownloadTestSupport.startServer();
        try {
            new RankingHeaders().getRankingHeaders(context);
        } finally {
            // Stopped in finally, so a failed fetch does not leave the server running for later
            // tests.
            DownloadTestSupport.stopServer(server);
        }
        // Only these three header ids are flagged as downloaded, which is why the stream shows
        // exactly three cells.
        for (int id : new int[]{1, 2, 12}) RankingHeaderData.updateDownload(context, 1, id);

        Intent intent = new Intent("RankingStreamActivity");
        // The manifest must resolve this action string to the stream activity.
        assertEquals(RankingStreamActivity.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        RankingStreamActivity activity = Robolectric.buildActivity(RankingStreamActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.header_stream_grid);
        assertEquals(3, grid.getChildCount());
        assertEquals("The world's top universities, ranked on six indicators.",
                ((TextView) grid.getChildAt(0).findViewById(R.id.ranking_stream_cell_description)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.ranking_stream_header_image)).getDrawable());

        // Indexed by stream position, in the same order as the cells.
        Class<?>[] opens = {RankingScreenFragment.class, SubjectSelectionFragment.class, EmbaChoiceFragment.class};
        for (int position = 0; position < 3; position++) {
            grid = activity.findViewById(R.id.header_stream_grid);
            grid.performItemClick(grid.getChildAt(position), position, position);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(opens[position].isInstance(shown));
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RankStreamMainFragment);
        }
    }
}
