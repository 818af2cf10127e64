/*
 * Two directions, previous and next, used by relative navigation models.
 */
package com.daldarix.playerapp.models.enums;

public enum Direction {

    Previous, Next
}
