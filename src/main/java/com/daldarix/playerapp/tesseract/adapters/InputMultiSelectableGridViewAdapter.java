/*
 * Shows one page's options as a grid where each cell has a text and an optional image, and works
 * in one of two modes. In multi-select mode a tap toggles that position in the Boolean selections
 * list of the page's MultiSelectableGridResponseHolder. In single-select mode a tap writes the
 * text, image URL and position into the page's SelectableGridResponseHolder and advances to the
 * next question. Selection state lives in the response holder that MissionStateInterface returns
 * for page_num, not in the adapter. So every bind re-reads it, and every tap updates it and then
 * rebinds all cells to redraw the borders. Every tap also logs an analytics click event.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.tesseract.response_holders.MultiSelectableGridResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.SelectableGridResponseHolder;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceRadioButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InputMultiSelectableGridViewAdapter extends RecyclerView.Adapter<InputMultiSelectableGridViewAdapter.MultiSelectableGridViewHolder> {

    Context context;
    private final MissionStateInterface mMissionStateInterface;
    private ArrayList<String> textData;
    private ArrayList<String> urlData;
    private int page_num;
    /**
     * Decides which response holder type the page's holder is cast to; a holder of the other type
     * makes bind and tap throw ClassCastException.
     */
    private final boolean isMultiSelectable;
    /**
     * May be null; only single-select taps use it, and they check for null first.
     */
    private final PenetratorInterface penetratorInterface;

    public InputMultiSelectableGridViewAdapter(Context context, MissionStateInterface missionStateInterface, int pageNumber,
                                               ArrayList<String> textData, ArrayList<String> urlData, boolean isMultiSelectable, PenetratorInterface penetratorInterface) {
        this.context = context;
        this.page_num = pageNumber;
        this.mMissionStateInterface = missionStateInterface;
        this.textData = textData;
        this.urlData = urlData;
        this.isMultiSelectable = isMultiSelectable;
        this.penetratorInterface = penetratorInterface;
    }

    @Override
    public MultiSelectableGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.genginx_cell_selectable_gridview, parent, false);
        return new MultiSelectableGridViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MultiSelectableGridViewHolder holder, final int position) {

        final String data;
        // Id example: page 0, position 4 gives 1000*0 + 1000 + 4 = 1004.
        holder.rlMainGv.setId(1000 * page_num + 1000 + position);
        holder.rbSelectableGv.setVisibility(View.INVISIBLE);
        // Hidden and sized 0x0, but it still carries the option text and the selected state; the
        // cell takes the tap.
        holder.rbSelectableGv.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

        // Either list may be null or shorter than getItemCount; a missing entry is read as null.
        final String text = (textData != null && position < textData.size()) ? textData.get(position) : null;
        final String imageUrl = (urlData != null && position < urlData.size()) ? urlData.get(position) : null;
        if (!TextUtils.isEmpty(text)) {
            data = text;
            holder.rbSelectableGv.setText(data);
        } else {
            // Fallback label for cells with no text, for example image-only options or positions
            // beyond the end of textData.
            data = "Hello";
            holder.rbSelectableGv.setText(data);
        }

        // Null or empty entries clear the image a recycled holder may still show.
        if (imageUrl != null && imageUrl.length() > 0) {
            try {
                String url = LuigiClient.getUrl(context, imageUrl, ImageTypes.REQ_TYPES[0], "");
                ImageUtils.setUrlToImageView(context, null, holder.ivSelectableGv, url, null, true);
            } catch (Exception ignored) {
            }
        } else {
            // Cancels any Picasso load still pending for this recycled ImageView, so a late result
            // cannot fill the cell with another option's image.
            Picasso.get().cancelRequest(holder.ivSelectableGv);
            holder.ivSelectableGv.setImageDrawable(null);
        }

        if (isMultiSelectable) {
            // check for the position selected earlier
            ArrayList<Boolean> selections = ((MultiSelectableGridResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).getSelections();

            if (selections.get(position)) {
                holder.rbSelectableGv.setSelected(true);
                holder.rbSelectableGv.setTextColor(ContextCompat.getColor(context, R.color.color_selected_blue));
                holder.rlMainGv.setBackgroundResource(R.drawable.patch_pressed_border);
                holder.vImageFrameGv.setBackgroundResource(R.drawable.patch_selected_border);
            } else {
                holder.rbSelectableGv.setSelected(false);
                holder.rbSelectableGv.setTextColor(Color.BLACK);
                holder.rlMainGv.setBackgroundResource(R.drawable.patch_regular_border);
                holder.vImageFrameGv.setBackgroundResource(R.drawable.patch_regular_border);
            }
            // The tag mirrors the stored Boolean as the string "true" or "false". The tap listener
            // reads it to decide which way to toggle.
            if(selections.get(position))
                holder.rlMainGv.setTag(R.string.isBoxChecked, "true");
            else
                holder.rlMainGv.setTag(R.string.isBoxChecked, "false");

        } else {
            // check for the position selected earlier
            if (mMissionStateInterface.getPageResponseHolder(page_num).isHoldingResponse() &&
                    ((SelectableGridResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).getPosition() == position) {
                holder.rbSelectableGv.setTextColor(ContextCompat.getColor(context, R.color.color_selected_blue));
                holder.rlMainGv.setBackgroundResource(R.drawable.patch_pressed_border);
                holder.vImageFrameGv.setBackgroundResource(R.drawable.patch_selected_border);

            } else {
                holder.rbSelectableGv.setSelected(false);
                holder.rbSelectableGv.setTextColor(Color.BLACK);
                holder.rlMainGv.setBackgroundResource(R.drawable.patch_regular_border);
                holder.vImageFrameGv.setBackgroundResource(R.drawable.patch_regular_border);
            }
        }

        holder.rlMainGv.setOnClickListener(v -> {

            if (isMultiSelectable) {
                ArrayList<Boolean> selections = ((MultiSelectableGridResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).getSelections();

                // In multi-select mode the bind always sets this tag, so it reads "true" or
                // "false" here.
                String isCheckedTagValue = String.valueOf(holder.rlMainGv.getTag(R.string.isBoxChecked));

                // Flips the entry in the shared selections list and restyles this cell at once.
                // The rebind below redraws it from the same list.
                if(isCheckedTagValue.equalsIgnoreCase("true")){
                    holder.rlMainGv.setTag(R.string.isBoxChecked, "false");
                    selections.set(position, false);
                    holder.rbSelectableGv.setSelected(false);
                    holder.rbSelectableGv.setTextColor(Color.BLACK);
                    holder.rlMainGv.setBackgroundResource(R.drawable.patch_regular_border);
                    holder.vImageFrameGv.setBackgroundResource(R.drawable.patch_regular_border);
                }else if(isCheckedTagValue.equalsIgnoreCase("false")){
                    holder.rlMainGv.setTag(R.string.isBoxChecked, "true");
                    selections.set(position, true);
                    holder.rbSelectableGv.setSelected(true);
                    holder.rbSelectableGv.setTextColor(ContextCompat.getColor(context, R.color.color_selected_blue));
                    holder.rlMainGv.setBackgroundResource(R.drawable.patch_pressed_border);
                    holder.vImageFrameGv.setBackgroundResource(R.drawable.patch_selected_border);
                }

                //notify the data to change the color
                notifyDataSetChanged();

                // Stores a response holder built from the updated list as the page's answer.
                MultiSelectableGridResponseHolder multiSelectableGridResponseHolder = new MultiSelectableGridResponseHolder(selections);
                mMissionStateInterface.setResponseHolder(page_num, multiSelectableGridResponseHolder);

            } else {
                ((SelectableGridResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).setSelectedText(text);
                ((SelectableGridResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).setSelectedImageUrl(imageUrl);
                ((SelectableGridResponseHolder) mMissionStateInterface.getPageResponseHolder(page_num)).setPosition(position);

                //notify the data to change the color
                notifyDataSetChanged();

                if (penetratorInterface != null)
                    penetratorInterface.advanceToNextQuestion();
            }

            // The question id and page number are read from getCurrentPage(), not page_num. The
            // answer value is the image URL, which is null for cells without one.
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.event_prop_question_id), mMissionStateInterface.getQuestionIDforPage(mMissionStateInterface.getCurrentPage()));
            bundle.putString(context.getString(R.string.event_item_value_answer), imageUrl);
            bundle.putString(context.getString(R.string.event_key_click_intent), "");
            bundle.putInt(context.getString(R.string.event_key_page_number), mMissionStateInterface.getCurrentPage());
            bundle.putString(context.getString(R.string.event_key_question_type), "InputGrid");
            Bundle firebaseBundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission),
                    context.getString(R.string.event_item_value_answer), context.getString(R.string.event_action_value_clicked), bundle);
            FirebaseAnalyticsManager.logEvent(context, firebaseBundle);

        });

    }

    /**
     * Returns the larger of the two list sizes, treating a null list as absent, and expects at
     * least one list to be non-null. For example, 3 texts and 5 URLs give 5 cells, and positions 3
     * and 4 show "Hello".
     */
    @Override
    public int getItemCount() {

        if (textData == null)
            return urlData.size();
        else if (urlData == null)
            return textData.size();
        else
            return (textData.size() > urlData.size()) ? textData.size() : urlData.size();
    }

    /**
     * Caches the cell's views so each bind avoids repeating findViewById.
     */
    class MultiSelectableGridViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMainGv;
        View vImageFrameGv;
        ImageView ivSelectableGv;
        SpaceRadioButton rbSelectableGv;

        MultiSelectableGridViewHolder(View view) {
            super(view);
            rlMainGv = (RelativeLayout) view.findViewById(R.id.rlMainGv);
            vImageFrameGv = view.findViewById(R.id.vImageFrameGv);
            ivSelectableGv = (ImageView) view.findViewById(R.id.ivSelectableGv);
            rbSelectableGv = (SpaceRadioButton) view.findViewById(R.id.rbSelectableGv);
        }
    }
}
