/*
 * Detects when vertical scrolling has come to rest by polling the scroll position.
 * startScrollerTask records the current scrollY and posts a check 100 ms later. Each check
 * compares the new position with the last recorded one, reposting itself while they differ. Once
 * they match, it reports the position and view height to the registered listener, if any.
 */
package com.daldarix.playerapp.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Custom scrollview for receiving callbacks when scroll stops
 */

public class CustomScrollView extends ScrollView {

    private int checkDelay = 100;
    private int initialPosition;
    private OnScrollStoppedListener onScrollStoppedListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener) {
        this.onScrollStoppedListener = onScrollStoppedListener;
    }

    public interface OnScrollStoppedListener {
        void onScrollYStopped(int scrollY, int viewHeight);
    }

    private Runnable scrollerTask = new Runnable() {
        public void run() {

            int newPosition = getScrollY();
            // The position is unchanged over one delay, so scrolling counts as stopped, e.g. 300
            // then 300 reports 300, and no repost ends the polling.
            if (initialPosition - newPosition == 0) {//has stopped

                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollYStopped(newPosition, getHeight());
                }
            } else {
                // Record the new position and check again, so the loop runs until two consecutive
                // samples match.
                initialPosition = getScrollY();
                CustomScrollView.this.postDelayed(scrollerTask, checkDelay);
            }
        }
    };

    public void startScrollerTask() {

        initialPosition = getScrollY();
        CustomScrollView.this.postDelayed(scrollerTask, checkDelay);
    }
}
