/*
 * Parses per-page data-entry settings (hint, placeholder, validation regex, error message, image
 * URL list) from mission JSON into one holder per page, then builds each page's view: a text field
 * checked against the page regex as the user types, a zoomable image with a horizontal thumbnail
 * strip, rotate and prev/next controls, and a layout listener that rearranges these when the
 * visible window height shrinks. extractData must run before renderView, and
 * initializeResponseHolders must fill MissionState.responseHolders before renderView reads the
 * entry at pageNum. Each edit writes the trimmed text back into that shared list at the page
 * index, flagged by whether it passed the regex. Analytics events are pushed on taps, rotations
 * and image loads.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.managers.analytics.eventbook.ImageTracker;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventMissionTap;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventPhotoRotate;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.DataEntryStripAdapter;
import com.daldarix.playerapp.tesseract.data_holders.DataEntryDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.DataEntryResponseHolder;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.ResizableImageView;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DataEntryComponent extends BaseInteractiveComponent
{
	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.DataEntry;
	}

	/**
	 * One holder per mission page, indexed by page number; filled by extractData and read by
	 * getPageDataHolder and renderView.
	 */
	public ArrayList<DataEntryDataHolder> data;
	/**
	 * Label sent with every analytics event from this component and handed to the strip adapter.
	 */
	private static String componentLabel = "input_data_entry";

	public DataEntryComponent(JsonObject componentJson, JsonArray gEnginXcontent)
	{
		super(componentJson, gEnginXcontent);
	}

	@Override
	public void extractData(JsonObject componentJson, JsonArray gEnginXcontent)
	{
		// A fresh list, so calling extractData again discards previously parsed pages.
		data = new ArrayList<>();

		// The four tag strings are keys looked up later in each page's question body; if the
		// component's data object or the field is missing or not a string, the exception is
		// swallowed and the tag stays empty.
		String tag_hint = "";
		try{
			tag_hint = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_HINT).getAsString();
		}catch (Exception e){}

		String tag_placeholder = "";
		try{
			tag_placeholder = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_PLACEHOLDER).getAsString();
		}catch (Exception e){}

		String tag_regex = "";
		try{
			tag_regex = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX).getAsString();
		}catch (Exception e){}

		String tag_err_msg = "";
		try{
			tag_err_msg = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX_ERR_MSG).getAsString();
		}catch (Exception e){}

		//handling array
		JsonElement jTag;
		// If the data object itself is missing this falls back to JsonNull; if only the image-list
		// key is absent, Gson's get returns null, so jTag can be null as well.
		try{
			jTag = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LIST);
		}catch (Exception e){jTag= new JsonNull();}

		//will loop for each mission page
		for(int page = 0; page < MissionState.total_mission_pages; page++)
		{
			// Requires gEnginXcontent to hold at least total_mission_pages objects, each with a
			// question body; otherwise this throws uncaught and extractData fails.
			JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
			jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

			//common
			String hint = ParsingUtilities.getDataForTextLikeInput(jsonPageData,tag_hint);
			String placeholder = ParsingUtilities.getDataForTextLikeInput(jsonPageData,tag_placeholder);
			String regex = ParsingUtilities.getDataForTextLikeInput(jsonPageData,tag_regex);
			String err_msg = ParsingUtilities.getDataForTextLikeInput(jsonPageData,tag_err_msg);
			ArrayList<String>  images = ParsingUtilities.getArraylistFromStringArray(jsonPageData,jTag);


			// Added in page order, so the list index equals the page number used by
			// getPageDataHolder and renderView.
			data.add(new DataEntryDataHolder(hint,placeholder,regex,err_msg,images));
		}
	}

	@Override
	public void onPageSelected(int position)
	{

	}

	@Override
	public DynamicViewDataHolder getPageDataHolder(int pageNum) {
		// Throws IndexOutOfBoundsException for a page number beyond those parsed.
		return data.get(pageNum);
	}

	@Override
	public void initializeResponseHolders()
	{
		// Appends to the shared list rather than clearing it, so the holders line up with page
		// numbers only when the list starts empty.
		for(int page = 0; page < MissionState.total_mission_pages; page++){
			initializePageResponseHolder(page);
		}
	}

	@Override
	public void initializePageResponseHolder(int pageNum)
	{
		// Starts with a null response; appending rather than setting at pageNum places it at the
		// right index only when pages are initialized in order.
		MissionState.responseHolders.add(new DataEntryResponseHolder(null));
	}

	@Override
	public void onAttach(Context context, int pageNum)
	{

	}

	@Override
	public void onResume(Context context, int pageNum) {

	}

	@Override
	public void onPause(Context context, int pageNum) {

	}

	@Override
	public void onDetach(Context context, int pageNum)
	{

	}

	@Override
	public void onDestroy(Context context, int pageNum) {

	}

	@Override
	public void onDestroyView(Context context, int pageNum) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

	}

	// Toggles the image strip and navigation buttons depending on whether the soft keyboard is shown
	public void setUpSoftKeyBoardListener(final Context context, final View rootLayout, final RecyclerView recvDataEntry, final SpaceTextView tvDataEntryWarning, final ResizableImageView ivDataEntry, final RelativeLayout btnNavPrevImage, final RelativeLayout btnNavNextImage)
	{
		// This listener is removed while the view is detached from the window and added again when
		// it is attached, so it runs on every layout pass of the page only while attached.
		final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override public void onGlobalLayout()
			{
				// The difference is root height minus both system bars and the visible frame; e.g.
				// root 1920, status bar 72, navigation bar 144, visible 1704 gives 0, while a
				// 800px keyboard shrinks visible to 904 and gives 800.
				int heightDiff=0;

				int statusBarHeight = 0, navigationBarHeight = 0;
				// Looks up the platform dimension by name in the "android" package; when absent
				// the id is 0 and that bar counts as 0 pixels.
				int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceId > 0) {
					navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
				}
				resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
				}

				// The context must be a MissionActivity, otherwise the cast throws
				// ClassCastException.
				Rect r = new Rect();
				((MissionActivity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				heightDiff  = rootLayout.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());



				// Zero or less means nothing covers the window: the strip is shown and the
				// prev/next buttons are hidden; a positive value swaps them.
				if (heightDiff <= 0)
				{
					btnNavNextImage.setVisibility(View.INVISIBLE);
					btnNavPrevImage.setVisibility(View.INVISIBLE);

					// The visibility check limits the rearrangement to transitions, since
					// re-applying layout params on every pass would request yet another layout
					// each time.
					if(recvDataEntry.getVisibility()!=View.VISIBLE){
						recvDataEntry.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvDataEntryWarning.getLayoutParams();
						// Anchors the warning text below the thumbnail strip and clears the
						// image's top margin.
						lp.addRule(RelativeLayout.BELOW, R.id.recvDataEntry);
						tvDataEntryWarning.setLayoutParams(lp);

						RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ivDataEntry.getLayoutParams();
						lp1.setMargins(0,0,0,0);
						ivDataEntry.setLayoutParams(lp1);

					}
				}
				else
				{
					btnNavNextImage.setVisibility(View.VISIBLE);
					btnNavPrevImage.setVisibility(View.VISIBLE);

					if(recvDataEntry.getVisibility()==View.VISIBLE){
						// The strip becomes INVISIBLE, not GONE, so it still takes space; the
						// warning moves below the image and the image gets a 68dp top margin.
						recvDataEntry.setVisibility(View.INVISIBLE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvDataEntryWarning.getLayoutParams();
						lp.addRule(RelativeLayout.BELOW, R.id.ivDataEntry);
						tvDataEntryWarning.setLayoutParams(lp);

						RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ivDataEntry.getLayoutParams();
						lp1.setMargins(0,getPxDimensionFromDp(context,68),0,0);
						ivDataEntry.setLayoutParams(lp1);
					}
				}
			}
		};
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(View v)
			{
				// Removing first keeps a single registration when the listener is already
				// registered at the moment the view attaches.
				v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
				v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}

			@Override
			public void onViewDetachedFromWindow(View v)
			{
				v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			}
		});
	}

	@Override
	public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum)
	{
		final Context context = fragment.getContext();

		// Reads the holder for this page; extractData must have run, or data is null.
		final String hint = data.get(pageNum).getHint();
		final String placeholder = data.get(pageNum).getPlaceholder();
		final String regex = data.get(pageNum).getRegex();
		final String regex_err_msg = data.get(pageNum).getRegexErrMsg();
		final ArrayList<String> image_urls = data.get(pageNum).getImageUrls();

		// Side margin in pixels, applied to the left, top and right of the wrapper layout, not the
		// bottom.
		int dimen = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

		//this is baseLinearLayout which will hold all the view

		LinearLayout baseLinearLayout = new LinearLayout(context);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dimen, dimen, dimen, 0);
		baseLinearLayout.setLayoutParams(layoutParams);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so its layout params are set explicitly on the next line.
		View data_entry_view = inflater.inflate(R.layout.layout_data_entry, null);
		data_entry_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		final SpaceTextView tvDataEntryWarning = (SpaceTextView) data_entry_view.findViewById(R.id.tvDataEntryWarning);
		tvDataEntryWarning.setText("");

		final ResizableImageView ivDataEntry = (ResizableImageView) data_entry_view.findViewById(R.id.ivDataEntry);

		// Adds pinch zoom and pan to the image; its maximum scale also sets the decode size of
		// every image load below.
		final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivDataEntry);

		//setup recyclerview adapter
		RecyclerView recvDataEntry = (RecyclerView) data_entry_view.findViewById(R.id.recvDataEntry);
		recvDataEntry.setHasFixedSize(true);
		LinearLayoutManager myLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
		recvDataEntry.setLayoutManager(myLayoutManager);
		recvDataEntry.setItemAnimator(new DefaultItemAnimator());

		// The adapter starts at position 0 and shares the attacher and root view; the prev/next
		// buttons read and move its current position.
		final DataEntryStripAdapter adapter = new DataEntryStripAdapter(image_urls, context, data_entry_view, mAttacher,0,componentLabel);
		recvDataEntry.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		final ImageView ivErrorDataEntry = (ImageView) data_entry_view.findViewById(R.id.ivErrorDataEntry);
		final LinearLayout llErrorDataentry = (LinearLayout) data_entry_view.findViewById(R.id.ll_error_dataentry);
		ivErrorDataEntry.setVisibility(View.INVISIBLE);
		// Touching the error row toggles the warning only while the error icon is shown; returning
		// false leaves the touch unconsumed.
		llErrorDataentry.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(ivErrorDataEntry.getVisibility() == View.VISIBLE){
					if(tvDataEntryWarning.getVisibility()==View.INVISIBLE) {
						tvDataEntryWarning.setVisibility(View.VISIBLE);
						// The leading space matches the text watcher's formatting of the same
						// message.
						tvDataEntryWarning.setText(" "+regex_err_msg);
					} else {
						tvDataEntryWarning.setVisibility(View.INVISIBLE);
						tvDataEntryWarning.setText(" ");
					}
				}

				EventMissionTap.Builder.getBuild().setMicroTaskId(MissionState.microTaskId).setMissionId(MissionState.missionId).
				setComponentLabel(componentLabel).setTappedOn("regex_exclamation").push();
				return false;
			}
		});

		//initializing views
		final EditText etDataEntry = (EditText) data_entry_view.findViewById(R.id.etDataEntry);
		etDataEntry.setHint(hint);
		// The response holder at pageNum must be a DataEntryResponseHolder, or the cast on the
		// next line throws.
		etDataEntry.setHintTextColor(Color.GRAY);

		// Retain response if present
		etDataEntry.setText(((DataEntryResponseHolder)MissionState.responseHolders.get(pageNum)).getResponse());
		// Should be done after, because setText would call the text listener,
		// because of which isHoldingResponse is set true, but in reality it can be false
		// So to avoid this, do it in last
		etDataEntry.addTextChangedListener(new TextWatcher() {
			// Each edit replaces this timer, so only the newest countdown is pending.
			private Timer timer = new Timer();
			// The warning is hidden this long after the last edit, even if the text is still
			// invalid; the error icon stays and tapping the row shows the warning again.
			private final long DELAY = 3000; // milliseconds

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// String.matches needs the whole trimmed text to match the trimmed regex; with
				// regex "\\d{4}", "12a" fails and "2024" passes, while an empty regex accepts
				// everything.
				if (regex.length() > 0 && !s.toString().trim().matches(regex.trim())) {
					tvDataEntryWarning.setVisibility(View.VISIBLE);
					tvDataEntryWarning.setText(" " + regex_err_msg);
					// Empty text still shows the warning and is stored as not holding a response,
					// but the error icon only appears for non-empty input.
					if (s.toString().trim().length() != 0)
						ivErrorDataEntry.setVisibility(View.VISIBLE);
					// A new holder replaces the page's entry on every keystroke, storing the
					// trimmed text; false marks it as failing validation.
					DataEntryResponseHolder rh = new DataEntryResponseHolder(s.toString().trim());
					rh.setHoldingResponse(false);
					MissionState.responseHolders.set(pageNum, rh);
				} else {
					tvDataEntryWarning.setVisibility(View.INVISIBLE);
					tvDataEntryWarning.setText("");
					ivErrorDataEntry.setVisibility(View.INVISIBLE);
					// Text that matches, or any text when there is no regex, is stored with
					// holdingResponse true.
					DataEntryResponseHolder rh = new DataEntryResponseHolder(s.toString().trim());
					rh.setHoldingResponse(true);
					MissionState.responseHolders.set(pageNum, rh);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Cancelling the previous timer restarts the delay; e.g. edits at 0s and 2s hide
				// the warning at 5s.
				timer.cancel();
				timer = new Timer();
				timer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								// The timer runs on its own thread, so the view changes are posted
								// to the UI thread through the EditText.
								etDataEntry.post(new Runnable() {
									@Override
									public void run() {
										tvDataEntryWarning.setVisibility(View.INVISIBLE);
										tvDataEntryWarning.setText("");
									}
								});
							}
						},
						DELAY
				);
			}
		});

		////get image////

		if(image_urls != null && image_urls.size()>0) {

			try {
				// Only the first image is loaded up front; the strip adapter and the buttons
				// handle the others.
				String luigi_url = LuigiClient.getUrl(context,image_urls.get(0),ImageTypes.REQ_TYPES[2]);
				final String luigi_url_final = luigi_url;
				final ViewTreeObserver vto = ivDataEntry.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Load only once the view has been measured
						if(ivDataEntry.getWidth() > 0 && ivDataEntry.getHeight() > 0) {
							ivDataEntry.getViewTreeObserver().removeOnPreDrawListener(this);
							// Decode size is the view size times the attacher's maximum scale,
							// e.g. a 400x300 view with maximum scale 3 gives a 1200x900 bound, so
							// full zoom stays sharp; onlyScaleDown keeps smaller images at their
							// own size.
							Picasso.with(context).load(luigi_url_final).resize((int)(ivDataEntry.getWidth()*mAttacher.getMaximumScale()), (int) (ivDataEntry.getHeight()*mAttacher.getMaximumScale())).onlyScaleDown().centerInside().error(R.drawable.picasso_placeholder).into(ivDataEntry, new com.squareup.picasso.Callback()
							{
								@Override
								public void onSuccess()
								{
									if (mAttacher != null){
										// Refreshes the attacher's matrix for the newly set
										// drawable so zoom bounds match it.
										mAttacher.update();
									}
									// The initial load is tracked under "data_entry" at index 0,
									// while button loads use componentLabel.
									ImageTracker.push("data_entry",0,true);
								}

								@Override
								public void onError()
								{
									ImageTracker.push("data_entry",0,false);
								}
							});
						}
						return true;
					}

				});
			}catch (Throwable e){

			}
		}

		final RelativeLayout btnNavPrevImage = (RelativeLayout) data_entry_view.findViewById(R.id.btnNavPrevImage);
		final RelativeLayout btnNavNextImage = (RelativeLayout) data_entry_view.findViewById(R.id.btnNavNextImage);

		// Hooks the layout listener to the inflated layout, whose root view height feeds the
		// height comparison.
		setUpSoftKeyBoardListener(context,data_entry_view,recvDataEntry,tvDataEntryWarning,ivDataEntry,btnNavPrevImage,btnNavNextImage);

		final ImageView ivRotateDataEntry = (ImageView) data_entry_view.findViewById(R.id.ivRotateDataEntry);
		ivRotateDataEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds 90 degrees per tap without wrapping, so the fourth tap reports 360, and
				// fixes the image height at 318dp.
				ivDataEntry.setRotation(ivDataEntry.getRotation()+90);
				ivDataEntry.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPxDimensionFromDp(context, 318)));


				EventPhotoRotate.Builder builder = new EventPhotoRotate.Builder();
				builder.setComponentLabel(componentLabel).setMicroTaskId(MissionState.microTaskId).setMissionId(MissionState.missionId).
						setAngle(ivDataEntry.getRotation()).setTappedOn("image_navigation").setArrayItemNumber(adapter.getCurrentPosition());

				// Question ids are offset by one from page numbers: page 1 reads index 0, and page
				// 0 sends no question id.
				if(MissionState.mission_current_page>0){
					builder.setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page-1));
				}
				builder.push();

			}
		});

		btnNavPrevImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clicks count only while the button is shown, that is while the window height is
				// reduced.
				if (btnNavPrevImage.getVisibility() ==View.VISIBLE){
					final int currentPos = adapter.getCurrentPosition();
					// At position 0 there is no previous image, so nothing happens.
					if(adapter.getCurrentPosition()>0) {


						if(image_urls != null && image_urls.size()>0) {
							mAttacher.setScale(1.0f);//reset scale to 1 so that it doesn't have the previous image's scale
							ivDataEntry.setRotation(0);//reset rotation to 0, so that the new image is in its default position
							try {
								// From position 2 this loads image 1, tracks index 1 and moves the
								// adapter to 1.
								String luigi_url = LuigiClient.getUrl(context, image_urls.get(currentPos - 1), ImageTypes.REQ_TYPES[2]);
								Picasso.with(context).load(luigi_url).resize((int) (ivDataEntry.getWidth() * mAttacher.getMaximumScale()), (int) (ivDataEntry.getHeight() * mAttacher.getMaximumScale())).onlyScaleDown().centerInside().error(R.drawable.picasso_placeholder).into(ivDataEntry, new com.squareup.picasso.Callback() {
									@Override
									public void onSuccess() {
										if (mAttacher != null) {
											mAttacher.update();
										}
										ImageTracker.push(componentLabel, currentPos - 1, true);
									}

									@Override
									public void onError() {
										ImageTracker.push(componentLabel, currentPos - 1, false);
									}
								});
							} catch (Throwable e) {
							}
						}

						// The adapter moves even when the load fails, since Picasso loads
						// asynchronously; notifyDataSetChanged rebinds every strip item.
						adapter.setSelectedPosition(currentPos-1);
						adapter.notifyDataSetChanged();

					}
				}



			}
		});

		btnNavNextImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnNavNextImage.getVisibility() ==View.VISIBLE){

					final int currentPos = adapter.getCurrentPosition();

					// With 5 images, positions 0 to 3 can advance and position 4 does nothing.
					if(image_urls != null && adapter.getCurrentPosition()<image_urls.size()-1) {


						if(image_urls != null && image_urls.size()>0) {
							mAttacher.setScale(1.0f);
							ivDataEntry.setRotation(0);//reset rotation to 0, so that the new image is in its default position
							try{
								// From position 2 this loads image 3 and tracks index 3, matching
								// the adapter position set below.
								String luigi_url = LuigiClient.getUrl(context, image_urls.get(currentPos + 1), ImageTypes.REQ_TYPES[2]);
								Picasso.with(context).load(luigi_url).resize((int) (ivDataEntry.getWidth() * mAttacher.getMaximumScale()), (int) (ivDataEntry.getHeight() * mAttacher.getMaximumScale())).onlyScaleDown().centerInside().error(R.drawable.picasso_placeholder).into(ivDataEntry, new com.squareup.picasso.Callback()
								{
									@Override
									public void onSuccess()
									{
										if (mAttacher != null){
											mAttacher.update();
										}
										ImageTracker.push(componentLabel,currentPos + 1,true);
									}

									@Override
									public void onError()
									{
										ImageTracker.push(componentLabel,currentPos + 1,false);
									}
								});
							}catch (Throwable e){

							}
						}


						adapter.setSelectedPosition(currentPos+1);
						adapter.notifyDataSetChanged();

					}

				}

			}
		});

		//adding to base layout
		baseLinearLayout.addView(data_entry_view);

		return baseLinearLayout;
	}

		/**
		 * Converts dp to pixels by density, truncating; e.g. 68dp at density 2.625 is 178.5,
		 * returned as 178.
		 */
		public int getPxDimensionFromDp(Context context, int dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		int dp_int = (int) (dp * scale);
		return dp_int;
	}
}
