/*
 * Drives DownloadRankingsActivity under Robolectric against the stub API server and checks its
 * cards, its snackbars and what a download leaves in rankingsNew. Each test gets its own server,
 * started before and stopped after it, so server.answer overrides and the request log stay within
 * one test. Most tests start from listed(), which waits until the four rankings the server offers
 * have cards, and then pick rankings by card position; the tall screen qualifier keeps all four
 * cards laid out so getChildAt reaches each one.
 */
package com.qs.qsrankings;

import static com.qs.qsrankings.DownloadTestSupport.count;
import static com.qs.qsrankings.DownloadTestSupport.waitFor;
import static com.qs.qsrankings.InitialDownloadOneActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubApiServer;

/** Job 7: DownloadRankingsActivity, against the stub server. Tall screen, so every card is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DownloadRankingsActivityTest {

    private StubApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = DownloadTestSupport.startServer();
    }

    @After
    public void stopServer() {
        DownloadTestSupport.stopServer(server);
    }

    /** The screen once the server's four rankings are listed. */
    private DownloadRankingsActivity listed() throws Exception {
        final DownloadRankingsActivity activity = Robolectric.buildActivity(DownloadRankingsActivity.class).setup().get();
        final RecyclerView cards = activity.findViewById(R.id.rankHeaderRecycleView);
        // getChildCount counts laid-out cards, not adapter items, so it reaches four only after
        // the server's list has been shown.
        waitFor("four cards", () -> cards.getChildCount() == 4);
        return activity;
    }

    private static View card(DownloadRankingsActivity activity, int position) {
        // Child index equals adapter position only while every card is on screen and the list has
        // not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.rankHeaderRecycleView)).getChildAt(position);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The ranking parts asked for so far, as id/part. */
    private List<String> downloads() {
        List<String> downloads = new ArrayList<>();
        for (String uri : server.requests()) {
            // For example a uri containing ?id=2&queue=5&... becomes 2/5; a uri with no parameter
            // after queue does not match and would be kept whole.
            if (uri.contains("ranking-download")) downloads.add(uri.replaceAll(".*id=(\\d+)&queue=(\\d+)&.*", "$1/$2"));
        }
        return downloads;
    }

    @Test
    public void listsStoredRankingsAtOnceThenMarksNewAndUpdatedOnes() throws Exception {
        // Ranking 2's stored header is made older and those of 3 and 12 are removed, so the stored
        // list holds two rankings and the server's answer should mark 2 as updated and 3 and 12 as
        // new.
        Utilities.copyDatabase(context);
        new RankingHeaders().getRankingHeaders(context);
        SQLiteDatabase db = DownloadTestSupport.database(context);
        db.execSQL("update RankingHeaders set last_modified = '2018-01-01 00:00:00' where id = 2");
        db.execSQL("delete from RankingHeaders where id in (3, 12)");
        db.close();

        ActivityController<DownloadRankingsActivity> controller = Robolectric.buildActivity(DownloadRankingsActivity.class).create();
        RecyclerView cards = controller.get().findViewById(R.id.rankHeaderRecycleView);
        // Only create() has run, so the two cards come from the stored headers alone, before any
        // server reply.
        assertEquals(2, cards.getAdapter().getItemCount());

        DownloadRankingsActivity activity = controller.start().resume().visible().get();
        waitFor("four cards", () -> cards.getChildCount() == 4);
        // Card 0 is the unchanged ranking, so its badge stays hidden.
        assertEquals(View.GONE, card(activity, 0).findViewById(R.id.newCardView).getVisibility());
        assertEquals("UPDATED", text(card(activity, 1), R.id.newIndicatorText));
        assertEquals("NEW", text(card(activity, 2), R.id.newIndicatorText));
        assertEquals("NEW", text(card(activity, 3), R.id.newIndicatorText));
        assertTrue(shows(activity.getWindow().getDecorView(), "New Rankings Added"));
    }

    @Test
    public void nextDownloadsTickedRankingsOneAtATimeReplacesStoredDataThenOpensStream() throws Exception {
        DownloadRankingsActivity activity = listed();
        SQLiteDatabase db = DownloadTestSupport.database(context);
        // Stale rows for rankings 3 and 12, which the counts below must show replaced.
        db.execSQL("insert into RankingData (id, name, id_rank_header, date_modified) values (3999, 'stale', 3, '2018-01-01 00:00:00')");
        db.execSQL("insert into EmbaRankings (id, school_name, region) values (12999, 'stale: EMBA', 'Europe')");
        db.close();
        for (int position = 1; position < 4; position++) { // rankings 2 (subjects), 3 and 12 (EMBA)
            card(activity, position).findViewById(R.id.initial_download_one_checkbox).performClick();
        }
        activity.findViewById(R.id.initial_download_one_next_button).performClick();
        // While the download runs, the next button carries the back label.
        assertEquals(activity.getString(R.string.btn_back), text(activity.getWindow().getDecorView(), R.id.initial_download_one_next_button));

        assertEquals("RankingStreamActivity", DownloadTestSupport.nextStarted(activity).getAction());
        // During the download the list holds only the three ticked rankings, so positions 0 to 2
        // cover all of them.
        for (int position = 0; position < 3; position++) {
            assertEquals("Download complete", text(card(activity, position), R.id.downloadStatus));
        }
        // Ranking 2 is asked for in 14 parts, in queue order, before 3 and 12 take one part each.
        assertEquals("[2/1, 2/2, 2/3, 2/4, 2/5, 2/6, 2/7, 2/8, 2/9, 2/10, 2/11, 2/12, 2/13, 2/14, 3/1, 12/1]", downloads().toString());
        // After the download: 40 rows over 14 faculties for ranking 2, 11 rows for ranking 3, and
        // no stale or unticked ranking rows left.
        assertEquals(14, count(context, "select count(distinct faculty_id) from RankingData where id_rank_header = 2"));
        assertEquals(40, count(context, "select count(*) from RankingData where id_rank_header = 2"));
        assertEquals(11, count(context, "select count(*) from RankingData where id_rank_header = 3"));
        assertEquals(0, count(context, "select count(*) from RankingData where id = 3999 or id_rank_header is not 2 and id_rank_header is not 3"));
        // EMBA data goes to its own table, where the stale 12999 row is gone.
        assertEquals(12, count(context, "select count(*) from EmbaRankings"));
        assertEquals(0, count(context, "select count(*) from EmbaRankings where id = 12999"));
        assertEquals(6, count(context, "select count(*) from StarsData"));
        assertEquals(6, count(context, "select count(*) from fact_file where date_modified is not null"));
    }

    @Test
    public void nextWithNothingTickedOrOfflineShowsItsSnackbarAndDownloadsNothing() throws Exception {
        DownloadRankingsActivity activity = listed();
        View next = activity.findViewById(R.id.initial_download_one_next_button);
        // Nothing ticked yet, so only the must-choose snackbar shows.
        next.performClick();
        waitFor("the must-choose snackbar", () -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.initial_download_one_error)));

        card(activity, 0).findViewById(R.id.initial_download_one_checkbox).performClick();
        // Then one ranking ticked but no active network, so the network snackbar shows.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        next.performClick();
        waitFor("the network snackbar", () -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.network_error)));
        // The single request is the header check from start-up, so neither click started a
        // download.
        assertEquals(1, server.requests().size());
    }

    @Test
    public void headerCheckReplyDuringTheDownloadKeepsToTheTickedRankings() throws Exception {
        Utilities.copyDatabase(context);
        new RankingHeaders().getRankingHeaders(context);
        RankingHeaderData.updateDownload(context, 1, 3);
        // No visible() and no wait, so Next is pressed before the header check has answered.
        DownloadRankingsActivity activity = Robolectric.buildActivity(DownloadRankingsActivity.class).create().start().resume().get();
        activity.findViewById(R.id.initial_download_one_next_button).performClick(); // before the check's reply

        DownloadTestSupport.nextStarted(activity);
        // Only ranking 3 is fetched, and no rows from other rankings are stored.
        assertEquals("[3/1]", downloads().toString());
        assertEquals(0, count(context, "select count(*) from RankingData where id_rank_header is not 3"));
    }

    @Test
    public void failedHeaderCheckHidesTheProgressRow() throws Exception {
        // The header check fails, and the progress row must still be hidden.
        server.answer("ranking-headers", 500, "{}");
        DownloadRankingsActivity activity = Robolectric.buildActivity(DownloadRankingsActivity.class).setup().get();
        View progress = activity.findViewById(R.id.rankingDownloadProgressBarLayout);
        waitFor("the progress row to go", () -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void failedRankingPartShowsTheNetworkErrorAndFreesTheButton() throws Exception {
        // Any uri containing id=3& fails, so ranking 2 completes, ranking 3 fails and 12 is left
        // waiting.
        server.answer("id=3&", 500, "{}");
        DownloadRankingsActivity activity = listed();
        for (int position = 1; position < 4; position++) { // rankings 2, 3 and 12
            card(activity, position).findViewById(R.id.initial_download_one_checkbox).performClick();
        }
        View next = activity.findViewById(R.id.initial_download_one_next_button);
        next.performClick();

        waitFor("the network error", () -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.network_error)));
        // The button is clickable again after the failure, so the user can retry.
        assertTrue(next.isClickable());
        // A card bound to the finished ranking 2, then reused for ranking 12, which waits, shows no progress.
        RecyclerView cards = activity.findViewById(R.id.rankHeaderRecycleView);
        RecyclerView.ViewHolder holder = cards.getChildViewHolder(card(activity, 0));
        cards.getAdapter().bindViewHolder(holder, 0);
        cards.getAdapter().bindViewHolder(holder, 2);
        assertEquals(0, ((ProgressBar) holder.itemView.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void failedOrUnreadableStarsAndFactFileRepliesEndOrPassOnWithoutLosingData() throws Exception {
        DownloadRankingsActivity activity = listed();
        card(activity, 2).findViewById(R.id.initial_download_one_checkbox).performClick(); // ranking 3
        View next = activity.findViewById(R.id.initial_download_one_next_button);
        // Count taken now so an empty fact-file reply can be shown to keep the stored rows.
        int facts = count(context, "select count(*) from fact_file");

        server.answer("ranking-stars", 500, "{}"); // a failure without a message ends the download
        next.performClick();
        waitFor("the network error", () -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.network_error)));
        assertTrue(next.isClickable());
        // The failed stars reply also hides the progress row.
        assertEquals(View.GONE, activity.findViewById(R.id.rankingDownloadProgressBarLayout).getVisibility());

        server.answer("ranking-stars", 200, "{}"); // stars without a result pass on to the fact files
        server.answer("ranking-fact-files", 500, "{}");
        next.performClick(); // Back
        next.performClick();
        // The button becoming clickable again is the sign that the fact-file failure ended the
        // run.
        waitFor("the fact file failure", next::isClickable);

        server.answer("ranking-fact-files", 200, "{}"); // fact files without a result keep the stored ones
        next.performClick();
        next.performClick();
        assertEquals("RankingStreamActivity", DownloadTestSupport.nextStarted(activity).getAction());
        // The third run completes, storing ranking 3's data in full.
        assertEquals(11, count(context, "select count(*) from RankingData where id_rank_header = 3"));
        assertEquals(facts, count(context, "select count(*) from fact_file"));
    }
}
