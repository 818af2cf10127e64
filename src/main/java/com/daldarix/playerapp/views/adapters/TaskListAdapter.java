/*
 * Binds each micro task to a card with a shortened name, a shortened description and its points,
 * and starts MissionActivity for the task when the card is clicked. getView reuses rows through a
 * holder stored under one tag key. It rewrites the task id under another key on every bind, and
 * the click handler reads that id back from the view. getShortenedHeader and
 * getShortenedDescription trim the text before display, while the full name and description travel
 * in the intent.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.managers.analytics.eventbook.task.EventTaskTap;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    /**
     * Descriptions keep at most this many space-separated words.
     */
    private final int MAX_DESC_WORDS = 10;
    /**
     * Names longer than this many characters are cut to this length.
     */
    private final int MAX_HEADER_CHARACTERS = 26;

    private ArrayList <MicroTaskEntity> microTaskEntities;
    /**
     * The inflater belongs to this instance and is created from the constructor's context.
     */
    private LayoutInflater inflater = null;
    private Context context;

    public TaskListAdapter(ArrayList <MicroTaskEntity> microTaskEntities, Context context) {
        this.microTaskEntities = microTaskEntities;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() {
        return microTaskEntities.size();
    }

    @Override public Object getItem(int position) {
        return microTaskEntities.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        final MicroTaskEntity microTaskEntity = microTaskEntities.get(position);
        // A missing points value is written back to the entity as 0.0, so the display and the
        // intent below read 0.0 instead of null.
        if (microTaskEntity.getPoints() == null) {
            microTaskEntity.setPoints(0.0);
        }

        View view = convertView;
        final Holder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.row_task_list, parent, false);

            holder = new Holder();

            holder.tvTaskHeader = (SpaceBoldTextView) view.findViewById(R.id.tvTaskHeader);
            holder.tvTaskDescription = (SpaceTextView) view.findViewById(R.id.tvTaskDescription);
            holder.tvPoints = (SpaceTextView) view.findViewById(R.id.tvPoints);

            view.setTag(R.id.TAG_TASK_HOLDER, holder);
        } else {
            holder = (Holder) view.getTag(R.id.TAG_TASK_HOLDER);
        }

        holder.tvTaskHeader.setText(getShortenedHeader(microTaskEntity.getName()));
        holder.tvTaskDescription.setText(getShortenedDescription(microTaskEntity.getDescription()));

        // Whole values drop the decimal part: 5.0 shows as 5, while 2.5 stays 2.5.
        if (microTaskEntity.getPoints() % 1 == 0)
            holder.tvPoints.setText(String.valueOf(microTaskEntity.getPoints().intValue()));
        else
            holder.tvPoints.setText(String.valueOf(microTaskEntity.getPoints()));


        // Rewritten on every bind, so a recycled card sends the id of the task it now shows.
        view.setTag(R.id.TAG_TASK_ID, microTaskEntity.getId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                EventTaskTap.Builder.getBuild()
                        .setButtonTapped("task_card")
                        .setMicroTaskId(v.getTag(R.id.TAG_TASK_ID).toString())
                        .setPresentScreen("task_screen")
                        .setLandedOnScreen("rules_page")
                        .push();

                // The extras carry the full name and description, not the shortened text. Points
                // are sent as text, so 5.0 becomes "5.0".
                Intent launchMissionActivityIntent = new Intent(context, MissionActivity.class);
                launchMissionActivityIntent.putExtra("microTaskId", v.getTag(R.id.TAG_TASK_ID).toString());
                launchMissionActivityIntent.putExtra("microTaskHeader", microTaskEntity.getName());
                launchMissionActivityIntent.putExtra("microTaskDesc", microTaskEntity.getDescription());
                launchMissionActivityIntent.putExtra("microTaskPoint", microTaskEntity.getPoints().toString());
                // A new-task flag is needed to start an activity from a context that may not be an
                // activity.
                launchMissionActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchMissionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchMissionActivityIntent);
            }
        });

        // Called last, after the row is fully bound and its listener is set.
        onItemRender(position, view);
        return view;
    }

    /**
     * Keeps the first ten words and adds "..." when more follow, so a twelve-word text becomes its
     * first ten words then "...". Splitting on single spaces counts the empty strings between
     * doubled spaces as words. A null text returns empty.
     */
    private String getShortenedDescription(String actualDescription) {

        if (actualDescription == null)
            actualDescription = "";
        else {
            List<String> descriptionLines = new ArrayList <>();
            List<String> descriptionWords = Arrays.asList(actualDescription.split(" "));

            int wordCount = descriptionWords.size() < MAX_DESC_WORDS ? descriptionWords.size() : MAX_DESC_WORDS;

            for (int i = 0; i < wordCount; i++) {
                if (descriptionWords.get(i) != null)
                    descriptionLines.add(descriptionWords.get(i));
            }

            if (descriptionWords.size() > wordCount && descriptionWords.get(wordCount) != null)
                descriptionLines.add("...");

            // Joining the entries with single spaces yields "a b ...".
            actualDescription = TextUtils.join(" ", descriptionLines);
        }

        return actualDescription;
    }

    /**
     * A null name becomes empty. A name over 26 characters keeps its first 26 and gains "..", so a
     * 30-character name shows as 28 characters, while one of exactly 26 stays as is.
     */
    private String getShortenedHeader(String actualHeader) {
        if (actualHeader == null)
            actualHeader = "";
        else {
            if (actualHeader.length() > MAX_HEADER_CHARACTERS)
                actualHeader = actualHeader.substring(0, MAX_HEADER_CHARACTERS) + "..";
        }
        return actualHeader;
    }

    /**
     * Does nothing here; a subclass can override it to adjust each row after binding.
     */
    public void onItemRender(int position, View root) {

    }

    private class Holder {
        SpaceBoldTextView tvTaskHeader;
        SpaceTextView tvTaskDescription;
        SpaceTextView tvPoints;
    }
}
