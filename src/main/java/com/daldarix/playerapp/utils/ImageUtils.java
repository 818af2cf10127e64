package com.daldarix.playerapp.utils;

import android.content.Context;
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
        if (TextUtils.isEmpty(url)) return;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        RequestCreator request = Picasso.get().load(url);
        if (fit) request = request.fit().centerInside();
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
}
