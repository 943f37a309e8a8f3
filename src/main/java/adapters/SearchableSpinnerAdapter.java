package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import datamodels.NetBankingChild;

import java.util.ArrayList;

/** All net banking banks for the searchable spinner, one row (the given layout) each. */
public class SearchableSpinnerAdapter extends ArrayAdapter<NetBankingChild> {
    public SearchableSpinnerAdapter(Context context, int layout, ArrayList<NetBankingChild> banks) {
        // Without a text view id, the given layout's root must be a TextView showing each item's
        // toString().
        super(context, layout, banks);
    }
}
