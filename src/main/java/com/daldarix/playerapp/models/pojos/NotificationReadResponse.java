package com.daldarix.playerapp.models.pojos;

/**
 * Reply of the mark-read call. Callers only look at whether the call came back, so no field is
 * kept and Gson accepts any JSON object here.
 */
public class NotificationReadResponse {
}
