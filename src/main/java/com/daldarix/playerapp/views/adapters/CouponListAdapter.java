/*
 * Fills a list of coupon rows and lets the user choose a quantity of at most one coupon at a time.
 * The selection lives in static RedeemFragment fields (selectedCouponId, selectedNumCoupons,
 * selectedCouponValue) that every row shares. The + and - buttons change these fields, recompute
 * the value as count times the coupon's minimum points, redraw the whole list and then notify the
 * fragment through CouponListInterface. While a coupon is selected the other rows are dimmed, and
 * coupons in downtime are dimmed and answer every tap with a message instead.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.RedeemFragment;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.analytics.eventbook.non_mission.EventTap;
import com.daldarix.playerapp.models.pojos.CouponEntity;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    private Context context;
    private List<CouponEntity> couponEntities;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;
    /**
     * Alpha for rows that cannot take input now; activeOpacity restores full opacity.
     */
    private final static float disabledOpacity = 0.4f;
    private final static float activeOpacity = 1.0f;

    private CouponListInterface couponListInterface;

    public CouponListAdapter(List<CouponEntity> couponEntities, Context context, Fragment fragment) {
        this.couponEntities = couponEntities;
        this.context = context;
        // The fragment must implement CouponListInterface, or this cast throws ClassCastException.
        this.couponListInterface = (CouponListInterface) fragment;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return couponEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return couponEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new holder is filled on each call and not stored on the view, so every bind looks up
        // the child views again.
        final CouponDataHolder dataHolder = new CouponDataHolder();
        final CouponEntity couponEntity = couponEntities.get(position);
        View v = convertView;

        if (v == null) {
            // Inflated only when there is no recycled row; a recycled row still carries its last
            // coupon's alpha, count text and listeners, which are set again below.
            v = inflater.inflate(R.layout.row_coupon_list, null);
        }

        dataHolder.ivCouponLogo = (ImageView) v.findViewById(R.id.ivCouponLogo);
        dataHolder.tvCouponPoints = (SpaceTextView) v.findViewById(R.id.tvCouponPoints);
        dataHolder.tvCouponNum = (SpaceTextView) v.findViewById(R.id.tvCouponNum);
        dataHolder.btnCouponNumInc = (Button) v.findViewById(R.id.btnCouponNumInc);
        dataHolder.btnCouponNumDec = (Button) v.findViewById(R.id.btnCouponNumDec);
        dataHolder.llCouponRow = (LinearLayout) v.findViewById(R.id.llCouponRow);
        dataHolder.rlCoin = (RelativeLayout) v.findViewById(R.id.rlCoin);

        // With nothing selected every row is at full opacity; once coupon A is selected, only A's
        // row stays at 1.0 and the others drop to 0.4.
        if (RedeemFragment.selectedCouponId == null || RedeemFragment.selectedCouponId.equalsIgnoreCase(couponEntity.getId())) {
            dataHolder.ivCouponLogo.setAlpha(activeOpacity);
            dataHolder.tvCouponPoints.setAlpha(activeOpacity);
            dataHolder.tvCouponNum.setAlpha(activeOpacity);
            dataHolder.btnCouponNumInc.setAlpha(activeOpacity);
            dataHolder.btnCouponNumDec.setAlpha(activeOpacity);
            dataHolder.rlCoin.setAlpha(activeOpacity);
        } else {
            dataHolder.ivCouponLogo.setAlpha(disabledOpacity);
            dataHolder.tvCouponPoints.setAlpha(disabledOpacity);
            dataHolder.tvCouponNum.setAlpha(disabledOpacity);
            dataHolder.btnCouponNumInc.setAlpha(disabledOpacity);
            dataHolder.btnCouponNumDec.setAlpha(disabledOpacity);
            dataHolder.rlCoin.setAlpha(disabledOpacity);
        }

        if (couponEntity.getLogoUrl() != null) {
            // The logo is scaled to the redeem_coupon_logo dimensions rounded to whole pixels, and
            // the placeholder is shown if loading fails.
            Picasso.with(context)
                    .load(couponEntity.getLogoUrl())
                    .resize(
                            Math.round(context.getResources().getDimension(R.dimen.redeem_coupon_logo_width)),
                            Math.round(context.getResources().getDimension(R.dimen.redeem_coupon_logo_height))
                    )
                    .error(R.drawable.picasso_placeholder)
                    .into(dataHolder.ivCouponLogo);
        }
        dataHolder.tvCouponPoints.setText(couponEntity.getMinPoints().toString());

        // equalsIgnoreCase returns false for a null argument, so with nothing selected every row
        // shows 0.
        if (couponEntity.getId().equalsIgnoreCase(RedeemFragment.selectedCouponId)) {
            dataHolder.tvCouponNum.setText(RedeemFragment.selectedNumCoupons + "");
        } else {
            dataHolder.tvCouponNum.setText("0");
        }

        // Checked after the selection dimming, so a coupon in downtime is dimmed even if it is the
        // selected one; the row and both buttons share one listener.
        if (couponEntity.getDowntime()) {
            dataHolder.ivCouponLogo.setAlpha(disabledOpacity);
            dataHolder.tvCouponPoints.setAlpha(disabledOpacity);
            dataHolder.tvCouponNum.setAlpha(disabledOpacity);
            dataHolder.btnCouponNumInc.setAlpha(disabledOpacity);
            dataHolder.btnCouponNumDec.setAlpha(disabledOpacity);
            dataHolder.rlCoin.setAlpha(disabledOpacity);

            View.OnClickListener downTimeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The coupon's own message wins when it is non-empty; otherwise the remote
                    // config value coupon_downtime_message is shown.
                    if (couponEntity.getDowntimeMsg() != null && couponEntity.getDowntimeMsg().length() > 0) {
                        Toast.makeText(context, couponEntity.getDowntimeMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, FirebaseRemoteConfigManager.getValue("coupon_downtime_message"), Toast.LENGTH_LONG).show();
                    }
                }
            };

            dataHolder.llCouponRow.setOnClickListener(downTimeListener);
            dataHolder.btnCouponNumInc.setOnClickListener(downTimeListener);
            dataHolder.btnCouponNumDec.setOnClickListener(downTimeListener);
        } else {
            // Cleared because a recycled row may still hold another coupon's downtime listener.
            dataHolder.llCouponRow.setOnClickListener(null);
            dataHolder.btnCouponNumInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap event is sent on every tap, including taps that are then refused.
                    EventTap.Builder
                            .getBuild()
                            .setButtonTapped("coupon_add_button")
                            .setNextScreen("redeem_screen")
                            .setPresentScreen("redeem_screen")
                            .setCouponId(couponEntities.get(position).getId())
                            .push();

                    boolean pushedEvent = false;

                    // Adding works when no coupon is chosen or this one is. Example: with
                    // minPoints 50, two taps on a fresh row give count 2, value 100 and this
                    // coupon's ID as the selection.
                    if (RedeemFragment.selectedCouponId == null || RedeemFragment.selectedCouponId.equalsIgnoreCase(couponEntity.getId())) {

                        pushedEvent = true;

                        HashMap<String, String> hashMap = new HashMap<>();
                        try {
                            hashMap.put("coupon_id", couponEntities.get(position).getId());
                        } catch (Exception e) {
                        }

                        RedeemFragment.selectedNumCoupons++;
                        RedeemFragment.selectedCouponValue = RedeemFragment.selectedNumCoupons * couponEntity.getMinPoints();
                        RedeemFragment.selectedCouponId = couponEntity.getId();
                        dataHolder.tvCouponNum.setText(String.valueOf(RedeemFragment.selectedNumCoupons));

                        // Redraws every row so the other coupons dim once this one becomes the
                        // selection.
                        notifyDataSetChanged();

                        // Called after the static fields are updated, so the fragment reads the
                        // new count and value.
                        couponListInterface.onCouponListInteraction();
                    }

                    if (!pushedEvent) {
                        // Shown when another coupon is already selected.
                        Toast.makeText(context, FirebaseRemoteConfigManager.getValue("coupon_error_select"), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dataHolder.btnCouponNumDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTap.Builder
                            .getBuild()
                            .setButtonTapped("coupon_sub_button")
                            .setNextScreen("redeem_screen")
                            .setPresentScreen("redeem_screen")
                            .setCouponId(couponEntities.get(position).getId())
                            .push();

                    boolean pushedEvent = false;
                    // Removing works only on the selected coupon with a count above 0.
                    if (RedeemFragment.selectedCouponId != null && RedeemFragment.selectedCouponId.equalsIgnoreCase(couponEntity.getId())) {
                        if (RedeemFragment.selectedNumCoupons > 0) {
                            pushedEvent = true;

                            HashMap<String, String> hashMap = new HashMap<>();
                            try {
                                hashMap.put("coupon_id", couponEntities.get(position).getId());
                            } catch (Exception e) {
                            }

                            RedeemFragment.selectedNumCoupons--;
                            RedeemFragment.selectedCouponValue = RedeemFragment.selectedNumCoupons * couponEntity.getMinPoints();
                            dataHolder.tvCouponNum.setText(String.valueOf(RedeemFragment.selectedNumCoupons));

                            // Dropping to 0 clears the selection, so every row is active again on
                            // redraw. Example: count 1 and value 50 become count 0, value 0 and no
                            // selection after one tap.
                            if (RedeemFragment.selectedNumCoupons == 0) {
                                RedeemFragment.selectedCouponId = null;
                            }

                            notifyDataSetChanged();

                            couponListInterface.onCouponListInteraction();
                        }
                    }

                    if (!pushedEvent) {
                        Toast.makeText(context, FirebaseRemoteConfigManager.getValue("coupon_error_remove"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return v;
    }

    /**
     * Implemented by the hosting fragment; called once per accepted add or remove.
     */
    public interface CouponListInterface {
        void onCouponListInteraction();
    }

    /**
     * The child views of one row, looked up on each getView call.
     */
    public class CouponDataHolder {
        ImageView ivCouponLogo;
        SpaceTextView tvCouponPoints;
        SpaceTextView tvCouponNum;
        Button btnCouponNumInc;
        Button btnCouponNumDec;
        LinearLayout llCouponRow;
        RelativeLayout rlCoin;
    }
}
