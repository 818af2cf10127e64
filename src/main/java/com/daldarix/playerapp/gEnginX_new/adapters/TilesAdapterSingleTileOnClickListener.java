/*
 * Makes a clicked tile the single selection of its page: the previous tile is passed to
 * deselectTile, this tile is highlighted, the page's tile state records it, and the page answer
 * becomes the adapter data at the tile's index.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.InputTilesResponseHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

class TilesAdapterSingleTileOnClickListener implements View.OnClickListener {

    final TilesAdapter adapter;
    final LinearLayout llTile;
    final SpaceTextView stv;
    final LinearLayout llTileContent;

    TilesAdapterSingleTileOnClickListener(TilesAdapter adapter, LinearLayout llTile, SpaceTextView stv, LinearLayout llTileContent) {
        this.adapter = adapter;
        this.llTile = llTile;
        this.stv = stv;
        this.llTileContent = llTileContent;
    }

    public void onClick(View view) {
        // The previous tile is read from the page's state holder before it is updated below, so it
        // still names the earlier selection.
        TilesAdapter.deselectTile(adapter, AdapterStateHolder.pageTilesStateHolders.get(adapter.page_num).getLastSelectedTile());
        this.llTile.setBackgroundResource(R.drawable.rounded_rectangle_blue_button);
        this.stv.setTextColor(-1);
        int tag_index = Integer.valueOf(this.llTileContent.getTag(R.string.tasks_string).toString());
        AdapterStateHolder.pageTilesStateHolders.get(adapter.page_num).setLastSelectedPosition(tag_index);
        AdapterStateHolder.pageTilesStateHolders.get(adapter.page_num).setLastSelectedTile(this.llTileContent);
        // The data entry at the tile's tasks_string index must be a String, or the cast throws
        // ClassCastException.
        MissionState.responseHolders.set(adapter.page_num, new InputTilesResponseHolder((String) adapter.data.get(tag_index)));
    }
}
