/*
 * Shows the signed-in user's profile and account actions. It first draws the account details saved
 * in shared preferences. When a remote config flag is on, it also asks ProfileDataService for
 * fresh data, and the response callback saves the result and redraws through the same initData.
 * Taps on the rows reach onClick, which opens the task log, the FAQ page in a browser, support by
 * chat or email, or a logout confirmation dialog. The dialog answers through sendCustomData, and
 * only a ShouldLogout flag starts logoutUser. Both back and up return to HomeActivity.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.db.DaldarixDBHelper;
import com.daldarix.playerapp.fragments.LogoutConfirmation;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.models.pojos.UserEntity;
import com.daldarix.playerapp.services.CommunicationService;
import com.daldarix.playerapp.services.ProfileDataService;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;
import com.daldarix.playerapp.views.space.SpaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

@Instrumented
public class ProfileActivity extends BaseActivity implements View.OnClickListener,
    ProfileDataService.ProfileDataServiceInterface, CustomFragmentDialog.DialogParentInterface {

  /**
   * These views are kept as fields because initData writes into them twice: once with saved data
   * and again when a server response arrives.
   */
  private CircleImageView mProfileUserImage;
  private SpaceTextView mProfileUserName;
  private SpaceTextView mProfileUserNumber;
  private SpaceTextView mBalancePointsTv;
  private SpaceTextView mTotalPointsEarnedTv;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    initViews();
    // initData must run after initViews, since it writes into the view fields that initViews
    // assigns; the saved details appear at once, before any network call.
    initData(SharedPreferenceManager.getSavedAccountDetails(this));
    FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this,
        getString(R.string.event_object_value_profile),
        getString(R.string.event_item_value_screen),
        getString(R.string.event_action_value_view), null));
    // The page refreshes from the server only when this flag is on; otherwise it shows saved data
    // alone. Results come back through the two ProfileDataService callbacks below.
    if (FirebaseRemoteConfigManager.getBooleanValue("fetch_profile_page_aggregated_data_enabled")) {
      new ProfileDataService(this, this).getUserAccountDetails();
    }
  }

  private void initViews() {
    Toolbar myToolbar = (Toolbar) findViewById(R.id.profile_toolbar);
    setSupportActionBar(myToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mProfileUserImage = (CircleImageView) findViewById(R.id.userImageMain);
    mProfileUserName = (SpaceTextView) findViewById(R.id.profileUserName);
    mProfileUserNumber = (SpaceTextView) findViewById(R.id.profileUserNumber);
    mBalancePointsTv = (SpaceTextView) findViewById(R.id.tvBalancePoints);
    mTotalPointsEarnedTv = (SpaceTextView) findViewById(R.id.tvTotalPointsEarned);
    View mobileTaskView = findViewById(R.id.mobileTasksLayout);
    AppCompatCheckBox showOnlyMobile = (AppCompatCheckBox) findViewById(R.id.showOnlyMobileTasks);
    // A tap anywhere on the row is forwarded to the checkbox, so the change listener below runs
    // just as for a direct tap.
    mobileTaskView.setOnClickListener(view -> showOnlyMobile.performClick());
    boolean isMobile = false;
    // If reading the preference fails for any reason, the box starts unchecked.
    try{
      isMobile = SharedPreferenceManager.getBooleanValueFromSharedPref(ProfileActivity.this, getString(R.string.show_only_mobile));
    } catch (Exception e){
      isMobile = false;
    }
    // The saved state is set before the listener is attached, so restoring it neither logs an
    // event nor rewrites the preference.
    showOnlyMobile.setChecked(isMobile);
    showOnlyMobile.setOnCheckedChangeListener((buttonView, isChecked) -> {
      //Firebase Event
      try{
        Bundle bundle = new Bundle();
        bundle.putBoolean(getString(R.string.event_prop_key_state), isChecked);
        FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this,
            getString(R.string.event_object_value_profile),
            getString(R.string.event_item_value_mobile_only),
            getString(R.string.event_action_value_clicked), bundle));
        // The preference is written after the analytics call in the same try block, so an
        // exception while logging would skip saving the choice.
        SharedPreferenceManager.setValueInSharedPreference(ProfileActivity.this, getString(R.string.show_only_mobile), isChecked);
      }
      catch (Exception e){
        e.printStackTrace();
      }
    });
    findViewById(R.id.profileTaskLogBtn).setOnClickListener(this);
    View supportBtnView = findViewById(R.id.profileSupportBtn);
    // The support channel is chosen once here. The tag stored on the view is what onClick reads
    // later to build the intent, so the strings "Whatsapp" and "Email" must match the check there.
    boolean isWhatsappInstalled =  GlobalUtils.isPackageInstalled("com.whatsapp",getPackageManager());
    ImageView supportIcon = (ImageView) findViewById(R.id.supportIcon);
    SpaceTextView supportText = (SpaceTextView) findViewById(R.id.supportText);
    if(isWhatsappInstalled) {
      supportIcon.setImageDrawable(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.ic_support_whatsapp));
      supportText.setText("Chat With Support");
      supportBtnView.setTag("Whatsapp");
    }
    else {
      supportIcon.setImageDrawable(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.ic_support_email));
      supportText.setText("Email Support");
      supportBtnView.setTag("Email");
    }

    supportBtnView.setOnClickListener(this);
    findViewById(R.id.profileFAQBtn).setOnClickListener(this);
    findViewById(R.id.profileLougOutBtn).setOnClickListener(this);

    SpaceTextView appVersionText = (SpaceTextView) findViewById(R.id.playerAppVersion);
    // If the package lookup fails, pinfo stays null and the version label keeps its layout text.
    PackageInfo pinfo = null;
    try {
      pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if(pinfo!=null) {
      appVersionText.setText("App version : " + pinfo.versionName);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // app icon in action bar clicked; goto parent activity.
        Intent intent = new Intent(this,HomeActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing HomeActivity forward and drops the activities
        // above it instead of stacking a new copy. finish also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Back does the same as the up button, so this screen always returns to HomeActivity and not to
   * whatever launched it.
   */
  @Override public void onBackPressed() {
    Intent intent = new Intent(this,HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }

  /**
   * Serves both the saved details and the refreshed account. The coin counts are unboxed, so they
   * must be non-null.
   */
  private void initData(UserEntity userEntity) {
    String userName = userEntity.getFirstName() + " " + userEntity.getLastName();
    mProfileUserName.setText(userName);
    mProfileUserNumber.setText(userEntity.getPhone());
    if (userEntity.getAvatarUrl() != null) {
      ImageUtils.setUrlToImageView(this, null, mProfileUserImage,
          userEntity.getAvatarUrl(), null, true);
    }
    // "#.##" keeps at most two decimals and drops trailing zeros. For example, 12.5 shows "12.5",
    // 12.0 shows "12" and 3.456 shows "3.46".
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    mBalancePointsTv.setText("₹ " + decimalFormat.format(userEntity.getCoinsCount().floatValue()));
    // intValue drops any fraction, so a total of 40.9 would show "₹ 40".
    mTotalPointsEarnedTv.setText("₹ " + String.valueOf(userEntity.getTotalCoinsCount().intValue()));
    // The counts are saved so other screens read the latest balance; RedeemActivity bounds its
    // amount by KEY_COINS_COUNT. A failure here is only printed.
    try {
      SharedPreferenceManager.setValueInSharedPreference(ProfileActivity.this, getString(R.string.KEY_COINS_COUNT), userEntity.getCoinsCount().floatValue());
      SharedPreferenceManager.setValueInSharedPreference(ProfileActivity.this, getString(R.string.KEY_COUPON_REDEEM_COUNT), userEntity.getCouponRedeemedCount());
      SharedPreferenceManager.setValueInSharedPreference(ProfileActivity.this, getString(R.string.KEY_TOTAL_COINS_COUNT), userEntity.getTotalCoinsCount().floatValue());
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.profileTaskLogBtn:
        Intent intent = new Intent(this,TaskDetailsActivity.class);
        startActivity(intent);
        break;
      case R.id.profileFAQBtn:
        String url = "https://help.example/support/solutions/articles/frequently-asked-questions";
        Intent faqIntent = new Intent(Intent.ACTION_VIEW);
        faqIntent.setData(Uri.parse(url));
        startActivity(faqIntent);
        break;
      case R.id.profileSupportBtn:
        // The tag was set in initViews from whether the chat app was installed at that time.
        String supportPreference = (String) v.getTag();
        if(supportPreference.equals("Whatsapp")) {
          Intent sendIntent = new Intent("android.intent.action.MAIN");
          sendIntent.putExtra("jid", "910000000000" + "@s.whatsapp.net");
          sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi Orbitask Support");
          sendIntent.setAction(Intent.ACTION_SEND);
          // setPackage sends the share intent only to that app's package, with the preset text as
          // the message.
          sendIntent.setPackage("com.whatsapp");
          sendIntent.setType("text/plain");
          startActivity(sendIntent);
        }
        else {
          // The subject and body are URI-encoded so their spaces survive in the mailto URI. The
          // chooser lets the user pick a mail app.
          Uri uri = Uri.parse("mailto:support@helpdesk.example?subject=" + Uri.encode("Hi Orbitask Support") + "&body=" + Uri.encode("I have a problem to report"));
          Intent it = new Intent(Intent.ACTION_SENDTO);
          it.setData(uri);
          startActivity(Intent.createChooser(it, "Send e-mail to support"));
        }
        break;
      case R.id.profileLougOutBtn:
        try {
          // The dialog reports back through this activity's DialogParentInterface methods. Logging
          // out waits for sendCustomData.
          LogoutConfirmation logoutConfirmation = new LogoutConfirmation();
          CustomFragmentDialog logoutPopup = CustomFragmentDialog
              .getInstance(logoutConfirmation, null, this);
          logoutPopup.setCancelable(true);
          logoutPopup.show(getSupportFragmentManager(), "Web App Popup");
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override public void onProfileDataServiceInterfaceResponseReceived(
      AccountEntity accountEntity) {
    // A null account means the call finished without data. The toast is skipped while the activity
    // is finishing.
    if (accountEntity != null) {
      // The user is saved before the screen is redrawn, so shared preferences and the screen hold
      // the same details.
      SharedPreferenceManager.registerUserDetails(this,accountEntity.getUser());
      initData(accountEntity.getUser());
    } else {
      if (!isFinishing()) {
        Toast.makeText(this, "Error Updating Profile", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override public void onProfileDataServiceInterfaceResponseError(String message) {
    if (!isFinishing()) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Logs the tap, then reports the current messaging token with state LOGGED_OUT, signs out of
   * Facebook and clears its saved token. It then empties the local tables and opens LoginActivity
   * with flags that clear the activities above it.
   */
  private void logoutUser() {
    FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this,
        getString(R.string.event_object_value_profile),
        getString(R.string.event_item_value_logout),
        getString(R.string.event_action_value_tap), null));
    String firebaseToken = FirebaseInstanceId.getInstance().getToken();
    CommunicationService.updateUserToken(this,firebaseToken,"LOGGED_OUT");
    LoginManager.getInstance().logOut();
    SharedPreferenceManager.deleteValueFromSharedPreference(this,getString(R.string.KEY_FACEBOOK_TOKEN));
    clearAllTables();
    Intent loginIntent = new Intent(this,LoginActivity.class);
    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(loginIntent);
    finish();
  }

  /**
   * A null where clause deletes every row, so both tables are emptied. Any exception is swallowed,
   * so logout goes on even if the database fails.
   */
  private void clearAllTables() {
    try {
      // Gets the database helper
      DaldarixDBHelper dbHelper = new DaldarixDBHelper(this);

      // Create and/or open the database for writing
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (!(db instanceof SQLiteDatabase)) {
        db.delete("micro_tasks", null, null);
      }
      else {
        // The delete goes through the monitoring agent's SQLiteInstrumentation wrapper with the
        // same arguments.
        SQLiteInstrumentation.delete((SQLiteDatabase)db, "micro_tasks", null, null);
      }

      if (!(db instanceof SQLiteDatabase)) {
        db.delete("updates", null, null);
      }
      else {
        SQLiteInstrumentation.delete((SQLiteDatabase)db, "updates", null, null);
      }
    }
    catch (Exception e){
    }
  }

  /**
   * Dismissing the logout dialog needs no action here.
   */
  @Override public void customDialogDismissed(String dialogTag) {

  }

  @Override public void sendCustomData(Bundle bundle) {
    // getBoolean returns false when the key is absent, so any other data from the dialog does not
    // log the user out.
    if(bundle.getBoolean("ShouldLogout")) {
      logoutUser();
    }
  }
}
