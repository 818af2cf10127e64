/*
 * Lists per-project task review progress under one fixed header row. addData sorts the given
 * projects so that live ones come first, then redraws. Each project row carries a nested
 * TaskDetailsAdapter that shows, per task, the correct, incorrect and pending shape counts and a
 * bar split between correct and incorrect. Adapter position 0 is always the header, and position n
 * maps to project index n - 1.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.PendingTaskDetail;
import com.daldarix.playerapp.models.pojos.ProjectWiseTaskDetails;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.Collections;

public class ProjectWiseTaskDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Header type; position 0 always holds it.
     */
    private static final int TASK_DETAILS_HEADER = 0;
    private final Context mContext;
    /**
     * After addData this is the caller's own list, not a copy.
     */
    private ArrayList<ProjectWiseTaskDetails> mPendingTaskDetails = new ArrayList<>();
    private static final int PROJECT_WISE_TASK_DETAILS_ITEM = 1;

    public ProjectWiseTaskDetailsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Sorts the passed list in place, so the caller sees the new order as well. Collections.sort
     * is stable, so live projects come first and each group keeps its relative order. Example:
     * [inactive A, live B, inactive C, live D] becomes [B, D, A, C].
     */
    public void addData(ArrayList<ProjectWiseTaskDetails> projectWiseTaskDetails) {
        mPendingTaskDetails = projectWiseTaskDetails;

        // Comparing b to a places true before false.
        Collections.sort(mPendingTaskDetails,(a,b)->(Boolean.compare(b.isLive(),a.isLive())));

        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TASK_DETAILS_HEADER:
                // The header row is never bound; its text comes entirely from the layout.
                return new ProjectWiseTaskDetailHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_task_details_text, parent, false));
            case PROJECT_WISE_TASK_DETAILS_ITEM:
                return new ProjectWiseTaskDetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_level_task_details_list, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only project rows are bound, and position 1 is project 0. Any exception while binding is
        // caught and discarded, so the row keeps whatever it showed before.
        if (holder.getItemViewType() == PROJECT_WISE_TASK_DETAILS_ITEM) {
            try {
                ((ProjectWiseTaskDetailHolder) holder).bind(mPendingTaskDetails.get(position-1));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is not shown without projects: 0 projects give 0 rows, and 3 give 4.
        return mPendingTaskDetails.size()>0 ? mPendingTaskDetails.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TASK_DETAILS_HEADER;
        }
        return PROJECT_WISE_TASK_DETAILS_ITEM;
    }

    class ProjectWiseTaskDetailHeader extends RecyclerView.ViewHolder {
        SpaceTextView headerText;
        ProjectWiseTaskDetailHeader(View itemView) {
            super(itemView);
            headerText = (SpaceTextView)itemView.findViewById(R.id.taskLogHeaderText);
        }
    }

    /**
     * Holds one project row with its own nested task list and adapter, created once and refilled
     * on each bind.
     */
    class ProjectWiseTaskDetailHolder extends RecyclerView.ViewHolder {

        RelativeLayout projectHeader;
        ImageView projectIcon;
        SpaceTextView projectName,tvProjectInactive;
        RecyclerView projectTaskList;
        TaskDetailsAdapter taskDetailsAdapter;

        ProjectWiseTaskDetailHolder(View itemView) {
            super(itemView);
            projectHeader = itemView.findViewById(R.id.projectHeader);
            projectIcon = itemView.findViewById(R.id.projectIcon);
            projectName = itemView.findViewById(R.id.projectName);
            tvProjectInactive = itemView.findViewById(R.id.tvProjectInactive);
            projectTaskList = itemView.findViewById(R.id.projectTaskList);
            projectTaskList.setLayoutManager(new LinearLayoutManager(mContext));
            taskDetailsAdapter = new TaskDetailsAdapter(mContext);
            projectTaskList.setAdapter(taskDetailsAdapter);
        }

        void bind(ProjectWiseTaskDetails projectWiseTaskDetails) {
            // The icon load has no callback, so the icon view stays visible whether or not the
            // load succeeds.
            ImageUtils.setUrlToImageView(mContext, null, projectIcon, projectWiseTaskDetails.getIcon(), null, true);
            // An empty nickname falls back to "NA".
            projectName.setText(!TextUtils.isEmpty(projectWiseTaskDetails.getNickname())?projectWiseTaskDetails.getNickname():"NA");
            // Live projects hide the inactive label and use the active header color; all others
            // show the label and use the inactive color.
            if(projectWiseTaskDetails.isLive()) {
                tvProjectInactive.setVisibility(View.GONE);
                projectHeader.setBackgroundColor(ContextCompat.getColor(mContext,R.color.active_project));
            } else {
                tvProjectInactive.setVisibility(View.VISIBLE);
                projectHeader.setBackgroundColor(ContextCompat.getColor(mContext,R.color.inactive_project));
            }
            // Hands over the project's task list directly; the nested adapter keeps that
            // reference.
            taskDetailsAdapter.addData(projectWiseTaskDetails.getMicro_task_details());
        }
    }

    /**
     * Nested adapter for the tasks of one project; it keeps the reference to the list it was given
     * and binds one row per entry.
     */
    private class TaskDetailsAdapter extends RecyclerView.Adapter<TaskDetailsAdapter.TaskDetailHolder> {

        private ArrayList<PendingTaskDetail> mProjectTaskDetails = new ArrayList<>();
        private final Context mContext;


        TaskDetailsAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void addData(ArrayList<PendingTaskDetail> projectTaskDetails) {
            mProjectTaskDetails = projectTaskDetails;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TaskDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaskDetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_task_details_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TaskDetailHolder holder, int position) {
            holder.bind(mProjectTaskDetails.get(position));
        }

        @Override
        public int getItemCount() {
            return mProjectTaskDetails.size();
        }

        class TaskDetailHolder extends RecyclerView.ViewHolder {

            SpaceTextView taskName;
            ImageView taskCheckedStatusImage;
            SpaceTextView taskPendingShapes;
            SpaceTextView tvTaskTotalValue,taskTotalEvaluatedShapes,tvTaskIncorrectValue,tvTaskCorrectShapesValue;
            View correctLine,incorrectLine;


            TaskDetailHolder(View itemView) {
                        super(itemView);
                        taskName = itemView.findViewById(R.id.tvTaskName);
                        taskCheckedStatusImage = itemView.findViewById(R.id.taskCheckedStatusImage);
                        taskPendingShapes = itemView.findViewById(R.id.tvTaskPendingShapesValue);
                        tvTaskTotalValue = itemView.findViewById(R.id.tvTaskTotalValue);
                        taskTotalEvaluatedShapes = itemView.findViewById(R.id.tvTaskTotalEvaluatedValue);
                        tvTaskIncorrectValue = itemView.findViewById(R.id.tvTaskIncorrectShapesValue);
                        tvTaskCorrectShapesValue = itemView.findViewById(R.id.tvTaskCorrectShapesValue);
                        correctLine = itemView.findViewById(R.id.correctLine);
                        incorrectLine = itemView.findViewById(R.id.incorrectLine);

                    }

                /**
                 * The counts arrive as strings and are parsed with Integer.valueOf, so a
                 * non-numeric value throws NumberFormatException out of bind. Example: 6 correct,
                 * 2 incorrect and 3 pending show a total of 11 with 8 evaluated.
                 */
                private void bind(PendingTaskDetail taskDetail){
                            taskName.setText(taskDetail.getTaskName());
                            // Zero or negative pending shapes show the fully checked icon; any
                            // count above zero shows the pending icon.
                            taskCheckedStatusImage.setImageDrawable(ContextCompat.getDrawable(mContext, (Integer.valueOf(taskDetail.getPendingShapes())<= 0)? R.drawable.ic_task_fully_checked : R.drawable.ic_task_pending));
                            taskPendingShapes.setText(taskDetail.getPendingShapes());
                            tvTaskTotalValue.setText(String.valueOf(Integer.valueOf(taskDetail.getCorrectShapes()) + Integer.valueOf(taskDetail.getIncorrectShapes()) + Integer.valueOf(taskDetail.getPendingShapes())));
                            taskTotalEvaluatedShapes.setText(String.valueOf(Integer.valueOf(taskDetail.getCorrectShapes()) + Integer.valueOf(taskDetail.getIncorrectShapes())));
                            tvTaskCorrectShapesValue.setText(taskDetail.getCorrectShapes());
                            tvTaskIncorrectValue.setText(taskDetail.getIncorrectShapes());
                            // Fraction of evaluated shapes that were correct. For example, 6
                            // correct and 2 incorrect give 0.75.
                            // With nothing evaluated yet, both lines get a weight of zero.
                            float evaluated = Float.valueOf(taskDetail.getCorrectShapes()) + Float.valueOf(taskDetail.getIncorrectShapes());
                            float weight = evaluated > 0 ? (Float.valueOf(taskDetail.getCorrectShapes())/ evaluated) : 0f;

                            // A width of 0 with a weight lets the parent LinearLayout split its
                            // width between the two lines by weight; these params require that
                            // parent to be a LinearLayout.
                            LinearLayout.LayoutParams correctParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            correctParams.weight = weight;

                            LinearLayout.LayoutParams incorrectParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            // When anything has been evaluated, the two weights add up to 1, so
                            // the lines fill the row in proportion, such as 0.75 and 0.25.
                            incorrectParams.weight = evaluated > 0 ? 1f - weight : 0f;

                            correctLine.setLayoutParams(correctParams);
                            incorrectLine.setLayoutParams(incorrectParams);

                }
            }


    }
}
