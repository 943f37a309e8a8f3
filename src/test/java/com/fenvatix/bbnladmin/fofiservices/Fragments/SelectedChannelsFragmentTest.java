/*
 * Ticks three channels on the own-package screen through CreateOwnPackageFragmentTest's helpers,
 * then opens the review screen by tapping the channel count. It checks the rows, search filtering,
 * removing a row, and the count shown after returning. The saved choice is read from shared
 * preferences under "channel_details_list", so a removal is checked in the stored list and not
 * only on screen.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.assertText;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.current;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;


/** Reviewing the chosen channels and removing some. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectedChannelsFragmentTest extends SignedIn {

    /**
     * Titles of the saved ChannelDetails in stored order; the list's toString gives the "[a, b]"
     * form compared below.
     */
    private ArrayList<String> stored() {
        ArrayList<String> titles = new ArrayList<>();
        for (ChannelDetails c : GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", main)) {
            titles.add(c.getChtitle());
        }
        return titles;
    }

    @Test
    public void reviewsTheChosenChannelsAndRemovesOneFoundBySearch() throws Exception {
        View own = CreateOwnPackageFragmentTest.ownPackage(main).getView();
        CreateOwnPackageFragmentTest.tick(own, "cinema", "Cinema Plus", "Cinema Plus HD");
        CreateOwnPackageFragmentTest.tick(own, "toon", "Toon Town");
        own.findViewById(R.id.channels_count_tv).performClick();

        SelectedChannelsFragment selected = current(main);
        View screen = selected.getView();
        RecyclerView list = screen.findViewById(R.id.selected_channels_list_rv);
        // Waits until all three chosen channels are bound as rows.
        Backend.idleUntil(() -> list.getChildCount() == 3);
        assertText("Kids", row(list, "Toon Town"), R.id.channelrow_genre);
        assertText("English", row(list, "Toon Town"), R.id.channelrow_lang);
        PackagesFlow.shot(main, "selected-channels");

        SearchView search = screen.findViewById(R.id.search_et);
        search.setQuery("hd", false);
        // "hd" should leave one item. Waiting on both the adapter count and the child count means
        // the filtered row is laid out before it is clicked.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        row(list, "Cinema Plus HD").findViewById(R.id.channelrow_remove_channel).performClick();
        // Removing the filtered row drops Cinema Plus HD from the stored list and keeps the other
        // two in their order.
        assertEquals("[Cinema Plus, Toon Town]", stored().toString());
        search.setQuery("", false);
        // Clearing the query shows the two remaining channels again.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        screen.findViewById(R.id.continue_tv).performClick();
        CreateOwnPackageFragment back = current(main);
        assertTrue(back.getView() != null);
        // Back on CreateOwnPackageFragment the count label reads Channels(2), matching the stored
        // choice.
        assertText("Channels(2)", back.getView(), R.id.channels_count_tv);
    }
}
