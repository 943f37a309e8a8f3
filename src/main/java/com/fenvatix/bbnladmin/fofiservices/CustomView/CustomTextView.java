/*
 * Sets the text view's typeface to a font loaded from the app's assets, chosen by the textStyle
 * attribute given in XML. Only the two-argument constructor exists, so the view is built through
 * layout inflation, and each instance loads its font file again.
 */
package com.fenvatix.bbnladmin.fofiservices.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        int[] attrsTextView = {android.R.attr.textStyle};
        TypedArray arr = context.obtainStyledAttributes(attributeSet, attrsTextView);
        // Index 0 is textStyle, the only attribute requested. The -1 default marks an unset style,
        // which falls to the regular font, as italic does.
        final int fontStyleId = arr.getInt(0, -1);

        if (fontStyleId == Typeface.BOLD) {

            Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_bold.ttf");
            setTypeface(tfRegular);
        } else if (fontStyleId == Typeface.NORMAL) {
            Typeface tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
            setTypeface(tfLight);
        } else {
            Typeface tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
            setTypeface(tfLight);
        }
        arr.recycle();
    }
}
