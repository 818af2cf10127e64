/*
 * Picasso load callback that records in ImageTracker whether the image at luigi_url loaded: true
 * on success, false on error.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import com.daldarix.playerapp.utils.ImageTracker;
import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final ImageComponent imageComponent;
    final String luigi_url;

    ImageLoadCallback(ImageComponent imageComponent, String luigi_url) {
        this.imageComponent = imageComponent;
        this.luigi_url = luigi_url;
    }

    @Override
    public void onSuccess() {
        ImageTracker.push(luigi_url, true);
    }

    @Override
    public void onError() {
        ImageTracker.push(luigi_url, false);
    }
}
