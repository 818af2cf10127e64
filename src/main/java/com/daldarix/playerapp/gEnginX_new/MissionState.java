/*
 * Holds mission progress in static fields, shared across the whole process rather than per
 * instance. The lists stay null until assigned. Adapters call responseHolders.get and set by page
 * number, so the list must already hold an entry at every page index they use.
 */
package com.daldarix.playerapp.gEnginX_new;

import com.daldarix.playerapp.gEnginX_new.components.BaseComponent;
import com.daldarix.playerapp.gEnginX_new.response_holders.ResponseHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MissionState {

    public static String missionId;
    public static ArrayList<BaseComponent> missionComponents;
    public static ArrayList<ResponseHolder> responseHolders;
    public static ArrayList<String> missionQuestionIds;
    public static HashMap<Integer, Boolean> mission_overview;
    public static int last_seen_mission_page;

    public static int missionPageState = -1;
    public static int interactiveComponentPosition;
    public static int page_num_overview;
    public static int page_num_instruction;
    public static int mission_current_page;
    public static int total_mission_pages;
    public static int total_pages;
    public static int total_elements;
}
