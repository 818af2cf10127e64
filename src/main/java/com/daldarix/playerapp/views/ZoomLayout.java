/*
 * Lets the user zoom and pan its children with pinch, one-finger drag and double-tap, and applies
 * the result as animated scaleX, scaleY, x and y properties on every child. A touch listener set
 * up in init tracks the gesture mode and the drag offset. It feeds each event to a
 * ScaleGestureDetector, whose onScale callback updates the shared scale, then clamps the offset
 * and applies both. The preset methods set scale and offset without a gesture and also store the
 * offset in prevDx and prevDy, so a later drag resumes from there.
 */
package com.daldarix.playerapp.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.utils.Logger;

public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

  private static final String TAG = "ZoomLayout";

  private enum Mode {
    NONE,
    DRAG,
    ZOOM
  }

  private static final float MIN_ZOOM = 1.0f;
  private static final float MAX_ZOOM = 10.0f;

  private Mode mode = Mode.NONE;
  private float scale = 1.0f;
  /**
   * Holds the factor from the previous onScale call, and is reset to 0 when a callback is skipped
   * because its sign flipped.
   */
  private float lastScaleFactor = 0f;

  // Where the finger first  touches the screen
  private float startX = 0f;
  private float startY = 0f;

  // How much to translate the canvas
  private float dx = 0f;
  private float dy = 0f;
  /**
   * Offset at the end of the last gesture or preset; a new drag adds the finger's travel to it.
   */
  private float prevDx = 0f;
  private float prevDy = 0f;

  public void presetValues(float scale, float trans_x, float trans_y, int imageWidth,int imageHeight) {
    // A scale above MAX_ZOOM becomes MAX_ZOOM, one below MIN_ZOOM becomes 1, and any other value
    // is reduced by 0.1, so a requested 3.0 is stored as 2.9.
    this.scale = scale <= MAX_ZOOM ? scale >= MIN_ZOOM ? (float) (scale - 0.1) : 1 : MAX_ZOOM;
    if (getChildCount() > 0) {
      for (int index = 0; index < getChildCount(); index++) {
        final View child = child(index);
        //this is the maximum amount of pixels the image's edges are allowed to be away from the
        // boundaries of the view
        //the image must match the view in either its width or height (or both)
        //once one of the dimensions matches the corresponding dimension of the view,
        // then this variable will be zero since there is no extra space in that direction to move
        // around
        float maxMoveX = (imageWidth - (imageWidth / this.scale)) / 2 * this.scale;
        float maxMoveY = (imageHeight - (imageHeight / this.scale)) / 2 * this.scale;

        // trans_x and trans_y are fractions of the allowed travel: with imageWidth 1000 and scale
        // 2.0, maxMoveX is (1000 - 500) / 2 * 2 = 500, so trans_x 0.5 gives dx 250, and values
        // beyond ±1 clamp to ±500.
        this.dx = Math.min(Math.max(trans_x * maxMoveX, -maxMoveX), maxMoveX);
        this.dy = Math.min(Math.max(trans_y * maxMoveY , -maxMoveY ), maxMoveY );
        this.prevDx = dx;
        this.prevDy = dy;
        // This path places the child at the offset times the scale, so dx 250 at scale 2.0 puts x
        // at 500, over a 100 ms animation.
        applyScaleAndTranslationAutozooming(child, true);
      }
    }
  }

  public void presetValueOfRectangle(float scale, float trans_x, float trans_y) {
    this.scale = scale <= MAX_ZOOM ? scale >= MIN_ZOOM ? (float) (scale - 0.1) : 1 : MAX_ZOOM;
    for (int index = 0; index < getChildCount(); index++) {
      final View child = child(index);
        this.dx = trans_x;
        this.dy = trans_y ;
        Log.d("dimes", "presetValueOfRectangle: dx:"+dx+"dy:"+dy);
        this.prevDx = dx;
        this.prevDy = dy;
        applyScaleAndTranslationAutozooming(child, true);
      }

  }

  // Special gesture tracker to handle the double-tap
  private void init(Context context) {
    final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, this);
    setOnTouchListener(new OnTouchListener() {
      boolean doubletap = false;
      long time = 0;

      @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          // A down within 300 ms of the last recorded first tap counts as a double-tap. The
          // double-tap branch leaves time unchanged, and because doubletap is then true, a third
          // quick tap starts a new sequence.
          case MotionEvent.ACTION_DOWN:
            // Handle special gesture: double-tap
            if (!doubletap && System.currentTimeMillis() - time <= 300) {
              // Second tap happened soon enough
              doubletap = true;
              mode = Mode.ZOOM;
              // Each double-tap multiplies scale by 1.5 up to MAX_ZOOM, so 8.0 becomes 10.0. A
              // double-tap at exactly MAX_ZOOM resets to MIN_ZOOM, where the clamp below forces
              // the offset to 0.
              if (scale == MAX_ZOOM) {
                scale = MIN_ZOOM;
              } else {
                scale = Math.max(MIN_ZOOM, Math.min(scale * 1.5f, MAX_ZOOM));
              }
              startX = event.getX() - prevDx;
              startY = event.getY() - prevDy;
            } else {
              // New sequence
              doubletap = false;
              time = System.currentTimeMillis();
            }
            // While zoomed in, a down starts a drag and overrides the ZOOM mode a double-tap just
            // set; subtracting the stored offset makes each move yield prevDx plus the finger's
            // travel.
            if (scale > MIN_ZOOM) {
              mode = Mode.DRAG;
              startX = event.getX() - prevDx;
              startY = event.getY() - prevDy;
            }
            break;
          case MotionEvent.ACTION_UP:
            mode = Mode.NONE;
            prevDx = dx;
            prevDy = dy;
            break;
          case MotionEvent.ACTION_POINTER_DOWN:
            mode = Mode.ZOOM;
            break;
          case MotionEvent.ACTION_POINTER_UP:
            mode = Mode.DRAG;
            break;
          case MotionEvent.ACTION_MOVE:
            if (mode == Mode.DRAG) {
              dx = event.getX() - startX;
              dy = event.getY() - startY;
              Log.i("dimes", "DX:"+String.valueOf(dx)+"corrdinates"+String.valueOf(event.getX()));
              Log.i("dimes", "DY:"+String.valueOf(dy)+"corrdinates"+String.valueOf(event.getY()));
              Logger.i("Scale:", String.valueOf(scale));
            }
            break;
        }

        // Every event reaches the detector after the mode is updated, so onScale can change scale
        // before the clamp and apply below.
        scaleDetector.onTouchEvent(event);

        if ((mode == Mode.DRAG && scale >= MIN_ZOOM) || mode == Mode.ZOOM) {
          // Keeps ancestors from intercepting the rest of the gesture, so a scrolling parent does
          // not take over the pan or pinch.
          getParent().requestDisallowInterceptTouchEvent(true);

          if (getChildCount() > 0) {
            for (int index = 0; index < getChildCount(); index++) {
              final View child = child(index);

              // We're allowed to drag across half the image's length/width
              float maxDx = (child.getWidth() - (child.getWidth() / scale)) / 2 * scale;
              // Allowed travel is half the width gained by scaling, in scaled pixels: a 400 px
              // child at scale 2.0 gets (400 - 200) / 2 * 2 = 200, and at scale 1.0 it gets 0.
              float maxDy = (child.getHeight() - (child.getHeight() / scale)) / 2 * scale;

              // Don't allow dragging to expose whitespace
              dx = Math.min(Math.max(dx, -maxDx), maxDx);
              dy = Math.min(Math.max(dy, -maxDy), maxDy);

              // Only double-tap zooms animate over 100 ms; drags and pinches apply with zero
              // duration.
              applyScaleAndTranslation(child, doubletap);
            }
          }
        }

        return true;
      }
    });
  }

  // Postcondition = always initialized
  public ZoomLayout(Context context) {
    super(context);
    init(context);
  }

  public ZoomLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Override public boolean onScale(ScaleGestureDetector detector) {
    float scaleFactor = detector.getScaleFactor();

    // A callback whose factor has the opposite sign to the previous one is skipped and the history
    // is cleared, so the next callback is applied.
    if (lastScaleFactor != 0 && Math.signum(scaleFactor) != Math.signum(lastScaleFactor)) {
      lastScaleFactor = 0;
      return true;
    }

    // Scale is multiplied and then clamped: 4.0 with factor 1.1 becomes 4.4, and any result past
    // 10.0 stays 10.0.
    scale *= scaleFactor;
    scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));

    lastScaleFactor = scaleFactor;
    return true;
  }

  @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
    return true;
  }

  @Override public void onScaleEnd(ScaleGestureDetector detector) {

    Logger.i(TAG, "onScaleEnd");
  }

  private void applyScaleAndTranslation(View child, boolean animate) {
    if (child instanceof ZoomInterface) {
      ((ZoomInterface) child).scaleDownLineWidth(scale);
    }
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(child, "scaleX", scale);
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(child, "scaleY", scale);
    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(child, "x", dx);
    ObjectAnimator yAnimator = ObjectAnimator.ofFloat(child, "y", dy);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.setDuration(animate ? 100 : 0);
    animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xAnimator, yAnimator);
    animatorSet.start();

  }

  private void applyScaleAndTranslationAutozooming(View child, boolean animate) {
    if (child instanceof ZoomInterface) {
      ((ZoomInterface) child).scaleDownLineWidth(scale);
    }
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(child, "scaleX", scale);
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(child, "scaleY", scale);
    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(child, "x", dx*scale);
    ObjectAnimator yAnimator = ObjectAnimator.ofFloat(child, "y", dy*scale);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.setDuration(animate ? 100 : 0);
    animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xAnimator, yAnimator);
    animatorSet.start();

  }

  private View child(int index) {
    return getChildAt(index);
  }

  public interface ZoomInterface {
    void scaleDownLineWidth(float zoomFactor);

    Rectangle getFocusRectangle();
  }
}
