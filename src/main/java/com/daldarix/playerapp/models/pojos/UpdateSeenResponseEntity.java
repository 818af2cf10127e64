package com.daldarix.playerapp.models.pojos;

/**
 * Reply of the older user-activity call that marked updates as seen. Nothing in it is read, so
 * no field is kept and Gson accepts any JSON object here.
 */
public class UpdateSeenResponseEntity {
}
