/*
 * Toggles one tile of a multi-select tile page on each click. Selection is kept as a
 * "true"/"false" string tag on the tile content view; the click flips it, restyles the tile and
 * writes the matching boolean into the page's MultiTilesResponseHolder in MissionState.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.response_holders.MultiTilesResponseHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

class TilesAdapterMultiTileOnClickListener implements View.OnClickListener {
    final TilesAdapter adapter;
    final LinearLayout llTileContent;
    final LinearLayout llTile;
    final SpaceTextView stv;

    TilesAdapterMultiTileOnClickListener(TilesAdapter adapter, LinearLayout llTileContent, LinearLayout llTile, SpaceTextView stv) {
        this.adapter = adapter;
        this.llTileContent = llTileContent;
        this.llTile = llTile;
        this.stv = stv;
    }

    public void onClick(View view) {
        ArrayList selections;
        int tagIndex;
        // Any tag value other than "true", ignoring case, counts as unselected; a missing tag
        // throws NullPointerException.
        if(this.llTileContent.getTag(R.string.tag_nested_cb_cell_pos).toString().equalsIgnoreCase("true")) {
            this.llTileContent.setTag(R.string.tag_nested_cb_cell_pos, "false");
            this.llTile.setBackgroundResource(R.drawable.rounded_border_shadow);
            this.stv.setTextColor(adapter.context.getResources().getColor(R.color.dark_grey));
            // The tile's index comes from its tasks_string tag and must be a valid index into the
            // selection list.
            tagIndex = Integer.valueOf(this.llTileContent.getTag(R.string.tasks_string).toString());
            // The page's entry must be a MultiTilesResponseHolder, or the cast throws
            // ClassCastException.
            selections = ((MultiTilesResponseHolder) MissionState.responseHolders.get(adapter.page_num)).getTileSelections();
            selections.set(tagIndex, false);
            MissionState.responseHolders.set(adapter.page_num, new MultiTilesResponseHolder(selections));
        } else {
            this.llTileContent.setTag(R.string.tag_nested_cb_cell_pos, "true");
            this.llTile.setBackgroundResource(R.drawable.rounded_rectangle_blue_button);
            // The color int -1 is 0xFFFFFFFF, opaque white.
            this.stv.setTextColor(-1);
            tagIndex = Integer.valueOf(this.llTileContent.getTag(R.string.tasks_string).toString());
            selections = ((MultiTilesResponseHolder) MissionState.responseHolders.get(adapter.page_num)).getTileSelections();
            selections.set(tagIndex, true);
            MissionState.responseHolders.set(adapter.page_num, new MultiTilesResponseHolder(selections));
        }

    }
}
