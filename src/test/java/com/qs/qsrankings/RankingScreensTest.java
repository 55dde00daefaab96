/*
 * Drives the ranking screens through Robolectric as a user would. Each test seeds the rankings
 * database, starts the stream activity, then taps stream cells, rows, buttons, spinners and seek
 * bars, and checks the text and visibility of views. The helpers find the current screen in
 * fragment_container and any open dialog by its "dialog" tag, so each check reads whatever is
 * showing at that moment. Each interaction ends with idle(), which runs the work queued on the
 * main looper, so fragment changes, dismissals and list refreshes happen before the next check.
 */
package com.qs.qsrankings;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The ranking screens as a user reaches them: from the stream, by taps. */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {

    /**
     * Built fresh in setUp for every test; all fragment lookups go through its support fragment
     * manager.
     */
    private RankingStreamActivity activity;

    @Before
    public void setUp() {
        // Seeding comes before the activity is built, so the stream already lists the three
        // downloaded headers that tapStream picks by position: 0 world ranking, 1 subjects, 2
        // EMBA, following their sort order.
        ScreenData.seed(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(RankingStreamActivity.class).setup().get();
        idle();
    }

    @Test
    public void rankingListShowsRowsAndRowOpensFactFile() {
        tapStream(0);
        View screen = current().getView();
        assertEquals("Overall Ranking", text(screen, R.id.main_ranking_description_txt));
        GridView grid = screen.findViewById(R.id.main_rank_grid);
        // Built straight from the adapter at position 0, so this is the first row as the adapter
        // renders it: MIT, overall rank 1, score 100.
        View first = cell(grid, 0);
        assertEquals("1", text(first, R.id.main_rank_rank_txt));
        assertEquals("Massachusetts Institute of Technology (MIT)", text(first, R.id.main_rank_school_name_txt));
        assertEquals("100", text(first, R.id.main_rank_score_txt));
        assertEquals("United States", text(first, R.id.main_rank_country_txt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.main_rank_star_img).getVisibility());
        // One row per seeded institution, since all six have an Overall entry under header 1.
        assertEquals(6, grid.getAdapter().getCount());
        // Position 2 is the third row, Cambridge (overall rank 3); its fact file uses the same
        // school-name view id, which is why that id is read on the new screen.
        tapRow(2);
        assertEquals("University of Cambridge", text(current().getView(), R.id.main_rank_school_name_txt));
    }

    @Test
    public void indicatorDialogResortsTheList() {
        tapStream(0);
        click(current().getView(), R.id.indicator_layoutlinear);
        GridView indicators = dialog().getView().findViewById(R.id.indicator_sort_grid);
        assertEquals(7, indicators.getAdapter().getCount());
        assertEquals("Academic Reputation", text(cell(indicators, 1), R.id.indicator_sort_header_text));
        // Choosing Academic Reputation should close the dialog and resort the list by that
        // indicator.
        indicators.performItemClick(cell(indicators, 1), 1, 1);
        idle();
        assertNull(dialog());
        assertEquals("Academic Reputation", text(current().getView(), R.id.main_ranking_description_txt));
        // ScreenData gives each institution an ar score of 100 minus its ar rank, so Cambridge
        // (rank 1, score 99), Oxford (2, 98) and MIT (3, 97) lead, and MIT's overall first place
        // no longer counts.
        assertEquals(asList("University of Cambridge", "University of Oxford", "Massachusetts Institute of Technology (MIT)"),
                column(R.id.main_rank_school_name_txt).subList(0, 3));
    }

    @Test
    public void searchDialogFiltersClearsAndChipDeletes() {
        tapStream(0);
        click(current().getView(), R.id.search_linearlayout);
        View search = dialog().getView();
        // Turns on the large-size filter; the country is chosen next, and one search click sends
        // both.
        click(search, R.id.toggleButton_size_l);
        Spinner country = search.findViewById(R.id.spinner_country);
        assertEquals("All Countries", ((CountryObject) country.getItemAtPosition(0)).country);
        // The idle lets the spinner deliver its new selection before the search button reads it.
        country.setSelection(position(country, "United Kingdom"));
        idle();
        click(search, R.id.search_dialog_search_btn);
        assertNull(dialog());
        // Cambridge and Oxford are the only seeded institutions in the United Kingdom, and both
        // are size L, so they pass both filters.
        assertEquals(asList("University of Cambridge", "University of Oxford"), column(R.id.main_rank_school_name_txt));
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.relative_search).getVisibility());

        // Deleting the search chip drops the filter and brings back all six rows.
        click(current().getView(), R.id.delete_search);
        assertEquals(6, column(R.id.main_rank_school_name_txt).size());

        click(current().getView(), R.id.search_linearlayout);
        search = dialog().getView();
        ((EditText) search.findViewById(R.id.editText_institution_name)).setText("Oxford");
        click(search, R.id.search_dialog_search_btn);
        // Only "University of Oxford" contains the name searched for.
        assertEquals(asList("University of Oxford"), column(R.id.main_rank_school_name_txt));
        click(current().getView(), R.id.search_linearlayout);
        // Reopening the dialog shows the last search text, so its fields are restored from the
        // active search.
        assertEquals("Oxford", text(dialog().getView(), R.id.editText_institution_name));
        // Clear empties the field and also refreshes the list to all six rows, with no further
        // search click.
        click(dialog().getView(), R.id.search_dialog_clear_btn);
        assertEquals("", text(dialog().getView(), R.id.editText_institution_name));
        assertEquals(6, column(R.id.main_rank_school_name_txt).size());
    }

    @Test
    public void personaliseWeightsRerankAndClearUndoesThem() {
        tapStream(0);
        click(current().getView(), R.id.personalise_layoutlinear);
        // Pressing at the left end sets the academic weight to zero; the other indicators keep
        // their defaults.
        drag(dialog().getView().findViewById(R.id.seekBar_academic), 0);
        assertEquals("0%", text(dialog().getView(), R.id.personalise_academic_counter));
        click(dialog().getView(), R.id.search_dialog_search_btn);
        assertNull(dialog());
        assertEquals("Overall Ranking - Personalised", text(current().getView(), R.id.main_ranking_description_txt));
        // MIT, ETH and NUS keep 100.0, 80.0 and 60.0 because all their indicator scores are that
        // one value. Cambridge and Oxford have identical seeded scores, so they tie as "2" and
        // "2=". Stanford falls to fourth on its scores of 50 for ifr and isr.
        assertEquals(asList("1", "2", "2=", "4", "5", "6"), column(R.id.main_rank_rank_txt));
        assertEquals(asList("100.0", "95.8", "95.8", "91.7", "80.0", "60.0"), column(R.id.main_rank_score_txt));
        assertEquals("Stanford University", column(R.id.main_rank_school_name_txt).get(3));

        click(current().getView(), R.id.personalise_layoutlinear);
        assertEquals("0%", text(dialog().getView(), R.id.personalise_academic_counter));
        // Clear restores the default 40% academic weight and reverts the list at once: Stanford is
        // second again and the "Personalised" suffix is gone.
        click(dialog().getView(), R.id.personalise_dialog_clear_btn);
        assertEquals("40%", text(dialog().getView(), R.id.personalise_academic_counter));
        assertEquals("Stanford University", column(R.id.main_rank_school_name_txt).get(1));
        assertEquals("Overall Ranking", text(current().getView(), R.id.main_ranking_description_txt));
    }

    @Test
    public void aBarReleasedWithoutMovingKeepsItsOwnWeight() {
        tapStream(0);
        click(current().getView(), R.id.personalise_layoutlinear);
        View bars = dialog().getView();
        // Employer goes to 0, then academic to the far right, then employer is pressed and
        // released where its thumb already sits. The counter and the value PrefUtils reads back
        // from the dialog view must both still be 0 after the academic change in between.
        drag(bars.findViewById(R.id.seekBar_employer), 0);
        drag(bars.findViewById(R.id.seekBar_academic), 1);
        drag(bars.findViewById(R.id.seekBar_employer), 0);
        assertEquals("0%", text(bars, R.id.personalise_employer_counter));
        assertEquals(Integer.valueOf(0), new PrefUtils().returnPersonlisationObject(bars).employer);
    }

    @Test
    public void plusSubjectsBlendASubjectIntoTheScores() {
        tapStream(0);
        click(current().getView(), R.id.subjects_layoutlinear);
        Spinner subject = dialog().getView().findViewById(R.id.spinner_subject_one);
        subject.setSelection(position(subject, "Archaeology"));
        idle();
        // Full weight for Archaeology in the first subject slot.
        drag(dialog().getView().findViewById(R.id.seekBar_subject_one), 1);
        assertEquals("100%", text(dialog().getView(), R.id.personalise_subject_one_counter));
        click(dialog().getView(), R.id.subject_dialog_set_btn);
        assertEquals(asList("1", "1=", "3", "4", "5", "6"), column(R.id.main_rank_rank_txt));
        // NUS has no ARC01 score in ScreenData, so it shows N/A and sorts last; the two
        // institutions on 100.0 share first place as "1" and "1=".
        assertEquals(asList("100.0", "100.0", "98.8", "91.1", "76.0", "N/A"), column(R.id.main_rank_score_txt));
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.relative_subjects).getVisibility());

        // Deleting the subject chip hides the whole option bar and restores the plain order 1 to
        // 6.
        click(current().getView(), R.id.delete_subjects);
        assertEquals(View.GONE, current().getView().findViewById(R.id.search_option_linearLayout).getVisibility());
        assertEquals(asList("1", "2", "3", "4", "5", "6"), column(R.id.main_rank_rank_txt));
    }

    @Test
    public void subjectButtonOpensThatSubjectsRanking() {
        tapStream(1);
        // The list has five rows because NUS is the only seeded institution without an ARC01 row.
        click(current().getView(), R.id.button_ARC01);
        assertEquals("Archaeology - Overall Ranking", text(current().getView(), R.id.main_ranking_description_txt));
        assertEquals(5, column(R.id.main_rank_school_name_txt).size());
        assertEquals(View.GONE, current().getView().findViewById(R.id.personalise_layoutlinear).getVisibility());
    }

    @Test
    public void embaRegionButtonOpensThatRegionsList() {
        // Oxford (core_id 478) gets a zero fee in the database file the app reads, before the EMBA
        // screen opens.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("rankingsNew").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE EmbaRankings SET program_fees = '0' WHERE core_id = 478");
        db.close();
        tapStream(2);
        click(current().getView(), R.id.imageButton_eu);
        assertEquals("EMBA Rankings 2018 - Europe", text(current().getView(), R.id.main_ranking_description_txt));
        // A seeded name such as "Cambridge Judge: Executive MBA" shows the part before the colon
        // as the school and the rest as the program; only the two Europe rows are listed.
        assertEquals(asList("Cambridge Judge", "Oxford Said"), column(R.id.main_rank_school_name_txt));
        assertEquals("Executive MBA", column(R.id.main_rank_program_txt).get(0));
        assertEquals("$90000", column(R.id.main_tuition_txt).get(0));
        GridView grid = current().getView().findViewById(R.id.main_rank_grid);
        // Row 1 (Oxford, zero fee) is rendered into row 0's view, which already shows "$90000", so
        // its tuition text must be emptied rather than kept from the reused view.
        assertEquals("", text(grid.getAdapter().getView(1, cell(grid, 0), grid), R.id.main_tuition_txt));
    }

    /**
     * A 360dp-wide screen with native graphics gives real layout sizes, which the check that the
     * indicator grid fits all seven rows needs.
     */
    @Test
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void factFileShowsFiguresAndOpensAllRankings() {
        // Adds MIT's five other world-ranking indicators, so its fact file has seven indicator
        // rows: Overall, ar and these five.
        ScreenData.otherIndicators(RuntimeEnvironment.getApplication(), ScreenData.INSTITUTIONS[0]);
        tapStream(0);
        tapRow(0);
        View fact = current().getView();
        assertEquals("Massachusetts Institute of Technology (MIT)", text(fact, R.id.main_rank_school_name_txt));
        assertEquals("1", text(fact, R.id.main_rank_rank_txt));
        assertEquals("United States", text(fact, R.id.main_rank_country_txt));
        // Joins the seeded established year with the age column.
        assertEquals("1861 / Mature", text(fact, R.id.established_txt));
        assertEquals(View.VISIBLE, fact.findViewById(R.id.main_rank_star_img).getVisibility());
        GridView indicators = fact.findViewById(R.id.main_indicator_grid);
        assertEquals("Academic Reputation", text(cell(indicators, 1), R.id.indicator_cell_indicator_txt));
        assertEquals(7, indicators.getChildCount());
        View lastIndicator = indicators.getChildAt(6);
        assertEquals("International Students Ratio", text(lastIndicator, R.id.indicator_cell_indicator_txt));
        // The seventh row ends inside the grid's height, so the grid is tall enough to show every
        // indicator.
        assertTrue(lastIndicator.getBottom() <= indicators.getHeight());
        // These follow from ScreenData's fixed figures: 4,000 undergraduates plus 6000 graduates
        // make 10,000, giving 40% undergraduate and 30% international (3000); 1800 of 3000 faculty
        // give 60%, and 250000 of 1000000 citations give 25%.
        assertEquals("10,000", text(fact, R.id.txt_student_total));
        assertEquals("40%", text(fact, R.id.student_undergrad_precent));
        assertEquals("30%", text(fact, R.id.student_international_percent));
        assertEquals("60%", text(fact, R.id.faculty_international_percent));
        assertEquals("25%", text(fact, R.id.research_total_percent));

        click(fact, R.id.button_show_all_rankings);
        GridView all = dialog().getView().findViewById(R.id.all_ranking_grid);
        assertEquals(11, all.getAdapter().getCount());
        assertEquals("World University Rankings", text(cell(all, 0), R.id.header_text));
        assertEquals("Academic Reputation", text(cell(all, 2), R.id.indicator_text_item));
        assertEquals("Archaeology", text(cell(all, 9), R.id.subject_text));
    }

    @Test
    public void scoreBarsKeepTheirShareWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. MIT's ar score of 97 (100 minus ar rank
        // 3) must still give the bar's left part a weight of 0.97, on the fact file and in the
        // all-rankings list.
        Locale.setDefault(Locale.GERMANY);
        try {
            tapStream(0);
            tapRow(0);
            View academic = cell(current().getView().findViewById(R.id.main_indicator_grid), 1);
            assertEquals(0.97f, weight(academic, R.id.indicator_left), 0);
            click(current().getView(), R.id.button_show_all_rankings);
            View allAcademic = cell(dialog().getView().findViewById(R.id.all_ranking_grid), 2);
            assertEquals(0.97f, weight(allAcademic, R.id.indicator_left), 0);
        } finally {
            // The default locale is shared by the whole JVM, so it is put back even when an
            // assertion fails, and later tests run with the original locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void backWalksBackToTheStream() {
        tapStream(0);
        tapRow(1);
        assertTrue(current() instanceof FactFileFragment);
        // The first back returns from the fact file to the list, still with six rows; the second
        // returns to the stream.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof RankingScreenFragment);
        assertEquals(6, column(R.id.main_rank_school_name_txt).size());
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof RankStreamMainFragment);
    }

    private void tapStream(int position) {
        GridView stream = current().getView().findViewById(R.id.header_stream_grid);
        // The view, position and id all come from the tapped position; the view is a fresh render
        // from the adapter, not the child shown on screen.
        stream.performItemClick(cell(stream, position), position, position);
        idle();
    }

    private void tapRow(int position) {
        GridView grid = current().getView().findViewById(R.id.main_rank_grid);
        grid.performItemClick(cell(grid, position), position, position);
        idle();
    }

    /** The texts of one view in every row of the current list. */
    private List<String> column(int id) {
        // Reads the list on whatever screen is current, so it follows navigation.
        GridView grid = current().getView().findViewById(R.id.main_rank_grid);
        List<String> texts = new ArrayList<>();
        // Runs over the adapter's count, so rows that are not laid out are included too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(text(cell(grid, i), id));
        }
        return texts;
    }

    private DialogFragment dialog() {
        // Null when no dialog is showing, which the tests use to check that a dialog closed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** A finger put down and lifted at a point of the bar: 0 is its left end, 1 its right. */
    private static void drag(View bar, float fraction) {
        // x scales with the bar's width, so fraction 1 lands on its right edge. Down and up come
        // at the same x with no move event between them, so the thumb jumps straight there.
        float x = fraction * bar.getWidth();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    /**
     * Finds the entry whose rendered text equals shown by asking the adapter for each row's view;
     * the cast assumes the rows are TextViews.
     */
    private static int position(Spinner spinner, String shown) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString().equals(shown)) {
                return i;
            }
        }
        // Fails with the missing entry's name instead of leaving a different entry selected.
        throw new AssertionError(shown + " not offered");
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build a new view on every call.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static float weight(View parent, int id) {
        // Assumes the view sits in a LinearLayout; the weight is its share of that row.
        return ((LinearLayout.LayoutParams) parent.findViewById(id).getLayoutParams()).weight;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
