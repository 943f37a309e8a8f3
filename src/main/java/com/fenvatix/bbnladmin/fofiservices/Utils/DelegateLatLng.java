package com.fenvatix.bbnladmin.fofiservices.Utils;

/**
 * Told the place a user picked (by a place search) so the map can move there, or that the
 * lookup failed.
 */
public interface DelegateLatLng {
    /**
     * The position and zoom arrive as strings, as the lookup returned them.
     */
    void delegateLatLng(String lat, String lon, String zoom, String description);

    /**
     * Called instead of delegateLatLng when no place could be resolved.
     */
    void delegateLatLngFailed();
}
