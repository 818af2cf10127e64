/*
 * Lays out a read-only two-column grid of cells, each with optional text and an image, for a grid
 * base class from a library. getTotal sets the cell count from the longer of the text and image
 * lists, and getCellView inflates each cell, fills its text, loads its image through a URL from
 * LuigiClient and Picasso, and wires a tap that opens the zoom gallery. The zoom gallery is
 * reached through the MissionActivity that must be passed as the context.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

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
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StaticGridViewAdapter extends BaseGridAdapter {

    ArrayList<String> textViewContent;
    ArrayList<String> imageViewUrlContent;
    ArrayList<String> imageViewOriginalUrlContent;
    Context context;
    /**
     * When true, cells collapse their text and show only the image.
     */
    Boolean isImageOnly = false;
    int page_num;
    PenetratorInterface penetratorInterface;

    private LayoutInflater inflater = null;

    public StaticGridViewAdapter(Context context,ArrayList<String> textViewContent,
                                 ArrayList<String> imageViewUrlContent,
                                 ArrayList<String> imageViewOriginalUrlContent,
                                 Boolean isImageOnly,
                                 int page_num) {
        this.context = context;
        this.isImageOnly = isImageOnly;
        this.page_num = page_num;
        this.textViewContent = textViewContent;
        this.imageViewUrlContent = imageViewUrlContent;
        this.imageViewOriginalUrlContent = imageViewOriginalUrlContent;
        // The context must be a MissionActivity, since it is cast here to the interface that opens
        // the zoom gallery.
        this.penetratorInterface = (MissionActivity)context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // The cell count is the longer list's size; for example 4 texts and 6 images give 6 cells.
        // At least one list must be non-null.
        if (textViewContent == null)
            return imageViewUrlContent.size();
        else if (imageViewUrlContent == null)
            return textViewContent.size();
        else if (textViewContent.size() > imageViewUrlContent.size()){
            return textViewContent.size();
        }
        else
            return imageViewUrlContent.size();
    }

    public class GridViewHolder {
        SpaceTextView tv_genginx_static_gridview;
        ImageView iv_genginx_static_gridview;
        LinearLayout ll_genginx_static_gridview;
        RelativeLayout rl_iv_genginx_static_gridview;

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
        final GridViewHolder gridViewHolder = new GridViewHolder();

        // Each call inflates a new cell view and holder, so the click listener below refers only
        // to this cell.
        final View rowView = inflater.inflate(R.layout.genginx_cell_selectable_gridview, null);
        gridViewHolder.tv_genginx_static_gridview = (SpaceTextView) rowView.findViewById(R.id.rvStrip);
        gridViewHolder.iv_genginx_static_gridview = (ImageView) rowView.findViewById(R.id.idZoomStrip);
        gridViewHolder.ll_genginx_static_gridview = (LinearLayout) rowView.findViewById(R.id.idZoomControls);
        gridViewHolder.rl_iv_genginx_static_gridview = (RelativeLayout) rowView.findViewById(R.id.btnCloseZoom);

        if(textViewContent != null && position < textViewContent.size() && textViewContent.get(position)!= null) {
            gridViewHolder.tv_genginx_static_gridview.setText(textViewContent.get(position));
        }

        else {
            gridViewHolder.tv_genginx_static_gridview.setText("");
        }

        // Image-only cells get zero text height and a transparent text area; other cells make the
        // image area's background transparent instead.
        if (isImageOnly){
            gridViewHolder.tv_genginx_static_gridview.setHeight(0);
            gridViewHolder.ll_genginx_static_gridview.setBackgroundColor(Color.TRANSPARENT);
        }

        else {
            gridViewHolder.rl_iv_genginx_static_gridview.setBackgroundColor(Color.TRANSPARENT);
        }

        if(imageViewUrlContent != null && position < imageViewUrlContent.size()
                && imageViewUrlContent.get(position) != null && imageViewUrlContent.get(position).length() > 0){
            try{
                // LuigiClient turns the stored URL into the address actually loaded, using the
                // first request type; any exception here leaves the cell without an image.
                String luigi_url = LuigiClient.getUrl(context, imageViewUrlContent.get(position), ImageTypes.REQ_TYPES[0]);
                Picasso.with(context)
                        .load(luigi_url)
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.patch_selected_border)
                        .error(R.drawable.patch_selected_border)
                        .into(gridViewHolder.iv_genginx_static_gridview);

            }catch (Exception e){}
        }
        // The tap passes both URL lists and the position, so the gallery can open at this cell's
        // image; this happens even when the cell has no image.
        gridViewHolder.iv_genginx_static_gridview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penetratorInterface.launchZoomGallery("show_zoom_gallery",imageViewUrlContent,imageViewOriginalUrlContent, position);
            }
        });

        return rowView;
    }
}
