/*
 * Displays the assessments for a micro task and reports which of them the user has read. The data
 * comes either from the ASSESSMENTS_RESPONSE intent extra, a JSON object holding an "assessments"
 * array and a "grammar_template" element, or, after recreation, from the strings written by
 * onSaveInstanceState. Both sources feed TaskFeedbackRecyclerAdapter, which calls back into this
 * activity to record read ids, request more items and open a ZoomGalleryFragment. The collected
 * ids are uploaded with TaskFeedbackService.updateAssessments, either from the skip button or from
 * the overridden finish(), which sets RESULT_OK whenever ids are still pending.
 */
package com.daldarix.playerapp.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.ZoomGalleryFragment;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.models.pojos.TaskAssessmentsResponse;
import com.daldarix.playerapp.services.TaskFeedbackService;
import com.daldarix.playerapp.tesseract.adapters.TaskFeedbackRecyclerAdapter;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.views.space.SpaceButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskFeedbackActivity extends BaseActivity implements TaskFeedbackRecyclerAdapter.TaskFeedbackAdapterInterface,
        PenetratorInterface, ZoomFragmentPenetratorInterface.OnFragmentInteractionListener,
        View.OnClickListener {

    /**
     * ASSESSMENTS_LIST and GRAMMAR_RESPONSE are written by onSaveInstanceState, and
     * ASSESSMENTS_RESPONSE is read from the launching intent. GRAMMAR_TEMPLATE is only read, as a
     * fallback while restoring.
     */
    public static final String ASSESSMENTS_LIST = "assessments_list";
    public static final String ASSESSMENTS_RESPONSE = "assessments_tasks";
    public static final String GRAMMAR_RESPONSE = "grammar_response";
    public static final String GRAMMAR_TEMPLATE = "grammar_template";

    /**
     * Holds the ids the adapter reports as read, in arrival order. Its last element is also the
     * reference id sent when fetching more feedback, and its size decides whether finish() and the
     * skip button upload anything.
     */
    private final ArrayList<String> readAssessmentsIds = new ArrayList<>();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables can be used from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private JsonArray assesmentsJsonArray;
    private JsonElement grammarElementJsonElement;
    /**
     * Starts empty and is replaced from saved state or the intent extras under the key in
     * R.string.event_prop_micro_task_id. It is then used in paging requests and analytics events.
     */
    private String microTaskId = "";

    private TaskFeedbackRecyclerAdapter mTaskFeedbackRecyclerAdapter;
    private View feedbackStickyHeader;
    private SpaceButton mSkipFeedback;
    private ProgressBar mReportReadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_feedback);
        // Saved state takes priority: once it exists, the intent extras are not parsed again.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString(ASSESSMENTS_LIST))) {
                assesmentsJsonArray = new JsonParser()
                        .parse(savedInstanceState.getString(ASSESSMENTS_LIST)).getAsJsonArray();
            }

            // The grammar is saved under GRAMMAR_RESPONSE, so GRAMMAR_TEMPLATE is consulted only
            // when that key is empty.
            if (!TextUtils.isEmpty(savedInstanceState.getString(GRAMMAR_RESPONSE))) {
                grammarElementJsonElement = new JsonParser().parse(savedInstanceState.getString(GRAMMAR_RESPONSE));
            } else if (!TextUtils.isEmpty(savedInstanceState.getString(GRAMMAR_TEMPLATE))) {
                grammarElementJsonElement = new JsonParser()
                        .parse(savedInstanceState.getString(GRAMMAR_TEMPLATE));
            }

            microTaskId = savedInstanceState.getString(getString(R.string.event_prop_micro_task_id));
        } else {
            if ((getIntent().getExtras() != null)
                    && !TextUtils.isEmpty(getIntent().getExtras().getString(ASSESSMENTS_RESPONSE))) {
                // The extra must parse to a JSON object, because Gson's getAsJsonObject throws for
                // arrays and primitives.
                JsonElement assesmentsResponse = new JsonParser().parse(getIntent().getExtras().getString(ASSESSMENTS_RESPONSE)).getAsJsonObject();

                assesmentsJsonArray = assesmentsResponse.getAsJsonObject().get("assessments").getAsJsonArray();
                // If "grammar_template" is absent, Gson's get returns null, and that null is what
                // reaches the adapter.
                grammarElementJsonElement = assesmentsResponse.getAsJsonObject().get("grammar_template");
                microTaskId = getIntent().getExtras().getString(getString(R.string.event_prop_micro_task_id));
            }
        }

        feedbackStickyHeader = findViewById(R.id.feedbackStickyHeader);
        final View feedbackNotifyCard = findViewById(R.id.feedbackNotifyCard);

        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);

        // Swap the notify card for the sticky header as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, offset) -> {
            // The notify card fades as the bar collapses. At offset 0 its alpha is 1 - 0/-192 = 1,
            // at -96 it is 1 - 0.5 = 0.5, and at -120 it is 1 - 0.625 = 0.375.
            if (offset >= -120) {
                feedbackStickyHeader.setTag(R.string.task_header, false);
                feedbackStickyHeader.setVisibility(View.GONE);
                feedbackNotifyCard.setVisibility(View.VISIBLE);
                feedbackNotifyCard.setAlpha(1 - (offset / -192f));
            } else {
                // This tag records whether the sticky header should be showing; launchZoomGallery
                // and onZoomGalleryFragmentInteraction read it to hide and restore the header
                // around the gallery.
                feedbackStickyHeader.setTag(R.string.task_header, true);
                feedbackStickyHeader.setVisibility(View.VISIBLE);
                feedbackNotifyCard.setVisibility(View.GONE);

                // Beyond -120 the header fades in on the same scale: at -150 its alpha is about
                // 0.78, and at -192 it is 1.
                feedbackStickyHeader.setAlpha(offset / -192f);
            }
        });

        RecyclerView mTaskFeedbackRecycler = findViewById(R.id.rvTaskFeedback);
        mTaskFeedbackRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets whatever was loaded above, which stays null if neither saved state nor
        // a usable extra was present.
        mTaskFeedbackRecyclerAdapter = new TaskFeedbackRecyclerAdapter(this, assesmentsJsonArray, grammarElementJsonElement, this);
        mTaskFeedbackRecycler.setAdapter(mTaskFeedbackRecyclerAdapter);

        mSkipFeedback = findViewById(R.id.bottomSkipReportButton);
        mSkipFeedback.setOnClickListener(this);
        mReportReadProgress = findViewById(R.id.reportReadProgress);
    }

    @Override
    public void finish() {
        // The result is set synchronously because super.finish() runs straight after the upload is
        // queued, without waiting for its callback.
        if (readAssessmentsIds.size() > 0) {
            setResult(RESULT_OK);
            TaskFeedbackService.updateAssessments(this, readAssessmentsIds, new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    setResult(RESULT_OK);
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                }
            });
        }
        // This runs whether or not the upload has completed.
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null state is saved. GRAMMAR_RESPONSE holds the grammar element whether it
        // originally came from the intent or from an earlier restore.
        if (assesmentsJsonArray != null) {
            outState.putString(ASSESSMENTS_LIST, assesmentsJsonArray.toString());
        }
        if (grammarElementJsonElement != null) {
            outState.putString(GRAMMAR_RESPONSE, grammarElementJsonElement.toString());
        }
        outState.putString(getString(R.string.event_prop_micro_task_id), microTaskId);
    }

    @Override
    public void fetchMoreFeedback(int position) {
        // Sends the most recently read assessment id together with microTaskId. A successful
        // response with a non-empty "assessments" array is appended through addFeedback; anything
        // else is only logged.
        TaskFeedbackService.getAssesmentsForTask(TaskFeedbackActivity.this,
                readAssessmentsIds.get(readAssessmentsIds.size() - 1), microTaskId, new Callback<TaskAssessmentsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<TaskAssessmentsResponse> call,
                                           @NonNull Response<TaskAssessmentsResponse> response) {
                        // The checks run in this order so the body and its success flag are
                        // verified before the JSON is navigated. An empty array counts as nothing
                        // to add and is logged like a failure.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess()
                                && response.body().getResponse().getAsJsonObject().get("assessments").getAsJsonArray().size() > 0) {

                            mTaskFeedbackRecyclerAdapter.addFeedback(response.body().getResponse().getAsJsonObject().get("assessments").getAsJsonArray());
                        } else {
                            Crashlytics.log(Log.ERROR,
                                    "API_Error_GET_TaskAssessments", "Response null/unsuccessful");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TaskAssessmentsResponse> call, @NonNull Throwable t) {
                        Crashlytics.log(Log.ERROR, "API_Error_GET_TaskAssessments", t.getMessage());
                    }
                });
    }

    @Override
    public void advanceToNextQuestion() {
        //Not used in this implementation
    }

    @Override
    public void addReadAssesment(String id) {
        // Appended without a duplicate check, so the same id can be uploaded more than once unless
        // the caller checks isAssesmentBound first.
        readAssessmentsIds.add(id);
    }

    @Override
    public boolean isAssesmentBound(String id) {
        // A linear search of the read list.
        return readAssessmentsIds.contains(id);
    }

    @Override
    public void launchZoomGallery(String intentAction, ArrayList<String> imageUrls, int startPos, String fileType, String docCategory) {
        // The header is hidden only while it is in its collapsed, visible state, so it does not
        // overlap the gallery.
        if ((boolean) feedbackStickyHeader.getTag(R.string.task_header)) {
            feedbackStickyHeader.setVisibility(View.GONE);
        }

        // Any action other than "show_zoom_gallery" is ignored.
        if (intentAction.equalsIgnoreCase("show_zoom_gallery")) {

            String componentType;
            String labelOrchestra = "";

            //Analytics: Set proper string values depending on the type of component
            switch (fileType) {
                case "grid":
                    componentType = "Image";
                    labelOrchestra = "Grid";
                    break;
                case "image":
                    componentType = "Image";
                    labelOrchestra = "Image";
                    break;
                case "instructions_zoom_gallery":
                    componentType = "Instructions";
                    labelOrchestra = "";
                    break;
                default:
                    componentType = "Image";
                    labelOrchestra = "ZoomComponent";
                    break;
            }

            //Analytics: Log event
            Bundle eventPropertiesBundle = new Bundle();
            // Image components are logged as the question object with their label as component
            // type; instructions are logged as the mission object without that property.
            String eventObjectValue = componentType.equals("Image") ? getString(R.string.event_object_value_question) : getString(R.string.event_object_value_mission);
            if (componentType.equals("Image"))
                eventPropertiesBundle.putString(getString(R.string.event_prop_component_type), labelOrchestra);

            eventPropertiesBundle.putString(getString(R.string.event_prop_micro_task_id), microTaskId);
            eventPropertiesBundle.putInt(getString(R.string.event_prop_no_of_images), imageUrls.size());
            FirebaseAnalyticsManager.logEvent(TaskFeedbackActivity.this, FirebaseAnalyticsManager.getEventBundle(TaskFeedbackActivity.this, eventObjectValue,
                    componentType, getString(R.string.event_action_value_zoom),
                    eventPropertiesBundle));
            GlobalUtils.hideSoftKeyBoard(this);
            // Flushing earlier commits first lets findFragmentByTag see a gallery that was just
            // added, so quick repeated taps do not stack a second copy.
            getSupportFragmentManager().executePendingTransactions();
            final String zoomFragmentTag = "ZoomGalleryFragment";
            Fragment zoomGalleryFragment = ZoomGalleryFragment.newInstance(imageUrls, imageUrls, startPos, fileType, docCategory);
            if (getSupportFragmentManager().findFragmentByTag(zoomFragmentTag) == null) {
                // The transaction is added to the back stack under the same tag, so
                // closeZoomGallery can pop it by name and onBackPressed can pop it as the top
                // entry.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.feedbackFragmentContainer, zoomGalleryFragment, zoomFragmentTag)
                        .addToBackStack(zoomFragmentTag)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onZoomGalleryFragmentInteraction(Boolean destroy) {
        // Only a destroy signal closes the gallery; false is ignored.
        if (destroy) {
            if ((boolean) feedbackStickyHeader.getTag(R.string.task_header)) {
                feedbackStickyHeader.setVisibility(View.VISIBLE);
            }
            closeZoomGallery();
        }
    }

    public void closeZoomGallery() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("ZoomGalleryFragment");
        if (f != null) {
            FragmentManager manager = getSupportFragmentManager();
            // POP_BACK_STACK_INCLUSIVE removes the named entry itself along with anything above
            // it.
            manager.popBackStack("ZoomGalleryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onBackPressed() {
        //Check if zoom gallery is open and close it on back press
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Any back stack entry is popped first, so the activity only closes once the stack is
            // empty.
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomSkipReportButton:

                // When nothing has been read, the button does nothing.
                if (readAssessmentsIds.size() > 0) {

                    //Show progress in place of the button text
                    mSkipFeedback.setText("");
                    mReportReadProgress.setVisibility(View.VISIBLE);
                    TaskFeedbackService.updateAssessments(this, readAssessmentsIds, new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            mReportReadProgress.setVisibility(View.GONE);

                            //Clear list in case back button is clicked
                            readAssessmentsIds.clear();
                            setResult(RESULT_OK);
                            // Because the list is now empty, the overridden finish() neither sends
                            // the ids again nor sets the result a second time.
                            finish();
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            mReportReadProgress.setVisibility(View.GONE);
                            // Restores the label cleared before the request.
                            mSkipFeedback.setText(R.string.report_continue);

                            //Clear list in case back button is clicked
                            readAssessmentsIds.clear();
                            // The list was also cleared on this path, so finish() does not retry
                            // the upload and sets no RESULT_OK.
                            finish();
                        }
                    });
                }
                break;
        }
    }
}
