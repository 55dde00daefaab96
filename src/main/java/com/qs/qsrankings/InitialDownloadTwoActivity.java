/*
 * Loads the ranking headers marked for download from the local database into a list, then starts a
 * background task that downloads their rankings. onCreate copies the database, creates the adapter
 * and calls getRankHeadersForDownload. That method opens the adapter, turns every row into a
 * RankingHeaderObject, and closes the cursor and the adapter. Only then does it start the task,
 * which reads the finished list on a worker thread. The task's result reaches onPostExecute, which
 * does nothing with it.
 */
package com.qs.qsrankings;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class InitialDownloadTwoActivity extends AppCompatActivity {

    /**
     * Filled once on the UI thread before the task starts, and then only read by the task.
     */
    List<RankingHeaderObject> rankHeads = new ArrayList<RankingHeaderObject>();
    RankingHeadersAdapter rankHdAdpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_download_two);

        // As on the other download screens, before any adapter opens the database.
        Utilities.copyDatabase(getBaseContext());

        rankHdAdpt = new RankingHeadersAdapter(getBaseContext());

        getRankHeadersForDownload();
    }

    protected void getRankHeadersForDownload() {

        rankHdAdpt.open();

        Cursor rankCursor = rankHdAdpt.getAllRankHeadersDownloaded();
        // The adapter gives null when no header is ticked; rankHeads then stays empty, and the
        // download task still starts.
        if (rankCursor != null && rankCursor.moveToFirst()) {

            while (!rankCursor.isAfterLast()) {

                RankingHeaderObject rankHead = new RankingHeaderObject();
                // Reads the row the cursor points at now, so it must come before moveToNext.
                rankHead.setObjectByCursor(rankCursor);
                Log.d("QS HEADERS", rankHead.toString());
                rankHeads.add(rankHead);
                rankCursor.moveToNext();
            }
        }

        // Both are closed before the task starts, so the download works only from the in-memory
        // list.
        if (rankCursor != null) rankCursor.close();
        rankHdAdpt.close();

        DownloadRankingDataTask downloadRankData = new DownloadRankingDataTask();
        downloadRankData.execute();
    }

    class DownloadRankingDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            RankingHeaders rankHead = new RankingHeaders();
            // The result is whatever downloadRankings reports; with an empty list the call still
            // runs.
            return rankHead.downloadRankings(getBaseContext(), rankHeads);
        }

        @Override
        protected void onPostExecute(Boolean downloadComplete) {
        }
    }
}
