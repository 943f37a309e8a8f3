package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mellalix.payment.kit.R;

import datamodels.CashCardWalletDataModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The wallets as a list. filter narrows the very list the screen holds, so a row's position is
 * also its index in the screen's list.
 */
public class WalletListAdapter extends ArrayAdapter<CashCardWalletDataModel> {
    private final ArrayList<CashCardWalletDataModel> shown;
    private final ArrayList<CashCardWalletDataModel> all;

    public WalletListAdapter(Context context, ArrayList<CashCardWalletDataModel> wallets) {
        // wallets stays the list ArrayAdapter draws, so filter can narrow it in place.
        super(context, R.layout.pwe_item_bank_row, wallets);
        shown = wallets;
        // A copy taken once; filter rebuilds from it, so later additions to the screen's list drop
        // out at the next filter.
        all = new ArrayList<>(wallets);
    }

    /** Keeps the wallets whose name contains the text, ignoring case. */
    public void filter(String text) {
        // Both sides are lower-cased with the same locale. Empty text keeps every wallet.
        String wanted = text.toLowerCase(Locale.getDefault());
        shown.clear();
        for (CashCardWalletDataModel wallet : all) {
            if (wallet.cash_card_name.toLowerCase(Locale.getDefault()).contains(wanted)) {
                shown.add(wallet);
            }
        }
        notifyDataSetChanged();
    }
}
