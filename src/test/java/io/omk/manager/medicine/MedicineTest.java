/*
 * Tests the medicine screens: the list with tap-to-edit and swipe-to-delete, adding a medicine
 * through the drug search, reminder times that become calendar events, alerts and calendars, the
 * taken list, and sync records queued when a delete cannot reach the server. Medicines and
 * reminders are seeded through DataService, and calendars through Global.initCalendars with rows
 * inserted directly. The calendar provider is then read back through the content resolver with
 * rows(). Tests that need the server sign in; the others save a local user only.
 */
package io.omk.manager.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import io.omk.manager.AppTest;
import io.omk.manager.Medicine;
import io.omk.manager.R;
import io.omk.manager.Reminder;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.datepicker.WheelView;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The medicine list, adding with the drug search, reminder times, the taken list. */
public class MedicineTest extends AppTest {
    /**
     * The application context, used for intents and the content resolver.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listEditsOnTapAndSwipeDeletesWithReminderAndCalendar() throws Exception {
        signIn();
        Medicine medicine = seed();
        // The server gets the same local_id, so the later delete has a server record to remove.
        post("/api/medicine/create.json", "local_id", medicine.getLocal_id(), "name", "醋酸钙片",
                "access_token", DataService.shared().accessToken());
        // The reminder's card is a calendar that already holds an event and an alert, so the
        // delete must clear all three.
        seedReminder(medicine, calendarWithEvent());
        host.click("main_medicines");
        SwipeMenuListView list = (SwipeMenuListView) host.view("medicineInfoListView");
        assertEquals(1, list.getAdapter().getCount());

        // A tap on row 0 opens the edit screen.
        list.performItemClick(null, 0, 0);
        host.settle();
        assertEquals("醋酸钙片", host.text("set_medicine_name"));
        host.type("set_medicine_total", "10片");
        menu(R.id.medicine_save_item);
        // The edit is saved locally and marked unsynced, and the list shows the new total.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((Medicine) DataService.shared().allMedicine().get(0)).getSynced());
        assertTrue(host.screen().contains("10片"));

        // The swipe menu is opened first; the view with id 0 inside the row is its first button.
        list.smoothOpenMenu(0);
        ((ViewGroup) list.getChildAt(0)).findViewById(0).performClick();
        // Confirming the delete dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.view("noMedicineLayout").getVisibility());
        // Both the medicine and its reminder are gone locally.
        assertEquals(0, DataService.shared().allMedicine().size() + DataService.shared().allReminder().size());
        // The calendar, its event and its alert are all removed.
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI) + count(CalendarContract.Calendars.CONTENT_URI));
        // The delete reached the server too.
        assertEquals(0, post("/api/v1/sync.json", "access_token", DataService.shared().accessToken())
                .getJSONObject("data").getJSONArray("medicines").length());
    }

    @Test
    public void addMedicineFromDrugSearch() throws Exception {
        signIn();
        host.click("main_medicines");
        // With no medicines the empty layout shows.
        assertEquals(View.VISIBLE, host.view("noMedicineLayout").getVisibility());
        menu(R.id.medicine_add_item);
        // A tap on the name field opens the drug search.
        host.click("set_medicine_name");
        host.type("drug_search_edittext", "lanthanum");
        host.settle();
        ((ListView) host.view("drug_search_listview")).performItemClick(null, 0, 0);
        host.settle();
        // Name and specs are both filled from the chosen drug.
        assertEquals("碳酸镧咀嚼片(福斯利诺)", host.text("set_medicine_name"));
        assertEquals("500mg*20片", host.text("set_medicine_specs"));

        host.click("set_medicine_name");
        // Leaving the search without choosing keeps the name already set.
        host.back();
        assertEquals(AddMedicineActivity.class, host.current().getClass());
        assertEquals("碳酸镧咀嚼片(福斯利诺)", host.text("set_medicine_name"));

        host.click("set_medicine_use");
        // The oral option is stored as 口服.
        host.click("oral_medicine");
        host.type("set_medicine_amount", "1片");
        host.type("set_medicine_total", "20片");
        menu(R.id.medicine_save_item);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After saving, the reminder list screen opens.
        assertEquals(TakeMedicineReminderActivity.class, host.current().getClass());
        Medicine saved = (Medicine) DataService.shared().allMedicine().get(0);
        // Usage, amount and total as entered, and unsynced until the next sync.
        assertEquals("口服 1片 20片 false", saved.getUsage() + " " + saved.getAmount() + " " + saved.getTotal() + " " + saved.getSynced());
    }

    @Test
    public void reminderTimesBecomeCalendarEventsUntilDeleted() throws Exception {
        signIn();
        Medicine medicine = seed();
        host.click("main_medicines");
        // Opens the first medicine, then its reminder screen.
        openReminderFromList();
        host.click("first_time_info");
        assertEquals(View.VISIBLE, host.view("wheelGroup").getVisibility());
        ((WheelView) host.view("first_hour")).setCurrentItem(8);
        WheelView minute = (WheelView) host.view("first_minute");
        minute.setCurrentItem(29);
        // A tap below the minute wheel's middle moves it from item 29 to 30, giving 08:30.
        tap(minute, minute.getHeight() * 7 / 10);
        assertEquals("08:30", host.text("first_time_info"));
        host.click("checkBoxEveryDay");
        menu(R.id.reminder_save_item);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TakeMedicineReminderActivity.class, host.current().getClass());

        Reminder reminder = (Reminder) DataService.shared().judgeReminderExisted(medicine.getLocal_id()).get(0);
        // 8 × 60 + 30 = 510 minutes after midnight.
        assertEquals(510L, (long) reminder.getRemind_time1());
        // The reminder's card is the newest calendar's id.
        assertEquals(lastCalendarId(), (int) reminder.getCard_id1());
        List<String> event = events(CalendarContract.Events.TITLE, CalendarContract.Events.CALENDAR_ID).get(0);
        assertEquals("该吃药了 " + reminder.getCard_id1(), event.get(0) + " " + event.get(1));
        // Daily with an UNTIL date that is still to come.
        assertEquals("FREQ=DAILY;UNTIL=;", ruleWithoutEnd());
        // One alert for the one event.
        assertEquals(1, count(CalendarContract.Reminders.CONTENT_URI));

        openReminderFromList();
        // Reopening restores both the time and the mode.
        assertEquals("08:30 每天", host.text("first_time_info") + " " + host.text("timeChoice"));
        host.click("delete_remind");
        assertEquals(0, DataService.shared().judgeReminderExisted(medicine.getLocal_id()).size());
        // Deleting the reminder also removes its events, alerts and calendar.
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI) + count(CalendarContract.Reminders.CONTENT_URI)
                + count(CalendarContract.Calendars.CONTENT_URI));
    }

    @Test
    public void takenListShowsItsRowsAndDialog() throws Exception {
        signIn();
        host.click("main_medicine_list");
        // The taken list has five rows.
        assertEquals(5, ((ListView) host.view("take_medicine_info_list")).getAdapter().getCount());
        assertTrue(host.screen().contains("药品阿莫西林0"));
        host.click("have_token_medicine_clock");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog's sure button closes it.
        host.click("toast_sure_btn");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Weekly, every-N-days (chosen by its row) and fixed-cycle rules over a synced daily reminder
     * whose card is the id the first calendar made here gets; days, interval and cycle come back on
     * reopening and stay when saved again.
     */
    @Test
    public void eachModeBuildsItsRecurrenceRule() {
        // Saves a local user, so every save here stays local.
        localUser();
        Medicine medicine = seed();
        seedReminder(medicine, 1);
        openReminder(medicine);
        // The seeded 480 reads back as 08:00.
        assertEquals("08:00 每天", host.text("first_time_info") + " " + host.text("timeChoice"));
        host.click("first_time_info");
        ((WheelView) host.view("first_hour")).setCurrentItem(7);
        host.click("checkBoxWeekly");
        for (String day : new String[]{"checkMonday", "checkWednesday", "checkSunday"}) host.click(day);
        menu(R.id.reminder_save_item);
        // Days are listed as chosen in order, with the week starting on Sunday.
        assertEquals("FREQ=WEEKLY;UNTIL=;WKST=SU;BYDAY=MO,WE,SU;", ruleWithoutEnd());
        // Saving again leaves a single calendar.
        assertEquals(1, count(CalendarContract.Calendars.CONTENT_URI));

        openReminder(medicine);
        assertEquals("每周", host.text("timeChoice"));
        // Sunday is toggled off, the working-day box adds MO to FR, and Saturday adds SA, which
        // comes first in the rule.
        for (String day : new String[]{"checkSunday", "checkWorkingDay", "checkSaturday"}) host.click(day);
        menu(R.id.reminder_save_item);
        assertEquals("FREQ=WEEKLY;UNTIL=;WKST=SU;BYDAY=SA,MO,TU,WE,TH,FR;", ruleWithoutEnd());

        openReminder(medicine);
        host.click("relative3");
        ((WheelView) host.view("day_next_wheel")).setCurrentItem(2);
        assertEquals("每隔3天", host.text("timeChoice"));
        menu(R.id.reminder_save_item);
        // Wheel item 2 shows 每隔3天, and the interval is one more than the days skipped: 3 + 1 = 4.
        assertEquals("FREQ=DAILY;UNTIL=;INTERVAL=4;", ruleWithoutEnd());

        openReminder(medicine);
        assertEquals("每隔3天", host.text("timeChoice"));
        menu(R.id.reminder_save_item);
        assertEquals("FREQ=DAILY;UNTIL=;INTERVAL=4;", ruleWithoutEnd());
        Reminder reminder = (Reminder) DataService.shared().judgeReminderExisted(medicine.getLocal_id()).get(0);
        // The interval is kept, week_repeat is cleared by leaving weekly mode, and the saved
        // reminder is unsynced.
        assertEquals("4 null false", reminder.getInterval() + " " + reminder.getWeek_repeat() + " " + reminder.getSynced());

        // Take 3 days, stop 2: an event on each day taken, each repeating every 5 days.
        openReminder(medicine);
        // Held so the test can check the screen is closed after the save.
        Activity screen = host.current();
        host.click("checkBoxFixed");
        ((WheelView) host.view("every_days")).setCurrentItem(2);
        ((WheelView) host.view("next_days")).setCurrentItem(1);
        menu(R.id.reminder_save_item);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the reminder screen.
        assertTrue(screen.isDestroyed());
        List<List<String>> events = events(CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE);
        // One event for each of the three days taken, from today on, each repeating every 3 + 2 =
        // 5 days.
        assertEquals(3, events.size());
        Calendar day = Calendar.getInstance();
        for (List<String> event : events) {
            assertEquals(new SimpleDateFormat("yyyy-MM-dd 07:00").format(day.getTime()),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(event.get(0)))));
            assertEquals("FREQ=DAILY;UNTIL=;INTERVAL=5;", event.get(1).replaceAll("\\d{8}T235959Z", ""));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        reminder = (Reminder) DataService.shared().judgeReminderExisted(medicine.getLocal_id()).get(0);
        // The every_days item 2 and next_days item 1 are stored as "3-2"; the interval goes back
        // to 0.
        assertEquals("3-2 0 " + lastCalendarId(), reminder.getCycle() + " " + reminder.getInterval() + " " + reminder.getCard_id1());

        openReminder(medicine);
        assertEquals("固定周期", host.text("timeChoice"));
        assertEquals(2, ((WheelView) host.view("every_days")).getCurrentItem());
        // Reopening restores both wheels.
        assertEquals(1, ((WheelView) host.view("next_days")).getCurrentItem());
    }

    @Test
    public void drugSearchMatchesAnyNameIgnoringCase() {
        host.start(new Intent(app, DrugFuzzyQueryActivity.class));
        host.settle();
        ListView list = (ListView) host.view("drug_search_listview");
        // With no query, all 14 drugs are listed.
        assertEquals(14, list.getAdapter().getCount());
        String[][] cases = {{"epo", "重组人促红素注射液"}, {"TANSUAN", "碳酸司维拉姆片(诺维乐) 碳酸镧咀嚼片(福斯利诺) 碳酸钙D3片(钙尔奇D)"},
                {"罗盖全", "骨化三醇软胶囊(罗盖全)"}, {"Iron", "蔗糖铁注射液(维乐福) 多糖铁复合物胶囊(力蜚能)"}, {"xyz", ""}};
        for (String[] c : cases) {
            host.type("drug_search_edittext", c[0]);
            host.settle();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((FuzzyQueryInfo) list.getAdapter().getItem(i)).getShow_name());
            // A failed case names its query.
            assertEquals(c[0], c[1], String.join(" ", names));
        }
        // The last query, "xyz", matches nothing, so the empty view shows.
        assertEquals(View.VISIBLE, host.view("drug_search_empty").getVisibility());
    }

    @Test
    public void saveNamesTheFirstMissingField() {
        localUser();
        // An id with no stored medicine, so the screen starts empty.
        host.start(new Intent(app, AddMedicineActivity.class).putExtra("medicineLocalID", "notExisted"));
        String[][] steps = {{"set_medicine_name", "请添加药品名称"}, {"set_medicine_specs", "请添加药品规格"},
                {"set_medicine_use", "请添加药品用法"}, {"set_medicine_amount", "请添加药品用量"}, {"set_medicine_total", "请添加药品总量"}};
        for (String[] step : steps) {
            // Each save names the first field still empty, and the field is then filled with "1".
            menu(R.id.medicine_save_item);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            host.type(step[0], "1");
        }
        menu(R.id.medicine_save_item);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The last save stores exactly one medicine.
        assertEquals(1, DataService.shared().allMedicine().size());
    }

    /**
     * A reminder delete that the server refuses, after the medicine's went through or from the
     * reminder screen, waits for the next sync, and its calendar goes.
     */
    @Test
    public void refusedReminderDeletesWaitForSync() throws Exception {
        signIn();
        Reminder first = seedReminder(seed(), calendarWithEvent());
        host.click("main_medicines");
        SwipeMenuListView list = (SwipeMenuListView) host.view("medicineInfoListView");
        list.smoothOpenMenu(0);
        ((ViewGroup) list.getChildAt(0)).findViewById(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The session ends once the medicine's delete has gone out, before the reminder's.
        new Handler(Looper.getMainLooper()).post(() -> DataService.shared().setAccessToken("expired"));
        host.settle();
        // The calendar goes even though the server refused the reminder's delete.
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI) + count(CalendarContract.Calendars.CONTENT_URI));

        host.back();
        // Card 0, so no calendar is set up for this reminder.
        Reminder second = seedReminder(seed(), 0);
        host.click("main_medicines");
        openReminderFromList();
        host.click("delete_remind");
        // Both refused deletes are queued in order, each keyed by the reminder's local id.
        assertEquals("[delete_reminder " + first.getLocal_id() + ", delete_reminder " + second.getLocal_id() + "]", queued());
    }

    @Test
    public void offlineDeleteQueuesSyncRecordsAndClearsCalendar() {
        localUser();
        Medicine medicine = seed();
        Reminder reminder = seedReminder(medicine, calendarWithEvent());
        // Offline only after seeding, so the seeding itself is unaffected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opens the list screen directly, without the main screen.
        host.start(new Intent(app, TakeMedicineReminderActivity.class));
        host.settle();
        SwipeMenuListView list = (SwipeMenuListView) host.view("medicineInfoListView");
        list.smoothOpenMenu(0);
        ((ViewGroup) list.getChildAt(0)).findViewById(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // The medicine's delete is queued ahead of its reminder's.
        assertEquals("[delete_medicine " + medicine.getLocal_id() + ", delete_reminder " + reminder.getLocal_id() + "]", queued());
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI) + count(CalendarContract.Calendars.CONTENT_URI));
    }

    /** The queued sync records, as "method content". */
    static String queued() {
        List<String> queued = new ArrayList<>();
        for (Object o : DataService.shared().allSyncRecords()) {
            io.omk.manager.SyncRecord record = (io.omk.manager.SyncRecord) o;
            // Method and content joined by a space; toString wraps the list in brackets.
            queued.add(record.getMethod() + " " + record.getContent());
        }
        return queued.toString();
    }

    void localUser() {
        UserObject user = new UserObject();
        user.id = "u-medicine";
        // Saved as the account, so AccountInfo.user() returns it.
        AccountInfo.saveAccount(app, user);
    }

    Medicine seed() {
        // Stored as synced, with a random local id.
        Medicine medicine = new Medicine(null, AccountInfo.user().id, UUID.randomUUID().toString(), "醋酸钙片",
                "0.667g*48片", "口服", "1片", "48片", "随餐", System.currentTimeMillis(), true);
        DataService.shared().addMedicine(medicine);
        return medicine;
    }

    Reminder seedReminder(Medicine medicine, int card) {
        // 480 minutes after midnight is 08:00.
        Reminder reminder = new Reminder(null, AccountInfo.user().id, medicine.getLocal_id(), true, null, null, null,
                480L, null, null, null, card, 0, 0, 0, System.currentTimeMillis(), UUID.randomUUID().toString(), true);
        DataService.shared().addReminder(reminder);
        return reminder;
    }

    /** A calendar holding one event with its alert, as a saved reminder time leaves them. */
    int calendarWithEvent() {
        // Global.initCalendars adds the calendar, and its id is taken from the last calendar row.
        Global.initCalendars(app);
        int calendar = lastCalendarId();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendar);
        // The new event's id is the last path segment of the returned uri, and the alert points at
        // it.
        Uri uri = app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        ContentValues alert = new ContentValues();
        alert.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, alert);
        return calendar;
    }

    void openReminderFromList() {
        ((ListView) host.view("medicineInfoListView")).performItemClick(null, 0, 0);
        host.settle();
        host.click("set_reminder");
    }

    void openReminder(Medicine medicine) {
        host.start(new Intent(app, SetMedicationReminderTime.class).putExtra("medicineID", medicine.getLocal_id()));
    }

    void menu(int id) {
        shadowOf(host.current()).clickMenuItem(id);
        host.settle();
    }


    static void tap(View view, float y) {
        // Down and up at the same point 50 ms apart, read as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    int lastCalendarId() {
        List<List<String>> rows = rows(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars._ID);
        // The last calendar row; this throws if there is none.
        return Integer.parseInt(rows.get(rows.size() - 1).get(0));
    }

    int count(Uri uri) {
        // Counts rows through their _id column.
        return rows(uri, "_id").size();
    }

    List<List<String>> events(String... columns) {
        return rows(CalendarContract.Events.CONTENT_URI, columns);
    }

    /** The only event's rule with the date of UNTIL taken out, after checking that the date is still to come. */
    String ruleWithoutEnd() {
        List<List<String>> events = events(CalendarContract.Events.RRULE);
        assertEquals(1, events.size());
        Matcher until = Pattern.compile("UNTIL=(\\d{8})T235959Z").matcher(events.get(0).get(0));
        assertTrue(until.find());
        // Equal-length yyyyMMdd strings compare by date, so a positive result means UNTIL falls
        // after today.
        assertTrue(until.group(1).compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) > 0);
        return events.get(0).get(0).replace(until.group(1) + "T235959Z", "");
    }

    List<List<String>> rows(Uri uri, String... columns) {
        ContentResolver resolver = app.getContentResolver();
        List<List<String>> rows = new ArrayList<>();
        // try-with-resources closes the cursor; every column is read as a string.
        try (Cursor cursor = resolver.query(uri, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < columns.length; i++) row.add(cursor.getString(i));
                rows.add(row);
            }
        }
        return rows;
    }
}
