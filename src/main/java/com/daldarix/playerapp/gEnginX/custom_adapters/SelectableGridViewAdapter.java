/*
 * Fills a grid of single-choice cells, each showing an optional caption and an optional picture
 * loaded by Picasso. getView draws each cell as selected or regular by comparing its position with
 * the page's selected position in MissionState. It also records the selected cell's root view and
 * position in the page's AdapterStateHolder entry. performRadioButtonSelectAction later reads that
 * record to restyle the previous cell and style the touched one, and
 * performRadioButtonPressedAction styles a cell being pressed. Both methods look up child views by
 * the same ids getView uses, so all three must change together.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.utils.BitmapScalingTransform;
import com.daldarix.playerapp.views.customviews.BitmapBorderTransformation;
import com.daldarix.playerapp.views.customviews.ExpandableHeightGridView;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectableGridViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Key into both MissionState.selectableGridResponseHolders and
     * AdapterStateHolder.pageSingleSelectableGridStateHolders; each needs an entry for it before
     * the first cell is drawn.
     */
    int page_num;
    /**
     * Captions by cell position; may be null or shorter than the grid.
     */
    ArrayList<String> textData;
    /**
     * Image URLs by cell position; may be null or shorter than the grid, and null or empty entries
     * leave the cell without a picture.
     */
    ArrayList<String> urlData;
    ExpandableHeightGridView grid;
    int position_in_page;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    public SelectableGridViewAdapter(Context context, ExpandableHeightGridView grid, int page_num, int position_in_page, ArrayList<String> textData, ArrayList<String> urlData) {
        this.context = context;
        this.grid = grid;
        this.page_num = page_num;
        this.position_in_page = position_in_page;
        this.textData = textData;
        this.urlData = urlData;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Cell count is the longer of the two lists, treating a null list as absent, so 3 captions and
     * 5 URLs give 5 cells. At least one list must be non-null, otherwise the first size call
     * throws.
     */
    public int getCount() {
        if (textData == null) return urlData.size();
        else if (urlData == null) return textData.size();
        else if (textData.size() > urlData.size()) return textData.size();
        else return urlData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one cell's child views; getView stores it as the root view's tag.
     */
    public class SelectableGridViewHolder {
        ImageView ivSelectableGv;
        SpaceTextView tvSelectableGv;
        LinearLayout rbSelectableGv;
        LinearLayout cbSelectableGrid;
        LinearLayout llTouchSelectableGv;
        LinearLayout ll_SelectableGv;
        LinearLayout ll_Root_SelectableGv;
        LinearLayout ll_ivSelectableGv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View gridRootView = null;

        SelectableGridViewHolder selectableGridViewHolder = new SelectableGridViewHolder();

        if (convertView == null) {
            // Inflated without a parent; the id lookups below pair fields with ids as the layout
            // defines them, and the action methods rely on the same pairs.
            gridRootView = inflater.inflate(R.layout.genginx_cell_color_palette, null);
            selectableGridViewHolder.ll_Root_SelectableGv = (LinearLayout) gridRootView.findViewById(R.id.selectionImageView);
            selectableGridViewHolder.ll_SelectableGv = (LinearLayout) gridRootView.findViewById(R.id.progressBar);
            selectableGridViewHolder.ll_ivSelectableGv = (LinearLayout) gridRootView.findViewById(R.id.tvSelectionViewWarning);
            selectableGridViewHolder.ivSelectableGv = (ImageView) gridRootView.findViewById(R.id.buttonContainerRL);
            selectableGridViewHolder.tvSelectableGv = (SpaceTextView) gridRootView.findViewById(R.id.cvOverview);
            selectableGridViewHolder.rbSelectableGv = (LinearLayout) gridRootView.findViewById(R.id.saveEditBtn);
            selectableGridViewHolder.cbSelectableGrid = (LinearLayout) gridRootView.findViewById(R.id.llWalkThroughRoot);
            selectableGridViewHolder.llTouchSelectableGv = (LinearLayout) gridRootView.findViewById(R.id.llOverviewButtonPatch);
            gridRootView.setTag(selectableGridViewHolder);
        } else {
            gridRootView = convertView;
            // A recycled view carries the holder set when it was inflated, so no lookups are
            // repeated.
            selectableGridViewHolder = (SelectableGridViewHolder) gridRootView
                    .getTag();
        }

        // Either list may be missing or shorter than the cell count
        if (textData != null && position < textData.size() && textData.get(position)!= null)
            selectableGridViewHolder.tvSelectableGv.setText(textData.get(position));
        else selectableGridViewHolder.tvSelectableGv.setText("");

        // Loads only a non-empty URL; a failed load shows the patch_selected_border drawable, and
        // NO_CACHE skips the memory cache lookup.
        if (urlData != null && position < urlData.size() && urlData.get(position)!= null && urlData.get(position).length()>0)
            Picasso.with(context).load(urlData.get(position))
                    .transform(new BitmapScalingTransform(200,200))
                    .fit()
                    .transform(new BitmapBorderTransformation(0, 10, Color.WHITE))
                    .centerInside()
                    .error(R.drawable.patch_selected_border)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(selectableGridViewHolder.ivSelectableGv);
        else {
            // Cancelling first stops an earlier load for a recycled view from landing after the
            // image is cleared.
            Picasso.with(context).cancelRequest(selectableGridViewHolder.ivSelectableGv);
            selectableGridViewHolder.ivSelectableGv.setImageDrawable(null);
        }

        // The checkbox container is hidden and shrunk to zero size, so it takes no room in the
        // cell.
        selectableGridViewHolder.cbSelectableGrid.setVisibility(View.INVISIBLE);
        selectableGridViewHolder.cbSelectableGrid.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

        // Selected when the page's stored position equals this cell's. For example, stored 2
        // selects cell 2, and every other cell gets the regular styling, which also resets
        // recycled views.
        if (MissionState.selectableGridResponseHolders.get(page_num).getPosition() == position) {
            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
            selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_blue);
            selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_text));

            // Recording the bound root view lets performRadioButtonSelectAction restyle whichever
            // view currently shows the selected cell.
            AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).setLastSelectedRootView(selectableGridViewHolder.ll_Root_SelectableGv);
            AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).setLastSelectedPosition(position);

        } else {
            // Regular styling undoes any selected or pressed look left on a recycled view.
            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);
            selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_grey_selectablegrid);
            selectableGridViewHolder.tvSelectableGv.setTextColor(Color.BLACK);
        }

        return gridRootView;

    }

    /**
     * Moves the selected look from the last recorded cell to the touched one and records the
     * touched cell in the page's state holder. Only view styling and that state holder change
     * here; MissionState's stored position is not written.
     */
    public void performRadioButtonSelectAction(LinearLayout touchedRootView, int position) {

        // Reset the previously selected cell to its regular look
        if (AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).getLastSelectedPosition() != -1) {
            LinearLayout lastSelectedRootView = AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).getLastSelectedRootView();
            LinearLayout _ll_SelectableGv = (LinearLayout) lastSelectedRootView.findViewById(R.id.progressBar);
            LinearLayout _ll_ivSelectableGv = (LinearLayout) lastSelectedRootView.findViewById(R.id.tvSelectionViewWarning);
            LinearLayout _rbSelectableGv = (LinearLayout) lastSelectedRootView.findViewById(R.id.saveEditBtn);
            SpaceTextView _tvSelectableGv = (SpaceTextView) lastSelectedRootView.findViewById(R.id.cvOverview);

            lastSelectedRootView.setBackgroundResource(R.drawable.patch_regular);
            _ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
            _ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);
            _rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_grey_selectablegrid);
            _tvSelectableGv.setTextColor(Color.BLACK);

        }
        // The touched view must contain the same child ids as the inflated cell layout, or these
        // lookups return null.
        LinearLayout ll_SelectableGv = (LinearLayout) touchedRootView.findViewById(R.id.progressBar);
        LinearLayout ll_ivSelectableGv = (LinearLayout) touchedRootView.findViewById(R.id.tvSelectionViewWarning);
        LinearLayout rbSelectableGv = (LinearLayout) touchedRootView.findViewById(R.id.saveEditBtn);
        SpaceTextView tvSelectableGv = (SpaceTextView) touchedRootView.findViewById(R.id.cvOverview);

        touchedRootView.setBackgroundResource(R.drawable.patch_pressed);
        ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
        ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
        rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_blue);
        tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_text));

        AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).setLastSelectedRootView(touchedRootView);
        AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).setLastSelectedPosition(position);
    }

    /**
     * Applies the pressed look to the touched cell without changing any recorded state. The radio
     * icon depends on whether this cell is the last selected one: position 4 while 4 is recorded
     * shows the white toggle icon, and any other position shows the plain white icon.
     */
    public void performRadioButtonPressedAction(LinearLayout touchedRootView, int position) {

        LinearLayout ll_SelectableGv = (LinearLayout) touchedRootView.findViewById(R.id.progressBar);
        LinearLayout ll_ivSelectableGv = (LinearLayout) touchedRootView.findViewById(R.id.tvSelectionViewWarning);
        LinearLayout rbSelectableGv = (LinearLayout) touchedRootView.findViewById(R.id.saveEditBtn);
        SpaceTextView tvSelectableGv = (SpaceTextView) touchedRootView.findViewById(R.id.cvOverview);

        touchedRootView.setBackgroundColor(Color.TRANSPARENT);
        ll_SelectableGv.setBackgroundResource(R.drawable.patch_blue_button_pressed);
        ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_pressed);
        rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_blue);
        tvSelectableGv.setTextColor(Color.WHITE);

        if (AdapterStateHolder.pageSingleSelectableGridStateHolders.get(page_num).getLastSelectedPosition() == position)
            rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_white);
        else rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_white);
    }
}
