/*
 * Checks RankingsAdapter.getRanking against the wur_ranking rows that SetUpDatabases installs, and
 * checks that the sort, region and location string arrays offered by the filters match those rows.
 * Each test installs the database, opens a fresh adapter and closes it afterwards. The column and
 * scores helpers drain a cursor and close it, so each query result can be read only once.
 * ranking() calls getRanking with the boolean false and all six slider values at zero, and returns
 * the core_id column.
 */
package com.qs.qsrankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the menu-driven list: RankingsAdapter.getRanking on the shipped rankings9 rows and the filter arrays. */
@RunWith(RobolectricTestRunner.class)
public class MenuRankingRulesTest {

    Context context = RuntimeEnvironment.getApplication();
    Resources res = context.getResources();
    /**
     * Opened in open() and closed in close() for every test.
     */
    RankingsAdapter ra;

    @Before
    public void open() {
        // The database must be in place before the adapter opens it.
        new SetUpDatabases().setUpInitialDb(context, context.getPackageName());
        ra = new RankingsAdapter(context, "wur_ranking").open();
    }

    @After
    public void close() {
        ra.close();
    }

    /**
     * Reads from the cursor's current position to its end and then closes the cursor, which is why
     * a query whose rows are read twice has to be run again.
     */
    List<String> column(Cursor c, String name) {
        List<String> out = new ArrayList<String>();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(name)));
        c.close();
        return out;
    }

    List<Double> scores(Cursor c) {
        List<Double> out = new ArrayList<Double>();
        while (c.moveToNext()) out.add(c.getDouble(c.getColumnIndex("sliderScore")));
        c.close();
        return out;
    }

    /**
     * With the boolean false and the six slider values at zero, the result depends only on
     * location, sort label and region.
     */
    List<String> ranking(String location, String sort, String region) {
        return column(ra.getRanking(location, sort, false, 0, 0, 0, 0, 0, 0, region, ""), "core_id");
    }

    @Test
    public void eachSortLabelListsItsIndicatorInRankOrder() {
        Map<String, String> indicator = new HashMap<String, String>();
        String[] codes = {"overall", "ar", "er", "fsr", "ifr", "isr", "cpf"};
        String[] labels = res.getStringArray(R.array.sortby_array);
        // Seven indicator labels in the same order as codes, plus a bookmarks entry at index 7.
        assertEquals(8, labels.length);
        for (int i = 0; i < codes.length; i++) indicator.put(labels[i], codes[i]);
        for (int i = 0; i < codes.length; i++) {
            // The expected order comes straight from the table, filtered by indicator_id and
            // ordered by rank.
            List<String> expected = column(ra.db.rawQuery(
                    "select core_id from wur_ranking where indicator_id = ? order by rank", new String[] {codes[i]}), "core_id");
            assertEquals(labels[i], expected, ranking("Choose location", labels[i], "Choose region"));
        }
        assertEquals("Your Bookmarks", labels[7]);
        // The bookmarks sort lists only core_id 95 from the shipped rows.
        assertEquals(Arrays.asList("95"), ranking("Choose location", labels[7], "Choose region"));
    }

    @Test
    public void regionAndLocationChoicesMatchTheRowsTheyFilter() {
        String[] regions = res.getStringArray(R.array.region_array);
        assertEquals("Choose region", regions[0]);
        TreeSet<String> allCountries = new TreeSet<String>();
        // Index 0 is the "Choose region" placeholder, so only real regions are checked.
        for (String region : Arrays.copyOfRange(regions, 1, regions.length)) {
            // FilterFragment picks location_<region> for each region it names
            int id = res.getIdentifier("location_" + region.toLowerCase().replace(' ', '_'), "array", context.getPackageName());
            String[] locations = res.getStringArray(id);
            assertEquals("Choose location", locations[0]);
            // Dropping the placeholder and comparing sets ignores the order of the countries.
            TreeSet<String> expected = new TreeSet<String>(Arrays.asList(locations).subList(1, locations.length));
            Cursor c = ra.getRanking("Choose location", "Overall Score", false, 0, 0, 0, 0, 0, 0, region, "");
            assertEquals(region, expected, new TreeSet<String>(column(c, "country")));
            allCountries.addAll(expected);
        }
        String[] locations = res.getStringArray(R.array.location_array);
        // The full location list must be exactly the union of the per-region lists.
        assertEquals(allCountries, new TreeSet<String>(Arrays.asList(locations).subList(1, locations.length)));
        for (String country : allCountries) {
            // Picking a country with no region chosen must give a non-empty list holding only that
            // country.
            List<String> shown = column(ra.getRanking(country, "Overall Score", false, 0, 0, 0, 0, 0, 0, "Choose region", ""), "country");
            assertFalse(country, shown.isEmpty());
            assertEquals(country, new TreeSet<String>(Arrays.asList(country)), new TreeSet<String>(shown));
        }
    }

    @Test
    public void createScoreWeighsIndicatorsAndDividesBySlidersInUse() {
        // academic and employer reputation at 100, the other four at 0: the mean of the two scores
        Cursor c = ra.getRanking("Choose location", "Overall Score", true, 100, 100, 0, 0, 0, 0, "Choose region", "");
        assertEquals(Arrays.asList("410", "573", "95", "478", "443", "201", "447"), column(c, "core_id"));
        // Run again because column closed the first cursor.
        c = ra.getRanking("Choose location", "Overall Score", true, 100, 100, 0, 0, 0, 0, "Choose region", "");
        assertEquals(Arrays.asList(100.0, 100.0, 100.0, 100.0, 99.25, 97.55, 84.2), scores(c));
        // halving one weight halves its share; the divisor stays 2
        c = ra.getRanking("Choose location", "Overall Score", true, 0, 0, 0, 100, 50, 0, "Choose region", "");
        // Only the first three scores are compared.
        assertEquals(Arrays.asList(74.95, 74.95, 74.6), scores(c).subList(0, 3));
        // no slider in use: the stored score
        c = ra.getRanking("Choose location", "Overall Score", true, 0, 0, 0, 0, 0, 0, "Choose region", "");
        assertEquals(Arrays.asList(100.0, 98.6, 97.2, 96.8, 93.7, 91.5, 70.7), scores(c));
    }
}
