package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ActionResultTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.boot();
    }

    private static ActionResultActivity open(Intent intent) {
        return Robolectric.buildActivity(ActionResultActivity.class, intent).setup().get();
    }

    private static String text(ActionResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSuccessfulMissionAddsItsPointsToTheBalance() throws Exception {
        SharedPreferenceManager.setValueInSharedPreference(RuntimeEnvironment.getApplication(), "KEY_COINS_COUNT", 10f);
        ActionResultActivity activity = open(ActionResultActivity.getActionResultIntent(RuntimeEnvironment.getApplication(),
                ActionResultActivity.ACTION_TYPE_MISSION_SUBMISSION_RESULT, ActionResultActivity.SUBMISSION_STATUS_SUCCESS, "2.5"));
        assertEquals("YUHUUUU!", text(activity, R.id.tvActionHeader));
        assertEquals("Task completed successfully\n 2.5 points have been added to your account!", text(activity, R.id.tvActionDesc));
        assertEquals(12.5f, SharedPreferenceManager.getFloatValueFromSharedPref(activity, "KEY_COINS_COUNT"), 0);
        assertEquals(activity.getColor(R.color.success_result_green), ((ColorDrawable) activity.findViewById(R.id.rlResultLayout).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnActionHome).getVisibility());
    }
}
