package io.omk.manager;

import de.a.a.g;

/**
 * Properties of entity Reminder, mapping fields to column names.
 */
public class ReminderDao$Properties {
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g User = new g(1, String.class, "user", false, "USER");
    public final static g Medicine = new g(2, String.class, "medicine", false, "MEDICINE");
    public final static g Daily = new g(3, Boolean.class, "daily", false, "DAILY");
    public final static g Week_repeat = new g(4, String.class, "week_repeat", false, "WEEK_REPEAT");
    public final static g Cycle = new g(5, String.class, "cycle", false, "CYCLE");
    public final static g Interval = new g(6, Integer.class, "interval", false, "INTERVAL");
    public final static g Remind_time1 = new g(7, Long.class, "remind_time1", false, "REMIND_TIME1");
    public final static g Remind_time2 = new g(8, Long.class, "remind_time2", false, "REMIND_TIME2");
    public final static g Remind_time3 = new g(9, Long.class, "remind_time3", false, "REMIND_TIME3");
    public final static g Remind_time4 = new g(10, Long.class, "remind_time4", false, "REMIND_TIME4");
    public final static g Card_id1 = new g(11, Integer.class, "card_id1", false, "CARD_ID1");
    public final static g Card_id2 = new g(12, Integer.class, "card_id2", false, "CARD_ID2");
    public final static g Card_id3 = new g(13, Integer.class, "card_id3", false, "CARD_ID3");
    public final static g Card_id4 = new g(14, Integer.class, "card_id4", false, "CARD_ID4");
    public final static g Create_time = new g(15, long.class, "create_time", false, "CREATE_TIME");
    public final static g Local_id = new g(16, String.class, "local_id", false, "LOCAL_ID");
    public final static g Synced = new g(17, Boolean.class, "synced", false, "SYNCED");
}
