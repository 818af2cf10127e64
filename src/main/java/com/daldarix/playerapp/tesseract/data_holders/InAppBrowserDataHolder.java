/*
 * Holds the URL for an in-app browser component. It identifies as ComponentType.InAppBrowser, both
 * from getComponentType and by writing the inherited componentType field.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class InAppBrowserDataHolder extends DynamicViewDataHolder {
    private String url;

    public InAppBrowserDataHolder(String url) {
        this.url = url;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.InAppBrowser;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.InAppBrowser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
