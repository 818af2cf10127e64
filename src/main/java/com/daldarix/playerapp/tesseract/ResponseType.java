package com.daldarix.playerapp.tesseract;

public enum ResponseType {
    /**
     * Three response kinds: a single answer, several answers, or none.
     */
    Single, Multi, None
}
