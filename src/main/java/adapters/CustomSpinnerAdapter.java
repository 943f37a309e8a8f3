/*
 * Backs a spinner with a list of strings and builds every view in code on each call, never reusing
 * the view passed in. The closed spinner shows the hint at position 0 instead of the list's first
 * entry, while the dropdown shows all entries, so that first entry only appears in the open list.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter{

    private ArrayList<String> list;
    private final Context activity;
    private String hint;

    public CustomSpinnerAdapter(Context activity, ArrayList<String> list,String hint) {
        this.list = list;
        this.activity = activity;
        this.hint=hint;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        TextView textView = null;
        android.widget.LinearLayout linearLayout = null;

        // Each dropdown row wraps a centred grey TextView in a padded white LinearLayout, and a
        // new pair is made for every row.
        linearLayout = new android.widget.LinearLayout(activity);
        linearLayout.setPadding(10, 10, 10, 10);
        linearLayout.setGravity(Gravity.CENTER);

        textView = new TextView(activity);

        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setPadding(5, 5, 5, 5);
        textView.setTextSize(16);
        textView.setWidth(220);
        textView.setText(list.get(i));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#808080"));
        linearLayout.addView(textView);

        // And finally return your dynamic (or custom) view for each spinner item
        return linearLayout;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 5, 8, 5);
        textView.setTextSize(14);
        textView.setWidth(200);
        // Position 0 uses setHint rather than setText, so the grey hint shows while the text stays
        // empty; other positions show their list entry.
        if (i == 0) {
            textView.setHint(hint);
        }
        else {
            textView.setText(list.get(i));
        }
        textView.setHintTextColor(Color.parseColor("#808080"));
        textView.setTextColor(Color.parseColor("#808080"));

        return textView;

    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id names a different string whenever the list
        // order changes.
        return i;
    }

}
