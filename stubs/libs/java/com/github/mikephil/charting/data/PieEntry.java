/*
 * Stand-in for the library com.github.PhilJay:MPAndroidChart (not served by a reachable
 * registry): only the members the app calls.
 * One slice of a pie: its value and the data it carries.
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
