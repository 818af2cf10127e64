/*
 * Runs one mission: onCreate reads the task's extras into fields and a new MissionState, then
 * either shows the rules fragment or fetches the content through MissionDataService, and a
 * successful parse calls onMissionRulesFragmentInteraction just as accepted rules do. That method
 * builds the pager's page list and attaches the control panel and the navigator. Each page change
 * then runs onPageShown, which keeps MissionState's current question and the static page fields in
 * step and notifies both fragments. Requests from the panel, the navigator and the practice answer
 * check all end in setCurrentItem on the pager, and every MissionStateInterface method forwards to
 * missionState.
 */
package com.daldarix.playerapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.fragments.MissionControlPanelFragment;
import com.daldarix.playerapp.fragments.MissionInstructionFragment;
import com.daldarix.playerapp.fragments.MissionNavigator;
import com.daldarix.playerapp.fragments.MissionOverviewFragment;
import com.daldarix.playerapp.fragments.MissionRulesFragment;
import com.daldarix.playerapp.fragments.ZoomGalleryFragment;
import com.daldarix.playerapp.interfaces.HoloNetInterface;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.NavigationAbsoluteInterface;
import com.daldarix.playerapp.interfaces.NavigationRelativeInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.models.entities.BaseHoloNetModel;
import com.daldarix.playerapp.models.entities.MissionNavHoloNetModel;
import com.daldarix.playerapp.models.entities.NavigationAbsoluteModel;
import com.daldarix.playerapp.models.entities.NavigationRelativeModel;
import com.daldarix.playerapp.models.enums.Direction;
import com.daldarix.playerapp.models.pojos.FeedbackEntity;
import com.daldarix.playerapp.models.pojos.TutorialSubmissionRequestEntity;
import com.daldarix.playerapp.models.pojos.TutorialSubmissionResponseEntity;
import com.daldarix.playerapp.services.MissionDataService;
import com.daldarix.playerapp.services.TutorialResponseService;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.response_holders.ResponseHolder;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.views.MissionFragmentPager;
import com.daldarix.playerapp.views.adapters.MissionPagerAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts a mission (extras microTaskId, isFreshTask, microTaskName or microTaskHeader,
 * microTaskDesc, microTaskPoint, IS_TUTORIAL). A fresh task opens on its rules; once the rules
 * are accepted and the mission parsed, the pager shows the instructions (page 0), one page per
 * question and, unless it is a practice task, the overview (last page), under the control panel.
 * A task that is not fresh (a redirection or the next mission) loads its mission at once.
 * The mission's state is a tesseract MissionState, reached through MissionStateInterface.
 */
public class MissionActivity extends BaseActivity implements MissionStateInterface, NavigationAbsoluteInterface,
        NavigationRelativeInterface, PenetratorInterface, MissionRulesFragment.OnFragmentInteractionListener,
        MissionInstructionFragment.OnFragmentInteractionListener, MissionContentFragment.OnFragmentInteractionListener,
        MissionControlPanelFragment.OnFragmentInteractionListener, MissionOverviewFragment.OnFragmentInteractionListener,
        ZoomFragmentPenetratorInterface.OnFragmentInteractionListener, MissionDataService.MissionContentDataServiceInterface,
        MissionNavigator.MissionNavigationInterface {
    /**
     * Set to this activity in onCreate so code without its own Context can reach the running
     * mission; it holds whichever instance was created last.
     */
    public static Context missionContext;
    /** Set by the control panel and the overview's question bubbles before they navigate. */
    public static boolean isChangedFromPanel;
    /**
     * onPageShown clears both flags after every page change, so each one applies to a single
     * navigation only.
     */
    public static boolean isChangedFromQuestionBubble;
    /** Pager positions of the instructions and the overview, and the last question page shown. */
    public static int page_num_instruction = 0;
    /**
     * Set to the question count plus one when the pages are built; 5 questions give 6. A practice
     * task adds no overview page, so there this position is one past the pager's last page.
     */
    public static int page_num_overview;
    /**
     * Starts at 1, the first question; onPageShown sets it to each question position shown, so it
     * can go down as well as up, and practice jumps may not pass it.
     */
    public static int last_seen_question_page = 1;
    /** "in_mission_rules" until the mission starts, then "in_mission". */
    public static String mission_status;
    public boolean isZoomWebviewShown;

    /**
     * Created in onCreate from the task id and filled by the parser; the MissionStateInterface
     * methods read and write only this object.
     */
    private MissionState missionState;
    private String microTaskId;
    private String microTaskName;
    private String microTaskDesc;
    private String microTaskPoint;
    private boolean isTutorial;
    /**
     * True while a practice answer check is in flight; checkPracticeAnswer returns at once while
     * it is set, and both of its callbacks clear it.
     */
    private boolean isCheckingAnswer;
    private MissionFragmentPager vpMission;
    /**
     * Null until the pages are built; onPageShown uses both this and missionNavigator, so it must
     * not run earlier.
     */
    private MissionControlPanelFragment controlPanelFragment;
    private MissionNavigator missionNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        missionContext = this;
        Intent intent = getIntent();
        microTaskId = intent.getStringExtra("microTaskId");
        // Prefers microTaskName when the extra is present, otherwise takes microTaskHeader, which
        // is null if that is missing too.
        microTaskName = intent.hasExtra("microTaskName") ? intent.getStringExtra("microTaskName") : intent.getStringExtra("microTaskHeader");
        microTaskDesc = intent.getStringExtra("microTaskDesc");
        // The point is read as a plain Object so any stored type works and only its toString() is
        // kept; an Integer 25 becomes "25", and a missing extra or extras bundle gives "0".
        Object point = intent.getExtras() == null ? null : intent.getExtras().get("microTaskPoint");
        microTaskPoint = point == null ? "0" : point.toString();
        isTutorial = intent.getBooleanExtra("IS_TUTORIAL", false);
        missionState = new MissionState(microTaskId);
        setContentView(R.layout.activity_mission);
        vpMission = (MissionFragmentPager) findViewById(R.id.vpMission);
        // isFreshTask defaults to true, so an intent without it opens on the rules.
        if (intent.getBooleanExtra("isFreshTask", true)) {
            mission_status = "in_mission_rules";
            // Tagged "rules" so onMissionRulesFragmentInteraction can find and remove it once the
            // mission starts.
            getSupportFragmentManager().beginTransaction().replace(R.id.flMissionContainer,
                    MissionRulesFragment.newInstance(microTaskId, microTaskName, microTaskDesc, microTaskPoint), "rules").commit();
        } else {
            // The reply comes back through this activity's MissionContentDataServiceInterface
            // methods, either ...ResponseReceived or ...ResponseError.
            new MissionDataService(getApplicationContext(), this).getMissionContent(microTaskId);
        }
    }

    public MissionState getMissionState() {
        return missionState;
    }

    public String getMicroTaskName() {
        return microTaskName;
    }

    /** Mission content fetched here when the task opens without its rules; unreadable goes Home. */
    @Override
    public void onMissionContentDataServiceInterfaceResponseReceived(JsonObject response) {
        missionState.setJsonObjectMissionData(response);
        // ComponentParser receives this activity along with the JSON, and its boolean result
        // becomes the parse status checked below.
        missionState.setSuccessParse(ComponentParser.parseAndStoreMissionData(this, response, false));
        if (missionState.isSuccessfullyParsed()) {
            // Takes the same path as accepted rules; no rules fragment was added in this case, so
            // only the pages are built.
            onMissionRulesFragmentInteraction(true);
        } else {
            Toast.makeText(this, FirebaseRemoteConfigManager.getValue("mission_invalid_data_message"), Toast.LENGTH_LONG).show();
            // NEW_TASK with CLEAR_TOP brings Home forward and clears activities above it in the
            // task, and finish() closes this one.
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    public void onMissionContentDataServiceInterfaceResponseError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        // Any fetch error closes the mission after showing the message.
        finish();
    }

    /** The rules were accepted and the mission parsed: the pages replace the rules. */
    @Override
    public void onMissionRulesFragmentInteraction(Boolean success) {
        mission_status = "in_mission";
        Fragment rules = getSupportFragmentManager().findFragmentByTag("rules");
        // Removed only when present, since a task that skips its rules never added it.
        if (rules != null) getSupportFragmentManager().beginTransaction().remove(rules).commit();
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(MissionInstructionFragment.newInstance(microTaskId));
        // getTotalMissionPages reads the parsed state, so parsing must be finished first. With 3
        // questions the list is instructions, content pages 0, 1, 2 and the overview at position
        // 4; with 0 questions only the instructions and overview remain.
        for (int page = 0; page < getTotalMissionPages(); page++) pages.add(MissionContentFragment.newInstance(page));
        // These fields are static, so they are reset here rather than keeping values from an
        // earlier mission.
        page_num_instruction = 0;
        page_num_overview = getTotalMissionPages() + 1;
        last_seen_question_page = 1;
        if (!isTutorial) pages.add(MissionOverviewFragment.newInstance(microTaskId, microTaskPoint));
        // Keeps one page on each side of the shown page alive.
        vpMission.setOffscreenPageLimit(1);
        // A practice task moves on only through the answer check, not by swiping.
        vpMission.setPagingEnabled(!isTutorial);
        vpMission.setAdapter(new MissionPagerAdapter(getSupportFragmentManager(), pages));
        vpMission.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        vpMission.setVisibility(View.VISIBLE);
        controlPanelFragment = MissionControlPanelFragment.newInstance();
        missionNavigator = MissionNavigator.newInstance(isTutorial);
        // commitNow runs the transaction at once, so both fragments are attached before
        // onPageShown(0) below messages them.
        getSupportFragmentManager().beginTransaction().replace(R.id.flMissionControlPanel, controlPanelFragment)
                .replace(R.id.flMissionNavigator, missionNavigator).commitNow();
        // Runs the page-shown steps for the instructions page that the pager opens on.
        onPageShown(0);
    }

    /**
     * Only question positions 1..n change the state: position 3 sets the current question to index
     * 2 and last_seen_question_page to 3. The instructions and overview leave both as they were,
     * while the panel still receives the raw pager position.
     */
    private void onPageShown(int position) {
        // Closes any keyboard left open by an input field on the previous page.
        GlobalUtils.hideSoftKeyBoard(this);
        if (position > page_num_instruction && position <= getTotalMissionPages()) {
            missionState.setMission_current_page(position - 1);
            last_seen_question_page = position;
        }
        ((HoloNetInterface) controlPanelFragment).onMessageReceivedFromSource(new MissionNavHoloNetModel(BaseHoloNetModel.TYPE_NAV, position));
        missionNavigator.updateView();
        isChangedFromPanel = false;
        isChangedFromQuestionBubble = false;
    }

    /** The pager position shown: 0 the instructions, 1..n the questions, n + 1 the overview. */
    public int observeCurrentPage() {
        return vpMission.getCurrentItem();
    }

    @Override
    public void onNavigateAbsoluteRequest(NavigationAbsoluteModel message) {
        // A practice has no overview: it passes a question only through the answer check.
        if (isTutorial && message.getGoTo() > last_seen_question_page) return;
        // With last_seen_question_page at 3, a practice task can jump to positions 0 to 3 but not
        // to 4.
        vpMission.setCurrentItem(message.getGoTo());
    }

    @Override
    public void onNavigateRelativeRequest(NavigationRelativeModel message) {
        // Before the mission starts (on its rules) there are no pages to move through.
        if (vpMission.getAdapter() == null) return;
        int current = observeCurrentPage();
        if (message.getDirection() == Direction.Previous) {
            // Back is clamped at the instructions: offset 1 from position 0 stays at 0.
            vpMission.setCurrentItem(Math.max(0, current - message.getMoveOffset()));
        } else if (isTutorial && current > page_num_instruction) {
            checkPracticeAnswer(current - 1);
        } else {
            // Forward is clamped to the last page: with 5 pages, offset 1 from position 4 stays at
            // 4.
            vpMission.setCurrentItem(Math.min(vpMission.getAdapter().getCount() - 1, current + message.getMoveOffset()));
        }
    }

    /** A question cell of the navigator: question n is pager position n + 1. */
    @Override
    public void goToQuestion(int position) {
        vpMission.setCurrentItem(position + 1);
    }

    @Override
    public void advanceToNextQuestion() {
        // Goes through the same path as the panel's Next, so in a practice task it also triggers
        // the answer check.
        onNavigateRelativeRequest(new NavigationRelativeModel(Direction.Next, 1));
    }

    /**
     * A practice task moves on only when the server finds the page's answer right; the last one
     * ends on the result screen. One check is out at a time.
     */
    private void checkPracticeAnswer(final int page) {
        if (isCheckingAnswer) return;
        // An unanswered page, meaning no holder or one holding no response, only shows the message
        // and sends nothing.
        ResponseHolder responseHolder = getPageResponseHolder(page);
        if (responseHolder == null || !responseHolder.isHoldingResponse()) {
            Toast.makeText(this, FirebaseRemoteConfigManager.getValue("mission_submission_unanswered_error_message"), Toast.LENGTH_SHORT).show();
            return;
        }
        // page is zero-based: with 4 questions, page 3 is the last one.
        final boolean isLast = page == getTotalMissionPages() - 1;
        TutorialSubmissionRequestEntity request = new TutorialSubmissionRequestEntity(getMissionID(), getQuestionIDforPage(page), isLast);
        request.setAnswer(responseHolder.getJsonObjectResponse(getPageDataHolderForResponse(page), true));
        // Set before the call so that repeated Next taps while waiting are ignored.
        isCheckingAnswer = true;
        new TutorialResponseService().checkAnswer(this, request, new Callback<TutorialSubmissionResponseEntity>() {
            @Override
            public void onResponse(Call<TutorialSubmissionResponseEntity> call, Response<TutorialSubmissionResponseEntity> response) {
                // Cleared first in both callbacks, so after a wrong answer the user can try again.
                isCheckingAnswer = false;
                TutorialSubmissionResponseEntity result = response.body();
                // A missing body, as Retrofit gives for a non-2xx reply, or a wrong answer keeps
                // the page; only the missing body shows the unanswered message.
                if (result == null || !result.isCorrect()) {
                    Toast.makeText(MissionActivity.this, result == null ? FirebaseRemoteConfigManager.getValue("mission_submission_unanswered_error_message") : result.getMessage(), Toast.LENGTH_LONG).show();
                } else if (isLast) {
                    // microTaskPoint must parse as a number here, which the "0" default does.
                    startActivity(ActionResultActivity.getActionResultIntent(getApplicationContext(), 1, 6, Double.parseDouble(microTaskPoint)));
                    finish();
                } else {
                    // page + 2 is the next question's pager position: page 1, shown at position 2,
                    // moves to position 3.
                    vpMission.setCurrentItem(page + 2);
                }
            }

            @Override
            public void onFailure(Call<TutorialSubmissionResponseEntity> call, Throwable t) {
                isCheckingAnswer = false;
                Toast.makeText(MissionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void launchZoomGallery(String currentImageUrl, ArrayList<String> mediaGap, int activePosition, String inactiveIcon, String activeIcon) {
        // Acts only when the first argument is the literal "show_zoom_gallery"; any other value
        // does nothing.
        if (currentImageUrl.equalsIgnoreCase("show_zoom_gallery")) {
            GlobalUtils.hideSoftKeyBoard(this);
            // The gallery takes over the mission container under the tag "zoomfragment".
            // commitAllowingStateLoss lets this run even after state was saved, though the change
            // is then not restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.flMissionContainer,
                    ZoomGalleryFragment.newInstance(mediaGap, mediaGap, activePosition, inactiveIcon, activeIcon), "zoomfragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onZoomGalleryFragmentInteraction(Boolean isTouched) {
        // Removes the gallery by its tag; nothing happens if it is not shown.
        Fragment zoom = getSupportFragmentManager().findFragmentByTag("zoomfragment");
        if (zoom != null) getSupportFragmentManager().beginTransaction().remove(zoom).commitAllowingStateLoss();
    }

    /**
     * These four listener methods are required by the fragments' interfaces and do nothing here.
     */
    @Override
    public void onMissionInstructionFragmentInteraction() {
    }

    @Override
    public void onMissionContentFragmentInteraction(String uri) {
    }

    @Override
    public void onMissionControlPanelFragmentInteraction(int cartItemCount) {
    }

    @Override
    public void onMissionOverviewFragmentInteraction(String data) {
    }

    // ------------------------------------------------------------------ MissionStateInterface

    @Override
    public QuestionStateObject getCurrentQuestionStateObject() {
        // From here on every method forwards to missionState unchanged, so each fragment that
        // holds this activity shares one state.
        return missionState.getCurrentMissionStateObject();
    }

    @Override
    public QuestionStateObject getQuestionStateObjectForPage(int page_num) {
        // page_num is a zero-based question index, not a pager position, and ArrayList.get throws
        // when it is out of range.
        return missionState.getQuestionStateObjects().get(page_num);
    }

    @Override
    public int getCurrentPage() {
        // The zero-based question index set by onPageShown; it keeps its value while the
        // instructions or overview are shown.
        return missionState.getMission_current_page();
    }

    @Override
    public String getMicrotaskID() {
        return missionState.getMicroTaskId();
    }

    @Override
    public DynamicViewDataHolder getPageDataHolderForResponse(int page) {
        return missionState.getPageDataHolderForResponse(page);
    }

    @Override
    public int getTotalMissionPages() {
        return missionState.getTotal_mission_pages();
    }

    @Override
    public void addMissionComponentName(String component_name) {
        missionState.addMissionComponentName(component_name);
    }

    @Override
    public void addComponent(BaseComponent component) {
        missionState.addComponent(component);
    }

    @Override
    public void addQuestionStateObject(QuestionStateObject questionStateObject) {
        missionState.addQuestionStateObject(questionStateObject);
    }

    @Override
    public void setResponseHolder(int page, ResponseHolder responseHolder) {
        missionState.setPageResponseHolder(page, responseHolder);
    }

    @Override
    public ResponseHolder getPageResponseHolder(int page) {
        return missionState.getPageResponseHolder(page);
    }

    @Override
    public ResponseHolder getCurrentPageResponseHolder() {
        return missionState.getCurrentPageResponseHolder();
    }

    @Override
    public boolean isLastQuestion() {
        return missionState.isLastQuestion();
    }

    @Override
    public DynamicViewDataHolder getDataHolder(int task_number, BaseComponent componentBeingInteractedWith) {
        return missionState.getDataHolder(task_number, componentBeingInteractedWith);
    }

    @Override
    public boolean isSucessfullyParsed() {
        return missionState.isSuccessfullyParsed();
    }

    @Override
    public void setPageDataHolder(int task_number, BaseComponent componentBeingInteracted, DynamicViewDataHolder data_holder) {
        missionState.setPageDataHolder(task_number, componentBeingInteracted, data_holder);
    }

    @Override
    public void setQuestionStateObject(ArrayList<QuestionStateObject> questionStateObjs) {
        missionState.setQuestionStateObject(questionStateObjs);
    }

    @Override
    public ArrayList<QuestionStateObject> getQuestionStateObjects() {
        return missionState.getQuestionStateObjects();
    }

    @Override
    public String getMissionID() {
        // Unlike getMicrotaskID, this returns whatever setMissionId stored; it is the id that
        // practice checks send.
        return missionState.getMissionId();
    }

    @Override
    public String getQuestionIDforPage(int page) {
        return missionState.getQuestionIdForPage(page);
    }

    @Override
    public long getMissionStartTime() {
        return missionState.getMissionStartTime();
    }

    @Override
    public void setMissionId(String id) {
        missionState.setMissionId(id);
    }

    @Override
    public ArrayList<FeedbackEntity> getMissionFeedbackList() {
        return missionState.getMission_feedback_list();
    }

    @Override
    public ArrayList<FeedbackEntity> getQuestionFeedbackList() {
        return missionState.getQuestion_feedback_list();
    }

    @Override
    public void setQuestionFeedbackList(ArrayList<FeedbackEntity> list) {
        missionState.setQuestion_feedback_list(list);
    }

    @Override
    public void setMissionFeedbackList(ArrayList<FeedbackEntity> list) {
        missionState.setMission_feedback_list(list);
    }

    @Override
    public void setMissionComponents(ArrayList<BaseComponent> missionComponents) {
        missionState.setMissionComponents(missionComponents);
    }

    @Override
    public void setMissionComponentNames(ArrayList<String> list) {
        missionState.setMissionComponentNames(list);
    }

    @Override
    public ArrayList<BaseComponent> getMissionComponents() {
        return missionState.getMissionComponents();
    }

    @Override
    public void setInteractiveComponentPosition(int pos) {
        missionState.setInteractiveComponentPosition(pos);
    }

    @Override
    public int getInteractiveComponentPosition() {
        return missionState.getInteractiveComponentPosition();
    }

    @Override
    public void setCurrentPageFeedbackGiven(boolean status) {
        missionState.setCurrentPageFeedbackGiven(status);
    }

    @Override
    public void setTotal_mission_pages(int total_mission_pages) {
        // Page building reads this count, so changing it after the pages exist neither adds nor
        // removes pages.
        missionState.setTotal_mission_pages(total_mission_pages);
    }
}
