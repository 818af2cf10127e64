/*
 * Asks for confirmation to log out while shown as a child of a CustomFragmentDialog: onCreateView
 * routes both buttons to onClick, which reports the choice to that parent dialog and then closes
 * it.
 */
package com.daldarix.playerapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;

/**
 * Popup content that asks before logging out. Yes sends ShouldLogout=true to the host screen;
 * both buttons close the popup.
 */
public class LogoutConfirmation extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout_confirmation, container, false);
        view.findViewById(R.id.btnLogoutYes).setOnClickListener(this);
        view.findViewById(R.id.btnLogoutNo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The parent must be a CustomFragmentDialog, otherwise this cast fails on any click.
        CustomFragmentDialog dialog = (CustomFragmentDialog) getParentFragment();
        if (view.getId() == R.id.btnLogoutYes) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ShouldLogout", true);
            // Only Yes sends data, so No is signalled by no bundle at all; it is sent before
            // dismiss().
            dialog.sendCustomData(bundle);
        }
        dialog.dismiss();
    }
}
