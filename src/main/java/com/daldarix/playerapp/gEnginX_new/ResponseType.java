/*
 * Enumerates three response kinds: Single, Multi and None.
 */
package com.daldarix.playerapp.gEnginX_new;

public enum ResponseType {
    Single, Multi, None
}
