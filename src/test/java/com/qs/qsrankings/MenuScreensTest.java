/*
 * Drives MainActivity's menu-driven screens through Robolectric the way a user would, by clicking
 * tabs, picking spinner entries, typing search text and moving seek bars, then checks what the
 * lists show. After every action, idle() runs the main looper's queued work, so list refreshes
 * finish before anything is asserted. The static helpers read a list's items (shown), draw a
 * single row (row), read a TextView by id (text), select a spinner entry by label (pick) and
 * search a view tree for the first view of a given class (find). The expected names are the seven
 * shipped sample institutions, listed in overall order.
 */
package com.qs.qsrankings;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older menu-driven screens (MainActivity), driven as a user would, on the shipped sample rows. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Names exactly as the shipped rows hold them; shown trims the list items before they are
     * compared.
     */
    static final String MIT = "Massachusetts Institute of Technology (MIT)", STANFORD = "Stanford University",
            CAMBRIDGE = "University of Cambridge", OXFORD = "University of Oxford",
            ETH = "ETH Zurich (Swiss Federal Institute of Technology)", NUS = "National University of Singapore (NUS)",
            UNSW = "The University of New South Wales";

    static void idle() {
        // Runs every queued main-looper task; without this, assertions could see the list as it
        // was before the action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The institutions the list with this id holds, top to bottom. */
    static List<String> shown(Activity a, int listId) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        List<String> out = new ArrayList<String>();
        // Compares item strings, so each adapter item's toString must yield the institution name.
        for (int i = 0; i < list.getCount(); i++) out.add(list.getItemAtPosition(i).toString().trim());
        return out;
    }

    /** Row i of a list as it draws it: its views' texts, by id. */
    static View row(Activity a, int listId, int i) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        // With no convertView passed in, getView builds a fresh row, so rows past the visible ones
        // can be read too.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void pick(Activity a, int spinnerId, String label) {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every matching index is selected, so with duplicate labels the last one wins; an
            // unknown label leaves the selection unchanged.
            if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i);
        }
        idle();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first and pre-order, so the first match found wins; returns null when no view in
        // the tree has the type.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void rankingListIsAGridInPortraitAndATableInLandscape() {
        MainActivity a = start();
        assertEquals(asList(MIT, STANFORD, CAMBRIDGE, OXFORD, ETH, NUS, UNSW), shown(a, R.id.grid_ranking));
        View first = row(a, R.id.grid_ranking, 0);
        assertEquals("1 100", text(first, R.id.txt_display_rank) + " " + text(first, R.id.txt_display_score));
        assertEquals("sorted by: Overall Score", text(a.getWindow().getDecorView(), R.id.txt_sorted_by));
        assertEquals(View.GONE, a.findViewById(R.id.btn_reset_custom_rank).getVisibility());

        // Applies landscape resources to activities built after this point, so start() builds a
        // new landscape MainActivity.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity land = start();
        assertEquals(asList(MIT, STANFORD, CAMBRIDGE, OXFORD, ETH, NUS, UNSW), shown(land, R.id.listView));
        // Oxford is fourth in overall order, which is index 3.
        View oxford = row(land, R.id.listView, 3);
        assertEquals("4 United Kingdom 96.8 20614 Comprehensive + Historic", text(oxford, R.id.txt_display_rank) + " "
                + text(oxford, R.id.txt_country) + " " + text(oxford, R.id.txt_display_score) + " "
                + text(oxford, R.id.txt_students_value) + " " + text(oxford, R.id.txt_focus_value) + " "
                + text(oxford, R.id.txt_age_value));
        assertEquals(R.drawable.ic_stars_5_horz,
                shadowOf(((ImageView) oxford.findViewById(R.id.img_stars)).getDrawable()).getCreatedFromResId());
        // The lower tab section is hidden in landscape.
        assertEquals(View.GONE, land.findViewById(R.id.lay_lowerTabSection).getVisibility());
    }

    @Test
    public void searchFiltersByNameAndClearsTheOtherFilters() {
        MainActivity a = start();
        click(a, R.id.lower_tab_left);
        // Europe is picked before searching, so the check below shows the search drops that
        // filter: NUS and UNSW, outside Europe, come back.
        pick(a, R.id.spn_filter_by_region, "Europe");
        click(a, R.id.action_search);
        SearchView search = find(a.getWindow().getDecorView(), SearchView.class);
        // Passing false means no submit; the text change alone is enough to filter.
        search.setQuery("Stanford", false);
        idle();
        assertEquals(asList(STANFORD), shown(a, R.id.grid_ranking));
        search.setQuery("University of", false);
        idle();
        assertEquals(asList(CAMBRIDGE, OXFORD, NUS, UNSW), shown(a, R.id.grid_ranking));
        // the new list's own tabs answer
        click(a, R.id.lower_tab_left);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_filterPopUp).getVisibility());
    }

    @Test
    public void filterTabRegionLocationAndSortChangeTheList() {
        MainActivity a = start();
        click(a, R.id.lower_tab_left);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_filterPopUp).getVisibility());
        pick(a, R.id.spn_filter_by_region, "Europe");
        // Europe leaves three institutions, and the location spinner then lists only their two
        // countries.
        assertEquals(asList(CAMBRIDGE, OXFORD, ETH), shown(a, R.id.grid_ranking));
        assertEquals(asList("Choose location", "Switzerland", "United Kingdom"), shown(a, R.id.spn_filter_by_location));
        pick(a, R.id.spn_filter_by_location, "Switzerland");
        assertEquals(asList(ETH), shown(a, R.id.grid_ranking));

        // A second click closes the filter pop-up and a third reopens it, with the chosen location
        // still selected.
        click(a, R.id.lower_tab_left);
        assertEquals(View.GONE, a.findViewById(R.id.lay_filterPopUp).getVisibility());
        click(a, R.id.lower_tab_left);
        assertEquals("Switzerland", ((Spinner) a.findViewById(R.id.spn_filter_by_location)).getSelectedItem());
        pick(a, R.id.spn_filter_by_location, "United Kingdom");
        assertEquals(asList(CAMBRIDGE, OXFORD), shown(a, R.id.grid_ranking));
        // a new region's shorter location list starts at its first entry
        pick(a, R.id.spn_filter_by_region, "North America");
        assertEquals(asList(MIT, STANFORD), shown(a, R.id.grid_ranking));
        assertEquals(asList("Choose location", "United States"), shown(a, R.id.spn_filter_by_location));
        assertEquals("Choose location", ((Spinner) a.findViewById(R.id.spn_filter_by_location)).getSelectedItem());

        // The region is cleared first so the sort covers every row; under employer reputation UNSW
        // is absent, leaving six.
        pick(a, R.id.spn_filter_by_region, "Choose region");
        pick(a, R.id.spn_sort_by, "Employer Reputation");
        assertEquals(asList(CAMBRIDGE, OXFORD, MIT, STANFORD, NUS, ETH), shown(a, R.id.grid_ranking));
        assertEquals("sorted by: Employer Reputation", text(a.getWindow().getDecorView(), R.id.txt_sorted_by));
    }

    @Test
    public void resumingKeepsOneRankingDisplay() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A pause and resume must not add a second RankingDisplayFragment.
        c.pause().resume();
        idle();
        int displays = 0;
        for (Fragment f : c.get().getFragmentManager().getFragments()) if (f instanceof RankingDisplayFragment) displays++;
        assertEquals(1, displays);
        assertEquals(7, shown(c.get(), R.id.grid_ranking).size());
    }

    @Test
    public void createTabWeightsMakeACustomRankingWithTiesAndResetRestoresIt() {
        MainActivity a = start();
        click(a, R.id.lower_tab_middle);
        int[] bars = {R.id.skbar_indicator_one, R.id.skbar_indicator_two, R.id.skbar_indicator_three,
                R.id.skbar_indicator_four, R.id.skbar_indicator_five, R.id.skbar_indicator_six};
        // Bars are set from six down to one, so bar one's 100 is applied last; setProgress only
        // fires onProgressChanged, so the stop-tracking callback is called by hand through the
        // shadow.
        for (int i = 5; i >= 0; i--) {
            SeekBar bar = (SeekBar) a.findViewById(bars[i]);
            bar.setProgress(i == 0 ? 100 : 0);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            idle();
        }
        assertEquals("100%", text(a.getWindow().getDecorView(), R.id.txt_indicator_one_value));
        // academic reputation alone: four institutions share 100
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            View row = row(a, R.id.grid_ranking, i);
            rows.add(text(row, R.id.txt_display_rank) + " " + text(row, R.id.txt_institution) + " " + text(row, R.id.txt_display_score));
        }
        // Four institutions tie at 100, so they share rank 1 (shown as "1=" after the first), and
        // the next rank is 5.
        assertEquals(asList("1 " + MIT + " 100.00", "1= " + STANFORD + " 100.00", "1= " + CAMBRIDGE + " 100.00",
                "1= " + OXFORD + " 100.00", "5 " + NUS + " 99.60", "6 " + ETH + " 98.50", "7 " + UNSW + " 80.80"), rows);
        assertEquals("sorted by: Custom Ranking", text(a.getWindow().getDecorView(), R.id.txt_sorted_by));

        // Reset brings back the overall order and sort label, and hides the reset button again.
        click(a, R.id.btn_reset_custom_rank);
        assertEquals(asList(MIT, STANFORD, CAMBRIDGE, OXFORD, ETH, NUS, UNSW), shown(a, R.id.grid_ranking));
        assertEquals("sorted by: Overall Score", text(a.getWindow().getDecorView(), R.id.txt_sorted_by));
        assertEquals(View.GONE, a.findViewById(R.id.btn_reset_custom_rank).getVisibility());
    }

    @Test
    public void saveTabTicksBookmarksThatTheYourBookmarksSortLists() {
        MainActivity a = start();
        click(a, R.id.lower_tab_right);
        ListView saved = find(a.findViewById(R.id.pop_up_content), ListView.class);
        assertEquals(asList(MIT, STANFORD, CAMBRIDGE, OXFORD, ETH, NUS, UNSW), shown(a, saved.getId()));
        // Going by index in the order above, Cambridge starts ticked and Oxford does not.
        assertTrue(saved.isItemChecked(2));
        assertFalse(saved.isItemChecked(3));
        // Ticks Oxford and then unticks Cambridge, leaving Oxford as the only bookmark.
        shadowOf(saved).performItemClick(3);
        shadowOf(saved).performItemClick(2);
        idle();
        assertTrue(saved.isItemChecked(3));
        assertFalse(saved.isItemChecked(2));

        click(a, R.id.lower_tab_left);
        pick(a, R.id.spn_sort_by, "Your Bookmarks");
        // The bookmarks sort then lists only the institution ticked above.
        assertEquals(asList(OXFORD), shown(a, R.id.grid_ranking));
    }

    @Test
    public void menuPagesEachReturnToTheList() {
        MainActivity a = start();
        // items and pages are parallel arrays, matched by index.
        int[] items = {R.id.menu_item_what, R.id.menu_item_methodologies, R.id.menu_item_approval, R.id.menu_item_about, R.id.menu_title_how};
        Class<?>[] pages = {WhatAreRankingsFragment.class, methodologyFragment.class, IndependentFragment.class, AboutQSIUFragment.class, HelpPageFragment.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(a).clickMenuItem(items[i]);
            idle();
            Fragment page = a.getFragmentManager().findFragmentById(R.id.container);
            assertEquals(pages[i], page.getClass());
            // Every page must show its own return button.
            assertTrue(page.getView().findViewById(R.id.btn_exp_return).isShown());
            click(a, R.id.btn_exp_return);
            // Returning puts IndividualRankingFragment back in the container with the full
            // seven-row list.
            assertEquals(IndividualRankingFragment.class, a.getFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(7, shown(a, R.id.grid_ranking).size());
        }
        // The rankings menu item shows the full list as well.
        shadowOf(a).clickMenuItem(R.id.menu_item_rankings);
        idle();
        assertEquals(7, shown(a, R.id.grid_ranking).size());
    }

    @Test
    public void flagTapFiltersByThatCountry() {
        MainActivity a = start();
        ((GridView) a.findViewById(R.id.grid_ranking)).getChildAt(0).findViewById(R.id.img_flag_list).performClick();
        idle();
        assertEquals(asList(MIT, STANFORD), shown(a, R.id.grid_ranking));
    }
}
