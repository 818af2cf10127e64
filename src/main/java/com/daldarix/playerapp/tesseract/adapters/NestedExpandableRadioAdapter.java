/*
 * Shows each group as an expandable header with bucket text and a chevron, which expands into one
 * child holding the group's options as a single-choice radio group. The page's answer is one
 * response string, stored in a NestedResponseHolder together with the group's bucket text, so
 * picking an option in any group replaces the answer from every other group. When a view is built,
 * the button matching the saved answer is tagged INIT and the others FRESH. Checking a FRESH
 * button asks the host to move on to the next question. Views are rebuilt on each call, and every
 * check change refreshes the whole list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.RadioButtonResponseHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

class NestedExpandableRadioAdapter extends BaseExpandableListAdapter {

    private QuestionStateObject mMissionQuestionStateObject;
    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;
    /**
     * Host callback used to advance to the next question after a fresh choice.
     */
    private final PenetratorInterface mPenetratorInterface;
    private Context context;
    private LayoutInflater inflater = null;

    NestedExpandableRadioAdapter(ArrayList<NestedCellDataHolder> nestedCellDataHolders,
                                        Context context, MissionStateInterface missionStateInterface,
                                        int position, PenetratorInterface mPenetratorInterface) {
        this.nestedCellDataHolders = nestedCellDataHolders;
        this.context = context;
        // The question state is looked up once for this page; all reads and writes below go
        // through it.
        this.mMissionQuestionStateObject = missionStateInterface.getQuestionStateObjectForPage(position);
        this.mPenetratorInterface = mPenetratorInterface;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return nestedCellDataHolders.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // One child per group, holding all of that group's radio buttons.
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
        // Each group's only child sits at position 0, so group 3 gets id 60.
        return groupPosition * 20 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated anew on every call, ignoring convertView.
        View view = inflater.inflate(R.layout.row_explv_nested_header, null);
        SpaceTextView stvCol1 = (SpaceTextView) view.findViewById(R.id.stvNestedHeader1);
        stvCol1.setText(nestedCellDataHolders.get(groupPosition).getBucketText());

        ImageView itvNested = (ImageView) view.findViewById(R.id.itvNested);
        if (isExpanded) {
            itvNested.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up_grey));
        } else {
            itvNested.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down_grey));
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rebuilt on each call; the group's cell data must be an InputRadioDataHolder, or the cast
        // throws.
        View cellView = inflater.inflate(R.layout.layout_nested_component, null);
        RadioNestedDH radioNestedDH = new RadioNestedDH();
        radioNestedDH.llNestedContent = (LinearLayout) cellView.findViewById(R.id.llNestedContent);
        InputRadioDataHolder inputRadioDataHolder = (InputRadioDataHolder) nestedCellDataHolders.get(groupPosition).getNestedCellData();

        LinearLayout llRadioContainer = setUpRadioGroup(inputRadioDataHolder.getData(), groupPosition, mMissionQuestionStateObject);
        radioNestedDH.llNestedContent.addView(llRadioContainer);
        return cellView;
    }

    /**
     * All buttons are direct children of one RadioGroup, so checking one unchecks the others
     * within this group; buttons in other groups belong to separate RadioGroups.
     */
    private LinearLayout setUpRadioGroup(final ArrayList<String> radioList, final int cellPosition, final QuestionStateObject missionQuestionStateObject) {
        Resources res = context.getResources();
        int margin = (int) res.getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout optionLayout = new LinearLayout(context);
        LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        options.setMargins(margin, 0, margin, 0);
        optionLayout.setLayoutParams(options);
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        LinearLayout.LayoutParams radioDimensions = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(radioDimensions);

        radioGroup.setPadding(10, 10, 10, 10);

        for (int i = 0; i < radioList.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            // API 17 and up shows the label as is. Older versions get a fixed text size and
            // leading spaces, which the trim in the listener strips before saving.
            if (Build.VERSION.SDK_INT > 16) {
                radioButton.setText(radioList.get(i));
            } else {
                radioButton.setTextSize(14f);
                radioButton.setText("       " + radioList.get(i));
            }
            radioButton.setTypeface(TypefaceManager.getTypeface(context,0));
            radioButton.setTextColor(Color.BLACK);
            ViewGroup.LayoutParams radioDimensions1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(radioDimensions1);
            radioButton.setButtonDrawable(R.drawable.apptheme_btn_radio_holo_light);

            // setBackground exists only from API 16 on, so older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radiobutton_state_background));
            } else {
                radioButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_state_background));
            }


            radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.statelist_radio_check_text_color));
            // Default state tag; the restore below switches it to INIT for the button that matches
            // the saved answer.
            radioButton.setTag(R.string.radio_group_state, "FRESH");
            try {
                // Restores the selection by comparing each label with the saved response, ignoring
                // case. Any failure, such as a null holder or a holder of another type, is caught
                // and leaves the button tagged FRESH and unchecked.
                String selectedResponse = ((RadioButtonResponseHolder) ((NestedResponseHolder) missionQuestionStateObject.getReponseHolder()).getResponseHolder()).getResponse();
                if (selectedResponse != null && radioList.get(i).equalsIgnoreCase(selectedResponse)) {
                    radioButton.setTag(R.string.radio_group_state, "INIT");
                    radioButton.setChecked(true);
                } else {
                    radioButton.setTag(R.string.radio_group_state, "FRESH");
                    radioButton.setChecked(false);
                }
            } catch (Exception ex) {

            }

            // Attached after the restore, so checking the saved answer during setup neither
            // advances nor saves. The listener also fires when the RadioGroup unchecks a button.
            radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
                // Only a button tagged FRESH advances; INIT marks the option that was already
                // saved when this view was built.
                if (compoundButton.isChecked() && compoundButton.getTag(R.string.radio_group_state).equals("FRESH")) {
                    //Do advance to next question
                    mPenetratorInterface.advanceToNextQuestion();
                }
                if (b && missionQuestionStateObject != null) {
                    if (radioButton.getText() != null) {
                        // Saves the trimmed label together with this group's bucket text. On older
                        // versions, a label shown as "       Option A" is stored as "Option A",
                        // matching the plain label that the restore compares against.
                        missionQuestionStateObject.setReponseHolder(new NestedResponseHolder(new RadioButtonResponseHolder(
                                radioButton.getText().toString().trim()), nestedCellDataHolders.get(cellPosition).getBucketText(), ComponentType.RadioButton));
                    }

                }
                // Runs on uncheck as well as on check, so a switch from one option to another can
                // refresh the list more than once.
                notifyDataSetChanged();
            });

            radioGroup.addView(radioButton);
        }

        optionLayout.addView(radioGroup);

        return optionLayout;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are not selectable as list items; input goes through the radio buttons inside
        // them.
        return false;
    }

    /**
     * Holds the child's content container only for the duration of one getChildView call.
     */
    private class RadioNestedDH {
        LinearLayout llNestedContent;
    }
}
