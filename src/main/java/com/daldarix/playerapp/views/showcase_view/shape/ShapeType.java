/*
 * The two shape kinds, circle and rectangle.
 */
package com.daldarix.playerapp.views.showcase_view.shape;

public enum ShapeType {
    CIRCLE,
    RECTANGLE
}
