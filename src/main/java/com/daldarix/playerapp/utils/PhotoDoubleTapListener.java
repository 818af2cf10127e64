/*
 * Wraps the photo view's default double-tap zoom so that each double tap also sends a
 * photo-double-tap analytics event with the resulting scale and, when a mission page is open, that
 * page's question ID.
 */
package com.daldarix.playerapp.utils;

import android.view.MotionEvent;

import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventPhotoDoubleTap;
import com.daldarix.playerapp.tesseract.MissionState;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoDoubleTapListener extends DefaultOnDoubleTapListener {
    /**
     * Delay in milliseconds, shared by every instance.
     */
    private static int photoAttacherAnimationTime = 300;
    private PhotoViewAttacher mPhotoViewAttacher;
    private EventPhotoDoubleTap.Builder builder;

    public PhotoDoubleTapListener(PhotoViewAttacher photoViewat, EventPhotoDoubleTap.Builder builder) {
        super(photoViewat);
        mPhotoViewAttacher = photoViewat;
        this.builder = builder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {

        // Report the zoom level once the double-tap zoom animation has finished
        mPhotoViewAttacher.getImageView().postDelayed(new Runnable() {
            public void run() {
                // Page p uses question ID index p - 1, so page 2 reads index 1. On page 0 the
                // reused builder keeps any question ID set by an earlier tap.
                if (MissionState.mission_current_page > 0) {
                    builder.setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1));
                }
                builder.setZoomStatus("" + mPhotoViewAttacher.getScale())
                        .push();
            }
        }, photoAttacherAnimationTime);
        // The parent performs the zoom, and its result is returned unchanged.
        return super.onDoubleTap(ev);
    }

}
