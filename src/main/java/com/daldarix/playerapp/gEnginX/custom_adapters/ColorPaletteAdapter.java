/*
 * Builds the cells of a color palette grid, one per entry in colorCodeList, where an entry is
 * either a parsable color string or one of two special keys drawn with a drawable. The page's
 * selection lives in AdapterStateHolder.pageColorPaletteStateHolders at page_num, and the chosen
 * color goes into MissionState.colorPaletteResponseHolders at the same index. Only one cell per
 * page is highlighted. A click clears the border of the view stored earlier, stores the clicked
 * view and its position, and marks the page as holding a response.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX.data_holders.ColorPaletteDataHolder;

import java.util.ArrayList;

public class ColorPaletteAdapter extends BaseAdapter {

    ArrayList<String> colorCodeList;
    Context context;
    /**
     * page_num indexes both shared lists, so both must hold an entry for this page before getView
     * runs.
     */
    int page_num, position_in_page;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;


    public ColorPaletteAdapter(Context context, int page_num, int position, ArrayList<String> colorCodeList) {
        this.context = context;
        // The list is kept by reference, so caller changes show on the next redraw.
        this.colorCodeList = colorCodeList;
        this.page_num = page_num;
        this.position_in_page = position;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ColorPaletteViewHolder {

        LinearLayout llPalette, llColor;

    }

    @Override
    public int getCount() {
        return colorCodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        // This fresh holder is used only when a new cell is inflated; a recycled cell replaces it
        // with the holder kept in its tag.
        ColorPaletteViewHolder colorPaletteViewHolder = new ColorPaletteViewHolder();
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.fragment_zoom_gallery, null);
            colorPaletteViewHolder.llPalette = (LinearLayout) cellView.findViewById(R.id.llServerFragment);
            colorPaletteViewHolder.llColor = (LinearLayout) cellView.findViewById(R.id.progressBarServerLogin);
            cellView.setTag(colorPaletteViewHolder);
        } else {
            colorPaletteViewHolder = (ColorPaletteViewHolder) convertView.getTag();
        }

        // Special keys match case-insensitively. Any other entry must be a format Color.parseColor
        // accepts, such as "#FF0000"; otherwise parseColor throws IllegalArgumentException.
        if (colorCodeList.get(position).equalsIgnoreCase(ColorPaletteDataHolder.KEY_MULTI)) {
            colorPaletteViewHolder.llColor.setBackgroundResource(R.drawable.multicolor);
        } else if (colorCodeList.get(position).equalsIgnoreCase(ColorPaletteDataHolder.KEY_TRANSPARENT)) {
            colorPaletteViewHolder.llColor.setBackgroundResource(R.drawable.toolbar_shadow);
        } else {
            colorPaletteViewHolder.llColor.setBackgroundColor(Color.parseColor(colorCodeList.get(position)));
        }

        // The border comes from the stored position, not the view, so a recycled cell shows the
        // right state for its new position.
        if (AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).getSelectedPosition() == position) {
            colorPaletteViewHolder.llPalette.setBackgroundResource(R.drawable.border_filled_dark_grey);
        } else {
            colorPaletteViewHolder.llPalette.setBackgroundResource(R.drawable.border_dark_grey);
        }

        // A new listener is set on every getView, replacing the one a recycled cell had, so it
        // captures this call's position.
        colorPaletteViewHolder.llPalette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored view is null before the first click on this page.
                if (AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).getSelectedLinearLayout() != null) {
                    AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).getSelectedLinearLayout().setBackgroundResource(R.drawable.border_dark_grey);
                }
                AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).setSelectedLinearLayout((LinearLayout) view);
                AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).setSelectedPosition(position);
                view.setBackgroundResource(R.drawable.border_filled_dark_grey);

                // The raw entry is stored, so a special key is passed on as the key itself.
                MissionState.colorPaletteResponseHolders.get(page_num).setColor(colorCodeList.get(position));
                MissionState.colorPaletteResponseHolders.get(page_num).setHoldingResponse(true);
            }
        });


        return cellView;
    }


}
