/*
 * Contract for components that record user responses. Response holders are set up for a whole
 * position or for one page, and a page's DynamicViewDataHolder can be fetched afterwards, which
 * may return null.
 */
package com.daldarix.playerapp.tesseract.components.interfaces;

import android.support.annotation.Nullable;

import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;

public interface InteractiveComponentInterface {

    void initializeResponseHolders(String position, MissionStateInterface missionState);

    void initializePageResponseHolder(int pageIndex, String position, MissionStateInterface missionState);

    @Nullable
    DynamicViewDataHolder getPageDataHolder(int pageIndex, MissionState missionState);
}
