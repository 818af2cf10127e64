/*
 * An empty class with no fields or methods that implements no interface.
 */
package com.daldarix.playerapp.managers.analytics.third_party_clients;

public class ParseClient{
}
