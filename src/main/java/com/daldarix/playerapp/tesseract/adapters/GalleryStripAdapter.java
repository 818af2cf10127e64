/*
 * Shows a strip of gallery thumbnails, one cell per entry in urls, with the caller choosing the
 * initially highlighted index. Each bind resolves the entry through LuigiClient, loads it into the
 * cell and draws the selected or plain border by comparing with selectedPosition. A tap records
 * the new selection, passes that entry's raw string and the context to
 * GalleryAdapterInterface.setMainImage, and rebinds all cells so the highlight moves.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;

import java.util.ArrayList;

/**
 * Adapter class of Recycler View.
 */

public class GalleryStripAdapter extends RecyclerView.Adapter<GalleryStripAdapter.GalleryStripViewHolder> {

    private ArrayList<String> urls;
    private Context context;
    private int selectedPosition = 0;
    private final GalleryAdapterInterface galleryAdapterInterface;

    public GalleryStripAdapter(ArrayList<String> urls, Context context, int selectedPosition, GalleryAdapterInterface galleryAdapterInterface) {

        this.urls = urls;
        this.context = context;
        // Any index is accepted; one outside 0 to getItemCount() - 1 simply leaves no cell
        // highlighted.
        this.selectedPosition = selectedPosition;
        this.galleryAdapterInterface = galleryAdapterInterface;
    }

    @Override
    public GalleryStripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_strip_cell, parent, false);
        return new GalleryStripViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GalleryStripViewHolder holder, int position) {

        holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell);
        String url;
        String imageUrl = urls.get(position);
        try {
            // Resolves the raw entry with the first request type. A throwable here or during
            // loading is swallowed, and the border logic below still runs.
            url = LuigiClient.getUrl(context, imageUrl, ImageTypes.REQ_TYPES[0], "");
            ImageUtils.setUrlToImageView(context, null, holder.ivStripCell, url, null, true);

        } catch (Throwable ignored) {

        }
        if (selectedPosition == position) {
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell_selected);
        } else {
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell);
        }
        // selectedPosition is updated before the callback runs, so getCurrentPosition already
        // returns the tapped index inside setMainImage. The full rebind then removes the previous
        // cell's border.
        holder.ivStripCell.setOnClickListener(view -> {
            selectedPosition = position;
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell_selected);
            // Passes the unresolved entry from urls, not the URL built for loading the thumbnail.
            galleryAdapterInterface.setMainImage(urls.get(position), context);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public int getCurrentPosition(){
        return selectedPosition;
    }

    /**
     * Stores the index without rebinding; call a notify method afterwards to redraw the borders.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    class GalleryStripViewHolder extends RecyclerView.ViewHolder {

        ImageView ivStripCell;

        GalleryStripViewHolder(View view) {
            super(view);
            ivStripCell = (ImageView) view.findViewById(R.id.ivStripCell);
        }
    }

    /**
     * Callback that receives the tapped entry's raw string from urls and the adapter's context.
     */
    public interface GalleryAdapterInterface{
        void setMainImage(String url, Context context);
    }
}
