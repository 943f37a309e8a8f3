/*
 * Checks the package selection pager reached from the cable home. Each of its three category tabs
 * lists packages with a tick box, and each category keeps its own tick rules. Picks are read back
 * from the package_details_list preference, so the assertions show what the app saved and not only
 * what the rows show. The first test picks a base pack and bouquets, searches, and continues to
 * channel selection. The second seeds a package the user already holds, then checks the mandatory,
 * multi-choice and single-choice rules, including that a search redraw neither adds nor drops a
 * pick.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.current;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.row;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;


/** Choosing packages by category from the cable home, with the categories' selection rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageSelectionFragmentTest extends SignedIn {

    /**
     * Collects the package ids saved in package_details_list in their saved order; the tests
     * compare them as strings such as "[P2, P3, P4]".
     */
    private ArrayList<String> chosen() {
        ArrayList<String> ids = new ArrayList<>();
        for (PackageDetails p : GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", main)) {
            ids.add(p.getPkgid());
        }
        return ids;
    }

    /**
     * Reads the tick box of the first shown row holding the name, after waiting for that row to
     * appear.
     */
    private static boolean ticked(RecyclerView list, String name) {
        return ((CheckBox) row(list, name).findViewById(R.id.packagerow_check_box)).isChecked();
    }

    @Test
    public void choosesPackagesByCategoryAndGoesOnToChannels() throws Exception {
        PackageSelectionFragment packages = PackagesFlow.packages(main);
        ViewPager pager = packages.getView().findViewById(R.id.pager_channel_price);
        // Three categories give three tabs, and tab 1 is Bouquets.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Bouquets", pager.getAdapter().getPageTitle(1));

        // Base Pack: single choice, mandatory, its base pack ticked at first; another replaces it.
        RecyclerView base = tab(packages, 0).getView().findViewById(R.id.packages_list);
        assertTrue(ticked(base, "Basic FTA Pack"));
        // The preselected base pack is already saved as P1 before any tap.
        assertEquals("[P1]", chosen().toString());
        row(base, "Value Base Pack").findViewById(R.id.left_rl).performClick();
        assertEquals("[P2]", chosen().toString());
        // Both the saved list and the row ticks follow the replacement.
        assertFalse(ticked(base, "Basic FTA Pack"));
        assertTrue(ticked(base, "Value Base Pack"));
        PackagesFlow.shot(main, "packages-base");

        // Bouquets: several at once; the search narrows the list.
        DynamicFragment bouquets = tab(packages, 1);
        RecyclerView list = bouquets.getView().findViewById(R.id.packages_list);
        row(list, "Movies Bouquet").findViewById(R.id.left_rl).performClick();
        row(list, "Sports Bouquet").findViewById(R.id.left_rl).performClick();
        // Bouquets add to the base pick instead of replacing it, giving [P2, P3, P4].
        assertEquals("[P2, P3, P4]", chosen().toString());
        ((SearchView) bouquets.getView().findViewById(R.id.search_packages_searchview)).setQuery("hd", false);
        // "hd" matches a single bouquet; the wait polls until the adapter has shrunk to it.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(PackagesFlow.text(list.getChildAt(0), R.id.pkg_name_num).startsWith("HD Bouquet"));
        ((SearchView) bouquets.getView().findViewById(R.id.search_packages_searchview)).setQuery("", false);
        // Clearing the query brings back all three bouquets.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        bouquets.getView().findViewById(R.id.continue_to_channel_selection).performClick();
        // Continue opens the screen for choosing channels.
        assertTrue(current(main) instanceof CreateOwnPackageFragment);
    }

    @Test
    public void keepsTheSelectionRulesOfEachCategory() {
        // P4 is the Sports Bouquet, as the first test's picks show, so that row must be labelled
        // as held and blocked.
        ArrayList<String> has = new ArrayList<>();
        has.add("P4");
        GenericSharedPrefsUtil.saveArrayListOfString(has, "active_packages_list", main); // as the OTT home keeps it
        PackageSelectionFragment packages = PackagesFlow.packages(main);

        // A mandatory category: no skip, and no going on without one of its packages.
        DynamicFragment basePage = tab(packages, 0);
        RecyclerView base = basePage.getView().findViewById(R.id.packages_list);
        assertEquals(View.GONE, basePage.getView().findViewById(R.id.skip_and_continue_to_create_new_pack).getVisibility());
        row(base, "Basic FTA Pack").findViewById(R.id.left_rl).performClick();
        // A tap on the ticked base pack unticks it and empties the saved list, even though the
        // category is mandatory.
        assertEquals("[]", chosen().toString());
        basePage.getView().findViewById(R.id.continue_to_channel_selection).performClick();
        // Continuing with no base pack keeps the user on the selection screen.
        assertTrue(current(main) instanceof PackageSelectionFragment);
        // Ticks the base pack again so the checks below start from [P1].
        row(base, "Basic FTA Pack").findViewById(R.id.left_rl).performClick();

        // Multi: a second tap takes a package out; a package the user has is blocked.
        RecyclerView bouquets = tab(packages, 1).getView().findViewById(R.id.packages_list);
        row(bouquets, "Movies Bouquet").findViewById(R.id.left_rl).performClick();
        // A second tap on Movies Bouquet takes P3 back out.
        row(bouquets, "Movies Bouquet").findViewById(R.id.left_rl).performClick();
        View sports = row(bouquets, "Sports Bouquet");
        assertEquals(View.VISIBLE, sports.findViewById(R.id.package_subscribed_lable).getVisibility());
        sports.findViewById(R.id.left_rl).performClick();
        // Tapping the held package opens a dialog titled "Not allowed" and adds nothing.
        assertEquals("Not allowed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("[P1]", chosen().toString());

        // Single, not mandatory: a tick replaces the category's earlier one, and can be taken back.
        DynamicFragment regionalPage = tab(packages, 2);
        RecyclerView regional = regionalPage.getView().findViewById(R.id.packages_list);
        row(regional, "Kannada Pack").findViewById(R.id.left_rl).performClick();
        row(regional, "Tamil Pack").findViewById(R.id.left_rl).performClick();
        // Tamil Pack (P7) replaces Kannada Pack rather than joining it.
        assertEquals("[P1, P7]", chosen().toString());
        assertFalse(ticked(regional, "Kannada Pack"));
        row(regional, "Tamil Pack").findViewById(R.id.left_rl).performClick();
        // A further tap on Tamil Pack removes it, leaving this category with no pick.
        assertEquals("[P1]", chosen().toString());
        // a redraw (search, then clear) doesn't tick it again
        SearchView search = regionalPage.getView().findViewById(R.id.search_packages_searchview);
        search.setQuery("tamil", false);
        Backend.idleUntil(() -> regional.getAdapter().getItemCount() == 1);
        search.setQuery("", false);
        Backend.idleUntil(() -> regional.getAdapter().getItemCount() == 2);
        assertFalse(ticked(regional, "Tamil Pack"));
        assertEquals("[P1]", chosen().toString());
        // a search changes no pick, and shows the pick ticked where it is listed
        row(regional, "Kannada Pack").findViewById(R.id.left_rl).performClick();
        search.setQuery("tamil", false);
        Backend.idleUntil(() -> regional.getAdapter().getItemCount() == 1);
        // With Kannada Pack picked, the filtered Tamil row is shown unticked.
        assertFalse(ticked(regional, "Tamil Pack"));
        search.setQuery("", false);
        Backend.idleUntil(() -> regional.getAdapter().getItemCount() == 2);
        assertTrue(ticked(regional, "Kannada Pack"));
        // Kannada Pack is saved as P6, beside the base pack.
        assertEquals("[P1, P6]", chosen().toString());
        row(regional, "Tamil Pack").findViewById(R.id.left_rl).performClick();
        search.setQuery("tamil", false);
        Backend.idleUntil(() -> regional.getAdapter().getItemCount() == 1);
        assertTrue(ticked(regional, "Tamil Pack"));
        // Ticking Tamil Pack still replaces Kannada Pack, so the saved pick becomes P7 and the
        // filtered row shows ticked.
        assertEquals("[P1, P7]", chosen().toString());
    }
}
