/*
 * Declares no fields, so Gson maps no JSON keys onto it.
 */
package com.daldarix.playerapp.models.pojos;

public class CommunicationTokenResponse {
}
