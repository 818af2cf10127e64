package com.daldarix.playerapp.models.pojos;

/**
 * Reply of the older Facebook token check. Only its arrival matters, so no field is kept and Gson
 * accepts any JSON object here.
 */
public class FacebookValidatorEntity {
}
