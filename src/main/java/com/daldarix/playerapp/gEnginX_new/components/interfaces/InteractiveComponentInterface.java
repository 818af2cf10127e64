package com.daldarix.playerapp.gEnginX_new.components.interfaces;

import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;

/**
 * For components that collect answers, keeping one response holder per page index.
 */
public interface InteractiveComponentInterface {

    /*
     * Get the response dataholder for each particular page;
     */
    DynamicViewDataHolder getPageDataHolder(int pageIndex);

    /*
     * Initialize the page dataholder for particular page
     */
    void initializePageResponseHolder(int pageIndex);

    /*
     * Initialize all response data holders
     */
    void initializeResponseHolders();

}
