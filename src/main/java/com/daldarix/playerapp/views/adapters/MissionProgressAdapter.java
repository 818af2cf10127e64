/*
 * Draws one progress cell per QuestionStateObject, with widths sized to share the parent's width.
 * Answered questions get a blue gradient, and the page reported by getCurrentPage is drawn fully
 * opaque with no vertical padding. The list arrives through addResponseHolders, and updateView
 * rebinds every cell, because binding reads the current page each time. Outside tutorial mode,
 * tapping a cell asks the navigation interface to open that question.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionNavigator;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.DM;
import com.daldarix.playerapp.models.QuestionStateObject;

import java.util.ArrayList;

public class MissionProgressAdapter extends
    RecyclerView.Adapter<MissionProgressAdapter.MissionProgressCellView> {

  private final Context mContext;
  private final MissionNavigator.MissionNavigationInterface mMissionNavigatorInterface;
  private final MissionStateInterface mMissionStateInterface;
  private Boolean mIsTutorial;

  private ArrayList<QuestionStateObject> mMissionStateObjects ;

  public MissionProgressAdapter(Context context,
      MissionNavigator.MissionNavigationInterface missionNavigatorInterface,
      MissionStateInterface missionStateInterface, Boolean mIsTutorial) {
    mMissionStateObjects = new ArrayList<>();
    mContext = context;
    this.mMissionNavigatorInterface = missionNavigatorInterface;
    this.mMissionStateInterface = missionStateInterface;
    this.mIsTutorial = mIsTutorial;
  }

  public boolean isInitialized() {
    // True once a non-empty list has been supplied; an empty list leaves it false.
    return mMissionStateObjects.size() > 0;
  }

  public void addResponseHolders(ArrayList<QuestionStateObject> questionStateObjects) {
    // The caller's list is kept by reference, so later changes to it show after the next notify.
    mMissionStateObjects = questionStateObjects;
    notifyDataSetChanged();
  }

  public void updateView() {
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public MissionProgressCellView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_mission_progress_cell, parent, false);

    MissionProgressCellView missionProgressCellView = new MissionProgressCellView(itemView);

    // Each cell takes an equal share of the parent's measured width but never less than 32 dp.
    // 1080 px over 10 questions gives 108 px each, while over 50 questions the 21 px share is
    // raised to the pixel value of 32 dp.
    int sizeOfColumnInPixel = Math.max(parent.getMeasuredWidth() / getItemCount(), DM.dpToPx(mContext, 32));
    ViewGroup.LayoutParams attrParams = itemView.getLayoutParams();
    attrParams.width = sizeOfColumnInPixel;
    itemView.setLayoutParams(attrParams);
    return missionProgressCellView;
  }

  @Override
  public void onBindViewHolder(@NonNull MissionProgressCellView holder, int position) {
    // A fresh drawable is made on each bind, so no color or alpha carries over from the position a
    // recycled holder showed before.
    GradientDrawable filler = new GradientDrawable();
    filler.setCornerRadius(4);
    // With no response holder, the filler gets no color here. With one, answered questions get the
    // gradient, and unanswered ones get white on the current page and white30 elsewhere.
    if (mMissionStateObjects.get(position).getReponseHolder() != null) {
      if (mMissionStateObjects.get(position).getReponseHolder().isHoldingResponse()) {
        filler.setColors(new int[] {
            Color.parseColor("#005dff"), Color.parseColor("#0099ff") });   // RGB raw values
        filler.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        filler.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
      } else {
        holder.missionProgressCell.setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.grey6));

        if (position == mMissionStateInterface.getCurrentPage()) {
          filler.setColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
          filler.setColor(ContextCompat.getColor(mContext, R.color.white30));
        }
      }
    }

    // The current page drops the 2 dp top and bottom padding and draws its filler at full opacity,
    // so it stands out from the others at alpha 180 of 255.
    if (position == mMissionStateInterface.getCurrentPage()) {
      holder.missionProgressCell.setPadding(holder.missionProgressCell.getPaddingLeft(),
          DM.dpToPx(mContext, 0f), holder.missionProgressCell.getPaddingRight(),
          DM.dpToPx(mContext, 0f));
      filler.setAlpha(255);
    } else {
      holder.missionProgressCell.setPadding(holder.missionProgressCell.getPaddingLeft(),
          DM.dpToPx(mContext, 2f), holder.missionProgressCell.getPaddingRight(),
          DM.dpToPx(mContext, 2f));
      filler.setAlpha(180);
    }

    holder.missionProgressFiller.setBackground(filler);

    GradientDrawable missionProgressCellBackground = new GradientDrawable();
    missionProgressCellBackground.setCornerRadius(4);
    missionProgressCellBackground.setColor(ContextCompat.getColor(mContext, R.color.bar_blue));
    holder.missionProgressCell.setBackground(missionProgressCellBackground);
  }

  @Override
  public int getItemCount() {
    return mMissionStateObjects.size();
  }

  class MissionProgressCellView extends RecyclerView.ViewHolder {

    View missionProgressCell;
    View missionProgressFiller;

    MissionProgressCellView(View itemView) {
      super(itemView);
      missionProgressCell = itemView.findViewById(R.id.missionProgressCell);
      missionProgressFiller = itemView.findViewById(R.id.progressCellFiller);
      // mIsTutorial is unboxed here, so it must not be null, and in tutorial mode cells get no
      // click listener. getAdapterPosition is read at click time, so the tap goes to the cell's
      // current position.
      if(!mIsTutorial){
        missionProgressCell.setOnClickListener(view -> mMissionNavigatorInterface.goToQuestion(getAdapterPosition()));
      }

    }
  }
}
