/*
 * Supplies the cells of a two-column grid built from parallel text and image-URL lists. For each
 * position getCellView inflates a fresh cell, fills its text, loads its image through a
 * LuigiClient URL with Picasso and records each load outcome in ImageTracker. Tapping an image
 * passes the URL lists and the position to the host activity's launchZoomGallery, so the context
 * must be a MissionActivity.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrivan.spaceviews.BaseGridAdapter;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.utils.ImageTracker;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StaticGridViewAdapter extends BaseGridAdapter {

    Context context;

    PenetratorInterface penetratorInterface;

    int page_num;

    ArrayList<String> textViewContent;
    /**
     * Passed whole to the zoom gallery together with the original-URL list, not just the tapped
     * entry.
     */
    ArrayList<String> imageViewUrlContent;
    ArrayList<String> imageViewOriginalUrlContent;
    /**
     * Unboxed in getCellView, so a null value throws NullPointerException when a cell is built.
     */
    Boolean isImageOnly;

    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    public StaticGridViewAdapter(Context context, ArrayList<String> textViewcontent, ArrayList<String> imageViewUrlcontent, ArrayList<String> imageOriginalUrlcontent, Boolean isImageOnly, int page_num) {
        this.context = context;
        this.isImageOnly = isImageOnly;
        this.page_num = page_num;
        this.textViewContent = textViewcontent;
        this.imageViewUrlContent = imageViewUrlcontent;
        this.imageViewOriginalUrlContent = imageOriginalUrlcontent;

        this.penetratorInterface = (MissionActivity) context;


        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    @Override
    public int getNumColumns() {
        return 2;
    }



    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getTotal() {
        // The count is the longer list's size, and a null list counts as absent: 3 texts and 5
        // URLs give 5 cells. Both lists null throws NullPointerException.
        return textViewContent == null ? imageViewUrlContent.size() : imageViewUrlContent == null ? textViewContent.size() : textViewContent.size() > imageViewUrlContent.size() ? textViewContent.size() : imageViewUrlContent.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCellView(final int position) {
        StaticGridViewAdapter.GridViewHolder gridViewHolder;
        // A new holder and a new inflated view are made on every call; nothing is reused or stored
        // as a view tag.
        gridViewHolder = (StaticGridViewAdapter.GridViewHolder) new StaticGridViewAdapter.GridViewHolder();
        // With a null parent, the layout root's layout_* attributes are ignored.
        View rowView = inflater.inflate(R.layout.genginx_cell_selectable_gridview, null);
        gridViewHolder.tv_genginx_static_gridview = (SpaceTextView) rowView.findViewById(R.id.rvStrip);
        gridViewHolder.iv_genginx_static_gridview = (ImageView) rowView.findViewById(R.id.idZoomStrip);

        gridViewHolder.ll_genginx_static_gridview = (LinearLayout) rowView.findViewById(R.id.idZoomControls);
        gridViewHolder.rl_iv_genginx_static_gridview = (RelativeLayout) rowView.findViewById(R.id.btnCloseZoom);

        // Either list may be missing or shorter than the grid total
        if (textViewContent != null && position < textViewContent.size() && textViewContent.get(position) != null) {
            gridViewHolder.tv_genginx_static_gridview.setText(textViewContent.get(position));
        } else {
            gridViewHolder.tv_genginx_static_gridview.setText("");
        }

        // Image-only cells collapse the text to zero height and make the LinearLayout transparent;
        // other cells make the RelativeLayout transparent instead.
        if (isImageOnly) {
            gridViewHolder.tv_genginx_static_gridview.setHeight(0);
            gridViewHolder.ll_genginx_static_gridview.setBackgroundColor(Color.TRANSPARENT);
        } else {
            gridViewHolder.rl_iv_genginx_static_gridview.setBackgroundColor(Color.TRANSPARENT);
        }

        // Null or empty URLs and positions past the list end skip loading, leaving the image view
        // as the layout defines it.
        if (imageViewUrlContent != null && position < imageViewUrlContent.size() && imageViewUrlContent.get(position) != null && imageViewUrlContent.get(position).length() > 0) {
            try {
                // The first entry of ImageTypes.REQ_TYPES selects the request type passed to
                // LuigiClient.
                final String luigi_url = LuigiClient.getUrl(context, imageViewUrlContent.get(position), ImageTypes.REQ_TYPES[0]);
                // The image is scaled to fit the view without cropping, and the same border
                // drawable shows while loading and on failure.
                Picasso.with(context)
                        .load(luigi_url)
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.patch_selected_border)
                        .error(R.drawable.patch_selected_border)
                        .into(gridViewHolder.iv_genginx_static_gridview, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Each load outcome is logged under the Luigi URL, true on success
                                // and false on error.
                                ImageTracker.push(luigi_url, true);
                            }

                            @Override
                            public void onError() {
                                ImageTracker.push(luigi_url, false);

                            }
                        });
            } catch (Exception e) {
            }
        }

        // The listener is attached even when no image was loaded, and position can lie past the
        // end of the image lists when the text list is longer.
        gridViewHolder.iv_genginx_static_gridview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penetratorInterface.launchZoomGallery("show_zoom_gallery", imageViewUrlContent, imageViewOriginalUrlContent, position);
            }
        });

        return rowView;
    }

    public class GridViewHolder {

        LinearLayout ll_genginx_static_gridview;
        RelativeLayout rl_iv_genginx_static_gridview;

        SpaceTextView tv_genginx_static_gridview;
        android.widget.ImageView iv_genginx_static_gridview;
    }
}
