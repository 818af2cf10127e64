/*
 * Defines the app's custom permission name as a string constant so code can refer to it without
 * repeating the literal.
 */
package com.daldarix.playerapp;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.daldarix.playerapp.permission.C2D_MESSAGE";
  }
}
