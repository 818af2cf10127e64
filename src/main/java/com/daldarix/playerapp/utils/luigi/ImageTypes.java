package com.daldarix.playerapp.utils.luigi;

/**
 * Image sizes that LuigiClient can ask for: thumbnail, medium and original.
 */
public class ImageTypes {
    public static final String[] REQ_TYPES = {"thumbnail", "medium", "original"};
}
