package io.omk.manager.weight;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cw;
import android.view.View;

import com.tonicartos.superslim.c_2;

/**
 * Cloth列表的ViewHolder
 */
class DailyWeightViewHolder {

    private final RecyclerView mRecyclerView;

    public DailyWeightViewHolder(View view) {
        mRecyclerView = (RecyclerView) view;
    }

    public void initViews(c_2 lm) {
        // Set recycler view layout manager to an c_2.
        mRecyclerView.setLayoutManager(lm);
    }

    public void setAdapter(cw adapter) {
        mRecyclerView.setAdapter(adapter);
    }

}
