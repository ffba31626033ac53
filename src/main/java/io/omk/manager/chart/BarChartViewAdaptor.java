/*
 * Callbacks that BarChartView queries on every draw: the bar count, each bar's value, and the
 * ideal and maximum mass, each given the requesting view.
 */
package io.omk.manager.chart;

public interface BarChartViewAdaptor {
    public int numberOfBarsInGraph(BarChartView barChartView);
    public int numberOfLevelLinesInGraph(BarChartView barChartView);
    public double valueOfBarAtIndex(BarChartView barChartView, int index);
    public double ideaMassOfGraph(BarChartView barChartView);
    public double maxMassOfGraph(BarChartView barChartView);
}
