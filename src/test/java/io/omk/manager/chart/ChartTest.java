/*
 * Checks the chart picker's four charts against readings stored through DataService. The default
 * zone is set to UTC before each test, so that now / DAY * DAY is that day's midnight, and the old
 * zone is restored after. Each test opens a chart from the main screen's charts entry and a row,
 * then checks the activity's computed labels and values. It also checks what the chart view draws
 * on Drawn, a Canvas that records draw calls instead of painting, and the detail text views before
 * and after a day cell is tapped or the range menu is changed. The logged-in user's ideaMass of
 * 60.0 is the base that the expected weight changes are worked from.
 */
package io.omk.manager.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import io.omk.manager.AppTest;
import io.omk.manager.BloodPressure;
import io.omk.manager.MachineInfo;
import io.omk.manager.MainActivity;
import io.omk.manager.UserActivity;
import io.omk.manager.Weight;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The chart picker and its four charts, on readings stored as the app does. */
public class ChartTest extends AppTest {
    /**
     * Milliseconds in one day.
     */
    static final long DAY = 86400000L;
    /**
     * ARGB colours that the charts' paints are expected to carry, compared with Paint.getColor().
     */
    static final int GRAY = 0xFFDDDDDD, GREEN = 0xFF64E3C1, YELLOW = 0xFFF5A623, RED = 0xFFF66A79;
    /** Now, and the start of today as DataService's day windows count it (in UTC, these tests' zone). */
    final long now = System.currentTimeMillis(), today = now / DAY * DAY;
    /**
     * Captured when the test object is built, before logIn replaces the default, so restoreZone
     * can put back the runner's own zone.
     */
    final TimeZone zone = TimeZone.getDefault();

    /** A time of today up to now, for i from 1 to 3 in order. */
    long sofar(int i) {
        // Integer arithmetic over the time elapsed since midnight. i = 1 gives a quarter of it and
        // i = 3 three quarters, so the times rise with i and all fall inside today before now.
        return today + (now - today) * i / 4;
    }

    @After
    public void restoreZone() {
        // Undoes the zone change so later tests see the runner's zone again.
        TimeZone.setDefault(zone);
    }

    @Before
    public void logIn() {
        // Set before any reading is stored or any chart computes its day windows.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        UserObject user = new UserObject();
        user.id = "chart-user";
        // The expected weight differences below are measured from this 60.0, for example 66.0 −
        // 60.0 = 6.0.
        user.ideaMass = 60.0;
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
    }

    static Weight weigh(long time, int type, double pure, int high, int low, int heartRate) {
        // The id is "w" plus the time, so readings stored at different times get distinct ids. The
        // argument after "[]" is one more than pure.
        Weight weight = new Weight(null, "chart-user", "w" + time, "[]", pure + 1, type, 1.0, pure,
                high, low, 0.0, heartRate, "", time, false, true);
        DataService.shared().addWeight(weight);
        return weight;
    }

    void open(String row) {
        // Each chart is reached by navigation rather than started directly: first the main screen,
        // then the charts entry, then the chosen row.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click("main_charts");
        host.click(row);
    }


    void range(String option) {
        // A bare RoboMenuItem is enough to open the range chooser, after which the option is
        // tapped by its view id.
        host.current().onOptionsItemSelected(new RoboMenuItem());
        host.click(option);
    }

    @Test
    public void weightChartBandsTwoBarsADay() {
        // Two days ago holds three readings of types 0, 1 and 2, today holds one of type 0, and
        // twenty days ago holds one of type 0.
        weigh(today - 2 * DAY + 3600000, 0, 62.5, 150, 95, 80);
        weigh(today - 2 * DAY + 4 * 3600000, 1, 60.2, 130, 85, 75);
        weigh(today - 2 * DAY + 5 * 3600000, 2, 61.0, 0, 0, 0);
        weigh(sofar(2), 0, 66.0, 170, 100, 90);
        weigh(today - 20 * DAY, 0, 62.0, 0, 0, 0);
        open("weightChartLayout");
        WeightRecordChartActivity chart = (WeightRecordChartActivity) host.current();
        // One label per day that has a reading: twenty days ago, two days ago and today.
        assertEquals(3, chart._xLabels.size());
        // Values come in one pair per day, type 0 first and type 1 second, with 0.0 for a missing
        // type. The type-2 reading adds nothing.
        assertEquals(Arrays.asList(62.0, 0.0, 62.5, 60.2, 66.0, 0.0), chart._yValues);

        Drawn drawn = new Drawn();
        chart.barChartView.onDraw(drawn);
        // Only non-zero values get a text, so the two 0.0 entries draw none.
        assertEquals(Arrays.asList("62.0", "62.5", "60.2", "66.0"), drawn.texts);
        assertEquals(Arrays.asList(YELLOW, YELLOW, GREEN, RED), drawn.textColors);
        // Each non-zero bar is recorded as stacked bands that begin with gray: 62.0 and 62.5 reach
        // yellow, 60.2 stops at green, and 66.0 reaches red. Each value text takes its bar's top
        // band colour.
        assertEquals(Arrays.asList(GRAY, GREEN, YELLOW, GRAY, GREEN, YELLOW, GRAY, GREEN, GRAY, GREEN, YELLOW, RED), drawn.rectColors);
        // The heaviest bar keeps its value inside the chart.
        assertTrue(drawn.lowestTextTop() > 0);

        // The last day is chosen first; a tap chooses another.
        assertEquals("66.0", host.text("onLineWeightTextView"));
        // 66.0 − 60.0 = 6.0.
        assertEquals("6.0", host.text("preLoseWeightTextView"));
        // Today has no type-1 reading, so its field shows "---".
        assertEquals("---", host.text("offLineWeightTextView"));
        // High and low pressure of today's type-0 reading.
        assertEquals("170/100", host.text("onLineBloodPressureTextView"));
        ((OMKSectionView) host.view("gridView")).getChildAt(1).performClick();
        // After tapping the second day cell (two days ago), the online value is 62.5 and the
        // offline 60.2. The differences are 62.5 − 60.0 = 2.5 and 62.5 − 60.2 = 2.3.
        assertEquals("62.5 60.2 2.5 2.3 150/95 130/85", host.text("onLineWeightTextView") + " " + host.text("offLineWeightTextView") + " "
                + host.text("preLoseWeightTextView") + " " + host.text("loseWeightTextView") + " "
                + host.text("onLineBloodPressureTextView") + " " + host.text("offLineBloodPressureTextView"));
        // Matches the yellow top band of the 62.5 bar.
        assertEquals(YELLOW, ((TextView) host.view("onLineWeightTextView")).getCurrentTextColor());

        range("menuDateTextView");
        // _xLabels is read from the same activity object, so the range switch rebuilds its labels
        // in place: two for the date range, three again for the month range.
        assertEquals(2, chart._xLabels.size());
        range("menuMonthTextView");
        assertEquals(3, chart._xLabels.size());
    }

    @Test
    public void bloodPressureChartPlotsHighAndLowOfEachSession() {
        // Ten days ago holds an online and an offline reading, and today holds one online reading.
        weigh(today - 10 * DAY + 3600000, 0, 62.5, 150, 95, 80);
        weigh(today - 10 * DAY + 4 * 3600000, 1, 60.2, 130, 85, 75);
        weigh(sofar(2), 0, 66.0, 170, 100, 90);
        open("bloodPressureChartLayout");
        BloodPressureRecordChartActivity chart = (BloodPressureRecordChartActivity) host.current();
        // The expected range runs 10 under the lowest low (85) and 20 over the highest high (170).
        assertArrayEquals(new float[]{75, 190}, chart.bloodPressureChartView._pressureRange, 0);

        Drawn drawn = new Drawn();
        chart.bloodPressureChartView.onDraw(drawn);
        // High then low for each reading, in time order.
        assertEquals(Arrays.asList("150", "95", "130", "85", "170", "100"), drawn.texts);
        // Drawn skips opaque white circles, so only the coloured points are listed, two per
        // reading.
        assertEquals(Arrays.asList(YELLOW, YELLOW, GREEN, GREEN, RED, RED), drawn.circleColors);

        assertEquals("170/100", host.text("onLineBloodPressureTextView"));
        // Pulse pressure is 170 − 100 = 70.
        assertEquals("70", host.text("onLinePulsePressureTextView"));
        assertEquals(RED, ((TextView) host.view("onLinePulsePressureTextView")).getCurrentTextColor());
        // Today has no type-1 reading.
        assertEquals("---", host.text("offLineBloodPressureTextView"));
        ((OMKSectionView) host.view("gridView")).getChildAt(0).performClick();
        // The first cell is ten days ago: 150 − 95 = 55 and 130 − 85 = 45.
        assertEquals("150/95 55 130/85 45", host.text("onLineBloodPressureTextView") + " " + host.text("onLinePulsePressureTextView")
                + " " + host.text("offLineBloodPressureTextView") + " " + host.text("offLinePulsePressureTextView"));

        // The weekly range keeps only today's day. Its start label is today's month and day
        // followed by " - 至今".
        range("WeeklyButton");
        assertEquals(1, chart._xLabels.size());
        assertEquals(Global.normalMonthDay(new Date(sofar(2))) + " - 至今", host.text("startTimeTextView"));
    }

    @Test
    public void dailyChartShowsEachReadingOfTheChosenDay() {
        // Three readings today, of types 0, 2 and 1 in time order, and one of type 2 yesterday.
        weigh(sofar(1), 0, 62.5, 150, 95, 80);
        weigh(sofar(2), 2, 61.0, 120, 80, 70);
        weigh(sofar(3), 1, 60.2, 130, 85, 75);
        weigh(today - DAY + 3600000, 2, 59.0, 110, 70, 65);
        open("dailyWeightRaiseChartLayout");
        DailyWeightRaiseRecordActivity chart = (DailyWeightRaiseRecordActivity) host.current();

        Drawn drawn = new Drawn();
        ((BarLineChartView) host.view("daily_weight_bar_line_chart")).onDraw(drawn);
        // This chart writes 61.0 as "61", unlike the weight chart's "62.0".
        assertEquals(Arrays.asList("62.5", "61", "60.2"), drawn.texts);
        assertEquals(Arrays.asList(YELLOW, YELLOW, GREEN), drawn.textColors);
        // No bar for the daily reading (type 2).
        assertEquals(Arrays.asList(GRAY, GREEN, YELLOW, GRAY, GREEN), drawn.rectColors);
        SingleDayDialysisBloodPressureRecordView pressures = (SingleDayDialysisBloodPressureRecordView) host.view("daily_blood_pressure_graph_view");
        // All three of today's readings count here, the type-2 one included, though it has no bar.
        assertEquals(3, pressures._bloodPressureList.size());
        assertArrayEquals(new int[]{65, 165}, pressures._pressureRange);
        // The level labels it loads are bitmaps.
        Drawn labels = new Drawn();
        // The two views are built on the chart activity only to count the bitmaps they draw.
        new DailyPathView(chart).onDraw(labels);
        new DailyBloodPressureNoticeStripeBackgroundView(chart).onDraw(labels);
        assertEquals(6, labels.bitmaps);

        // The last reading of the day is chosen first: 60.2, with 60.2 − 60.0 = +0.2.
        assertEquals("60.2 +0.2 130/85 75", host.text("daily_weight_main_number_text_view") + " " + host.text("daily_weight_main_number_weight_changed")
                + " " + host.text("daily_blood_pressure_main_number_text_view") + " " + host.text("daily_weight_main_number_heart_rate"));
        ((OMKSectionView) host.view("w_x_axle_line_view")).getChildAt(1).performClick();
        // The second cell is the type-2 reading at sofar(2): 61 − 60 = +1.
        assertEquals("61 +1 120/80 70", host.text("daily_weight_main_number_text_view") + " " + host.text("daily_weight_main_number_weight_changed")
                + " " + host.text("daily_blood_pressure_main_number_text_view") + " " + host.text("daily_weight_main_number_heart_rate"));

        // Yesterday holds one reading, so one section, and 59 − 60 = -1.
        range("one_day_ago_text_view");
        assertEquals(1, chart.numberOfSections(chart.gridView));
        assertEquals("一天前 59 -1", host.text("display_current_time") + " " + host.text("daily_weight_main_number_text_view")
                + " " + host.text("daily_weight_main_number_weight_changed"));
    }

    @Test
    public void dailyChartsDayStartsAtMidnightOfThePhonesZone() {
        // In this zone the phone's midnight differs from the UTC midnight held in today.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // One millisecond either side of the phone's midnight, so only the later reading belongs
        // to today.
        weigh(midnight.getTimeInMillis() - 1, 0, 59.0, 110, 70, 65);
        weigh(midnight.getTimeInMillis() + 1, 0, 62.5, 150, 95, 80);
        open("dailyWeightRaiseChartLayout");
        DailyWeightRaiseRecordActivity chart = (DailyWeightRaiseRecordActivity) host.current();
        // A single section shows the day starts at the zone's midnight, not at UTC's.
        assertEquals(1, chart.numberOfSections(chart.gridView));
    }

    @Test
    public void dialysisChartShowsTheLatestSessionAndMayLeadToMainScreen() {
        String user = "chart-user";
        long start = today + 3600000;
        DataService data = DataService.shared();
        // The "old" session, a day earlier, must not appear in the latest session's views.
        data.addBloodPressure(new BloodPressure(null, user, "old", 140, 90, start - DAY, true, 70));
        data.addUserActivity(new UserActivity(null, user, "old", 1, "", 3600000, start - DAY, true));
        // Session s1 runs 2 h, then after a 10-minute gap another 1 h, giving a total of 3 h and a
        // pause of 10 min.
        data.addUserActivity(new UserActivity(null, user, "s1", 1, "", 2 * 3600000, start, true));
        data.addUserActivity(new UserActivity(null, user, "s1", 1, "", 3600000, start + 2 * 3600000 + 600000, true));
        data.addBloodPressure(new BloodPressure(null, user, "s1", 150, 95, start, true, 80));
        data.addBloodPressure(new BloodPressure(null, user, "s1", 130, 80, start + 3600000, true, 75));
        data.addMachineInfo(new MachineInfo(null, user, "s1", 36.5f, 14.0f, start, true));
        data.addMachineInfo(new MachineInfo(null, user, "s1", 37.2f, 14.1f, start + 3600000, true));
        open("dialysisProcessChartLayout");
        assertEquals("3小时0分 0小时10分", host.text("dialysis_duration_text_view") + " " + host.text("dialysis_pause_text_view"));
        // 3 h in milliseconds, the sum of both s1 activities.
        assertEquals(3 * 3600000L, ((SingleDayDialysisView) host.view("dialysis_time_view")).totals[0]);
        SingleDayDialysisBloodPressureRecordView pressures = (SingleDayDialysisBloodPressureRecordView) host.view("dialysis_blood_pressure_view");
        // Only s1's two readings, not the older session's.
        assertEquals(2, pressures._bloodPressureList.size());
        assertArrayEquals(new int[]{65, 165}, pressures._pressureRange);
        SingleDayDialysisMachineInfoRecordView machine = (SingleDayDialysisMachineInfoRecordView) host.view("dialysis_machine_info_view");
        assertEquals(2, machine._machineInfoList.size());
        // Both views have been laid out with a width, not just filled with data.
        assertTrue(pressures.getWidth() > 0 && machine.getWidth() > 0);
        host.back();
        // Without the extra, back returns to the chart picker.
        assertEquals(ChartContainerActivity.class, host.current().getClass());

        // After the post-dialysis review, leaving the chart returns to the main screen.
        host.start(new Intent(host.current(), DialysisProcessRecordingChartActivity.class).putExtra("ifIntentToMainActivity", true));
        // With ifIntentToMainActivity true, back leads to the main screen instead.
        host.back();
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void prepareWeightsPairsEachDaysSessionsAndTakesTheRanges() {
        // 01:00 three days ago, so all four same-day readings stay on that day.
        long day1 = today - 3 * DAY + 3600000;
        // Day one holds a (type 1), b and c (type 0, with c later) and d (type 2). Day two holds
        // only e (type 1).
        List<Weight> weights = Arrays.asList(
                new Weight(null, "u", "a", "", 64, 1, 1, 63.0, 140, 80, 0.0, 0, "", day1, false, true),
                new Weight(null, "u", "b", "", 66, 0, 1, 65.0, 160, 95, 0.0, 0, "", day1 + 1000, false, true),
                new Weight(null, "u", "c", "", 67, 0, 1, 66.0, 150, 90, 0.0, 0, "", day1 + 2000, false, true),
                new Weight(null, "u", "d", "", 70, 2, 1, 69.0, 170, 70, 0.0, 0, "", day1 + 3000, false, true),
                new Weight(null, "u", "e", "", 62, 1, 1, 61.0, 0, 0, 0.0, 0, "", day1 + DAY, false, true));
        // Output lists, filled and emptied by _prepareWeights.
        List yValues = new ArrayList(), days = new ArrayList();
        ArrayList labels = new ArrayList();
        // Two-element out arrays that receive the lowest and highest values.
        double[] mass = {0, 0};
        int[] pressure = {0, 0};
        // Returns the date of the first reading.
        assertEquals(new Date(day1), Global._prepareWeights(weights, yValues, days, labels, mass, pressure));
        // One pair a day, online first; the later weight of a type wins; type 2 makes no bar.
        assertEquals(Arrays.asList(66.0, 63.0, 0.0, 61.0), yValues);
        // Pairs are online first, so day one's pair is c, then a.
        assertEquals(Arrays.asList(weights.get(2), weights.get(0)), days.get(0));
        // Day two has no online reading, so a placeholder with zero blood pressure stands in its
        // place.
        Weight missing = (Weight) ((List) days.get(1)).get(0);
        assertEquals(0, (int) missing.getHigh_blood_pressure());
        SimpleDateFormat label = new SimpleDateFormat("MM/dd");
        // One MM/dd label per day, in the default zone.
        assertEquals(Arrays.asList(label.format(new Date(day1)), label.format(new Date(day1 + DAY))), labels);
        // The ranges count every weight; the weight chart's top keeps 20 over the heaviest.
        assertArrayEquals(new double[]{61.0, 89.0}, mass, 0);
        // d's 70/170 sets both ends, so type 2 counts here though it makes no bar. The mass range
        // above is 61.0 from e and 69.0 + 20 from d.
        assertArrayEquals(new int[]{70, 170}, pressure);

        // The daily chart's form pads nothing; no weights give no start.
        Global._prepareWeights(weights, yValues, days, labels, mass, (Date) null);
        // With a null date the top is d's 69.0, unpadded.
        assertArrayEquals(new double[]{61.0, 69.0}, mass, 0);
        assertNull(Global._prepareWeights(new ArrayList(), yValues, days, labels, mass, (Date) null));
        // The lists were filled by the earlier calls, so an empty input clears them rather than
        // leaving stale values.
        assertTrue(yValues.isEmpty() && days.isEmpty() && labels.isEmpty());
    }

    /** Records what a chart draws: texts and their colours, the colours of bars of positive height, of points. */
    static class Drawn extends Canvas {
        /**
         * Texts and their paint colours, in draw order.
         */
        final List<String> texts = new ArrayList<>();
        final List<Integer> textColors = new ArrayList<>(), rectColors = new ArrayList<>(), circleColors = new ArrayList<>();
        /**
         * Stays at Float.MAX_VALUE when nothing is written.
         */
        float textTop = Float.MAX_VALUE;
        int bitmaps;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textColors.add(paint.getColor());
            // y − textSize approximates the top of a text drawn at baseline y; the smallest one
            // seen is kept.
            textTop = Math.min(textTop, y - paint.getTextSize());
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Rects with no height are ignored, so zero bars leave no colour.
            if (bottom > top) rectColors.add(paint.getColor());
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Opaque white circles are not recorded.
            if (paint.getColor() != 0xFFFFFFFF) circleColors.add(paint.getColor());
        }

        float lowestTextTop() {
            // Positive means no text reached above the canvas's top edge.
            return textTop;
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        }

        @Override
        public void drawPath(Path path, Paint paint) {
        }

        @Override
        public void drawColor(int color) {
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Counts only this drawBitmap overload.
            bitmaps++;
        }
    }
}
