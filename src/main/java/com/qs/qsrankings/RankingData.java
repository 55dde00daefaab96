/*
 * Runs RankingAdapter.deleteRankingDataPerId between open() and close() on a fresh adapter, since
 * that method uses its database without opening it.
 */
package com.qs.qsrankings;

import android.content.Context;

import java.util.List;

public class RankingData {

    static RankingAdapter eAdapter;

    public static void deleteRankingDataPerId(Context context, List<Integer> ids)
    {
        eAdapter = new RankingAdapter(context);
        eAdapter.open();
        eAdapter.deleteRankingDataPerId(ids);
        eAdapter.close();
    }

}
