/*
 * Wraps the clothes RecyclerView so the activity sets its SuperSLiM LayoutManager and adapter
 * through one object; the constructor casts the given view, so that view must be a RecyclerView.
 */
package io.omk.manager.weight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tonicartos.superslim.LayoutManager;

/**
 * Cloth列表的ViewHolder
 */
class DailyWeightViewHolder {

    private final RecyclerView mRecyclerView;

    public DailyWeightViewHolder(View view) {
        mRecyclerView = (RecyclerView) view;
    }

    public void initViews(LayoutManager lm) {
        // Set recycler view layout manager to a LayoutManager.
        mRecyclerView.setLayoutManager(lm);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

}
