/*
 * Declares an empty class with no fields or behaviour.
 */
package com.daldarix.playerapp.models.pojos;

public class ToolBoxObject {
}
