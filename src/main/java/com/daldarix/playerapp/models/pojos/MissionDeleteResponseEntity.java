package com.daldarix.playerapp.models.pojos;

/**
 * Reply of the track-error call. It is only logged, so no field is kept and Gson accepts any
 * JSON object here.
 */
public class MissionDeleteResponseEntity {
}
