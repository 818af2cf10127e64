package com.daldarix.playerapp;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;

/**
 * Does the part of Android's start that Robolectric leaves out: the content providers that the
 * manifest declares are created when the app's process starts.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void createManifestProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.daldarix.playerapp.FacebookInitProvider");
    }
}
