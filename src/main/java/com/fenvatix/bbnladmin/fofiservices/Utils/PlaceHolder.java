package com.fenvatix.bbnladmin.fofiservices.Utils;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The adapter of the address search box: one row (the given layout, a TextView) per place text.
 */
public class PlaceHolder extends ArrayAdapter<String> {

    /**
     * layoutRes must have a TextView root; ArrayAdapter throws otherwise.
     */
    public PlaceHolder(Context context, int layoutRes) {
        super(context, layoutRes);
    }
}
