/*
 * Binds the rows of a cursor of update records to a notifications list: title, description, an
 * icon that loads once the icon view has a size, and a formatted creation time for voucher updates
 * only. Unread rows get a grey background. Unread rows with no detailed description (null or "{}")
 * fade to white as they are bound and are recorded in updateReadHash; rows with a description show
 * a chevron instead. A tap forwards the update to the host activity when it has a description, and
 * every tap logs an analytics event.
 */
package com.daldarix.playerapp.views.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.NotificationsActivity;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UpdateListAdapter extends CursorRecyclerAdapter<UpdateListAdapter.UpdateListViewHolder> {

    /**
     * Ids of unread updates with no detailed description, added as their rows are bound; values
     * are always true, and nothing in this class removes an entry.
     */
    private HashMap<String, Boolean> updateReadHash;

    public HashMap<String, Boolean> getUpdateReadHash() {
        return updateReadHash;
    }

    private Context context;

    private OnFragmentInteractionListener mListener;

    /**
     * Starts with no cursor; the context must be a NotificationsActivity, which also serves as the
     * click listener, or the cast throws.
     */
    public UpdateListAdapter(Context context) {
        super(null, 0);
        this.context = context;
        this.mListener = (NotificationsActivity) context;
        updateReadHash = new HashMap<>();
    }

    @Nullable
    public String getLastUpdateId(){
        // Moves the cursor to its last row as a side effect; returns null when there is no cursor
        // or it has no rows.
        Cursor c = getCursor();
        if(c != null && c.moveToLast()){
            UpdateEntity.JoinedUpdateEntity update = UpdateEntity.JoinedUpdateEntity.getUpdateFromCursor(c);
            return update.getId();
        }
        return null;
    }

    @Override
    public UpdateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_update_list, parent, false);
        UpdateListViewHolder vh = new UpdateListViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolderCursor(final UpdateListViewHolder holder, Cursor cursor) {
        final UpdateEntity.JoinedUpdateEntity updateEntity = UpdateEntity.JoinedUpdateEntity.getUpdateFromCursor(cursor);

        String detailedDescription = updateEntity.getDetailedDescription();

        // Unread and without a detailed description: the same description test is used below to
        // start the fade and hide the chevron.
        if (!updateEntity.getIsRead() && (detailedDescription == null || detailedDescription.equals("{}"))) {
            updateReadHash.put(updateEntity.getId(), true);
        }
        holder.tvUpdateTitle.setText(updateEntity.getTitle());
        holder.tvUpdateDesc.setText(updateEntity.getDescription());


        if (!updateEntity.getIsRead()) {
            holder.rlReadStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_read));
        } else {
            holder.rlReadStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Only voucher types, matched ignoring case, show a time; other rows clear the field so a
        // recycled view keeps no stale text.
        if (updateEntity.getType() != null && updateEntity.getType().equalsIgnoreCase("voucher")) {
            long millisecond = updateEntity.getCreatedAt();
            Date date = new Date(millisecond);

            // The US locale keeps month names and the AM/PM marker in English whatever the device
            // language; hh is the 12-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy, hh:mm aaa", Locale.US);
            String dateString = dateFormat.format(date);
            holder.tvTimestamp.setText(dateString);
        } else {
            holder.tvTimestamp.setText("");
        }


        try {

            // Wait until the icon has been measured before loading,
            // so the image is fetched at the right size.
            holder.ivUpdateIcon.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Pre-draw can fire before layout gives the icon a size; the listener
                            // stays until both sides are nonzero, then removes itself so the image
                            // loads once, and returning true lets the frame draw.
                            if (holder.ivUpdateIcon.getHeight() > 0 && holder.ivUpdateIcon.getWidth() > 0) {
                                holder.ivUpdateIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                                ImageUtils.setUrlToImageView(context, null, holder.ivUpdateIcon, updateEntity.getTypeImageUrl(), null, true);
                            }
                            return true;
                        }
                    });
        } catch (Throwable ex) {

        }


        if (detailedDescription == null || detailedDescription.equals("{}")) {
            if (!updateEntity.getIsRead()) {
                // Fades from grey to white over 2000 ms, so the row ends at white, the same colour
                // as a read row.
                startReadColorFadeForView(holder.rlReadStatus, 2000);
            }
            holder.actionAbleChevron.setVisibility(View.INVISIBLE);
        } else {
            holder.actionAbleChevron.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(view -> {
            // Only a non-null description reaches the listener; the shorter 900 ms fade moves the
            // row to the read colour as it opens.
            if (mListener != null && updateEntity.getDetailedDescription() != null) {
                startReadColorFadeForView(holder.rlReadStatus, 900);
                mListener.onUpdateFragmentListInteraction(updateEntity);
            }

            // Logged on every tap, whether or not the listener was called.
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.event_prop_update_title), updateEntity.getTitle());
            bundle.putString(context.getString(R.string.event_prop_update_description), updateEntity.getDescription());
            bundle.putString(context.getString(R.string.event_prop_update_type), updateEntity.getType());
            Bundle eventPropBundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_update), context.getString(R.string.event_item_value_item), context.getString(R.string.event_action_value_tap), bundle);
            FirebaseAnalyticsManager.logEvent(context, eventPropBundle);

        });
    }

    private void startReadColorFadeForView(View view, int duration) {
        // ObjectAnimator drives setBackgroundColor through the property name, and ArgbEvaluator
        // blends each colour channel from grey2 to white.
        ObjectAnimator colorFade = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), ContextCompat.getColor(context, R.color.grey2), ContextCompat.getColor(context, R.color.white));
        colorFade.setDuration(duration);
        colorFade.start();
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class UpdateListViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUpdateIcon;
        View rlReadStatus;
        SpaceTextView tvUpdateTitle;
        SpaceTextView tvUpdateDesc;
        ImageView actionAbleChevron;
        SpaceTextView tvTimestamp;

        UpdateListViewHolder(View itemView) {
            super(itemView);
            ivUpdateIcon = itemView.findViewById(R.id.ivUpdateIcon);
            rlReadStatus = itemView.findViewById(R.id.rlReadStatus);
            tvUpdateTitle = itemView.findViewById(R.id.tvUpdateTitle);
            tvUpdateDesc = itemView.findViewById(R.id.tvUpdateDesc);
            tvTimestamp = itemView.findViewById(R.id.tvTimestamp);
            actionAbleChevron = itemView.findViewById(R.id.actionAbleChevron);
        }
    }

    /**
     * Implemented by the host activity, which the constructor casts the context to.
     */
    public interface OnFragmentInteractionListener {
        void onUpdateFragmentListInteraction(UpdateEntity.JoinedUpdateEntity joinedUpdateEntity);
    }
}
