/*
 * Shows one image from a mission page inside a FrameLayout that stacks an ImageView and a
 * ProgressBar, and opens a zoom gallery when the image is tapped. extractData picks an image key
 * from the template's KEY_DATA object, resolves it per page through ParsingUtilities and stores an
 * ImageDataHolder per page. renderView later loads that name through a URL built by LuigiClient
 * and logs an analytics event on each tap. inflateAndAddViews with extractAndApplyData is a second
 * path that builds the empty frame and then fills it straight from the input row. The forceQ field
 * is shared by both paths, so whichever method set it last decides the quality passed to URL
 * building and to the gallery.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.ImageDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;

import java.util.ArrayList;

public class ImageComponent extends BaseComponent {

	/**
	 * Quality value passed to LuigiClient.getUrl and launchZoomGallery. It is null until a
	 * template sets KEY_FORCE_HQ or KEY_FORCE_Q, and a template that sets neither leaves it
	 * unchanged.
	 */
	private String forceQ;

	public ImageComponent(JsonObject genginxEntry, JsonArray inputArray, String packageId, MissionStateInterface msi) {
		super(genginxEntry, inputArray, true, packageId, msi);
	}

	public ImageComponent(Context context, LinearLayout parentView) {
		super(context, parentView);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.Image;
	}

	@Override
	public void extractData(JsonObject genginxEntry, JsonArray inputArray, boolean reOrderReset, String packageId, MissionStateInterface msi) {
		// Later keys win: image over image_large over image_small
		String key = "";
		// Each lookup throws if KEY_DATA is absent or not a JSON object. If none of the three keys
		// is present, key stays empty.
		if (genginxEntry.get(ComponentParser.KEY_DATA).getAsJsonObject().has(ComponentParser.KEY_IMAGE_SMALL)) {
			key = genginxEntry.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_SMALL)
					.getAsString();
		}
		if (genginxEntry.get(ComponentParser.KEY_DATA).getAsJsonObject().has(ComponentParser.KEY_IMAGE_LARGE)) {
			key = genginxEntry.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LARGE)
					.getAsString();
		}
		if (genginxEntry.get(ComponentParser.KEY_DATA).getAsJsonObject().has(ComponentParser.KEY_IMAGE)) {
			key = genginxEntry.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE)
					.getAsString();
		}


		// A true KEY_FORCE_HQ gives "original" and a false one gives "". KEY_FORCE_Q is read
		// second, so it wins when both are set: force-HQ true with force-Q "abc" leaves "abc". A
		// value of the wrong JSON type throws inside the try and is dropped, keeping the earlier
		// forceQ.
		try {
			if (genginxEntry.has(ComponentParser.KEY_FORCE_HQ)) {
				forceQ = genginxEntry.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()
						? "original" : "";
			}
		} catch (Exception e) {
		}
		try {
			if (genginxEntry.has(ComponentParser.KEY_FORCE_Q)) {
				forceQ = genginxEntry.get(ComponentParser.KEY_FORCE_Q).getAsString();
			}
		} catch (Exception e) {
		}

		// inputArray needs an object entry with KEY_QUESTION_BODY for each of the
		// getTotalMissionPages() pages, or the Gson accessors throw.
		for (int i = 0; i < msi.getTotalMissionPages(); i++) {
			JsonObject currentQuestion = inputArray.getAsJsonArray().get(i).getAsJsonObject();
			JsonObject questionBody = currentQuestion.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
			String currentQuestionName = ParsingUtilities.getDataForImageLikeInput(questionBody, key);
			// Stores the resolved image name, not a URL; the URL is built only at render time.
			msi.setPageDataHolder(i, this, new ImageDataHolder(currentQuestionName));
		}
	}

	@Override
	public void inflateAndAddViews(Context context, LinearLayout parentView) {
		FrameLayout frameLayout = new FrameLayout(context);
		ImageView imageView = new ImageView(context);
		// The child order matters: extractAndApplyData reads the ImageView at index 0 and the
		// ProgressBar at index 1.
		frameLayout.addView(imageView, 0);
		// The image has a fixed size from the genginx_imageview width and height dimensions and is
		// centred in the frame. The ProgressBar keeps FrameLayout's default params.
		FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(
				(int) context.getResources().getDimension(R.dimen.genginx_imageview_width),
				(int) context.getResources().getDimension(R.dimen.genginx_imageview_height));
		frameLayoutParam.gravity = Gravity.CENTER;

		imageView.setLayoutParams(frameLayoutParam);
		ProgressBar progressBar = new ProgressBar(context);
		frameLayout.addView(progressBar, 1);
		parentView.addView(frameLayout);
	}

	@Override
	public void extractAndApplyData(Context mContext, JsonObject genginxTemplateRow, JsonArray inputArray, int viewIndex, int viewType, View view) {
		// The cast runs before the view check, so the context must implement PenetratorInterface
		// even when the view is not a FrameLayout.
		PenetratorInterface updateInterface = (PenetratorInterface) mContext;
		if(view instanceof FrameLayout) {

			// Follows the same override order as extractData, except that a true KEY_FORCE_HQ here
			// gives "xlarge" rather than "original". The result stays in the field for later
			// calls.
			try {
				if (genginxTemplateRow.has(ComponentParser.KEY_FORCE_HQ)) {
					forceQ = genginxTemplateRow.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean() ? "xlarge" : "";
				}
			} catch (Exception e) {
			}
			try {
				if (genginxTemplateRow.has(ComponentParser.KEY_FORCE_Q)) {
					forceQ = genginxTemplateRow.get(ComponentParser.KEY_FORCE_Q).getAsString();
				}
			} catch (Exception e) {
			}

			FrameLayout frameLayout = (FrameLayout) view;
			ImageView imageView = (ImageView) frameLayout.getChildAt(0);
			ProgressBar progressBar = (ProgressBar) frameLayout.getChildAt(1);

			// Same priority as extractData, written as chained conditionals: KEY_IMAGE beats
			// KEY_IMAGE_LARGE, which beats KEY_IMAGE_SMALL.
			String key = genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsJsonObject()
					.has(ComponentParser.KEY_IMAGE_SMALL)
					? genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsJsonObject()
							.get(ComponentParser.KEY_IMAGE_SMALL).getAsString()
					: "";
			key = genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsJsonObject()
					.has(ComponentParser.KEY_IMAGE_LARGE)
					? genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsJsonObject()
							.get(ComponentParser.KEY_IMAGE_LARGE).getAsString()
					: key;
			key = genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsJsonObject()
					.has(ComponentParser.KEY_IMAGE)
					? genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsJsonObject()
							.get(ComponentParser.KEY_IMAGE).getAsString()
					: key;
			JsonObject currentObject = inputArray.get(viewIndex).getAsJsonObject();
			JsonObject questionBody = currentObject.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
			String currentQuestionName = ParsingUtilities.getDataForImageLikeInput(questionBody, key);

			// Loading is skipped for a null or empty name. Any exception from building the URL or
			// loading it is logged and the progress bar is hidden, leaving the view without an image.
			if (currentQuestionName != null && currentQuestionName.length() > 0) {
				try {
					// The URL always uses the second REQ_TYPES entry together with the current
					// forceQ.
					ImageUtils.setUrlToImageView(mContext, progressBar, imageView, LuigiClient.getUrl(mContext,
							currentQuestionName, ImageTypes.REQ_TYPES[1], forceQ), null, true);
				} catch (Exception e) {
					Log.e("ImageComponent", "Image load failed", e);
					progressBar.setVisibility(View.GONE);
				}
			}
			// The listener is attached even when loading was skipped, so a tap then passes the
			// null or empty name to the gallery. forceQ is read at tap time, not bind time.
			String finalCurrentQuestionName = currentQuestionName;
			// Opens the gallery with a one-item list at position 0, passing the image name rather
			// than the built URL. No analytics event is logged on this path.
			imageView.setOnClickListener(view1 -> {
				ArrayList<String> imageUrls = new ArrayList<>();
				imageUrls.add(finalCurrentQuestionName);
				updateInterface.launchZoomGallery("show_zoom_gallery", imageUrls, 0,
						"image", forceQ);
			});
		}
	}

	@Override
	public void renderView(Context mContext, LinearLayout parentView, LayoutInflater inflater, MissionStateInterface msi, MissionContentFragment missionContentFragment, int viewType) {
		FrameLayout frameLayout = new FrameLayout(mContext);
		ImageView imageView = new ImageView(mContext);
		frameLayout.addView(imageView, 0);
		FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(
				(int) mContext.getResources().getDimension(R.dimen.genginx_imageview_width),
				(int) mContext.getResources().getDimension(R.dimen.genginx_imageview_height));
		frameLayoutParam.gravity = Gravity.CENTER;

		imageView.setLayoutParams(frameLayoutParam);

		ProgressBar progressBar = new ProgressBar(mContext);
		frameLayout.addView(progressBar, 1);

		// The context must be a MissionActivity, a narrower cast than the PenetratorInterface one
		// in extractAndApplyData.
		PenetratorInterface updateInterface = (MissionActivity) mContext;
		// Looks up the holder extractData stored, by viewType and this component. A holder of
		// another type throws ClassCastException.
		ImageDataHolder dataHolder = (ImageDataHolder) msi.getDataHolder(viewType, this);
		String currentQuestionName = dataHolder.getImageUrl();

		if (currentQuestionName != null && currentQuestionName.length() > 0) {
			try {
				ImageUtils.setUrlToImageView(mContext, progressBar, imageView, LuigiClient.getUrl(mContext,
						currentQuestionName, ImageTypes.REQ_TYPES[1], forceQ), null, true);
			} catch (Exception e) {
				Log.e("ImageComponent", "Image load failed", e);
				progressBar.setVisibility(View.GONE);
			}
		}
		String finalCurrentQuestionName = currentQuestionName;
		imageView.setOnClickListener(view1 -> {
			// The question ID comes from msi's current page as read at tap time, not when the view
			// was built.
			Bundle params = new Bundle();
			params.putString(mContext.getString(R.string.event_prop_question_id), msi.getQuestionIDforPage(msi.getCurrentPage()));
			params.putInt(mContext.getString(R.string.event_prop_image_number), 0);
			params.putString(mContext.getString(R.string.event_prop_component_type), "ImageComponent");
			// The mission/image/clicked event is logged before the gallery is launched.
			FirebaseAnalyticsManager.logEvent(mContext, FirebaseAnalyticsManager.getEventBundle(mContext,
					mContext.getString(R.string.event_object_value_mission),
					mContext.getString(R.string.event_item_value_image),
					mContext.getString(R.string.event_action_value_clicked),
					params));
			ArrayList<String> imageUrls = new ArrayList<>();
			imageUrls.add(finalCurrentQuestionName);
			updateInterface.launchZoomGallery("show_zoom_gallery", imageUrls, 0,
					"image", forceQ);
		});
		// The frame is attached only after loading has started and the tap listener is set.
		parentView.addView(frameLayout);
	}

	/**
	 * The component releases and restores nothing, so every lifecycle hook below is empty.
	 */
	@Override
	public void onAttach(Context context, int viewType) {

	}

	@Override
	public void onResume(Context context, int viewType) {

	}

	@Override
	public void onPause(Context context, int viewType) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState, Context context, int viewType) {

	}

	@Override
	public void onDestroyView(Context context, int viewType) {

	}

	@Override
	public void onDetach(Context context, int viewType) {

	}

	@Override
	public void onDestroy(Context context, int viewType) {

	}
}
