/*
 * Feedback form shown inside a CustomFragmentDialog. It takes a mobile number and a message,
 * checks both, and posts them through FeedbackService, which reports back through the two callback
 * methods. Feedback options passed in the arguments become buttons above the message field. Submit
 * stays disabled while a request is in flight: a failure enables it again, and a success dismisses
 * the parent dialog. The host activity must implement OnFragmentInteractionListener.
 */
package com.daldarix.playerapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.Feedback;
import com.daldarix.playerapp.models.pojos.FeedbackEntity;
import com.daldarix.playerapp.models.pojos.FeedbackResponse;
import com.daldarix.playerapp.services.FeedbackService;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceEditText;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FeedbackFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener, FeedbackService.FeedbackServiceInterface {
    /**
     * matches() needs the whole string to fit: ten digits starting with 7, 8 or 9. For example,
     * "9876543210" passes, while "6876543210" and the nine-digit "987654321" fail.
     */
    private static final String MOBILE_PATTERN = "^[789]\\d{9}$";
    private OnFragmentInteractionListener mListener;
    private SpaceEditText etFeedbackMobile, etFeedbackContent;
    private SpaceButton btnFeedbackCall, btnFeedbackSubmit;
    private LinearLayout llFeedback;

    /**
     * Feedback Service
     */
    private FeedbackService feedbackService;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initalizeUiElements(view);
        // The mission's feedback options, from the result screen: a tap puts one in the message.
        ArrayList<FeedbackEntity> options = getArguments() == null ? null : getArguments().<FeedbackEntity>getParcelableArrayList("feedback_options");
        for (int i = 0; options != null && i < options.size(); i++) {
            SpaceButton option = new SpaceButton(getContext());
            option.setText(options.get(i).getFeedback().getBody());
            // A tap replaces the message with the option's text, discarding anything typed.
            option.setOnClickListener(choice -> etFeedbackContent.setText(((SpaceButton) choice).getText()));
            // The index of the message field is read again on each pass, which keeps the options
            // in order. For example, with the field at k, option A goes to k and pushes the field
            // to k+1, so B goes to k+1: A, B, then the field.
            llFeedback.addView(option, llFeedback.indexOfChild(etFeedbackContent));
        }

        /**
         * Initialize feedback service
         */
        feedbackService = new FeedbackService(getActivity().getApplicationContext(),this);
    }

    /**
     * Helper method to initialize various UI elements
     * @param view
     */

    private void initalizeUiElements(View view){
        llFeedback = (LinearLayout)view.findViewById(R.id.llFeedback);
        etFeedbackMobile = (SpaceEditText) view.findViewById(R.id.etFeedbackMobile);
        etFeedbackContent = (SpaceEditText) view.findViewById(R.id.etFeedbackContent);
        btnFeedbackCall = (SpaceButton) view.findViewById(R.id.btn_feedback_call);
        btnFeedbackSubmit = (SpaceButton) view.findViewById(R.id.btnFeedbackSubmit);
        /**
         * Handling button clicks
         */
        btnFeedbackCall.setOnClickListener(this);
        btnFeedbackSubmit.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.btn_feedback_call){
            String contact_number = getResources().getString(R.string.feedback_contact_number);
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + contact_number));
            startActivity(callIntent);
        }else if(v.getId()== R.id.btnFeedbackSubmit) {
            // The number is checked first, then whether the message is empty; only the first
            // failure is shown.
            if(!etFeedbackMobile.getText().toString().matches(MOBILE_PATTERN)) {
                showSnackBar(llFeedback, "Enter valid mobile number please.");
            } else if ((etFeedbackContent.getText()==null)||(etFeedbackContent.getText().toString().length())==0){
                showSnackBar(llFeedback, "Enter feedback message.");
            } else {
                // Disabled to stop repeat submissions. Only the failure and error callbacks enable
                // it again; success closes the dialog instead.
                v.setEnabled(false);
                FeedbackEntity feedbackEntity = new FeedbackEntity();
                Feedback feedback = new Feedback();
                // The subject is always "Feedback", and the sender field carries the mobile
                // number.
                feedback.setSubject("Feedback");
                feedback.setFrom(etFeedbackMobile.getText().toString());
                feedback.setBody(etFeedbackContent.getText().toString());
                feedbackEntity.setFeedback(feedback);
                feedbackService.postUserFeedback(feedbackEntity);
            }
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void showSnackBar(View layout, String message){
        Snackbar snackbar = Snackbar
                .make(layout, message, Snackbar.LENGTH_SHORT);

        TextView tvSnack = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        Typeface typefaceSnack = Typeface.createFromAsset(getContext().getAssets(), "fonts/GOTHAMRND-BOOK.OTF");
        tvSnack.setTypeface(typefaceSnack);
        snackbar.show();

    }

    @Override
    public void onFeedbackServiceResponseReceived(FeedbackResponse feedbackResponse) {
        // A null response is handled like an unsuccessful one: a failure toast, and submit is
        // enabled again.
        if(feedbackResponse!= null){
            if(feedbackResponse.getSuccess()){
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.feedback_success_message), Toast.LENGTH_SHORT).show();
                // Closes the dialog; the result screen that opened it goes on
                ((CustomFragmentDialog) getParentFragment()).dismiss();

            }else{
                Toast.makeText(getActivity().getApplicationContext(),getActivity().getResources().getString(R.string.feedback_failed_message), Toast.LENGTH_SHORT).show();
                btnFeedbackSubmit.setEnabled(true);
            }
        }
        else{
            Toast.makeText(getActivity().getApplicationContext(),getActivity().getResources().getString(R.string.feedback_failed_message), Toast.LENGTH_SHORT).show();
            btnFeedbackSubmit.setEnabled(true);
        }
    }

    @Override
    public void onFeedbackServiceResponseError(String errorMessage) {
        // Shows the service's error text as it is and lets the user submit again.
        Toast.makeText(getContext(),errorMessage,Toast.LENGTH_SHORT).show();
        btnFeedbackSubmit.setEnabled(true);
    }
}
