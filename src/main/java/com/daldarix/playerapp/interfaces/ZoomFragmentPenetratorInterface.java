/*
 * Groups three single-method callback interfaces that link a zoom gallery fragment, its host and a
 * strip adapter by page position.
 */
package com.daldarix.playerapp.interfaces;

public class ZoomFragmentPenetratorInterface {
    public interface OnFragmentInteractionListener {
        void onZoomGalleryFragmentInteraction(Boolean isTouched);
    }
    public interface ZoomFragmentInterface{
        void setCurrentItem(int position);
    }
    public interface ZoomFragmentToStripAdapterInterface{
        void onSelectZoomPage(int position);
    }
}
