/*
 * Lists the color swatches of one mission page, one cell per code in colorCodeList. Special keys
 * get a multicolor or transparent drawable, and any other code is parsed as a color. The page's
 * selection lives in AdapterStateHolder.pageColorPaletteStateHolders at index page_num, so that
 * list must hold an entry for the page before the first getView. A tap moves the filled border to
 * the tapped cell and stores the color as the page's response through MissionStateInterface. It
 * then logs an analytics event and asks the hosting MissionActivity to advance to the next
 * question.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputColorPaletteDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.InputColorPaletteResponseHolder;

import java.util.ArrayList;

public class InputColorPaletteAdapter extends BaseAdapter {
    Context context;
    private final PenetratorInterface penetratorInterface;
    private ArrayList<String> colorCodeList;
    private final MissionStateInterface mMissionStateInterface;
    private int page_num;
    /**
     * Set once per instance by the constructor.
     */
    private LayoutInflater inflater = null;

    private class ColorPaletteViewHolder {
        LinearLayout llPalette;
        LinearLayout llColor;
    }

    @Override
    public int getCount() {
        // returns the number of question options
        return colorCodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as stable ids because the list is only read here.
        return position;
    }

    public InputColorPaletteAdapter(Context context, int page_num, MissionStateInterface missionStateInterface, ArrayList<String> colorCodeList) {
        this.context = context;
        // Casts the context, so constructing this with any context other than a MissionActivity
        // throws ClassCastException.
        this.penetratorInterface = (MissionActivity) context;
        this.mMissionStateInterface = missionStateInterface;
        this.colorCodeList = colorCodeList;
        this.page_num = page_num;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ColorPaletteViewHolder h;
        // A recycled row already carries its holder in the tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            h = new ColorPaletteViewHolder();
            convertView = inflater.inflate(R.layout.genginx_cell_color_palette, null);
            h.llPalette = (LinearLayout) convertView.findViewById(R.id.llPalette);
            h.llColor = (LinearLayout) convertView.findViewById(R.id.llColor);
            convertView.setTag(h);
        } else {
            h = (ColorPaletteViewHolder) convertView.getTag();
        }

        // Gives each cell an id unique across pages while position stays below 1000; for example,
        // page 2, position 3 gives 1000*2 + 1000 + 3 = 3003.
        h.llPalette.setId(1000 * page_num + 1000 + position);

        // The special keys are matched ignoring case, before any parsing.
        if (colorCodeList.get(position).equalsIgnoreCase(InputColorPaletteDataHolder.KEY_MULTI)) {
            h.llColor.setBackgroundResource(R.drawable.multicolor);
        } else if (colorCodeList.get(position).equalsIgnoreCase(InputColorPaletteDataHolder.KEY_TRANSPARENT)) {
            h.llColor.setBackgroundResource(R.drawable.transparent);
        } else {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on any other unrecognised string.
            h.llColor.setBackgroundColor(Color.parseColor(colorCodeList.get(position)));
        }

        // Rebinding the selected position also re-stores its current view, so after recycling the
        // holder points at the view that actually shows that swatch.
        if (AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).getSelectedPosition() == position) {
            h.llPalette.setBackgroundResource(R.drawable.border_filled_dark_grey);
            AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).setSelectedLinearLayout(h.llPalette);
        } else {
            h.llPalette.setBackgroundResource(R.drawable.border_dark_grey);
        }

        h.llPalette.setOnClickListener(v -> {
            // Un-highlights the previously stored cell, if any; it is null until a selection has
            // been bound or tapped.
            if (AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).getSelectedLinearLayout() != null)
                AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).getSelectedLinearLayout().setBackgroundResource(R.drawable.border_dark_grey);
            AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).setSelectedLinearLayout((LinearLayout) v);
            AdapterStateHolder.pageColorPaletteStateHolders.get(page_num).setSelectedPosition(position);
            v.setBackgroundResource(R.drawable.border_filled_dark_grey);
            // The response is the raw color code string, including the special keys.
            InputColorPaletteResponseHolder inputColorPaletteResponseHolder = new InputColorPaletteResponseHolder(colorCodeList.get(position));
            mMissionStateInterface.setResponseHolder(page_num, inputColorPaletteResponseHolder);

            // Logs the chosen code, the question id and page number for page_num, and the
            // component type as an analytics click event.
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.event_prop_answer_value), colorCodeList.get(position));
            bundle.putString(context.getString(R.string.event_prop_click_intent), "select");
            bundle.putString(context.getString(R.string.event_prop_question_id), mMissionStateInterface.getQuestionIDforPage(page_num));
            bundle.putInt(context.getString(R.string.event_prop_page_number), page_num);
            bundle.putString(context.getString(R.string.event_prop_component_type), "InputColorPalette");
            Bundle firebaseBundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission),
                    context.getString(R.string.event_item_value_answer), context.getString(R.string.event_action_value_clicked), bundle);
            FirebaseAnalyticsManager.logEvent(context, firebaseBundle);


            // Runs last, after the response is stored, so the next question sees this page already
            // answered.
            penetratorInterface.advanceToNextQuestion();
        });

        return convertView;
    }
}
