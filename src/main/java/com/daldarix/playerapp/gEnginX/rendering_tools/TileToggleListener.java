/*
 * Handles a tile click in multi-select mode by flipping a flag kept as the string "true" or
 * "false" in the tag under R.string.tag_nested_cb_cell_pos. Selecting gives the tile a blue
 * background and white text, and deselecting gives it a bordered background and dark grey text.
 * Each flip writes the new boolean into the page's selection list in
 * MissionState.multiTilesResopnseHolders. The position comes from the R.string.tasks_string tag
 * and the page from tilesRenderer.page_num.
 */
package com.daldarix.playerapp.gEnginX.rendering_tools;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

// Tile onclick listener for toggle selection
class TileToggleListener implements View.OnClickListener {

    final TilesRenderer tilesRenderer;
    final LinearLayout llTileContent;
    final LinearLayout llTile;
    final SpaceTextView stv;

    TileToggleListener(TilesRenderer tilesRenderer, LinearLayout llTileContent, LinearLayout llTile, SpaceTextView stv) {
        this.tilesRenderer = tilesRenderer;
        this.llTileContent = llTileContent;
        this.llTile = llTile;
        this.stv = stv;
    }

    @Override
    public void onClick(View view) {
        // Any tag other than "true" (ignoring case), "false" included, counts as unselected and
        // takes the select branch. A missing tag throws on toString.
        if(llTileContent.getTag(R.string.tag_nested_cb_cell_pos).toString().equalsIgnoreCase("true")) {

            // SHOULD DESELECT THE ITEM
            // Change tile tag to false
            llTileContent.setTag(R.string.tag_nested_cb_cell_pos, "false");
            llTile.setBackgroundResource(R.drawable.rounded_border_shadow);
            stv.setTextColor(tilesRenderer.context.getResources().getColor(R.color.dark_grey));

            int tag_index = Integer.valueOf(llTileContent.getTag(R.string.tasks_string).toString());
            // The list is changed in place and then set back on the holder. tag_index must be
            // below its size, or set throws IndexOutOfBoundsException; for example, index 3 needs
            // at least four entries.
            ArrayList<Boolean> selections = MissionState.multiTilesResopnseHolders.get(tilesRenderer.page_num).getTileSelections();

            selections.set(tag_index, false);
            MissionState.multiTilesResopnseHolders.get(tilesRenderer.page_num).setTileSelections(selections);

        } else {
            // SHOULD SELECT THE ITEM
            // Change tile tag to true
            llTileContent.setTag(R.string.tag_nested_cb_cell_pos, "true");
            llTile.setBackgroundResource(R.drawable.rounded_rectangle_blue_button);
            stv.setTextColor(Color.WHITE);

            int tag_index = Integer.valueOf(llTileContent.getTag(R.string.tasks_string).toString());
            ArrayList<Boolean> selections = MissionState.multiTilesResopnseHolders.get(tilesRenderer.page_num).getTileSelections();

            selections.set(tag_index, true);
            MissionState.multiTilesResopnseHolders.get(tilesRenderer.page_num).setTileSelections(selections);

        }
    }

}
