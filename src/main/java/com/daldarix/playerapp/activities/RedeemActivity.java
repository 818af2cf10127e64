/*
 * Lets the user redeem part of their saved coin balance to a mobile number. On start it reads the
 * avatar, name, balance and phone from shared preferences and asks CouponDataService for coupons.
 * The success callback stores the first active coupon in activeCoupon, or locks the whole form
 * when that coupon is in downtime. Text watchers keep the send button enabled only while the
 * amount lies between 5 and the balance, and handleEditTextCTA toggles the number field between
 * Edit and Save. Send packs the amount, number and coupon id into a bundle for a confirmation
 * dialog, and the dialog's result text comes back as a snackbar.
 */
package com.daldarix.playerapp.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.RedeemConfirmationDialogFragment;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.CouponEntity;
import com.daldarix.playerapp.models.pojos.CouponListEntity;
import com.daldarix.playerapp.services.CouponDataService;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;
import com.daldarix.playerapp.views.customviews.SpaceTextInputEditText;
import com.daldarix.playerapp.views.customviews.SpaceTextInputLayout;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.jsoup.helper.StringUtil;

public class RedeemActivity extends BaseActivity implements CouponDataService.CouponDataServiceInterface,
    View.OnClickListener, CustomFragmentDialog.DialogParentInterface {
  /**
   * Ten digits with the first in 6–9. "9123456789" matches, while "5123456789" and "+919123456789"
   * do not.
   */
  public static final String MOBILE_PATTERN = "^[6789]\\d{9}$";
  private NestedScrollView mTransitionsContainer;
  private SpaceTextInputLayout mEditAmountIL;
  private SpaceTextInputLayout mEditNumberIL;
  private SpaceTextInputEditText mRedeemValueEntry;
  private SpaceTextInputEditText mRedeemNumberEntry;
  private SpaceButton mRedeemSendMoney;
  private CouponDataService mCouponDataService;
  private SpaceTextView mEditRedeemNumberCTa;
  private SpaceTextView mRedeemErrorText;
  /**
   * Static, so it outlives this activity. Each successful coupon response resets it to the first
   * active coupon, or to null when none is active.
   */
  public static CouponEntity activeCoupon;
  private ProgressBar progressBarRedeem;
  /**
   * The balance is read once in initializeViews and is the upper bound for any amount.
   */
  private float mCurrentUserPoints;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem);
    Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(myToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    initializeViews();
  }

  private void initializeViews() {
    // The service is created first because the coupon fetch at the end of this method uses it.
    mCouponDataService = new CouponDataService(this,this);
    mTransitionsContainer = (NestedScrollView) findViewById(R.id.redeem_scroll_container);
    SpaceTextView userNameTv = (SpaceTextView) findViewById(R.id.user_name);
    CircleImageView circleImageView = findViewById(R.id.userImageRedeem);
    String avatarUrl = SharedPreferenceManager.getStringValueFromSharedPref(this,getString(R.string.KEY_AVATAR_URL));
    if(avatarUrl != null){
      ImageUtils.setUrlToImageView(this, null, circleImageView,
              avatarUrl, null, true);
    }
    String userName = SharedPreferenceManager.getUserFullName(this);
    userNameTv.setText(userName);

    SpaceTextView userTotalPoints = (SpaceTextView) findViewById(R.id.user_total_points);
    mCurrentUserPoints = SharedPreferenceManager.getFloatValueFromSharedPref(this,getString(R.string.KEY_COINS_COUNT));
    String userPointsText;
    // Whole balances drop the decimal part, so 20 shows "20". Others use "#.##", so 7.5
    // shows "7.5".
    if(mCurrentUserPoints%1 == 0f){
      userPointsText = String.valueOf((long) mCurrentUserPoints);
    } else {
      DecimalFormat decimalFormat = new DecimalFormat("#.##");
      userPointsText = decimalFormat.format(mCurrentUserPoints);
    }
    // The formatted balance is passed into the total_balance format string with a "₹ " prefix.
    userTotalPoints.setText(String.format(getString(R.string.total_balance),"₹ " + userPointsText));
    mRedeemValueEntry = (SpaceTextInputEditText) findViewById(R.id.edit_amount_entry);
    mRedeemValueEntry.clearFocus();
    mEditAmountIL = (SpaceTextInputLayout) findViewById(R.id.edit_amount_IL);
    mRedeemValueEntry.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Parses the whole field. Empty, non-numeric or out-of-int text throws and disables send.
      // With a balance of 20, "3" shows the minimum error, "25" shows the remote-config
      // insufficient-balance message and "10" enables send; the int is widened to float for the
      // comparison.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        Integer enteredValue;
        try {
          enteredValue = Integer.valueOf(s.toString());
          if (enteredValue < 5) {
            mEditAmountIL.setError(getString(R.string.error_less_than));
            mRedeemSendMoney.setEnabled(false);
          } else if (enteredValue > mCurrentUserPoints) {
            String insufficientBalanceRedeemError = FirebaseRemoteConfigManager.getStringValue("redeem_error_insufficient_balance");
            mEditAmountIL.setError(insufficientBalanceRedeemError);
            mRedeemSendMoney.setEnabled(false);
          } else {
            mEditAmountIL.setError("");
            mRedeemSendMoney.setEnabled(true);
          }
        } catch (Exception e) {
          mRedeemSendMoney.setEnabled(false);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    mRedeemNumberEntry = (SpaceTextInputEditText) findViewById(R.id.edit_number_entry);
    mEditNumberIL = (SpaceTextInputLayout) findViewById(R.id.edit_number_IL);
    mEditRedeemNumberCTa = (SpaceTextView) findViewById(R.id.edit_number_cta);
    // The tag keyed by R.string.edit_cta holds the button's mode, "Edit" or "Save", which
    // handleEditTextCTA reads.
    mEditRedeemNumberCTa.setTag(R.string.edit_cta,"Edit");
    String number = SharedPreferenceManager.getStringValueFromSharedPref(this,getString(R.string.KEY_PHONE));
    // A saved number such as "+919123456789" has the "+91" stripped so it fits MOBILE_PATTERN.
    if(number.startsWith("+91")) {
      number = number.substring(3);
    }
    // The number is set before its watcher is attached, so the prefilled value is not validated or
    // toggled.
    mRedeemNumberEntry.setText(number);
    mRedeemNumberEntry.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For a valid number, the mode is forced to Save and handleEditTextCTA runs its Save
        // branch. That locks the field, flips the button back to Edit and re-checks the amount. An
        // invalid number disables the button, so it cannot be saved.
        if(s.toString().trim().length()>0 &&  s.toString().trim().matches(MOBILE_PATTERN)) {
          mEditRedeemNumberCTa.setEnabled(true);
          mEditNumberIL.setError("");
          mEditRedeemNumberCTa.setTag(R.string.edit_cta,"Save");
          handleEditTextCTA(mRedeemNumberEntry,mEditRedeemNumberCTa);
        } else {
          mEditRedeemNumberCTa.setEnabled(false);
          mEditNumberIL.setError("Enter a valid number");
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    mEditRedeemNumberCTa.setOnClickListener(this);
    mRedeemErrorText = (SpaceTextView) findViewById(R.id.redeemErrorText);
    mRedeemSendMoney = (SpaceButton) findViewById(R.id.redeem_send_money);
    mRedeemSendMoney.setOnClickListener(this);
    // Send starts disabled; only the amount watcher or the Save path of handleEditTextCTA enables
    // it.
    mRedeemSendMoney.setEnabled(false);
    progressBarRedeem = (ProgressBar) findViewById(R.id.progressBarRedeem);
    mRedeemSendMoney.setEnabled(false);
    // Both coupon callbacks hide progressBarRedeem.
    mCouponDataService.getAllAvailableCoupons();
  }

  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.edit_number_cta:
        handleEditTextCTA(mRedeemNumberEntry,(SpaceTextView) view);
        break;

      case R.id.redeem_send_money:
        // These blank checks guard the Integer.valueOf call below and mark the empty field with an
        // error.
        if(StringUtil.isBlank(mRedeemValueEntry.getText().toString())){
          mEditAmountIL.setError("Enter valid amount");
          mRedeemSendMoney.setEnabled(false);
          return;
        }
        if(StringUtil.isBlank(mRedeemNumberEntry.getText().toString())) {
          mEditNumberIL.setError("Enter a valid number");
          mRedeemSendMoney.setEnabled(false);
          return;
        }else if(activeCoupon==null){
          showSnackBar("Fetching payment details");
          mCouponDataService.getAllAvailableCoupons();
          return;
        }
        Bundle data = new Bundle();
        data.putInt("RedeemValue",Integer.valueOf(mRedeemValueEntry.getText().toString()));
        data.putString("RedeemNumber",mRedeemNumberEntry.getText().toString());
        data.putString("RedeemCouponID",activeCoupon.getId());
        try {
          RedeemConfirmationDialogFragment redeemConfirmationDialogFragment = new RedeemConfirmationDialogFragment();
          CustomFragmentDialog feedbackQuestionsPopup = CustomFragmentDialog.getInstance(
                  redeemConfirmationDialogFragment, data, this);
          feedbackQuestionsPopup.setCancelable(true);
          feedbackQuestionsPopup.show(getSupportFragmentManager(), "Feedback Questions");
          // The button stays hidden while the dialog is open and returns in customDialogDismissed,
          // so a second dialog cannot be opened on top.
          mRedeemSendMoney.setVisibility(View.GONE);
        } catch (Exception e) {
          e.printStackTrace();
        }
     break;
    }
  }

  /**
   * Two-state toggle. From Edit, it unlocks and focuses the field and disables send until the
   * number is saved. From Save, it hides the keyboard, locks the field and enables send only if
   * isValidAmount passes. Any other tag value does nothing.
   */
  private void handleEditTextCTA(SpaceTextInputEditText editText, SpaceTextView editTextCTA) {
    if(editTextCTA.getTag(R.string.edit_cta) == "Edit") {
      editTextCTA.setTag(R.string.edit_cta,"Save");
      editTextCTA.setText(R.string.save);
      editText.setEnabled(true);
      editText.requestFocus();
      mRedeemSendMoney.setEnabled(false);
    } else if(editTextCTA.getTag(R.string.edit_cta) == "Save"){
      GlobalUtils.hideSoftKeyBoard(this);
      editTextCTA.setTag(R.string.edit_cta,"Edit");
      editTextCTA.setText(R.string.edit);
      editText.setEnabled(false);
      editText.clearFocus();
      mRedeemSendMoney.setEnabled(isValidAmount(mRedeemValueEntry.getText().toString()));
    }
  }

  /**
   * Uses the same bounds as the amount watcher: 5 ≤ value ≤ balance. Non-numeric text gives false.
   */
  private boolean isValidAmount(String text) {
    try {
      int value = Integer.parseInt(text);
      return value >= 5 && value <= mCurrentUserPoints;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * Only a successful response resets activeCoupon. A null or failed response leaves any earlier
   * value, including one from a previous visit, since the field is static.
   */
  @Override public void onCouponDataServiceInterfaceResponseReceived(CouponListEntity couponListEntity) {
    progressBarRedeem.setVisibility(View.GONE);
    if(couponListEntity!=null && couponListEntity.getSuccess()) {
      activeCoupon = null;
      for (CouponEntity couponEntity : couponListEntity.getCouponEntities()) {
        if (couponEntity.getActive()) {
          activeCoupon = couponEntity;
          break;
        }
      }
      // Downtime disables every input and shows the coupon's message. Nothing here re-enables
      // them, so the form stays locked while this activity lives.
      if(activeCoupon != null && activeCoupon.getDowntime()){
        mRedeemSendMoney.setEnabled(false);
        mRedeemValueEntry.setEnabled(false);
        mRedeemNumberEntry.setEnabled(false);
        mEditRedeemNumberCTa.setEnabled(false);
        mRedeemErrorText.setVisibility(View.VISIBLE);
        mRedeemErrorText.setText(activeCoupon.getDowntimeMsg());
        return;
      }
    }

  }

  @Override public void onCouponDataServiceInterfaceResponseError(String error) {
    progressBarRedeem.setVisibility(View.GONE);
    showSnackBar(error);
  }

  /**
   * Any failure while building or styling the snackbar is swallowed. The text uses typeface 0 from
   * TypefaceManager.
   */
  public void showSnackBar(String error) {
    try {
      Snackbar snackbar = Snackbar
          .make(mTransitionsContainer, error, Snackbar.LENGTH_SHORT);
      TextView tv =  snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
      tv.setTypeface(TypefaceManager.getTypeface(this, 0));
      snackbar.show();
    }catch(Throwable e) {
    }
  }

  @Override public void customDialogDismissed(String dialogTag) {
    mRedeemSendMoney.setVisibility(View.VISIBLE);
  }

  @Override public void sendCustomData(Bundle bundle) {
    // The default "Error redeeming!" is shown when the dialog sends no SnackbarText.
    showSnackBar(bundle.getString("SnackbarText", "Error redeeming!"));
  }
}
