package com.daldarix.playerapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarix.playerapp.R;

/**
 * Popup content for a task that can only be done on the web app: says so, with a button that
 * closes the popup.
 */
public class WebAppFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_app, container, false);
        view.findViewById(R.id.btnWebAppOk).setOnClickListener(v -> ((DialogFragment) getParentFragment()).dismiss());
        return view;
    }
}
