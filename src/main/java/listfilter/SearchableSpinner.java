/*
 * Replaces the spinner's dropdown with a dialog built afresh on each tap: a search box above a
 * list of the adapter's item names. Every edit refills the list. A tap maps the visible row back
 * to its adapter position, calls setSelection and closes the dialog.
 */
package listfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A Spinner whose tap opens a dialog with a search box over its items (position 0 is the
 * spinner's prompt and is not offered). Picking an item selects it at its own position in the
 * adapter, so the OnItemSelectedListener indexes the full list.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        final EditText search = new EditText(getContext());
        search.setHint("Search");
        final ListView list = new ListView(getContext());
        // Parallel to shown: positions.get(k) is the adapter index of the k-th visible row.
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(shown);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(search);
        box.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(box).setNegativeButton("Close", null).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fill(adapter, s.toString(), shown, positions);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with items [prompt, "Axis", "HDFC", "ICICI"] and search "c", the rows
                // are HDFC and ICICI with positions [2, 3], so tapping the second row selects 3.
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });
        // An empty filter matches every name, so the list opens with all items except the prompt.
        fill(adapter, "", shown, positions);
        dialog.show();
        // Returning true marks the click handled, so the standard dropdown never opens.
        return true;
    }

    private static void fill(SpinnerAdapter adapter, String text, ArrayAdapter<String> shown, ArrayList<Integer> positions) {
        // Both sides are lowercased in the default locale, which makes the match case-insensitive.
        String wanted = text.toLowerCase(Locale.getDefault());
        shown.clear();
        positions.clear();
        for (int i = 1; i < adapter.getCount(); i++) {
            // Items are shown and searched by their toString, e.g. the bank name of a
            // NetBankingChild.
            String name = String.valueOf(adapter.getItem(i));
            if (name.toLowerCase(Locale.getDefault()).contains(wanted)) {
                shown.add(name);
                positions.add(i);
            }
        }
    }
}
