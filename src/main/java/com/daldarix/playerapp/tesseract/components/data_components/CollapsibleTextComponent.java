/*
 * Shows a page's text cut to two lines, with a tappable " ... show more" link that expands it and
 * a " ... show less" link that folds it back. extractData resolves the text reference for every
 * mission page into a CollapsibleTextDataHolder. renderView, or extractAndApplyData on a view from
 * inflateAndAddViews, puts the text into a SpaceTextView and calls makeTextViewResizable. That
 * method waits for a layout pass, cuts the text at the end of the last allowed line and appends
 * the link. addClickablePartTextViewResizable then attaches a span whose click re-runs
 * makeTextViewResizable in the opposite mode, rebuilding from the full text kept in the view's
 * tag.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.CollapsibleTextDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.CollapsibleClickableSpan;
import com.daldarix.playerapp.views.space.SpaceTextView;

/**
 * {
 * "type": "Text",
 * "label": "Text Label",
 * "data": "$questionBody.instructions[1].text"
 * },
 */

public class CollapsibleTextComponent extends BaseComponent {

    /**
     * These link labels are appended to the cut or full text, and their length decides how many
     * characters are trimmed to make room.
     */
    private static final String TEXT_SHOW_MORE = " ... show more";
    private static final String TEXT_SHOW_LESS = " ... show less";


    /**
     * This is the number of lines shown while collapsed, and also the line count the view's own
     * click listener checks before expanding.
     */
    private static final int maxCollapsedLines = 2;

    /**
     * This constructor always passes true for removeMissionStateOnPrevOptions to the superclass.
     */
    public CollapsibleTextComponent(JsonObject componentTemplate, JsonArray questionTemplate, String missionId, MissionStateInterface missionStateInterface) {
        super(componentTemplate, questionTemplate, true, missionId, missionStateInterface);
    }

    public CollapsibleTextComponent(Context context, LinearLayout container) {
        super(context, container);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Text;
    }

    /**
     * maxLine is 2 for the collapsed view, -1 for the expanded one and 0 for first line only.
     * viewMore tells the span which way to toggle on its next click.
     */
    private static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore, SpaceTextView mTextView, String data) {

        // The tag is set only while it is null, so the first text put in the view stays the full
        // text for every later expand and collapse.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Text that already fits leaves the listener registered, so it is checked again on
                // each later layout; a maxLine of -1 never takes this return.
                if (tv.getLineCount() <= maxLine) {
                    return;
                }
                // The listener is removed before setText triggers another layout, so the text is
                // cut only once per call.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // This cuts at the end of the first line, keeping lineEnd minus the label
                    // length minus 3 characters, with no clamp at zero.
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() - 4 + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The plain text is parsed as HTML before spans are added, so markup or
                    // entities in it are rendered and runs of whitespace collapse.
                    tv.setText(
                            addClickablePartTextViewResizable(data, mTextView, Html.fromHtml(tv.getText().toString()), tv, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    // For example, if the second line ends at index 80 and the label is " ... show
                    // more" (14 characters), then 80 - 14 - 4 + 1 = 63 characters are kept,
                    // followed by a space and the label, 78 in all. Math.max stops a short text
                    // from giving a negative end.
                    text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() - 4 + 1)) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(data, mTextView, Html.fromHtml(tv.getText().toString()), tv, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // In expanded mode the whole laid-out text is kept and the label is appended
                    // after a space.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(data, mTextView, Html.fromHtml(tv.getText().toString()), tv, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    private static SpannableStringBuilder addClickablePartTextViewResizable(final String spanableText, SpaceTextView mTextView, final Spanned strSpanned, final TextView tv,
                                                                            String spanableTextRestore, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // The span covers only the first occurrence of the label, so a body that already contains
        // that label text gets the span there instead.
        if (str.contains(spanableTextRestore)) {

            ssb.setSpan(new CollapsibleClickableSpan(false) {
                        @Override
                        public void onClick(View widget) {

                            if (viewMore) {
                                // Re-setting the view's own layout params requests a new layout,
                                // which fires the listener that makeTextViewResizable adds.
                                tv.setLayoutParams(tv.getLayoutParams());
                                tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                                tv.invalidate();
                                makeTextViewResizable(tv, -1, TEXT_SHOW_LESS, false, mTextView, spanableText);
                            } else {
                                tv.setLayoutParams(tv.getLayoutParams());
                                tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                                tv.invalidate();
                                makeTextViewResizable(tv, maxCollapsedLines, TEXT_SHOW_MORE, true, mTextView, spanableText);
                            }

                        }
                    }, str.indexOf(spanableTextRestore), str.indexOf(spanableTextRestore) + spanableTextRestore.length(),
                    0);

        }
        // Every caller passes the same view as tv and mTextView, so the caller's setText replaces
        // this plain text at once with the returned builder.
        mTextView.setText(spanableText);
        return ssb;

    }

    @Override
    public void extractData(JsonObject componentTemplate, JsonArray questionTemplate,
                            boolean removeMissionStateOnPrevOptions, String missionId, MissionStateInterface missionStateInterface) {
        // The data entry must be a reference string, and it is resolved against each page's
        // question body.
        String textLikeInput = componentTemplate.get(ComponentParser.KEY_DATA).getAsString();

        for (int missionStep = 0; missionStep < missionStateInterface.getTotalMissionPages(); missionStep++) {
            JsonObject questionAtCurrentMissionStep = questionTemplate.getAsJsonArray().get(missionStep).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            String text = ParsingUtilities.getDataForTextLikeInput(questionAtCurrentMissionStep, textLikeInput);
            missionStateInterface.setPageDataHolder(missionStep, this, new CollapsibleTextDataHolder(text));
        }
    }

    @Override
    public void renderView(Context context, LinearLayout componentContainer, LayoutInflater inflater, MissionStateInterface
            missionStateInterface, MissionContentFragment missionContentFragment, int missionStep) {

        SpaceTextView mTextView = new SpaceTextView(context);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setTextColor(Color.BLACK);

        // The text falls back to an empty string when the holder for this step is of another type.
        String data = (missionStateInterface.getDataHolder(missionStep, this) instanceof CollapsibleTextDataHolder) ?
                ((CollapsibleTextDataHolder) missionStateInterface.getDataHolder(missionStep, this)).getData() : "";

        // A tap on the view expands it only when it shows exactly two lines and its text differs
        // from the full text in the tag, that is, while it is collapsed.
        mTextView.setOnClickListener((v ->
        {
            if (mTextView.getLineCount() == maxCollapsedLines
                    && !mTextView.getText().toString().equals(mTextView.getTag().toString())) {
                mTextView.setLayoutParams(mTextView.getLayoutParams());
                mTextView.setText(mTextView.getTag().toString(), TextView.BufferType.SPANNABLE);
                mTextView.invalidate();
                makeTextViewResizable(mTextView, -1, TEXT_SHOW_LESS, false, mTextView, data);
            }
        }));
        // The text is set before makeTextViewResizable so that call stores it in the tag as the
        // full text.
        mTextView.setText(data);
        makeTextViewResizable(mTextView, maxCollapsedLines, TEXT_SHOW_MORE, true, mTextView, data);
        componentContainer.addView(mTextView);
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout container) {
        SpaceTextView mTextView = new SpaceTextView(context);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setTextColor(Color.BLACK);
        container.addView(mTextView);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject componentTemplate,
                                    JsonArray questionTemplate, int missionStep, int position, View containerView) {
        String textLikeInput = componentTemplate.get(ComponentParser.KEY_DATA).getAsString();
        String textData = ParsingUtilities.getDataForTextLikeInput(questionTemplate.get(missionStep).getAsJsonObject().get
                (ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), textLikeInput);
        // containerView must be the SpaceTextView added by inflateAndAddViews.
        SpaceTextView mTextView = (SpaceTextView) containerView;
        mTextView.setOnClickListener((v ->
        {
            if (mTextView.getLineCount() == maxCollapsedLines
                    && !mTextView.getText().toString().equals(mTextView.getTag().toString())) {
                mTextView.setLayoutParams(mTextView.getLayoutParams());
                mTextView.setText(mTextView.getTag().toString(), TextView.BufferType.SPANNABLE);
                mTextView.invalidate();
                makeTextViewResizable(mTextView, -1, TEXT_SHOW_LESS, false, mTextView, textData);
            }
        }));
        mTextView.setText(textData);
        makeTextViewResizable(mTextView, maxCollapsedLines, TEXT_SHOW_MORE, true, mTextView, textData);

    }


    /**
     * The lifecycle overrides from here to the end are empty.
     */
    @Override
    public void onAttach(Context context, int missionStep) {

    }

    @Override
    public void onResume(Context context, int missionStep) {

    }

    @Override
    public void onPause(Context context, int missionStep) {

    }

    @Override
    public void onDestroyView(Context context, int missionStep) {

    }

    @Override
    public void onDestroy(Context context, int missionStep) {

    }

    @Override
    public void onDetach(Context context, int missionStep) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle, Context context, int missionStep) {

    }

}
