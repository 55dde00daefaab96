package com.qs.qsrankings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.server.StubApiServer;

/**
 * Shared by the download and stream tests: the stub API server with the app pointed at it, a wait
 * that runs the main looper while Volley and the AsyncTasks work, and a count read off rankingsNew.
 */
class DownloadTestSupport {

    static StubApiServer startServer() throws Exception {
        StubApiServer server = StubApiServer.start(0);
        System.setProperty("qsrankings.api", server.baseUrl());
        return server;
    }

    static void stopServer(StubApiServer server) {
        System.clearProperty("qsrankings.api");
        server.stop();
    }

    /** Runs the main looper, with short sleeps, until the condition holds; fails after 30 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The intent of the next activity that this one starts, once it has started one. */
    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** rankingsNew, open; the caller closes it. */
    static SQLiteDatabase database(Context context) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("rankingsNew").getPath(), null, 0);
    }

    /** The first number that the query gives on rankingsNew. */
    static int count(Context context, String sql) {
        SQLiteDatabase db = database(context);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }
}
