/*
 * An interface that declares no methods, so it imposes nothing on implementers.
 */
package com.daldarix.playerapp.managers.analytics.third_party_client_interfaces;

public interface ParseInterface {
}
