/*
 * Groups two one-method callbacks, one for when an animation starts and one for when it ends.
 */
package com.daldarix.playerapp.views.showcase_view.animation;

public interface AnimationListener {
    public interface OnAnimationStartListener {
        void onAnimationStart();
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }


}
