/*
 * Shows a header while a ForceUpdateService asks whether a newer app version exists, then either
 * reveals an update panel or moves straight on to the login screen. onResume builds the service
 * with this fragment as its callback and starts the check. The answer arrives in
 * onForceUpdateServiceResponseReceived or onForceUpdateServiceError, and both hide the progress
 * bar. The update button opens the app's store listing and the skip button opens
 * FacebookLoginActivity; skip is disabled when the response marks the update as not optional. The
 * host context must implement OnFragmentInteractionListener, and launches go through the static
 * ForceUpdateActivity.forceUpdateContext.
 */
package com.daldarix.playerapp.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.FacebookLoginActivity;
import com.daldarix.playerapp.activities.ForceUpdateActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.models.pojos.ForceUpdateEntity;
import com.daldarix.playerapp.services.ForceUpdateService;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceTextView;

/**
 * Checks whether the app has a new update and whether it is mandatory or optional.
 */
public class ForceUpdateFragment extends Fragment implements ForceUpdateService.ForceUpdateServiceInterface{
    private Context context;
    private LinearLayout llAppHeader;
    private RelativeLayout rlForceUpdateDesc;
    private SpaceTextView tvForceUpdateMessage;
    /**
     * The skip button stays usable unless a successful response says the update is not optional.
     */
    private SpaceButton btnForceUpdate, btnForceUpdateSkip;
    private ProgressBar progressBar;

    /**
     * Rebuilt on every onResume, so each return to this screen starts a fresh status check.
     */
    private ForceUpdateService forceUpdateService;
    private OnFragmentInteractionListener mListener;

    public ForceUpdateFragment() {
    }

    /**
     * No arguments are stored, so all of the screen's state comes from the service response.
     */
    public static ForceUpdateFragment newInstance() {
        ForceUpdateFragment fragment = new ForceUpdateFragment();
        return fragment;
    }

    // Will be called only once the first time Fragment is created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Fragment UI will be rendered.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_force_update, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialiseUiElements(view);
        // Starting state: header shown, update panel and spinner hidden until onResume issues the
        // check.
        llAppHeader.setVisibility(View.VISIBLE);
        rlForceUpdateDesc.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start service to check for force update
        forceUpdateService = new ForceUpdateService(ForceUpdateActivity.forceUpdateContext.getApplicationContext(), this);
        forceUpdateService.checkForceUpdateStatus();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initialiseUiElements(View view){
        llAppHeader = (LinearLayout) view.findViewById(R.id.llAppHeader);
        rlForceUpdateDesc = (RelativeLayout) view.findViewById(R.id.rlForceUpdateDesc);
        tvForceUpdateMessage = (SpaceTextView) view.findViewById(R.id.tvForceUpdateMessage);
        btnForceUpdate = (SpaceButton) view.findViewById(R.id.btnForceUpdate);
        btnForceUpdateSkip = (SpaceButton) view.findViewById(R.id.btnForceUpdateSkip);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Action on click of Update Button
        btnForceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme targets the store app; if no activity handles it,
                    // ActivityNotFoundException falls back to the web listing. The package id is a
                    // fixed string here.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.daldarix.playerapp")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.daldarix.playerapp")));
                }
            }
        });

        // Action on click of Skip Button
        btnForceUpdateSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping opens login with no flags and without finishing this activity, unlike
                // the automatic path in the response callback.
                Intent launchLoginActivity = new Intent(ForceUpdateActivity.forceUpdateContext, FacebookLoginActivity.class);
                ForceUpdateActivity.forceUpdateContext.startActivity(launchLoginActivity);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host without the listener interface fails here at attach time, not later on first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        /**
         * Gives the host whether a new version exists and the message to show.
         */
        void onForceUpdateFragmentInteraction(boolean isNewVersionAvailable, String message);
    }

    @Override
    public void onForceUpdateServiceResponseReceived(ForceUpdateEntity forceUpdateEntity) {
        // Hidden first, so the spinner goes away whatever the outcome.
        progressBar.setVisibility(View.INVISIBLE);

        if(forceUpdateEntity != null) {
            // Success means an update is available, so the header is swapped for the update panel
            // carrying the server's message.
            if (forceUpdateEntity.getSuccess()) {
                llAppHeader.setVisibility(View.INVISIBLE);
                rlForceUpdateDesc.setVisibility(View.VISIBLE);
                tvForceUpdateMessage.setText(forceUpdateEntity.getMessage());

                // Mandatory update: the skip button is collapsed to 0x0, greyed and made
                // unclickable, leaving only the update button.
                if(forceUpdateEntity.getOptional() == false){
                    btnForceUpdateSkip.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                    btnForceUpdateSkip.setTextColor(Color.GRAY);
                    btnForceUpdateSkip.setClickable(false);
                }
            } else {
                try {
                    Intent launchLoginActivity = new Intent(ForceUpdateActivity.forceUpdateContext, FacebookLoginActivity.class);
                    // No update: go straight to login. The flag and overridePendingTransition(0,
                    // 0) suppress both transition animations, and the cast requires the host to be
                    // a ForceUpdateActivity.
                    launchLoginActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    ForceUpdateActivity.forceUpdateContext.startActivity(launchLoginActivity);
                    ((ForceUpdateActivity) context).overridePendingTransition(0, 0);
                }
                catch(Throwable t){}
            }
        } else {
            // Null response: a short toast with the remote-config text for
            // "api_force_update_no_response". The panel stays hidden and no navigation happens.
            Toast.makeText(ForceUpdateActivity.forceUpdateContext.getApplicationContext(), FirebaseRemoteConfigManager.getValue("api_force_update_no_response"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onForceUpdateServiceError(String message) {
        // The error text is shown in a long toast. The screen stays on the header, and only a
        // later onResume starts another check.
        Toast.makeText(ForceUpdateActivity.forceUpdateContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.INVISIBLE);
    }
}
