/*
 * Stand-in for the library br.com.felix:imagezoom (ImageZoom), which no reachable registry
 * serves: an ImageView that shows the bitmap it is given and zooms it with a pinch.
 */
package br.com.felix.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageZoom extends ImageView {
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector detector;

    public ImageZoom(Context context) {
        this(context, null);
    }

    public ImageZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setScaleType(ScaleType.MATRIX);
                zoom.set(getImageMatrix());
                zoom.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
