/*
 * Public fields map the "quality" and "url" keys by @SerializedName, without @Expose.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.SerializedName;

public class ImagePresetObject {

    @SerializedName("quality")
    public String quality;

    @SerializedName("url")
    public String url;
}
