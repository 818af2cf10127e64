package com.daldarix.playerapp.views.showcase_view.animation;

/**
 * Listener to override if you want to do some action when user clicked on MaterialIntroView
 *
 */
public interface MaterialIntroListener {

    /**
     * Called when user clicked on the anywhere
     */
    void onUserClicked(String materialIntroViewId);
}
