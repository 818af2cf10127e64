/*
 * Backs a list of yes/no toggle rows for one page of a mission. For each row, getView builds an
 * image row if a usable image entry exists at that position, and a plain text row otherwise. Both
 * row builders read the row's current choice from the ToggleListResponseHolder stored in
 * MissionState.responseHolders under page_num. They style the yes and no buttons from that choice
 * and wire click listeners that restyle the buttons and write the new choice back through
 * markPositionSelection. The selection list must therefore hold at least one entry per label
 * before the list is shown.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.response_holders.ToggleListResponseHolder;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

/**
 * Row count and items come from textData; imageUrlData is optional and is only used when it lines
 * up one-to-one with the labels.
 */
public class ToggleListAdapter extends BaseAdapter {
	/**
	 * The inflater belongs to this instance and is bound to its context.
	 */
	private LayoutInflater inflater;
	/**
	 * textData holds the row labels and fixes the row count. imageUrlData holds, per row, a
	 * '#'-prefixed colour or keyword or an image key, and may be null.
	 */
	ArrayList<String> textData, imageUrlData;
	Context context;
	/**
	 * page_num is the key into MissionState.responseHolders whose holder stores this list's
	 * selections.
	 */
	int page_num;

	public ToggleListAdapter(Context context, int page_num,
			ArrayList<String> textData,
			ArrayList<String> imageUrlData) {
		this.context = context;
		this.page_num = page_num;
		this.textData = textData;
		this.imageUrlData = imageUrlData;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Row count follows the labels only, so imageUrlData never adds or removes rows.
		return textData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string; the item id below is simply the position.
		return textData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		try {
			// An image row is built only when imageUrlData is present, has exactly one entry per
			// label and holds a non-empty entry at this position. With 3 labels and 2 image
			// entries, every row falls back to text.
			if (imageUrlData != null
					&& imageUrlData.size() == textData.size()
					&& imageUrlData.get(position) != null
					&& imageUrlData.get(position).length() > 0)
				view = getToggleImgListView(position, convertView, parent);
			else
				view = getToggleListView(position, convertView, parent);
		} catch (Exception e) {
			// Any exception while building the image row falls back to the plain text row instead,
			// for example Color.parseColor rejecting a malformed value after '#'.
			view = getToggleListView(position, convertView, parent);
		}

		return view;
	}

	private View getToggleImgListView(final int position, View convertView,
			ViewGroup parent) {
		final ToggleListRowDataHolder holder = new ToggleListRowDataHolder();

		// Each call inflates a fresh row and creates a fresh holder, so the listeners capture this
		// row's own views and position.
		View rowView = inflater.inflate(R.layout.genginx_cell_static_gridview, null);
		holder.llToggleImgRow = (LinearLayout) rowView
				.findViewById(R.id.vpZoomMultiTouch);
		holder.tvToggleImgList = (SpaceTextView) rowView
				.findViewById(R.id.llPalette);
		holder.llToggleImgYes = (LinearLayout) rowView
				.findViewById(R.id.llColor);
		holder.llToggleImgNo = (LinearLayout) rowView
				.findViewById(R.id.ll_genginx_static_gridview);
		holder.stvToggleImgYes = (SpaceTextView) rowView
				.findViewById(R.id.cbSelectableGrid);
		holder.stvToggleImgNo = (SpaceTextView) rowView
				.findViewById(R.id.rl_iv_genginx_static_gridview);
		holder.imgToggleImg = (ImageView) rowView
				.findViewById(R.id.iv_genginx_static_gridview);
		holder.sdvToggleImg = (SimpleDraweeView) rowView
				.findViewById(R.id.tv_genginx_static_gridview);

		if (textData.get(position) != null)
			holder.tvToggleImgList.setText(textData
					.get(position));

		// Empty strings cannot reach here from getView, which keeps the charAt(0) below in range.
		if (imageUrlData.get(position) != null) {
			// A leading '#' marks a colour. #MULTI and #TRANS (in any case) pick drawables, and
			// any other value is parsed as a colour such as #FF0000. In each case the drawee is
			// hidden so the colour shows.
			if (imageUrlData.get(position).charAt(0) == '#') {
				if (imageUrlData.get(position).equalsIgnoreCase(
						"#MULTI")) {
					holder.imgToggleImg
							.setBackgroundResource(R.drawable.multicolor);
					holder.sdvToggleImg.setVisibility(View.INVISIBLE);
				} else if (imageUrlData.get(
						position).equalsIgnoreCase("#TRANS")) {
					holder.imgToggleImg
							.setBackgroundResource(R.drawable.toolbar_shadow);
					holder.sdvToggleImg.setVisibility(View.INVISIBLE);
				} else {
					holder.imgToggleImg
							.setBackgroundColor(Color.parseColor(imageUrlData
									.get(position)));
					holder.sdvToggleImg.setVisibility(View.INVISIBLE);
				}
			} else {
				// Without a leading '#', the value is treated as an image key: the plain image is
				// hidden and the drawee loads the URL that LuigiClient builds for it with the
				// first entry of ImageTypes.REQ_TYPES.
				holder.imgToggleImg.setVisibility(View.INVISIBLE);
				String luigi_url = LuigiClient.getUrl(context,
						imageUrlData.get(position), ImageTypes.REQ_TYPES[0]);
				holder.sdvToggleImg.setImageURI(Uri.parse(luigi_url));
			}
		}

		// The stored selection is unboxed to int. 1 fills the yes button, -1 fills the no button,
		// and 0 or any other value leaves both unfilled. Filled buttons get white text; unfilled
		// ones get the theme colour.
		switch ((int) ((ToggleListResponseHolder) MissionState.responseHolders
				.get(page_num)).getToggleListSelections().get(
						position)) {
		case -1:
			holder.stvToggleImgYes
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleImgYes.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			holder.stvToggleImgNo
					.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
			holder.stvToggleImgNo.setTextColor(context.getResources().getColor(
					R.color.white));
			break;

		case 0:
			holder.stvToggleImgYes
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleImgYes.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			holder.stvToggleImgNo
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleImgNo.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			break;

		case 1:
			holder.stvToggleImgYes
					.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
			holder.stvToggleImgYes.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.stvToggleImgNo
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleImgNo.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			break;

		// Values outside -1..1 render like 0, as if no choice had been made.
		default:
			holder.stvToggleImgYes
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleImgYes.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			holder.stvToggleImgNo
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleImgNo.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			break;
		}

		// Clicks restyle the two buttons directly rather than re-rendering the list, then persist
		// the choice; yes is stored as 1.
		holder.llToggleImgYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.stvToggleImgYes
						.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
				holder.stvToggleImgYes.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.stvToggleImgNo
						.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
				holder.stvToggleImgNo.setTextColor(context.getResources()
						.getColor(R.color.theme_color));
				markPositionSelection(position, "yes");
			}
		});

		// No is stored as -1; this handler mirrors the yes handler with the two styles swapped.
		holder.llToggleImgNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.stvToggleImgYes
						.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
				holder.stvToggleImgYes.setTextColor(context.getResources()
						.getColor(R.color.theme_color));
				holder.stvToggleImgNo
						.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
				holder.stvToggleImgNo.setTextColor(context.getResources()
						.getColor(R.color.white));
				markPositionSelection(position, "no");
			}
		});

		return rowView;
	}

	private View getToggleListView(final int position, View convertView,
			ViewGroup parent) {
		final ToggleListRowDataHolder holder = new ToggleListRowDataHolder();

		// Text-only row: it uses the same selection styling and click handling as the image row,
		// but only the non-image holder fields and no image views.
		View rowView = inflater.inflate(R.layout.genginx_row_toggle_image_list,
				null);
		holder.llToggleRow = (LinearLayout) rowView
				.findViewById(R.id.llToggleImgRow);
		holder.tvToggleList = (SpaceTextView) rowView
				.findViewById(R.id.tvToggleImgList);
		holder.llToggleYes = (LinearLayout) rowView
				.findViewById(R.id.llToggleImgYes);
		holder.llToggleNo = (LinearLayout) rowView
				.findViewById(R.id.llToggleImgNo);
		holder.stvToggleYes = (SpaceTextView) rowView
				.findViewById(R.id.stvToggleImgYes);
		holder.stvToggleNo = (SpaceTextView) rowView
				.findViewById(R.id.stvToggleImgNo);

		if (textData.get(position) != null)
			holder.tvToggleList.setText(textData.get(position));

		// Same mapping as the image row: 1 fills yes, -1 fills no, and anything else leaves both
		// unfilled. A missing holder, a holder of another type or a selection list shorter than
		// the row count throws here, outside the try in getView.
		switch ((int) ((ToggleListResponseHolder) MissionState.responseHolders
				.get(page_num)).getToggleListSelections().get(
						position)) {
		case -1:
			holder.stvToggleYes
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleYes.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			holder.stvToggleNo
					.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
			holder.stvToggleNo.setTextColor(context.getResources().getColor(
					R.color.white));
			break;

		case 0:
			holder.stvToggleYes
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleYes.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			holder.stvToggleNo
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleNo.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			break;

		case 1:
			holder.stvToggleYes
					.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
			holder.stvToggleYes.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.stvToggleNo
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleNo.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			break;

		default:
			holder.stvToggleYes
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleYes.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			holder.stvToggleNo
					.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
			holder.stvToggleNo.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			break;
		}

		// position is captured per row, so each listener updates only its own index in the shared
		// selection list.
		holder.llToggleYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.stvToggleYes
						.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
				holder.stvToggleYes.setTextColor(context.getResources().getColor(
						R.color.white));
				holder.stvToggleNo
						.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
				holder.stvToggleNo.setTextColor(context.getResources().getColor(
						R.color.theme_color));
				markPositionSelection(position, "yes");
			}
		});

		holder.llToggleNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.stvToggleYes
						.setBackgroundResource(R.drawable.bg_unfilled_toggle_list_button);
				holder.stvToggleYes.setTextColor(context.getResources().getColor(
						R.color.theme_color));
				holder.stvToggleNo
						.setBackgroundResource(R.drawable.bg_filled_toggle_list_button);
				holder.stvToggleNo.setTextColor(context.getResources().getColor(
						R.color.white));
				markPositionSelection(position, "no");
			}
		});

		return rowView;
	}

	/**
	 * Holds views for both row kinds. getToggleImgListView fills only the Img-named fields, and
	 * getToggleListView fills only the others.
	 */
	public class ToggleListRowDataHolder {
		LinearLayout llToggleRow, llToggleImgRow;
		SpaceTextView tvToggleList, tvToggleImgList;
		LinearLayout llToggleYes, llToggleImgYes;
		LinearLayout llToggleNo, llToggleImgNo;
		SpaceTextView stvToggleYes, stvToggleImgYes;
		SpaceTextView stvToggleNo, stvToggleImgNo;
		ImageView imgToggleImg;
		SimpleDraweeView sdvToggleImg;
	}

	/**
	 * Rewrites one entry of the page's selection list: "yes" gives 1, "no" gives -1, and any other
	 * markAs leaves the entry as it was. The entry is set on the list the getter returns, and that
	 * list is then passed back through setToggleListSelections, so the next row built at this
	 * position reflects the choice.
	 */
	private void markPositionSelection(int position, String markAs) {
		ArrayList<Integer> currentSelections = ((ToggleListResponseHolder) MissionState.responseHolders
				.get(page_num)).getToggleListSelections();
		switch (markAs) {
		case "yes":
			currentSelections.set(position, new Integer(1));
			break;

		case "no":
			currentSelections.set(position, new Integer(-1));
			break;
		}
		((ToggleListResponseHolder) MissionState.responseHolders.get(page_num))
				.setToggleListSelections(currentSelections);
	}
}
