/*
 * Parses, for each mission page, an image URL and a two-point rectangle from that page's question
 * body, then renders one page's entry as a locked, unblurred selection view with the rectangle
 * drawn over the image. The list of holders is the state that links the two steps: only
 * extractData fills it, so it must have run before renderView reads it by pageNum. renderView
 * inflates the layout and hides the edit controls. It then waits for the image view to get a size,
 * has Picasso load the scaled image into a Target, and builds the box once the bitmap arrives. The
 * lifecycle hooks do nothing.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.BoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.customviews.EditableImage;
import com.daldarix.playerapp.views.customviews.SelectionImageView;
import com.daldarix.playerapp.views.customviews.utils.ScalableBox;
import com.daldarix.playerapp.views.space.SpaceBoldButton;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class BoundingBoxComponent extends BaseComponent {

    /**
     * One holder per page, in page order, so index i matches entry i of the content array;
     * renderView reads it with pageNum.
     */
    public ArrayList<BoundingBoxDataHolder> data;

    public BoundingBoxComponent(JsonObject jsonComponent, JsonArray gEnginXcontent) {
        super(jsonComponent, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.BoundingBox;
    }

    @Override
    public void extractData(JsonObject jsonComponent, JsonArray gEnginXcontent) {
        // The two lookup keys are read once from the component's own data object and then resolved
        // against every page's question body. The loop runs 0 to total_mission_pages - 1, so the
        // content array must have at least that many entries or get(i) throws.
        data = new ArrayList<>();
        JsonObject tempJSONOjectData, jsonPageData;
        tempJSONOjectData = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKeyURL = tempJSONOjectData.get(ComponentParser.KEY_IMAGE).getAsString();
        String rectanleKeyURL = tempJSONOjectData.get("rectangle").getAsJsonObject().get("coordinates").getAsString();
        Gson gSon = new Gson();
        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            String imageURL = ParsingUtilities.getDataForImageLikeInput(jsonPageData, imageKeyURL);
            JsonArray coordinates = ParsingUtilities.getDataForRectangleLikeInput(jsonPageData, rectanleKeyURL);
            List<Coordinate> coordinateList = new ArrayList<>();
            // Only the first two entries are read and any extras are ignored; a null result or
            // fewer than two entries leaves the list empty. Each entry must be an object with
            // numeric x and y, or the getAs calls throw. For example,
            // [{x:0.1,y:0.2},{x:0.6,y:0.8}] gives the points (0.1,0.2) and (0.6,0.8).
            if (coordinates != null && coordinates.size() >= 2) {
                Coordinate coordinate1 = new Coordinate();
                Coordinate coordinate2 = new Coordinate();
                coordinate1.setX(coordinates.get(0).getAsJsonObject().get("x").getAsFloat());
                coordinate1.setY(coordinates.get(0).getAsJsonObject().get("y").getAsFloat());
                coordinate2.setX(coordinates.get(1).getAsJsonObject().get("x").getAsFloat());
                coordinate2.setY(coordinates.get(1).getAsJsonObject().get("y").getAsFloat());
                coordinateList.add(coordinate1);
                coordinateList.add(coordinate2);
            }
            // A holder is added even when the coordinate list is empty, so every page gets an
            // entry and the indexes stay aligned with the pages.
            Rectangle rectangle = new Rectangle();
            rectangle.setCoordinates(coordinateList);
            BoundingBoxDataHolder boundingBoxDataHolder = new BoundingBoxDataHolder(imageURL, rectangle);
            data.add(boundingBoxDataHolder);
        }


    }

    @Override
    public LinearLayout renderView(final Bundle savedInstanceState, Fragment fragment, final int pageNum) {

        final Context context = fragment.getContext();
        int viewWidth = (int) context.getResources()
                .getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The side-margin dimension is used for left, top and right; the bottom margin is 0.
        textParams.setMargins(viewWidth, viewWidth, viewWidth, 0);
        linearLayout.setLayoutParams(textParams);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params are set on the next line rather than taken
        // from the XML.
        View boundingBoxViewRoot = inflater.inflate(R.layout.bounding_box_layout, null);
        boundingBoxViewRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final SpaceBoldButton saveEditBtn = (SpaceBoldButton) boundingBoxViewRoot.findViewById(R.id.saveEditBtn);
        final RelativeLayout buttonContainerRL = (RelativeLayout) boundingBoxViewRoot.findViewById(R.id.buttonContainerRL);

        final ProgressBar progressBar = (ProgressBar) boundingBoxViewRoot.findViewById(R.id.progressBar);
        final SpaceTextView tvSelectionViewWarning = (SpaceTextView) boundingBoxViewRoot.findViewById(R.id.tvSelectionViewWarning);
        final SelectionImageView imageView = (SelectionImageView) boundingBoxViewRoot.findViewById(R.id.selectionImageView);
        // Starts with the placeholder; the loaded bitmap replaces it in onBitmapLoaded.
        final EditableImage image = new EditableImage(context, R.drawable.picasso_placeholder);

        // Display-only setup: the box is shown, the selection is locked, and the save button and
        // its container are hidden and disabled.
        progressBar.setVisibility(View.INVISIBLE);
        tvSelectionViewWarning.setText("");
        imageView.setShouldDisplayBox(true);
        imageView.setShouldBlurImage(false);
        imageView.setSelectionViewLocked(true);
        saveEditBtn.setVisibility(View.GONE);
        buttonContainerRL.setVisibility(View.GONE);
        saveEditBtn.setEnabled(false);
        final Target target = new Target() {

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                progressBar.setVisibility(View.INVISIBLE);

                // If the rectangle is missing or has fewer than two points, the method returns
                // with the progress bar already hidden and adds no box.
                Rectangle rectangle = data.get(pageNum).getRectangle();
                if (bitmap == null || rectangle == null ||
                        rectangle.getCoordinates() == null || rectangle.getCoordinates().size() < 2) {
                    return;
                }

                Coordinate coordinate1 = rectangle.getCoordinates().get(0);
                Coordinate coordinate2 = rectangle.getCoordinates().get(1);

                // coordinates are fractions of the image size and must lie in [0, 1]
                if (coordinate1.getX() < 0 || coordinate1.getX() > 1 ||
                        coordinate2.getX() < 0 || coordinate2.getX() > 1 ||
                        coordinate1.getY() < 0 || coordinate1.getY() > 1 ||
                        coordinate2.getY() < 0 || coordinate2.getY() > 1) {
                    return;
                }

                // The bitmap is set on image before the box is built from its
                // getXForPercent/getYForPercent values.
                image.setOriginalImage(bitmap);
                ScalableBox box;
                // The point with the smaller x becomes the first corner, and each y stays with its
                // own point. For example, (0.7,0.2) and (0.3,0.9) give a box from (0.3,0.9) to
                // (0.7,0.2); equal x values take the else branch.
                if (coordinate1.getX() < coordinate2.getX()) {

                    box = new ScalableBox(
                            image.getXForPercent(coordinate1.getX()),
                            image.getYForPercent(coordinate1.getY()),
                            image.getXForPercent(coordinate2.getX()),
                            image.getYForPercent(coordinate2.getY())
                    );
                } else {
                    box = new ScalableBox(
                            image.getXForPercent(coordinate2.getX()),
                            image.getYForPercent(coordinate2.getY()),
                            image.getXForPercent(coordinate1.getX()),
                            image.getYForPercent(coordinate1.getY())
                    );
                }

                image.setBox(box);
                imageView.addView(imageView.getContext(), image);
                // The same display flags as the initial setup are applied again after the image
                // with its box is added.
                imageView.setShouldDisplayBox(true);
                imageView.setShouldBlurImage(false);
                imageView.setSelectionViewLocked(true);

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure the error drawable, which is the placeholder, is shown directly and
                // no box is drawn.
                imageView.getImageView().setImageDrawable(errorDrawable);
                progressBar.setVisibility(View.INVISIBLE);
            }

        };

        // load the image only once the view has been measured
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Pre-draw can fire before layout has sized the view, so the listener stays until
                // both sides are positive. It is then removed so the load starts only once.
                // Returning true lets every draw proceed. resize with onlyScaleDown and
                // centerInside fits larger images inside the view while keeping the aspect ratio
                // (a 4000x3000 image into 1000x800 becomes 1000x750) and leaves smaller images at
                // their own size.
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Picasso.with(context)
                            .load(data.get(pageNum).getImageUrl())
                            .resize(imageView.getWidth(), imageView.getHeight())
                            .onlyScaleDown()
                            .centerInside()
                            .error(R.drawable.picasso_placeholder)
                            .placeholder(R.drawable.picasso_placeholder)
                            .into(target);
                }
                return true;
            }

        });
        // Picasso keeps only a weak reference to the target, so the view holds it while it loads.
        boundingBoxViewRoot.setTag(target);
        linearLayout.addView(boundingBoxViewRoot);
        return linearLayout;
    }

    /**
     * This hook and the lifecycle hooks below are empty, because the component keeps nothing
     * beyond data and the target held on the view.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onResume(Context context, int pageNum) {

    }
    @Override
    public void onPause(Context context, int pageNum) {

    }
    @Override
    public void onDetach(Context context, int pageNum) {

    }
    @Override
    public void onDestroy(Context context, int pageNum) {

    }
    @Override
    public void onDestroyView(Context context, int pageNum) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
