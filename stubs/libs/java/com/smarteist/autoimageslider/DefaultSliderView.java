/*
 * Stand-in for the library com.smarteist:autoimageslider, 1.x API (not served by a reachable
 * registry): only the members the app calls.
 * The plain slide: just the image.
 */
package com.smarteist.autoimageslider;

import android.content.Context;

public class DefaultSliderView extends SliderView {
    public DefaultSliderView(Context context) {
        super(context);
    }
}
