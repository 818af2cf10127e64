/*
 * Builds one list row per NestedCellDataHolder: a header with the bucket text over a vertical
 * stack of checkboxes, one per option string. getView inflates the row and hands the options to
 * setUpCheckboxGroup, which tags each checkbox with its index in the bucket and its row.
 * getMyOverallPosition and getCellPositionForIndex convert between such pairs and a flat index by
 * summing bucket sizes in list order.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.data_holders.InputCheckboxDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class NestedCheckboxAdapter extends NestedAdapter {

    private static final int Base_CB_ID             = 500;                      // 500
    private static final int BASE_BUCKET_FACTOR     = 50;                       // 50

    /**
     * List order defines the rows and the flat numbering used by both position helpers.
     */
    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;

    private Context context;
    private int pageNum, position;

    /**
     * Per instance, and each constructor creates it from its own
     * context.
     */
    private LayoutInflater inflater=null;

    public NestedCheckboxAdapter(ArrayList<NestedCellDataHolder> nestedCellDataHolders, Context context, int pageNum, int position) {
        this.nestedCellDataHolders = nestedCellDataHolders;
        this.context = context;
        this.pageNum = pageNum;
        this.position = position;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return nestedCellDataHolders.size();
    }

    /**
     * Returns the row index itself, not the data holder.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so each row is
        // rebuilt from its data whenever it is shown.
        View itemView = inflater.inflate(R.layout.layout_nested_component, null);
        CheckNestedDH holder = new CheckNestedDH();
        holder.stvNestedHeader  = (SpaceTextView) itemView.findViewById(R.id.stvNestedHeader);
        holder.llNestedContent  = (LinearLayout) itemView.findViewById(R.id.llNestedContent);

        holder.stvNestedHeader.setText(nestedCellDataHolders.get(position).getBucketText());

        // Any nested data other than an InputCheckboxDataHolder throws ClassCastException here.
        InputCheckboxDataHolder cellDataHolder = (InputCheckboxDataHolder) nestedCellDataHolders.get(position).getNestedCellData();
        LinearLayout checkGrpContent = setUpCheckboxGroup(cellDataHolder.getData(), holder, position, pageNum);
        holder.llNestedContent.addView(checkGrpContent);

        holder.stvNestedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return itemView;
    }

    private LinearLayout setUpCheckboxGroup(ArrayList<String> data, CheckNestedDH holder, int position, int pageNum) {
        LinearLayout mainLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 20, 0);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i=0, length=data.size(); i < length; i++) {
            CheckBox checkBox = new CheckBox(context);

            // Keys are resource IDs, as setTag(int, Object) requires; the values are the two
            // inputs getMyOverallPosition takes.
            checkBox.setTag(R.string.tag_nested_cb_local_pos, i);
            checkBox.setTag(R.string.tag_nested_cb_cell_pos, position);
            checkBox.setText(data.get(i));
            checkBox.setTextColor(Color.BLACK);
            checkBox.setTypeface(DaldarixApplication.regularTypeface);

            LinearLayout.LayoutParams cb_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBox.setLayoutParams(cb_layout_params);

            // On API 16 and below the text is reset to a space-prefixed copy at size 14; newer
            // versions get padding instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                checkBox.setTextSize(14);
                checkBox.setText("       " + data.get(i));
            } else {
                checkBox.setPadding(10, 10, 10, 10);
            }

            checkBox.setButtonDrawable(R.drawable.apptheme_btn_check_holo_light);
            checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radiobutton_state_background));
            // Replaces the black set above with the state-list colours.
            checkBox.setTextColor(context.getResources().getColorStateList(R.color.statelist_radio_check_text_color));

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            mainLayout.addView(checkBox);
        }
        return mainLayout;
    }

    /**
     * Sums the bucket sizes of rows before cellPosition, then adds localPosition: sizes 3, 4, 2
     * with cell 2 and local 1 give 3 + 4 + 1 = 8; cell 0 skips the loop and returns localPosition.
     */
    private int getMyOverallPosition(int localPosition, int cellPosition) {
        int ret_val = 0;
        for (int i=0; i<=(cellPosition-1); i++) {
            ret_val += nestedCellDataHolders.get(i).getBucketSize();
        }
        return ret_val + localPosition;
    }

    /**
     * Returns the first row whose running bucket-size total exceeds index: sizes 3, 4, 2 map index
     * 5 to row 1 (3 is not above 5, 7 is); an index at or past the total returns the list size.
     */
    private int getCellPositionForIndex(int index) {
        int position = 0, tot_size = 0;
        for (int i=0; i<nestedCellDataHolders.size(); i++) {
            tot_size += nestedCellDataHolders.get(i).getBucketSize();
            if (tot_size > index)
                break;
            else
                position += 1;
        }
        return position;
    }

    /**
     * Header and content views of one row, made anew per getView call.
     */
    class CheckNestedDH {
        SpaceTextView stvNestedHeader;
        LinearLayout llNestedContent;
    }
}
