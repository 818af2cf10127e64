package com.daldarix.playerapp.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daldarix.playerapp.interfaces.MissionStateInterface;

public class MissionFragmentPager extends ViewPager {

  private boolean enabled;
  private MissionStateInterface mMissionStateInterface;

  public MissionFragmentPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.enabled = true;
    // The inflating Context must implement MissionStateInterface; any other context makes this
    // cast throw ClassCastException.
    mMissionStateInterface = (MissionStateInterface) context;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (this.enabled) {
      return super.onTouchEvent(event);
    }

    return false;
  }

  public void setPagingEnabled(boolean enabled) {

    this.enabled = enabled;
  }

  /**
   * False while paging is disabled, so the pager then never takes a gesture away from its
   * children, and paging happens only while enabled.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    if (this.enabled) {
      return super.onInterceptTouchEvent(event);
    }

    return false;
  }
}
