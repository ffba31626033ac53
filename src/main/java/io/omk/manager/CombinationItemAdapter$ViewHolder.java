package io.omk.manager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the three child views of one row so rebinding skips lookups.
 */
final class CombinationItemAdapter$ViewHolder {
    ImageView imageView;
    TextView titleTextView;
    TextView contentTextView;
}
