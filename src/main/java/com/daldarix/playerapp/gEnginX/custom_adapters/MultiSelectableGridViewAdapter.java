/*
 * Builds multi-select grid cells that each show an optional text and image for one position. The
 * selected flags live in a Boolean list from MissionState.multiSelectableGridResponseHolders at
 * page_num. A touch on a cell flips that cell's flag, writes the list back, and sets the holder's
 * holding-response flag to whether any flag is true. Every call inflates a new cell. Each cell
 * keeps its checked state as a string tag that its own touch handler reads and flips.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.utils.BitmapScalingTransform;
import com.daldarix.playerapp.views.customviews.BitmapBorderTransformation;
import com.daldarix.playerapp.views.customviews.ExpandableHeightGridView;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class MultiSelectableGridViewAdapter extends BaseAdapter {

    ArrayList<String> textData;
    /**
     * Either list may be null, but not both, because getCount calls size() on the other one.
     */
    ArrayList<String> urlData;
    int page_num, position_in_page;
    Context context;
    ExpandableHeightGridView grid;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;


    public MultiSelectableGridViewAdapter(Context context, ExpandableHeightGridView grid, int pageNum, int position, ArrayList<String> textData, ArrayList<String> urlData) {
        this.context = context;
        this.grid = grid;
        this.page_num = pageNum;
        this.position_in_page = position;
        this.textData = textData;
        this.urlData = urlData;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class MultiSelectableGridViewHolder {

        ImageView ivSelectableGv;
        SpaceTextView tvSelectableGv;
        LinearLayout ll_Root_SelectableGv, ll_SelectableGv, rbSelectableGv, cbSelectableGrid, llTouchSelectableGv, ll_ivSelectableGv;
    }

    /**
     * The count is the larger list size; with 3 texts and 5 URLs it is 5, and positions 3 and 4
     * show only an image.
     */
    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is kept only in the touch listener's closure and is never set as a view tag.
        final MultiSelectableGridViewHolder selectableGridViewHolder = new MultiSelectableGridViewHolder();

        // convertView is ignored, so each call builds a fresh cell, and a listener never acts on a
        // cell reused for another position.
        View cellView = inflater.inflate(R.layout.genginx_cell_color_palette, null);

        selectableGridViewHolder.ll_Root_SelectableGv = (LinearLayout) cellView.findViewById(R.id.selectionImageView);
        selectableGridViewHolder.ll_SelectableGv = (LinearLayout) cellView.findViewById(R.id.progressBar);
        selectableGridViewHolder.ll_ivSelectableGv = (LinearLayout) cellView.findViewById(R.id.tvSelectionViewWarning);
        selectableGridViewHolder.ivSelectableGv = (ImageView) cellView.findViewById(R.id.buttonContainerRL);
        selectableGridViewHolder.tvSelectableGv = (SpaceTextView) cellView.findViewById(R.id.cvOverview);
        selectableGridViewHolder.rbSelectableGv = (LinearLayout) cellView.findViewById(R.id.saveEditBtn);
        selectableGridViewHolder.cbSelectableGrid = (LinearLayout) cellView.findViewById(R.id.llWalkThroughRoot);
        selectableGridViewHolder.llTouchSelectableGv = (LinearLayout) cellView.findViewById(R.id.llOverviewButtonPatch);

        // The radio element is hidden and given zero size, so it takes no space in the cell.
        selectableGridViewHolder.rbSelectableGv.setVisibility(View.INVISIBLE);
        selectableGridViewHolder.rbSelectableGv.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        // The checked state lives in this tag as the string "true" or "false", and the touch
        // handler reads and flips it. A stored selection sets it to "true" below.
        selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");


        // A null list, a position past a shorter list, or a null entry shows no text or image.
        if (textData != null && position < textData.size() && textData.get(position) != null) {
            selectableGridViewHolder.tvSelectableGv.setText(textData.get(position));
        } else {
            selectableGridViewHolder.tvSelectableGv.setText("");
        }

        // An image loads only for a non-empty URL. It is scaled to 200x200 and given a white
        // border, the error drawable shows if loading fails, and NO_CACHE skips the memory cache
        // in both directions.
        if (urlData != null && position < urlData.size() && !(urlData.get(position) == null || urlData.get(position).length() <= 0)) {
            Picasso.with(context)
                    .load(urlData.get(position))
                    .transform(new BitmapScalingTransform(200, 200))
                    .fit()
                    .transform(new BitmapBorderTransformation(0, 10, 0XFFFFFFFF))
                    .centerInside()
                    .error(R.drawable.patch_selected_border)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(selectableGridViewHolder.ivSelectableGv);
        }

        // The selection list needs an entry for every position up to getCount, or get(position)
        // throws IndexOutOfBoundsException.
        ArrayList<Boolean> currentSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();

        // Only the selected look is applied here; an unselected cell keeps the styling from its
        // layout.
        if (currentSelections.get(position)) {
            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
            selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_blue));
            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
        }

        // Uses a touch listener rather than a click listener: DOWN shows the pressed look, UP
        // toggles, and CANCEL redraws the cells from the stored selections. Returning true consumes
        // the whole gesture so that UP still reaches this handler.
        selectableGridViewHolder.llTouchSelectableGv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The list is read again on each event, so the handler sees changes other cells
                // have made.
                ArrayList<Boolean> currentSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();

                // DOWN only changes the look. The white checkbox icon shows the current checked
                // state, and no selection changes until UP.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundColor(Color.TRANSPARENT);
                    selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_blue_button_pressed);
                    selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_pressed);

                    if (String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked)) == "true") {
                        selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_white);
                    } else {
                        selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_box_white);
                    }
                    selectableGridViewHolder.tvSelectableGv.setTextColor(Color.WHITE);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A gesture taken over by the parent, for example by scrolling, changes no
                    // selection.
                    notifyDataSetChanged();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // UP flips the tag, the flag at this position and the cell's styling together,
                    // so all three stay in step.
                    if (String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked)) == "true") {
                        selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");
                        currentSelections.set(position, false);
                        selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_box_grey);
                        selectableGridViewHolder.tvSelectableGv.setTextColor(Color.BLACK);
                        selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
                        selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
                        selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);
                    } else if (String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked)) == "false") {

                        selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
                        currentSelections.set(position, true);
                        selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
                        selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_blue));
                        selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                        selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
                        selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
                    }

                    // The list is written back to the holder and read again, and the count below
                    // uses what the holder now returns.
                    MissionState.multiSelectableGridResponseHolders.get(page_num).setSelections(currentSelections);
                    currentSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();
                    // For example, unselecting index 0 of [true, false, false] leaves no true
                    // entries, so the holder stops holding a response.
                    if (Collections.frequency(currentSelections, true) == 0) {
                        MissionState.multiSelectableGridResponseHolders.get(page_num).setHoldingResponse(false);
                    } else {
                        MissionState.multiSelectableGridResponseHolders.get(page_num).setHoldingResponse(true);
                    }

                }
                // Moves and any other actions fall through and are consumed as well.
                return true;

            }
        });

        return cellView;
    }
}
