/*
 * Static device helpers: checking whether an app package is installed, hiding the on-screen
 * keyboard for the focused view, and deleting a file or folder together with everything inside it.
 */
package com.daldarix.playerapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class GlobalUtils {
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean deleteDirectoryTree(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
        // there and only that entry is deleted.
        if (children != null) {
            for (File child : children) deleteDirectoryTree(child);
        }
        // Only the top entry's delete decides the result, and a folder whose children failed to go
        // is not empty, so this returns false.
        return file.delete();
    }
}
