/*
 * Builds one list row per NestedCellDataHolder: a header with the bucket text over a RadioGroup
 * holding one radio button per option string. getView inflates the row and passes the options of
 * its InputRadioDataHolder to setUpRadioGroup, which wraps the group in a LinearLayout with side
 * margins. It extends BaseAdapter directly, not NestedAdapter.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class NestedRadioAdapter extends BaseAdapter {

    /**
     * Row source; getCount returns its size and getView indexes it by row position.
     */
    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;

    private Context context;
    private int pageNum, position;

    /**
     * Per instance; each constructor sets it from its own context.
     */
    private LayoutInflater inflater=null;

    public NestedRadioAdapter(ArrayList<NestedCellDataHolder> nestedCellDataHolders, Context context, int pageNum, int position) {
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

    @Override
    public Object getItem(int i) {
        // Returns the row index itself, not the data holder.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored: every call inflates a new row and rebuilds its
        // radio group, so no view state carries over between rows.
        View itemView = inflater.inflate(R.layout.layout_nested_component, null);

        RadioNestedDH holder = new RadioNestedDH();
        holder.stvNestedHeader  = (SpaceTextView) itemView.findViewById(R.id.stvNestedHeader);
        holder.llNestedContent  = (LinearLayout) itemView.findViewById(R.id.llNestedContent);

        holder.stvNestedHeader.setText(nestedCellDataHolders.get(position).getBucketText());

        // Throws ClassCastException if a row's nested data is not an InputRadioDataHolder.
        InputRadioDataHolder cellDataHolder = (InputRadioDataHolder) nestedCellDataHolders.get(position).getNestedCellData();
        LinearLayout radioGrpContent = setUpRadioGroup(cellDataHolder.getData(), holder, position, pageNum);
        holder.llNestedContent.addView(radioGrpContent);

        holder.stvNestedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return itemView;
    }

    private LinearLayout setUpRadioGroup(ArrayList<String> data, RadioNestedDH holder, int rowPosition, int pageNum) {
        // Both margins read the same dimension; getDimension already returns pixels scaled for the
        // display, and the cast truncates the fraction.
        final int left_margin   = (int) (context.getResources().getDimension(R.dimen.image_side_margin));
        final int right_margin  = (int) (context.getResources().getDimension(R.dimen.image_side_margin));

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left_margin, 0, right_margin, 0);
        mainLayout.setLayoutParams(layoutParams);

        // Adding the buttons to a RadioGroup rather than to the LinearLayout is what makes
        // checking one option uncheck the others in the same row.
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioGroup.setPadding(10, 10, 10, 10);

        for (int i=0, length=data.size(); i < length; i++) {
            RadioButton radioButton = new RadioButton(context);

            // Same branch as the checkbox adapter: above API 16 the plain text is used; on 16 and
            // below a space-prefixed copy at size 14.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                radioButton.setText(data.get(i));
            } else {
                radioButton.setTextSize(14);
                radioButton.setText("       " + data.get(i));
            }
            radioButton.setTypeface(DaldarixApplication.regularTypeface);
            radioButton.setTextColor(Color.BLACK);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setButtonDrawable(R.drawable.apptheme_btn_radio_holo_light);
            radioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radiobutton_state_background));
            // Overrides the black set a few lines earlier, so the text colour follows the state
            // list.
            radioButton.setTextColor(context.getResources().getColorStateList(R.color.statelist_radio_check_text_color));

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });

            radioGroup.addView(radioButton);
        }
        // The group sits inside mainLayout so the side margins apply around it.
        mainLayout.addView(radioGroup);
        return mainLayout;
    }

    /**
     * Header and content views of one row, created per getView call and not kept on the view.
     */
    class RadioNestedDH {
        SpaceTextView stvNestedHeader;
        LinearLayout llNestedContent;
    }
}
