/*
 * Binds the current section's list of LineItems from a ClothGridSource into a SuperSLiM grid. Both
 * the item count and each bound item are read from source.currentGridData(), so when the source
 * changes its section and calls notifyDataSetChanged, the grid shows the new list. Each bind wires
 * clicks back to source callbacks, loads the image through ClothGridViewHolder, and forces square
 * cells sized by source.columnWidth(). It then calls willShowItemView last, so the source can
 * override the cell.
 */
package io.omk.manager.cloth;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;

import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.common.ViewService;

import java.io.Serializable;
import java.util.List;

public class ClothGridViewAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_CONTENT = 0;
    ClothGridSource _source;
    Animation _alphaAnimation;
    public ClothGridViewAdapter(ClothGridSource source){
        _source = source;
        _alphaAnimation = AnimationUtils.loadAnimation(ViewService.shared().context(), R.anim.alpha_progress);
    }

    @Override
    public int getItemCount() {
        List items = _source.currentGridData();
        // A null list yields zero items, for example when the source's section index is out of
        // range.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onCreateViewHolder inflates the same layout whatever
        // viewType it receives.
        return VIEW_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder below.
        onBindViewHolder((ClothGridViewHolder) holder, position);
    }

    public void onBindViewHolder(ClothGridViewHolder holder, final int position) {

        // The position indexes the current section's list, which must still be the one
        // getItemCount counted.
        final LineItem item = (LineItem) _source.currentGridData().get(position);
        final View itemView = holder.itemView;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and passed as is to the source.
                _source.didSelectCloth(item.cloth, itemView, position);
            }
        });
        ImageView checkView = (ImageView)itemView.findViewById(R.id.imageview_cloth_select_check);
        // The check image is optional in the cell layout, so listeners are only attached when it
        // exists.
        if (checkView != null) {
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _source.didTappedCheckView(item.cloth, itemView, position);
                }
            });
        }

        // Placeholder items carry a null cloth, which bindItem ignores.
        holder.bindItem(item.cloth);


        // Layout parameters are injected on bind.
        LayoutManager.LayoutParams slp = LayoutManager.LayoutParams.from(itemView.getLayoutParams());
        slp.setSlm(GridSLM.ID);

        slp.setColumnWidth(_source.columnWidth());
        // Setting the height to the column width keeps cells square; with a column width of 360
        // each cell is 360 by 360.
        slp.height = _source.columnWidth();
        // Every LineItem built by ClothShowActivity passes 0, so each displayed list forms one
        // section starting at position 0.
        slp.setFirstPosition(item.sectionFirstPosition);

        itemView.setLayoutParams(slp);

        // This runs after bindItem so the source's changes, such as the add icon, win over the
        // loaded image.
        _source.willShowItemView(item.cloth, itemView, position);

    }


    @Override
    public ClothGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloth_show_grid_view, parent, false);
        return new ClothGridViewHolder(v);
    }


    /********************************************** LineItem *************************************************************/
    // each line in grid view
    public static class LineItem implements Serializable {

        /**
         * Holds one grid cell: the cloth, or null for the add placeholder, plus the first position
         * of its SuperSLiM section.
         */
        public LineItem(int position, Cloth aCloth) {
            sectionFirstPosition = position;
            cloth = aCloth;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares only the cloth; sectionFirstPosition is ignored.
            return o != null && o instanceof LineItem && cloth.equals(((LineItem)o).cloth);
        }

        public int sectionFirstPosition;

        public Cloth cloth;

    }
}
