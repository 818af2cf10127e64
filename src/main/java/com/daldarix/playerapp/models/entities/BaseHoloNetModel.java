/*
 * Base model that carries a public type string; the constant holds the value for the navigation
 * type.
 */
package com.daldarix.playerapp.models.entities;

public class BaseHoloNetModel {

    public static final String TYPE_NAV = "nav";
    public String type;
}
