/*
 * Stand-in for the library com.xw.repo:bubbleseekbar (BubbleSeekBar), which no reachable registry
 * serves: a SeekBar over a min..max range, with the builder and progress listener the app calls.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public class ConfigBuilder {
        private float min = BubbleSeekBar.this.min, max = BubbleSeekBar.this.max;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public void build() {
            // Rounded to whole numbers here, unlike the library, which keeps float bounds.
            BubbleSeekBar.this.min = Math.round(min);
            BubbleSeekBar.this.max = Math.round(max);
            setMax(BubbleSeekBar.this.max - BubbleSeekBar.this.min);
        }
    }

    private int min = 0, max = 100;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // progressFloat is always the whole value here. The library can report
                    // fractional progress.
                    listener.onProgressChanged(BubbleSeekBar.this, min + progress, min + progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int value = min + getProgress();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, value, value);
                    listener.getProgressOnFinally(BubbleSeekBar.this, value, value, true);
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    /** Moves the thumb to a value in min..max (clamped). */
    public void setProgress(float progress) {
        setProgress(Math.max(0, Math.min(max - min, Math.round(progress) - min)));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
