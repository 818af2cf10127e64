package com.daldarix.playerapp.views.showcase_view.shape;

/**
 * Sets how much area the focus covers. Each constant's comment gives its extent.
 */
public enum Focus {

    //The largest enclosing circle is focused
    MINIMUM,
    //Normal circular focus
    NORMAL,
    //Entire window is focused
    ALL
}
