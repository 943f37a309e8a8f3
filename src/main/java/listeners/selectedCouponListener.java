package listeners;

import datamodels.CouponDataModel;

/** Told when the user selects (true) or drops (false) a coupon. */
public interface selectedCouponListener {
    /**
     * Called in both directions: selected is false when the coupon was dropped.
     */
    void selectedCouponPrice(CouponDataModel model, boolean selected, int position);
}
