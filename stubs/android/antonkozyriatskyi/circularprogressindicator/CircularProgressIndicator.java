// Stand-in for antonkozyriatskyi's CircularProgressIndicator (served by no registry): a view that draws a progress ring, an optional dot at its end, and the progress text in the middle; only the members the app calls.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring whose arc, from 12 o'clock clockwise, covers current / max of the circle, over a
 * full ring in the background colour, and the text that the adapter makes of the current progress.
 */
public class CircularProgressIndicator extends View {

    /** Turns the current progress into the text shown in the middle. */
    public interface ProgressTextAdapter {
        @NonNull
        String formatText(double currentProgress);
    }

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double maxProgress = 100;
    private double progress;
    private boolean shouldDrawDot;
    private ProgressTextAdapter textAdapter;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(4 * density);
        backgroundPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.WHITE);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(double currentProgress) {
        this.progress = currentProgress;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setShouldDrawDot(boolean shouldDrawDot) {
        this.shouldDrawDot = shouldDrawDot;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        dotPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressTextAdapter(ProgressTextAdapter adapter) {
        this.textAdapter = adapter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() * 1.5f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        float sweep = maxProgress > 0 ? (float) (360 * Math.min(progress, maxProgress) / maxProgress) : 0;
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        if (shouldDrawDot) {
            double angle = Math.toRadians(sweep - 90);
            float radius = bounds.width() / 2f;
            canvas.drawCircle((float) (bounds.centerX() + radius * Math.cos(angle)),
                    (float) (bounds.centerY() + radius * Math.sin(angle)), inset, dotPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The adapter's text for the current progress, or the plain number.
        String text = textAdapter != null ? textAdapter.formatText(progress) : String.valueOf((int) progress);
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
