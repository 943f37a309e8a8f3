/*
 * Stand-in for the library com.smarteist:autoimageslider, 1.x API (not served by a reachable
 * registry): only the members the app calls.
 * How one slide gives way to the next.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    FADETRANSFORMATION
}
