/*
 * Callbacks a cloth grid uses for column width, its data, item display, selection and check-view
 * taps with positions.
 */
package io.omk.manager.cloth;

import android.view.View;

import io.omk.manager.Cloth;

import java.util.List;

public interface ClothGridSource {
    int columnWidth();

    List currentGridData();

    void willShowItemView(Cloth cloth, View cell, int position);

    void didSelectCloth(Cloth cloth, View clothView, int position);

    void didTappedCheckView(Cloth cloth, View checkView, int position);
}
