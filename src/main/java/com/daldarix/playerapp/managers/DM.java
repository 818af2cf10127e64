/*
 * Converts between dp, px and sp for the current screen. One group of methods puts the real
 * density into a named bucket such as mdpi or xhdpi and scales against 160 dpi from that bucket.
 * Their results follow the bucket, not the exact density, and they return 0 or null for a null
 * context or a density below 0.75. The other methods use the exact DisplayMetrics values and need
 * a non-null context.
 */
package com.daldarix.playerapp.managers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DM {

    private static final int BASE_WIDTH = 360;
    private static final int BASE_HEIGHT = 530;
    private static final String BASE_DPI = "mdpi";

    public static String getDensityName(Context mContext) {
        if (mContext == null) {
            return null;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        // Thresholds are checked from the highest down, so a density of 2.6 lands in xhdpi and
        // anything under 0.75 gets null.
        if (density >= 4.0) {
            return "xxxhdpi";
        } else if (density >= 3.0) {
            return "xxhdpi";
        } else if (density >= 2.0) {
            return "xhdpi";
        } else if (density >= 1.5) {
            return "hdpi";
        } else if (density >= 1.0) {
            return "mdpi";
        } else if (density >= 0.75) {
            return "ldpi";
        } else {
            return null;
        }
    }

    public static int getDpi(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        String densityName = getDensityName(mContext);
        if (densityName == null) {
            return 0;
        }
        // Each case is the bucket's density factor times 160: xhdpi gives 2 × 160 = 320, and ldpi
        // gives 7.5 × 16 = 120.
        switch (densityName) {
            case "xxxhdpi":
                return 40 * 16;
            case "xxhdpi":
                return 30 * 16;
            case "xhdpi":
                return 20 * 16;
            case "hdpi":
                return (int) (15 * 16);
            case "mdpi":
                return 10 * 16;
            case "ldpi":
                return (int) (7.5 * 16);
            default:
                return 0;
        }
    }

    public static int getPxFromDp(Context mContext, int value){
        if (mContext == null) {
            return 0;
        }
        int dpi = DM.getDpi(mContext);
        if (dpi == 0) {
            return 0;
        }
        // Scales by dpi/160 using the bucket, so on a 2.6-density screen 10 dp becomes 10 ×
        // 320/160 = 20 px, not 26.
        return Math.round(value * ((float) dpi / (10 * 16)));
    }

    public static int getDpFromPx(Context mContext, int value) {
        if (mContext == null) {
            return 0;
        }
        int dpi = DM.getDpi(mContext);
        if (dpi == 0) {
            return 0;
        }
        // Inverse of getPxFromDp: 20 px with an xhdpi bucket gives 20 × 160/320 = 10 dp.
        return Math.round(value * ((float) (10 * 16) / dpi));
    }

    public static int getScaledPxFromDp(Context mContext, int value){
        if (mContext == null) {
            return 0;
        }
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Uses the exact density and adds 0.5 before truncating so the result rounds: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) ((value * scale) + 0.5f);
    }

    public static int pxToDp(Context mContext, int px) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The cast truncates rather than rounds: 25 px at density 2.0 is 12.5, returned as 12.
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    public static int dpToPx(Context mContext, float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    public static float dpToPxFloat(Context mContext, float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    public static float pxToSp(Context mContext, float px) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font size setting, so the same px gives fewer sp when
        // the font scale is larger.
        float sp = px / displayMetrics.scaledDensity;
        return sp;
    }

    public static int spToPx(Context mContext, float sp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
        return px;
    }
}
