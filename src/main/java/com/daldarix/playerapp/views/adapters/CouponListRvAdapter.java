/*
 * RecyclerView adapter that keeps a context, a layout inflater and the given fragment as its
 * callback. It reports zero items, so RecyclerView never asks it to create or bind a row.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CouponListRvAdapter extends RecyclerView.Adapter<CouponListRvAdapter.CouponListRvViewHolder> {

    private Context context;
    /**
     * The inflater belongs to this instance and is bound to its context.
     */
    private LayoutInflater inflater = null;

    private CouponListRvInterface couponListInterface;

    public CouponListRvAdapter(Context context, Fragment fragment) {
        this.context = context;
        // The fragment must implement CouponListRvInterface, or this cast throws
        // ClassCastException.
        this.couponListInterface = (CouponListRvInterface) fragment;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CouponListRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(CouponListRvViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds only the row's root view.
     */
    public class CouponListRvViewHolder extends RecyclerView.ViewHolder {

        public CouponListRvViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback that the hosting fragment implements.
     */
    public interface CouponListRvInterface {
        void onCouponListRvInteraction();
    }
}
