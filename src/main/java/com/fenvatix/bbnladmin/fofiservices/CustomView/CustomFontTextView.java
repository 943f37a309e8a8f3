package com.fenvatix.bbnladmin.fofiservices.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text view the layouts use for labels and text buttons; it takes its bundled Roboto font
 * from the layout's textStyle as CustomTextView does.
 */
public class CustomFontTextView extends CustomTextView {

    /**
     * Only the layout-inflation constructor is declared; creating one in code needs both
     * arguments.
     */
    public CustomFontTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
