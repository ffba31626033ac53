package io.omk.manager.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import io.omk.manager.Weight;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the whole app: the server address, network state and error toasts,
 * number and date formatting, sizes, chart data preparation and the medicine calendar.
 */
public class Global {

    /**
     * Base URL of the server, without a trailing "/". Set it with the system property omk.host.
     */
    public static String HOST = System.getProperty("omk.host", "http://127.0.0.1:8080");

    // MARK:
    // Network and errors

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void toastMiddle(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toastMiddle(Context context, int resId) {
        toastMiddle(context, context.getString(resId));
    }

    /**
     * The server's "msg", or "" when there is none (also for a null reply).
     */
    public static String getErrorMsg(JSONObject json) {
        if (json == null) return "";
        return json.optString("msg");
    }

    public static void showNetworkError(Context context, JSONObject json) {
        String msg = getErrorMsg(json);
        toastMiddle(context, msg.isEmpty() ? "网络通讯异常！" : msg);
    }

    public static void exceptionLog(Exception e) {
        Log.e("OMK", "exception", e);
    }

    /**
     * Server paths become full URLs on HOST; full URLs and null pass unchanged.
     */
    public static String imageURL(String url) {
        if (url == null || url.startsWith("http")) return url;
        return HOST + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * Full URL of the avatar in a user JSON. Throws when the JSON has no avatar_url.
     */
    public static String replaceAvatar(JSONObject json) throws JSONException {
        return imageURL(json.getString("avatar_url"));
    }

    // MARK:
    // Views

    /**
     * show = true shows the password as plain text, false hides it. The cursor stays at the end.
     */
    public static void isShowPSW(boolean show, EditText editText) {
        if (show) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * Makes a list inside a scroll view as tall as all its rows, so that it does not scroll itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // MARK:
    // Files and parsing

    /**
     * Decodes an image scaled down by a power of two, so that a photo fits a thumbnail of about
     * 200 px without loading it whole.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int scale = 1;
        while (bounds.outWidth / scale / 2 >= 200 && bounds.outHeight / scale / 2 >= 200) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * File path of a file Uri, or of a content Uri from the media store (its DATA column); null
     * when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
            return path;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static boolean isGif(String path) {
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isInteger(String text) {
        return text.matches("\\d+");
    }

    public static boolean isDecimal(String text) {
        return text.matches("\\d+\\.\\d+");
    }

    // MARK:
    // Formatting

    /**
     * One decimal, sign kept: 2.45 gives "2.5", -1.2 gives "-1.2".
     */
    public static String normalize(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * At most two decimals, trailing zeros dropped: 60.0 gives "60", 64.45 gives "64.45".
     */
    public static String normalizeDouble(double value) {
        return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(value);
    }

    /**
     * Rounded to a whole number: 170.4 gives "170".
     */
    public static String normalizeInteger(Double value) {
        return String.format(Locale.US, "%.0f", value);
    }

    /**
     * "MM月dd日", or null for a null time.
     */
    public static String monthDay(Long time) {
        if (time == null) return null;
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    public static String normalMonthDay(Date date) {
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    /**
     * "HH:mm".
     */
    public static String normalHourTime(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    /**
     * "yyyyMMdd", used as a file-name suffix.
     */
    public static String yearMonDayFrom(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /**
     * "yyyy年MM月dd日".
     */
    public static String yearMonDayFroms(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    // MARK:
    // Sizes and colours

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The blood-pressure band colour of the charts: red from 160/110, yellow from 140/90, green
     * from 90/60, grey below.
     */
    public static int colorForPressureTextView(int high, int low) {
        if (high >= 160 || low >= 110) return 0xFFF66A79;
        if (high >= 140 || low >= 90) return 0xFFF5A623;
        if (high >= 90 && low >= 60) return 0xFF64E3C1;
        return 0xFFDDDDDD;
    }

    // MARK:
    // Charts

    /**
     * Groups weights (ascending by create time) by local day, for the charts.
     * <ul>
     * <li>dayWeights: one List per day that has an on-machine (type 0) or off-machine (type 1)
     * weight, holding exactly [online, offline]; a missing one is a placeholder Weight with weight
     * 0 and pressures and heart rate 0. The latest weight of a type wins.</li>
     * <li>yValues: the two pure weights of each day (Double, 0 for none), online first.</li>
     * <li>xLabels: "MM/dd" per day.</li>
     * <li>massRange, when given: {min, max + 20} of the positive pure weights of all weights. The
     * weight chart draws its bars up to massRange[1], so the top keeps room over the heaviest bar
     * for its marker and value, as the daily chart pads its own range by 20.</li>
     * <li>pressureRange, when given: {lowest low, highest high} of the positive pressures.</li>
     * </ul>
     * The three lists are cleared first. Daily weights (type 2) count for the ranges only.
     *
     * @return the time of the first weight, or null when there is none
     */
    public static Date _prepareWeights(List weights, List yValues, List dayWeights, ArrayList xLabels, double[] massRange, int[] pressureRange) {
        return _prepareWeights(weights, yValues, dayWeights, xLabels, massRange, pressureRange, 20);
    }

    /**
     * The daily chart's form, called with (Date) null: no pressure range, and the mass range
     * {min, max} unpadded, as that screen pads it itself.
     */
    public static Date _prepareWeights(List weights, List yValues, List dayWeights, ArrayList xLabels, double[] massRange, Object unused) {
        return _prepareWeights(weights, yValues, dayWeights, xLabels, massRange, null, 0);
    }

    static Date _prepareWeights(List weights, List yValues, List dayWeights, ArrayList xLabels, double[] massRange, int[] pressureRange, double massPadding) {
        yValues.clear();
        dayWeights.clear();
        xLabels.clear();
        if (massRange != null) {
            massRange[0] = 0;
            massRange[1] = 0;
        }
        if (pressureRange != null) {
            pressureRange[0] = 0;
            pressureRange[1] = 0;
        }
        Date startDate = null;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        LinkedHashMap<String, Weight[]> days = new LinkedHashMap<String, Weight[]>();
        for (Object item : weights) {
            Weight weight = (Weight) item;
            Date date = new Date(weight.getCreate_time());
            if (startDate == null) startDate = date;

            double mass = weight.getPure_weight();
            if (massRange != null && mass > 0) {
                if (massRange[0] == 0 || mass < massRange[0]) massRange[0] = mass;
                if (mass > massRange[1]) massRange[1] = mass;
            }
            Integer high = weight.getHigh_blood_pressure();
            Integer low = weight.getLow_blood_pressure();
            if (pressureRange != null) {
                if (low != null && low > 0 && (pressureRange[0] == 0 || low < pressureRange[0])) pressureRange[0] = low;
                if (high != null && high > pressureRange[1]) pressureRange[1] = high;
            }

            int type = weight.getType();
            if (type != 0 && type != 1) continue;
            String day = dayFormat.format(date);
            Weight[] pair = days.get(day);
            if (pair == null) {
                pair = new Weight[2];
                days.put(day, pair);
            }
            pair[type] = weight;
        }
        for (String day : days.keySet()) {
            Weight[] pair = days.get(day);
            List list = new ArrayList();
            for (int type = 0; type < 2; type++) {
                Weight weight = pair[type];
                if (weight == null) {
                    weight = new Weight();
                    weight.setType(type);
                    weight.setHigh_blood_pressure(0);
                    weight.setLow_blood_pressure(0);
                    weight.setHeart_rate(0);
                }
                list.add(weight);
                yValues.add(weight.getPure_weight());
            }
            dayWeights.add(list);
            xLabels.add(day.substring(4, 6) + "/" + day.substring(6));
        }
        if (massRange != null && massRange[1] > 0) massRange[1] += massPadding;
        return startDate;
    }

    // MARK:
    // Medicine calendar

    /**
     * Adds a new local calendar for medicine reminders. Callers then take the last calendars row,
     * which is this one, as the card id of the events they insert; one calendar per save keeps
     * each reminder's events apart, so deleting a card id removes only that reminder's events.
     */
    public static void initCalendars(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, "omk");
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, "omk");
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "服药提醒");
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "omk");
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "omk")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        context.getContentResolver().insert(uri, values);
    }

    /**
     * Removes what a card id stands for: the reminders of the events in calendar id, those
     * events, and the calendar row itself at calendarsUrl.
     */
    public static void deleteCalenderInfo(Context context, int id, String calendarsUrl) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{String.valueOf(id)};
        Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + "=?", args, null);
        while (cursor.moveToNext()) {
            resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                    new String[]{cursor.getString(0)});
        }
        cursor.close();
        resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + "=?", args);
        resolver.delete(Uri.parse(calendarsUrl), CalendarContract.Calendars._ID + "=?", args);
    }
}
