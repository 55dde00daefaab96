/*
 * Checks the rules behind the newer ranking screens through RankingAdapter.getRankingData and
 * getEMBARankingData, with search filters, indicator weights and subject choices stored through
 * PrefUtils before each call. Before every test, ScreenData.seed fills the database and a plain
 * View is made whose context every PrefUtils and adapter call uses. assertFiltered clears the
 * stored search, applies key/value pairs and compares the core_ids returned; the other helpers
 * read ranks or scores from the returned rows. Weight and subject values persist through prefs
 * within a test, so each call sees all the settings made before it.
 */
package com.qs.qsrankings;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules under the ranking screens: filters, weights, subject blending, ties and EMBA names. */
@RunWith(RobolectricTestRunner.class)
public class RankingRulesTest {

    /**
     * Preferences written through this persist within a test, so later calls see earlier settings.
     */
    private final PrefUtils prefs = new PrefUtils();
    private View view;
    private RankingAdapter rankings;

    @Before
    public void setUp() {
        // Reseeded before every test, so no edits from another test remain.
        ScreenData.seed(RuntimeEnvironment.getApplication());
        view = new View(RuntimeEnvironment.getApplication());
        // Every getRankingData and getEMBARankingData call below goes through this adapter.
        rankings = new RankingAdapter(view.getContext());
    }

    @Test
    public void eachSearchFilterNarrowsTheList() {
        assertFiltered(asList(443), "Size", "XL");
        // Two Size values widen the list to either size, so values in one group are combined with
        // OR.
        assertFiltered(asList(410, 443), "Size", "M", "Size", "XL");
        assertFiltered(asList(443), "Research", "HI");
        assertFiltered(asList(95, 478, 201), "Age", "Historic");
        assertFiltered(asList(410), "Focus", "CO");
        assertFiltered(asList(410, 573), "Status", "B");
        assertFiltered(asList(410, 95, 478, 201), "Stars", "5");
        assertFiltered(asList(201), "Country", "CH");
        assertFiltered(asList(573, 95, 478, 443), "Institution", "university");
        // Filters from different groups narrow the list together: Status A and Size L.
        assertFiltered(asList(95, 478, 201), "Status", "A", "Size", "L");
        // Country "NONE" applies no country filter, so all six rows return.
        assertFiltered(asList(410, 573, 95, 478, 201, 443), "Country", "NONE");
    }

    @Test
    public void searchTogglesGroupValuesAndKeepsOneStarRating() {
        SearchObject search = new SearchObject();
        search.setSearchValue("Size", "L");
        search.setSearchValue("Size", "M");
        // Setting L a second time removes it, leaving only M.
        search.setSearchValue("Size", "L");
        assertEquals(1, search.size.size());
        assertTrue(search.size.contains("M"));
        search.setSearchValue("Stars", "4");
        // Stars keeps one value, so 5 replaces 4; setting 5 again clears it.
        search.setSearchValue("Stars", "5");
        assertEquals(1, search.stars.size());
        assertTrue(search.stars.contains("5"));
        search.setSearchValue("Stars", "5");
        assertTrue(search.stars.isEmpty());
        search.clearSearch();
        // clearSearch sets country back to "NONE" and isSet to false.
        assertEquals("NONE", search.country);
        assertFalse(search.isSet);
    }

    @Test
    public void weightsAtTheirDefaultsKeepTheOfficialRanking() {
        // Academic at 40 counts as its default, so isSet stays false and the official scores
        // remain.
        prefs.setPersonalisationPreference(view, "academic", 40);
        prefs.setPersonalisationIsSet(view);
        assertFalse(prefs.returnPersonlisationObject(view).isSet);
        List<RankingListObject> list = rankings.getRankingData(1, "Overall", "Overall", view);
        assertEquals("98.7", list.get(1).display_score);
        assertEquals("573", String.valueOf(list.get(1).core_id));
    }

    @Test
    public void weightedSumIsDividedBySixThenRescaledAndTiesShareARank() {
        for (String weight : asList("academic", "faculty_student", "citations", "internationl_faculty", "international_students")) {
            prefs.setPersonalisationPreference(view, weight, 0);
        }
        prefs.setPersonalisationPreference(view, "employer", 1);
        prefs.setPersonalisationIsSet(view);
        // employer 1: 1, 0.8 and 0.6 over 6 round to 0.17, 0.13 and 0.1 before the top is scaled to 100
        List<RankingListObject> list = rankings.getRankingData(1, "Overall", "Overall", view);
        // Four rows round to the same top score, so they tie at 1 and the next rank is 5.
        assertEquals(asList("1", "1=", "1=", "1=", "5", "6"), ranks(list));
        assertEquals(asList("100.0", "100.0", "100.0", "100.0", "76.5", "58.8"), scores(list));

        // The GB filter leaves two rows, and they still share rank 1.
        prefs.setSearchPreference(view, "Country", "GB");
        assertEquals(asList("1", "1="), ranks(rankings.getRankingData(1, "Overall", "Overall", view)));
    }

    @Test
    public void weightedSubjectsJoinTheSumAndTheDivisor() {
        for (String weight : asList("academic", "faculty_student", "citations", "internationl_faculty", "international_students")) {
            prefs.setPersonalisationPreference(view, weight, 0);
        }
        prefs.setPersonalisationPreference(view, "employer", 1);
        prefs.setPersonalisationIsSet(view);
        prefs.setSubjectCodePreference(view, 1, "ARC01", 1);
        prefs.setSubjectValuePreference(view, 1, 1);
        prefs.setSubjectIsSet(view);
        // (er + ARC01) / 100 over 7: Stanford 0.29, ETH 0.26, MIT 0.21; NUS has no ARC01 score
        List<RankingListObject> list = rankings.getRankingData(1, "Overall", "Overall", view);
        assertEquals(asList(573, 95, 478, 201, 410, 443), coreIds(list));
        // NUS, core_id 443, has no ARC01 score, so it is listed last with "N/A".
        assertEquals(asList("100.0", "100.0", "100.0", "89.7", "72.4", "N/A"), scores(list));

        prefs.setSubjectCodePreference(view, 2, "ARC01", 1);
        prefs.setSubjectValuePreference(view, 2, 1);
        // (er + 2 x ARC01) / 100 over 8: Stanford 0.38, ETH 0.35, MIT 0.25
        assertEquals(asList("100.0", "100.0", "100.0", "92.1", "65.8", "N/A"), scores(rankings.getRankingData(1, "Overall", "Overall", view)));
    }

    @Test
    public void aSubjectSlotWithoutCodeOrWeightDoesNotBlend() {
        // A subject code with no weight does not count as a set subject.
        prefs.setSubjectCodePreference(view, 1, "ARC01", 1);
        prefs.setSubjectIsSet(view);
        assertFalse(prefs.returnPersonlisationObject(view).isSubjectSet);
        prefs.setSubjectValuePreference(view, 1, 30);
        prefs.setSubjectIsSet(view);
        assertTrue(prefs.returnPersonlisationObject(view).isSubjectSet);
        // Code "NOCODE" with value 0 sets the weight back to 0 and unsets the subject.
        prefs.setSubjectCodePreference(view, 1, "NOCODE", 0);
        prefs.setSubjectIsSet(view);
        PersonaliseObject personal = prefs.returnPersonlisationObject(view);
        assertEquals(Integer.valueOf(0), personal.subjectOneValue);
        assertFalse(personal.isSubjectSet);
    }

    @Test
    public void embaNamesSplitIntoSchoolAndProgramInRegionalOrder() {
        List<RankingEMBAListObject> list = rankings.getEMBARankingData("North America", view);
        assertEquals(2, list.size());
        // Each school name is split into a school part and a program part.
        assertEquals("MIT Sloan", list.get(0).school_name);
        assertEquals("Executive MBA", list.get(0).program);
        assertEquals("Stanford GSB", list.get(1).school_name);
        assertEquals("MSx Program", list.get(1).program);
        assertEquals("2", list.get(1).region_rank);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(view.getContext().getDatabasePath("rankingsNew").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Writes straight to the database a school name that has no program part.
        db.execSQL("UPDATE EmbaRankings SET school_name = 'NUS Business School' WHERE core_id = 443");
        db.close();
        list = rankings.getEMBARankingData("Global Joint", view);
        assertEquals("NUS Business School", list.get(0).school_name);
        // Such a name stays whole, and program is null.
        assertNull(list.get(0).program);
    }

    private void assertFiltered(List<Integer> expected, String... pairs) {
        // Clears first so filters from the previous call do not add up; the pairs are read two at
        // a time, key then value.
        prefs.clearSearchPref(view);
        for (int k = 0; k < pairs.length; k += 2) {
            prefs.setSearchPreference(view, pairs[k], pairs[k + 1]);
        }
        // The message names the pairs, so a failure shows which filter combination broke.
        assertEquals(asList(pairs).toString(), expected, coreIds(rankings.getRankingData(1, "Overall", "Overall", view)));
    }

    private static List<Integer> coreIds(List<RankingListObject> list) {
        List<Integer> ids = new ArrayList<>();
        for (RankingListObject row : list) {
            ids.add(row.core_id);
        }
        return ids;
    }

    private static List<String> ranks(List<RankingListObject> list) {
        List<String> ranks = new ArrayList<>();
        for (RankingListObject row : list) {
            ranks.add(row.display_rank);
        }
        return ranks;
    }

    private static List<String> scores(List<RankingListObject> list) {
        List<String> scores = new ArrayList<>();
        for (RankingListObject row : list) {
            scores.add(row.display_score);
        }
        return scores;
    }
}
