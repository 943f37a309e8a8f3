/*
 * Stand-in for the library com.smarteist:autoimageslider, 1.x API (not served by a reachable
 * registry): only the members the app calls.
 * One slide: an image loaded from a URL, tappable.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class SliderView {
    protected final Context context;
    private String imageUrl;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private OnSliderClickListener onSliderClickListener;

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    protected SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
    }

    /** The slide's view: the image, loaded with Glide; a tap goes to the click listener. */
    public View getView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(imageView);
        }
        imageView.setOnClickListener(v -> {
            if (onSliderClickListener != null) {
                onSliderClickListener.onSliderClick(this);
            }
        });
        return imageView;
    }
}
