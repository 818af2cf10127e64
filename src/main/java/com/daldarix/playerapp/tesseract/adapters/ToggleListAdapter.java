/*
 * Adapter that renders a list of yes/no toggle rows, each labelled from textData and optionally
 * shown with an image or colour swatch taken from the same index of imageUrlData. Row answers are
 * not kept in the adapter: they live in the ToggleListResponseHolder stored at
 * MissionState.responseHolders index page_num, as a list of Integers where 1 means yes, -1 means
 * no and 0 or anything else means unanswered. getView chooses one of two row builders; both read
 * that list to style the buttons, and on a tap they restyle the buttons, write the answer through
 * markPositionSelection and push an analytics tap event. Before any row is drawn, the holder at
 * page_num must exist and its selections list must have an entry for every index of textData.
 */
package com.daldarix.playerapp.tesseract.adapters;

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
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventMissionTap;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.response_holders.ToggleListResponseHolder;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class ToggleListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve colour resources and build image URLs through LuigiClient; it
     * is held for as long as the adapter lives.
     */
    Context context;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater;
    /**
     * The two lists are parallel by index: textData sets the row count and labels, and
     * imageUrlData holds either a '#' colour code or keyword, or a value passed to LuigiClient. If
     * imageUrlData is null or its size differs from textData, every row uses the text-only layout.
     */
    ArrayList<String> textData, imageUrlData;
    /**
     * Index into MissionState.responseHolders; the entry found there is cast to
     * ToggleListResponseHolder on every read, so it must be of that type.
     */
    int page_num;

    public ToggleListAdapter(Context context, int page_num, ArrayList<String> textData, ArrayList<String> imageUrlData) {
        this.context = context;
        this.page_num = page_num;
        this.textData = textData;
        this.imageUrlData = imageUrlData;
        // Fetched once from the context and reused for every row this adapter inflates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes only from textData; extra or missing imageUrlData entries never add
        // or drop rows.
        return textData.size();
    }

    @Override
    public Object getItem(int i) {
        return textData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable if textData is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The image layout is used only when imageUrlData is non-null, matches textData in size,
        // and has a non-null, non-empty entry at i. With sizes 3 and 2, all three rows are
        // text-only. Any exception thrown while building the image row, such as Color.parseColor
        // rejecting a malformed "#..." value, falls back to the text layout. If the text builder
        // itself throws inside the try, the catch calls it again and that second exception
        // propagates.
        try {
            if(imageUrlData != null && imageUrlData.size() == textData.size() && imageUrlData.get(i) != null && imageUrlData.get(i).length() > 0) {
                return getToggleImgListView(i, convertView, viewGroup);
            } else {
                return getToggleListView(i, convertView, viewGroup);
            }
        } catch (Exception ex) {
            return getToggleListView(i, convertView, viewGroup);
        }
    }

    /**
     * Builds a brand-new row on every call. The convertView argument is overwritten, so no row is
     * recycled, and inflating with a null parent means the root's layout params are not taken from
     * the list. The holder is a local that the click listeners capture; it is not attached to the
     * view as a tag.
     */
    private View getToggleImgListView(final int position, View convertView, ViewGroup parent) {
        final ToggleListRowDataHolder holder = new ToggleListRowDataHolder();
        convertView = inflater.inflate(R.layout.genginx_row_toggle_image_list, null);

        holder.llToggleImgRow = (LinearLayout)convertView.findViewById(R.id.llToggleImgRow);
        holder.tvToggleImgList = (SpaceTextView)convertView.findViewById(R.id.tvToggleImgList);
        holder.llToggleImgYes = (LinearLayout)convertView.findViewById(R.id.llToggleImgYes);
        holder.llToggleImgNo = (LinearLayout)convertView.findViewById(R.id.llToggleImgNo);
        holder.stvToggleImgYes = (SpaceTextView)convertView.findViewById(R.id.stvToggleImgYes);
        holder.stvToggleImgNo = (SpaceTextView)convertView.findViewById(R.id.stvToggleImgNo);
        holder.imgToggleImg = (ImageView) convertView.findViewById(R.id.imgToggleImg);
        holder.sdvToggleImg = (SimpleDraweeView)convertView.findViewById(R.id.sdvToggleImg);

        // A null label leaves whatever text the layout defines.
        if (textData.get(position) != null) {
            holder.tvToggleImgList.setText(textData.get(position));
        }

        // charAt(0) cannot fail here because getView already required a non-empty entry. Entries
        // starting with '#' draw a swatch instead of an image: "#MULTI" and "#TRANS" (matched
        // case-insensitively) pick drawables, and anything else, for example "#FF0000", goes to
        // Color.parseColor. In all three cases the drawee is hidden.
        if(imageUrlData.get(position) != null) {
            if (imageUrlData.get(position).charAt(0) == '#') {
                if(imageUrlData.get(position).equalsIgnoreCase("#MULTI")) {
                    holder.imgToggleImg.setBackgroundResource(R.drawable.multicolor);
                    holder.sdvToggleImg.setVisibility(View.INVISIBLE);
                } else if(imageUrlData.get(position).equalsIgnoreCase("#TRANS")) {
                    holder.imgToggleImg.setBackgroundResource(R.drawable.transparent);
                    holder.sdvToggleImg.setVisibility(View.INVISIBLE);
                } else {
                    holder.imgToggleImg.setBackgroundColor(Color.parseColor(imageUrlData.get(position)));
                    holder.sdvToggleImg.setVisibility(View.INVISIBLE);
                }
            } else {
                // For non-'#' entries the swatch view is hidden (INVISIBLE keeps its space), and
                // the URL is built by LuigiClient using the first entry of ImageTypes.REQ_TYPES.
                holder.imgToggleImg.setVisibility(View.INVISIBLE);
                String luigi_url = "";
                luigi_url = LuigiClient.getUrl(context, imageUrlData.get(position), ImageTypes.REQ_TYPES[0]);
                holder.sdvToggleImg.setImageURI(Uri.parse(luigi_url));
            }
        }

        // Restores the stored answer. With 1, yes is filled white-on-theme; with -1, no is filled;
        // 0 and every other value leave both buttons unfilled. The switch unboxes an Integer, so a
        // null entry throws NullPointerException, and a list shorter than textData throws
        // IndexOutOfBoundsException.
        switch (((ToggleListResponseHolder)MissionState.responseHolders.get(page_num)).getToggleListSelections().get(position)) {
            case 0:
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;

            case -1:
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case 1:
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.white));
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;

            default:
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
        }

        // The tap restyles the buttons directly instead of redrawing the list, stores 1 for this
        // position, then logs the tap. The question id is looked up at mission_current_page minus
        // one, so page 1 maps to entry 0; it uses the mission's current page, not page_num. For a
        // row labelled "Red" the response is "Red_yes".
        holder.llToggleImgYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.white));
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                markPositionSelection(position, "yes");

                EventMissionTap.Builder.getBuild()
                        .setMicroTaskId(MissionState.microTaskId)
                        .setMissionId(MissionState.missionId)
                        .setAction("select")
                        .setComponentLabel("input_toggle_list")
                        .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1 ))
                        .setTappedOn(textData.get(position))
                        .setResponse(textData.get(position)+"_yes")
                        .push();
            }
        });

        // Mirror of the yes handler: it fills the no button, stores -1, and logs a response such
        // as "Red_no".
        holder.llToggleImgNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.stvToggleImgYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleImgYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleImgNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleImgNo.setTextColor(context.getResources().getColor(R.color.white));
                markPositionSelection(position, "no");

                EventMissionTap.Builder.getBuild()
                        .setMicroTaskId(MissionState.microTaskId)
                        .setMissionId(MissionState.missionId)
                        .setAction("select")
                        .setComponentLabel("input_toggle_list")
                        .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1 ))
                        .setTappedOn(textData.get(position))
                        .setResponse(textData.get(position)+"_no")
                        .push();
            }
        });

        return convertView;

    }

    /**
     * Text-only row: the same flow as the image builder without the image views, again inflating a
     * fresh view on each call and ignoring convertView.
     */
    private View getToggleListView(final int position, View convertView, ViewGroup parent) {
        final ToggleListRowDataHolder holder = new ToggleListRowDataHolder();
        convertView = inflater.inflate(R.layout.genginx_row_toggle_list, null);

        holder.llToggleRow = (LinearLayout)convertView.findViewById(R.id.llToggleRow);
        holder.tvToggleList = (SpaceTextView)convertView.findViewById(R.id.tvToggleList);
        holder.llToggleYes = (LinearLayout)convertView.findViewById(R.id.llToggleYes);
        holder.llToggleNo = (LinearLayout)convertView.findViewById(R.id.llToggleNo);
        holder.stvToggleYes = (SpaceTextView)convertView.findViewById(R.id.stvToggleYes);
        holder.stvToggleNo = (SpaceTextView)convertView.findViewById(R.id.stvToggleNo);


        if (textData.get(position) != null) {
            holder.tvToggleList.setText(textData.get(position));
        }
        // The same state-to-style mapping as the image row: 1 fills yes, -1 fills no, anything
        // else leaves both unfilled, with the same unboxing and index requirements.
        switch (((ToggleListResponseHolder)MissionState.responseHolders.get(page_num)).getToggleListSelections().get(position)) {
            case 0:
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;

            case -1:
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case 1:
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.white));
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;

            default:
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
        }

        // Stores 1 and logs with the same question-id lookup as the image row's yes handler.
        holder.llToggleYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.white));
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.theme_color));
                markPositionSelection(position, "yes");

                EventMissionTap.Builder.getBuild()
                        .setMicroTaskId(MissionState.microTaskId)
                        .setMissionId(MissionState.missionId)
                        .setAction("select")
                        .setComponentLabel("input_toggle_list")
                        .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1 ))
                        .setTappedOn(textData.get(position))
                        .setResponse(textData.get(position)+"_yes")
                        .push();
            }
        });

        // Stores -1 and logs "<label>_no".
        holder.llToggleNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.stvToggleYes.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
                holder.stvToggleYes.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.stvToggleNo.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
                holder.stvToggleNo.setTextColor(context.getResources().getColor(R.color.white));
                markPositionSelection(position, "no");

                EventMissionTap.Builder.getBuild()
                        .setMicroTaskId(MissionState.microTaskId)
                        .setMissionId(MissionState.missionId)
                        .setAction("select")
                        .setComponentLabel("input_toggle_list")
                        .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1 ))
                        .setTappedOn(textData.get(position))
                        .setResponse(textData.get(position)+"_no")
                        .push();
            }
        });

        return convertView;
    }

    /**
     * Records a tapped answer in the shared response holder. "yes" becomes 1 and "no" becomes -1;
     * any other string changes nothing, though the list is still written back.
     */
    private void markPositionSelection(int position, String markAs) {
        // This edits the list returned by the getter in place, so the change is visible through
        // that reference even before the setter runs.
        ArrayList<Integer> currentSelections = ((ToggleListResponseHolder)MissionState.responseHolders.get(page_num)).getToggleListSelections();
        switch (markAs) {
            case "yes":
                currentSelections.set(position, new Integer(1));
                break;
            case "no":
                currentSelections.set(position, new Integer(-1));
                break;
        }
        ((ToggleListResponseHolder)MissionState.responseHolders.get(page_num)).setToggleListSelections(currentSelections);
    }


    /**
     * Holds the views for both row layouts; each row fills only the fields of its own layout,
     * leaving the others null.
     */
    public class ToggleListRowDataHolder {
        LinearLayout llToggleImgRow, llToggleImgYes, llToggleImgNo;
        SpaceTextView tvToggleImgList, stvToggleImgYes, stvToggleImgNo;
        LinearLayout llToggleRow, llToggleYes, llToggleNo;
        SpaceTextView tvToggleList, stvToggleYes, stvToggleNo;
        ImageView imgToggleImg;
        SimpleDraweeView sdvToggleImg;
    }
}
