/*
 * Drives the first-start download through Robolectric against a stub HTTP server, then checks both
 * the requests that server recorded and the rows left in the local SQLite tables. Each test gets a
 * fresh StubApiServer before it runs, and the server is stopped afterwards, so recorded requests
 * and canned answers belong to one test only. The tick helper launches the first screen, waits for
 * its four offered rankings and ticks some of them; the tests then press Next and read the started
 * intent through nextStarted. requests and firstRequest scan the recorded URIs by substring,
 * giving counts and an order that the assertions set beside table counts read through count.
 */
package com.qs.qsrankings;

import static com.qs.qsrankings.DownloadTestSupport.count;
import static com.qs.qsrankings.DownloadTestSupport.nextStarted;
import static com.qs.qsrankings.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubs.server.StubApiServer;

/** The first start's download (InitialDownloadOneActivity's Next) and InitialDownloadTwoActivity. */
@RunWith(RobolectricTestRunner.class)
public class InitialDownloadTest {

    /**
     * Replaced before every test, so requests() only ever holds the current test's traffic.
     */
    private StubApiServer server;
    /**
     * Robolectric's application context, shared by the activities under test and by every count
     * query against the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = DownloadTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Runs after every test, including failed ones, so no server outlives its test.
        DownloadTestSupport.stopServer(server);
    }

    /** Starts the first screen, waits for its four rankings and ticks those at the positions. */
    private InitialDownloadOneActivity tick(int... positions) throws Exception {
        // The grid fills after launch, so the wait below must come before any child is read.
        InitialDownloadOneActivity activity = InitialDownloadOneActivityTest.launch();
        final GridView grid = activity.findViewById(R.id.header_grid);
        // getChildAt returns null until the four rows exist, so clicking without this wait would
        // fail.
        waitFor("the offered rankings", () -> grid.getChildCount() == 4);
        for (int position : positions) {
            // Positions are grid child indices from 0 to 3, in the order the rankings are offered.
            grid.getChildAt(position).findViewById(R.id.initial_download_one_checkbox).performClick();
        }
        return activity;
    }

    /**
     * Matches by substring, so callers end an id with "&": "id=1&" matches neither "id=12&" nor
     * "id=2&", while "id=2&" matches every queue part of ranking 2.
     */
    private int requests(String part) {
        int n = 0;
        for (String uri : server.requests()) if (uri.contains(part)) n++;
        return n;
    }

    /**
     * Position in recorded order, or -1 when nothing matches; only used to compare which request
     * went out first.
     */
    private int firstRequest(String part) {
        List<String> requests = server.requests();
        for (int i = 0; i < requests.size(); i++) if (requests.get(i).contains(part)) return i;
        return -1;
    }

    @Test
    public void nextDownloadsTickedRankingsSubjectsInFourteenPartsThenOpensStream() throws Exception {
        InitialDownloadOneActivity activity = tick(0, 1, 3); // rankings 1, 2 (subjects) and 12 (EMBA)
        activity.findViewById(R.id.initial_download_one_next_button).performClick();

        assertEquals("RankingStreamActivity", nextStarted(activity).getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Ranking 1 needs a single queue=1 request.
        assertEquals(1, requests("ranking-download?id=1&queue=1&"));
        // Ranking 2 goes out as fourteen requests, and exactly one carries queue=14, so the part
        // numbering ends at 14.
        assertEquals(14, requests("ranking-download?id=2&"));
        assertEquals(1, requests("ranking-download?id=2&queue=14&"));
        assertEquals(1, requests("ranking-download?id=12&"));
        // The other rankings are counted and stored first; only then do the subject parts go out.
        assertTrue(firstRequest("ranking-download?id=12&") < firstRequest("ranking-download?id=2&"));
        // 42 rows for ranking 1 plus 40 for ranking 2 make the 82 checked below; ranking 12's rows
        // are stored in EmbaRankings rather than RankingData.
        assertEquals(42, count(context, "select count(*) from RankingData where id_rank_header = 1"));
        // As many distinct faculty_id values as there were queued parts.
        assertEquals(14, count(context, "select count(distinct faculty_id) from RankingData where id_rank_header = 2"));
        assertEquals(40, count(context, "select count(*) from RankingData where id_rank_header = 2"));
        assertEquals(12, count(context, "select count(*) from EmbaRankings"));
        assertEquals(82, count(context, "select count(*) from RankingData"));
        assertEquals(6, count(context, "select count(*) from StarsData"));
        // Fact files count only once their date_modified is filled in.
        assertEquals(6, count(context, "select count(*) from fact_file where date_modified is not null"));
    }

    @Test
    public void nextAsksForRowsChangedAfterTheLatestStoredDateAndReplacesThemById() throws Exception {
        InitialDownloadOneActivity activity = tick(0); // ranking 1
        // Seeds two stored rows with different dates, so the request must carry the later one as
        // its modified value.
        SQLiteDatabase db = DownloadTestSupport.database(context);
        db.execSQL("insert into RankingData (id, name, id_rank_header, date_modified) values"
                + " (1001, 'kept', 1, '2019-06-05 09:00:00'), (1029, 'stale', 1, '2019-06-01 00:00:00')");
        db.close();
        activity.findViewById(R.id.initial_download_one_next_button).performClick();

        nextStarted(activity);
        // The stored timestamp is form-encoded in the URL, with the space written as + and each
        // colon as %3A.
        assertEquals(1, requests("ranking-download?id=1&queue=1&os=android&modified=2019-06-05+09%3A00%3A00"));
        // Fifteen rows in all, the two seeded ones included, so downloaded rows replace by id
        // rather than being added alongside.
        assertEquals(15, count(context, "select count(*) from RankingData where id_rank_header = 1"));
        assertEquals(1, count(context, "select count(*) from RankingData where id = 1001 and name = 'kept'"));
        assertEquals(1, count(context, "select count(*) from RankingData where id = 1029 and name <> 'stale'"));
    }

    @Test
    public void failedStarsRequestClosesTheDialogAndShowsTheNetworkError() throws Exception {
        // Only the stars call fails; the ranking download itself is answered normally.
        server.answer("ranking-stars", 500, "{}");
        InitialDownloadOneActivity activity = tick(2); // ranking 3
        activity.findViewById(R.id.initial_download_one_next_button).performClick();

        // The error text is looked for anywhere in the window's view tree, using the first screen
        // test's helper.
        waitFor("the network error", () -> InitialDownloadOneActivityTest.shows(activity.getWindow().getDecorView(), activity.getString(R.string.network_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Ranking 3's eleven rows stay stored even though the stars call failed.
        assertEquals(11, count(context, "select count(*) from RankingData where id_rank_header = 3"));
    }

    @Test
    public void starsReplyWithoutResultAndFailedFactFileRequestStillOpenTheStream() throws Exception {
        // A stars reply with no result key and a failing fact-file call must still let the flow
        // reach the stream.
        server.answer("ranking-stars", 200, "{}");
        server.answer("ranking-fact-files", 500, "{}");
        InitialDownloadOneActivity activity = tick(2);
        activity.findViewById(R.id.initial_download_one_next_button).performClick();

        assertEquals("RankingStreamActivity", nextStarted(activity).getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(11, count(context, "select count(*) from RankingData where id_rank_header = 3"));
    }

    @Test
    public void factFileRecordLackingAFieldIsNotStored() throws Exception {
        // A fact-file record holding only id and institution.
        server.answer("ranking-fact-files", 200, "{\"result\":[{\"id\":9001,\"institution\":\"Half\"}]}");
        InitialDownloadOneActivity activity = tick(2);
        activity.findViewById(R.id.initial_download_one_next_button).performClick();

        nextStarted(activity);
        assertEquals(0, count(context, "select count(*) from fact_file where id = 9001"));
    }

    @Test
    public void nextAfterAnOfflineStartWithStoredRankingsDownloadsOnceTheNetworkIsBack() throws Exception {
        // Copies the shipped database and reads its headers, so stored rankings exist before the
        // screen starts.
        Utilities.copyDatabase(context);
        new RankingHeaders().getRankingHeaders(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first screen launches offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        InitialDownloadOneActivity activity = tick(2);
        // The network returns before Next is pressed, so the download must run then.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.initial_download_one_next_button).performClick();

        assertEquals("RankingStreamActivity", nextStarted(activity).getAction());
        assertEquals(11, count(context, "select count(*) from RankingData where id_rank_header = 3"));
    }

    @Test
    public void laterStartWithTickedRankingsGoesStraightToStream() throws Exception {
        tick(2);
        // A second launch, with ranking 3 already ticked by the first, forwards to the stream
        // without any click.
        InitialDownloadOneActivity later = Robolectric.buildActivity(InitialDownloadOneActivity.class).setup().get();
        assertEquals("RankingStreamActivity", nextStarted(later).getAction());
    }

    @Test
    public void initialDownloadTwoFetchesTickedRankingsInBackgroundAndLogsThem() throws Exception {
        tick(2); // ranking 3
        Robolectric.buildActivity(InitialDownloadTwoActivity.class).setup();
        // The download is logged under the tag "QS DOWNLOAD"; the wait ends once a message begins
        // with ranking 3's first record.
        waitFor("the logged ranking data", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QS DOWNLOAD")) {
                if (item.msg.startsWith("{\"result\":[{\"id\":3001")) return true;
            }
            return false;
        });
        // A single request for ranking 3, as queue part 1.
        assertEquals(1, requests("ranking-download?id=3&queue=1&modified=0000-00-00+00%3A00%3A00"));
    }

    @Test
    public void initialDownloadTwoStartedFirstWithNothingTickedOpensTheShippedDatabase() {
        Robolectric.buildActivity(InitialDownloadTwoActivity.class).setup();
        // Started with nothing ticked, no header in the shipped database is marked for download.
        assertEquals(0, count(context, "select count(*) from RankingHeaders where add_to_download = 1"));
    }
}
