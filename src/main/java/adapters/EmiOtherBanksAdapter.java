package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import datamodels.EmiBanksModel;

import java.util.ArrayList;

/** Every EMI bank for the searchable spinner, one row (the given layout) each. */
public class EmiOtherBanksAdapter extends ArrayAdapter<EmiBanksModel> {
    public EmiOtherBanksAdapter(Context context, int layout, ArrayList<EmiBanksModel> banks) {
        // Without a text view id, the given layout's root must be a TextView showing each item's
        // toString().
        super(context, layout, banks);
    }
}
