package datamodels;

import java.io.Serializable;

/**
 * A brand coupon offered with the payment. Serializable, so the detail screen gets it whole in an
 * Intent; coupon_id is what travels on in selectedCouponIdList.
 */
public class CouponDataModel implements Serializable {
    /**
     * Every field must stay Serializable, or putting a coupon in an Intent fails.
     */
    public String coupon_id, coupon_brand, coupon_offer_title, coupon_image_location;
    public float coupon_price;
    /** 1 while the user has the coupon selected, else 0. */
    public int coupon_selectedFlag = 0;
}
