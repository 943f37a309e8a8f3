package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mellalix.payment.kit.R;

import datamodels.EmiBanksModel;

import java.util.ArrayList;

/** The first EMI banks as grid cells, each showing the bank's name. */
public class EMIBanksGridAdapter extends ArrayAdapter<EmiBanksModel> {
    public EMIBanksGridAdapter(Context context, ArrayList<EmiBanksModel> banks) {
        // No text view id is given, so the layout's root must be a TextView; ArrayAdapter sets it
        // to each item's toString().
        super(context, R.layout.pwe_item_bank_cell, banks);
    }
}
