package io.omk.manager.UI;

import android.view.View;

/**
 * Callbacks that drive an OMKSectionView. Returning 0 from either resource method selects the
 * built-in default.
 */
public interface OMKSectionView$Source {
    int numberOfSections(OMKSectionView sectionView);
    void prepareItemViewAtIndexOfSectionView(OMKSectionView sectionView, View itemView, int index);
    void didSelectItemAtIndexOfSectionView(OMKSectionView sectionView, int index);
    int backgroundDrawableOfSectionView(OMKSectionView sectionView);
    int itemViewLayoutOfSectionView(OMKSectionView sectionView);
}
