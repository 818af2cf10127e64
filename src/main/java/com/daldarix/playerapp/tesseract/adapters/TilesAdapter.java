/*
 * Builds a wrapping row of answer tiles for one mission page, with one tile per string in data,
 * and keeps the page's answer in step with taps. getTilesView inflates each tile, restores the
 * earlier choice and wires its click handler. In single-select mode the choice is kept in the
 * shared static AdapterStateHolder.pageTilesStateHolders entry for page_num and stored as an
 * InputTilesResponseHolder. In multi-select mode the Boolean list of the page's
 * MultiTilesResponseHolder is read and rewritten instead. Each tap also logs an analytics event
 * through FirebaseAnalyticsManager, and clickTileWithId replays a tap on the tiles from the last
 * getTilesView call, so that call must come first.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.response_holders.InputTilesResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.MultiTilesResponseHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class TilesAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<String> data;
    private FlowLayout flowLayout;
    private boolean isMultiSelectable = false;
    private final PenetratorInterface penetratorInterface;
    /**
     * Page index, used both to look up this page's saved state and response holder and to make
     * tile ids distinct per page.
     */
    private int page_num;
    private final MissionStateInterface mMissionStateInterface;

    public TilesAdapter(Context context, ArrayList<String> data, boolean isMultiSelectable, int page_num, MissionStateInterface stateInterface) {
        this.context = context;
        // The context is cast here, so the constructor throws ClassCastException unless the
        // context is a MissionActivity.
        this.penetratorInterface = (MissionActivity) context;
        this.data = data;
        this.isMultiSelectable = isMultiSelectable;
        this.page_num = page_num;
        this.mMissionStateInterface = stateInterface;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates a new FlowLayout on every call and replaces the stored flowLayout, so
     * clickTileWithId always works on the latest build; the tiles wrap and are centred
     * horizontally.
     */
    public FlowLayout getTilesView() {
        flowLayout = new FlowLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        flowLayout.setLayoutParams(params);
        flowLayout.setOrientation(LinearLayout.HORIZONTAL);
        flowLayout.setGravity(Gravity.CENTER);

        if (!isMultiSelectable) {
            for (int i = 0; i < data.size(); i++) {
                View tile_cell = inflater.inflate(R.layout.layout_tile, null);
                SpaceTextView textView = tile_cell.findViewById(R.id.tvTile);
                textView.setText(data.get(i));
                tile_cell.setTag(R.string.tag_tile_cell, i);
                // The id is 1000 + 1000 * page_num + index, so page 2, tile 3 gets 3003; ids stay
                // distinct across pages only while a page has fewer than 1000 tiles.
                tile_cell.setId(1000 + (1000 * page_num + i));

                // The saved selection is looked up only for pages below the mission's total page
                // count.
                if (page_num < mMissionStateInterface.getTotalMissionPages()) {
                    if (AdapterStateHolder.pageTilesStateHolders.get(page_num).getLastSelectedPosition() == i) {
                        textView.setBackgroundResource(R.drawable.rounded_rectangle_selected);
                        textView.setTextColor(Color.WHITE);
                        // Storing the freshly inflated view as the last tile means a later tap
                        // clears this live view rather than a view from an earlier build.
                        AdapterStateHolder.pageTilesStateHolders.get(page_num).setLastSelectedPosition(i);
                        AdapterStateHolder.pageTilesStateHolders.get(page_num).setLastSelectedTile(tile_cell);
                    }
                }

                int finalI = i;
                tile_cell.setOnClickListener(v -> {
                    // Log events
                    try {
                        // Any exception while building or logging the event is swallowed, so the
                        // tap still goes on to advance and record the answer.
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString(context.getString(R.string.event_prop_answer_value), data.get(finalI));

                        // The view's selected flag flips on every tap and only labels the event as
                        // select or deselect; the highlight below is set separately and is always
                        // applied in this mode.
                        if (!v.isSelected()) {
                            dataBundle.putString(context.getString(R.string.event_prop_click_intent), "select");
                            v.setSelected(true);
                        } else {
                            dataBundle.putString(context.getString(R.string.event_prop_click_intent), "deselect");
                            v.setSelected(false);
                        }

                        dataBundle.putString(context.getString(R.string.event_prop_question_id), mMissionStateInterface.getQuestionIDforPage(mMissionStateInterface.getCurrentPage()));
                        dataBundle.putInt(context.getString(R.string.event_prop_page_number), mMissionStateInterface.getCurrentPage());
                        dataBundle.putString(context.getString(R.string.event_prop_component_type), "InputTilesSingle");
                        Bundle eventBundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission), context.getString(R.string.event_item_value_answer),
                                context.getString(R.string.event_action_value_clicked), dataBundle);
                        FirebaseAnalyticsManager.logEvent(context, eventBundle);
                    } catch (Exception e) {
                    }

                    // This runs before the highlight and the response holder are updated, so
                    // whatever it triggers sees the page's previous response holder.
                    penetratorInterface.advanceToNextQuestion();

                    /*Change bg of tiles*/
                    clearLastSelectedTile(AdapterStateHolder.pageTilesStateHolders.get(page_num).getLastSelectedTile());
                    // The previous tile has just been reset; a null last tile, meaning nothing was
                    // chosen yet, is ignored by clearLastSelectedTile.
                    textView.setBackgroundResource(R.drawable.rounded_rectangle_selected);
                    textView.setTextColor(Color.WHITE);
                    // The index read back from the tag equals finalI, and the stored answer is
                    // that tile's text; for example, tapping index 2 of A, B, C stores "C".
                    int pos = Integer.valueOf(tile_cell.getTag(R.string.tag_tile_cell).toString());
                    AdapterStateHolder.pageTilesStateHolders.get(page_num).setLastSelectedPosition(pos);
                    AdapterStateHolder.pageTilesStateHolders.get(page_num).setLastSelectedTile(tile_cell);
                    /*Change bg of tiles*/

                    /*Set response holders*/
                    mMissionStateInterface.setResponseHolder(page_num, new InputTilesResponseHolder(data.get(pos)));
                    /*Set response holders*/
                });
                flowLayout.addView(tile_cell);
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                // The page's response holder is cast here, so multi-select pages need a
                // MultiTilesResponseHolder for page_num before this runs; the holder is read again
                // for every tile.
                ArrayList<Boolean> tileSelections = ((MultiTilesResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).getTileSelections();
                View tile_cell = inflater.inflate(R.layout.layout_tile, null);
                SpaceTextView textView = tile_cell.findViewById(R.id.tvTile);
                textView.setText(data.get(i));
                tile_cell.setTag(R.string.tag_tile_cell, i);
                // The string tag "true" or "false" records the tile's visual selection for
                // toggling, and every tile starts as unselected.
                tile_cell.setTag(R.string.tag_multi_tile_state, "false");
                tile_cell.setId(1000 + (1000 * page_num + i));

                // A null entry, or a list shorter than data, leaves the tile unselected, because
                // the lookup exception is swallowed.
                try {
                    Boolean isSelected = tileSelections.get(i);
                    if (isSelected != null) {
                        if (isSelected) {
                            textView.setBackgroundResource(R.drawable.rounded_rectangle_selected);
                            textView.setTextColor(Color.WHITE);
                            tile_cell.setTag(R.string.tag_multi_tile_state, "true");
                        }
                    }
                } catch (Exception e) {
                }

                int finalI = i;
                tile_cell.setOnClickListener(v -> {
                    // Log events
                    try {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString(context.getString(R.string.event_prop_answer_value), data.get(finalI));
                        if (!v.isSelected()) {
                            dataBundle.putString(context.getString(R.string.event_prop_click_intent), "select");
                            v.setSelected(true);
                        } else {
                            dataBundle.putString(context.getString(R.string.event_prop_click_intent), "deselect");
                            v.setSelected(false);
                        }

                        dataBundle.putString(context.getString(R.string.event_prop_question_id), mMissionStateInterface.getQuestionIDforPage(mMissionStateInterface.getCurrentPage()));
                        dataBundle.putInt(context.getString(R.string.event_prop_page_number), mMissionStateInterface.getCurrentPage());
                        dataBundle.putString(context.getString(R.string.event_prop_component_type), "InputTilesMultiple");
                        Bundle eventBundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission), context.getString(R.string.event_item_value_answer),
                                context.getString(R.string.event_action_value_clicked), dataBundle);
                        FirebaseAnalyticsManager.logEvent(context, eventBundle);
                    } catch (Exception e) {
                    }

                    // The toggle follows the tag rather than the view's selected flag, so a tile
                    // restored as selected is deselected by its first tap.
                    if (tile_cell.getTag(R.string.tag_multi_tile_state).toString().equalsIgnoreCase("true")) {
                        // is selected, deselect
                        tile_cell.setTag(R.string.tag_multi_tile_state, "false");
                        textView.setBackgroundResource(R.drawable.rounded_rectangle_regular);
                        textView.setTextColor(Color.BLACK);
                        int pos = Integer.valueOf(tile_cell.getTag(R.string.tag_tile_cell).toString());
                        // The selection list is fetched again at tap time so that changes made
                        // through other tiles are kept; the index is then updated and the list is
                        // wrapped in a new MultiTilesResponseHolder.
                        ArrayList<Boolean> selections = ((MultiTilesResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).getTileSelections();
                        selections.set(pos, false);
                        mMissionStateInterface.setResponseHolder(page_num, new MultiTilesResponseHolder(selections));
                    } else {
                        // not selected, select
                        tile_cell.setTag(R.string.tag_multi_tile_state, "true");
                        textView.setBackgroundResource(R.drawable.rounded_rectangle_selected);
                        textView.setTextColor(Color.WHITE);
                        int pos = Integer.valueOf(tile_cell.getTag(R.string.tag_tile_cell).toString());
                        ArrayList<Boolean> selections = ((MultiTilesResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).getTileSelections();
                        selections.set(pos, true);
                        mMissionStateInterface.setResponseHolder(page_num, new MultiTilesResponseHolder(selections));
                    }
                });
                flowLayout.addView(tile_cell);
            }
        }
        return flowLayout;
    }

    /**
     * Restores the regular background and black text of a tile; any exception, such as a view
     * without tvTile, is ignored.
     */
    private void clearLastSelectedTile(View lastTile) {
        try {
            if (lastTile != null) {
                SpaceTextView textView = lastTile.findViewById(R.id.tvTile);
                textView.setBackgroundResource(R.drawable.rounded_rectangle_regular);
                textView.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing before getTilesView has built the layout; otherwise it fires the tile's click
     * handler as if the user had tapped it.
     */
    public void clickTileWithId(int id) {
        if (flowLayout != null) {
            View tile = flowLayout.findViewById(id);
            flowLayout.findViewById(id).callOnClick();
            // The index is recovered from the id, and unless the tile is among the last three,
            // focus moves two tiles further on; for example, with 10 tiles on page 0, id 1004
            // gives index 4, which is below 7, so tile 1006 gets focus.
            if((id - 1000 - 1000 * page_num) < (data.size()-3))
                tile = flowLayout.findViewById(id + 2);
            // Asking the parent to focus that child lets a scrolling container move it into view.
            flowLayout.getParent().requestChildFocus(tile, tile);
        }
    }

}
