/*
 * Callback for handling a request to navigate to an absolute target.
 */
package com.daldarix.playerapp.interfaces;

import com.daldarix.playerapp.models.entities.NavigationAbsoluteModel;

public interface NavigationAbsoluteInterface {
    void onNavigateAbsoluteRequest(NavigationAbsoluteModel message);
}
