/*
 * Reads ranking header rows from the local SQLite table into RankingHeaderObject lists and writes
 * a row's download selection back. Each method builds a fresh RankingHeadersAdapter, stores it in
 * the shared static field, opens it, runs one query or update, and closes it before returning, so
 * no database connection outlives a call.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RankingHeaderData
{
    static RankingHeadersAdapter eAdapter;

    public static List<RankingHeaderObject>getRankHeaders(Context mContext){
        List<RankingHeaderObject>rankHeaders = new ArrayList<RankingHeaderObject>();
        eAdapter = new RankingHeadersAdapter(mContext);
        eAdapter.open();
        Cursor headers = eAdapter.getAllRankHeaders();
        // The adapter hands back null instead of an empty cursor, so a table with no matching rows
        // yields an empty list; otherwise the loop walks from the first row until isAfterLast.
        if (headers != null && headers.moveToFirst())
        {
            while (!headers.isAfterLast()) {
                RankingHeaderObject rankingHeaderObject = new RankingHeaderObject();
                rankingHeaderObject.setObjectByCursor(headers);
                rankHeaders.add(rankingHeaderObject);
                headers.moveToNext();
            }
        }
        if (headers != null) headers.close();
        eAdapter.close();
        return rankHeaders;
    }

    public static List<RankingHeaderObject>getAllRankHeadersDownloaded(Context mContext, Boolean initiateDownload){
        List<RankingHeaderObject>rankHeaders = new ArrayList<RankingHeaderObject>();
        eAdapter = new RankingHeadersAdapter(mContext);
        eAdapter.open();
        Cursor headers = eAdapter.getAllRankHeadersDownloaded();
        if (headers != null && headers.moveToFirst())
        {
            while (!headers.isAfterLast()) {
                RankingHeaderObject rankingHeaderObject = new RankingHeaderObject();
                rankingHeaderObject.setObjectByCursor(headers);
                // Must follow setObjectByCursor, which resets initiateDownload to false for every
                // row.
                rankingHeaderObject.setInitiateDownload(initiateDownload);
                rankHeaders.add(rankingHeaderObject);
                headers.moveToNext();
            }
        }
        if (headers != null) headers.close();
        eAdapter.close();
        return rankHeaders;
    }

    public static void updateDownload(Context mContext, Integer addToDownload, Integer rankID)
    {
        eAdapter = new RankingHeadersAdapter(mContext);
        eAdapter.open();
        eAdapter.updateDownload(addToDownload,rankID);
        eAdapter.close();
    }
}
