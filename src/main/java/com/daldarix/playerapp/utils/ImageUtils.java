/*
 * Loads image urls into views through Picasso, keeping an optional progress bar visible until the
 * load ends either way and then passing the outcome to the caller's callback. It also makes
 * brightness-shifted copies of bitmaps.
 */
package com.daldarix.playerapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image URL into a view with Picasso, showing the optional progress bar until it is done.
 */
public class ImageUtils {
    public static void setUrlToImageView(Context context, final ProgressBar progressBar, ImageView imageView, String url,
                                         final Callback callback, boolean fit) {
        // An empty or null url returns at once: no progress bar is shown and the callback is never
        // called, so a caller must not wait on it.
        if (TextUtils.isEmpty(url)) return;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        RequestCreator request = Picasso.get().load(url);
        if (fit) request = request.fit().centerInside();
        // The wrapping callback hides the progress bar on success and on error alike, then
        // forwards to the caller's callback when there is one.
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (callback != null) callback.onError(e);
            }
        });
    }

    /**
     * A copy of the bitmap with value (-255..255) added to each colour channel.
     */
    public static Bitmap changeBitmapBrightness(Bitmap bitmap, int value) {
        // The matrix is a row-major 4x5 grid: R, G and B each keep their value plus value, alpha
        // is unchanged, and results clamp to 0..255; for example, value 40 turns a red of 230 into
        // 255.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
        // A bitmap whose config is null falls back to ARGB_8888, and the source bitmap is drawn
        // unchanged into the new one.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
