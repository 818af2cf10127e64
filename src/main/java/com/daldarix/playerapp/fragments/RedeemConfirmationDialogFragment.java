/*
 * Shows a redeem confirmation inside a CustomFragmentDialog parent and turns a Confirm tap into a
 * coupon redemption request. The amount, mobile number and provider come from the fragment
 * arguments, and the user id comes from shared preferences. RedeemService posts them and reports
 * back through this fragment's two callbacks. Success stores the new balance, opens the result
 * screen and closes the popup, while failure passes any server message to the parent and closes
 * it. Every path casts getParentFragment to CustomFragmentDialog.
 */
package com.daldarix.playerapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.ActionResultActivity;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.CouponRedemptionEntity;
import com.daldarix.playerapp.models.pojos.CouponRedemptionResponse;
import com.daldarix.playerapp.services.RedeemService;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;

/**
 * Popup content that shows the amount and number to redeem (arguments RedeemValue, RedeemNumber,
 * RedeemCouponID) and, on Confirm, sends the redemption request; the result screen follows.
 */
public class RedeemConfirmationDialogFragment extends Fragment implements View.OnClickListener,
        RedeemService.RedeemServiceInterface {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_confirmation, container, false);
        // Arguments must be set. A missing RedeemValue reads as 0 and a missing RedeemNumber as
        // null.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tvRedeemConfirmText)).setText(getString(R.string.redeem_confirm_text,
                args.getInt("RedeemValue"), args.getString("RedeemNumber")));
        // Both buttons share one listener, and onClick tells them apart by view id.
        view.findViewById(R.id.btnRedeemConfirm).setOnClickListener(this);
        view.findViewById(R.id.btnRedeemCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any other id, in practice Cancel, just closes the popup.
        if (view.getId() == R.id.btnRedeemConfirm) {
            Bundle args = getArguments();
            CouponRedemptionEntity entity = new CouponRedemptionEntity();
            entity.setAmount(args.getInt("RedeemValue"));
            entity.setMobileNo(args.getString("RedeemNumber"));
            entity.setProviderId(args.getString("RedeemCouponID"));
            entity.setUserId(SharedPreferenceManager.getStringValueFromSharedPref(getContext(), getString(R.string.KEY_USER_ID)));
            // Disabling Confirm keeps repeat taps from sending a second request while the first is
            // pending.
            view.setEnabled(false);
            new RedeemService(getContext(), this).postCouponRedemptionRequest(entity);
        } else {
            ((CustomFragmentDialog) getParentFragment()).dismiss();
        }
    }

    /**
     * A redemption the server took: its new balance becomes the app's, and the result screen shows
     * the amount (then asks for a rating). One it refused: the host screen shows the server's
     * message (or its own text when there is none).
     */
    @Override
    public void onRedeemServiceResponseReceived(CouponRedemptionResponse response) {
        // Boolean.TRUE.equals treats a null success flag as failure instead of throwing on
        // unboxing.
        if (response != null && Boolean.TRUE.equals(response.getSuccess())) {
            // A missing redemption response or balance throws here. The error is only printed, the
            // stored balance keeps its old value, and the success flow still goes on to the result
            // screen.
            try {
                SharedPreferenceManager.setValueInSharedPreference(getContext(), getString(R.string.KEY_COINS_COUNT),
                        response.getRedemptionResponse().getBalance().floatValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(ActionResultActivity.getActionResultIntent(getContext(), ActionResultActivity.ACTION_TYPE_COUPON_REDEEM_RESULT,
                    ActionResultActivity.COUPON_SUCCESSFULLY_REDEEMED, 0)
                    .putExtra(ActionResultActivity.REDEMPTION_VALUE, getArguments().getInt("RedeemValue"))
                    .putExtra(ActionResultActivity.SHOW_APP_RATING, true));
            ((CustomFragmentDialog) getParentFragment()).dismiss();
        } else {
            // A null response, or one without an error object, gives a null message.
            onRedeemServiceResponseError(response == null || response.getRedemptionError() == null ? null
                    : response.getRedemptionError().getMessage());
        }
    }

    @Override
    public void onRedeemServiceResponseError(String errorMessage) {
        Bundle data = new Bundle();
        // With no message the bundle goes out empty, and the host uses its own text.
        if (errorMessage != null) data.putString("SnackbarText", errorMessage);
        CustomFragmentDialog dialog = (CustomFragmentDialog) getParentFragment();
        dialog.sendCustomData(data);
        dialog.dismiss();
    }
}
