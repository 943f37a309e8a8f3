/*
 * Drives the own-package screen end to end under Robolectric, using the signed-in main activity
 * from SignedIn and the PackagesFlow helpers for rows and text. ownPackage walks from the first
 * packages tab to the channel grid and waits until rows are laid out. tick types a search query
 * and taps matching rows once the filtered grid has settled. Each test opens the filter dialog,
 * picks options in its expandable groups and a sort order from a radio dialog, presses done, and
 * then checks the channel grid of the screen that replaces it.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.assertText;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.current;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.has;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Dialogs.CategoryDialogFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** Building an own channel list, with the filter and sort screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateOwnPackageFragmentTest extends SignedIn {

    /** Cable home → suggested packages with the base pack → Continue: the channel grid. */
    public static CreateOwnPackageFragment ownPackage(FragmentActivity main) {
        // Tab 0's continue button leads to the channel grid; the click swaps the shown fragment,
        // so current(main) read next returns the new screen.
        PackagesFlow.tab(PackagesFlow.packages(main), 0).getView().findViewById(R.id.continue_to_channel_selection).performClick();
        CreateOwnPackageFragment own = current(main);
        RecyclerView grid = own.getView().findViewById(R.id.channels_grid_rv);
        // Waiting for both an adapter and at least one child matters because the adapter can be
        // set before any row is laid out, and row lookups on an empty grid would fail.
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return own;
    }

    /** Searches the grid and taps the channels of the given titles. */
    public static void tick(View screen, String search, String... titles) {
        RecyclerView grid = screen.findViewById(R.id.channels_grid_rv);
        ((SearchView) screen.findViewById(R.id.search_et)).setQuery(search, false);
        // Waits until the first title shows and every adapter item is laid out as a child, so the
        // search has filtered and row() can reach each title; only titles[0] is checked, so the
        // other titles must appear in the same result, and an empty titles array throws here.
        Backend.idleUntil(() -> has(grid, titles[0]) && grid.getAdapter().getItemCount() == grid.getChildCount());
        for (String title : titles) {
            row(grid, title).performClick();
        }
    }

    @Test
    public void buildsAChannelListAndFiltersAndSortsIt() throws Exception {
        // The grid starts with 18 channels and one package, the base pack chosen on the way in.
        View screen = ownPackage(main).getView();
        RecyclerView grid = screen.findViewById(R.id.channels_grid_rv);
        assertEquals(18, grid.getAdapter().getItemCount());
        assertText("Packages(1)", screen, R.id.packages_count_tv);
        tick(screen, "sports", "Sports Arena HD");
        tick(screen, "cinema", "Cinema Plus", "Cinema Plus HD");
        // A second tap on a ticked row unticks it, so three taps leave two channels, as the count
        // below checks.
        row(grid, "Cinema Plus HD").performClick(); // untick
        assertText("Channels(2)", screen, R.id.channels_count_tv);
        PackagesFlow.shot(main, "own-package");

        screen.findViewById(R.id.filter_icon).performClick();
        CategoryDialogFragment filters = current(main);
        View options = filters.getView();
        ExpandableListView groups = options.findViewById(R.id.expandableListView);
        Backend.idleUntil(() -> groups.getExpandableListAdapter() != null);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        // With only group 0 expanded, flat position 0 is its header and positions 1, 2, 3 are its
        // children, so position 3 is child index 2, the one the next line checks.
        groups.performItemClick(null, 3, 0); // genres: Sports
        assertTrue(((SubCategory) groups.getExpandableListAdapter().getChild(0, 2)).selected);
        options.findViewById(R.id.sort_price).performClick();
        // The price sort opens its own dialog, reached through ShadowDialog as the latest shown;
        // its second radio button is high to low.
        RadioGroup sorts = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        sorts.getChildAt(1).performClick(); // High to low
        PackagesFlow.shot(main, "own-package-filters");
        options.findViewById(R.id.filter_done_tv).performClick();

        // Done puts a fresh own-package fragment in place, so its grid is looked up again rather
        // than reused.
        CreateOwnPackageFragment sorted = current(main);
        RecyclerView sportsGrid = sorted.getView().findViewById(R.id.channels_grid_rv);
        // Only three channels remain once the Sports genre is selected, and the high-to-low price
        // order puts the HD channel first.
        Backend.idleUntil(() -> sportsGrid.getAdapter() != null && sportsGrid.getChildCount() == 3);
        assertText("Sports Arena HD", sportsGrid.getChildAt(0), R.id.channel_title);
        assertText("Sports Arena", sportsGrid.getChildAt(1), R.id.channel_title);
        assertText("Cricket Live", sportsGrid.getChildAt(2), R.id.channel_title);
        // The tick made before filtering survives the filter, and the count still reads two.
        assertTrue(((CheckBox) sportsGrid.getChildAt(0).findViewById(R.id.channel_check)).isChecked());
        assertText("Channels(2)", sorted.getView(), R.id.channels_count_tv);
    }

    @Test
    public void filtersByLanguageAndPriceAndSortsByName() {
        View screen = ownPackage(main).getView();
        screen.findViewById(R.id.filter_icon).performClick();
        View options = ((CategoryDialogFragment) current(main)).getView();
        ExpandableListView groups = options.findViewById(R.id.expandableListView);
        Backend.idleUntil(() -> groups.getExpandableListAdapter() != null);
        groups.expandGroup(1);
        // Three clicks at the same flat position switch one option on, off and on again, so a
        // second click must deselect it.
        groups.performItemClick(null, 3, 0); // languages: English
        groups.performItemClick(null, 3, 0); // and off again
        groups.performItemClick(null, 3, 0); // and on
        // type_paid keeps only paid channels; the second radio button in the name sort dialog is Z
        // to A.
        options.findViewById(R.id.type_paid).performClick();
        options.findViewById(R.id.sort_name).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_group)).getChildAt(1).performClick(); // Z to A
        options.findViewById(R.id.filter_done_tv).performClick();

        RecyclerView grid = ((CreateOwnPackageFragment) current(main)).getView().findViewById(R.id.channels_grid_rv);
        Backend.idleUntil(() -> grid.getAdapter() != null);
        // Six channels pass the filters; reverse name order puts World Report first and Movie
        // Classics last at index 5, which needs all six rows to be laid out.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertText("World Report", grid.getChildAt(0), R.id.channel_title);
        assertText("Toon Town", grid.getChildAt(1), R.id.channel_title);
        assertText("Movie Classics", grid.getChildAt(5), R.id.channel_title);
    }
}
