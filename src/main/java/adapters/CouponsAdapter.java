/*
 * Lists coupon models in cards inside a RecyclerView and lets the user pick coupons up to a
 * spending limit. onBindViewHolder fills each card from the item at its position and wires two
 * taps: the small view image opens PWECouponsDetailActivity with that coupon as a serializable
 * extra, and the card itself toggles the item's coupon_selectedFlag. A selection is allowed when
 * the selected worth plus this coupon's price stays within the allowed worth, both read from
 * MerchentPaymentInfoHandler on every tap. Each change goes to the listener, so
 * setSelectedCouponListener must be called before any card is tapped; setFilter swaps in a new
 * list and redraws.
 */
package adapters;

import PWESharedPreferences.MerchentPaymentInfoHandler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.payment.kit.PWECouponsDetailActivity;
import com.mellalix.payment.kit.R;
import com.squareup.picasso.Picasso;

import datamodels.CouponDataModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listeners.selectedCouponListener;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponViewHolder> {
    private List<CouponDataModel> CouponDataList;
    private int is_filter_flag=0;
    public Context context;
    public AppCompatActivity activity;
    private selectedCouponListener selectedCouponListener;
    private Dialog dialogCouponsDetail;
    /**
     * Loaded once in the constructor and reused as the right-hand drawable of every selected
     * card's button, so binding does no resource lookup.
     */
    public Drawable isSelectedDrawable;
    /**
     * These four floats are overwritten on every card tap and only hold the figures of the latest
     * selection check.
     */
    public float selectedCouponWorth;
    public float allowedCouponWorth;
    public float current_coupon_cost;
    public float new_selected_worth;
public static int selected_position;
    public void setSelectedCouponListener(selectedCouponListener selectedCouponListener) {
        this.selectedCouponListener = selectedCouponListener;
    }

    public CouponsAdapter(List<CouponDataModel> CouponDataList, Context mContext, AppCompatActivity mActivity) {
        this.CouponDataList = CouponDataList;
        this.context = mContext;
        this.activity = mActivity;
        is_filter_flag=0;
        isSelectedDrawable= ContextCompat.getDrawable(mContext, R.drawable.selected_icon);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.custom_coupon, viewGroup, false);
            return new CouponViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final CouponViewHolder couponViewHolder, final int position) {
        couponViewHolder.textview_coupons_brand.setText(CouponDataList.get(position).coupon_brand);
        couponViewHolder.textview_coupons_title.setText(CouponDataList.get(position).coupon_offer_title);
        // The float is turned into its decimal string before parsing so the double equals what the
        // float prints, e.g. 12.1f becomes 12.1 rather than 12.100000381.
        Double valueOne = Double.parseDouble(new Float(CouponDataList.get(position).coupon_price).toString());
        // "##.##" keeps at most two decimals and drops trailing zeros: 12.5 shows as 12.5, 100.0
        // as 100 and 3.456 as 3.46. A space is added here and another below, so the text starts
        // with two spaces.
        String dec = new DecimalFormat("##.##").format(valueOne);
        dec = " " + dec;
        couponViewHolder.textview_coupons_price.setText(" " + dec);
        //if selected item flag then show icon
        if(CouponDataList.get(position).coupon_selectedFlag == 1)
        {
            couponViewHolder.buttonSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, isSelectedDrawable, null);
        }
        else
        {
            // Both branches set the drawable because holders are recycled; without clearing it, a
            // reused card would keep the tick of the coupon it showed before.
            couponViewHolder.buttonSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        couponViewHolder.image_view_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is taken by the position captured at bind time and sent whole under the
                // key "selectedCoupon", so the model must remain Serializable for putSerializable
                // to accept it.
                CouponDataModel selectedCouponDetailObject = CouponDataList.get(position);
                Intent mIntent = new Intent(context, PWECouponsDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("selectedCoupon", selectedCouponDetailObject);
                mIntent.putExtras(mBundle);
                activity.startActivity(mIntent);
            }
        });
        String couponImageURL = CouponDataList.get(position).coupon_image_location;
        // Picasso loads the URL asynchronously, scales it to the view with fit() and shows the
        // placeholder drawable if loading fails.
        Picasso.get().load(couponImageURL).fit().error(R.drawable.placeholder).into(couponViewHolder.image_coupon);
        couponViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored worths are read again on each tap, so an update to the selected worth
                // made elsewhere between taps is used by the next check.
                MerchentPaymentInfoHandler mPaymentInfoPrefHandler = new MerchentPaymentInfoHandler(context);
                allowedCouponWorth = mPaymentInfoPrefHandler.getCouponAllowedWorth();
                selectedCouponWorth = mPaymentInfoPrefHandler.getCouponSelectedWorth();
                current_coupon_cost=CouponDataList.get(position).coupon_price;
                new_selected_worth = selectedCouponWorth+current_coupon_cost;

                // Example: with 500 allowed and 300 already selected, a coupon costing 250 gives
                // 550 and is refused with a toast, while one costing 200 gives exactly 500 and is
                // accepted, since the limit is inclusive.
                if(CouponDataList.get(position).coupon_selectedFlag == 0) {
                    //selected
                    if(new_selected_worth <= allowedCouponWorth) {
                        // The flag lives on the model object, so it survives rebinding and decides
                        // the icon when the card scrolls back into view.
                        CouponDataList.get(position).coupon_selectedFlag = 1;

                        //update icon
                        couponViewHolder.buttonSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, isSelectedDrawable, null);
                        //transfer data to event
                        selectedCouponListener.selectedCouponPrice(CouponDataList.get(position), true, position);
                    }
                    else
                    {
                        Toast.makeText(context,"Sorry ! you can not select more coupons", Toast.LENGTH_LONG).show();
                    }

                }
                else{
                    // Deselecting needs no limit check; the listener receives false together with
                    // the item and its position.
                    CouponDataList.get(position).coupon_selectedFlag=0;

                    //update icon
                    couponViewHolder.buttonSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    selectedCouponListener.selectedCouponPrice(CouponDataList.get(position), false, position);
                }

            }
        });
    }


    // Convert month number to its short name
    private String getMonthName(int month) {
        // Months 1 to 12 map to upper-case abbreviations, with 9 giving the four-letter "SEPT";
        // any other value comes back as its digits, so 13 returns "13".
        switch (month) {
            case 1: {
                return "JAN";
            }
            case 2: {
                return "FEB";
            }
            case 3: {
                return "MAR";
            }
            case 4: {
                return "APR";
            }
            case 5: {
                return "MAY";
            }
            case 6: {
                return "JUN";
            }
            case 7: {
                return "JUL";
            }
            case 8: {
                return "AUG";
            }
            case 9: {
                return "SEPT";
            }
            case 10: {
                return "OCT";
            }
            case 11: {
                return "NOV";
            }
            case 12: {
                return "DEC";
            }
            default:
                return "" + month;
        }
    }

    /**
     * Reads a yyyy-MM-dd string with the default-locale parser and rewrites it as the unpadded
     * day, English short month and four-digit year; input that does not parse is logged and null
     * is returned.
     */
    private String getDate(String offer_date) {
        String final_date = null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = null;
        Date d = null;

        try {
            d = input.parse(offer_date);
            output = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
            final_date = output.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return final_date;
    }

    @Override
    public int getItemCount() {
        return CouponDataList.size();
    }
    public void setFilter(ArrayList<CouponDataModel> CouponListObjs){
        // A fresh ArrayList is filled from the argument, so later changes to the caller's list do
        // not reach the adapter, but the coupon objects are shared and selection flags set here
        // show in the caller's objects too.
        CouponDataList=new ArrayList<>();
        CouponDataList.addAll(CouponListObjs);

        notifyDataSetChanged();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private CardView cv;
        private TextView textview_coupons_title;
        private TextView textview_coupons_brand;
        private TextView textview_coupons_price;
        private ImageView image_coupon;
        private Button buttonSelect;
        private Button buttonView;
        private ImageView image_view_coupon;

        /**
         * The views are looked up once per inflated custom_coupon layout, so binding only sets
         * text, images and listeners.
         */
        CouponViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cardviewCoupons);
            textview_coupons_brand = (TextView) itemView.findViewById(R.id.text_coupons_brand_name);
            textview_coupons_title = (TextView) itemView.findViewById(R.id.text_coupons_offer_title);
            textview_coupons_price = (TextView) itemView.findViewById(R.id.text_coupon_price);
            image_coupon=(ImageView) itemView.findViewById(R.id.img_coupon);
            image_view_coupon=(ImageView) itemView.findViewById(R.id.image_view_view_coupon);
            buttonSelect=(Button) itemView.findViewById(R.id.button_select_coupon);
        }

    }
}
