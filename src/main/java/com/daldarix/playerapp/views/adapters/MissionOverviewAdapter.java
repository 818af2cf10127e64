/*
 * Draws one numbered cell per mission question and fills a cell when that question has a response.
 * A tap on a cell becomes an analytics event and a jump to that question. The context must be a
 * MissionActivity, which also serves as the NavigationAbsoluteInterface and MissionStateInterface
 * that the tap handler uses. hasResponses must hold an entry for every position below size.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.NavigationAbsoluteInterface;
import com.daldarix.playerapp.managers.analytics.eventbook.task.EventTaskTap;
import com.daldarix.playerapp.models.entities.NavigationAbsoluteModel;
import com.daldarix.playerapp.interfaces.MissionStateInterface;

import java.util.ArrayList;

public class MissionOverviewAdapter extends BaseAdapter {

    Context missionContext;
    /**
     * The same object as missionContext; the cast fails at construction if the context is not a
     * MissionActivity.
     */
    NavigationAbsoluteInterface navigationAbsoluteInterface;
    /**
     * True at an index marks that question as answered.
     */
    ArrayList <Boolean> hasResponses;
    /**
     * Sets the cell count by itself, apart from the length of hasResponses.
     */
    int size;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    public MissionOverviewAdapter(Context missionContext, ArrayList <Boolean> hasResponses, int size) {
        this.missionContext = missionContext;
        navigationAbsoluteInterface = (MissionActivity) missionContext;
        this.hasResponses = hasResponses;
        this.size = size;
        inflater = (LayoutInflater) missionContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() {
        return size;
    }

    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        MissionOverviewViewHolder missionOverviewViewHolder = new MissionOverviewViewHolder();

        View overviewView = convertView;

        // A new cell stores its holder as its tag, and a recycled one hands back the holder made
        // when it was inflated.
        if (convertView == null) {
            overviewView = inflater.inflate(R.layout.cell_mission_overview, null);
            missionOverviewViewHolder.cvOverview = (LinearLayout) overviewView.findViewById(R.id.cvOverview);
            missionOverviewViewHolder.tvOverview = (TextView) overviewView.findViewById(R.id.tvOverview);
            overviewView.setTag(missionOverviewViewHolder);
        } else {
            missionOverviewViewHolder = (MissionOverviewViewHolder) convertView.getTag();
        }

        // Each bind first restores the unanswered look, since a recycled cell may have been drawn
        // as answered. The label is one-based, so position 0 shows 1.
        missionOverviewViewHolder.cvOverview.setBackgroundResource(R.drawable.bg_square_overview_incomplete);
        missionOverviewViewHolder.tvOverview.setTextColor(missionContext.getResources().getColor(R.color.theme_color));
        missionOverviewViewHolder.tvOverview.setText("" + (position + 1));

        if (hasResponses.get(position)) {
            missionOverviewViewHolder.cvOverview.setBackgroundResource(R.drawable.bg_square_overview_complete);
            missionOverviewViewHolder.tvOverview.setTextColor(Color.WHITE);
            missionOverviewViewHolder.tvOverview.setText("" + (position + 1));
        }

        missionOverviewViewHolder.cvOverview.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // The mission state must hold a question id for every position shown here.
                    EventTaskTap.Builder.getBuild()
                            .setMicroTaskId(((MissionStateInterface) missionContext).getMicrotaskID())
                            .setMissionId(((MissionStateInterface) missionContext).getMissionID())
                            .setPresentScreen("summary_screen")
                            .setLandedOnScreen("question_screen")
                            .setLandedOnQuestionId(((MissionStateInterface) missionContext).getQuestionIDforPage(position))
                            .setButtonTapped("question_bubble")
                            .push();

                    // The flag is set before the navigation request, so it is already true when
                    // that request is handled.
                    MissionActivity.isChangedFromQuestionBubble = true;
                    // Pages are counted from 1: the cell at position 2 asks for page 3.
                    navigationAbsoluteInterface.onNavigateAbsoluteRequest(new NavigationAbsoluteModel(position + 1));
                }

                // Returning true consumes each touch, so the cell's own touch handling, such as
                // click detection, does not run.
                return true;
            }
        });

        return overviewView;
    }

    private class MissionOverviewViewHolder {
        TextView tvOverview;
        LinearLayout cvOverview;

    }
}
