/*
 * Shows the outcome of a mission submission, a practice run or a coupon redemption, chosen from
 * the action type and status extras that getActionResultIntent and other callers put on the
 * Intent. onCreate reads those extras, picks texts, colours and images, logs one analytics event
 * and builds a countdown timer. It then opens a mission-feedback dialog or an app-rating dialog
 * after one second, or starts the countdown straight away. When the countdown ends,
 * goToNextMission opens MissionActivity for targetMicroTaskId, and the countdown only runs when
 * that id is non-empty. Dialog closings come back through customDialogDismissed and the dialog
 * listeners, which restart the same shared timer.
 */
package com.daldarix.playerapp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.AppRateFragment;
import com.daldarix.playerapp.fragments.FeedbackFragment;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.FeedbackEntity;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class ActionResultActivity extends BaseActivity implements View.OnClickListener, CustomFragmentDialog.DialogParentInterface, FeedbackFragment.OnFragmentInteractionListener {

	public static final String KEY_ACTION_TYPE = "action_type";
	public static final String KEY_ACTION_STATUS = "action_status";
	public static final String KEY_MISSION_NAME = "micro_task_name";
	public static final String KEY_TARGET_MICRO_TASK_ID = "target_micro_task_name";
	public static final String KEY_MISSION_ID = "mission_id";
	public static final String KEY_MICRO_TASK_ID = "micro_task_id";
	public static final String KEY_MICRO_TASK_POINT = "micro_task_point";
	public static final String KEY_MISSION_FEEDBACK_OPTIONS = "mission_feedback_options";
	public static final String SHOW_APP_RATING = "show_app_rating";
	public static final String REDEMPTION_VALUE = "redemption_value";
	/**
	 * Total countdown span in milliseconds; with the 1000 ms tick the progress ring counts its
	 * five steps over the last five seconds.
	 */
	public static final int REDIRECTION_TIMER_SPAN = 6000;

	public static final int ACTION_TYPE_MISSION_SUBMISSION_RESULT = 1;
	public static final int ACTION_TYPE_COUPON_REDEEM_RESULT = 2;
	public static final int TUTORIAL_SUCCESSFULLY_COMPLETED = 6;

	public static final int COUPON_SUCCESSFULLY_REDEEMED = 5;
	public static final int SUBMISSION_STATUS_SUCCESS = 1;
	public static final int SUBMISSION_STATUS_PENDING = 0;
	public static final int SUBMISSION_STATUS_FAILED = 2;
	public static final int SUBMISSION_STATUS_SPAM = 3;
	public static final int SUBMISSION_STATUS_REJECTED = 4;

	private CircularProgressIndicator progressRedirection;
	private CountDownTimer timer;
	/**
	 * Read from the extras in onCreate; a non-null, non-empty value means a next mission exists,
	 * and it is what goToNextMission opens.
	 */
	public  String targetMicroTaskId = "";
	private ShareDialog shareDialog;
	private CallbackManager callbackManager;
	/**
	 * Coupon amount from the REDEMPTION_VALUE extra; stays 0 when absent and then selects the
	 * remote-config texts instead of formatted ones.
	 */
	private int redeemedValue = 0;

	static {
		// Lets AppCompat inflate vector drawables from resources on older platform versions before
		// any view of this class is created.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Puts only type, status and points on the Intent; callers add mission name, ids, feedback
	 * options and the other extras themselves.
	 */
	public static Intent getActionResultIntent(Context context, int actionType, int actionStatus, double micro_task_point){
		Intent actionIntent = new Intent(context, ActionResultActivity.class);
		actionIntent.putExtra(KEY_ACTION_TYPE, actionType);
		actionIntent.putExtra(KEY_ACTION_STATUS, actionStatus);
		actionIntent.putExtra(KEY_MICRO_TASK_POINT, micro_task_point);

		return actionIntent;
	}

	/** The form the mission screens use: the points as they hold them, as text ("" for none). */
	public static Intent getActionResultIntent(Context context, int actionType, int actionStatus, String micro_task_point){
		// Null or "" becomes 0 points, while "12.5" becomes 12.5; text that is not a number makes
		// Double.parseDouble throw NumberFormatException to the caller.
		return getActionResultIntent(context, actionType, actionStatus, TextUtils.isEmpty(micro_task_point) ? 0 : Double.parseDouble(micro_task_point));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_result);

		// Clears the app cache directory each time this screen is created.
		GlobalUtils.deleteDirectoryTree(getCacheDir());

		RelativeLayout rlResultLayout =findViewById(R.id.rlResultLayout);
		final ImageView ivAction = findViewById(R.id.ivAction);
		final ImageView animatingBg = findViewById(R.id.animatingBg);

		// Spins the background image about its own centre, one full turn every 7 seconds,
		// repeating without end.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(7000);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());

		animatingBg.startAnimation(rotate);

		final ImageView backgroundImage =  findViewById(R.id.backgroundImage);
		ImageView shareWhatsapp = findViewById(R.id.shareWhatsapp);
		ImageView shareFacebook = findViewById(R.id.shareFacebook);
		SpaceTextView tvActionHeader =  findViewById(R.id.tvActionHeader);
		SpaceTextView tvActionDesc =  findViewById(R.id.tvActionDesc);
		SpaceTextView tvRedirection =  findViewById(R.id.tvRedirection);
		progressRedirection = findViewById(R.id.circular_progress);
		SpaceButton btnActionHome = findViewById(R.id.btnActionHome);
		View shareLayout = findViewById(R.id.shareLayout);
		SpaceTextView shareDescription = findViewById(R.id.shareDescription);
		shareDescription.setText(FirebaseRemoteConfigManager.getStringValue("share_screen_message"));
		// The share button for this messaging app package is shown, and given a click listener,
		// only when the package is installed.
		if(GlobalUtils.isPackageInstalled("com.whatsapp", getPackageManager())) {
			shareWhatsapp.setVisibility(View.VISIBLE);
			shareWhatsapp.setOnClickListener(this);
		}else {
			shareWhatsapp.setVisibility(View.GONE);
		}
		shareFacebook.setOnClickListener(this);
		// The callback manager must exist before registerCallback, and onActivityResult forwards
		// to it so the share result reaches the callback below.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Toast.makeText(ActionResultActivity.this, "Thanks for sharing",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {
				Log.e("Facebook Exception", error.getMessage());
			}
		});

		// -1 marks "no extras"; the check further down then treats the screen as having nothing to
		// show.
		int actionType = -1, actionStatus = -1;
		if (getIntent()!=null && getIntent().getExtras()!=null) {
			actionType = getIntent().getExtras().getInt(KEY_ACTION_TYPE);
			actionStatus = getIntent().getExtras().getInt(KEY_ACTION_STATUS);
		}

		String missionName = "";
		ArrayList<FeedbackEntity> feedbackEntities = new ArrayList<>();
		String missionId = "";
		String microTaskId = "";
		double point = 0;
		// Any exception here leaves the remaining fields at their defaults, because the
		// assignments run in order; missing string keys come back as null rather than "".
		if (getIntent().getExtras() != null){
			try{
				point = getIntent().getExtras().getDouble(KEY_MICRO_TASK_POINT);
				missionName = getIntent().getExtras().getString(KEY_MISSION_NAME);
				feedbackEntities =  (ArrayList<FeedbackEntity>) getIntent().getExtras().getSerializable(KEY_MISSION_FEEDBACK_OPTIONS);
				missionId = getIntent().getExtras().getString(KEY_MISSION_ID);
				microTaskId = getIntent().getExtras().getString(KEY_MICRO_TASK_ID);
				targetMicroTaskId = getIntent().getExtras().getString(KEY_TARGET_MICRO_TASK_ID);
			}catch (Exception ignored){}
		}
		boolean showAppRating = false;
		// If there are no extras, the NullPointerException lands here, so the rating is not shown
		// and redeemedValue stays 0.
		try{
			showAppRating = getIntent().getExtras().getBoolean(SHOW_APP_RATING);
			redeemedValue = getIntent().getExtras().getInt(REDEMPTION_VALUE);
		}catch (Exception ignored){
			showAppRating = false;
		}

		btnActionHome.setOnClickListener(this);
		// The home button and the redirect text are exclusive: one shows when a next mission
		// exists, the other when it does not.
		btnActionHome.setVisibility(isNextMissionAvailable()? View.GONE : View.VISIBLE);
		tvRedirection.setVisibility(isNextMissionAvailable()? View.VISIBLE : View.GONE);

		Bundle eventData = new Bundle();
		eventData.putString(getString(R.string.event_prop_mission_id), missionId);
		eventData.putString(getString(R.string.event_prop_micro_task_id), microTaskId);

		String headerText = "", descText = "";
		int backgroundColor = -1, btnColor = -1, backgroundImageId = -1, resultImageId = -1;

		if (actionType >= 0 && actionStatus >= 0){

			if (actionType == ACTION_TYPE_MISSION_SUBMISSION_RESULT) {
				// Default background for mission results; the success, practice and pending cases
				// override it, and the failure cases keep it.
				backgroundImageId = R.drawable.failure_bg;

				switch (actionStatus){
					case SUBMISSION_STATUS_SUCCESS:
						eventData.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_success));
						headerText = "YUHUUUU!";
						try{
							if(point == 0)
								descText = "Task completed successfully\n";
							else {
								// String.valueOf of a double always has a decimal part, so 5
								// points read "5.0 points".
								descText = "Task completed successfully\n " + String.valueOf(point) + " points have been added to your account!";
								// Update coins count in sp
								float coinsCount = SharedPreferenceManager.getFloatValueFromSharedPref(this, getString(R.string.KEY_COINS_COUNT));
								// Adds the points to the locally stored coin total as a float, for
								// example 10.0 stored plus 2.5 gives 12.5.
								SharedPreferenceManager.setValueInSharedPreference(this, getString(R.string.KEY_COINS_COUNT), coinsCount + (float) point);
							}
						}
						catch (Exception e){
							descText = "Task completed successfully\n Redeem earned points!";
						}
						setStatusBarColor(R.color.status_bar_green);
						backgroundColor = R.color.success_result_green;
						btnColor = R.color.success_more_green;
						backgroundImageId = R.drawable.success_bg;
						resultImageId = R.drawable.ic_success_tick;
						break;
					case TUTORIAL_SUCCESSFULLY_COMPLETED:
						eventData.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_tutorial));
						headerText = "PRACTICE COMPLETED!";
						descText = "Congrats you're now better at this task!";
						btnColor = R.color.pending_more_blue;
						setStatusBarColor(R.color.status_bar_blue);
						backgroundColor = R.color.pending_result_blue;
						backgroundImageId = R.drawable.pending_bg;
						resultImageId = R.drawable.ic_tutorial_done;
						break;
					case SUBMISSION_STATUS_FAILED:
						eventData.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_failure));
						headerText = "OOOPS!";
						descText = FirebaseRemoteConfigManager.getStringValue("submission_failed_message");
						setStatusBarColor(R.color.status_bar_red);
						backgroundColor = R.color.error_result_red;
						btnColor = R.color.error_more_red;
						resultImageId = R.drawable.ic_failure_cross;
						break;
					case SUBMISSION_STATUS_PENDING:
						eventData.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_pending));
						headerText = "Under Review";
						descText = FirebaseRemoteConfigManager.getStringValue("submission_pending_message");
						btnColor = R.color.pending_more_blue;
						setStatusBarColor(R.color.status_bar_blue);
						backgroundColor = R.color.pending_result_blue;
						backgroundImageId = R.drawable.pending_bg;
						resultImageId = R.drawable.ic_pending_more;
						break;
					case SUBMISSION_STATUS_REJECTED:
						eventData.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_rejected));
						headerText = "OOOPS!";
						descText = FirebaseRemoteConfigManager.getStringValue("submission_rejected_message");
						setStatusBarColor(R.color.status_bar_red);
						backgroundColor = R.color.error_result_red;
						btnColor = R.color.error_more_red;
						resultImageId = R.drawable.ic_failure_cross;
						break;
					case SUBMISSION_STATUS_SPAM:
						eventData.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_spam));
						headerText = "DON\u2019T SPAM!";
						descText = FirebaseRemoteConfigManager.getStringValue("submission_spam_message");
						setStatusBarColor(R.color.status_bar_red);
						backgroundColor = R.color.error_result_red;
						btnColor = R.color.error_more_red;
						resultImageId = R.drawable.ic_spam_exclaimation;
						break;
					default:
						// An unknown status gets no background image, and its colours and texts
						// stay at their defaults.
						backgroundImageId = -1;
						break;
				}

			}
			else if (actionType == ACTION_TYPE_COUPON_REDEEM_RESULT) {
				// Only a successful redemption changes the screen; other coupon statuses keep the
				// defaults and hide the share row.
				if (actionStatus == COUPON_SUCCESSFULLY_REDEEMED) {
					shareLayout.setVisibility(View.VISIBLE);
					// With a positive redeemedValue the amount is formatted into the you_earned
					// string; otherwise the remote-config text is used.
					descText = redeemedValue > 0? String.format(getString(R.string.you_earned), redeemedValue) : FirebaseRemoteConfigManager.getStringValue("coupon_redeem_success");
					setStatusBarColor(R.color.status_bar_green);
					headerText = "Amount Transferred";
					backgroundImageId = -1;
					backgroundColor = R.color.success_result_green;
					resultImageId = R.drawable.ic_success_tick;
					btnColor = R.color.success_more_green;
				}
			}
		}else {
			// finish() only asks for the activity to close; the rest of onCreate still runs with
			// the default values.
			finish();
		}

		FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this,
				getString(R.string.event_object_value_result),
				getString(R.string.event_item_value_intent),
				getString(R.string.event_action_value_complete), eventData));

		progressRedirection.setMaxProgress(5);
		progressRedirection.setCurrentProgress(0);
		progressRedirection.setShouldDrawDot(true);
		progressRedirection.setProgressColor(getResources().getColor(R.color.white));
		// Colour resource ids are positive, so only a picked colour is resolved; the -1 default is
		// passed on unchanged.
		progressRedirection.setProgressBackgroundColor(backgroundColor > 0 ? ContextCompat.getColor(this, backgroundColor) : backgroundColor);
		progressRedirection.setTextColor(getResources().getColor(R.color.white));
		tvRedirection.setText("");
		// Stays hidden until one of the paths below starts the timer.
		progressRedirection.setVisibility(View.GONE);
		progressRedirection.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
			@NonNull
			@Override
			public String formatText(double current) {
				// With current at 2 this gives 5 - 2 = 3 and then "3s", counting down the
				// remaining seconds.
				return String.valueOf((int)5 - (int)current + "s");
			}
		});

		timer = new CountDownTimer(REDIRECTION_TIMER_SPAN, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks with more than 5000 ms left are skipped, so the first second passes with
				// no progress; after that, each tick adds one step toward the maximum of 5.
				if (millisUntilFinished<=5000) {
					progressRedirection.setCurrentProgress(((int)progressRedirection.getProgress() + 1) );
					tvRedirection.setText("Redirecting you in ");
				}

			}

			@Override
			public void onFinish() {
				tvRedirection.setText("");
				progressRedirection.setVisibility(View.GONE);
				goToNextMission();
			}
		};

		// If any step in this block throws, the steps after it are skipped and the exception is
		// dropped; the header and description are set before the colours are resolved.
		try {
			Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
			animFadein.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Drawable drawable = animatingBg.getDrawable();
					// Only an Animatable drawable, such as an animated vector, can be started once
					// the fade-in ends.
					if (drawable instanceof Animatable) {
						((Animatable) drawable).start();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			rlResultLayout.startAnimation(animFadein);
			tvActionHeader.setText(headerText);
			tvActionDesc.setText(descText);
			// The -1 default means no image; an OutOfMemoryError while decoding is swallowed so
			// the result still shows without that image.
			if (backgroundImageId > 0) {
				try {
					backgroundImage.setImageDrawable(ContextCompat.getDrawable(this, backgroundImageId));
				}catch (OutOfMemoryError error){}
			}
			rlResultLayout.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
			btnActionHome.setTextColor(ContextCompat.getColor(this, btnColor));
			if (resultImageId > 0){
				ivAction.setImageResource(resultImageId);
			}

		}catch (Exception ignored){}
		Handler handler = new Handler();
		// A successful redemption may offer the rating dialog; other results offer mission
		// feedback when options exist. The countdown starts at once only when neither dialog is
		// due.
		if (actionStatus == COUPON_SUCCESSFULLY_REDEEMED) {
			if (showAppRating) {
				handler.postDelayed(this::showAppRateDialog, 1000);
			} else {
				if (isNextMissionAvailable()) {
					timer.start();
					progressRedirection.setVisibility(View.VISIBLE);
				}
			}
		}else {
			if (feedbackEntities != null && feedbackEntities.size() > 0) {
				// Effectively-final copies for the lambda, because the original locals are
				// reassigned above.
				String finalMissionName = missionName;
				String finalMissionId = missionId;
				String finalMicroTaskId = microTaskId;
				ArrayList<FeedbackEntity> finalFeedbackEntities = feedbackEntities;
				handler.postDelayed(() -> showMissionFeedback(finalMissionName, finalMissionId, finalMicroTaskId, finalFeedbackEntities), 1000);
			} else {
				if (isNextMissionAvailable()) {
					timer.start();
					progressRedirection.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The caller decides what to do when there is no next mission; this only checks that the id is
	 * non-null and non-empty.
	 */
	private Boolean isNextMissionAvailable() {
		if(null != targetMicroTaskId && !targetMicroTaskId.equals(""))
			return true;
		return false;
	}

	private void showAppRateDialog(){
		try {
			// Passing this as the parent lets customDialogDismissed receive the "App Rating" tag
			// when the dialog closes.
			CustomFragmentDialog dialog = CustomFragmentDialog.getInstance(new AppRateFragment(), null, this);
			dialog.setCancelable(true);
			dialog.show(getSupportFragmentManager(), "App Rating");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void showMissionFeedback(String missionName, String missionId, String microTaskId, ArrayList<FeedbackEntity> feedbacksEntities){
		Bundle args = new Bundle();
		args.putString("entity_type", "MISSION");
		args.putString(getString(R.string.event_prop_micro_task_name), missionName);
		args.putString(getString(R.string.event_prop_mission_id), missionId);
		args.putString(getString(R.string.event_prop_micro_task_id), microTaskId);
		// FeedbackFragment reads the options under this key; the string keys above come from the
		// same event-property resources used for analytics.
		args.putParcelableArrayList("feedback_options", feedbacksEntities);
		try {
			CustomFragmentDialog dialog = CustomFragmentDialog.getInstance(new FeedbackFragment(), args, this);
			dialog.setCancelable(true);
			dialog.show(getSupportFragmentManager(), "Mission Feedback");
			// The dialog may not exist yet right after show(), because the fragment transaction is
			// committed later. In that case the countdown starts from customDialogDismissed when the
			// dialog closes.
			if (dialog.getDialog() != null) {
				dialog.getDialog().setOnCancelListener(dialog1 -> {
					if (isNextMissionAvailable()) {
						timer.start();
						progressRedirection.setVisibility(View.VISIBLE);
					}
				});
				dialog.getDialog().setOnDismissListener(dialog1 -> {
					if (isNextMissionAvailable()) {
						// A cancel runs the cancel listener first, which has started it already.
						timer.cancel();
						timer.start();
						progressRedirection.setVisibility(View.VISIBLE);
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Stops the countdown so it cannot open the next mission after the user has left this
		// screen.
		timer.cancel();
		super.onBackPressed();
		// Runs after super, so the home screen opens as this activity finishes.
		goToHomePage();
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()){
		case R.id.btnActionHome:
			goToHomePage();
			break;
		case R.id.shareWhatsapp:
			FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this,
					getString(R.string.event_object_value_redeem),
					getString(R.string.event_item_value_share),
					getString(R.string.event_prop_event_value_whatsapp), null));

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.whatsapp");
			// The shared text combines the formatted earned amount, the remote-config message and
			// the share URL, separated by spaces.
			String share_text = String.format(getString(R.string.just_earned), redeemedValue) + " ";
			share_text += FirebaseRemoteConfigManager.getStringValue("social_share_message")
					+ " " + FirebaseRemoteConfigManager.getStringValue("social_share_url");
			sendIntent.putExtra(Intent.EXTRA_TEXT, share_text);
			startActivity(sendIntent);
			break;
		case R.id.shareFacebook:
			// When the share dialog cannot show link content, nothing is logged or shown.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this,
						getString(R.string.event_object_value_redeem),
						getString(R.string.event_item_value_share),
						getString(R.string.event_prop_event_value_facebook), null));
				ShareLinkContent.Builder linkContentBuilder = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(FirebaseRemoteConfigManager.getStringValue("social_share_url")))
						.setContentDescription(FirebaseRemoteConfigManager.getStringValue("social_share_message"));
				// The title is only added for a known positive amount, since the formatted text
				// would otherwise report zero.
				if (redeemedValue > 0)
					linkContentBuilder.setContentTitle(String.format(getString(R.string.just_earned), redeemedValue));
				shareDialog.show(linkContentBuilder.build());
			}
			break;

		}
	}
	private void goToHomePage() {
		Intent i = new Intent(ActionResultActivity.this, HomeActivity.class);
		// CLEAR_TOP reuses an existing HomeActivity in the task and removes the activities above
		// it.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void goToNextMission() {
		Intent i = new Intent(ActionResultActivity.this, MissionActivity.class);
		// MissionActivity receives the next mission's id under "microTaskId", marked as not fresh.
		i.putExtra("microTaskId", targetMicroTaskId);
		i.putExtra("isFreshTask", false);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Facebook SDK pass the share dialog's result to the callback registered in
		// onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void customDialogDismissed(String tag) {
		// These tags must equal the ones passed to show() in showMissionFeedback and
		// showAppRateDialog. The dialog's own listeners may have started the countdown already, so
		// it is cancelled before it starts, leaving one countdown running.
		if (tag.equals("Mission Feedback")){
			// The toast text is built with the custom typeface as a styled character sequence.
			Toast.makeText(this, TypefaceManager.getCustomFontCS(this, "Thanks for the feedback", Typeface.NORMAL), Toast.LENGTH_LONG).show();
			if (isNextMissionAvailable()) {
				timer.cancel();
				timer.start();
				progressRedirection.setVisibility(View.VISIBLE);
			}
		}
		// After the rating dialog closes, the countdown starts only if a next mission exists.
		if (tag.equals("App Rating"))
			if (isNextMissionAvailable()) {
				timer.start();
				progressRedirection.setVisibility(View.VISIBLE);
			}
	}

	@Override
	public void sendCustomData(Bundle data) {

	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	private void setStatusBarColor(int statusBarColor){
		// Status bar colouring needs API 21 or higher, and the window must draw system bar
		// backgrounds for setStatusBarColor to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
		}
	}
}
