/*
 * Drives the weight screens of a signed-in user through Robolectric and checks both the screens
 * and the rows that DataService keeps. Small helpers seed clothes and weight rows, open the cloth
 * chooser and walk the pre-dialysis weighing up to the session screen. The tests build on one
 * another's paths: toOnLineWeight, then weighOnLine, then startSession, then finishSession, with
 * post-dialysis entry after that. Several assertions read rows by index from showAllWeights, so
 * the order in which a test stores rows matters. The offline tests clear the active network so
 * that edits and deletes are queued as sync records instead of being sent.
 */
package io.omk.manager.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import io.omk.manager.AppTest;
import io.omk.manager.BloodPressure;
import io.omk.manager.Cloth;
import io.omk.manager.MachineInfo;
import io.omk.manager.MainActivity;
import io.omk.manager.R;
import io.omk.manager.SyncRecord;
import io.omk.manager.UserActivity;
import io.omk.manager.Weight;
import io.omk.manager.chart.DialysisProcessRecordingChartActivity;
import io.omk.manager.cloth.ClothAddActivity;
import io.omk.manager.common.DataService;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.util.PreferenceUtil;
import io.omk.manager.util.TimeTaskService;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/** A dialysis session from the weighing tiles, daily weights, clothes and the history. */
public class WeightTest extends AppTest {
    /**
     * The application whose preferences, system services and broadcasts the tests read and drive.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store that every assertion about saved weights, clothes, readings and sync records
     * queries.
     */
    final DataService data = DataService.shared();

    Cloth cloth(String type, double weight) {
        // The cloth gets a random UUID as its local id and belongs to the current account, so a
        // user must already be signed in.
        Cloth cloth = new Cloth(null, weight, UUID.randomUUID().toString(), "/none/" + type, type, "", "",
                AccountInfo.user().id, "", false, System.currentTimeMillis(), false, false);
        // The cloth is saved at once, so the chooser lists it the next time it opens.
        data.saveCloth(cloth);
        return cloth;
    }

    Weight weight(int type, double weight, double pure) {
        // The third numeric argument is weight minus pure, so weight(0, 63, 62) passes 1 there;
        // the final argument is true.
        Weight row = new Weight(null, AccountInfo.user().id, UUID.randomUUID().toString(), "[]", weight, type,
                weight - pure, pure, 0, 0, null, 0, "", System.currentTimeMillis(), false, true);
        // The row is stored directly, without going through a screen.
        data.addWeight(row);
        return row;
    }

    View child(String idName, int index) {
        // The named view must be a ViewGroup, or the cast fails.
        return ((ViewGroup) host.view(idName)).getChildAt(index);
    }

    void dialogButton(int which) {
        // Acts on the most recently shown alert dialog; host.settle then lets whatever the click
        // triggers finish before the test checks it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.settle();
    }


    /** Picks the chooser's cells of the "全部" section and confirms them. */
    void choose(String addButton, int... cells) {
        host.click(addButton);
        // Fails fast if the add button did not open the chooser.
        assertEquals(ClothChooseActivity.class, host.current().getClass());
        for (int cell : cells) {
            // Cell indexes refer to the grid as it is currently shown, so index 0 is the first
            // cloth listed.
            child("cloth_grid_view", cell).performClick();
        }
        host.menu("action_sure");
    }

    /** The pre-dialysis weighing's path, up to the session screen: signed in, dry weight 60, one cloth of 1 kg worn. */
    String toSession() throws Exception {
        toOnLineWeight();
        return weighOnLine("62.5");
    }

    void toOnLineWeight() throws Exception {
        // Signing in has to come first, because cloth() reads the account's id.
        signIn();
        // With a dry weight of 60, a reading of 62.5 with one 1 kg cloth gives 61.5 net and a
        // pre-dialysis surplus of 1.5.
        AccountInfo.user().ideaMass = 60.0;
        cloth("上衣", 1.0);
        host.click("fragment_weight_container__on_line");
    }

    String weighOnLine(String weight) {
        // The weight and all three readings are filled in before the clothes, and action_calculate
        // is clicked only after a cloth has been chosen.
        host.type("weight", weight);
        host.type("high_blood_pressure", "130");
        host.type("low_blood_pressure", "85");
        host.type("heart_rate", "76");
        choose("add_cloth", 0);
        host.click("action_calculate");
        assertEquals(OnLineStateStartActivity.class, host.current().getClass());
        // The session's target id comes from preferences; tests use it to look up that day's
        // readings and compare it with the stored weight's local id.
        return PreferenceUtil.getEditStringPreference(app, "currentTargetID");
    }

    /** Starts the session, whose clock runs in the service the screen starts. */
    void startSession() {
        host.click("start_text_view");
        // The timer runs only while the service is registered, so its presence confirms that the
        // session has started.
        assertTrue(host.services.containsKey(TimeTaskService.class.getName()));
    }

    void finishSession() {
        host.click("stop_finish_calculate_textview");
        // Confirms the stop in the on-screen dialog, then settles so that the service stops and
        // the next screen opens.
        host.view("building_control_btn_positive_btn").performClick();
        host.settle();
        assertFalse(host.services.containsKey(TimeTaskService.class.getName()));
    }

    @Test
    public void preDialysisWeightStartsSession() throws Exception {
        toOnLineWeight();
        // A systolic value of 1300 is rejected with a toast before any weight is validated.
        host.type("high_blood_pressure", "1300");
        host.click("action_calculate");
        assertEquals("请填写合理的血压", ShadowToast.getTextOfLatestToast());
        host.type("high_blood_pressure", "130");
        host.type("low_blood_pressure", "85");
        host.type("heart_rate", "76");
        // The blood pressure is now valid, so the weight of 600 is the value that gets rejected.
        host.type("weight", "600");
        host.click("action_calculate");
        assertEquals("请填写合理的体重", ShadowToast.getTextOfLatestToast());
        String target = weighOnLine("62.5");
        // 62.5 minus the 1 kg cloth gives 61.50 Kg, and 61.5 minus the dry weight of 60 gives 1.5.
        assertEquals("61.50 Kg", host.text("user_center_start_start_weight_textview"));
        assertEquals("1.5", host.text("user_center_pre_start_weight_textview"));
        assertEquals("130/85", host.text("check_blood_pressure_on_machin"));
        // The blood pressure is already stored after calculating, while the weight row appears
        // only once the session starts.
        BloodPressure pressure = (BloodPressure) data.currentDayBloodPressure(target).get(0);
        assertEquals(85, pressure.getLow_blood_pressure());
        assertTrue(data.showAllWeights().isEmpty());
        startSession();
        // The pre-dialysis row is type 0 and reuses the session's target id as its local id.
        Weight weight = (Weight) data.showAllWeights().get(0);
        assertEquals(target, weight.getLocal_id());
        assertEquals(0, weight.getType().intValue());
        assertEquals(61.5, weight.getPure_weight(), 1e-9);
        assertEquals(1.5, weight.getPre_water_mass(), 1e-9);
        // The row's cloth field holds the local ids of the clothes worn.
        assertTrue(weight.getCloth().contains(((Cloth) data.allClothes().get(0)).getLocal_id()));
    }

    @Test
    public void sessionTimerPauseResumeFinish() throws Exception {
        String target = toSession();
        startSession();
        // Starting the session posts exactly one notification; finishing it must remove that
        // notification.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        String started = host.text("timer_text_view");
        host.settle(3000);
        // The timer text from index 10 onward is read as an integer, and 3000 ms of settled time
        // must raise it by exactly 3.
        assertEquals(Integer.parseInt(started.substring(10)) + 3, Integer.parseInt(host.text("timer_text_view").substring(10)));
        host.click("stop_calculate_textview");
        assertEquals(StatePauseActivity.class, host.current().getClass());
        // Each pause, resume or finish appears to add one user-activity row for the target, so the
        // count goes 1, 2, 3 over this test.
        assertEquals(1, data.currentDayUserActivity(target).size());
        host.click("continue_button");
        // runningStateFlag is true while the timer runs, and each MODIFY_RUNNING_STATE broadcast
        // flips it.
        assertTrue(PreferenceUtil.getBoolean(app, "runningStateFlag"));
        // The notification's pause button, then again to resume.
        app.sendBroadcast(new Intent("MODIFY_RUNNING_STATE"));
        host.settle(100);
        assertFalse(PreferenceUtil.getBoolean(app, "runningStateFlag"));
        assertEquals(2, data.currentDayUserActivity(target).size());
        app.sendBroadcast(new Intent("MODIFY_RUNNING_STATE"));
        host.settle(100);
        assertTrue(PreferenceUtil.getBoolean(app, "runningStateFlag"));
        finishSession();
        // Finishing leads straight to the post-dialysis weighing.
        assertEquals(OffLineWeightActivity.class, host.current().getClass());
        // The closed session screen stops redrawing its dial.
        assertFalse(OnLineStateStartActivity.getInstance().handler.hasMessages(1));
        assertEquals(3, data.currentDayUserActivity(target).size());
        // After the session ends, the existed preference is false and no notification remains.
        assertFalse(PreferenceUtil.getBoolean(app, "existed"));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void readingsDuringSession() throws Exception {
        String target = toSession();
        startSession();
        host.click("machine_setting");
        host.type("high_blood_pressure_editText", "140");
        // Leaving with an unsaved edit raises a dialog, and its negative button keeps the form
        // open, since the typing continues afterwards.
        host.back();
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        host.type("low_blood_pressure_editText", "90");
        host.type("heart_rate_editText", "80");
        host.type("machine_temperature_edittext", "36.5");
        host.type("edittext_blood_conductivity", "14.2");
        host.menu("action_save");
        assertEquals("您提交的信息已保存", ShadowToast.getTextOfLatestToast());
        // The history holds two readings: the one stored by the pre-dialysis weighing and the one
        // just saved.
        assertEquals(2, ((ListView) host.view("history_blood_record_list")).getAdapter().getCount());
        assertEquals(2, data.currentDayBloodPressure(target).size());
        // Conductivity is stored as a float, so it is compared as 14.2f with a tolerance.
        assertEquals(14.2f, ((MachineInfo) data.currentMachineInfo(target).get(0)).getConductivity(), 1e-6);
        host.back();
        assertEquals(OnLineStateStartActivity.class, host.current().getClass());
        // Going back shows the latest saved reading on the session screen.
        assertEquals("140/90", host.text("current_user_blood_pressure"));
        assertEquals("36.5 ℃", host.text("machine_temperature_number_textview"));
    }

    @Test
    public void sessionOfAnotherAccount() throws Exception {
        toSession();
        startSession();
        // Another account, with no blood pressure stored yet, signs in while the session runs.
        signIn();
        host.click("fragment_weight_container__on_line");
        // The new account has no reading yet, so placeholders are shown.
        assertEquals("--/--", host.text("current_user_blood_pressure"));
        host.click("machine_setting");
        host.type("high_blood_pressure_editText", "140");
        host.type("low_blood_pressure_editText", "90");
        host.type("heart_rate_editText", "80");
        host.menu("action_save");
        // Only the reading just saved is listed, which shows that the history is per account.
        assertEquals(1, ((ListView) host.view("history_blood_record_list")).getAdapter().getCount());
        host.back();
        assertEquals("140/90", host.text("current_user_blood_pressure"));
    }

    @Test
    public void postDialysisWeightAndUltrafiltration() throws Exception {
        toSession();
        startSession();
        finishSession();
        // Today's clothes come back from the pre-dialysis weighing.
        assertEquals(1, ((ViewGroup) host.view("clothesGridView2")).getChildCount());
        host.type("offLineWeightEditText", "60");
        host.type("highBloodPressureEditText", "120");
        host.type("lowBloodPressureEditText", "80");
        host.type("heartRateEditText", "70");
        // Feeling options 1 and 2 are stored together as the comment checked below.
        child("feelingSection", 1).performClick();
        child("feelingSection", 2).performClick();
        host.click("calButton");
        assertEquals(ActualWeightActivity.class, host.current().getClass());
        assertEquals("实际超滤量", host.text("actual_weight_pureWeight_show_text"));
        // Ultrafiltration equals net weight before minus net weight after: 61.5 - (60 - 1) = 2.5.
        assertEquals("2.5kg", host.text("actual_weight_growth_text"));
        host.click("actual_weight_confirm_textView");
        assertEquals(DialysisProcessRecordingChartActivity.class, host.current().getClass());
        assertTrue(host.current().getIntent().getBooleanExtra("ifIntentToMainActivity", false));
        // Index 1 holds the post-dialysis row, because the pre-dialysis row was stored first.
        Weight after = (Weight) data.showAllWeights().get(1);
        assertEquals(1, after.getType().intValue());
        assertEquals(59.0, after.getPure_weight(), 1e-9);
        assertEquals("头晕乏力,恶心", after.getComment());
        host.back();
        // After the chart screen is left, the off-line tile still opens the post-dialysis screen.
        host.click("fragment_weight_container__off_line");
        assertEquals(OffLineWeightActivity.class, host.current().getClass());
    }

    @Test
    public void dailyWeightBelowDryWeight() throws Exception {
        signIn();
        // With a dry weight of 60.5, 61 minus the 1 kg cloth gives 60, which is 0.5 below it.
        AccountInfo.user().ideaMass = 60.5;
        cloth("上衣", 1.0);
        // A pre-dialysis row is stored first, so the daily weight lands at index 1.
        weight(0, 63, 62);
        host.click("fragment_weight_container__daily_weight_raise");
        host.type("dailyWeightEditText", "61");
        host.type("dailyHighBloodPressureEditText", "120");
        choose("add_cloth_to_weight", 0);
        host.click("dailyWeightCalculateTextView");
        // Here the label compares the weight with the dry weight instead of showing an
        // ultrafiltration amount, and the difference is negative.
        assertEquals("比干体重", host.text("actual_weight_pureWeight_show_text"));
        assertEquals("-0.5kg", host.text("actual_weight_growth_text"));
        host.click("actual_weight_confirm_textView");
        assertEquals(MainActivity.class, host.current().getClass());
        Weight daily = (Weight) data.showAllWeights().get(1);
        // A daily weight is type 2, and a blank low pressure is stored as 0.
        assertEquals(2, daily.getType().intValue());
        assertEquals(60.0, daily.getPure_weight(), 1e-9);
        assertEquals(120, daily.getHigh_blood_pressure().intValue());
        assertEquals(0, daily.getLow_blood_pressure().intValue());
        // The 下机测量 tile, with no session screen opened in this run of the app, leaves to the main screen.
        OnLineStateStartActivity.onLineStateStartActivity = null;
        host.click("fragment_weight_container__off_line");
        assertEquals(OffLineWeightActivity.class, host.current().getClass());
        host.back();
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void dailyWeightLowPressureOnlyAfterLeavingByBack() throws Exception {
        signIn();
        cloth("上衣", 1.0);
        host.click("fragment_weight_container__daily_weight_raise");
        // A lone "." is not an accepted weight.
        host.type("dailyWeightEditText", ".");
        host.click("dailyWeightCalculateTextView");
        assertEquals("请填写合理的体重", ShadowToast.getTextOfLatestToast());
        host.type("dailyWeightEditText", "61");
        host.type("dailyLowBloodPressureEditText", "80");
        choose("add_cloth_to_weight", 0);
        host.click("dailyWeightCalculateTextView");
        // Left by the back key, the result screen submits nothing when its 15 minutes are up.
        host.back();
        // Idling the main looper for 16 minutes, past the result screen's 15-minute limit, must
        // not store any row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        host.settle();
        // The calculation screen stays open with nothing saved until the user confirms again.
        assertEquals(DailyWeightActivity.class, host.current().getClass());
        assertTrue(data.showAllWeights().isEmpty());
        host.click("dailyWeightCalculateTextView");
        host.click("actual_weight_confirm_textView");
        Weight daily = (Weight) data.showAllWeights().get(0);
        // Only the low pressure was entered, so the high pressure is stored as 0.
        assertEquals(0, daily.getHigh_blood_pressure().intValue());
        assertEquals(80, daily.getLow_blood_pressure().intValue());
    }

    @Test
    public void chooseClothesByType() throws Exception {
        signIn();
        host.click("fragment_weight_container__daily_weight_raise");
        host.click("add_cloth_to_weight");
        // With no clothes stored, the chooser shows its empty view and a button to add a cloth.
        assertEquals(View.VISIBLE, host.view("no_clothes").getVisibility());
        host.click("add_cloth_button");
        assertEquals(ClothAddActivity.class, host.current().getClass());
        host.back();
        cloth("上衣", 1.0);
        Cloth trousers = cloth("裤子", 0.5);
        host.click("add_cloth_to_weight");
        // Two stored clothes of different types give three sections, and the grid first shows both
        // clothes.
        assertEquals(3, ((ViewGroup) host.view("section_view")).getChildCount());
        assertEquals(2, ((ViewGroup) host.view("cloth_grid_view")).getChildCount());
        host.menu("action_sure");
        // Confirming with nothing selected shows an alert instead of closing the chooser.
        assertEquals("请先选择衣物！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        child("section_view", 2).performClick();
        // Switching sections refreshes the grid; settling for 200 ms lets it redraw before its
        // children are counted.
        host.settle(200);
        // The third section holds a single cloth, the trousers.
        assertEquals(1, ((ViewGroup) host.view("cloth_grid_view")).getChildCount());
        child("cloth_grid_view", 0).performClick();
        // The check mark on the clicked cell shows that it is selected.
        assertEquals(View.VISIBLE, child("cloth_grid_view", 0).findViewById(R.id.cloth_type_check).getVisibility());
        host.menu("action_sure");
        DailyWeightActivity daily = (DailyWeightActivity) host.current();
        assertEquals(1, daily._selectedCloths.size());
        // The selected item wraps the very Cloth that cloth() saved.
        assertEquals(trousers, ((io.omk.manager.cloth.ClothGridViewAdapter.LineItem) daily._selectedCloths.get(0)).cloth);
    }

    @Test
    public void historyDeletesThroughServer() throws Exception {
        signIn();
        weight(0, 63, 62);
        Weight daily = weight(2, 61, 60);
        host.click("main_weight_history");
        SwipeMenuListView list = (SwipeMenuListView) host.view("weightListView");
        host.settle(200);
        // Both seeded rows are listed; the daily row, type 2, appears second, labelled 日常.
        assertEquals(2, list.getChildCount());
        assertEquals("日常", ((TextView) list.getChildAt(1).findViewById(R.id.typeTextView)).getText().toString());
        deleteRow(list, 1);
        // Deletion while online reports success, removes only the daily row and queues no sync
        // record.
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        List rows = data.showAllWeights();
        assertEquals(1, rows.size());
        assertFalse(daily.getLocal_id().equals(((Weight) rows.get(0)).getLocal_id()));
        assertTrue(data.allSyncRecords().isEmpty());
    }

    void deleteRow(SwipeMenuListView list, int position) {
        // Opens the row's swipe menu, clicks the view with id 0 inside that row, then confirms the
        // dialog.
        list.smoothOpenMenu(position);
        ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).findViewById(0).performClick();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void addThenEditWeightByHand() throws Exception {
        signIn();
        Cloth shirt = cloth("上衣", 1.0);
        host.click("main_weight_history");
        host.menu("action_add_weight");
        assertEquals("添加体重", host.text("include_action_bar_common__title_tv"));
        ((Spinner) host.view("activity_weight_edit__type_spinner")).setSelection(2);
        host.type("activity_weight_edit__weight_edit_text", "62");
        choose("activity_weight_edit__add_cloth_iv", 0);
        host.menu("action_save");
        assertEquals("添加体重记录成功！", ShadowToast.getTextOfLatestToast());
        Weight added = (Weight) data.showAllWeights().get(0);
        // A weight added while online is stored as already synced.
        assertTrue(added.getSynced());
        assertEquals(2, added.getType().intValue());
        // 62 minus the 1 kg shirt gives a net weight of 61.
        assertEquals(61.0, added.getPure_weight(), 1e-9);
        host.back();
        ListView list = (ListView) host.view("weightListView");
        host.settle(200);
        // Clicking the first row reopens the same form in edit mode with its type and clothes
        // filled in.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("编辑体重", host.text("include_action_bar_common__title_tv"));
        assertEquals(2, ((Spinner) host.view("activity_weight_edit__type_spinner")).getSelectedItemPosition());
        assertEquals(1, ((ViewGroup) host.view("activity_weight_edit__cloth_grid_view")).getChildCount());
        host.type("activity_weight_edit__weight_edit_text", "63");
        host.menu("action_save");
        assertEquals("修改体重记录成功！", ShadowToast.getTextOfLatestToast());
        List rows = data.showAllWeights();
        // Editing updates the existing row rather than adding a new one.
        assertEquals(1, rows.size());
        Weight edited = (Weight) rows.get(0);
        assertEquals(63.0, edited.getWeight(), 1e-9);
        assertEquals(2, edited.getType().intValue());
        assertTrue(edited.getCloth().contains(shirt.getLocal_id()));
        // The server's sync response carries the edited row with type 2.
        assertEquals(2, post("/api/v1/sync.json", "access_token", data.accessToken())
                .getJSONObject("data").getJSONArray("weights").getJSONObject(0).getInt("type"));
    }

    @Test
    public void addTwoWeightsOnOneScreen() throws Exception {
        signIn();
        cloth("上衣", 1.0);
        host.click("main_weight_history");
        host.menu("action_add_weight");
        host.type("activity_weight_edit__weight_edit_text", ".");
        choose("activity_weight_edit__add_cloth_iv", 0);
        host.menu("action_save");
        // The "." weight fails validation only after a cloth has been chosen, and the error
        // appears in an alert.
        assertEquals("请填写合理的体重！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        host.type("activity_weight_edit__weight_edit_text", "62");
        // Saving leaves the form open, so a second weight and a second choice of clothes can be
        // saved from the same screen.
        host.menu("action_save");
        host.type("activity_weight_edit__weight_edit_text", "63");
        choose("activity_weight_edit__add_cloth_iv", 0);
        host.menu("action_save");
        // Both saves stored a row.
        assertEquals(2, data.showAllWeights().size());
    }

    void offline() {
        // With no active network, changes are queued as sync records.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineDeleteQueuesSyncRecord() throws Exception {
        signIn();
        Weight row = weight(1, 60, 59);
        offline();
        host.click("main_weight_history");
        host.settle(200);
        deleteRow((SwipeMenuListView) host.view("weightListView"), 0);
        assertTrue(data.showAllWeights().isEmpty());
        // An offline delete still removes the row locally and queues remove_weight with the row's
        // local id as its content.
        SyncRecord record = (SyncRecord) data.allSyncRecords().get(0);
        assertEquals("remove_weight", record.getMethod());
        assertEquals(row.getLocal_id(), record.getContent());
    }

    @Test
    public void offlineEditQueuesSyncRecordOnlyForSyncedWeight() throws Exception {
        signIn();
        cloth("上衣", 1.0);
        weight(0, 63, 62);
        offline();
        host.click("main_weight_history");
        host.menu("action_add_weight");
        host.type("activity_weight_edit__weight_edit_text", "62");
        host.menu("action_save");
        // Saving without clothes is refused with an alert.
        assertEquals("请选择您所穿的衣物！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        choose("activity_weight_edit__add_cloth_iv", 0);
        host.menu("action_save");
        // Adding a weight while offline queues no sync record.
        assertTrue(data.allSyncRecords().isEmpty());
        host.back();
        ListView list = (ListView) host.view("weightListView");
        host.settle(200);
        // The first listed row is edited; only that edit queues an update_weight record, whose
        // JSON content carries the new weight of 64.0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        host.type("activity_weight_edit__weight_edit_text", "64");
        choose("activity_weight_edit__add_cloth_iv", 0);
        host.menu("action_save");
        SyncRecord record = (SyncRecord) data.allSyncRecords().get(0);
        assertEquals("update_weight", record.getMethod());
        assertTrue(record.getContent().contains("\"weight\":64.0"));
        // The edit changed a row rather than adding one, so the seeded row and the added row are
        // both still there.
        assertEquals(2, data.showAllWeights().size());
    }
}
