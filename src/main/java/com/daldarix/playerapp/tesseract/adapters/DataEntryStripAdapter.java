/*
 * Shows a strip of image thumbnails, one cell per entry in urls. Each bind turns the entry into a
 * loadable URL through LuigiClient and loads it into the cell. The cell at selectedPosition gets
 * the selected border and every other cell gets the plain one. A tap reports the tapped position
 * to DataEntryAdapterInterface.setMainImage, records it as selected, and rebinds every cell so
 * only the new selection keeps the highlighted border.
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

public class DataEntryStripAdapter extends RecyclerView.Adapter<DataEntryStripAdapter.DataEntryStripViewHolder> {

    private ArrayList<String> urls;
    private Context context;
    /**
     * Starts at 0, so the first thumbnail shows as selected before any tap.
     */
    private int selectedPosition = 0;
    private DataEntryAdapterInterface mDataEntryAdapterInterface;

    public DataEntryStripAdapter(ArrayList<String> urls, Context context, DataEntryAdapterInterface mDataEntryAdapterInterface) {

        this.urls = urls;
        this.context = context;
        this.mDataEntryAdapterInterface = mDataEntryAdapterInterface;
    }

    @Override
    public DataEntryStripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_strip_cell, parent, false);
        return new DataEntryStripViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DataEntryStripViewHolder holder, int position) {

        holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell);
        String url;
        String imageUrl = urls.get(position);
        try {
            // Uses the first request type. Any throwable from this call or from the image load
            // clears the drawable, so a recycled cell does not keep showing another entry's
            // picture.
            url = LuigiClient.getUrl(context, imageUrl, ImageTypes.REQ_TYPES[0], "");
            ImageUtils.setUrlToImageView(context, null, holder.ivStripCell, url, null, true);

        } catch (Throwable ignored) {
            holder.ivStripCell.setImageDrawable(null);
        }
        if (selectedPosition == position) {
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell_selected);
        } else {
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell);
        }
        // The listener captures the position from bind time. Calling notifyDataSetChanged rebinds
        // all cells, which clears the old selected border; updating only this view would leave two
        // cells highlighted.
        holder.ivStripCell.setOnClickListener(view -> {
            mDataEntryAdapterInterface.setMainImage(position);
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell_selected);
            selectedPosition = position;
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
     * Only stores the index; borders are drawn in onBindViewHolder, so the caller must trigger a
     * rebind to see the change.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    class DataEntryStripViewHolder extends RecyclerView.ViewHolder {

        ImageView ivStripCell;

        DataEntryStripViewHolder(View view) {
            super(view);
            ivStripCell = (ImageView) view.findViewById(R.id.ivStripCell);
        }
    }

    /**
     * Callback that receives the adapter position of the tapped thumbnail.
     */
    public interface DataEntryAdapterInterface{
        void setMainImage(int position);
    }
}
