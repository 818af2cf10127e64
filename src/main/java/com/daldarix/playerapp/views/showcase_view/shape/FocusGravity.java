/*
 * Three horizontal placements: left, center or right.
 */
package com.daldarix.playerapp.views.showcase_view.shape;

public enum FocusGravity {
    LEFT,
    CENTER,
    RIGHT
}
