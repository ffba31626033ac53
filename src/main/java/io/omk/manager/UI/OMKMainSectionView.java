/*
 * A horizontally scrolling list of section items that highlights one selected item, with every
 * item's content and look supplied by a Source. The companion adapter asks the Source for the item
 * count, the item layout and each item's contents. The view keeps the selection as an index plus
 * the item view it last highlighted. Taps reach _changeToIndexByTapEvent through the adapter's
 * click listeners, and code calls setCurrentIndex; both then report to
 * didSelectItemAtIndexOfSectionView. Set a Source and then call reloadData, because until a Source
 * is set the adapter reports no items.
 */
package io.omk.manager.UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.omk.manager.R;

public class OMKMainSectionView extends RecyclerView {

    public OMKMainSectionView(Context context) { this(context, null, 0); }
    public OMKMainSectionView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    /**
     * Both shorter constructors delegate here with a defStyle of 0, so every instance gets the
     * horizontal layout manager and its own adapter.
     */
    public OMKMainSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setAdapter(new OMKMainSectionViewAdapter(this));

    }

    /**
     * Starts at -1 so the first tap differs from it, even a tap on index 0, and takes effect.
     */
    int _currentIndex = -1;
    /**
     * Holds a view reference rather than a position; null means nothing is highlighted.
     */
    View _lastSelectView = null;
    OMKMainSectionView.Source _source;
    /**
     * Only stores the Source; the list shows nothing new until reloadData makes the adapter ask
     * for the count again.
     */
    public void setSource(OMKMainSectionView.Source source) {
        _source = source;
    }
    public OMKMainSectionView.Source source() {return _source;}

    public int currentIndex() { return _currentIndex; }
    /**
     * Requires a source. Unlike a tap, this notifies the source even when the index is unchanged.
     * When no item view is laid out for that index, nothing is highlighted, and the next change has
     * nothing to unselect.
     */
    public void setCurrentIndex(int currentIndex) {
        if (null != _lastSelectView) {
            _unselectView(_lastSelectView);
        }
        _currentIndex = currentIndex;
        // Returns null when that position has no laid-out view, for example when it is scrolled
        // off screen or not yet bound.
        RecyclerView.ViewHolder holder = findViewHolderForPosition(currentIndex);
        _selectView(_lastSelectView = null != holder ? holder.itemView : null);
        _source.didSelectItemAtIndexOfSectionView(this, currentIndex);
    }

    public void reloadData() { getAdapter().notifyDataSetChanged(); }

    /**
     * Sets the label back to the green colour and clears the underline. The item layout must
     * contain both ids, or the lookups return null.
     */
    void _unselectView(View view) {
        TextView textView = (TextView)view.findViewById(R.id.section_item_label);
        textView.setTextColor(getResources().getColor(R.color.omk_main_green_color));
        View lineView = view.findViewById(R.id.section_item_line);
        lineView.setBackground(null);
    }

    void _selectView(View view) {
        if (null != view) {
            TextView textView = (TextView)view.findViewById(R.id.section_item_label);
            textView.setTextColor(getResources().getColor(R.color.tab_text_select));
            View lineView = view.findViewById(R.id.section_item_line);
            // A Source that returns 0 gets the btn_line drawable.
            int source = _source.backgroundDrawableOfSectionView(this);
            if (0 == source) {
                source = R.drawable.btn_line;
            }
            lineView.setBackground(getResources().getDrawable(source));
        }
    }

    /**
     * Called from the adapter's click listener. A tap on the already-current index does nothing,
     * so the Source is not notified twice.
     */
    public void _changeToIndexByTapEvent(OMKMainSectionView.ViewHolder holder, int index) {
        if (_currentIndex != index) {
            if (null != _lastSelectView) {
                _unselectView(_lastSelectView);
            }
            _currentIndex = index;
            _selectView(_lastSelectView = holder.itemView);
            _source.didSelectItemAtIndexOfSectionView(this, index);
        }
    }

    /**
     * Returning 0 from backgroundDrawableOfSectionView or itemViewLayoutOfSectionView selects the
     * view's built-in drawable or layout.
     */
    public interface Source {
        int numberOfSections(OMKMainSectionView sectionView);
        void prepareItemViewAtIndexOfSectionView(OMKMainSectionView sectionView, View itemView, int index);
        void didSelectItemAtIndexOfSectionView(OMKMainSectionView sectionView, int index);
        int backgroundDrawableOfSectionView(OMKMainSectionView sectionView);
        int itemViewLayoutOfSectionView(OMKMainSectionView sectionView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder (View view) {super(view);}
    }
}
