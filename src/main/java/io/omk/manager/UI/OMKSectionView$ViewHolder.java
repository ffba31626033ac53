package io.omk.manager.UI;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wraps one inflated item view; taps pass this holder so its itemView becomes the selected view.
 */
public class OMKSectionView$ViewHolder extends RecyclerView.ViewHolder {
    public OMKSectionView$ViewHolder (View view) {super(view);}
}
