/*
 * Displays one page of a three-page walkthrough, chosen by a page number that newInstance stores
 * in the fragment's arguments. onCreate reads the number, and onViewCreated inflates the matching
 * page layout into the root LinearLayout, enlarging its text on newer Android versions. The host
 * activity must implement OnFragmentInteractionListener, and the listener is held from onAttach
 * until onDetach.
 */
package com.daldarix.playerapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class WalkThroughFragment extends Fragment {
    // the fragment initialization parameters, here the page number to be displayed
    private static final String ARG_PAGE_NUM = "wt_page_num";

    /**
     * Page index from the arguments; it stays 0, the first page, when no arguments were set.
     */
    private int wtPageNum;
    private LinearLayout llWalkThroughRoot;
    private SpaceTextView stvWtOne;
    private SpaceTextView stvWtTwoOne;
    private SpaceTextView stvWtTwoTwo;
    private SpaceTextView stvWtThreeOne;
    private SpaceTextView stvWtThreeTwo;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * {@link WalkThroughFragment} showing the given page number.
     */
    public static WalkThroughFragment newInstance(int page_num) {
        WalkThroughFragment fragment = new WalkThroughFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUM, page_num);
        fragment.setArguments(args);
        return fragment;
    }

    public WalkThroughFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which also selects the first page.
            wtPageNum = getArguments().getInt(ARG_PAGE_NUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_walk_through, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout llWalkThroughRoot = (LinearLayout)view.findViewById(R.id.llWalkThroughRoot);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Text is set to 17 (sp, the unit setTextSize(float) uses) only when SDK_INT is 18 or
        // higher; on 17 and below each text view keeps the size from its layout.
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Pages 0 to 2 each have their own layout; any other value, such as 5 or -1, goes to
        // default and shows the first page again.
        switch (wtPageNum) {
            case 0: {
                View itemView = layoutInflater.inflate(R.layout.walkthrough_first, null);
                stvWtOne = (SpaceTextView)itemView.findViewById(R.id.stvWtOne);
                if (currentApiVersion > 17)
                    stvWtOne.setTextSize(17f);
                llWalkThroughRoot.addView(itemView);
                break;
            }
            case 1: {
                View itemView = layoutInflater.inflate(R.layout.walkthrough_second, null);
                stvWtTwoOne = (SpaceTextView)itemView.findViewById(R.id.stvWtTwoOne);
                stvWtTwoTwo = (SpaceTextView)itemView.findViewById(R.id.stvWtTwoTwo);
                if (currentApiVersion > 17) {
                    stvWtTwoOne.setTextSize(17f);
                    stvWtTwoTwo.setTextSize(17f);
                }
                llWalkThroughRoot.addView(itemView);
                break;
            }
            case 2: {
                View itemView = layoutInflater.inflate(R.layout.walkthrough_three, null);
                stvWtThreeOne = (SpaceTextView)itemView.findViewById(R.id.stvWtThreeOne);
                stvWtThreeTwo = (SpaceTextView)itemView.findViewById(R.id.stvWtThreeTwo);
                if (currentApiVersion > 17) {
                    stvWtThreeOne.setTextSize(17f);
                    stvWtThreeTwo.setTextSize(17f);
                }
                llWalkThroughRoot.addView(itemView);
                break;
            }
            default: {
                View itemView = layoutInflater.inflate(R.layout.walkthrough_first, null);
                stvWtOne = (SpaceTextView)itemView.findViewById(R.id.stvWtOne);
                if (currentApiVersion > 17)
                    stvWtOne.setTextSize(17f);
                llWalkThroughRoot.addView(itemView);
                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity without the listener interface makes the attach fail with a
        // RuntimeException.
        if(!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        } else {
            mListener = (OnFragmentInteractionListener)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity it has left.
        mListener = null;
    }

    /**
     * Contract the host activity must implement for onAttach to succeed.
     */
    public interface OnFragmentInteractionListener {
        void onWalkThroughFragmentInteraction();
    }
}
