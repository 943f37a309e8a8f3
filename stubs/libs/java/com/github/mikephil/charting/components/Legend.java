/*
 * Stand-in for the library com.github.PhilJay:MPAndroidChart (not served by a reachable
 * registry): only the members the app calls.
 * The chart's legend: one colour box and label per entry, drawn below the pie while enabled.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
