/*
 * Stand-in for the library com.github.PhilJay:MPAndroidChart (not served by a reachable
 * registry): only the members the app calls.
 * A view that draws its data as a pie: one slice per entry, sized by its value, in the data
 * set's colours, with the value written on it; animateXY sweeps it in.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float phase = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The given highlights are ignored in this stub, which only redraws; MPAndroidChart stores
     * them and draws those slices highlighted.
     */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * This stub drives one shared phase over the longer of the two durations, whereas
     * MPAndroidChart animates its X and Y phases separately, each over its own duration.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.getValueTextSize(), getResources().getDisplayMetrics());
        float legendHeight = legend.isEnabled() ? textSize * 1.6f * entries.size() : 0;
        float size = Math.min(getWidth(), getHeight() - legendHeight) - getPaddingLeft() - getPaddingRight();
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        oval.set(left, getPaddingTop(), left + size, getPaddingTop() + size);
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getValue() / total * phase;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2f);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(entries.get(i).getValue()),
                    oval.centerX() + (float) Math.cos(mid) * size / 3f,
                    oval.centerY() + (float) Math.sin(mid) * size / 3f, paint);
            if (legend.isEnabled()) {
                float y = oval.bottom + textSize * 1.6f * (i + 1);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, y - textSize, left + textSize, y, paint);
                paint.setColor(0xFF333333);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(String.valueOf(entries.get(i).getData()), left + textSize * 1.5f, y, paint);
            }
            start += sweep;
        }
        if (description.isEnabled()) {
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
    }
}
