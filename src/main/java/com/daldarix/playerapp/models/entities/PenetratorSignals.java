/*
 * Holds one string constant naming a signal to show a zoom gallery.
 */
package com.daldarix.playerapp.models.entities;

public class PenetratorSignals {

    public static final String SHOW_ZOOM_GALLERY = "show_zoom_gallery";
}
