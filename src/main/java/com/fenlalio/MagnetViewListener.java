package com.fenlalio;

/**
 * Callbacks of the floating view.
 */
public interface MagnetViewListener {

    /**
     * The floating view was taken off the screen.
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * The floating view was tapped (not dragged).
     */
    void onClick(FloatingMagnetView magnetView);
}
