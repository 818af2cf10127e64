/*
 * Produces view ids and fills MissionState.missionComponentIds with one id per entry of
 * MissionState.missionComponents, in the same order, so the list position links a component to its
 * id. Below API level 17 it uses its own atomic counter, and otherwise it uses
 * View.generateViewId.
 */
package com.daldarix.playerapp.gEnginX.rendering_tools;

import android.os.Build;
import android.view.View;

import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.MissionState;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        // Reads the counter, computes the next value and retries if another thread changed it
        // between get and compareAndSet, so concurrent callers get distinct values. For example,
        // reading 5 stores 6 and returns 5.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // Keeps ids within 1..0x00FFFFFF; after the top value the counter restarts at 1, never
            // 0.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public final static int GRID_BASE_ID = 300;
    public final static int SELECTABLE_GRID_BASE_ID = 400;
    public final static int COLOR_PALETTE_BASE_ID = 500;
    public final static int PAGE_FACTOR = 50;
    public final static int RADIO_BASE_ID = 1000;
    public final static int CHECKBOX_BASE_ID = 2000;

    public static boolean generateComponentIds() {
        boolean isSuccess = false;
        try {
            // A fresh list replaces earlier ids, so calling again yields new ids rather than
            // appending to the old ones.
            MissionState.missionComponentIds = new ArrayList<>();

            for (ComponentType currentComponentType : MissionState.missionComponents) {
                if (Build.VERSION.SDK_INT < 17) {
                    MissionState.missionComponentIds.add(ViewIdGenerator.generateViewId());
                }
                else {
                    MissionState.missionComponentIds.add(View.generateViewId());
                }
            }

            isSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
}
