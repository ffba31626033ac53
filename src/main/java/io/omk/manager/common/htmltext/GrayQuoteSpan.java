/*
 * Paragraph span that reserves a leading margin and paints a solid stripe in its color beside the
 * text, light gray by default. The color is its only state; it is written to a Parcel and read
 * back from one.
 */
package io.omk.manager.common.htmltext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.style.LeadingMarginSpan;

public class GrayQuoteSpan implements ParcelableSpan, LeadingMarginSpan {
    private static final int STRIPE_WIDTH = 12;
    private static final int GAP_WIDTH = 36;
    private final int mColor;

    public GrayQuoteSpan() {
        mColor = 0xffdddddd;
    }

    public GrayQuoteSpan(int color) {

        mColor = color;
    }

    /**
     * Reads the single int that writeToParcel writes, so both must keep the same order.
     */
    public GrayQuoteSpan(Parcel src) {
        mColor = src.readInt();
    }

    /**
     * Fixed type id, also returned by the internal variant.
     */
    public int getSpanTypeId() {
        return 9;
    }

    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mColor);
    }

    public int getLeadingMargin(boolean first) {
        // Every line gets the same margin: 12 for the stripe plus 36 for the gap, so 48.
        return STRIPE_WIDTH + GAP_WIDTH;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // The paint is shared with text drawing, so its style and color are saved here and
        // restored after the stripe.
        Paint.Style style = p.getStyle();
        int color = p.getColor();

        p.setStyle(Paint.Style.FILL);
        p.setColor(mColor);

        // dir sets the side. With dir 1 and x 0 the stripe spans 0 to 12; with dir -1 it spans
        // x-12 to x.
        c.drawRect(x, top, x + dir * STRIPE_WIDTH, bottom, p);

        p.setStyle(style);
        p.setColor(color);
    }

    /**
     * Returns the color used to display the vertical bar that is drawn
     * next to the blockquote text.
     */
    public int getColor() {
        return mColor;
    }
}
