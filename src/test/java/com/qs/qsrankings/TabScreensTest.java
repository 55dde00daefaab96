/*
 * Drives the app's tab-bar screens under Robolectric against the bundled rankings database,
 * checking what they show and which intents they start. Small static helpers do the shared steps.
 * waitFor pumps the main looper until a condition holds. text, row, column and image read values
 * out of views. next and clickRow capture started intents, while drag and tab work the popups and
 * tab buttons. Tests that open the personal or subject screens call copyDatabase before building
 * the activity. next takes started intents off a queue one at a time, so each check reads them in
 * the order they were fired.
 */
package com.qs.qsrankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 19-24: the older tab-bar screens on the shipped rankings9 rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TabScreensTest {

    /**
     * Polls up to 300 times, each time running queued main-looper tasks and then sleeping 20 ms so
     * background work can post its results, about six seconds in all. The final assert fails the
     * test if the condition never became true, rather than letting it go on with a half-filled
     * screen.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs the app's own initial database setup for this package against the Robolectric
     * application. Call it before building a screen that reads the database at creation.
     */
    static void copyDatabase() {
        new SetUpDatabases().setUpInitialDb(RuntimeEnvironment.getApplication(), "com.qs.qsrankings");
    }

    /**
     * Throws instead of failing an assert when the id is absent or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * position is an index among the grid's laid-out children, not an adapter position, so only
     * rows currently on screen can be read; the tall screen qualifier on the class keeps seven
     * rows laid out.
     */
    static String row(GridView grid, int position, int id) {
        return text(grid.getChildAt(position), id);
    }

    /**
     * Reads, through the drawable's shadow, the resource id it was created from, so tests compare
     * against R.drawable constants instead of bitmaps.
     */
    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the oldest started intent not yet read and returns null when there is none, which is
     * how a test shows that nothing was launched.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The list fills asynchronously, so this waits for three things: an adapter exists, it reports
     * exactly rows items, and the grid has laid out that many children. After the "Kingdom"
     * search, for example, it waits for 2.
     */
    static GridView worldList(WURRankingActivity a, int rows) throws InterruptedException {
        GridView grid = a.findViewById(R.id.grid_ranking);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == rows && grid.getChildCount() == rows);
        return grid;
    }

    /**
     * Passes the laid-out child, its position and its adapter id, so the grid's item click
     * listener runs as for a tap; returns the intent that listener started.
     */
    static Intent clickRow(Activity a, GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return next(a);
    }

    /** Opens a criterion's popup, drags its seek bar to progress and lets go. */
    static void drag(Activity a, int sliderId, int progress) {
        a.findViewById(sliderId).performClick();
        ViewGroup main = a.findViewById(R.id.main_personal_layout);
        // Relies on the popup being the last child added to the main personal layout and on the
        // seek bar being its third child. onStopTrackingTouch is called by hand because
        // setProgress alone does not simulate lifting a finger, so logic tied to release runs as
        // after a real drag.
        SeekBar bar = (SeekBar) ((ViewGroup) main.getChildAt(main.getChildCount() - 1)).getChildAt(2);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Joins the given text of every laid-out row with a '|' after each, so seven ranks give
     * "1|2|3|4|5|6|7|" and an empty grid gives "".
     */
    static String column(GridView grid, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) s.append(row(grid, i, id)).append('|');
        return s.toString();
    }

    @Test
    public void worldRankingListsRowsSearchesAndOpensInlineBanner() throws Exception {
        // The world list shows seven rows from the shipped data. The first row has no inline
        // advert; the seventh carries a banner, and clicking it starts a browser view intent.
        WURRankingActivity a = Robolectric.buildActivity(WURRankingActivity.class).setup().get();
        GridView grid = worldList(a, 7);
        assertEquals("1", row(grid, 0, R.id.txt_display_rank));
        assertEquals("Massachusetts Institute of Technology (MIT)", row(grid, 0, R.id.txt_institution));
        assertEquals("100", row(grid, 0, R.id.txt_display_score));
        assertEquals(R.drawable.us, image(grid.getChildAt(0), R.id.img_flag_list));
        assertEquals(R.drawable.stars_hor_6, image(grid.getChildAt(0), R.id.img_stars));
        // Every row layout holds the inline advert block, which stays hidden unless the row has a
        // banner.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.layout_inline_advert).getVisibility());

        View unsw = grid.getChildAt(6);
        assertEquals("The University of New South Wales", text(unsw, R.id.txt_institution));
        assertEquals(R.drawable.inline_banner_447, image(unsw, R.id.inline_banner_view));
        unsw.findViewById(R.id.inline_banner_view).performClick();
        Intent browser = next(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.advertiser-one.example/", browser.getDataString());

        ((EditText) a.findViewById(R.id.seach_bar_fld)).setText("Kingdom");
        // Advancing the main looper clock by a second lets work posted after the text change,
        // including delayed work, run; worldList then waits for the filtered two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        worldList(a, 2);
        assertEquals("University of Cambridge|University of Oxford|", column(grid, R.id.txt_institution));
    }

    @Test
    public void rowOpensFactFileWithItsPanelsAndAdvert() throws Exception {
        WURRankingActivity w = Robolectric.buildActivity(WURRankingActivity.class).setup().get();
        GridView grid = worldList(w, 7);
        // The launch intent's action is the fact file activity's full name; the ranking_type extra
        // tells the fact file which extra panel, if any, to show.
        Intent open = clickRow(w, grid, 0);
        assertEquals("com.qs.qsrankings.FactFileActivity", open.getAction());
        assertEquals("overall", open.getStringExtra("ranking_type"));

        // Building the fact file from the captured intent reproduces what the click would have
        // launched.
        FactFileActivity f = Robolectric.buildActivity(FactFileActivity.class, open).setup().get();
        View v = f.getWindow().getDecorView();
        assertEquals("Massachusetts Institute of Technology (MIT)", text(v, R.id.txt_institution_name));
        assertEquals("1", text(v, R.id.txt_rank));
        // For the overall ranking, both the personal panel and the subject panel stay hidden.
        assertEquals(View.GONE, v.findViewById(R.id.layout_personal_ranking_display).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_subject_ranking_display).getVisibility());
        assertEquals("5", text(v, R.id.txt_rank_aca));
        assertEquals("74", text(v, R.id.txt_rank_stu));
        assertEquals("2", text(v, R.id.txt_fac_rank_art));
        assertEquals("United States", text(v, R.id.txt_class_country));
        assertEquals("M", text(v, R.id.txt_class_size));
        assertEquals(R.drawable.us, image(v, R.id.img_flag));
        assertEquals(R.drawable.size_medium, image(v, R.id.img_size));
        assertEquals(R.drawable.age_5, image(v, R.id.img_age));
        assertEquals("3065", text(v, R.id.txt_data_value_fac));
        assertEquals("44000", text(v, R.id.txt_research_value_pap));
        assertEquals("USD 51,520", text(v, R.id.txt_fees_pgi));
        assertEquals(View.GONE, v.findViewById(R.id.layout_advert_display).getVisibility());

        // The seventh row's institution has an advert, so its fact file shows the advert block
        // that stayed hidden for the first row.
        FactFileActivity ad = Robolectric.buildActivity(FactFileActivity.class, clickRow(w, grid, 6)).setup().get();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.layout_advert_display).getVisibility());
        assertTrue(text(ad.getWindow().getDecorView(), R.id.txt_advert_text).startsWith("A top 50 world university"));
        assertEquals(R.drawable.logo_447, image(ad.getWindow().getDecorView(), R.id.img_advert_logo));
        ad.findViewById(R.id.img_advert_logo).performClick();
        Intent browser = next(ad);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.unsw.edu.au/", browser.getDataString());
    }

    @Test
    public void personalWeightsAndSubjectReRankTheList() throws Exception {
        // The personal screen is read after a single idle, with no waitFor, so its grid must
        // already be filled from the database set up here.
        copyDatabase();
        WURRankingPersonalActivity a = Robolectric.buildActivity(WURRankingPersonalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.grid_ranking);
        assertEquals("1|2|3|4|5|6|7|", column(grid, R.id.txt_display_rank));
        assertEquals("100.0", row(grid, 0, R.id.txt_display_score));
        assertEquals("Personal", row(grid, 0, R.id.tst_ranking_type));
        assertEquals(R.drawable.slider_40, image(a.getWindow().getDecorView(), R.id.slider_academic));

        // Raising the citations weight to the maximum swaps the slider image to match and re-ranks
        // the list, moving ETH Zurich into third place.
        drag(a, R.id.slider_citations, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.slider_100, image(a.getWindow().getDecorView(), R.id.slider_citations));
        assertEquals("ETH Zurich (Swiss Federal Institute of Technology)", row(grid, 2, R.id.txt_institution));

        a.findViewById(R.id.add_subject_text).performClick();
        ViewGroup main = a.findViewById(R.id.main_personal_layout);
        // The subject spinner sits where drag finds its seek bar: third child of the last child
        // added to the main layout.
        Spinner subjectOne = (Spinner) ((ViewGroup) main.getChildAt(main.getChildCount() - 1)).getChildAt(2);
        subjectOne.setSelection(29); // "Medicine", key 28 after "none"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stanford University", row(grid, 0, R.id.txt_institution));
        // This name carries a trailing space here, unlike in the world list, and the check
        // compares it exactly.
        assertEquals("Massachusetts Institute of Technology (MIT) ", row(grid, 1, R.id.txt_institution));

        Intent open = clickRow(a, grid, 0);
        assertEquals("com.qs.qsrankings.FactFileActivity", open.getAction());
        // core_id travels as a string extra; "573" is the id of the row now ranked first.
        assertEquals("573", open.getStringExtra("core_id"));
        assertEquals("personal", open.getStringExtra("ranking_type"));
        FactFileActivity f = Robolectric.buildActivity(FactFileActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_personal_ranking_display).getVisibility());
        assertEquals("1", text(f.getWindow().getDecorView(), R.id.txt_personal_rank));
    }

    @Test
    public void subjectRankingSearchesAndMovesBetweenSubjects() throws Exception {
        copyDatabase();
        // The subject extra picks the ranking to show; the action string is ignored once the
        // intent is handed to buildActivity.
        Intent start = new Intent("com.qs.qsrankings.SubjectsActivity").putExtra("subject", "AGR01");
        SubjectsActivity a = Robolectric.buildActivity(SubjectsActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        GridView grid = a.findViewById(R.id.grid_ranking);
        assertEquals("Agriculture", text(v, R.id.txt_selected_subject));
        // The ranks are not consecutive, and seven rows are laid out.
        assertEquals("10|16|30|41|45|51|60|", column(grid, R.id.txt_display_rank));
        assertEquals("University of Cambridge", row(grid, 0, R.id.txt_institution));
        assertEquals(R.drawable.inline_banner_447, image(grid.getChildAt(6), R.id.inline_banner_view));
        // Nothing has been started yet, so each later intent read belongs to the action just
        // before it.
        assertEquals(null, next(a));

        ((EditText) a.findViewById(R.id.seach_bar_fld)).setText("Asia");
        // Same delayed filtering as on the world list; a single row remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("National University of Singapore (NUS)|", column(grid, R.id.txt_institution));

        Intent open = clickRow(a, grid, 0);
        assertEquals("subject", open.getStringExtra("ranking_type"));
        FactFileActivity f = Robolectric.buildActivity(FactFileActivity.class, open).setup().get();
        assertEquals("Agriculture", text(f.getWindow().getDecorView(), R.id.txt_subject_rank_title));
        assertEquals("30", text(f.getWindow().getDecorView(), R.id.txt_subject_rank));

        ((Spinner) a.findViewById(R.id.spn_choose_subject)).setSelection(10);
        // Choosing another subject starts a new subjects screen with that subject's code, here
        // index 10 giving "COM02", instead of filtering in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("COM02", next(a).getStringExtra("subject"));

        // The next-subject link starts the screen for the following subject and finishes this one.
        a.findViewById(R.id.layout_next_subject).performClick();
        Intent nextSubject = next(a);
        assertEquals("com.qs.qsrankings.SubjectsActivity", nextSubject.getAction());
        assertEquals("ANT01", nextSubject.getStringExtra("subject"));
        assertTrue(a.isFinishing());

        // every subject but the last links to the next one, those after Pharmacy too
        ((Spinner) a.findViewById(R.id.spn_choose_subject)).setSelection(33);
        // Index 33 selects Pharmacy; the intent it starts is built into a fresh activity so its
        // own link can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        SubjectsActivity pharmacy = Robolectric.buildActivity(SubjectsActivity.class, next(a)).setup().get();
        assertEquals("Philosophy >>", text(pharmacy.getWindow().getDecorView(), R.id.txt_next_subject));
        pharmacy.findViewById(R.id.layout_next_subject).performClick();
        assertEquals("PHI01", next(pharmacy).getStringExtra("subject"));
        // An intent with no action is enough; VET01 is the last subject, so its next-subject link
        // is hidden.
        Intent last = new Intent().putExtra("subject", "VET01");
        SubjectsActivity vet = Robolectric.buildActivity(SubjectsActivity.class, last).setup().get();
        assertEquals(View.GONE, vet.findViewById(R.id.txt_next_subject).getVisibility());
    }

    @Test
    public void recycledSubjectRowShowsTheFlagOfItsNewInstitution() {
        copyDatabase();
        // The database the app set up is opened directly so a test row can be changed before the
        // screen reads it.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("rankings9").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("countries_all", "core_id = 95", null); // Cambridge, first in AGR01, has no country code
        db.close();
        SubjectsActivity a = Robolectric.buildActivity(SubjectsActivity.class, new Intent().putExtra("subject", "AGR01")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.grid_ranking);
        View row = grid.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.img_flag_list).getVisibility());
        // Passing the first row's view back as convertView imitates recycling: the flag hidden for
        // the institution with no country code must show again for the next institution's flag.
        grid.getAdapter().getView(1, row, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_flag_list).getVisibility());
        assertEquals(R.drawable.ch, image(row, R.id.img_flag_list));
    }

    @Test
    public void aboutLinksOpenBrowser() {
        // Two paragraphs of the About screen are links, and each click starts a browser view
        // intent for its address.
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        a.findViewById(R.id.first_para4).performClick();
        Intent first = next(a);
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("http://www.ranking-unit.example/university-rankings/ireg-approved/", first.getDataString());
        a.findViewById(R.id.first_para7).performClick();
        assertEquals("http://www.ranking-unit.example", next(a).getDataString());
    }

    /**
     * Clicks a tab, resolves the started intent through the package manager to the target
     * activity's simple class name, and adds the subject extra when present, for example
     * "SubjectsActivity AGR01".
     */
    static String tab(Activity a, int tabId) {
        a.findViewById(tabId).performClick();
        Intent in = next(a);
        String name = a.getPackageManager().resolveActivity(in, 0).activityInfo.name;
        // lastIndexOf returns -1 for a name without a dot, and adding 1 then keeps the whole name.
        return name.substring(name.lastIndexOf('.') + 1) + (in.hasExtra("subject") ? " " + in.getStringExtra("subject") : "");
    }

    @Test
    public void tabBarsOpenTheOtherScreens() throws Exception {
        WURRankingActivity w = Robolectric.buildActivity(WURRankingActivity.class).setup().get();
        // Waiting for the list first means the loading has finished before the tabs are clicked.
        worldList(w, 7);
        assertEquals("WURRankingPersonalActivity", tab(w, R.id.tab_personal_layout));
        assertEquals("SubjectsActivity AGR01", tab(w, R.id.tab_subject_layout));
        assertEquals("AboutUsActivity", tab(w, R.id.tab_about_layout));

        WURRankingPersonalActivity p = Robolectric.buildActivity(WURRankingPersonalActivity.class).setup().get();
        assertEquals("WURRankingActivity", tab(p, R.id.tab_wur_layout));
        assertEquals("SubjectsActivity AGR01", tab(p, R.id.tab_subject_layout));
        assertEquals("AboutUsActivity", tab(p, R.id.tab_about_layout));

        // The subjects screen is given a subject extra before building, as in the other tests that
        // open it.
        Intent start = new Intent().putExtra("subject", "AGR01");
        SubjectsActivity s = Robolectric.buildActivity(SubjectsActivity.class, start).setup().get();
        assertEquals("WURRankingActivity", tab(s, R.id.tab_wur_layout));
        assertEquals("WURRankingPersonalActivity", tab(s, R.id.tab_personal_layout));
        assertEquals("AboutUsActivity", tab(s, R.id.tab_about_layout));
    }
}
