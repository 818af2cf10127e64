/*
 * Feeds a list of color strings to an AdapterView as palette swatches and records the tapped
 * swatch as the page's answer. getView fills each swatch and outlines the one whose position
 * matches the page's PageColorPaletteStateHolder. On a tap it moves the outline from the stored
 * layout to the tapped one. The same tap writes an InputColorPaletteResponseHolder into
 * MissionState.responseHolders. Both AdapterStateHolder.pageColorPaletteStateHolders and
 * MissionState.responseHolders must therefore hold an entry at page_num before any view is built.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputColorPaletteDataHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.InputColorPaletteResponseHolder;

import java.util.ArrayList;

public class InputColorPaletteAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> colorCodeList;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater;
    int page_num;
    int position_in_page;

    public InputColorPaletteAdapter(Context context, int page_num, int position_in_page, ArrayList<String> colorCodeList) {
        this.context = context;
        this.colorCodeList = colorCodeList;
        this.page_num = page_num;
        this.position_in_page = position_in_page;

        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        View rowView;

        ColorPaletteViewHolder colorPaletteViewHolder = new ColorPaletteViewHolder();

        // A new row caches its two layouts in its tag; a recycled convertView gets them back
        // through getTag without repeating findViewById.
        if (convertView == null) {

            rowView = inflater.inflate(R.layout.fragment_zoom_gallery, null);

            colorPaletteViewHolder.llPalette = (LinearLayout) rowView.findViewById(R.id.llServerFragment);
            colorPaletteViewHolder.llColor = (LinearLayout) rowView.findViewById(R.id.progressBarServerLogin);

            rowView.setTag(colorPaletteViewHolder);

        } else {
            rowView = convertView;
            colorPaletteViewHolder = (ColorPaletteViewHolder) rowView.getTag();
        }

        // The two special keys, compared ignoring case, get drawables; any other entry goes to
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        if (colorCodeList.get(position).equalsIgnoreCase(InputColorPaletteDataHolder.KEY_MULTI)) {
            colorPaletteViewHolder.llColor.setBackgroundResource(R.drawable.multicolor);
        } else if (colorCodeList.get(position).equalsIgnoreCase(InputColorPaletteDataHolder.KEY_TRANSPARENT))
            colorPaletteViewHolder.llColor.setBackgroundResource(R.drawable.toolbar_shadow);
        else
            colorPaletteViewHolder.llColor.setBackgroundColor(Color.parseColor(colorCodeList.get(position)));

        // The highlight is set again on every bind because rows are recycled; the matching row
        // also becomes the stored selected layout, so a later tap can remove its outline.
        if (AdapterStateHolder.pageColorPaletteStateHolders.get(this.page_num).getSelectedPosition() == position) {
            colorPaletteViewHolder.llPalette.setBackgroundResource(R.drawable.border_filled_dark_grey);
            AdapterStateHolder.pageColorPaletteStateHolders.get(this.page_num).setSelectedLinearLayout(colorPaletteViewHolder.llPalette);
        } else {
            colorPaletteViewHolder.llPalette.setBackgroundResource(R.drawable.border_dark_grey);
        }

        colorPaletteViewHolder.llPalette.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null before the first selection, when there is no previous outline to clear.
                if (AdapterStateHolder.pageColorPaletteStateHolders.get(InputColorPaletteAdapter.this.page_num).getSelectedLinearLayout() != null) {
                    AdapterStateHolder.pageColorPaletteStateHolders.get(InputColorPaletteAdapter.this.page_num).getSelectedLinearLayout().setBackgroundResource(R.drawable.border_dark_grey);
                }
                AdapterStateHolder.pageColorPaletteStateHolders.get(InputColorPaletteAdapter.this.page_num).setSelectedLinearLayout((LinearLayout) v);
                AdapterStateHolder.pageColorPaletteStateHolders.get(InputColorPaletteAdapter.this.page_num).setSelectedPosition(position);
                v.setBackgroundResource(R.drawable.border_filled_dark_grey);

                // Replaces the response at page_num rather than appending one; ArrayList.set
                // throws IndexOutOfBoundsException if that index does not exist yet.
                InputColorPaletteResponseHolder inputColorPaletteResponseHolder = new InputColorPaletteResponseHolder(colorCodeList.get(position));
                MissionState.responseHolders.set(InputColorPaletteAdapter.this.page_num, inputColorPaletteResponseHolder);
            }
        });


        return rowView;
    }


    /**
     * Caches the outer layout that shows the selection outline and the inner layout that shows the
     * color.
     */
    public class ColorPaletteViewHolder {
        LinearLayout llPalette;
        LinearLayout llColor;
    }

}
