package com.daldarix.playerapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;

/**
 * Content of the result screen's "App Rating" dialog: asks the user to rate the app. Rate now
 * opens the app's store page; either button closes the dialog, and the result screen then goes on.
 */
public class AppRateFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_rate, container, false);
        view.findViewById(R.id.btnAppRateNow).setOnClickListener(this);
        view.findViewById(R.id.btnAppRateLater).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnAppRateNow) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
        ((CustomFragmentDialog) getParentFragment()).dismiss();
    }
}
