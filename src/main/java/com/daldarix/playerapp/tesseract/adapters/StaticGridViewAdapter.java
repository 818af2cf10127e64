/*
 * Feeds a RecyclerView grid in which each cell shows an optional caption from one list and an
 * optional image from a parallel URL list, matched by position. The hosting context doubles as the
 * callback that opens a zoomable gallery when a cell's image is tapped. Each image URL is passed
 * through LuigiClient.getUrl, and the result is loaded into the cell by ImageUtils.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class StaticGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private ArrayList<String> textViewContent;
    private ArrayList<String> imageViewUrlContent;
    /**
     * When true, captions are hidden for every cell, and textViewContent is not read during
     * binding.
     */
    private Boolean isImageOnly;
    private String componentLabel;
    private PenetratorInterface penetratorInterface;
    /**
     * Passed unchanged to the zoom gallery on image taps.
     */
    private String forceQ;

    /**
     * Leaves every field null, so getItemCount returns 0 and no cell is ever bound.
     */
    public StaticGridViewAdapter() {

    }

    public StaticGridViewAdapter(Context context, ArrayList<String> textViewContent, ArrayList<String> imageViewUrlContent, Boolean isImageOnly,
                                 String componentLabel, String forceQ1) {
        this.context = context;
        this.isImageOnly = isImageOnly;
        this.forceQ = forceQ1;
        this.textViewContent = textViewContent;
        this.imageViewUrlContent = imageViewUrlContent;

        try {
            // If the context does not implement PenetratorInterface, the cast fails, the exception
            // is caught and the field stays null, which turns image taps into no-ops.
            penetratorInterface = (PenetratorInterface) context;
        } catch (Exception exc) {

        }

        this.componentLabel = componentLabel;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same grid item layout; the view is not attached to parent here,
        // since the RecyclerView adds it itself.
        return new GridItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_component, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridItem((GridItemViewHolder) holder, position);
    }

    /**
     * The count is the length of the longer list, so 5 texts and 3 URLs give 5. bindGridItem reads
     * a missing list, or a position past a shorter one, as no entry.
     */
    @Override
    public int getItemCount() {
        if (textViewContent == null && imageViewUrlContent == null) {
            return 0;
        } else if (textViewContent != null && imageViewUrlContent != null) {
            return textViewContent.size() > imageViewUrlContent.size() ? textViewContent.size() : imageViewUrlContent.size();
        } else if (textViewContent == null) {
            return imageViewUrlContent.size();
        } else {
            return textViewContent.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindGridItem(GridItemViewHolder holder, final int position) {

        if (isImageOnly) {
            holder.tv_genginx_static_gridview.setVisibility(View.GONE);
        } else {
            holder.tv_genginx_static_gridview.setVisibility(View.VISIBLE);
            // Set to an empty string when there is no caption, so a recycled holder does not keep
            // the text of an earlier position.
            if (textViewContent != null && position < textViewContent.size() && textViewContent.get(position) != null) {
                holder.tv_genginx_static_gridview.setText(textViewContent.get(position));
            } else {
                holder.tv_genginx_static_gridview.setText("");
            }
        }

        // Null or empty URLs skip loading. A loading failure is swallowed, and the cell's image
        // is cleared.
        if (imageViewUrlContent != null && position < imageViewUrlContent.size() && imageViewUrlContent.get(position) != null) {
            if (imageViewUrlContent.get(position).length() > 0) {
                try {
                    // Turns the stored entry into the address that ImageUtils loads, using the
                    // first entry of ImageTypes.REQ_TYPES.
                    String domain = LuigiClient.getUrl(context, imageViewUrlContent.get(position), ImageTypes.REQ_TYPES[0], "");
                    ImageUtils.setUrlToImageView(context, null, holder.iv_genginx_static_gridview, domain, null, true);

                } catch (Exception ex) {
                    holder.iv_genginx_static_gridview.setImageDrawable(null);
                }
            }
        }


        // The gallery receives the whole URL list and this cell's position. Taps do nothing when
        // no callback was found in the constructor.
        holder.iv_genginx_static_gridview.setOnClickListener(view -> {
            if (penetratorInterface != null) {
                penetratorInterface.launchZoomGallery("show_zoom_gallery", imageViewUrlContent, position, componentLabel, forceQ);
            }
        });
    }

    /**
     * Caches the caption, image and container views of one grid cell, looked up once when the
     * holder is created.
     */
    private class GridItemViewHolder extends RecyclerView.ViewHolder {

        SpaceTextView tv_genginx_static_gridview;
        ImageView iv_genginx_static_gridview;
        LinearLayout ll_genginx_static_gridview;

        GridItemViewHolder(View itemView) {
            super(itemView);
            tv_genginx_static_gridview = (SpaceTextView) itemView.findViewById(R.id.tv_genginx_static_gridview);
            iv_genginx_static_gridview = (ImageView) itemView.findViewById(R.id.iv_genginx_static_gridview);
            ll_genginx_static_gridview = (LinearLayout) itemView.findViewById(R.id.ll_genginx_static_gridview);
        }
    }
}
