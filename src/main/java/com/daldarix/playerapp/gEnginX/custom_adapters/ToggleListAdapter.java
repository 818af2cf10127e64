/*
 * Backs a list of yes/no toggle rows whose answers live in shared state, in
 * MissionState.toggleListResponseHolders at index page_num, as a list of Integers where 1 means
 * yes, -1 means no, and 0 or any other value means unanswered. getView picks an image row when a
 * usable image entry exists for the position, otherwise a text-only row. Both row builders draw
 * the buttons from the stored answer, and their click listeners restyle the buttons and write the
 * answer back through markPositionSelection. The holder entry for page_num and its selections list
 * must exist, with at least as many entries as textData, before any row is built.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class ToggleListAdapter extends BaseAdapter {
    Context context;
    int page_num;
    int position_in_page;
    /**
     * Row labels; its size is the adapter's count, so it must be non-null before the list asks for
     * rows.
     */
    ArrayList<String> textData = null;
    /**
     * Optional per-row image source, either a colour spec starting with '#' or a value passed to
     * LuigiClient.getUrl; it is used only when it is the same length as textData.
     */
    ArrayList<String> imageUrlData = null;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    public ToggleListAdapter(Context context, int page_num, int position_in_page, ArrayList<String> textData, ArrayList<String> imageUrlData) {
        this.context = context;
        this.page_num = page_num;
        this.position_in_page = position_in_page;
        this.textData = textData;
        this.imageUrlData = imageUrlData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only textData decides the count; imageUrlData never changes how many rows there are.
        return textData.size();
    }

    @Override
    public Object getItem(int position) {
        return textData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids are not stable if textData is reordered.
        return position;
    }

    /**
     * Holds one row's views for the click listeners to restyle; the Img-named fields serve the
     * image row and the others serve the text row.
     */
    public class ToggleListRowDataHolder {
        SpaceTextView tvToggleImgList;
        SpaceTextView stvToggleImgYes;
        SpaceTextView stvToggleImgNo;
        LinearLayout llToggleImgRow;
        LinearLayout llToggleImgYes;
        LinearLayout llToggleImgNo;
        ImageView imgToggleImg;
        SimpleDraweeView sdvToggleImg;
        SpaceTextView tvToggleList;
        SpaceTextView stvToggleYes;
        SpaceTextView stvToggleNo;
        LinearLayout llToggleRow;
        LinearLayout llToggleYes;
        LinearLayout llToggleNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        try {
            // All four checks must pass to get an image row. For example, with 3 labels and 2
            // image entries the sizes differ, so every row is text-only; a null or empty entry
            // also gives a text-only row for that position.
            if (imageUrlData != null && imageUrlData.size() == textData.size() && imageUrlData.get(position) != null && imageUrlData.get(position).length() > 0) {
                rowView = getToggleImgListView(position, convertView, parent);
            } else {
                rowView = getToggleListView(position, convertView, parent);
            }
        }catch (Exception e){
            rowView = getToggleListView(position, convertView, parent);
        }
        return rowView;
    }

    private View getToggleImgListView(final int position, View convertView, ViewGroup parent) {
        // A fresh row and holder are made on each call; the holder is kept alive only by the two
        // click listeners that capture it.
        final ToggleListRowDataHolder holder = new ToggleListRowDataHolder();
        View rowView = inflater.inflate(R.layout.genginx_cell_static_gridview, null);
        holder.llToggleImgRow = (LinearLayout) rowView.findViewById(R.id.vpZoomMultiTouch);
        holder.tvToggleImgList = (SpaceTextView) rowView.findViewById(R.id.llPalette);
        holder.llToggleImgYes = (LinearLayout) rowView.findViewById(R.id.llColor);
        holder.llToggleImgNo = (LinearLayout) rowView.findViewById(R.id.ll_genginx_static_gridview);
        holder.stvToggleImgYes = (SpaceTextView) rowView.findViewById(R.id.cbSelectableGrid);
        holder.stvToggleImgNo = (SpaceTextView) rowView.findViewById(R.id.rl_iv_genginx_static_gridview);
        holder.imgToggleImg = (ImageView) rowView.findViewById(R.id.iv_genginx_static_gridview);
        holder.sdvToggleImg = (SimpleDraweeView) rowView.findViewById(R.id.tv_genginx_static_gridview);

        // A null label leaves the layout's default text in place.
        if (textData.get(position) != null) {
            holder.tvToggleImgList.setText(textData.get(position));
        }

        // getView already ensured this entry is non-null and non-empty, so charAt(0) below cannot
        // go out of range.
        if (imageUrlData.get(position) != null) {
            // A leading '#' means a colour rather than an image, so the drawee is hidden in every
            // branch of this block.
            if (imageUrlData.get(position).charAt(0) == '#') {
                // The keyword match ignores case, so "#multi" also selects the multicolour
                // drawable.
                if (imageUrlData.get(position).equalsIgnoreCase("#MULTI")) {
                    holder.imgToggleImg.setBackgroundResource(R.drawable.multicolor);
                    holder.sdvToggleImg.setVisibility(View.INVISIBLE);
                } else if (imageUrlData.get(position).equalsIgnoreCase("#TRANS")) {
                    holder.imgToggleImg.setBackgroundResource(R.drawable.toolbar_shadow);
                    holder.sdvToggleImg.setVisibility(View.INVISIBLE);
                } else {
                    // Any other '#' value must be a colour Color.parseColor accepts, such as
                    // "#FF0000"; otherwise the exception is handled by getView's fallback.
                    holder.imgToggleImg.setBackgroundColor(Color.parseColor(imageUrlData.get(position)));
                    holder.sdvToggleImg.setVisibility(View.INVISIBLE);
                }
            } else {
                // For a non-colour entry the plain image is hidden and the drawee loads the URL
                // built from the entry and the first request type.
                holder.imgToggleImg.setVisibility(View.INVISIBLE);
                String luigi_url = LuigiClient.getUrl(context, imageUrlData.get(position), ImageTypes.REQ_TYPES[0]);
                holder.sdvToggleImg.setImageURI(Uri.parse(luigi_url));
            }
        }

        // The stored Integer is unboxed for the switch: 1 fills Yes, -1 fills No, and 0 or
        // anything else leaves both unfilled.
        switch (MissionState.toggleListResponseHolders.get(page_num).getToggleListSelections().get(position)) {
            case 1:
                /* set Yes Button */
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.white));

                /* reset No Button */
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
            case 0:
                /* Reset Yes Button */
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* Reset No Button */
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
            case -1:
                /* reset Yes Button */
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* set No Button */
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                /* Reset Yes Button */
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* Reset No Button */
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
        }

        // Tapping the Yes area restyles the buttons at once, without a data refresh, and then
        // stores the answer for this position.
        holder.llToggleImgYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* set Yes Button */
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.white));

                /* Reset No Button */
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));

                // The position is captured when the row is built, so the listener writes to that
                // index even if the data changes later.
                markPositionSelection(position, "yes");
            }
        });

        // The No tap mirrors Yes: it fills No, clears Yes, and stores -1 through
        // markPositionSelection.
        holder.llToggleImgNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* reset Yes Button */
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* Set No Button */
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.white));

                markPositionSelection(position, "no");
            }
        });
        return rowView;
    }

    /**
     * Text-only row: the same label, answer styling, and click handling as the image row, bound to
     * a different layout and the non-Img holder fields.
     */
    private View getToggleListView(final int position, View convertView, ViewGroup parent) {

        final ToggleListRowDataHolder holder = new ToggleListRowDataHolder();
        // Inflated with no parent each time; parent and convertView are not used by this method.
        View rowView = inflater.inflate(R.layout.genginx_row_toggle_image_list, null);
        holder.llToggleRow = (LinearLayout) rowView.findViewById(R.id.llToggleImgRow);
        holder.tvToggleList = (SpaceTextView) rowView.findViewById(R.id.tvToggleImgList);
        holder.llToggleYes = (LinearLayout) rowView.findViewById(R.id.llToggleImgYes);
        holder.llToggleNo = (LinearLayout) rowView.findViewById(R.id.llToggleImgNo);
        holder.stvToggleYes = (SpaceTextView) rowView.findViewById(R.id.stvToggleImgYes);
        holder.stvToggleNo = (SpaceTextView) rowView.findViewById(R.id.stvToggleImgNo);

        // A null label keeps whatever text the layout defines.
        if (textData.get(position) != null) {
            holder.tvToggleList.setText(textData.get(position));
        }

        // The same mapping as the image row, so both kinds of row look the same for a given stored
        // answer.
        switch (MissionState.toggleListResponseHolders.get(page_num).getToggleListSelections().get(position)) {
            case 1:
                /* set Yes Button */
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.white));

                /* reset No Button */
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
            case 0:
                /* Reset Yes Button */
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* Reset No Button */
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
            case -1:
                /* reset Yes Button */
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* set No Button */
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                /* reset Yes Button */
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* reset No Button */
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
        }


        // Yes tap: fills Yes, resets No, then records 1 for this row.
        holder.llToggleYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* set Yes Button */
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.white));

                /* reset No Button */
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));

                markPositionSelection(position, "yes");
            }
        });

        // No tap: resets Yes, fills No, then records -1 for this row.
        holder.llToggleNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* reset Yes Button */
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));

                /* set No Button */
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.white));

                markPositionSelection(position, "no");
            }
        });
        return rowView;
    }

    /**
     * Turns a tap into the stored answer: "yes" stores 1 and "no" stores -1, while any other
     * string leaves the list unchanged. For example, a tap on No in row 2 sets index 2 to -1. A
     * pos outside the list makes set throw IndexOutOfBoundsException.
     */
    private void markPositionSelection(final int pos, String markAs) {
        // This is the same list the row builders read, so the next time a row is built it shows
        // the new answer.
        ArrayList<Integer> currentSelections = MissionState.toggleListResponseHolders.get(page_num).getToggleListSelections();
        switch (markAs) {
            case "yes":
                currentSelections.set(pos, new Integer(1));
                break;
            case "no":
                currentSelections.set(pos, new Integer(-1));
                break;
        }
        // The list fetched above is passed back to the holder's setter after being changed in
        // place.
        MissionState.toggleListResponseHolders.get(page_num).setToggleListSelections(currentSelections);
    }
}
