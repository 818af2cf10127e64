package com.daldarix.playerapp.activities;

import android.content.Context;
import android.os.Bundle;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.PenetratorInterface;

import java.util.ArrayList;

/**
 * Hosts a mission (extras microTaskId, isFreshTask, microTaskName, microTaskDesc, microTaskPoint,
 * IS_TUTORIAL). The mission screens of the tesseract engine are not in the build yet (README), so
 * for now it keeps the state the zoom gallery reads and shows the mission's name.
 */
public class MissionActivity extends BaseActivity implements PenetratorInterface {
    public static Context missionContext;
    public static String missionId;
    public static String microTaskId;
    public static int mission_current_page;
    public static ArrayList<String> missionQuestionIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        missionContext = this;
        microTaskId = getIntent().getStringExtra("microTaskId");
        setTitle(getIntent().getStringExtra("microTaskName"));
    }

    /**
     * The engine's components call these on their host; the placeholder shows no pages to move
     * through or zoom into (the mission host replaces it).
     */
    @Override
    public void advanceToNextQuestion() {
    }

    @Override
    public void launchZoomGallery(String currentImageUrl, ArrayList<String> mediaGap, int activePosition,
                                  String inactiveIcon, String activeIcon) {
    }
}
