/*
 * Stand-in for the library com.smarteist:autoimageslider, 1.x API (not served by a reachable
 * registry): only the members the app calls.
 * The page indicator's animation (this stand-in draws no indicator).
 */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SWAP
}
