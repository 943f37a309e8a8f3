/*
 * Shows discount codes in a list, one item_discount_code row per model with its code and
 * description. Tapping a row's apply button passes that model and its position to the
 * DiscountCodeListener, which must be set through setDiscountCodeListener before any tap. The same
 * list is handed to the ArrayAdapter superclass and kept here for lookups.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mellalix.payment.kit.R;

import datamodels.DiscountCodeDataModel;

import java.util.ArrayList;

import listeners.DiscountCodeListener;

public class DiscountCodeAdapter extends ArrayAdapter<DiscountCodeDataModel> {
    private ArrayList<DiscountCodeDataModel> discount_code_list;
    private final Context context;
    private DiscountCodeListener discountCodeListener;

    public DiscountCodeAdapter(Context activity, ArrayList<DiscountCodeDataModel> discount_code_list) {
        super(activity, R.layout.item_discount_code, discount_code_list);
        this.context = activity;
        this.discount_code_list = discount_code_list;
    }

    public void setDiscountCodeListener(DiscountCodeListener discountCodeListener) {
        this.discountCodeListener = discountCodeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row carries views
        // or state over from another position.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_discount_code, parent, false);
        TextView discount_code_text=(TextView) v.findViewById(R.id.text_discount_code_list);
        TextView discount_description_text=(TextView) v.findViewById(R.id.text_description_discount_code_list);
        Button apply_discount_code_button=(Button) v.findViewById(R.id.btn_apply_discount_code_list);
        discount_code_text.setText(discount_code_list.get(position).getDiscount_code());
        discount_description_text.setText(discount_code_list.get(position).getDiscount_description());
        apply_discount_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is built, so the callback reports the index
                // that row was made for.
                discountCodeListener.applySelectedDiscountCode(discount_code_list.get(position), position);

            }
        });
        return v;

    }
}
