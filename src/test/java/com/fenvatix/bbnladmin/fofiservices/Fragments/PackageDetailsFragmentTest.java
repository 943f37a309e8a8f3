/*
 * Walks from the cable home into one package's channel list. It checks the channel count, the
 * price and the channel-count line, then narrows the grid by text search, by genre and by
 * language. The filter helper opens a choice dialog from a button, taps the given row positions
 * and confirms with the positive button. Every later check polls with idleUntil until the grid
 * shows the expected rows. The last filter matches nothing, so the grid hides and the empty view
 * shows. Back returns to package selection with its serviceid argument.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.assertText;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.current;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.has;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.row;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The channels of one package, with search and the genre and language filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageDetailsFragmentTest extends SignedIn {

    /** Ticks the given rows of the filter dialog that the button opens, and confirms. */
    private static void filter(View screen, int button, int... rows) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int r : rows) {
            // The position doubles as the id argument; the rows are indexes into the dialog's
            // list.
            dialog.getListView().performItemClick(null, r, r);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsAPackagesChannelsAndFiltersThem() throws Exception {
        PackageSelectionFragment packages = PackagesFlow.packages(main);
        RecyclerView base = PackagesFlow.tab(packages, 0).getView().findViewById(R.id.packages_list);
        row(base, "Value Base Pack").findViewById(R.id.pkg_row_details).performClick();
        PackageDetailsFragment details = current(main);
        View screen = details.getView();
        RecyclerView grid = screen.findViewById(R.id.channels_grid_rv);
        // Waits for the adapter before counting, since the grid has none until its channels are
        // shown.
        Backend.idleUntil(() -> grid.getAdapter() != null);
        // Eight channels: the 5 FTA and 3 paid ones named by the count line below.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertText("₹49.00", screen, R.id.package_price);
        assertText("5 FTA channels+3 Paid channels", screen, R.id.channel_counts_detail);
        PackagesFlow.shot(main, "package-details");

        ((SearchView) screen.findViewById(R.id.package_channels_search)).setQuery("news", false);
        // "news" leaves two channels, one of them Kannada News.
        Backend.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, "Kannada News");

        filter(screen, R.id.genre_filter_tv, 5); // Music
        Backend.idleUntil(() -> grid.getAdapter().getItemCount() == 2 && has(grid, "Sangeet"));
        row(grid, "Music Box");

        filter(screen, R.id.language_filter_tv, 2, 3); // Kannada, Tamil: the genre filter is dropped
        Backend.idleUntil(() -> grid.getAdapter().getItemCount() == 2 && has(grid, "Tamil Seithi"));
        row(grid, "Kannada News");

        filter(screen, R.id.genre_filter_tv, 2); // Sports: none in this package
        // An empty result hides the grid itself instead of showing zero rows.
        Backend.idleUntil(() -> grid.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());

        screen.findViewById(R.id.back_tv).performClick();
        PackageSelectionFragment back = current(main);
        // The selection screen comes back with the serviceid argument it was opened with.
        assertEquals("1", back.getArguments().getString("serviceid"));
    }
}
