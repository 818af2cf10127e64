/*
 * Opens the zoom gallery for one image when its view is clicked, passing the display URL and the
 * original-size URL.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.view.View;

import com.daldarix.playerapp.interfaces.PenetratorInterface;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final ImageComponent imageComponent;
    final String url;
    final String urlOriginal;
    /**
     * Receives the gallery request on click.
     */
    final PenetratorInterface penetratorInterface;

    ImageClickListener(ImageComponent imageComponent, String url, String urlOriginal,
                       PenetratorInterface penetratorInterface) {
        this.imageComponent = imageComponent;
        this.url = url;
        this.urlOriginal = urlOriginal;
        this.penetratorInterface = penetratorInterface;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urlSmall = new ArrayList<>();
        urlSmall.add(url);
        ArrayList<String> urlBig = new ArrayList<>();
        urlBig.add(urlOriginal);

        // Each list holds a single URL, matching the start index 0.
        penetratorInterface.launchZoomGallery("show_zoom_gallery", urlSmall, urlBig, 0);
    }
}
