package io.omk.manager.weight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tonicartos.superslim.LayoutManager;

/**
 * Wraps the cloth grid. The view passed in must itself be the RecyclerView, because the
 * constructor casts it.
 */
class WeightEditActivity$ViewHolder
{
    private final RecyclerView mRecyclerView;

    public WeightEditActivity$ViewHolder(View rootView)
    {
        mRecyclerView = (RecyclerView) rootView;
    }

    public void initViews(LayoutManager lm)
    {
        mRecyclerView.setLayoutManager(lm);
    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        mRecyclerView.setAdapter(adapter);
    }
}
