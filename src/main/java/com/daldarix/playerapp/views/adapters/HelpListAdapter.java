/*
 * Shows help entries as rows whose content folds away under a header. The constructor resets the
 * shared GlobalConfig.isHelpListExpanded list to one false per header. getView reads that list to
 * size each row's content, and the header's touch listener writes to it. So the open or closed
 * state lives outside the views and survives row recycling. A folded row gives its content area a
 * height of 0, and an open one lets it wrap its text.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.joanzapata.iconify.widget.IconTextView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelpListAdapter extends BaseAdapter {

    /**
     * Its size sets the row count and the size of the shared expanded-state list.
     */
    List <String> helpHeaders;
    /**
     * Read at the same index as the headers, so it needs at least as many entries as there are
     * headers.
     */
    List <String> helpContents;
    Context context;
    LayoutInflater layoutInflater;

    public HelpListAdapter(List <String> helpHeaders, List <String> helpContents, Context context) {
        this.helpHeaders = helpHeaders;
        this.helpContents = helpContents;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Building a new adapter folds every row: with three headers the list becomes [false,
        // false, false]. getView reads this list by row position, so its size must match the
        // headers.
        GlobalConfig.isHelpListExpanded = new ArrayList <>(Collections.nCopies(helpHeaders.size(), false));
    }

    @Override public int getCount() {
        return helpHeaders.size();
    }

    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is filled on every call, and the listener below keeps it, so a tap
        // changes the views of the row it was bound with.
        final HelpLvDataHolder helpLvDataHolder = new HelpLvDataHolder();

        // Only a missing view is inflated; a recycled one is rebound below, including its content
        // height, caret and listener.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.row_help_list, parent, false);
        }

        helpLvDataHolder.llHelpLvHeader = (LinearLayout) convertView.findViewById(R.id.llHelpLvHeader);
        helpLvDataHolder.llHelpLvContent = (LinearLayout) convertView.findViewById(R.id.llHelpLvContent);
        helpLvDataHolder.tvHeaderHelpLv = (SpaceBoldTextView) convertView.findViewById(R.id.tvHeaderHelpLv);
        helpLvDataHolder.tvContentHelpLv = (SpaceTextView) convertView.findViewById(R.id.tvContentHelpLv);
        helpLvDataHolder.ictIndicator = (IconTextView) convertView.findViewById(R.id.ictIndicator);
        helpLvDataHolder.llHelpCard = (LinearLayout) convertView.findViewById(R.id.llHelpCard);

        helpLvDataHolder.tvHeaderHelpLv.setText(helpHeaders.get(position).toString());
        helpLvDataHolder.tvContentHelpLv.setText(helpContents.get(position).toString());

        // Every bind sets both the height and the caret, since a recycled view may still show the
        // state of another position.
        if(!GlobalConfig.isHelpListExpanded.get(position)){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            helpLvDataHolder.llHelpLvContent.setLayoutParams(layoutParams);
            helpLvDataHolder.ictIndicator.setText("{fa-caret-right}");
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            helpLvDataHolder.llHelpLvContent.setLayoutParams(layoutParams);
            helpLvDataHolder.ictIndicator.setText("{fa-caret-down}");
        }

        // A new listener replaces the old one on each bind, so a recycled header toggles the
        // position it now shows.
        helpLvDataHolder.llHelpLvHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lifting toggles, so one tap flips the row once. Tapping row 1
                // while the list is [false, true, false] sets that row's content back to height 0
                // and stores [false, false, false].
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(!GlobalConfig.isHelpListExpanded.get(position)){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        helpLvDataHolder.llHelpLvContent.setLayoutParams(layoutParams);
                        GlobalConfig.isHelpListExpanded.set(position, true);
                        helpLvDataHolder.ictIndicator.setText("{fa-caret-down}");
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                        helpLvDataHolder.llHelpLvContent.setLayoutParams(layoutParams);
                        GlobalConfig.isHelpListExpanded.set(position, false);
                        helpLvDataHolder.ictIndicator.setText("{fa-caret-right}");
                    }
                }
                // Returning true consumes each touch, so the header's own touch handling, such as
                // click detection, does not run.
                return true;
            }
        });

        // When the first header is empty, the row is hidden: the background and the indicator
        // become transparent, and the card shrinks to 0 by 1 pixel. Any other row gets the
        // layout's look back, as it may be bound to the view that was hidden.
        if(((position == 0) && (helpLvDataHolder.tvHeaderHelpLv.getText().toString().equalsIgnoreCase("")))) {
            helpLvDataHolder.llHelpCard.setBackgroundColor(0);
            helpLvDataHolder.ictIndicator.setTextColor(0);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(0, 1);
            helpLvDataHolder.llHelpCard.setLayoutParams(layoutParams);
        } else {
            helpLvDataHolder.llHelpCard.setBackgroundColor(context.getResources().getColor(R.color.white));
            helpLvDataHolder.ictIndicator.setTextColor(context.getResources().getColor(R.color.text_secondary));
            helpLvDataHolder.llHelpCard.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return convertView;
    }

    /**
     * Keeps the row's child views together so the touch listener reaches the same content area and
     * caret that the row was bound with.
     */
    private class HelpLvDataHolder {
        LinearLayout llHelpLvHeader, llHelpCard, llHelpLvContent;
        SpaceBoldTextView tvHeaderHelpLv;
        SpaceTextView tvContentHelpLv;
        IconTextView ictIndicator;
    }

}
