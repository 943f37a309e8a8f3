/*
 * Reads the coupon passed as a Serializable extra, shows brand, offer and price on three lines,
 * loads its picture with Picasso and closes on the close button. It keeps no state and sets no
 * result.
 */
package com.mellalix.payment.kit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import datamodels.CouponDataModel;

/** One coupon in full: its picture, brand, offer and worth (extra "selectedCoupon"). */
public class PWECouponsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_activity_coupon_detail);
        // getSerializableExtra returns null when the extra is missing and the next line then
        // throws, so every caller must put selectedCoupon.
        CouponDataModel coupon = (CouponDataModel) getIntent().getSerializableExtra("selectedCoupon");
        ((TextView) findViewById(R.id.pwe_text_coupon_detail)).setText(coupon.coupon_brand + "\n" + coupon.coupon_offer_title
                + "\n" + getString(R.string.rupees) + " " + coupon.coupon_price);
        // A failed image load shows the placeholder drawable through error().
        Picasso.get().load(coupon.coupon_image_location).error(R.drawable.placeholder)
                .into((ImageView) findViewById(R.id.pwe_img_coupon_detail));
        findViewById(R.id.pwe_btn_coupon_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
