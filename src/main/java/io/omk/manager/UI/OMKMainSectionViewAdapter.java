/*
 * Feeds an OMKMainSectionView from its Source. It takes the count and layout from the Source, lets
 * the Source fill each item, and sends taps back to the view. It holds no data of its own, so
 * every answer reflects the Source at the moment it is asked.
 */
package io.omk.manager.UI;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.omk.manager.R;

public class OMKMainSectionViewAdapter extends RecyclerView.Adapter<OMKMainSectionView.ViewHolder> {

    OMKMainSectionView _sectionView = null;

    public OMKMainSectionViewAdapter(OMKMainSectionView sectionView) {
        _sectionView = sectionView;
    }

    @Override
    public int getItemCount() {
        OMKMainSectionView.Source source = _sectionView.source();
        // With no Source the count is 0, so RecyclerView never calls onCreateViewHolder, which
        // uses the Source without a null check.
        return null != source ? source.numberOfSections(_sectionView) : 0;
    }


    /**
     * Each bind installs a new listener that captures this bind's position, replacing the one left
     * by the holder's previous position. Without a Source the item is left as it was.
     */
    public void onBindViewHolder(final OMKMainSectionView.ViewHolder holder, final int position) {
        OMKMainSectionView.Source source = _sectionView.source();
        if (null != source) {
            final View itemView = holder.itemView;
            source.prepareItemViewAtIndexOfSectionView(_sectionView, itemView, position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _sectionView._changeToIndexByTapEvent(holder, position);
                }
            });
        }
    }

    @Override
    public OMKMainSectionView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 means the Source has no custom layout, and item_of_main_section is used.
        int layout = _sectionView.source().itemViewLayoutOfSectionView(_sectionView);
        if (0 == layout) {
            layout = R.layout.item_of_main_section;
        }
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        OMKMainSectionView.ViewHolder holder = new OMKMainSectionView.ViewHolder(itemView);
        return holder;
    }

}
