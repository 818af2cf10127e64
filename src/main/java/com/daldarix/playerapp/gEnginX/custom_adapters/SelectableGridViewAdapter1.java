/*
 * Builds the cells of an answer grid, each with optional text and an image that Picasso loads from
 * a URL, and turns touches on them into a single-choice or multi-choice answer. The mode comes
 * from MissionState.missionComponentResponseTypes at position_in_page. The answer goes to the
 * holder at page_num in MissionState.selectableGridResponseHolders or
 * multiSelectableGridResponseHolders. getView inflates each cell and attaches a touch listener
 * that draws a pressed look on ACTION_DOWN and commits the answer on ACTION_UP. In single-choice
 * mode the adapter keeps the chosen position and the chosen cell's views, so a later choice can
 * restore the old cell's look; in multi-choice mode new cells read their check state from the
 * holder's Boolean list.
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
import android.widget.TextView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.ResponseType;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class SelectableGridViewAdapter1 extends BaseAdapter {

    /**
     * page_num picks this grid's entry in the MissionState response-holder lists, while
     * position_in_page picks its entry in missionComponentResponseTypes; the two indexes are used
     * independently.
     */
    Context context;
    ArrayList<String> textData;
    ArrayList<String> urlData;
    int page_num = -1, position_in_page = -1;

    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    /**
     * Views of the cell currently chosen in single-choice mode, kept so that choosing another cell
     * can repaint this one as unselected. They are null until the first ACTION_UP, and each check
     * below allows for that.
     */
    private LinearLayout selected_ll_Root_SelectableGv;
    private LinearLayout selected_ll_SelectableGv;
    private LinearLayout selected_ll_ivSelectableGv;
    private LinearLayout selectedRadioButton;
    private TextView selectedTextView;
    /**
     * Position of the chosen cell, or -1 when nothing is chosen; getView compares each position
     * against it to decide which cell to draw selected.
     */
    private int selectedRadioButtonPosition = -1;

    /**
     * The text and URL lists are kept as given, not copied, so later changes to them show on the
     * next redraw.
     */
    public SelectableGridViewAdapter1(Context context, int page_num, int position_in_page, ArrayList<String> textData, ArrayList<String> urlData) {
        this.context = context;
        this.page_num = page_num;
        this.position_in_page = position_in_page;
        this.textData = textData;
        this.urlData = urlData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The cell count is the longer of the two lists, so a cell exists even where only one list
        // has an entry. For example, 3 texts and 5 URLs give 5 cells, and cells 3 and 4 show empty
        // text. At least one of the lists must be non-null.
        if (textData == null)
            return urlData.size();
        else if (urlData == null)
            return textData.size();
        else if (textData.size() > urlData.size()) {
            return textData.size();
        } else
            return urlData.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; the data is read straight from the lists in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Groups the views of one cell so the touch listeners created in getView can repaint that same
     * cell.
     */
    public class SelectableGridViewHolder {
        SpaceTextView tvSelectableGv;
        LinearLayout rbSelectableGv;
        LinearLayout cbSelectableGrid;
        LinearLayout llTouchSelectableGv;
        ImageView ivSelectableGv;
        LinearLayout ll_Root_SelectableGv;
        LinearLayout ll_SelectableGv;
        LinearLayout ll_ivSelectableGv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and a freshly inflated view are made on every call, so each listener
        // refers only to the views of the cell it was created with.
        final SelectableGridViewHolder selectableGridViewHolder = new SelectableGridViewHolder();

        convertView = inflater.inflate(R.layout.genginx_cell_color_palette, null);
        selectableGridViewHolder.ll_Root_SelectableGv = (LinearLayout) convertView.findViewById(R.id.selectionImageView);
        selectableGridViewHolder.ll_SelectableGv = (LinearLayout) convertView.findViewById(R.id.progressBar);
        selectableGridViewHolder.ll_ivSelectableGv = (LinearLayout) convertView.findViewById(R.id.tvSelectionViewWarning);

        selectableGridViewHolder.ivSelectableGv = (ImageView) convertView.findViewById(R.id.buttonContainerRL);
        selectableGridViewHolder.tvSelectableGv = (SpaceTextView) convertView.findViewById(R.id.cvOverview);
        selectableGridViewHolder.rbSelectableGv = (LinearLayout) convertView.findViewById(R.id.saveEditBtn);
        selectableGridViewHolder.cbSelectableGrid = (LinearLayout) convertView.findViewById(R.id.llWalkThroughRoot);

        selectableGridViewHolder.llTouchSelectableGv = (LinearLayout) convertView.findViewById(R.id.llOverviewButtonPatch);

        // A missing list, a position past its end or a null entry all give empty text.
        if (textData != null && position < textData.size() && textData.get(position) != null) {
            selectableGridViewHolder.tvSelectableGv.setText(textData.get(position));
        } else
            selectableGridViewHolder.tvSelectableGv.setText("");

        // An image is requested only for a non-empty URL, resized to the grid dimension values and
        // scaled inside them; a failed load shows the error drawable instead.
        if (urlData != null && position < urlData.size() && urlData.get(position) != null && urlData.get(position).length() > 0) {
            Picasso.with(context)
                    .load(urlData.get(position))
                    .resize(Math.round(context.getResources().getDimension(R.dimen.genginx_grid_imageview_width)), Math.round(context.getResources().getDimension(R.dimen.genginx_grid_imageview_height)))
                    .centerInside()
                    .error(R.drawable.patch_selected_border)
                    .into(selectableGridViewHolder.ivSelectableGv);
        }
        // Any response type other than Single is treated as multi-choice by the else branch.
        if (MissionState.missionComponentResponseTypes.get(position_in_page) == ResponseType.Single) {

            // Single-choice cells hide the checkbox and give it zero size so it takes no room.
            selectableGridViewHolder.cbSelectableGrid.setVisibility(View.INVISIBLE);
            selectableGridViewHolder.cbSelectableGrid.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
            // Returning true from this listener consumes the touch, so the cell keeps receiving
            // the later events of the gesture, including ACTION_UP and ACTION_CANCEL.
            selectableGridViewHolder.llTouchSelectableGv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The pressed look is only drawn here; nothing is stored until ACTION_UP.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundColor(Color.TRANSPARENT);
                        selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_blue_button_pressed);
                        selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                        // The tag holds "true" or "false" for this cell's radio state, and it
                        // picks which white radio icon the pressed look shows.
                        if (String.valueOf(selectableGridViewHolder.rbSelectableGv.getTag(R.string.mission_dialog_exit)) == "true") {
                            selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_white);
                        } else {
                            selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_white);
                        }
                        selectableGridViewHolder.tvSelectableGv.setTextColor(Color.WHITE);

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A touch that the parent takes over, for example by scrolling, selects
                        // nothing; the cells are redrawn from the stored selection.
                        notifyDataSetChanged();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Tapping a cell that is already selected keeps it selected.
                        selectableGridViewHolder.rbSelectableGv.setTag(R.string.mission_dialog_exit, "true");
                        selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_blue);
                        selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_text));
                        selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                        selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
                        selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
                        // Only when a different cell was chosen before is that cell's radio
                        // cleared and its backgrounds reset; on the first choice
                        // selectedRadioButton is still null and this is skipped.
                        if (position != selectedRadioButtonPosition && selectedRadioButton != null) {
                            selectedRadioButton.setTag(R.string.mission_dialog_exit, "false");
                            selectedRadioButton.setBackgroundResource(R.drawable.ic_radio_grey_selectablegrid);
                            if (selected_ll_Root_SelectableGv != null && selected_ll_SelectableGv != null && selected_ll_ivSelectableGv != null) {
                                selectedTextView.setTextColor(Color.BLACK);
                                selected_ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
                                selected_ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
                                selected_ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);
                            }
                        }
                        // These references must be updated after the old cell is reset, or the
                        // reset above would repaint the cell just chosen.
                        selectedRadioButtonPosition = position;
                        selectedRadioButton = selectableGridViewHolder.rbSelectableGv;
                        selectedTextView = selectableGridViewHolder.tvSelectableGv;
                        selected_ll_Root_SelectableGv = selectableGridViewHolder.ll_Root_SelectableGv;
                        selected_ll_SelectableGv = selectableGridViewHolder.ll_SelectableGv;
                        selected_ll_ivSelectableGv = selectableGridViewHolder.ll_ivSelectableGv;
                        // The chosen text and URL are stored separately; either is null when its
                        // list is missing or shorter than this position, and holding the response
                        // marks the question as answered.
                        MissionState.selectableGridResponseHolders.get(page_num).setSelectedText(textData != null && position < textData.size() ? textData.get(position) : null);
                        MissionState.selectableGridResponseHolders.get(page_num).setSelectedImageUrl(urlData != null && position < urlData.size() ? urlData.get(position) : null);
                        MissionState.selectableGridResponseHolders.get(page_num).setHoldingResponse(true);
                    }

                    return true;
                }
            });

            // On every redraw the stored position decides the look, so a cell built after
            // scrolling or after notifyDataSetChanged shows the right state.
            if (selectedRadioButtonPosition != position) {
                selectableGridViewHolder.rbSelectableGv.setTag(R.string.mission_dialog_exit, "false");
                selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_grey_selectablegrid);
                selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
                selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
                selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);
            } else {
                selectableGridViewHolder.rbSelectableGv.setTag(R.string.mission_dialog_exit, "true");
                selectableGridViewHolder.rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_blue);
                selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundColor(Color.TRANSPARENT);
                selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
                selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
                // The chosen cell has just been inflated again, so the references move to its new
                // views; otherwise a later choice would repaint views no longer shown. They are
                // left null when no ACTION_UP has happened since this adapter was made.
                if (selectedRadioButton != null && selectableGridViewHolder.rbSelectableGv != selectedRadioButton) {
                    selectedRadioButton = selectableGridViewHolder.rbSelectableGv;
                    selectedTextView = selectableGridViewHolder.tvSelectableGv;
                    selected_ll_Root_SelectableGv = selectableGridViewHolder.ll_Root_SelectableGv;
                    selected_ll_SelectableGv = selectableGridViewHolder.ll_SelectableGv;
                    selected_ll_ivSelectableGv = selectableGridViewHolder.ll_ivSelectableGv;
                }
            }

        } else {
            // Multi-choice cells hide the radio and give it zero size.
            selectableGridViewHolder.rbSelectableGv.setVisibility(View.INVISIBLE);
            selectableGridViewHolder.rbSelectableGv.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
            // Each newly created cell takes its check state from the stored selections.
            ArrayList<Boolean> storedSelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();
            // A missing list, a shorter list or a null entry count as unchecked.
            if (storedSelections != null && position < storedSelections.size() && Boolean.TRUE.equals(storedSelections.get(position))) {
                selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
                selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
                selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_blue));
                selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
                selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
            } else {
                selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");
            }

            selectableGridViewHolder.llTouchSelectableGv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The list is read from the holder on each event and changed in place on
                    // ACTION_UP, so it must hold an entry for every position.
                    ArrayList<Boolean> alreadySelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundColor(Color.TRANSPARENT);
                        selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_blue_button_pressed);
                        selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                        // The white icon shown while pressed matches the current check state kept
                        // in the tag.
                        if (String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked)) == "true") {
                            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_white);
                        } else {
                            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_box_white);
                        }
                        selectableGridViewHolder.tvSelectableGv.setTextColor(Color.WHITE);

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A touch that the parent takes over changes no check state.
                        notifyDataSetChanged();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // ACTION_UP toggles the tag, the stored flag and the look together; a tag
                        // other than "true" or "false" changes nothing here.
                        if (String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked)) == "true") {
                            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "false");
                            alreadySelections.set(position, false);
                            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_box_grey);
                            selectableGridViewHolder.tvSelectableGv.setTextColor(Color.BLACK);
                            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
                            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
                            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular);
                        } else if (String.valueOf(selectableGridViewHolder.cbSelectableGrid.getTag(R.string.isRadioChecked)) == "false") {
                            selectableGridViewHolder.cbSelectableGrid.setTag(R.string.isRadioChecked, "true");
                            alreadySelections.set(position, true);
                            selectableGridViewHolder.cbSelectableGrid.setBackgroundResource(R.drawable.ic_checkbox_blue);
                            selectableGridViewHolder.tvSelectableGv.setTextColor(context.getResources().getColor(R.color.color_selected_blue));
                            selectableGridViewHolder.ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
                            selectableGridViewHolder.ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
                            selectableGridViewHolder.ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected);
                        }
                        // The list is written back and read again before the count. For example,
                        // with [true, false] a tap on cell 0 gives [false, false], the count of
                        // true is 0 and holding the response is set to false.
                        MissionState.multiSelectableGridResponseHolders.get(page_num).setSelections(alreadySelections);
                        alreadySelections = MissionState.multiSelectableGridResponseHolders.get(page_num).getSelections();
                        if (Collections.frequency(alreadySelections, true) == 0) {
                            MissionState.multiSelectableGridResponseHolders.get(page_num).setHoldingResponse(false);
                        } else {
                            MissionState.multiSelectableGridResponseHolders.get(page_num).setHoldingResponse(true);
                        }
                    }
                    return true;
                }
            });
        }
        // The freshly inflated view is returned whatever convertView was.
        return convertView;
    }
}
