/*
 * Tests the query rules and screens under the tab bar against the shipped database, using
 * TabScreensTest's copy, drag, column and text helpers. Each test gets a fresh copy and an open
 * RankingsAdapter on "wur_ranking". values flattens query results into "|"-separated strings, so
 * each check is a one-line comparison. The screen checks launch their activities directly, at a
 * 400dp by 1400dp size.
 */
package com.qs.qsrankings;

import static com.qs.qsrankings.TabScreensTest.column;
import static com.qs.qsrankings.TabScreensTest.copyDatabase;
import static com.qs.qsrankings.TabScreensTest.drag;
import static com.qs.qsrankings.TabScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules under the tab-bar screens: personal weights, tied ranks, search match, subject key order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TabRulesTest {

    RankingsAdapter ra;

    @Before
    public void open() {
        copyDatabase();
        // Opened on the fresh copy, so each test gets its own adapter.
        ra = new RankingsAdapter(RuntimeEnvironment.getApplication(), "wur_ranking").open();
    }

    /**
     * Collects one column from every row, or only from rows whose core_id equals key, each
     * followed by "|". It then closes the cursor, so each cursor is read once. No match gives "".
     */
    static String values(Cursor c, String key, String column) {
        StringBuilder s = new StringBuilder();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            if (key == null || key.equals(c.getString(c.getColumnIndex("core_id")))) {
                s.append(c.getString(c.getColumnIndex(column))).append('|');
            }
        }
        c.close();
        return s.toString();
    }

    @Test
    public void personalScoreDividesBySixPlusEachWeightedSubject() {
        // MIT: ar 100, MED01 83.7, PHY01 97.6; only the academic weight is set.
        assertEquals("16.67|", values(ra.getWURPersonalRanking(100, 0, 0, 0, 0, 0, "", 0, "", 0), "410", "display_score"));
        // Worked through: 100/6 = 16.67; adding MED01 at full weight gives (100 + 83.7)/7 = 26.24;
        // adding PHY01 as well gives (100 + 83.7 + 97.6)/8 = 35.16.
        assertEquals("26.24|", values(ra.getWURPersonalRanking(100, 0, 0, 0, 0, 0, "MED01", 100, "", 0), "410", "display_score"));
        assertEquals("35.16|", values(ra.getWURPersonalRanking(100, 0, 0, 0, 0, 0, "MED01", 100, "PHY01", 100), "410", "display_score"));
    }

    @Test
    public void tiedPersonalScoresShareTheRankWithEquals() {
        WURRankingPersonalActivity a = Robolectric.buildActivity(WURRankingPersonalActivity.class).setup().get();
        for (int slider : new int[] {R.id.slider_employer, R.id.slider_faculty, R.id.slider_citations,
                R.id.slider_intstudent, R.id.slider_intfaculty}) {
            // Sets the five other sliders to zero, leaving academic reputation as the only weight.
            drag(a, slider, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.grid_ranking);
        // Four institutions score 100 on academic reputation alone.
        assertEquals("1|1=|1=|1=|5|6|7|", column(grid, R.id.txt_display_rank));
        // After a four-way tie at 1 the next rank is 5, since each tied row takes a place.
        assertEquals("100.0|100.0|100.0|100.0|99.6|98.5|80.8|", column(grid, R.id.txt_display_score));
    }

    @Test
    public void searchMatchesNameCountryOrRegion() {
        assertEquals("573|", values(ra.getWURRanking("Stanford"), null, "core_id"));
        assertEquals("443|", values(ra.getWURRanking("Singapore"), null, "core_id"));
        assertEquals("95|478|201|", values(ra.getWURRanking("Europe"), null, "core_id"));
        // An empty term returns seven rows here.
        assertEquals(7, ra.getWURRanking("").getCount());
        assertEquals("95|201|478|", values(ra.getSubjectRanking("AGR01", "Europe"), null, "core_id"));
        assertEquals("447|", values(ra.getSubjectRanking("AGR01", "Wales"), null, "core_id"));
        // A term with no match gives an empty result rather than an error.
        assertEquals("", values(ra.getSubjectRanking("AGR01", "Africa"), null, "core_id"));
    }

    @Test
    public void subjectKeysOrderTheSpinnerAndThePreviousNextLinks() {
        SubjectNames subjects = new SubjectNames();
        HashMap<String, String> names = subjects.setSubjectName();
        // Sized for keys 0 to 40; a key outside that range throws here and fails the test.
        String[] byKey = new String[41];
        for (java.util.Map.Entry<String, Integer> e : subjects.setSubjectKeys().entrySet()) {
            // byKey[k] holds the name of the subject whose key is k, so the array is in key order.
            byKey[e.getValue()] = names.get(e.getKey());
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertArrayEquals(byKey, res.getStringArray(R.array.subject_names));
        // This list starts with "none", so its entries 1 to 41 must equal byKey, shifted by one.
        String[] none = res.getStringArray(R.array.subject_names_none);
        assertEquals("none", none[0]);
        assertArrayEquals(byKey, java.util.Arrays.copyOfRange(none, 1, 42));

        // ACC01 shows no previous link, and its next link is Agriculture.
        View first = subject("ACC01");
        assertEquals(View.GONE, first.findViewById(R.id.txt_previous_subject).getVisibility());
        assertEquals("Agriculture >>", text(first, R.id.txt_next_subject));
        View middle = subject("ENG05");
        assertEquals("<< Engineering - Electrical & Electronic", text(middle, R.id.txt_previous_subject));
        assertEquals("Engineering - Mineral & Mining >>", text(middle, R.id.txt_next_subject));
    }

    static View subject(String code) {
        Intent start = new Intent().putExtra("subject", code);
        // Returns the decor view, so lookups search the whole window of the started
        // SubjectsActivity.
        return Robolectric.buildActivity(SubjectsActivity.class, start).setup().get().getWindow().getDecorView();
    }
}
