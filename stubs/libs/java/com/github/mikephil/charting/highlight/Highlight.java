/*
 * Stand-in for the library com.github.PhilJay:MPAndroidChart (not served by a reachable
 * registry): only the members the app calls.
 * A highlighted value of a chart (the stand-in highlights none).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
