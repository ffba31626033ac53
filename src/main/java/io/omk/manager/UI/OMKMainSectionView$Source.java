package io.omk.manager.UI;

import android.view.View;

/**
 * Callbacks that drive an OMKMainSectionView. Returning 0 from either resource method selects the
 * built-in default.
 */
public interface OMKMainSectionView$Source {
    int numberOfSections(OMKMainSectionView sectionView);
    void prepareItemViewAtIndexOfSectionView(OMKMainSectionView sectionView, View itemView, int index);
    void didSelectItemAtIndexOfSectionView(OMKMainSectionView sectionView, int index);
    int backgroundDrawableOfSectionView(OMKMainSectionView sectionView);
    int itemViewLayoutOfSectionView(OMKMainSectionView sectionView);
}
