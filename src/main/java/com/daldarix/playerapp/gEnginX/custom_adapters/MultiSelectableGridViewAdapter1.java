/*
 * Builds the same multi-select cells for a two-column BaseGridAdapter. It uses a click listener
 * instead of touch handling and loads images into a SimpleDraweeView through a URL built by
 * LuigiClient. Each cell's checked tag starts from the stored flag for its position. A click flips
 * the tag, the flag and the styling, writes the list back to
 * MissionState.multiSelectableGridResponseHolders at page_num, and sets holding-response to
 * whether any flag is true.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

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
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.Collections;

public class MultiSelectableGridViewAdapter1 extends BaseGridAdapter {

    ArrayList<String> textData;
    ArrayList<String> urlData;
    int page_num, position_in_page;
    Context context;
    private LayoutInflater inflater = null;

    @Override
    public int getNumColumns() {
        // The column count is fixed at two whatever the item count.
        return 2;
    }

    @Override
    public Context getContext() {
        // Returns the context passed to the constructor.
        return context;
    }

    public MultiSelectableGridViewAdapter1(Context context, int pageNum, int position, ArrayList<String> textData, ArrayList<String> urlData) {
        this.context = context;
        this.page_num = pageNum;
        this.position_in_page = position;
        this.textData = textData;
        this.urlData = urlData;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class MultiSelectableGridViewHolder {

        SimpleDraweeView ivSelectableGv;
        SpaceTextView tvSelectableGv;
        LinearLayout ll_Root_SelectableGv, ll_SelectableGv, rbSelectableGv, cbSelectableGrid, llTouchSelectableGv, ll_ivSelectableGv;
    }

    @Override
    public int getTotal() {
        // The total is the larger list size; with 4 texts and 2 URLs it is 4. Either list may be
        // null, but not both.
        int length = 0;
        if (textData == null) {
            length = urlData.size();
        } else if (urlData == null) {
            length = textData.size();
        } else if (textData.size() > urlData.size()) {
            length = textData.size();
        } else {
            length = urlData.size();
        }
        return length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the data at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCellView(final int position) {

        final MultiSelectableGridViewHolder selectableGridViewHolder = new MultiSelectableGridViewHolder();

        // Each call inflates a new cell, so the click listener below is bound to this position
        // only.
        View cellView = inflater.inflate(R.layout.genginx_cell_color_palette, null);

        selectableGridViewHolder.ll_Root_SelectableGv = (LinearLayout) cellView.findViewById(R.id.selectionImageView);
        selectableGridViewHolder.ll_SelectableGv = (LinearLayout) cellView.findViewById(R.id.progressBar);
        selectableGridViewHolder.ll_ivSelectableGv = (LinearLayout) cellView.findViewById(R.id.tvSelectionViewWarning);
        selectableGridViewHolder.ivSelectableGv = (SimpleDraweeView) cellView.findViewById(R.id.buttonContainerRL);
        selectableGridViewHolder.tvSelectableGv = (SpaceTextView) cellView.findViewById(R.id.cvOverview);
        selectableGridViewHolder.rbSelectableGv = (LinearLayout) cellView.findViewById(R.id.saveEditBtn);
        selectableGridViewHolder.cbSelectableGrid = (LinearLayout) cellView.findViewById(R.id.llWalkThroughRoot);
        selectableGridViewHolder.llTouchSelectableGv = (LinearLayout) cellView.findViewById(R.id.llOverviewButtonPatch);

        selectableGridViewHolder.rbSelectableGv.setVisibility(View.INVISIBLE);
        selectableGridViewHolder.rbSelectableGv.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

        // A null list, a position past a shorter list, or a null entry shows no text or image.
        if (textData != null && position < textData.size() && textData.get(position) != null) {
            selectableGridViewHolder.tvSelectableGv.setText(textData.get(position));
        } else {
            selectableGridViewHolder.tvSelectableGv.setText("");
        }

        if (urlData != null && position < urlData.size() && !(urlData.get(position) == null || urlData.get(position).length() <= 0)) {
            try {
                // The stored URL is resolved through LuigiClient using the first request type. Any
                // exception while resolving, parsing or setting the image is swallowed, and the
                // cell shows no image.
                String luigi_url = LuigiClient.getUrl(context, urlData.get(position), ImageTypes.REQ_TYPES[0]);
                Uri uri = Uri.parse(luigi_url);
                selectableGridViewHolder.ivSelectableGv.setImageURI(uri);
            } catch (Exception e) {
            }
        }

        // The list needs an entry for every position up to getTotal, or get(position) throws
        // IndexOutOfBoundsException.
        ArrayList<Boolean> currentSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();

        if (currentSelections.get(position)) {
            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
            selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_blue));
            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
        }

        // The tag is set for both states, so a click always takes one of the two branches below.
        if (currentSelections.get(position)) {
            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
        } else {
            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");
        }

        selectableGridViewHolder.llTouchSelectableGv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again on each click to pick up changes other cells have made.
                ArrayList<Boolean> currentSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();

                String isBoxChecked = String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked));

                // The check ignores case, so a tag of "TRUE" counts as checked.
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

                MissionState.multiSelectableGridResponseHolders.get(page_num).setSelections(currentSelections);
                currentSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();
                // Holding-response is true only while at least one flag is true; clearing the last
                // selected cell turns it off.
                if (Collections.frequency(currentSelections, true) == 0) {
                    MissionState.multiSelectableGridResponseHolders.get(page_num).setHoldingResponse(false);
                } else {
                    MissionState.multiSelectableGridResponseHolders.get(page_num).setHoldingResponse(true);
                }
            }
        });

        return cellView;
    }
}
