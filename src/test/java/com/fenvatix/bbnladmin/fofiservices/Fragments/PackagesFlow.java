package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;

import org.robolectric.shadows.ShadowDialog;

/** Test steps of the packages area: the way a user goes from the main screen to the package screens. */
public final class PackagesFlow {
    /**
     * Holds only static steps and is never instantiated.
     */
    private PackagesFlow() {
    }

    /**
     * Idles the main looper first so pending fragment transactions have committed. Returns null
     * when frame_container holds no fragment. The unchecked cast means a wrong type fails only at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T current(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Main screen → Cable TV card → the linked account CAS1001 → "Home Page": the IN-digital cable home. */
    public static CableHomeFragement cableHome(FragmentActivity main) {
        RecyclerView services = main.findViewById(R.id.recycleViewContainer);
        row(services, "Cable TV").findViewById(R.id.card_view).performClick();
        LinkCableAccounts_Fragment link = current(main);
        row(link.getView().findViewById(R.id.cable_acc_list_rv), "CAS1001").findViewById(R.id.linked_acc_card).performClick();
        // The latest dialog is the options list the linked-account row opened. Item 0 is "Home
        // Page".
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 0, 0);
        CableHomeFragement home = current(main);
        // Returns only once the package categories have been stored in the shared preferences, so
        // packages() can build its tabs from them.
        Backend.idleUntil(() -> GenericSharedPrefsUtil.getArrayListOfPackageCategories("package_categories_list", main) != null);
        return home;
    }

    /** The cable home's "suggested packages": one tab per package category. */
    public static PackageSelectionFragment packages(FragmentActivity main) {
        cableHome(main).getView().findViewById(R.id.cable_suggested_package).performClick();
        return current(main);
    }

    /** The page of the given tab, once its packages have come. */
    public static DynamicFragment tab(PackageSelectionFragment packages, int position) {
        ((ViewPager) packages.getView().findViewById(R.id.pager_channel_price)).setCurrentItem(position);
        // Idling lets the pager create the page's fragment after setCurrentItem.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : packages.getChildFragmentManager().getFragments()) {
            // Pages are matched by their "section_number" argument, not by their order among the
            // child fragments, which can also hold neighbouring pages.
            if (f instanceof DynamicFragment && f.getArguments().getInt("section_number") == position) {
                RecyclerView list = f.getView().findViewById(R.id.packages_list);
                // Waits for an adapter and at least one laid-out row, so callers can read rows at
                // once.
                Backend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
                return (DynamicFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The first shown row of a list that holds the given text, waiting for it. */
    public static View row(RecyclerView list, String text) {
        // The wait has already seen a matching shown child, so the loop below finds it before
        // running past the children.
        Backend.idleUntil(() -> has(list, text));
        for (int i = 0; ; i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
    }

    /** Whether a shown row of the list holds the text. */
    public static boolean has(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by substring, unlike ServiceFlow.contains, which needs equal text. It searches the
     * view tree depth-first.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A screenshot once animations (ticks, ripples) have settled. */
    public static void shot(android.app.Activity activity, String name) throws java.io.IOException {
        // One second of looper time lets ticks and ripples finish before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Backend.screenshot(activity, name);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void assertText(String expected, View root, int id) {
        assertEquals(expected, text(root, id));
    }
}
