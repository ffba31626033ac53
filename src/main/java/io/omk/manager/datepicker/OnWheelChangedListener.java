package io.omk.manager.datepicker;

/**
 * Told when a wheel's current item changes, by setCurrentItem or by a tap or drag on the wheel.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel the wheel whose current item changed
     * @param oldValue the index of the old current item
     * @param newValue the index of the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
