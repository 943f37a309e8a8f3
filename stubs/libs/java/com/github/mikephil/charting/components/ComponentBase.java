/*
 * Stand-in for the library com.github.PhilJay:MPAndroidChart (not served by a reachable
 * registry): only the members the app calls.
 * A part of a chart that can be switched off.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
