/*
 * Shows a vertical list of projects, each with its own nested list of micro tasks, and can put one
 * sticky message row before them. updateData rebuilds the project list from the given entities.
 * Tasks with platform 2 leave their projects and go into a synthetic "Web Only Tasks" group,
 * unless the adapter was built to show mobile tasks only, and projects left with no tasks are
 * dropped. Each project row owns a nested ProjectTaskListAdapter that receives that project's
 * tasks when the row is bound. Tapping a task either starts MissionActivity or asks the host
 * listener for a dialog, and an analytics event is logged in both cases.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.fragments.NewTaskFragment;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.models.pojos.NoticeBoard;
import com.daldarix.playerapp.models.pojos.ProjectListEntity;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type ids returned by getItemViewType; the sticky row can only occupy position 0.
     */
    private static final int STICKY_NOTIF_MESSAGE = 0;
    private static final int PROJECT_ITEM = 1;

    /**
     * When true, every project is shifted down by one adapter position so that position 0 can hold
     * the sticky message.
     */
    private final boolean showStickyNotif;
     private final NewTaskFragment.OnFragmentInteractionListener mHomeActivityInterface;
    private final ArrayList<ProjectListEntity> mProjectListEntities;
    /**
     * When true, tasks with platform 2 are discarded instead of being gathered into the web-only
     * group, and no web-only group is appended.
     */
    private final boolean mShowMobileOnly;

    private final Context context;
    /**
     * HTML text for the sticky row, read once in the constructor from remote config and not
     * refreshed afterwards.
     */
    private final String notifMessage;

    /**
     * Replaces the current contents with copies of the given projects. Each copy keeps the id,
     * nickname, notice board and icon but fills its own task list, so the incoming entities' task
     * lists are only read. Example: a project with tasks of platforms 1, 2 and 2 keeps one task
     * and gives two to the web-only group; with mobile-only set, those two are dropped.
     */
    public void updateData(ArrayList<ProjectListEntity> projectListEntities) {
        mProjectListEntities.clear();
        ProjectListEntity webOnlyProjectEntity=null;
        if(!mShowMobileOnly){
            // A new group is built on each call, so tasks from an earlier update do not pile up;
            // it is only created when web tasks are shown.
            webOnlyProjectEntity = new ProjectListEntity("webOnly", "Web Only Tasks", new NoticeBoard("-1","Attempt these tasks on the web-app and stand a chance to earn more!",true),"https://cdn4.iconfinder.com/data/icons/business-3-4/512/laptop-128.png");
        }
        for (ProjectListEntity individualProjectListEntity : projectListEntities) {
            ProjectListEntity projectListEntity = new ProjectListEntity(individualProjectListEntity.getId(),individualProjectListEntity.getNickname(),individualProjectListEntity.getNotice_board(),individualProjectListEntity.getIcon());
            for (MicroTaskEntity entity : individualProjectListEntity.getMicroTask()) {
                // intValue() unboxes the platform, so a task with a null platform throws a
                // NullPointerException here.
                if (entity.getPlatform().intValue() != 2) {
                    projectListEntity.getMicroTask().add(entity);
                } else if (!mShowMobileOnly && webOnlyProjectEntity!=null){
                    webOnlyProjectEntity.getMicroTask().add(entity);
                }
            }
            // A project whose tasks were all web-only is left out rather than shown empty.
            if(projectListEntity.getMicroTask().size()>0)
                mProjectListEntities.add(projectListEntity);
        }
        // The web-only group is appended last even when it holds no tasks, so with web tasks shown
        // the list never ends up empty and getItemCount is at least one.
        if (!mShowMobileOnly) mProjectListEntities.add(webOnlyProjectEntity);
        // A full refresh; no item-level change events are sent.
        notifyDataSetChanged();
    }

    /**
     * The project list starts empty, and nothing is shown until updateData is called, because
     * getItemCount returns zero for an empty list.
     */
    public ProjectListAdapter(Context context, boolean showStickyNotif , NewTaskFragment.OnFragmentInteractionListener mHomeActivityInterface,boolean mShowMobileOnly) {
        this.showStickyNotif = showStickyNotif;

        this.context = context;
        notifMessage = FirebaseRemoteConfigManager.getStringValue(context.getString(R.string.go_to_webapp));
        this.mHomeActivityInterface = mHomeActivityInterface;
        mProjectListEntities = new ArrayList<>();
        this.mShowMobileOnly = mShowMobileOnly;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only position 0 with the sticky flag set gets the message type; every other position is
        // a project.
        if(position==0 && showStickyNotif){
            viewType = STICKY_NOTIF_MESSAGE;
        }
        else{
            viewType = PROJECT_ITEM;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // With no projects the sticky row is hidden too. For example, 3 projects with the sticky
        // row give 4 items, and 0 projects give 0.
        if(mProjectListEntities.size()>0){
            return mProjectListEntities.size()+(showStickyNotif?1:0);
        }
        return 0;
    }

    @Override
    @Nullable
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Returns null for any other type; getItemViewType only ever produces the two types
        // handled here.
        switch (viewType) {
            case STICKY_NOTIF_MESSAGE:
                viewHolder = new StickyNotifMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sticky_notif,parent, false));
                break;
            case PROJECT_ITEM:
                viewHolder = new ProjectHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_project_list,parent,false));
                break;
            default:
                viewHolder = null;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == STICKY_NOTIF_MESSAGE) {
            bindStickyNotif((StickyNotifMessageViewHolder) holder,notifMessage);
        } else if (holder.getItemViewType() == PROJECT_ITEM) {
            try {
                // With the sticky row present, adapter position 1 maps to project index 0. A
                // failure while binding is caught and shown as a toast.
                bindProjectItem((ProjectHeaderViewHolder) holder, mProjectListEntities.get(position - (showStickyNotif ? 1 : 0)));
            }catch(Exception e){
                Toast.makeText(context,"BIND"+ e.toString(),Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fills one project row: the name (falling back to "Others" for an empty nickname), the notice
     * text and unread tag, the icon, and then the nested task list. Each branch sets visibility
     * both ways because holders are recycled and may still carry state from another project.
     */
    private void bindProjectItem(ProjectHeaderViewHolder holder, ProjectListEntity projectListEntity) {
        holder.projectName.setText(!TextUtils.isEmpty(projectListEntity.getNickname())?projectListEntity.getNickname():"Others");

        if(projectListEntity.getNotice_board()!=null){
            // Only an unread notice with a positive id is reported to the host. An id that does
            // not parse as an integer is not reported.
            try {
                if(Integer.parseInt(projectListEntity.getNotice_board().getId()) > 0 && !projectListEntity.getNotice_board().getRead()){
                    // This runs on every bind of the row, so the host may receive the same id
                    // again when the row scrolls back into view.
                    mHomeActivityInterface.updateNoticeText(Integer.parseInt(projectListEntity.getNotice_board().getId()));
                }
            } catch (NumberFormatException e) {
                Log.e("NOTICEID", e.toString());
            }
            if(!TextUtils.isEmpty(projectListEntity.getNotice_board().getText())){
                holder.projectNoticeText.setVisibility(View.VISIBLE);
                holder.projectNoticeText.setText(projectListEntity.getNotice_board().getText());
            }
            else{
                holder.projectNoticeText.setVisibility(View.GONE);
            }
            // The tag is visible for unread notices and hidden for read ones.
            if(!projectListEntity.getNotice_board().getRead()){
                holder.noticeIsReadTag.setVisibility(View.VISIBLE);
            }
            else{
                holder.noticeIsReadTag.setVisibility(View.GONE);
            }
        } else {
            holder.projectNoticeText.setVisibility(View.GONE);
            holder.noticeIsReadTag.setVisibility(View.GONE);
        }

         // The icon's visibility follows the outcome of the Picasso load: shown on success, hidden
         // on error.
         if(!TextUtils.isEmpty(projectListEntity.getIcon())){
            ImageUtils.setUrlToImageView(context,null, holder.projectIcon, projectListEntity.getIcon(), new Callback() {
                @Override
                public void onSuccess() {
                    Log.e("IMAGELOAD", "success");
                    holder.projectIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    Log.e("IMAGELOAD", e.toString());
                    holder.projectIcon.setVisibility(View.GONE);
                }
            },true);
        } else {
            // Clearing the drawable keeps a recycled holder from showing another project's icon.
            holder.projectIcon.setImageDrawable(null);
            holder.projectIcon.setVisibility(View.GONE);
        }


        // Pushes this project's tasks into the row's own nested adapter, which copies them into
        // its own list.
        holder.mProjectTaskListAdapter.updateData(projectListEntity.getMicroTask());
    }

    private void bindStickyNotif(StickyNotifMessageViewHolder holder, String notifMessage) {
        // Html.fromHtml renders the remote config text together with its markup.
        holder.messageText.setText(Html.fromHtml(notifMessage));
    }

    private class StickyNotifMessageViewHolder extends RecyclerView.ViewHolder {
        SpaceTextView messageText;

        StickyNotifMessageViewHolder(View itemView) {
            super(itemView);
            messageText = (SpaceTextView) itemView.findViewById(R.id.notif_text);
        }
    }

    /**
     * Each holder creates one nested list and adapter when it is inflated and reuses them for
     * every later bind; only the data changes.
     */
    class ProjectHeaderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView projectIcon;
        private final SpaceTextView projectName;
        private final SpaceTextView noticeIsReadTag;
        private final SpaceTextView projectNoticeText;
        private final RecyclerView projectTaskList;
        private final ProjectTaskListAdapter mProjectTaskListAdapter;


        ProjectHeaderViewHolder(View itemView) {
            super(itemView);
            projectIcon = (ImageView) itemView.findViewById(R.id.projectIcon);
            projectName = (SpaceTextView) itemView.findViewById(R.id.projectName);
            noticeIsReadTag = (SpaceTextView) itemView.findViewById(R.id.noticeIsReadTag);
            projectNoticeText = (SpaceTextView) itemView.findViewById(R.id.projectNoticeText);
            projectTaskList = itemView.findViewById(R.id.projectTaskList);

            // The nested list shares the outer adapter's context and host listener.
            projectTaskList.setLayoutManager(new LinearLayoutManager(context));
            mProjectTaskListAdapter = new ProjectTaskListAdapter(mHomeActivityInterface);
            projectTaskList.setAdapter(mProjectTaskListAdapter);
        }
    }

    /**
     * Lists the tasks of one project; it keeps its own copy of whatever list it last received in
     * updateData.
     */
    class ProjectTaskListAdapter extends RecyclerView.Adapter<ProjectTaskListAdapter.MicroTaskViewHolder>{
        private final ArrayList<MicroTaskEntity> mMicroTaskEntities;
        private final NewTaskFragment.OnFragmentInteractionListener mHomeActivityInterface;

        ProjectTaskListAdapter(NewTaskFragment.OnFragmentInteractionListener mHomeActivityInterface) {
            this.mHomeActivityInterface = mHomeActivityInterface;
            mMicroTaskEntities = new ArrayList<>();
        }

        /**
         * Copies the items into the adapter's own list, so later changes to the project entity's
         * list are not shown until the next call.
         */
        void updateData(ArrayList<MicroTaskEntity> microTaskEntities){
            mMicroTaskEntities.clear();
            mMicroTaskEntities.addAll(microTaskEntities);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MicroTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MicroTaskViewHolder(LayoutInflater.from(ProjectListAdapter.this.context).inflate(R.layout.row_task_list,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull MicroTaskViewHolder holder, int position) {
            bindTaskItem(holder,mMicroTaskEntities.get(position));
        }

        private void bindTaskItem(MicroTaskViewHolder holder, MicroTaskEntity microTaskEntity) {
            // Only types 3 and 5 show the type label; any other type hides it.
            if(microTaskEntity.getType().intValue() == 3 || microTaskEntity.getType().intValue() == 5){
                holder.tvTaskTypeText.setVisibility(View.VISIBLE);
                holder.tvTaskTypeText.setText(microTaskEntity.getTypeString());
            }
            else{
                holder.tvTaskTypeText.setVisibility(View.GONE);
            }

            holder.tvTaskHeader.setText(microTaskEntity.getName());
            holder.tvTaskDescription.setText(microTaskEntity.getDescription());
            // A whole-number score is shown as an integer in the larger font. For example, 10.0
            // shows "10" at font_18, and 2.5 shows "2.5" at font_16.
            if(microTaskEntity.getPoints()%1==0){
                holder.tvTaskPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_18));
                holder.tvTaskPoints.setText(String.valueOf(microTaskEntity.getPoints().intValue()));
            } else {
                holder.tvTaskPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_16));
                holder.tvTaskPoints.setText(String.valueOf(microTaskEntity.getPoints()));
            }
            // Non-web tasks get the yellow points icon and a blue title; platform 2 tasks get grey
            // styling and the web-app-only marker.
            if(microTaskEntity.getPlatform().intValue() != 2){
                holder.rlWebAppOnly.setVisibility(View.GONE);
                holder.pointsImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_points_yellow));
                holder.tvTaskHeader.setTextColor(ContextCompat.getColor(context,R.color.title_blue));

            } else {
                holder.pointsImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_points_grey));
                holder.rlWebAppOnly.setVisibility(View.VISIBLE);
                holder.tvTaskHeader.setTextColor(ContextCompat.getColor(context,R.color.grey_dark));

            }
            // The task is stored on the card so that onClick can read it back without a position
            // lookup.
            holder.rlTaskCard.setTag(microTaskEntity);
        }

        @Override
        public int getItemCount() {
            return mMicroTaskEntities.size();
        }

        /**
         * Handles taps on the task card. The listener is set once in the constructor and reads the
         * task from the view tag set during bind.
         */
        class MicroTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final View rlTaskCard;
            private final View rlWebAppOnly;
            private final SpaceTextView tvTaskHeader;
            private final SpaceTextView tvTaskDescription;
            private final ImageView pointsImage;
            private final SpaceTextView tvTaskPoints;
            private final SpaceTextView tvTaskTypeText;

            MicroTaskViewHolder(View itemView) {
                super(itemView);
                rlTaskCard = itemView.findViewById(R.id.rlTaskCard);
                rlTaskCard.setOnClickListener(this);
                rlWebAppOnly = itemView.findViewById(R.id.rlWebAppOnly);
                tvTaskHeader = (SpaceTextView) itemView.findViewById(R.id.tvTaskHeader);
                tvTaskDescription = (SpaceTextView) itemView.findViewById(R.id.tvTaskDescription);
                pointsImage = (ImageView) itemView.findViewById(R.id.pointsImage);
                tvTaskPoints = (SpaceTextView) itemView.findViewById(R.id.tvPoints);
                tvTaskTypeText = (SpaceTextView) itemView.findViewById(R.id.tvTaskTypeText);
            }


            @Override
            public void onClick(View view) {

                // The tag check ignores taps on a card that has not been bound yet.
                if(view.getId()==R.id.rlTaskCard && view.getTag()!=null && view.getTag() instanceof MicroTaskEntity){
                    MicroTaskEntity microTaskEntity = (MicroTaskEntity) view.getTag();

                    if (view.getTag() != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString(context.getString(R.string.event_prop_micro_task_id), microTaskEntity.getId());
                        // The recorded position is the task's place within its project's nested
                        // list, not within the outer list.
                        bundle.putInt(context.getString(R.string.event_prop_position), getLayoutPosition());
                        bundle.putDouble(context.getString(R.string.event_prop_task_points), microTaskEntity.getPoints());

                        // Only non-web tasks open MissionActivity and record the platform in the
                        // event bundle. The extras carry the id, name, description and points,
                        // plus whether the type is 5 as IS_TUTORIAL.
                        if (microTaskEntity.getPlatform().intValue() != 2) {
                            bundle.putInt(context.getString(R.string.event_prop_platform), microTaskEntity.getPlatform());
                            Intent intent = new Intent(context, MissionActivity.class);
                            intent.putExtra("microTaskId", microTaskEntity.getId());
                            intent.putExtra("microTaskName", microTaskEntity.getName());
                            intent.putExtra("microTaskDesc", microTaskEntity.getDescription());
                            intent.putExtra("microTaskPoint", microTaskEntity.getPoints());
                            intent.putExtra("IS_TUTORIAL",(microTaskEntity.getType() == 5));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        else {
                            // Web-only task: show the web app dialog.
                            mHomeActivityInterface.showPopupDialog("VisibleOnWeb");
                        }

                        // Logged for both branches, after navigation or after the dialog request.
                        Bundle eventBundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_task), context.getString(R.string.event_item_value_item), context.getString(R.string.event_action_value_tap), bundle);
                        FirebaseAnalyticsManager.logEvent(context, eventBundle);
                    }

                }

            }
        }
    }

    public interface TaskAdapterInterface {
        void showWebAppDialog();
    }
}
