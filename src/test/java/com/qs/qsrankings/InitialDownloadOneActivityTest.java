/*
 * Starts InitialDownloadOneActivity as the launcher against a fresh stub API server per test, and
 * checks its grid of offered rankings, its full-screen error panel and its two snackbars. The
 * offline cases clear the shadow ConnectivityManager's active network, which the app's network
 * check reads as no connection. launch() and shows() are static so other test classes reuse them.
 */
package com.qs.qsrankings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubApiServer;

/** Jobs 1-3: the launcher's first start, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class InitialDownloadOneActivityTest {

    private StubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = DownloadTestSupport.startServer();
    }

    @After
    public void stopServer() {
        DownloadTestSupport.stopServer(server);
    }

    /** The activity that the manifest names as the launcher, started as the host starts it. */
    static InitialDownloadOneActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the package manager's launch intent also proves the manifest names this
        // activity as the launcher, rather than building it by class alone.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(InitialDownloadOneActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InitialDownloadOneActivity.class, intent).setup().get();
    }

    static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree from the match.
        if (view.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares the exact characters of any CharSequence, so styled text matches
        // as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void firstStartListsTheOfferedRankingsWithImageAndTickBox() throws Exception {
        InitialDownloadOneActivity activity = launch();
        GridView grid = activity.findViewById(R.id.header_grid);
        // The adapter is set only once the header reply has been handled, so the test waits for it
        // instead of reading it at once.
        DownloadTestSupport.waitFor("the four rankings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

        // getView with no convertView builds a cell straight from the adapter, whatever the grid
        // has laid out.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("World University Rankings", ((TextView) cell.findViewById(R.id.header_title)).getText().toString());
        assertNotNull(((android.widget.ImageView) cell.findViewById(R.id.initial_download_one_header_image)).getDrawable());
        assertFalse(((CheckBox) cell.findViewById(R.id.initial_download_one_checkbox)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.network_error).getVisibility());
        // The header request is the first one the app makes.
        assertTrue(server.requests().get(0).startsWith("/newRestAPI/ranking-headers"));
    }

    @Test
    public void firstStartWhoseHeaderRequestFailsShowsAnEmptyList() throws Exception {
        server.answer("ranking-headers", 500, "{}");
        InitialDownloadOneActivity activity = launch();
        GridView grid = activity.findViewById(R.id.header_grid);
        // A failed header request still gives the grid an adapter, only an empty one.
        DownloadTestSupport.waitFor("the list", () -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void offlineFirstStartShowsTheErrorPanelAndTryAgainStaysThereWhileOffline() throws Exception {
        setOffline();
        InitialDownloadOneActivity activity = launch();
        // No request is made while offline, so one idle is enough for the panel to appear.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.network_error);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, activity.getString(R.string.network_error)));

        activity.findViewById(R.id.button_try_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Try again while offline sends nothing to the server.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void nextWithNothingTickedShowsTheSnackbarAndDownloadsNothing() throws Exception {
        InitialDownloadOneActivity activity = launch();
        GridView grid = activity.findViewById(R.id.header_grid);
        DownloadTestSupport.waitFor("the four rankings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Requests so far, so the click can be shown to add none.
        int asked = server.requests().size();

        activity.findViewById(R.id.initial_download_one_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.initial_download_one_error)));
        assertEquals(asked, server.requests().size());
        // No next screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextWhileOfflineShowsTheNetworkSnackbar() throws Exception {
        InitialDownloadOneActivity activity = launch();
        GridView grid = activity.findViewById(R.id.header_grid);
        DownloadTestSupport.waitFor("the four rankings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Going offline only after the list is shown, so the error comes from the click and not
        // from start-up.
        setOffline();

        activity.findViewById(R.id.initial_download_one_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.network_error)));
        // The full-screen error panel stays hidden; only the snackbar reports the failure.
        assertEquals(View.GONE, activity.findViewById(R.id.network_error).getVisibility());
    }
}
