package com.daldarix.playerapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.CouponRedemptionEntity;
import com.daldarix.playerapp.models.pojos.CouponRedemptionResponse;
import com.daldarix.playerapp.services.RedeemService;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;

/**
 * Popup content that shows the amount and number to redeem (arguments RedeemValue, RedeemNumber,
 * RedeemCouponID) and, on Confirm, sends the redemption request.
 */
public class RedeemConfirmationDialogFragment extends Fragment implements View.OnClickListener,
        RedeemService.RedeemServiceInterface {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_confirmation, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tvRedeemConfirmText)).setText(getString(R.string.redeem_confirm_text,
                args.getInt("RedeemValue"), args.getString("RedeemNumber")));
        view.findViewById(R.id.btnRedeemConfirm).setOnClickListener(this);
        view.findViewById(R.id.btnRedeemCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRedeemConfirm) {
            Bundle args = getArguments();
            CouponRedemptionEntity entity = new CouponRedemptionEntity();
            entity.setAmount(args.getInt("RedeemValue"));
            entity.setMobileNo(args.getString("RedeemNumber"));
            entity.setProviderId(args.getString("RedeemCouponID"));
            entity.setUserId(SharedPreferenceManager.getStringValueFromSharedPref(getContext(), getString(R.string.KEY_USER_ID)));
            view.setEnabled(false);
            new RedeemService(getContext(), this).postCouponRedemptionRequest(entity);
        } else {
            ((CustomFragmentDialog) getParentFragment()).dismiss();
        }
    }

    @Override
    public void onRedeemServiceResponseReceived(CouponRedemptionResponse response) {
        Toast.makeText(getContext(), FirebaseRemoteConfigManager.getStringValue("coupon_redeem_success"), Toast.LENGTH_LONG).show();
        ((CustomFragmentDialog) getParentFragment()).dismiss();
    }

    @Override
    public void onRedeemServiceResponseError(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        ((CustomFragmentDialog) getParentFragment()).dismiss();
    }
}
