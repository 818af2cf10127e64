/*
 * Callback for handling a request to navigate relative to the current position.
 */
package com.daldarix.playerapp.interfaces;

import com.daldarix.playerapp.models.entities.NavigationRelativeModel;

public interface NavigationRelativeInterface {
    void onNavigateRelativeRequest(NavigationRelativeModel message);
}
