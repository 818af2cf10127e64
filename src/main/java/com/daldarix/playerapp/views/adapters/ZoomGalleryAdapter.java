/*
 * Builds the full-screen pages of a zoomable image gallery for a ViewPager. For each position it
 * takes the large URL when one exists, otherwise the small one, and passes it through LuigiClient
 * with forceQ. It then loads the image, showing a spinner until loading succeeds.
 * PhotoViewAttacher adds pinch zoom, and two buttons turn the image 90 degrees either way. The
 * view's tag records which of four orientations the image is in, so its height can be adjusted for
 * sideways turns.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomGalleryAdapter extends PagerAdapter {

    /**
     * Thumbnail and full-size URL lists, indexed by page position; when a urlLarge entry is null
     * or empty, the urlSmall entry is used.
     */
    private ArrayList<String> urlSmall;
    private ArrayList<String> urlLarge;
    private String forceQ = "";
    private Context fragmentContext;

    public ZoomGalleryAdapter(ArrayList<String> urlSmall, ArrayList<String> urlLarge, Context fragmentContext, String forceQ) {
        this.urlSmall = urlSmall;
        this.urlLarge = urlLarge;
        this.fragmentContext = fragmentContext;
        this.forceQ = forceQ;

    }


    @Override
    public int getCount() {
        // urlSmall's size wins when it is non-null, so with 5 small and 3 large URLs the pager
        // shows 5 pages; when both are null the count is 0.
        if (urlSmall != null)
            return urlSmall.size();
        else if (urlLarge != null)
            return urlLarge.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) fragmentContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the page can be added to the container explicitly at the
        // end.
        View viewLayout = inflater.inflate(R.layout.layout_zoom_page, container,
                false);

        final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.ivZoomDisplay);
        ImageView rotateRightView = (ImageView) viewLayout.findViewById(R.id.ivRotateRight);
        ImageView rotateLeftView = (ImageView) viewLayout.findViewById(R.id.ivRotateLeft);

        final ProgressBar pbZoomImage = viewLayout.findViewById(R.id.pbZoomImage);
        pbZoomImage.setVisibility(View.VISIBLE);
        pbZoomImage.getIndeterminateDrawable().setColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_IN);

        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imgDisplay);
        // Caps pinch zoom at a scale of 6.
        mAttacher.setMaximumScale(6.0f);

        // The tag holds the current orientation, starting at TOP; both rotate buttons read and
        // advance it.
        imgDisplay.setTag("TOP");
        String img = "";
        try {
            // Any exception here, such as a null urlLarge, falls back to the small URL.
            if (urlLarge.get(position) != null && urlLarge.get(position).length() > 0) {
                img = urlLarge.get(position);
            } else {
                img = urlSmall.get(position);
            }
        } catch (Exception ex) {
            img = urlSmall.get(position);
        }

        //initialize image view callback.
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                // Hides the spinner and lets the attacher recompute its bounds for the newly
                // loaded drawable; on error the spinner stays visible.
                pbZoomImage.setVisibility(View.INVISIBLE);
                mAttacher.update();
            }

            @Override
            public void onError(Exception e) {

            }
        };


        try {
            // Any failure while building or loading the URL is swallowed, leaving the spinner
            // shown.
            String url = LuigiClient.getUrl(fragmentContext, img, ImageTypes.REQ_TYPES[2], forceQ);

            ImageUtils.setUrlToImageView(fragmentContext, pbZoomImage, imgDisplay, url, callback, true);
        } catch (Exception ex) {
        }

        rotateRightView.setOnClickListener(view -> {

            // Clockwise cycle TOP, RIGHT, BOTTOM, LEFT. Entering a sideways state sets the height
            // to the current width, so a 1080-pixel-wide view becomes 1080 by 1080 and the turned
            // image fits; upright states return to full size. Each branch also centres the view in
            // its parent.
            switch (imgDisplay.getTag().toString()) {
                case "TOP":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgDisplay.getWidth()));
                    RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParamsTop.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParamsTop);
                    imgDisplay.setTag("RIGHT");
                    break;

                case "RIGHT":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParams);
                    imgDisplay.setTag("BOTTOM");
                    break;

                case "BOTTOM":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgDisplay.getWidth()));
                    RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParamsBottom.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParamsBottom);
                    imgDisplay.setTag("LEFT");
                    break;

                case "LEFT":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParamsLeft.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParamsLeft);
                    imgDisplay.setTag("TOP");
                    break;
            }
            // Rotation accumulates rather than wrapping: four taps on this button give 360 degrees
            // with the tag back at TOP.
            imgDisplay.setRotation(imgDisplay.getRotation() + 90F);
        });

        rotateLeftView.setOnClickListener(view -> {

            // Same transitions as the right button, in the reverse order TOP, LEFT, BOTTOM, RIGHT.
            switch (imgDisplay.getTag().toString()) {
                case "TOP":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgDisplay.getWidth()));
                    RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParamsTop.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParamsTop);
                    imgDisplay.setTag("LEFT");
                    break;

                case "LEFT":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParams);
                    imgDisplay.setTag("BOTTOM");
                    break;

                case "BOTTOM":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgDisplay.getWidth()));
                    RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParamsBottom.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParamsBottom);
                    imgDisplay.setTag("RIGHT");
                    break;

                case "RIGHT":
                    imgDisplay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) imgDisplay.getLayoutParams();
                    layoutParamsLeft.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgDisplay.setLayoutParams(layoutParamsLeft);
                    imgDisplay.setTag("TOP");
                    break;
            }
            // Subtracts 90 degrees, so one right tap followed by one left tap returns the rotation
            // to 0.
            imgDisplay.setRotation(imgDisplay.getRotation() - 90F);
        });

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page root must be a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) object);
    }
}
