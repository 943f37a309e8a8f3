package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mellalix.payment.kit.R;

import datamodels.NetBankingChild;

import java.util.ArrayList;

/** The popular banks as grid cells, each showing the bank's name. */
public class NetBankingGridAdapter extends ArrayAdapter<NetBankingChild> {
    public NetBankingGridAdapter(Context context, ArrayList<NetBankingChild> banks) {
        // No text view id is given, so the layout's root must be a TextView; ArrayAdapter sets it
        // to each item's toString().
        super(context, R.layout.pwe_item_bank_cell, banks);
    }
}
