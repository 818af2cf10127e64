/*
 * Opens LoginActivity after AppHost.boot and walks through its three-page pager: the first page by
 * default, the second by setting the item directly, and the third through the Next button. On the
 * last page, the Next button and the login layout swap visibility. The main looper is idled after
 * each move so that page changes and visibility updates are applied before the assertions.
 */
package com.daldarix.playerapp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daldarix.playerapp.activities.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalkThroughTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }


    @Test
    public void swipingThroughTheThreePagesEndsOnTheFacebookLogin() {
        AppHost.boot();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vpWalkThrough);
        View next = activity.findViewById(R.id.btnWtNext);
        View facebookLogin = activity.findViewById(R.id.mFacebookLoginLayout);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, facebookLogin.getVisibility());
        // The first page's text must match its string resource exactly.
        assertEquals(activity.getString(R.string.stvWtOne), ((TextView) activity.findViewById(R.id.stvWtOne)).getText().toString());

        // Setting the item skips the Next button, which shows that a page change alone keeps Next
        // visible before the last page.
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.stvWtTwoOne).isShown());
        assertEquals(View.VISIBLE, next.getVisibility());

        // From index 1, Next moves to index 2, the last of the three pages.
        next.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.stvWtThreeOne).isShown());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, facebookLogin.getVisibility());
        assertTrue(activity.findViewById(R.id.login_button).isShown());
    }
}
