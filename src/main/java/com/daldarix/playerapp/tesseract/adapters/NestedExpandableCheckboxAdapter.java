/*
 * Shows a list of answer groups as an expandable list. Each group header carries its bucket text
 * and a chevron, and each group expands into exactly one child that holds that group's checkboxes.
 * Checkbox state for every group lives in one flat Boolean list inside the page's
 * NestedResponseHolder. getMyOverallPosition and getCellPositionForIndex convert between a group's
 * local option index and that flat index using the bucket sizes. Views are built anew on each call
 * and restore their checked state from the flat list, and checking an option clears the selections
 * of all other groups, so after a check only the checked group keeps selections.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.InputCheckboxDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.CheckboxResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.Collections;

class NestedExpandableCheckboxAdapter extends BaseExpandableListAdapter {

    /**
     * Fetched once from the page index at construction; every checkbox reads its selections from
     * this object's response holder and writes replacements back to it.
     */
    private QuestionStateObject mMissionQuestionStateObject;
    /**
     * One entry per group, in display order; their bucket sizes, summed in this order, give each
     * group's offset into the flat selection list.
     */
    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;
    private Context context;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    /**
     * Looks up the question state for the given page once, so every later read and write goes
     * through that same object.
     */
    NestedExpandableCheckboxAdapter(ArrayList<NestedCellDataHolder> nestedCellDataHolders,
                                           Context context, MissionStateInterface missionStateInterface,
                                           int position) {
        this.nestedCellDataHolders = nestedCellDataHolders;
        this.context = context;
        this.mMissionQuestionStateObject = missionStateInterface.getQuestionStateObjectForPage(position);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return nestedCellDataHolders.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group has exactly one child, the container that holds all of that group's
        // checkboxes.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return nestedCellDataHolders.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return nestedCellDataHolders.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group's only child sits at position 0, so group 3 yields id 60.
        return groupPosition * 20 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call and convertView is ignored, so nothing left
        // over from a previous row needs resetting.
        View view = inflater.inflate(R.layout.row_explv_nested_header, null);
        SpaceTextView stvCol1 = (SpaceTextView) view.findViewById(R.id.stvNestedHeader1);
        stvCol1.setText(nestedCellDataHolders.get(groupPosition).getBucketText());

        ImageView itvNested = (ImageView) view.findViewById(R.id.itvNested);
        // The chevron points up while the group is open and down while it is closed.
        if (isExpanded) {
            itvNested.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up_grey));
        } else {
            itvNested.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down_grey));
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Built from scratch on each call; the cast below requires the group's cell data to be an
        // InputCheckboxDataHolder, otherwise a ClassCastException is thrown.
        View cellView = inflater.inflate(R.layout.layout_nested_component, null);
        CheckNestedDH checkNestedDH = new CheckNestedDH();
        checkNestedDH.llNestedContent = (LinearLayout) cellView.findViewById(R.id.llNestedContent);
        InputCheckboxDataHolder inputCheckboxDataHolder = (InputCheckboxDataHolder) nestedCellDataHolders.get(groupPosition).getNestedCellData();

        LinearLayout llCheckboxContainer = setUpCheckboxGroup(inputCheckboxDataHolder.getData(), groupPosition, mMissionQuestionStateObject);
        checkNestedDH.llNestedContent.addView(llCheckboxContainer);
        return cellView;
    }

    /**
     * Builds a vertical column with one checkbox per label, restores each box from the flat
     * selection list and wires its listener to write changes back.
     */
    private LinearLayout setUpCheckboxGroup(final ArrayList<String> checkboxList, final int cellPosition, final QuestionStateObject missionQuestionStateObject) {
        Resources res = context.getResources();
        int margin = (int) res.getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout optionLayout = new LinearLayout(context);
        LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        options.setMargins(margin, 0, margin, 0);
        optionLayout.setLayoutParams(options);
        optionLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < checkboxList.size(); i++) {
            final CheckBox checkbox = new CheckBox(context);
            final int localPosition = i;
            // Local and group positions are stored on the view as tags, and the listener
            // recomputes the flat index from them.
            checkbox.setTag(R.string.tag_nested_cb_local_pos, localPosition);
            checkbox.setTag(R.string.tag_nested_cb_cell_pos, cellPosition);
            checkbox.setText(checkboxList.get(i));

            checkbox.setTextColor(Color.BLACK);
            checkbox.setTypeface(TypefaceManager.getTypeface(context,0));
            LinearLayout.LayoutParams radioDimensions = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkbox.setLayoutParams(radioDimensions);

            // On API 16 and lower, the label gets a fixed text size and leading spaces, replacing
            // the text set above; newer versions get 10 pixels of padding instead.
            if (Build.VERSION.SDK_INT <= 16) {
                checkbox.setTextSize(14f);
                checkbox.setText("       " + checkboxList.get(i));
            } else {
                checkbox.setPadding(10, 10, 10, 10);
            }


            checkbox.setButtonDrawable(R.drawable.apptheme_btn_check_holo_light);

            checkbox.setBackground(ContextCompat.getDrawable(context, R.drawable.radiobutton_state_background));

            checkbox.setTextColor(context.getResources().getColorStateList(R.color.statelist_radio_check_text_color));
            // Restores the checked state. Any failure here, such as a null holder, a holder of
            // another type or an index past the list's end, is caught and leaves the box
            // unchecked, which is a new CheckBox's default.
            try {
                ArrayList<Boolean> checkSelections = ((CheckboxResponseHolder) ((NestedResponseHolder) missionQuestionStateObject.getReponseHolder()).getResponseHolder()).getCheckSelections();

                // Example: with bucket sizes 3, 2 and 4, group 2 and option 1 give 3 + 2 + 1 = 6.
                int myOverallPosition = getMyOverallPosition(localPosition, cellPosition);

                if (checkSelections != null && checkSelections.get(myOverallPosition)) {
                    checkbox.setChecked(true);
                }else {
                    checkbox.setChecked(false);
                }
            } catch (Exception ex) {

            }


            // Attached only after the restore above, so restoring a saved state neither writes
            // back to the holder nor triggers a refresh.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    //mark this option as selected, then keep only the selections that belong to this cell
                    int myOverallPosition = getMyOverallPosition(Integer.valueOf(checkbox.getTag(R.string.tag_nested_cb_local_pos).toString()),
                            Integer.valueOf(checkbox.getTag(R.string.tag_nested_cb_cell_pos).toString()));

                    ArrayList<Boolean> checkSelections = ((CheckboxResponseHolder) ((NestedResponseHolder) missionQuestionStateObject.getReponseHolder()).getResponseHolder()).getCheckSelections();
                    checkSelections.set(myOverallPosition, true);


                    missionQuestionStateObject.setReponseHolder(new NestedResponseHolder(new CheckboxResponseHolder(checkSelections),
                            nestedCellDataHolders.get(cellPosition).getBucketText(), ComponentType.Checkbox));

                    // Starts from an all-false list of the same length; the loop below copies over
                    // only the entries whose flat index maps back to this group.
                    ArrayList<Boolean> newSelectionList = new ArrayList<>(Collections.nCopies(checkSelections.size(), false));

                    // Example: bucket sizes 3 and 2 give a list of 5. Checking group 1, option 0
                    // sets index 3; then indices 0 to 2 become false, while 3 and 4 keep their
                    // values.
                    for (int i1 = 0; i1 < checkSelections.size(); i1++) {
                          if (getCellPositionForIndex(i1) == cellPosition) {
                            newSelectionList.set(i1, checkSelections.get(i1));
                        } else {
                            newSelectionList.set(i1, false);
                        }
                    }

                    // This holder, with the other groups cleared, replaces the one stored a few
                    // lines above.
                    missionQuestionStateObject.setReponseHolder(new NestedResponseHolder(new CheckboxResponseHolder(newSelectionList),
                            nestedCellDataHolders.get(cellPosition).getBucketText(), ComponentType.Checkbox));

                    // Rebuilds the visible rows so that other groups' boxes show as unchecked. The
                    // uncheck branch below does not do this, since it changes only the tapped
                    // box's own entry, which its view already shows.
                    notifyDataSetChanged();
                } else {
                    //Removes this option from selection list
                    int myOverallPosition = getMyOverallPosition(Integer.valueOf(checkbox.getTag(R.string.tag_nested_cb_local_pos).toString()),
                            Integer.valueOf(checkbox.getTag(R.string.tag_nested_cb_cell_pos).toString()));
                    ArrayList<Boolean> checkSelections = ((CheckboxResponseHolder) ((NestedResponseHolder) missionQuestionStateObject.getReponseHolder()).getResponseHolder()).getCheckSelections();
                    // Only this option's entry is cleared; entries of other groups are left as
                    // they are.
                    checkSelections.set(myOverallPosition, false);
                    missionQuestionStateObject.setReponseHolder(new NestedResponseHolder(new CheckboxResponseHolder(checkSelections),
                            nestedCellDataHolders.get(cellPosition).getBucketText(), ComponentType.Checkbox));
                }
            });
            optionLayout.addView(checkbox);
        }

        return optionLayout;
    }

    /**
     * Sums the bucket sizes of all groups before cellPosition and adds the local index; group 0
     * has offset 0.
     */
    private int getMyOverallPosition(int localPosition, int cellPosition) {
        int overallPosition = 0;
        for (int i = 0; i <= cellPosition - 1; i++) {
            overallPosition += nestedCellDataHolders.get(i).getBucketSize();
        }
        return overallPosition + localPosition;
    }

    /**
     * The inverse of getMyOverallPosition: it walks the cumulative bucket sizes until the running
     * total passes the index. With sizes 3, 2 and 4, index 6 is first passed at the third total
     * (9), giving group 2. An index at or beyond the total count returns the number of groups.
     */
    private int getCellPositionForIndex(int overallPosition) {
        int totalCheckboxSizeCounter = 0;
        int cellPosition = 0;
        for (int cellIncre = 0; cellIncre < nestedCellDataHolders.size(); cellIncre++) {
            totalCheckboxSizeCounter += nestedCellDataHolders.get(cellIncre).getBucketSize();
            if (totalCheckboxSizeCounter > overallPosition) {
                break;
            } else {
                cellPosition++;
            }
        }
        return cellPosition;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are not selectable as list items; input goes through the checkboxes inside
        // them.
        return false;
    }

    /**
     * Holds the content container for one child view; a new one is made on each getChildView call
     * and is not attached to the view.
     */
    private class CheckNestedDH {
        LinearLayout llNestedContent;
    }
}
