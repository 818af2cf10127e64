/*
 * Common parent for navigation models. It reports through two flags whether a move is relative or
 * absolute.
 */
package com.daldarix.playerapp.models.entities;

public abstract class NavigationBaseModel {

    public boolean isRelative;
    public boolean isAbsolute;

    public boolean isRelative() {
        return isRelative;
    }

    public boolean isAbsolute() {
        return isAbsolute;
    }
}
