/*
 * Stand-in for the library com.synnapps:carouselview (not served by a reachable registry):
 * only the members the app calls. Fills the ImageView of a carousel page.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
