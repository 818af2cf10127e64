/*
 * Builds a two-column grid of selectable cells, each with optional text and image, and keeps the
 * answer as a per-page list of Booleans in MissionState.responseHolders. getCellView inflates a
 * fresh cell for each position and styles it from the stored selection. It also attaches a click
 * listener that toggles the cell's look, flips the stored flag and puts a new
 * MultiSelectableGridResponseHolder into the page's slot. That slot at page_num must already hold
 * a MultiSelectableGridResponseHolder whose selections list is at least getTotal() long.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrivan.spaceviews.BaseGridAdapter;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.response_holders.MultiSelectableGridResponseHolder;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class InputMultiSelectableGridViewAdapter extends BaseGridAdapter {
    Context context;
    ArrayList<String> textData;
    ArrayList<String> urlData;

    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater;
    int page_num;

    public InputMultiSelectableGridViewAdapter(Context context, int page_num, ArrayList<String> textData, ArrayList<String> urlData) {
        this.context = context;
        this.page_num = page_num;
        this.textData = textData;
        this.urlData = urlData;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Uses the non-null list's size, or the longer list's size when both exist: e.g. 3 texts
        // and 5 URLs give 5 cells. getCellView reads each non-null list at every position, so each
        // non-null list must be at least this long.
        return this.textData == null ? this.urlData.size() : this.urlData == null ? this.textData.size() : this.textData.size() > this.urlData.size() ? this.textData.size() : this.urlData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; no item object is looked up.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCellView(final int position) {
        View rowView;

        final MultiSelectableGridViewHolder selectableGridViewHolder = new MultiSelectableGridViewHolder();
        // A new cell is inflated on every call with no view reuse, so the selection tag set below
        // always starts fresh.
        rowView = inflater.inflate(R.layout.genginx_cell_color_palette, null);
        selectableGridViewHolder.ll_Root_SelectableGv = (LinearLayout) rowView.findViewById(R.id.selectionImageView);
        selectableGridViewHolder.ll_SelectableGv = (LinearLayout) rowView.findViewById(R.id.progressBar);
        selectableGridViewHolder.ll_ivSelectableGv = (LinearLayout) rowView.findViewById(R.id.tvSelectionViewWarning);
        selectableGridViewHolder.ivSelectableGv = (SimpleDraweeView) rowView.findViewById(R.id.buttonContainerRL);
        selectableGridViewHolder.tvSelectableGv = (SpaceTextView) rowView.findViewById(R.id.cvOverview);
        selectableGridViewHolder.rbSelectableGv = (LinearLayout) rowView.findViewById(R.id.saveEditBtn);
        selectableGridViewHolder.cbSelectableGrid = (LinearLayout) rowView.findViewById(R.id.llWalkThroughRoot);
        selectableGridViewHolder.llTouchSelectableGv = (LinearLayout) rowView.findViewById(R.id.llOverviewButtonPatch);

        // The radio-style indicator is hidden and sized to 0x0 so it takes no space; selection
        // shows through the checkbox layout instead.
        selectableGridViewHolder.rbSelectableGv.setVisibility(View.INVISIBLE);
        selectableGridViewHolder.rbSelectableGv.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

        // A null text list or a null entry leaves the label empty, so image-only cells still bind.
        if (this.textData != null && this.textData.get(position) != null) {
            selectableGridViewHolder.tvSelectableGv.setText(this.textData.get(position));
        } else {
            selectableGridViewHolder.tvSelectableGv.setText("");
        }

        // An image loads only for a non-empty URL; the address comes from LuigiClient.getUrl with
        // the first ImageTypes.REQ_TYPES entry, and any exception is swallowed, so the cell just
        // shows no image.
        if (this.urlData != null && this.urlData.get(position) != null && this.urlData.get(position).length() > 0) {
            try {
                String luigi_url = LuigiClient.getUrl(context, this.urlData.get(position), ImageTypes.REQ_TYPES[0]);
                Uri uri = Uri.parse(luigi_url);
                selectableGridViewHolder.ivSelectableGv.setImageURI(uri);
            } catch (Exception e) {

            }
        }

        // Throws ClassCastException if the page's holder is another type;
        // currentSelections.get(position) below throws if the list is shorter than getTotal().
        MultiSelectableGridResponseHolder multiSelectableGridResponseHolder = (MultiSelectableGridResponseHolder) MissionState.responseHolders.get(this.page_num);
        ArrayList<Boolean> currentSelections = multiSelectableGridResponseHolder.getSelections();

        // Only selected cells are restyled here; unselected cells keep the inflated layout's
        // default backgrounds.
        if (currentSelections.get(position)) {
            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
            selectableGridViewHolder.tvSelectableGv.setTextColor(this.context.getResources().getColor(R.color.color_selected_blue));
            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
        }

        // This string tag carries the checked state that the click handler reads, for example
        // "true" for a stored true flag.
        if (currentSelections.get(position)) {
            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
        } else {
            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");
        }


        selectableGridViewHolder.llTouchSelectableGv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Read again from MissionState on each tap because every tap replaces the page's
                // holder, so this gets the latest holder rather than the one seen at bind time.
                ArrayList<Boolean> currentSelections = ((MultiSelectableGridResponseHolder) MissionState.responseHolders.get(InputMultiSelectableGridViewAdapter.this.page_num)).getSelections();
                // String.valueOf keeps a missing tag from throwing: it would yield "null" and
                // match neither branch, but the tag is always set before the listener is attached.
                String isBoxChecked = String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked));
                // Example: a checked cell at position 3 becomes unchecked, selections[3] becomes
                // false and the grey styling returns; an unchecked cell goes the other way to true
                // and blue styling.
                if (isBoxChecked.equalsIgnoreCase("true")) {
                    selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");
                    currentSelections.set(position, false);
                    selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_box_grey);
                    selectableGridViewHolder.tvSelectableGv.setTextColor(Color.BLACK);
                    selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
                    selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
                    selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);

                } else if (isBoxChecked.equalsIgnoreCase("false")) {
                    selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
                    currentSelections.set(position, true);
                    selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
                    selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_blue));
                    selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                    selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
                    selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
                }

                // Stores a new holder built from the updated list at page_num, an index that must
                // already exist for ArrayList.set.
                MissionState.responseHolders.set(InputMultiSelectableGridViewAdapter.this.page_num, new MultiSelectableGridResponseHolder(currentSelections));

            }
        });


        return rowView;
    }

    /**
     * Caches the cell's subviews; the click listener captures this holder as final and restyles
     * through it.
     */
    public class MultiSelectableGridViewHolder {
        SimpleDraweeView ivSelectableGv;
        SpaceTextView tvSelectableGv;
        LinearLayout ll_Root_SelectableGv;
        LinearLayout ll_SelectableGv;
        LinearLayout ll_ivSelectableGv;
        LinearLayout rbSelectableGv;
        LinearLayout cbSelectableGrid;
        LinearLayout llTouchSelectableGv;
    }

}
