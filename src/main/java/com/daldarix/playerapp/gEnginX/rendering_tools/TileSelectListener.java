/*
 * Handles a tile click in single-select mode. It first clears the page's previously selected tile,
 * then paints the clicked tile as selected and records its index and view in the page's tile state
 * holder. Finally it stores the matching string from data as the page's tile choice. All the
 * per-page state in AdapterStateHolder and MissionState is looked up by tilesRenderer.page_num.
 */
package com.daldarix.playerapp.gEnginX.rendering_tools;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

// Tile onclick listener for single select
class TileSelectListener implements View.OnClickListener {

    final TilesRenderer tilesRenderer;
    final LinearLayout llTile;
    final SpaceTextView stv;
    final LinearLayout llTileContent;
    final ArrayList data;

    TileSelectListener(TilesRenderer tilesRenderer, LinearLayout llTile, SpaceTextView stv, LinearLayout llTileContent, ArrayList data) {
        this.tilesRenderer = tilesRenderer;
        this.llTile = llTile;
        this.stv = stv;
        this.llTileContent = llTileContent;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // This has to run before setLastSelectedTile below replaces the stored tile; otherwise the
        // old tile would stay highlighted.
        tilesRenderer.clearLastSelectedTile(AdapterStateHolder.pageTilesStateHolders.get(tilesRenderer.page_num).getLastSelectedTile());

        llTile.setBackgroundResource(R.drawable.rounded_rectangle_blue_button);
        stv.setTextColor(Color.WHITE);

        // The index is stored as text in the tag under R.string.tasks_string, so "2" gives 2 and
        // picks data.get(2). A missing tag or non-numeric text throws here.
        int tag_index = Integer.valueOf(llTileContent.getTag(R.string.tasks_string).toString());
        AdapterStateHolder.pageTilesStateHolders.get(tilesRenderer.page_num).setLastSelectedPosition(tag_index);
        AdapterStateHolder.pageTilesStateHolders.get(tilesRenderer.page_num).setLastSelectedTile(llTileContent);

        MissionState.tilesResponseHolders.get(tilesRenderer.page_num).setTileChoice((String) data.get(tag_index));
    }

}
