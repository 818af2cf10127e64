/*
 * Toolbar that passes every title and subtitle through TypefaceManager.getCustomFontCS before the
 * base toolbar stores it, using normal style for the title and bold for the subtitle.
 */
package com.daldarix.playerapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.daldarix.playerapp.managers.TypefaceManager;

public class LatoToolbar extends Toolbar {
  public LatoToolbar(Context context) {
    super(context);
  }

  public LatoToolbar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LatoToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The resource-id form of setTitle delegates to this CharSequence form, so it gets the same
   * styling.
   */
  @Override public void setTitle(CharSequence title) {
    super.setTitle(TypefaceManager.getCustomFontCS(getContext(), title, Typeface.NORMAL));
  }

  @Override public void setSubtitle(CharSequence subtitle) {
    super.setSubtitle(TypefaceManager.getCustomFontCS(getContext(), subtitle,Typeface.BOLD));
  }
}
