package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mellalix.payment.kit.R;

import datamodels.DebitAtmPinBankModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The ATM-PIN banks as a list. filter narrows the very list the screen holds, so a row's position
 * is also its index in the screen's list.
 */
public class DebitAtmPinAdapter extends ArrayAdapter<DebitAtmPinBankModel> {
    /**
     * The same list object the screen and ArrayAdapter hold, so changing it changes the rows
     * shown.
     */
    private final ArrayList<DebitAtmPinBankModel> shown;
    private final ArrayList<DebitAtmPinBankModel> all;

    public DebitAtmPinAdapter(Context context, ArrayList<DebitAtmPinBankModel> banks) {
        super(context, R.layout.pwe_item_bank_row, banks);
        shown = banks;
        // A copy taken once. filter always starts from this full set, so banks added to the
        // screen's list later are not in it.
        all = new ArrayList<>(banks);
    }

    /** Keeps the banks whose name contains the (lower-cased) text. */
    public void filter(String text) {
        shown.clear();
        for (DebitAtmPinBankModel bank : all) {
            // Only names are lower-cased. The text is compared as passed, and empty text keeps
            // every bank.
            if (bank.bank_name.toLowerCase(Locale.getDefault()).contains(text)) {
                shown.add(bank);
            }
        }
        notifyDataSetChanged();
    }
}
