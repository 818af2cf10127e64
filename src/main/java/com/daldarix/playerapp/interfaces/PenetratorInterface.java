/*
 * Callbacks a question screen uses to move on to the next question or to open a zoomable image
 * gallery.
 */
package com.daldarix.playerapp.interfaces;

import java.util.ArrayList;

public interface PenetratorInterface {
    void advanceToNextQuestion();
    void launchZoomGallery(String currentImageUrl,  ArrayList<String> mediaGap, int activePosition,
                           String inactiveIcon, String activeIcon);
}
