/*
 * Callback for receiving a BaseHoloNetModel message from its source.
 */
package com.daldarix.playerapp.interfaces;

import com.daldarix.playerapp.models.entities.BaseHoloNetModel;

public interface HoloNetInterface {
    void onMessageReceivedFromSource(BaseHoloNetModel baseHoloNetModel);
}
