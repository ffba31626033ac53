package io.omk.manager.weight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tonicartos.superslim.LayoutManager;

/**
 * Wraps the RecyclerView passed in, which must be a RecyclerView because the constructor casts it.
 */
class OffLineWeightActivity$ViewHolder
{

        private final RecyclerView mRecyclerView;

        public OffLineWeightActivity$ViewHolder(View itemView) {
            mRecyclerView = (RecyclerView) itemView;
        }

        /**
         * The given object becomes the layout manager.
         */
        public void initViews(LayoutManager sectionedGridRecyclerViewAdapter) {
            mRecyclerView.setLayoutManager(sectionedGridRecyclerViewAdapter);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mRecyclerView.setAdapter(adapter);
        }
}
