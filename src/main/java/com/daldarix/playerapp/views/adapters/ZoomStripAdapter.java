/*
 * Shows a strip of thumbnails for the zoom gallery and marks the selected one with a different
 * border. Tapping a thumbnail highlights it and asks the zoom fragment interface to show that
 * page. onSelectZoomPage moves the selection and rebinds the old and new cells so only the new one
 * keeps the selected border.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;

import java.util.ArrayList;

public class ZoomStripAdapter extends RecyclerView.Adapter<ZoomStripAdapter.ZoomStripViewHolder>
        implements ZoomFragmentPenetratorInterface.ZoomFragmentToStripAdapterInterface {

    private Context context;
    /**
     * Position drawn with the selected border; starts at the first thumbnail.
     */
    private int selectedPosition = 0;

    private ArrayList<String> urls;

    private ZoomFragmentPenetratorInterface.ZoomFragmentInterface zoomFragmentInterface;

    public ZoomStripAdapter(ArrayList<String> urls, Context context, ZoomFragmentPenetratorInterface.ZoomFragmentInterface zoomFragmentInterface) {
        this.urls = urls;
        this.context = context;
        this.zoomFragmentInterface = zoomFragmentInterface;
    }

    @Override
    public ZoomStripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_strip_cell, parent, false);
        return new ZoomStripViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ZoomStripViewHolder holder, final int position) {
        holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell);
        String url = urls.get(position);
        try {
            String qImage;
            // Thumbnails use REQ_TYPES[0] with an empty forced value; failures are ignored, and
            // the cell shows only its border.
            qImage = LuigiClient.getUrl(context, url, ImageTypes.REQ_TYPES[0], "");
            ImageUtils.setUrlToImageView(context, null, holder.ivStripCell, qImage, null, true);
        } catch (Throwable ex) {
        }
        // Decided after the image request, so the border matches selectedPosition when a recycled
        // cell is rebound.
        if (selectedPosition == position) {
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell_selected);
        } else {
            holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell);
        }
        holder.ivStripCell.setOnClickListener(v -> {
            try {
                // Highlights at once; the previously selected cell keeps its selected border until
                // onSelectZoomPage rebinds it.
                holder.ivStripCell.setBackgroundResource(R.drawable.border_rv_zoom_cell_selected);
                zoomFragmentInterface.setCurrentItem(position);
            } catch (Throwable ex) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onSelectZoomPage(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Both rows rebind: moving from 2 to 5 redraws row 2 with the plain border and row 5 with
        // the selected one.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    class ZoomStripViewHolder extends RecyclerView.ViewHolder {

        ImageView ivStripCell;

        ZoomStripViewHolder(View itemView) {
            super(itemView);
            ivStripCell = itemView.findViewById(R.id.ivStripCell);
        }
    }
}
