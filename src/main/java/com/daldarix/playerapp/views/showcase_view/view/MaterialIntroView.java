/*
 * Builds and shows a one-time overlay. The Builder writes straight into a new view's fields. show
 * posts a delayed task that waits until the target has a nonzero size, then attach adds the view
 * to the decor view and reveals it. Every measure and draw pass recomputes the hole from the
 * target's rect, moves the info card above or below it, and paints a dimmed bitmap with the hole
 * cleared. An ACTION_UP dismisses the overlay: it records the usage id so isAlreadyShown skips it
 * later, removes the view, and tells the listener.
 */
package com.daldarix.playerapp.views.showcase_view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldarix.playerapp.views.showcase_view.animation.AnimationListener;
import com.daldarix.playerapp.views.showcase_view.animation.MaterialIntroListener;
import com.daldarix.playerapp.views.showcase_view.shape.Focus;
import com.daldarix.playerapp.views.showcase_view.shape.FocusGravity;
import com.daldarix.playerapp.views.showcase_view.shape.ShapeType;
import com.daldarix.playerapp.views.showcase_view.target.Target;
import com.daldarix.playerapp.views.showcase_view.target.ViewTarget;
import com.daldarix.playerapp.views.showcase_view.utils.Constants;

/**
 * Full-screen "first run" overlay: dims the window, leaves a clear hole around one target view
 * and shows an info card next to it. Each usage id is shown once per install.
 */
public class MaterialIntroView extends RelativeLayout {

    /**
     * SharedPreferences file holding one boolean per usage id, set to true once that overlay
     * starts to dismiss.
     */
    private static final String PREFERENCES_NAME = "material_intro_preferences";

    private long delayMillis = Constants.DEFAULT_DELAY_MILLIS;
    private boolean dismissOnTouch;
    private boolean fadeAnimationEnabled;
    private boolean dotAnimationEnabled;
    private boolean iconEnabled;
    private boolean performClick;
    /**
     * Set on the first dismiss, so a second tap during the fade-out does not mark, fade or notify
     * again.
     */
    private boolean dismissed;
    private Focus focusType = Focus.NORMAL;
    private FocusGravity focusGravity = FocusGravity.CENTER;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private Target target;
    private String usageId;
    private MaterialIntroListener listener;
    private final TextView infoView;

    /**
     * Main-looper handler for the delayed show task; onDetachedFromWindow drops its pending
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The cut-out in this view's coordinates. updateHole rewrites it, and card placement, drawing
     * and touch tests read it.
     */
    private final RectF hole = new RectF();
    /**
     * Offscreen bitmap the size of the view. The dim colour and the CLEAR-mode hole are drawn into
     * it, then it is drawn onto the screen canvas.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private ValueAnimator dotAnimator;
    /**
     * Animated between 0.6 and 1 to pulse the dot radius; it stays at 1 while the dot animation is
     * off.
     */
    private float dotScale = 1f;

    public MaterialIntroView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, so drawing is switched on here. INVISIBLE keeps the
        // overlay hidden until attach reveals it.
        setWillNotDraw(false);
        setVisibility(INVISIBLE);
        // CLEAR mode makes the covered pixels fully transparent, which is what punches the hole
        // into the mask.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        dotPaint.setColor(Color.WHITE);
        // An alpha of 0x66 out of 255 gives a white dot about 40% opaque.
        dotPaint.setAlpha(0x66);

        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(4));
        infoView = new TextView(context);
        infoView.setBackground(card);
        infoView.setTextColor(Constants.DEFAULT_COLOR_TEXTVIEW_INFO);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        infoView.setGravity(Gravity.CENTER);
        int pad = dp(12);
        infoView.setPadding(pad, pad, pad, pad);
        infoView.setVisibility(GONE);
        // Full width here; placeInfo later sets the side margins and the top or bottom alignment.
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates. For example, 12 dp at
        // density 2 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private boolean isAlreadyShown() {
        // A null usage id is never stored, so an overlay without one shows on every call to show.
        return usageId != null && prefs(getContext()).getBoolean(usageId, false);
    }

    private void markAsShown() {
        // apply() writes to disk in the background, but the in-memory value is seen by
        // isAlreadyShown at once.
        if (usageId != null) prefs(getContext()).edit().putBoolean(usageId, true).apply();
    }

    /** Schedules the overlay on the activity's decor view, unless this usage id was seen before. */
    private void show(final Activity activity) {
        // Nothing is scheduled without a target. attach repeats the preference check because the
        // stored flag may change during the delay.
        if (target == null || isAlreadyShown()) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have started finishing during the delay; in that case the
                // overlay is not added.
                if (activity.isFinishing()) return;
                final View view = target.getView();
                // A zero size means the target is not laid out yet; its rect would be empty and
                // the hole misplaced.
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    attach(activity);
                    return;
                }
                // Target not laid out yet: wait for its first real layout pass.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (view.getWidth() == 0 || view.getHeight() == 0) return;
                        // Removed once the target has a size, so later layout passes do not call
                        // attach again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!activity.isFinishing()) attach(activity);
                    }
                });
            }
        }, delayMillis);
    }

    private void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A parent means the view is already attached, which makes a repeated attach, for example
        // from a second show call, do nothing.
        if (getParent() != null || isAlreadyShown()) return;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (fadeAnimationEnabled) {
            // fade sets alpha to 0 before the animation starts, so switching to VISIBLE in the
            // start callback does not flash the overlay at full opacity.
            fade(0f, 1f, new AnimationListener.OnAnimationStartListener() {
                @Override
                public void onAnimationStart() {
                    setVisibility(VISIBLE);
                }
            }, null);
        } else {
            setVisibility(VISIBLE);
        }
        if (dotAnimationEnabled) startDotAnimation();
    }

    private void fade(float from, float to, final AnimationListener.OnAnimationStartListener start,
                      final AnimationListener.OnAnimationEndListener end) {
        // Alpha jumps to from at once, then animates to to over the default fade duration; either
        // callback may be null.
        setAlpha(from);
        // animate() returns the view's single ViewPropertyAnimator, so this setListener replaces
        // the listener of any earlier fade.
        animate().alpha(to).setDuration(Constants.DEFAULT_FADE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (start != null) start.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (end != null) end.onAnimationEnd();
                    }
                });
    }

    private void startDotAnimation() {
        // Runs from 0.6 to 1 and back once a second, forever, until finishDismiss or detach
        // cancels it. Each frame invalidates the view so onDraw redraws the dot.
        dotAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        dotAnimator.setDuration(1000);
        dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotAnimator.setRepeatMode(ValueAnimator.REVERSE);
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dotScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        dotAnimator.start();
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        // Marked when dismissal starts, so the overlay counts as shown even if the fade never
        // completes.
        markAsShown();
        if (fadeAnimationEnabled) {
            // Fades out from the current alpha, which may still be partway through the fade-in.
            fade(getAlpha(), 0f, null, new AnimationListener.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    finishDismiss();
                }
            });
        } else {
            finishDismiss();
        }
    }

    private void finishDismiss() {
        // The overlay is hidden and removed before the target click and the listener run, so both
        // see it gone. The target is non-null here because show needs it.
        setVisibility(GONE);
        if (dotAnimator != null) dotAnimator.cancel();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (performClick) target.getView().performClick();
        if (listener != null) listener.onUserClicked(usageId);
    }

    /** Recomputes the cut-out (in this view's coordinates, which match the window's). */
    private void updateHole() {
        Rect rect = target.getRect();
        int[] own = new int[2];
        getLocationInWindow(own);
        // Shifts the target rect by this view's position in the window.
        rect.offset(-own[0], -own[1]);
        float pad = Constants.DEFAULT_TARGET_PADDING;
        if (shapeType == ShapeType.RECTANGLE) {
            hole.set(rect.left - pad, rect.top - pad, rect.right + pad, rect.bottom + pad);
            return;
        }
        // For a 200x100 target: MINIMUM gives radius 50, ALL gives hypot/2 ≈ 111.8, and NORMAL
        // gives 100, each plus the padding.
        float w = rect.width(), h = rect.height();
        float radius;
        if (focusType == Focus.MINIMUM) radius = Math.min(w, h) / 2f;
        else if (focusType == Focus.ALL) radius = (float) Math.hypot(w, h) / 2f;
        else radius = Math.max(w, h) / 2f;
        radius += pad;
        float cx = rect.exactCenterX();
        // LEFT and RIGHT move the centre a quarter of the width in from that edge. For example,
        // left 0 and width 200 gives cx 50 or 150; the vertical centre stays the same.
        if (focusGravity == FocusGravity.LEFT) cx = rect.left + w / 4f;
        else if (focusGravity == FocusGravity.RIGHT) cx = rect.right - w / 4f;
        float cy = rect.exactCenterY();
        hole.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /** Puts the info card below the hole if there is more room there, otherwise above it. */
    private void placeInfo(int height) {
        // Nothing to place when the card is hidden or the height spec is 0.
        if (infoView.getVisibility() != VISIBLE || height == 0) return;
        LayoutParams params = (LayoutParams) infoView.getLayoutParams();
        int margin = dp(16);
        params.setMargins(margin, 0, margin, 0);
        // Both rules are cleared so that switching sides between passes never leaves conflicting
        // alignments.
        params.removeRule(ALIGN_PARENT_TOP);
        params.removeRule(ALIGN_PARENT_BOTTOM);
        // With height 1000, a hole spanning 100..300 has centre 200 < 500, so the card goes under
        // it with topMargin 300+margin. A hole spanning 700..900 instead gives bottomMargin
        // 1000-700+margin, placing the card above it.
        if (hole.centerY() < height / 2f) {
            params.addRule(ALIGN_PARENT_TOP);
            params.topMargin = (int) hole.bottom + margin;
        } else {
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.bottomMargin = height - (int) hole.top + margin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Positions the card before RelativeLayout measures its children.
        if (target != null) {
            updateHole();
            // The height comes from the measure spec; as a MATCH_PARENT child of the decor view,
            // that is the decor's height.
            placeInfo(MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old mask is recycled on every size change. A zero size leaves no mask, and onDraw
        // then draws nothing.
        if (maskBitmap != null) maskBitmap.recycle();
        maskBitmap = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        maskCanvas = maskBitmap != null ? new Canvas(maskBitmap) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap == null || target == null) return;
        // Recomputed on every frame, so the hole follows the target if it moves or resizes.
        updateHole();
        // Cleared first because drawColor blends over the existing pixels. A translucent mask
        // colour would otherwise build up over the previous frame and fill in the old hole.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskCanvas.drawColor(Constants.DEFAULT_MASK_COLOR);
        if (shapeType == ShapeType.RECTANGLE) {
            // Rectangles get 4 dp rounded corners, except with MINIMUM focus, which keeps sharp
            // corners.
            float corner = focusType == Focus.MINIMUM ? 0f : dp(4);
            maskCanvas.drawRoundRect(hole, corner, corner, clearPaint);
        } else {
            maskCanvas.drawOval(hole, clearPaint);
        }
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        if (dotAnimationEnabled) {
            // DEFAULT_DOT_SIZE dp is the diameter, scaled by dotScale, so the dot pulses between
            // 60% and 100% of that size.
            float r = dp(Constants.DEFAULT_DOT_SIZE) / 2f * dotScale;
            canvas.drawCircle(hole.centerX(), hole.centerY(), r, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Without dismissOnTouch only a tap on the highlighted target closes the overlay.
            if (dismissOnTouch || hole.contains(event.getX(), event.getY())) dismiss();
        }
        // Every event is consumed, so nothing under the overlay receives touches while it is
        // shown.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator and any pending show task, and frees the mask bitmap.
        if (dotAnimator != null) dotAnimator.cancel();
        handler.removeCallbacksAndMessages(null);
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * Every setter writes directly into a view created from the activity. show returns that same
     * view even when nothing was scheduled, because the target is missing or the id was already
     * seen.
     */
    public static class Builder {

        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        public Builder setDelayMillis(long delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fadeAnimationEnabled = enable;
            return this;
        }

        public Builder enableDotAnimation(boolean enable) {
            view.dotAnimationEnabled = enable;
            return this;
        }

        /** Stored only; this overlay draws no icon next to the info text. */
        public Builder enableIcon(boolean enable) {
            view.iconEnabled = enable;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            view.focusGravity = focusGravity;
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            view.focusType = focusType;
            return this;
        }

        public Builder setShape(ShapeType shapeType) {
            view.shapeType = shapeType;
            return this;
        }

        public Builder setTarget(View target) {
            // The target's rect is read only at measure and draw time, so the target need not be
            // laid out yet.
            view.target = new ViewTarget(target);
            return this;
        }

        public Builder setInfoText(CharSequence infoText) {
            view.infoView.setText(infoText);
            // Null or empty text hides the card, and placeInfo then skips positioning it.
            view.infoView.setVisibility(infoText == null || infoText.length() == 0 ? GONE : VISIBLE);
            return this;
        }

        /**
         * With a null id the overlay is never remembered and shows again on every run.
         */
        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialIntroView show() {
            view.show(activity);
            return view;
        }
    }
}
