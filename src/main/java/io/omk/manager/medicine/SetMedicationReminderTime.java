/*
 * Lets the user pick up to four times of day and one repeat mode for a single medicine, whose id
 * comes from the launching intent. The modes are every day, chosen weekdays, a cycle of N days
 * taken and M days off, or every N days. During onCreate, showSpecificTimeInfo loads any stored
 * Reminder into the labels, mode boxes and start fields before the listeners and wheels are built,
 * and wheel and checkbox listeners then keep those fields in step with the screen. Selecting an
 * options item builds an RRULE for the checked mode, writes calendar events with alerts through
 * the calendar provider, and stores times, mode and calendar ids in a Reminder through
 * DataService. The delete label removes the stored reminders locally and on the server, or queues
 * them for sync, and clears calendar data for the stored ids.
 */
package io.omk.manager.medicine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.Reminder;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.network.NetworkService;
import io.omk.manager.datepicker.NumericWheelAdapter;
import io.omk.manager.datepicker.OnWheelChangedListener;
import io.omk.manager.datepicker.WheelView;
import io.omk.manager.model.AccountInfo;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * The four time slots are handled in parallel. Slot N has a label, an hour wheel and a minute
 * wheel, and a listener that calls updateTimeN. It also has fields for its wheel start position,
 * its current hour and minute, its stored calendar id and the calendar id written during this
 * session.
 */
public class SetMedicationReminderTime extends BaseActivity implements View.OnClickListener {
    /**
     * Times are stored as minutes after midnight, so 08:30 becomes 8 * 60 + 30 = 510 and 510 reads
     * back as 08:30.
     */
    private final int hourToMinuteRate = 60;

    /**
     * Tappable rows for the daily, weekly and every-N-days modes, handled in onClick.
     */
    RelativeLayout relativeOne;
    RelativeLayout relativeTwo;
    RelativeLayout relativeThree;

    /**
     * Weekday boxes for the weekly mode; their listeners fill the BYDAY fields below.
     */
    CheckBox checkMonday;
    CheckBox checkTuesday;
    CheckBox checkWednesday;
    CheckBox checkThursday;
    CheckBox checkFriday;
    CheckBox checkSaturday;

    CheckBox checkSunday;
    /**
     * Stands for Monday to Friday together and is mutually exclusive with the five single weekday
     * boxes.
     */
    CheckBox checkWorkingDay;


    /**
     * Slot labels hold HH:MM or the --:-- placeholder; at save time the label text, not the wheel
     * position, decides whether a slot has a time.
     */
    TextView firstTimeText;
    TextView secondTimeText;
    TextView thirdTimeText;
    TextView fourTimeText;
    /**
     * Label that deletes this medicine's reminders and calendar data when tapped.
     */
    TextView deleteRemind;

    /**
     * Mode label whose exact text checkSaveMethod reads back to decide which repeat mode to store.
     */
    TextView timeChoice;
    /**
     * Set to the running instance in onCreate; the delete path and StorageCalendar pass it to
     * Global helpers as the Context.
     */
    static SetMedicationReminderTime context;

    /**
     * Panels shown one at a time by the chose* methods: weekday row, cycle wheels and interval
     * wheel. wheelFourTime holds the four slots' hour and minute wheels.
     */
    LinearLayout wheelFourTime;
    LinearLayout workingDay;

    LinearLayout wheelTime;
    LinearLayout wheelNextDay;

    WheelView firstHour;
    WheelView firstMinute;
    WheelView secondHour;
    WheelView secondMinute;
    WheelView threeHour;
    WheelView threeMinute;
    WheelView fourHour;
    WheelView fourMinute;

    /**
     * Cycle wheels: everyDay holds the days taken and nextDay the days off, both 1 to 9.
     */
    WheelView nextDay;
    WheelView everyDay;

    /**
     * Interval wheel for the every-N-days mode; item k means a gap of k+1 days.
     */
    WheelView wheelViewNextDay;
    NumericWheelAdapter everyAdapter;

    NumericWheelAdapter nextAdapter;

    NumericWheelAdapter firstHourAdapter;
    NumericWheelAdapter firstMinuteAdapter;
    NumericWheelAdapter secondHourAdapter;
    NumericWheelAdapter secondMinuteAdapter;
    NumericWheelAdapter threeHourAdapter;
    NumericWheelAdapter threeMinuteAdapter;
    NumericWheelAdapter fourHourAdapter;
    NumericWheelAdapter fourMinuteAdapter;

    NumericWheelAdapter wheelViewNextDayAdapter;

    /**
     * When checked, hides the mode group; the time labels check it before opening the time wheels.
     */
    CheckBox checkBoxChoice;
    LinearLayout linearGroup;
    CheckBox checkBoxEveryDay;
    CheckBox checkBoxWeekly;
    CheckBox checkBoxFixed;
    CheckBox checkBoxNextDay;

    /**
     * Mode captions, tinted to mark the selected mode and greyed for the others.
     */
    TextView textEveryDay;
    TextView textWeekly;
    TextView textFixed;
    TextView textNextDay;
    String timeText;
    /**
     * RRULE text read by saveCalendarInCommonFunction; onOptionsItemSelected replaces it for the
     * checked mode before each StorageCalendar call.
     */
    String repeat;
    String byday;
    /**
     * Label texts copied at save time by saveSeriesTakeMedicineTime.
     */
    String firstTime;
    String secondTime;
    String thirdTime;
    String fourthTime;
    /**
     * Both are decimal strings set by updateEveryNDays and showSaveMethod; interval is always
     * nextDays plus 1, for example gap 3 and INTERVAL 4.
     */
    String interval;
    String nextDays;
    /**
     * Each weekday field holds its two-letter BYDAY code plus a comma while its box is checked and
     * is empty otherwise. workingsDay holds all five weekday codes. onOptionsItemSelected joins
     * them into the BYDAY list.
     */
    String monday;
    String tuesday;
    String wednesday;
    String thursday;
    String friday;
    String saturday;
    String sunday;
    String workingsDay;

    /**
     * Item index for the interval wheel, derived as the stored interval minus 2; it stays 0 when
     * nothing is stored.
     */
    int intervals;
    /**
     * Parsed from interval at save time and stored on the Reminder by checkSaveMethod.
     */
    int intervalTime;
    /**
     * Start positions for each slot's wheels, filled from the stored reminder. Turning a wheel
     * does not change them.
     */
    int hour1;
    int minute1;
    int hour2;
    int minute2;
    int hour3;
    int minute3;
    int hour4;
    int minute4;
    /**
     * Days taken and days off in the fixed cycle, as the strings 1 to 9 shown on the two cycle
     * wheels.
     */
    String cycleTakenDays;
    String cycleOffDays;
    /**
     * Days an event is written for by each time: the days taken in the fixed cycle, else 1.
     */
    int takenDays = 1;

    /**
     * Medicine id from the intent; every lookup, save and delete below is keyed by it.
     */
    private String reminderMedicineID;

    /**
     * Calendar ids from the stored reminder as strings, or null when the reminder has none.
     * saveDifferentIdInCommon and the delete path use them.
     */
    String card1;
    String card2;
    String card3;
    String card4;

    /**
     * Calendars table of the calendar provider. It is queried for the id that new events go into
     * and used for deletes by _id.
     */
    private String calenderURL = "content://com.android.calendar/calendars";

    /**
     * Start and end of the event being written, in epoch milliseconds, recomputed for each day in
     * saveDifferentIdInCommon.
     */
    long startMills = 0;
    long endMills = 0;

    /**
     * Calendar id picked in StorageCalendar for each slot, kept as text for the event insert.
     */
    String firstcalId = "";
    String secondcalId = "";
    String thirdcalId = "";
    String fourcalId = "";

    /**
     * The same ids as ints, written to the Reminder; 0 means no event was written for that slot
     * during this session.
     */
    private int cardIdToDB1 = 0;
    private int cardIdToDB2 = 0;
    private int cardIdToDB3 = 0;
    private int cardIdToDB4 = 0;
    /**
     * UNTIL value for every RRULE built here, in UTC basic format, so all recurrences stop at this
     * instant: the end of the year five years on.
     */
    String deadline = (Calendar.getInstance().get(Calendar.YEAR) + 5) + "1231T235959Z";

    /**
     * Hour and minute of each slot as currently shown. They are set from the stored reminder and
     * by updateTimeN whenever a wheel turns, and read when calendar events are written.
     */
    int firstHours;
    int firstMinutes;
    int secondHours;
    int secondMinutes;
    int thirdHours;
    int thirdMinutes;
    int fourHours;
    int fourMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_medicine_reminder_time);
        addBackButtonActionBar("设置提醒", R.layout.done_string);
        // Must run before showSpecificTimeInfo, which looks up the reminder by reminderMedicineID.
        getSomeDataFromIntent();
        context = this;
        relativeOne = (RelativeLayout) findViewById(R.id.relative1);
        relativeOne.setOnClickListener(this);

        relativeTwo = (RelativeLayout) findViewById(R.id.relative2);
        relativeTwo.setOnClickListener(this);

        relativeThree = (RelativeLayout) findViewById(R.id.relative3);
        relativeThree.setOnClickListener(this);

        checkMonday = (CheckBox) findViewById(R.id.checkMonday);
        checkTuesday = (CheckBox) findViewById(R.id.checkTuesday);
        checkWednesday = (CheckBox) findViewById(R.id.checkWednesday);
        checkThursday = (CheckBox) findViewById(R.id.checkThursday);
        checkFriday = (CheckBox) findViewById(R.id.checkFriday);
        checkSaturday = (CheckBox) findViewById(R.id.checkSaturday);
        checkSunday = (CheckBox) findViewById(R.id.checkSunday);
        checkWorkingDay = (CheckBox) findViewById(R.id.checkWorkingDay);

        firstTimeText = (TextView) findViewById(R.id.first_time_info);
        firstTimeText.setOnClickListener(this);
        secondTimeText = (TextView) findViewById(R.id.second_time_info);
        secondTimeText.setOnClickListener(this);
        thirdTimeText = (TextView) findViewById(R.id.third_time_info);
        thirdTimeText.setOnClickListener(this);
        fourTimeText = (TextView) findViewById(R.id.fourth_time_info);
        fourTimeText.setOnClickListener(this);
        deleteRemind = (TextView) findViewById(R.id.delete_remind);
        deleteRemind.setOnClickListener(this);
        timeChoice = (TextView) findViewById(R.id.timeChoice);
        textEveryDay = (TextView) findViewById(R.id.textEveryDay);
        textWeekly = (TextView) findViewById(R.id.textWeekly);
        textFixed = (TextView) findViewById(R.id.textFixed);
        textNextDay = (TextView) findViewById(R.id.textNextDay);

        checkBoxChoice = (CheckBox) findViewById(R.id.checkBoxChoice);
        checkBoxEveryDay = (CheckBox) findViewById(R.id.checkBoxEveryDay);
        checkBoxWeekly = (CheckBox) findViewById(R.id.checkBoxWeekly);
        checkBoxFixed = (CheckBox) findViewById(R.id.checkBoxFixed);
        checkBoxNextDay = (CheckBox) findViewById(R.id.checkBoxNextDay);

        firstHour = (WheelView) findViewById(R.id.first_hour);
        firstMinute = (WheelView) findViewById(R.id.first_minute);
        secondHour = (WheelView) findViewById(R.id.second_hour);
        secondMinute = (WheelView) findViewById(R.id.second_minute);
        threeHour = (WheelView) findViewById(R.id.three_hour);
        threeMinute = (WheelView) findViewById(R.id.three_minute);
        fourHour = (WheelView) findViewById(R.id.four_hour);
        fourMinute = (WheelView) findViewById(R.id.four_minute);

        wheelViewNextDay = (WheelView) findViewById(R.id.day_next_wheel);
        everyDay = (WheelView) findViewById(R.id.every_days);
        nextDay = (WheelView) findViewById(R.id.next_days);

        wheelFourTime = (LinearLayout) findViewById(R.id.wheelGroup);
        linearGroup = (LinearLayout) findViewById(R.id.linearGroup);
        workingDay = (LinearLayout) findViewById(R.id.workingDay);

        wheelTime = (LinearLayout) findViewById(R.id.timeWheelGroup);
        wheelNextDay = (LinearLayout) findViewById(R.id.nextDayWheelGroup);

        //初始化控件
        wheelFourTime.setVisibility(View.GONE);
        // Every mode panel starts hidden; choosing or restoring a mode shows its own panel.
        workingDay.setVisibility(View.GONE);
        wheelTime.setVisibility(View.GONE);
        wheelNextDay.setVisibility(View.GONE);

        // nextDays is the day gap shown in the label and interval is the RRULE INTERVAL, always
        // one more. These defaults match updateEveryNDays with wheel item 0: "1" and "2". The fixed
        // cycle's days taken and days off match updateFixedCycle with both wheels at item 0.
        nextDays = String.valueOf(1);
        interval = "2";
        cycleTakenDays = "1";
        cycleOffDays = "1";
        // Weekday fields start empty and wheel start positions at 0; showSpecificTimeInfo below
        // overwrites them from any stored reminder.
        monday = "";
        tuesday = "";
        wednesday = "";
        thursday = "";
        friday = "";
        saturday = "";
        sunday = "";
        workingsDay = "";
        hour1 = 0;
        minute1 = 0;
        hour2 = 0;
        minute2 = 0;
        hour3 = 0;
        minute3 = 0;
        hour4 = 0;
        minute4 = 0;

        // Default RRULE: daily until the deadline. onOptionsItemSelected rebuilds it for the
        // checked mode.
        repeat = "FREQ=DAILY;UNTIL=" + deadline + ";";
        // Runs before any listener or wheel is set up. Restoring the checkboxes therefore fires no
        // listener, so showSaveMethod and setChoseDay also set the label and weekday fields
        // themselves. The wheels created below then start from the restored hour, minute, cycle
        // and interval values.
        showSpecificTimeInfo();
        checkMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    monday = "MO,";
                    // Picking a single day from Monday to Friday unchecks the working-day box,
                    // whose listener then clears workingsDay, so no day appears twice in BYDAY.
                    checkWorkingDay.setChecked(false);
                } else {
                    monday = "";
                }
            }
        });

        checkTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tuesday = "TU,";
                    checkWorkingDay.setChecked(false);
                } else {
                    tuesday = "";
                }
            }
        });

        checkWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wednesday = "WE,";
                    checkWorkingDay.setChecked(false);
                } else {
                    wednesday = "";
                }
            }
        });

        checkThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    thursday = "TH,";
                    checkWorkingDay.setChecked(false);
                } else {
                    thursday = "";
                }
            }
        });

        checkFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    friday = "FR,";
                    checkWorkingDay.setChecked(false);
                } else {
                    friday = "";
                }
            }
        });

        checkSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saturday and Sunday leave the working-day box alone, because it covers only
                // Monday to Friday, so either can be combined with it.
                if (b) {
                    saturday = "SA,";
                } else {
                    saturday = "";
                }
            }
        });

        checkSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sunday = "SU,";
                } else {
                    sunday = "";
                }
            }
        });

        checkWorkingDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Unchecking the five weekday boxes fires their listeners, which empty monday
                    // to friday, so these codes reach BYDAY only once, through workingsDay.
                    workingsDay = "MO,TU,WE,TH,FR,";
                    checkMonday.setChecked(false);
                    checkTuesday.setChecked(false);
                    checkWednesday.setChecked(false);
                    checkThursday.setChecked(false);
                    checkFriday.setChecked(false);
                } else {
                    workingsDay = "";
                }
            }
        });

        checkBoxChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked hides the mode group. Cleared shows the group again and keeps the time
                // wheels hidden.
                if (b) {
                    linearGroup.setVisibility(View.GONE);
                    wheelFourTime.setVisibility(View.GONE);
                } else {
                    wheelFourTime.setVisibility(View.GONE);
                    linearGroup.setVisibility(View.VISIBLE);
                }
            }
        });

        checkBoxEveryDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking a mode box runs its chose* method, which unchecks the other three.
                // Clearing a box re-enables it and greys its caption. The next three boxes follow
                // the same pattern.
                if (b) {
                    choseDaily();
                } else {
                    checkBoxEveryDay.setEnabled(true);
                    textEveryDay.setTextColor(Color.parseColor("#6C6C6C"));
                }
            }
        });

        checkBoxWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    choseWeekRepeat();
                } else {
                    checkBoxWeekly.setEnabled(true);
                    textWeekly.setTextColor(Color.parseColor("#6C6C6C"));
                }
            }
        });

        checkBoxFixed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    choseFixed();
                } else {
                    checkBoxFixed.setEnabled(true);
                    textFixed.setTextColor(Color.parseColor("#6C6C6C"));
                }
            }
        });

        checkBoxNextDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    choseEveryNDays(nextDays);
                } else {
                    checkBoxNextDay.setEnabled(true);
                    textNextDay.setTextColor(Color.parseColor("#6C6C6C"));
                }
            }
        });

        // Each slot's hour and minute wheels share one listener, so turning either rebuilds the
        // whole HH:MM label from both.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateTime1(firstHour, firstMinute);
            }
        };

        OnWheelChangedListener time2Listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateTime2(secondHour, secondMinute);
            }
        };

        OnWheelChangedListener time3Listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateTime3(threeHour, threeMinute);
            }
        };

        OnWheelChangedListener time4Listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateTime4(fourHour, fourMinute);
            }
        };

        // Both cycle wheels share this listener, so a change on either re-reads both values.
        OnWheelChangedListener everyDayListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateFixedCycle(everyDay, nextDay);
            }
        };

        OnWheelChangedListener nextDayListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateEveryNDays(wheelViewNextDay);
            }
        };

        // Cycle wheels show 1 to 9, so the item is the value minus 1. A stored cycle of 3-2 starts
        // the wheels at items 2 and 1.
        everyAdapter = new NumericWheelAdapter(this, 1, 9);
        everyDay.setViewAdapter(everyAdapter);
        everyDay.setVisibleItems(5);//设置显示行数
        everyDay.setCyclic(true);
        everyDay.setCurrentItem(Integer.parseInt(cycleTakenDays) - 1);
        // The listener is added after setCurrentItem, so moving the wheel to the restored value
        // does not call updateFixedCycle.
        everyDay.addChangingListener(everyDayListener);

        nextAdapter = new NumericWheelAdapter(this, 1, 9);
        nextDay.setViewAdapter(nextAdapter);
        nextDay.setVisibleItems(5);//设置显示行数
        nextDay.setCyclic(true);
        nextDay.setCurrentItem(Integer.parseInt(cycleOffDays) - 1);
        nextDay.addChangingListener(everyDayListener);

        // Shows a 1-to-9-day gap. The start item comes from showSpecificTimeInfo, so a stored
        // interval of 4 gives item 2, which shows 3.
        wheelViewNextDayAdapter = new NumericWheelAdapter(this, 1, 9);
        wheelViewNextDay.setViewAdapter(wheelViewNextDayAdapter);
        wheelViewNextDay.setVisibleItems(5);//设置显示行数
        wheelViewNextDay.setCurrentItem(intervals);//设置初始显示值
        wheelViewNextDay.setCyclic(true);
        wheelViewNextDay.addChangingListener(nextDayListener);

        // Hours run 0 to 23 and minutes 0 to 59, both from 0, so a wheel's item index equals the
        // number it shows. Each listener is added after setCurrentItem, so moving a wheel to the
        // stored time leaves the label as showSpecificTimeInfo set it.
        firstHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        firstHourAdapter.setTextType(":");
        firstHour.setViewAdapter(firstHourAdapter);
        firstHour.setCurrentItem(hour1);//设置初始显示值
        firstHour.setCyclic(true);
        firstHour.addChangingListener(listener);

        secondHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        secondHourAdapter.setTextType(":");
        secondHour.setViewAdapter(secondHourAdapter);

        secondHour.setCurrentItem(hour2);//设置初始显示值
        secondHour.setCyclic(true);
        secondHour.addChangingListener(time2Listener);

        threeHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        threeHourAdapter.setTextType(":");
        threeHour.setViewAdapter(threeHourAdapter);
        threeHour.setCurrentItem(hour3);//设置初始显示值
        threeHour.setCyclic(true);
        threeHour.addChangingListener(time3Listener);

        fourHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        fourHourAdapter.setTextType(":");
        fourHour.setViewAdapter(fourHourAdapter);
        fourHour.setCurrentItem(hour4);//设置初始显示值
        fourHour.setCyclic(true);
        fourHour.addChangingListener(time4Listener);

        firstMinuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        firstMinute.setViewAdapter(firstMinuteAdapter);
        firstMinute.setCurrentItem(minute1);//设置初始显示值
        firstMinute.setCyclic(true);
        firstMinute.addChangingListener(listener);

        secondMinuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        secondMinute.setViewAdapter(secondMinuteAdapter);
        secondMinute.setCurrentItem(minute2);
        secondMinute.setCyclic(true);
        secondMinute.addChangingListener(time2Listener);


        threeMinuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        threeMinute.setViewAdapter(threeMinuteAdapter);
        threeMinute.setCurrentItem(minute3);
        threeMinute.setCyclic(true);
        threeMinute.addChangingListener(time3Listener);

        fourMinuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        fourMinute.setViewAdapter(fourMinuteAdapter);
        fourMinute.setCurrentItem(minute4);
        fourMinute.setCyclic(true);
        fourMinute.addChangingListener(time4Listener);
    }

    /**
     * Every lookup, save and delete below is keyed by this id.
     */
    void getSomeDataFromIntent() {
        reminderMedicineID = getIntent().getStringExtra("medicineID");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All four time labels open the same wheel group. checkBoxChoice is checked first
            // because its listener hides wheelFourTime; showing the group afterwards keeps it
            // visible.
            case R.id.first_time_info:
                checkBoxChoice.setChecked(true);
                linearGroup.setVisibility(View.GONE);
                wheelFourTime.setVisibility(View.VISIBLE);
                break;
            case R.id.second_time_info:
                checkBoxChoice.setChecked(true);
                linearGroup.setVisibility(View.GONE);
                wheelFourTime.setVisibility(View.VISIBLE);
                break;
            case R.id.third_time_info:
                checkBoxChoice.setChecked(true);
                linearGroup.setVisibility(View.GONE);
                wheelFourTime.setVisibility(View.VISIBLE);
                break;
            case R.id.fourth_time_info:
                checkBoxChoice.setChecked(true);
                linearGroup.setVisibility(View.GONE);
                wheelFourTime.setVisibility(View.VISIBLE);
                break;

            case R.id.delete_remind:
                // Stored reminders for this medicine are removed first. Global.isConnected decides
                // between a server delete and a queued sync record.
                deleteReminderInDB(reminderMedicineID, Global.isConnected(context));
                // A missing stored id counts as 0.
                int intCard1 = 0;
                int intCard2 = 0;
                int intCard3 = 0;
                int intCard4 = 0;
                if (card1 != null) {
                    intCard1 = Integer.parseInt(card1);
                }
                if (card2 != null) {
                    intCard2 = Integer.parseInt(card2);
                }
                if (card3 != null) {
                    intCard3 = Integer.parseInt(card3);
                }
                if (card4 != null) {
                    intCard4 = Integer.parseInt(card4);
                }

                // Only nonzero ids are passed to Global.deleteCalenderInfo.
                if (intCard1 != 0) {
                    Global.deleteCalenderInfo(context, intCard1, calenderURL);
                }
                if (intCard2 != 0) {
                    Global.deleteCalenderInfo(context, intCard2, calenderURL);
                }
                if (intCard3 != 0) {
                    Global.deleteCalenderInfo(context, intCard3, calenderURL);
                }
                if (intCard4 != 0) {
                    Global.deleteCalenderInfo(context, intCard4, calenderURL);
                    // When the fourth id is nonzero, the calendars rows with the stored ids are
                    // also deleted through the content resolver, each only if its id is nonzero.
                    if (Integer.parseInt(card1) != 0)
                        getContentResolver().delete(Uri.parse(calenderURL), "_id=" + card1, null);
                    if (Integer.parseInt(card2) != 0)
                        getContentResolver().delete(Uri.parse(calenderURL), "_id=" + card2, null);
                    if (Integer.parseInt(card3) != 0)
                        getContentResolver().delete(Uri.parse(calenderURL), "_id=" + card3, null);
                    if (Integer.parseInt(card4) != 0)
                        getContentResolver().delete(Uri.parse(calenderURL), "_id=" + card4, null);
                }
                // The screen closes right after the local delete; server replies arrive later in
                // the callbacks.
                finish();
                break;

            case R.id.relative1:
                // Tapping a mode row re-applies the mode only when its box is already checked.
                // Otherwise the row re-enables the box and greys the caption.
                if (checkBoxEveryDay.isChecked()) {
                    choseDaily();
                } else {
                    checkBoxEveryDay.setEnabled(true);
                    textEveryDay.setTextColor(Color.parseColor("#6C6C6C"));
                }
                break;

            case R.id.relative2:
                if (checkBoxWeekly.isChecked()) {
                    choseWeekRepeat();
                } else {
                    checkBoxWeekly.setEnabled(true);
                    textWeekly.setTextColor(Color.parseColor("#6C6C6C"));
                }
                break;
            case R.id.relative3:
                // The row checks its box too, so that saving writes this mode.
                checkBoxNextDay.setChecked(true);
                choseEveryNDays(nextDays);
                break;
        }
    }


    /**
     * Inflates the menu whose item selection triggers the save in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_log_abnormal_sign, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The selected item is not inspected, so any options item saves. Each checked mode writes
        // its RRULE to repeat and then the calendar events. Choosing a mode through the chose*
        // methods unchecks the others.
        if (checkBoxEveryDay.isChecked()) {
            repeat = "FREQ=DAILY;UNTIL=" + deadline + ";";
            StorageCalendar(repeat);
        }
        if (checkBoxWeekly.isChecked()) {
            // With no weekday box checked, nothing is written for the weekly mode and the toast
            // asks for at least one day.
            if (!(checkMonday.isChecked() || checkTuesday.isChecked() || checkWednesday.isChecked() ||
                    checkThursday.isChecked() || checkFriday.isChecked() || checkSaturday.isChecked() ||
                    checkSunday.isChecked() || checkWorkingDay.isChecked())) {
                Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show();
            } else {
                // Codes are joined Monday to Sunday with workingsDay last, then the trailing comma
                // is cut. Monday and Wednesday give MO,WE, and then MO,WE. Working days plus
                // Saturday give SA,MO,TU,WE,TH,FR.
                byday = monday + tuesday + wednesday + thursday + friday + saturday + sunday + workingsDay;
                byday = byday.substring(0, byday.length() - 1);
                repeat = "FREQ=WEEKLY;UNTIL=" + deadline + ";WKST=SU;BYDAY=" + byday + ";";
                StorageCalendar(repeat);
            }
        }
        if (checkBoxFixed.isChecked()) {
            // Take N days, stop M days: one event for each day taken, each repeating every N+M
            // days, so that the alert fires on the days taken and not on the days off.
            takenDays = Integer.parseInt(cycleTakenDays);
            repeat = "FREQ=DAILY;UNTIL=" + deadline + ";INTERVAL=" + (takenDays + Integer.parseInt(cycleOffDays)) + ";";
            StorageCalendar(repeat);
        }
        if (checkBoxNextDay.isChecked()) {
            // Parsed here so that checkSaveMethod, reached later through saveReminderTimeToDB,
            // stores the same value. INTERVAL is one more than the day gap shown: a gap of 1 gives
            // INTERVAL=2, one dose every other day.
            intervalTime = Integer.parseInt(interval);
            repeat = "FREQ=DAILY;UNTIL=" + deadline + ";INTERVAL=" + interval + ";";
            StorageCalendar(repeat);
        }
        // Runs after the calendar writes so the cardIdToDB fields hold the ids just used. It runs
        // whether or not StorageCalendar wrote anything.
        saveReminderTimeToDB();
        return true;
    }

    /**
     * True for null, the empty string, or text made only of spaces, tabs, line breaks, hyphens and
     * colons. The --:-- placeholder therefore counts as no time, while 08:00 does not.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n' && c != '-' && c != ':') return false;
        }
        return true;
    }

    /**
     * At least one slot must show a time; otherwise the method only shows a toast. The events take
     * their RRULE from the repeat field, which onOptionsItemSelected sets before each call.
     */
    public void StorageCalendar(String frequency) {
        if (isEmpty(firstTimeText.getText().toString()) && isEmpty(secondTimeText.getText().toString())
                && isEmpty(thirdTimeText.getText().toString()) && isEmpty(fourTimeText.getText().toString())) {
            Toast.makeText(this, "请至少填写一个时间。", Toast.LENGTH_SHORT).show();

        } else {
            // Global.initCalendars runs before the queries. The last row of the calendars table
            // then supplies the calendar id for each slot's events.
            Global.initCalendars(context);
            if (!isEmpty(firstTimeText.getText().toString())) {
                // For each slot with a time, the table is queried again and the _ID of its last
                // row becomes that slot's calendar id. With no rows, the slot gets no events and
                // its cardIdToDB field keeps its earlier value.
                Cursor cursor = getContentResolver().query(Uri.parse(calenderURL), null, null, null, null);
                if (cursor.moveToLast()) {
                    cursor.moveToLast();
                    firstcalId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    cardIdToDB1 = Integer.parseInt(firstcalId);
                    saveDifferentIdInCommon(firstHours, firstMinutes, firstcalId, card1);
                }
                cursor.close();
            }
            if (!isEmpty(secondTimeText.getText().toString())) {
                Cursor cursor2 = getContentResolver().query(Uri.parse(calenderURL), null, null, null, null);
                if (cursor2.moveToLast()) {
                    cursor2.moveToLast();
                    secondcalId = cursor2.getString(cursor2.getColumnIndex(CalendarContract.Calendars._ID));
                    cardIdToDB2 = Integer.parseInt(secondcalId);
                    saveDifferentIdInCommon(secondHours, secondMinutes, secondcalId, card2);
                }
                cursor2.close();
            }
            if (!isEmpty(thirdTimeText.getText().toString())) {
                Cursor cursor3 = getContentResolver().query(Uri.parse(calenderURL), null, null, null, null);
                if (cursor3.moveToLast()) {
                    cursor3.moveToLast();
                    thirdcalId = cursor3.getString(cursor3.getColumnIndex(CalendarContract.Calendars._ID));
                    cardIdToDB3 = Integer.parseInt(thirdcalId);
                    saveDifferentIdInCommon(thirdHours, thirdMinutes, thirdcalId, card3);
                }
                cursor3.close();
            }
            if (!isEmpty(fourTimeText.getText().toString())) {
                Cursor cursor4 = getContentResolver().query(Uri.parse(calenderURL), null, null, null, null);
                if (cursor4.moveToLast()) {
                    cursor4.moveToLast();
                    fourcalId = cursor4.getString(cursor4.getColumnIndex(CalendarContract.Calendars._ID));
                    cardIdToDB4 = Integer.parseInt(fourcalId);
                    saveDifferentIdInCommon(fourHours, fourMinutes, fourcalId, card4);
                }
                cursor4.close();
            }
            // The activity finishes once the events are written. onOptionsItemSelected still goes
            // on to save the reminder afterwards.
            finish();
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    void saveSeriesTakeMedicineTime(Reminder reminder) {

        // Labels still showing --:-- are skipped, so that slot's time on the Reminder is not set
        // here. The calendar ids from this session are copied for all four slots, 0 where no event
        // was written.
        firstTime = firstTimeText.getText().toString();
        secondTime = secondTimeText.getText().toString();
        thirdTime = thirdTimeText.getText().toString();
        fourthTime = fourTimeText.getText().toString();
        if (!firstTime.equals("--:--")) {
            reminder.setRemind_time1(setTimeToMinutes(firstTime));
        }
        if (!secondTime.equals("--:--")) {
            reminder.setRemind_time2(setTimeToMinutes(secondTime));
        }
        if (!thirdTime.equals("--:--")) {
            reminder.setRemind_time3(setTimeToMinutes(thirdTime));
        }
        if (!fourthTime.equals("--:--")) {
            reminder.setRemind_time4(setTimeToMinutes(fourthTime));
        }
        reminder.setCard_id1(cardIdToDB1);
        reminder.setCard_id2(cardIdToDB2);
        reminder.setCard_id3(cardIdToDB3);
        reminder.setCard_id4(cardIdToDB4);
    }

    Long setTimeToMinutes(String originTime) {
        // Parses HH:MM: 08:30 splits into 8 and 30 and gives 510. Adding 0L makes the sum a long
        // before it is boxed.
        String[] arr = originTime.split(":");
        int hour = Integer.parseInt(arr[0]);
        int minute = Integer.parseInt(arr[1]);
        return hour * hourToMinuteRate + minute + 0L;
    }

    void saveReminderTimeToDB() {
        // Updates the first stored reminder for this medicine, or creates one if none exists. When
        // checkSaveMethod finds no mode, a toast is shown and no row is written.
        List<Reminder> arrayList = DataService.shared().judgeReminderExisted(reminderMedicineID);
        if (arrayList.size() > 0) {
            Reminder reminder = arrayList.get(0);
            saveSeriesTakeMedicineTime(reminder);
            if (checkSaveMethod(reminder)) {
                showMiddleToast("请选择一种提醒方式");
            } else {
                // Marked not synced before the update is stored.
                reminder.setSynced(false);
                DataService.shared().updateReminder(reminder);
            }

        } else {
            // A new reminder gets a random UUID as local id, the creation time in epoch
            // milliseconds, the medicine id and the current account's user id.
            Reminder reminder = new Reminder();
            reminder.setSynced(false);
            long createTime = System.currentTimeMillis();
            String user = AccountInfo.user().id;
            String id = UUID.randomUUID().toString();
            reminder.setCreate_time(createTime);
            reminder.setMedicine(reminderMedicineID);
            reminder.setLocal_id(id);
            reminder.setUser(user);
            reminder.setCard_id1(cardIdToDB1);
            reminder.setCard_id2(cardIdToDB2);
            reminder.setCard_id3(cardIdToDB3);
            reminder.setCard_id4(cardIdToDB4);

            saveSeriesTakeMedicineTime(reminder);
            if (checkSaveMethod(reminder)) {
                showMiddleToast("请选择一种提醒方式");
            } else {
                DataService.shared().addReminder(reminder);
            }
        }
    }


    /**
     * The mode is read back from the timeChoice label that the chose* methods and updateEveryNDays set.
     * Each branch clears the fields of the other modes so only one is stored. The return value is
     * true when no mode applies.
     */
    boolean checkSaveMethod(Reminder reminder) {
        boolean noModeChosen = false;
        // Daily only sets the flag and leaves the weekday, cycle and interval fields as they were.
        if (timeChoice.getText().toString().equals("每天")) {
            reminder.setDaily(true);
        } else {
            reminder.setDaily(false);
            // Weekdays are stored as 1 (Monday) to 7 (Sunday) joined by hyphens. Monday, Wednesday
            // and Sunday give 1-3-7.
            if (timeChoice.getText().toString().equals("每周")) {
                StringBuffer strbBuffer = new StringBuffer();
                boolean isFirst = true;
                // The working-day box stands for 1-2-3-4-5, and Saturday and Sunday are appended
                // after it: working days plus Sunday give 1-2-3-4-5-7.
                if (checkWorkingDay.isChecked()) {
                    strbBuffer.append("1-2-3-4-5");
                    isFirst = false;
                    if (checkSaturday.isChecked()) {
                        strbBuffer.append("-6");
                    }
                    if (checkSunday.isChecked()) {
                        strbBuffer.append("-7");
                    }
                } else {
                    // isFirst decides whether a hyphen goes before each day, so the string never
                    // starts with one. It stays true only when no day was added.
                    if (checkMonday.isChecked()) {
                        strbBuffer.append("1");
                        isFirst = false;
                    }
                    if (checkTuesday.isChecked()) {
                        if (isFirst) {
                            isFirst = false;
                            strbBuffer.append("2");
                        } else {
                            strbBuffer.append("-2");
                        }
                    }
                    if (checkWednesday.isChecked()) {
                        if (isFirst) {
                            isFirst = false;
                            strbBuffer.append("3");
                        } else {
                            strbBuffer.append("-3");
                        }
                    }
                    if (checkThursday.isChecked()) {
                        if (isFirst) {
                            isFirst = false;
                            strbBuffer.append("4");
                        } else {
                            strbBuffer.append("-4");
                        }
                    }
                    if (checkFriday.isChecked()) {
                        if (isFirst) {
                            isFirst = false;
                            strbBuffer.append("5");
                        } else {
                            strbBuffer.append("-5");
                        }
                    }
                    if (checkSaturday.isChecked()) {
                        if (isFirst) {
                            isFirst = false;
                            strbBuffer.append("6");
                        } else {
                            strbBuffer.append("-6");
                        }
                    }
                    if (checkSunday.isChecked()) {
                        if (isFirst) {
                            isFirst = false;
                            strbBuffer.append("7");
                        } else {
                            strbBuffer.append("-7");
                        }
                    }
                }

                Log.e("OMK", strbBuffer.toString());
                reminder.setWeek_repeat(strbBuffer.toString());
                reminder.setInterval(0);
                reminder.setCycle(null);
                // no weekday selected counts as no reminder method chosen
                noModeChosen = isFirst;
            } else if (timeChoice.getText().toString().equals("固定周期")) {
                StringBuffer strbBuffer = new StringBuffer();
                // Stored as "taken-off", the two numbers the wheels show: "3-2" for 3 days taken
                // and 2 days off. showSaveMethod parses this same format.
                strbBuffer.append(cycleTakenDays).append("-").append(cycleOffDays);
                reminder.setCycle(strbBuffer.toString());
                reminder.setWeek_repeat(null);
                reminder.setInterval(0);
            } else if (timeChoice.getText().toString().contains("每隔")) {
                reminder.setInterval(intervalTime);
                reminder.setCycle(null);
                reminder.setWeek_repeat(null);
            } else {
                // Any other label text means no mode was chosen.
                noModeChosen = true;
            }
        }
        return noModeChosen;
    }


    /**
     * Restores the mode boxes from a stored reminder. Daily is checked first, then a non-empty
     * weekday string, then a non-empty cycle, then interval.
     */
    void showSaveMethod(Reminder reminder) {


        // During onCreate setChecked fires no listener, so each branch calls its chose* method
        // itself.
        if (reminder.getDaily()) {
            checkBoxEveryDay.setChecked(true);
            choseDaily();
        } else {
            if (reminder.getWeek_repeat() != null && !reminder.getWeek_repeat().isEmpty()) {
                checkBoxWeekly.setChecked(true);
                choseWeekRepeat();
                // Sets the weekday boxes and BYDAY fields from the stored 1-to-7 string.
                setChoseDay(reminder.getWeek_repeat());
            } else if (reminder.getCycle() != null && !reminder.getCycle().isEmpty()) {
                // The wheel setup in onCreate turns the two wheels to these numbers.
                String[] cycle = reminder.getCycle().split("-");
                cycleTakenDays = cycle[0];
                cycleOffDays = cycle[1];
                checkBoxFixed.setChecked(true);
                choseFixed();
            } else if (reminder.getInterval() != null) {
                checkBoxNextDay.setChecked(true);
                // This is the inverse of updateEveryNDays. A stored interval of 2 gives j = 1, so the
                // label shows 1 day and the wheel goes to item 0.
                int j = reminder.getInterval() - 1;
                String daysChecked = "" + j;
                nextDays = daysChecked;
                interval = "" + reminder.getInterval();
                choseEveryNDays(daysChecked);
                wheelViewNextDay.setCurrentItem(j - 1);

            }
        }
    }

    /**
     * Each chose* method sets the label that checkSaveMethod reads, unchecks the other three mode
     * boxes, and disables its own box so a tap cannot clear it. It also re-enables the others,
     * shows only its own panel and tints only its own caption. Daily has no panel, so all three
     * are hidden.
     */
    void choseDaily() {
        timeChoice.setText("每天");
        checkBoxEveryDay.setEnabled(false);
        checkBoxWeekly.setChecked(false);
        checkBoxFixed.setChecked(false);
        checkBoxNextDay.setChecked(false);

        checkBoxNextDay.setEnabled(true);
        checkBoxWeekly.setEnabled(true);
        checkBoxFixed.setEnabled(true);

        workingDay.setVisibility(View.GONE);
        wheelTime.setVisibility(View.GONE);
        wheelNextDay.setVisibility(View.GONE);

        textEveryDay.setTextColor(Color.parseColor("#FF29CCC4"));
        textWeekly.setTextColor(Color.parseColor("#6C6C6C"));
        textFixed.setTextColor(Color.parseColor("#6C6C6C"));
        textNextDay.setTextColor(Color.parseColor("#6C6C6C"));
    }

    /**
     * Weekly shows the weekday row. The weekday boxes keep whatever state they had.
     */
    void choseWeekRepeat() {
        timeChoice.setText("每周");
        checkBoxEveryDay.setChecked(false);
        checkBoxWeekly.setEnabled(false);
        checkBoxFixed.setChecked(false);
        checkBoxNextDay.setChecked(false);

        checkBoxNextDay.setEnabled(true);
        checkBoxEveryDay.setEnabled(true);
        checkBoxFixed.setEnabled(true);

        workingDay.setVisibility(View.VISIBLE);

        wheelTime.setVisibility(View.GONE);
        wheelNextDay.setVisibility(View.GONE);

        textWeekly.setTextColor(Color.parseColor("#FF29CCC4"));
        textEveryDay.setTextColor(Color.parseColor("#6C6C6C"));
        textFixed.setTextColor(Color.parseColor("#6C6C6C"));
        textNextDay.setTextColor(Color.parseColor("#6C6C6C"));
    }

    /**
     * The fixed cycle shows the two cycle wheels; their values stay in cycleTakenDays and
     * cycleOffDays.
     */
    void choseFixed() {
        checkBoxEveryDay.setChecked(false);
        checkBoxWeekly.setChecked(false);
        checkBoxFixed.setEnabled(false);
        checkBoxNextDay.setChecked(false);

        checkBoxNextDay.setEnabled(true);
        checkBoxEveryDay.setEnabled(true);
        checkBoxWeekly.setEnabled(true);

        workingDay.setVisibility(View.GONE);
        wheelTime.setVisibility(View.VISIBLE);
        wheelNextDay.setVisibility(View.GONE);

        timeChoice.setText("固定周期");
        textFixed.setTextColor(Color.parseColor("#FF29CCC4"));
        textWeekly.setTextColor(Color.parseColor("#6C6C6C"));
        textEveryDay.setTextColor(Color.parseColor("#6C6C6C"));
        textNextDay.setTextColor(Color.parseColor("#6C6C6C"));

    }

    /**
     * Shows the interval wheel. currentItem is the day gap as text, not a wheel index, and null
     * gives a gap of 1.
     */
    void choseEveryNDays(String currentItem) {
        checkBoxEveryDay.setChecked(false);
        checkBoxWeekly.setChecked(false);
        checkBoxFixed.setChecked(false);
        checkBoxNextDay.setEnabled(false);

        checkBoxEveryDay.setEnabled(true);
        checkBoxWeekly.setEnabled(true);
        checkBoxFixed.setEnabled(true);

        workingDay.setVisibility(View.GONE);

        wheelTime.setVisibility(View.GONE);
        wheelNextDay.setVisibility(View.VISIBLE);

        if (currentItem == null) {
            timeChoice.setText("每隔1天");
        } else {
            timeChoice.setText("每隔" + currentItem + "天");
        }
        textNextDay.setTextColor(Color.parseColor("#FF29CCC4"));
        textFixed.setTextColor(Color.parseColor("#6C6C6C"));
        textWeekly.setTextColor(Color.parseColor("#6C6C6C"));
        textEveryDay.setTextColor(Color.parseColor("#6C6C6C"));
    }

    /**
     * Turns the hyphenated 1-to-7 string from checkSaveMethod into checked boxes and BYDAY fields,
     * setting both, since the box listeners are not attached yet during onCreate. If the string
     * contains 1-2-3-4-5, the working-day box is used, and more than five parts mean Saturday or
     * Sunday was added: 1-2-3-4-5-6 checks working days and Saturday. Otherwise each part checks
     * its own day.
     */
    void setChoseDay(String week) {
        String[] arr = week.split("-");
        int arrLen = arr.length;
        if (week.contains("1-2-3-4-5")) {
            checkWorkingDay.setChecked(true);
            workingsDay = "MO,TU,WE,TH,FR,";
            if (arrLen > 5) {
                if (week.contains("6")) {
                    checkSaturday.setChecked(true);
                    saturday = "SA,";
                }
                if (week.contains("7")) {
                    checkSunday.setChecked(true);
                    sunday = "SU,";
                }
            }
        } else {
            for (int i = 0; i < arrLen; i++) {
                if (arr[i].equals("1")) {
                    monday = "MO,";
                    checkMonday.setChecked(true);
                }
                if (arr[i].equals("2")) {
                    tuesday = "TU,";
                    checkTuesday.setChecked(true);
                }
                if (arr[i].equals("3")) {
                    checkWednesday.setChecked(true);
                    wednesday = "WE,";
                }
                if (arr[i].equals("4")) {
                    thursday = "TH,";
                    checkThursday.setChecked(true);
                }
                if (arr[i].equals("5")) {
                    checkFriday.setChecked(true);
                    friday = "FR,";
                }
                if (arr[i].equals("6")) {
                    checkSaturday.setChecked(true);
                    saturday = "SA,";
                }
                if (arr[i].equals("7")) {
                    checkSunday.setChecked(true);
                    sunday = "SU,";
                }
            }
        }
    }

    /**
     * Loads the first stored reminder for this medicine, if any, into the labels, wheel start
     * fields, stored calendar ids and mode boxes. With nothing stored, every field keeps its
     * onCreate default and no mode box is checked.
     */
    void showSpecificTimeInfo() {

        List<Reminder> arrayList = DataService.shared().judgeReminderExisted(reminderMedicineID);

        if (arrayList.size() > 0) {
            Reminder reminder = arrayList.get(0);
            if (reminder.getInterval() != null) {
                // Inverse of updateEveryNDays: a stored interval of 4 gives wheel item 2, which
                // shows 3.
                intervals = reminder.getInterval() - 2;
            }

            // A null or 0 time shows the --:-- placeholder, which isEmpty and
            // saveSeriesTakeMedicineTime treat as no time.
            if (reminder.getRemind_time1() == null || reminder.getRemind_time1() == 0) {
                firstTimeText.setText("--:--");
            } else {
                // Splits minutes after midnight: 510 gives hour 8 and minute 30, shown as 08:30.
                // Both the wheel start fields and the fields used for calendar events are set, so
                // saving without touching the wheels writes the stored time.
                hour1 = (int) (reminder.getRemind_time1() / hourToMinuteRate);
                minute1 = (int) (reminder.getRemind_time1() % hourToMinuteRate);
                firstHours = hour1;
                firstMinutes = minute1;
                String trueHour1 = String.format("%02d", hour1);
                String trueMinute1 = String.format("%02d", minute1);
                StringBuffer timeBuffer1 = new StringBuffer();
                timeBuffer1.append("" + trueHour1).append(":").append("" + trueMinute1);
                firstTimeText.setText(timeBuffer1.toString());
            }


            if (reminder.getRemind_time2() == null || reminder.getRemind_time2() == 0) {
                secondTimeText.setText("--:--");
            } else {
                hour2 = (int) (reminder.getRemind_time2() / hourToMinuteRate);
                minute2 = (int) (reminder.getRemind_time2() % hourToMinuteRate);
                secondHours = hour2;
                secondMinutes = minute2;
                String trueHour2 = String.format("%02d", hour2);
                String trueMinute2 = String.format("%02d", minute2);
                StringBuffer timeBuffer2 = new StringBuffer();
                timeBuffer2.append("" + trueHour2).append(":").append("" + trueMinute2);
                secondTimeText.setText(timeBuffer2.toString());
            }


            if (reminder.getRemind_time3() == null || reminder.getRemind_time3() == 0) {
                thirdTimeText.setText("--:--");
            } else {
                hour3 = (int) (reminder.getRemind_time3() / hourToMinuteRate);
                minute3 = (int) (reminder.getRemind_time3() % hourToMinuteRate);
                thirdHours = hour3;
                thirdMinutes = minute3;
                String trueHour3 = String.format("%02d", hour3);
                String trueMinute3 = String.format("%02d", minute3);
                StringBuffer timeBuffer3 = new StringBuffer();
                timeBuffer3.append("" + trueHour3).append(":").append("" + trueMinute3);
                thirdTimeText.setText(timeBuffer3.toString());
            }
            if (reminder.getRemind_time4() == null || reminder.getRemind_time4() == 0) {
                fourTimeText.setText("--:--");
            } else {

                hour4 = (int) (reminder.getRemind_time4() / hourToMinuteRate);
                minute4 = (int) (reminder.getRemind_time4() % hourToMinuteRate);
                fourHours = hour4;
                fourMinutes = minute4;
                String trueHour4 = String.format("%02d", hour4);
                String trueMinute4 = String.format("%02d", minute4);
                StringBuffer timeBuffer4 = new StringBuffer();
                timeBuffer4.append("" + trueHour4).append(":").append("" + trueMinute4);
                fourTimeText.setText(timeBuffer4.toString());
            }
            // Ids are kept as text. A null id stays null, which saveDifferentIdInCommon takes as
            // no earlier calendar to replace.
            if (reminder.getCard_id1() != null) {
                card1 = String.valueOf(reminder.getCard_id1());
            }
            if (reminder.getCard_id2() != null) {
                card2 = String.valueOf(reminder.getCard_id2());
            }
            if (reminder.getCard_id3() != null) {
                card3 = String.valueOf(reminder.getCard_id3());
            }
            if (reminder.getCard_id4() != null) {
                card4 = String.valueOf(reminder.getCard_id4());
            }
            showSaveMethod(reminder);
        }

    }

    /**
     * Builds HH:MM from the two wheel indices, which equal the numbers shown: items 7 and 5 give
     * 07:05. The parsed values go to firstHours and firstMinutes for the calendar write; the text
     * goes to the label that is stored at save time.
     */
    public void updateTime1(WheelView v, WheelView v2) {
        String trueHour;
        String trueMinute;
        if (v.getCurrentItem() <= 9) {
            trueHour = "0" + v.getCurrentItem();
        } else {
            trueHour = "" + v.getCurrentItem();
        }
        if (v2.getCurrentItem() <= 9) {
            trueMinute = "0" + v2.getCurrentItem();
        } else {
            trueMinute = "" + v2.getCurrentItem();
        }
        timeText = trueHour + ":" + trueMinute;
        firstHours = Integer.parseInt(trueHour);
        firstMinutes = Integer.parseInt(trueMinute);
        firstTimeText.setText(timeText);
    }

    /**
     * Same as updateTime1 for the second slot, filling secondHours and secondMinutes.
     */
    public void updateTime2(WheelView v, WheelView v2) {
        String trueHour;
        String trueMinute;
        if (v.getCurrentItem() <= 9) {
            trueHour = "0" + v.getCurrentItem();
        } else {
            trueHour = "" + v.getCurrentItem();
        }
        if (v2.getCurrentItem() <= 9) {
            trueMinute = "0" + v2.getCurrentItem();
        } else {
            trueMinute = "" + v2.getCurrentItem();
        }
        timeText = trueHour + ":" + trueMinute;
        secondHours = Integer.parseInt(trueHour);
        secondMinutes = Integer.parseInt(trueMinute);
        secondTimeText.setText(timeText);
    }

    /**
     * Same as updateTime1 for the third slot, filling thirdHours and thirdMinutes.
     */
    public void updateTime3(WheelView v, WheelView v2) {
        String trueHour;
        String trueMinute;
        if (v.getCurrentItem() <= 9) {
            trueHour = "0" + v.getCurrentItem();
        } else {
            trueHour = "" + v.getCurrentItem();
        }
        if (v2.getCurrentItem() <= 9) {
            trueMinute = "0" + v2.getCurrentItem();
        } else {
            trueMinute = "" + v2.getCurrentItem();
        }
        timeText = trueHour + ":" + trueMinute;
        thirdHours = Integer.parseInt(trueHour);
        thirdMinutes = Integer.parseInt(trueMinute);
        thirdTimeText.setText(timeText);
    }

    /**
     * Same as updateTime1 for the fourth slot, filling fourHours and fourMinutes.
     */
    public void updateTime4(WheelView v, WheelView v2) {
        String trueHour;
        String trueMinute;
        if (v.getCurrentItem() <= 9) {
            trueHour = "0" + v.getCurrentItem();
        } else {
            trueHour = "" + v.getCurrentItem();
        }
        if (v2.getCurrentItem() <= 9) {
            trueMinute = "0" + v2.getCurrentItem();
        } else {
            trueMinute = "" + v2.getCurrentItem();
        }
        timeText = trueHour + ":" + trueMinute;
        fourHours = Integer.parseInt(trueHour);
        fourMinutes = Integer.parseInt(trueMinute);
        fourTimeText.setText(timeText);
    }

    /**
     * Item 0 shows 1, so the numbers shown are the item indices plus 1. checkSaveMethod joins them
     * into the stored cycle string.
     */
    public void updateFixedCycle(WheelView v, WheelView v2) {
        // Items 2 and 1 give 3 days taken and 2 days off.
        cycleTakenDays = String.valueOf(v.getCurrentItem() + 1);
        cycleOffDays = String.valueOf(v2.getCurrentItem() + 1);
    }


    /**
     * Item k gives a gap of k+1 in the label and an INTERVAL of k+2. Item 0 shows a gap of 1 and
     * sets interval 2, a dose every other day. The label set here is the text checkSaveMethod
     * later matches.
     */
    public void updateEveryNDays(WheelView v) {
        nextDays = String.valueOf(v.getCurrentItem() + 1);
        interval = String.valueOf(v.getCurrentItem() + 2);
        timeChoice.setText("每隔" + nextDays + "天");
    }

    void deleteReminderInDB(String medicineID, boolean isNetConnected) {

        // All stored reminders for the medicine are deleted locally before any network call, so
        // the loops below work from this list alone.
        List<Reminder> arrayList = DataService.shared().judgeReminderExisted(medicineID);
        final int arrayCount = arrayList.size();
        for (int i = 0; i < arrayCount; i++) {
            Reminder reminder = arrayList.get(i);
            DataService.shared().deleteReminder(reminder);
        }

        // Offline, each reminder gets a delete_reminder sync record and a single toast is shown.
        if (!isNetConnected) {
            for (int i = 0; i < arrayCount; i++) {
                Reminder reminder = arrayList.get(i);
                DataService.shared().addSyncRecord("delete_reminder", reminder.getLocal_id());
            }
            Global.toastMiddle(context, "删除成功！");
        } else if (isNetConnected) {
            if (arrayCount > 0) {
                // Online, one POST per reminder carries its local id and the access token. With no
                // reminders stored, the success toast is shown directly.
                for (int i = 0; i < arrayCount; i++) {
                    Reminder reminder = arrayList.get(i);
                    RequestParams params = new RequestParams();
                    params.put("local_id", reminder.getLocal_id());
                    params.put("access_token", DataService.shared().accessToken());
                    NetworkService.shared().load(Global.HOST + "/api/reminder/delete.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject data) {
                            // One request is sent per reminder, so several success toasts can
                            // appear. Codes 4000 and 4200 produce no toast. A refused delete is
                            // queued for the next sync, as offline, since the row is gone already.
                            if (code == 0) {
                                Global.toastMiddle(context, "删除成功！");
                            } else {
                                DataService.shared().addSyncRecord("delete_reminder", reminder.getLocal_id());
                                if (code != 4000 && code != 4200) Global.toastMiddle(context, "网络通讯异常！");
                            }
                        }
                    });
                }
            } else {
                Global.toastMiddle(context, "删除成功！");
            }
        }
    }


    /**
     * Inserts one event from begin to end into calendar idNum, with the device's current time zone
     * and the RRULE held in repeat.
     */
    void saveCalendarInCommonFunction(long begin, long end, String idNum) {

        ContentValues event = new ContentValues();

        event.put(CalendarContract.Events.DTSTART, begin);

        event.put(CalendarContract.Events.DTEND, end);

        event.put(CalendarContract.Events.TITLE, "该吃药了");

        event.put(CalendarContract.Events.CALENDAR_ID, idNum);

        event.put(CalendarContract.Events.EVENT_TIMEZONE, Time.getCurrentTimezone());

        event.put(CalendarContract.Events.RRULE, repeat);

        ContentResolver cr2 = SetMedicationReminderTime.this.getContentResolver();
        Uri newEvent = cr2.insert(CalendarContract.Events.CONTENT_URI, event);
        // The insert returns the new event's URI; its last path segment is the event id that the
        // reminder row must reference.
        Long eventID = Long.parseLong(newEvent.getLastPathSegment());

        ContentResolver cr = SetMedicationReminderTime.this.getContentResolver();
        ContentValues values = new ContentValues();
        // MINUTES 0 with the alert method makes the alert fire at the event's start time.
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
        Log.e("12345", idNum);
    }


    /**
     * The first occurrence is today at hour:minute, keeping the current seconds and milliseconds,
     * and it ends one minute later. Calendar is lenient by default, so minute 59 + 1 becomes the
     * next hour: 08:59 ends at 09:00. One event is written for each of the takenDays days.
     */
    void saveDifferentIdInCommon(int hour, int minute, String calendarId, String storedCardId) {
        // day counts days from today. With takenDays 3 the loop writes events starting today,
        // tomorrow and the day after, each repeating by the RRULE's INTERVAL; with the default of
        // 1, only today's event is written.
        for (int day = 0; day < takenDays; day++) {
            Calendar mCalendar1 = Calendar.getInstance();
            mCalendar1.add(Calendar.DAY_OF_MONTH, day);
            mCalendar1.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar1.set(Calendar.MINUTE, minute);
            startMills = mCalendar1.getTime().getTime();
            mCalendar1.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar1.set(Calendar.MINUTE, minute + 1);
            endMills = mCalendar1.getTime().getTime();
            // With no stored id, the event is simply inserted. Otherwise the calendars row with the
            // stored id is deleted first, unless it is the calendar the event goes into, and only
            // when the new id is nonzero.
            if (storedCardId == null) {
                saveCalendarInCommonFunction(startMills, endMills, calendarId);
            } else {
                if (Integer.parseInt(calendarId) != 0) {
                    if (!storedCardId.equals(calendarId))
                        getContentResolver().delete(Uri.parse(calenderURL), "_id=" + storedCardId, null);
                    saveCalendarInCommonFunction(startMills, endMills, calendarId);
                }
            }
        }
    }


}
