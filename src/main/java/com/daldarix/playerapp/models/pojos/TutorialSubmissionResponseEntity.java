package com.daldarix.playerapp.models.pojos;

/**
 * Reply of the tutorial answer call. Nothing in it is read yet, so no field is kept and Gson
 * accepts any JSON object here.
 */
public class TutorialSubmissionResponseEntity {
}
