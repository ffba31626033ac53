/*
 * Keeps the app's health records on the device in a SQLite database through generated DAOs, and
 * moves them to and from a web API. Records are stored locally first, and unsynced rows stay
 * marked until the server confirms them. _do uploads each unsynced row of every entity kind, then
 * the queued sync records as one batch. getSyncInfo downloads rows newer than the per-user
 * timestamp in SyncMeta and inserts them, and both directions advance that timestamp. The access
 * token is held in memory and also kept encrypted in a file under the app's files directory, so it
 * can be reloaded after a restart. Nearly every query is scoped to the user from AccountInfo, so a
 * user must be logged in first.
 */
package io.omk.manager.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.scottyab.aescrypt.AESCrypt;

import io.omk.manager.BloodPressure;
import io.omk.manager.BloodPressureDao;
import io.omk.manager.Cloth;
import io.omk.manager.ClothDao;
import io.omk.manager.DaoMaster;
import io.omk.manager.DaoSession;
import io.omk.manager.LoginActivity;
import io.omk.manager.MachineInfo;
import io.omk.manager.MachineInfoDao;
import io.omk.manager.Medicine;
import io.omk.manager.MedicineDao;
import io.omk.manager.Reminder;
import io.omk.manager.ReminderDao;
import io.omk.manager.SyncMeta;
import io.omk.manager.SyncMetaDao;
import io.omk.manager.SyncRecord;
import io.omk.manager.SyncRecordDao;
import io.omk.manager.UserActivity;
import io.omk.manager.UserActivityDao;
import io.omk.manager.Weight;
import io.omk.manager.WeightDao;
import io.omk.manager.common.network.NetworkService;
import io.omk.manager.model.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared store: open the database once through shared() and reach every DAO through the
 * same session.
 */
public class DataService {
    /**
     * Lazily created by shared(); it stays null until the first call.
     */
    private static DataService _service = null;
    /**
     * Writable database opened in the constructor; the DaoMaster and session below wrap this one
     * connection.
     */
    private SQLiteDatabase _db;
    private DaoSession _session;
    private DaoMaster _daoMaster;
    private ClothDao _clothDao;
    private WeightDao _weightDao;
    private SyncRecordDao _syncDao;
    private SyncMetaDao _syncMetaDao;
    private BloodPressureDao bloodPressureDao;
    private MachineInfoDao machineInfoDao;
    private UserActivityDao userActivityDao;
    private MedicineDao medicineDao;
    private ReminderDao reminderDao;
    private String _accessToken;
    public Uri tempPhotoFileUri;
    /**
     * Database file name given to DaoMaster.DevOpenHelper, which creates the file on first open.
     */
    private static String kDBName = "io-omk-manager.db";
    //获取当前时间零点
    int oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * File name of the encrypted token, created inside cacheFolder under the app's files
     * directory.
     */
    private static final String cachedTokenFileName = "omk-token";
    private static final String cacheFolder = "/omk-token－cache";
    /**
     * Key used by AESCrypt to encrypt the token in setAccessToken and to decrypt it in
     * decryptToken, so both must use the same value.
     */
    private static String kAESPassword = "YOUR_AES_PASSWORD";

    /**
     * Private so shared() is the only way to get an instance, which keeps one database handle per
     * process. It needs ViewService to already have a context.
     */
    private DataService() {
        Context context = ViewService.shared().context();
        // getWritableDatabase creates or opens the database file, so later DAO calls can run
        // without extra setup.
        _db = new DaoMaster.DevOpenHelper(context, kDBName, null).getWritableDatabase();
        _daoMaster = new DaoMaster(_db);
        // All DAOs below come from this one session, so entities loaded through different DAOs
        // share its state.
        _session = _daoMaster.newSession();
        _clothDao = _session.getClothDao();
        _weightDao = _session.getWeightDao();
        _syncDao = _session.getSyncRecordDao();
        _syncMetaDao = _session.getSyncMetaDao();
        bloodPressureDao = _session.getBloodPressureDao();
        machineInfoDao = _session.getMachineInfoDao();
        userActivityDao = _session.getUserActivityDao();
        medicineDao = _session.getMedicineDao();
        reminderDao = _session.getReminderDao();
    }

    /**
     * Builds a server blood-pressure record for local insertion. org.json opt getters return an
     * empty string or 0 for a missing key rather than throwing, so a partial item still produces
     * an entity. The leading null comes before all server fields.
     */
    public static BloodPressure bloodPressureFromJSON(JSONObject item) {
        BloodPressure bloodPressure = new BloodPressure(null,
                item.optString("user"),
                item.optString("target_id"),
                item.optInt("high"),
                item.optInt("low"),
                item.optLong("create_time"),
                true,
                item.optInt("heart_rate"));
        return bloodPressure;
    }

    /**
     * The server nests the image URL inside an "image" object. When that object is absent,
     * imageUrl falls back to an empty string instead of throwing.
     */
    public static Cloth clothFromJSON(JSONObject item) {
        JSONObject image = item.optJSONObject("image");
        String imageUrl = image != null ? image.optString("url") : "";
        Cloth cloth = new Cloth(null,
                item.optDouble("weight"),
                item.optString("local_id"),
                item.optString("local_path"),
                item.optString("type"),
                imageUrl,
                item.optString("thumbnail"),
                item.optString("user"),
                item.optString("comment"),
                item.optBoolean("is_common"),
                item.optLong("create_time"),
                item.optBoolean("deleted"),
                true);
        return cloth;
    }

    /**
     * optDouble yields NaN for a missing key, and the float cast keeps NaN, so absent temperature
     * or conductivity values become Float.NaN.
     */
    public static MachineInfo machineInfoFromJSON(JSONObject item) {
        MachineInfo machineInfo = new MachineInfo(null,
                item.optString("user"),
                item.optString("target_id"),
                (float) item.optDouble("temperature"),
                (float) item.optDouble("conductivity"),
                item.optLong("create_time"),
                true);
        return machineInfo;
    }

    /**
     * All medicine text fields, including amount and total, are read as strings, so numeric JSON
     * values arrive as their string form.
     */
    public static Medicine medicineFromJSON(JSONObject item) {
        Medicine medicine = new Medicine(null,
                item.optString("user"),
                item.optString("local_id"),
                item.optString("name"),
                item.optString("specs"),
                item.optString("usage"),
                item.optString("amount"),
                item.optString("total"),
                item.optString("note"),
                item.optLong("create_time"),
                true);
        return medicine;
    }

    /**
     * Up to four remind times and four card ids are carried in fixed slots. A missing slot reads
     * as 0 through optLong or optInt.
     */
    public static Reminder reminderFromJSON(JSONObject item) {
        Reminder reminder = new Reminder(null,
                item.optString("user"),
                item.optString("medicine"),
                item.optBoolean("daily"),
                item.optString("week_repeat"),
                item.optString("cycle"),
                item.optInt("interval"),
                item.optLong("remind_time1"),
                item.optLong("remind_time2"),
                item.optLong("remind_time3"),
                item.optLong("remind_time4"),
                item.optInt("card_id1"),
                item.optInt("card_id2"),
                item.optInt("card_id3"),
                item.optInt("card_id4"),
                item.optLong("create_time"),
                item.optString("local_id"),
                true);

        return reminder;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. The first call
     * therefore opens the database and needs ViewService's context.
     */
    public static DataService shared() {
        if (_service == null) {
            _service = new DataService();
        }
        return _service;
    }

    /**
     * Duration and create_time are read as longs. A missing "type" becomes 0.
     */
    public static UserActivity userActivityFromJSON(JSONObject item) {
        UserActivity userActivity = new UserActivity(null,
                item.optString("user"),
                item.optString("target_id"),
                item.optInt("type"),
                item.optString("comment"),
                item.optLong("duration"),
                item.optLong("create_time"),
                true);
        return userActivity;
    }

    /**
     * The "cloth" array from the server is stored on the Weight as JSON text. When the key is
     * missing, the text "[]" is stored, so the field is never null for downloaded weights.
     */
    public static Weight weightFromJSON(JSONObject item) {
        JSONArray jclothes = item.optJSONArray("cloth");
        ArrayList<String> clothes = new ArrayList<String>();

        if (jclothes != null) {
            int size = jclothes.length();
            for (int i = 0; i < size; ++i) {
                String localId = jclothes.optString(i);
                if (localId != null && localId.length() > 0) {
                    clothes.add(localId);
                }
            }
        }
        // The cloth column receives jclothes.toString(), the raw array text, not the filtered list
        // built above.
        Weight weight = new Weight(
                null,
                item.optString("user"),
                item.optString("local_id"),
                jclothes != null ? jclothes.toString() : "[]",
                item.optDouble("weight"),
                item.optInt("type"),
                item.optDouble("cloth_weight"),
                item.optDouble("pure_weight"),
                item.optInt("high_blood_pressure"),
                item.optInt("low_blood_pressure"),
                item.optDouble("pre_water_mass"),
                item.optInt("heart_rate"),
                item.optString("comment"),
                item.optLong("create_time"),
                item.optBoolean("deleted"),
                true);
        return weight;
    }

    // Milliseconds since midnight of a Date.toString() time ("EEE MMM dd HH:mm:ss zzz yyyy")
    private long exchangeTime(String time) {
        // Index 3 of the space-split Date.toString() output is the HH:mm:ss part. For example
        // "14:30:05" gives 14*3,600,000 + 30*60,000 + 5*1000 = 52,205,000 ms.
        String t = time.split(" ")[3];
        String[] subT = t.split(":");
        return 1000 * Integer.parseInt(subT[2]) + 1000 * 60 * Integer.parseInt(subT[1]) + 1000 * 60 * 60 * Integer.parseInt(subT[0]);
    }


    /**
     * Does nothing without a network connection; otherwise runs _do inside the Runnable.
     */
    public void sync() {
        if (Global.isConnected(ViewService.shared().context())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare throws if the thread already has a Looper, so it is only
                    // called when myLooper() is null.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    _do();
                }
            }).run();
        }
    }

    /**
     * Upload pass. For each entity kind it queries rows whose synced flag is null or false and
     * posts each one separately; a success callback marks that row synced and stamps the user's
     * last-update time. The queued SyncRecords go last, in one request. Requests are issued
     * without waiting, so callbacks may arrive in any order. A row whose request fails keeps its
     * flag and is picked up again on the next sync.
     */
    void _do() {

        final DataService service = DataService.shared();
        Context context = ViewService.shared().context();
        // The user id is captured once, so every callback stamps the last-update time of the user
        // who was active when the pass started.
        final String id = AccountInfo.user().id;
        final List cloths = service._clothNeedSync();
        if (cloths.size() > 0) {
            for (final Object c : cloths) {
                final Cloth cloth = (Cloth) c;
                RequestParams params = new RequestParams();
                try {
                    // loopj's put(String, File) throws FileNotFoundException when the photo is
                    // missing. The catch below then skips this cloth, which stays unsynced and is
                    // retried on the next pass.
                    params.put("upfile", new File(cloth.getLocal_path()));
                    params.put("type", cloth.getType());
                    params.put("weight", cloth.getWeight());
                    params.put("user", cloth.getUser());
                    params.put("local_id", cloth.getLocal_id());
                    params.put("local_path", cloth.getLocal_path());
                    params.put("access_token", DataService.shared().accessToken());
                    // The cloth is sent as a multipart upload that includes the image file.
                    NetworkService.shared().load(Global.HOST + "/api/v1/add_cloth.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int status, JSONObject data) {
                            // Status 0 means success: setSynced(true) plus updateCloth persists
                            // the flag, so _clothNeedSync no longer returns this row.
                            if (status == 0) {
                                cloth.setSynced(true);
                                service.updateCloth(cloth);
                                _updateLastUpdateForUser(id, new Date().getTime());
                            } else {
                                Log.e("OMK", "Failed to sync cloth:" + String.valueOf(cloth));
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        final List weights = service._weightNeedSync();
        if (weights.size() > 0) {
            for (final Object c : weights) {
                final Weight weight = (Weight) c;
                RequestParams params = new RequestParams();
                params.put("local_id", weight.getLocal_id());
                params.put("weight", weight.getWeight());
                params.put("pure_weight", weight.getPure_weight());
                params.put("cloth_weight", weight.getCloth_weight());
                // The cloth field is the JSON array text stored by weightFromJSON or by the app,
                // sent under the key "cloths".
                params.put("cloths", weight.getCloth());
                params.put("user", weight.getUser());
                params.put("high_blood_pressure", weight.getHigh_blood_pressure());
                params.put("low_blood_pressure", weight.getLow_blood_pressure());
                params.put("pre_water_mass", weight.getPre_water_mass());
                params.put("heart_rate", weight.getHeart_rate());
                params.put("type", weight.getType());
                params.put("access_token", DataService.shared().accessToken());
                params.put("create_time", weight.getCreate_time());

                // Each weight is posted on its own, with create_time included so the server keeps
                // the original measurement time.
                NetworkService.shared().load(Global.HOST + "/api/v1/weight.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            weight.setSynced(true);
                            service.updateWeight(weight);
                            _updateLastUpdateForUser(id, new Date().getTime());
                        } else {
                            Log.e("OMK", "Failed to sync weight:" + String.valueOf(weight));
                        }
                    }
                });

            }
        }

        final List machineInfos = service._machineInfoSync();
        if (machineInfos.size() > 0) {
            for (final Object c : machineInfos) {
                final MachineInfo machineInfo = (MachineInfo) c;
                RequestParams params = new RequestParams();
                params.put("target_id", machineInfo.getTarget_id());
                params.put("conductivity", machineInfo.getConductivity());
                params.put("user", machineInfo.getUser());
                params.put("temperature", machineInfo.getTemperature());
                params.put("create_time", machineInfo.getCreate_time());
                params.put("access_token", DataService.shared().accessToken());
                // Machine readings are keyed by target_id so they can later be grouped by
                // currentMachineInfo.
                NetworkService.shared().load(Global.HOST + "/api/v1/add_machineinfo.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            machineInfo.setSynced(true);
                            service.updateMachineInfo(machineInfo);
                            _updateLastUpdateForUser(id, new Date().getTime());
                        } else {
                            Log.e("OMK", "Failed to sync machineInfo:" + String.valueOf(machineInfo));
                        }
                    }
                });
            }
        }

        final List bloodpressures = service._bloodpressureSync();
        if (bloodpressures.size() > 0) {
            for (final Object c : bloodpressures) {
                final BloodPressure bloodPressure = (BloodPressure) c;
                RequestParams params = new RequestParams();
                params.put("target_id", bloodPressure.getTarget_id());
                params.put("user", bloodPressure.getUser());
                // The local high and low blood-pressure fields are sent as "high" and "low", the
                // same keys bloodPressureFromJSON reads back.
                params.put("high", bloodPressure.getHigh_blood_pressure());
                params.put("low", bloodPressure.getLow_blood_pressure());
                params.put("heart_rate", bloodPressure.getHeart_rate());
                params.put("create_time", bloodPressure.getCreate_time());
                params.put("access_token", DataService.shared().accessToken());
                NetworkService.shared().load(Global.HOST + "/api/v1/add_bloodpressure.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            bloodPressure.setSynced(true);
                            service.updateBloodPressure(bloodPressure);
                            _updateLastUpdateForUser(id, new Date().getTime());
                        } else {
                            Log.e("OMK", "Failed to sync bloodPressure:" + String.valueOf(bloodPressure));
                        }
                    }
                });
            }
        }

        final List useractivities = service._userActivitySync();
        if (useractivities.size() > 0) {
            for (final Object c : useractivities) {
                final UserActivity userActivity = (UserActivity) c;
                RequestParams params = new RequestParams();
                params.put("target_id", userActivity.getTarget_id());
                params.put("user", userActivity.getUser());
                params.put("type", userActivity.getType());
                params.put("comment", userActivity.getComment());
                params.put("duration", userActivity.getDuration());
                params.put("create_time", userActivity.getCreate_time());
                params.put("access_token", DataService.shared().accessToken());
                // Activities are posted with their target_id, type, comment and duration; success
                // marks the row synced as for the other kinds.
                NetworkService.shared().load(Global.HOST + "/api/v1/add_useractivity.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            userActivity.setSynced(true);
                            service.updateUserActivity(userActivity);
                            _updateLastUpdateForUser(id, new Date().getTime());
                        } else {
                            Log.e("OMK", "Failed to sync bloodPressure:" + String.valueOf(userActivity));
                        }
                    }
                });
            }
        }

        final List medicines = service._medicineSync();
        if (medicines.size() > 0) {
            for (final Object c : medicines) {
                final Medicine medicine = (Medicine) c;
                RequestParams params = new RequestParams();
                params.put("local_id", medicine.getLocal_id());
                params.put("name", medicine.getName());
                params.put("specs", medicine.getSpecs());
                params.put("usage", medicine.getUsage());
                params.put("amount", medicine.getAmount());
                params.put("total", medicine.getTotal());
                params.put("note", medicine.getNote());
                params.put("user", medicine.getUser());
                params.put("create_time", medicine.getCreate_time());
                params.put("access_token", DataService.shared().accessToken());
                // Medicines go to a different API path than the v1 endpoints above, keyed by their
                // local_id.
                NetworkService.shared().load(Global.HOST + "/api/medicine/create.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            medicine.setSynced(true);
                            service.updateMedicine(medicine);
                            _updateLastUpdateForUser(id, new Date().getTime());
                        } else {
                            Log.e("OMK", "Failed to sync bloodPressure:" + String.valueOf(medicine));
                        }
                    }
                });
            }
        }

        final List reminders = service._reminderSync();
        if (reminders.size() > 0) {
            for (final Object c : reminders) {
                final Reminder reminder =  (Reminder) c;
                RequestParams params = new RequestParams();
                params.put("local_id", reminder.getLocal_id());
                params.put("medicine", reminder.getMedicine());
                // The reminder's schedule (daily flag, week_repeat, cycle, interval) and its four
                // time and card slots are sent together, mirroring the fields reminderFromJSON
                // reads.
                params.put("daily", reminder.getDaily());
                params.put("week_repeat", reminder.getWeek_repeat());
                params.put("cycle", reminder.getCycle());
                params.put("interval", reminder.getInterval());
                params.put("remind_time1", reminder.getRemind_time1());
                params.put("remind_time2", reminder.getRemind_time2());
                params.put("remind_time3", reminder.getRemind_time3());
                params.put("remind_time4", reminder.getRemind_time4());
                params.put("card_id1", reminder.getCard_id1());
                params.put("card_id2", reminder.getCard_id2());
                params.put("card_id3", reminder.getCard_id3());
                params.put("card_id4", reminder.getCard_id4());
                params.put("user", reminder.getUser());
                params.put("create_time", reminder.getCreate_time());
                params.put("access_token", DataService.shared().accessToken());
                NetworkService.shared().load(Global.HOST + "/api/reminder/create.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            reminder.setSynced(true);
                            service.updateReminder(reminder);
                            _updateLastUpdateForUser(id, new Date().getTime());
                        } else {
                            Log.e("OMK", "Failed to sync bloodPressure:" + String.valueOf(reminder));
                        }
                    }
                });

            }

        }

        // SyncRecords are uploaded as one batch instead of one request per record. On success the
        // whole SyncRecord table is cleared.
        final List records = service.allSyncRecords();
        if (records.size() > 0) {
            RequestParams params = new RequestParams();
            if (records.size() > 0) {
                params.put("data", records);
                params.put("access_token", DataService.shared().accessToken());
            }
                NetworkService.shared().load(Global.HOST + "/api/sync_records.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                    @Override
                    public void parseJson(int status, JSONObject data) {
                        if (status == 0) {
                            // deleteAll runs when the callback arrives, so it also removes any
                            // record added after allSyncRecords was read.
                            service._deleteSyncRecords();
                            // Re-reads the current user because the callback may run after the
                            // active account has changed.
                            if (AccountInfo.user() != null) {
                                String userID = AccountInfo.user().id;
                                if (userID != null)
                                    service._updateLastUpdateForUser(userID, new Date().getTime());
                            }
                            Log.w("OMK", "Sync OK");
                        } else {
                            Log.e("OMK", "Failed to upload sync records!");
                        }
                    }
                });
        }
    }

    /**
     * Download pass. It requests everything newer than the stored last-update time for the current
     * user; 0 is sent when no SyncMeta row exists. The callback inserts every returned row, runs
     * callback, and only then saves the server's last_update. If parsing throws part way, the
     * timestamp is not advanced.
     */
    public void getSyncInfo(final Runnable callback) {
        String url = Global.HOST + "/api/v1/sync.json";
        RequestParams params = new RequestParams();
        final String id = AccountInfo.user().id;
        params.put("user", id);
        params.put("access_token", DataService.shared().accessToken());
        params.put("last_update", DataService.shared()._getLastUpdateDate(id));
        // The parameters are appended to the URL as a query string, and load gets null params
        // because this is a GET.
        String requestUrl = url + "?" + params.toString();
        Log.w("OMK", url);
        NetworkService.shared().load(requestUrl, null, NetworkService.Request.Get, new NetworkService.Callback() {
            @Override
            public void parseJson(int status, JSONObject data) throws JSONException {
                if (status == 0) {
                    // getJSONObject and getJSONArray throw JSONException when a key is missing.
                    // parseJson declares that exception, so one missing array aborts the whole
                    // import before any row is inserted.
                    JSONObject body = data.getJSONObject("data");
                    JSONArray clothes = body.getJSONArray("clothes");
                    JSONArray weights = body.getJSONArray("weights");
                    JSONArray bloodPressures = body.getJSONArray("bloodPressures");
                    JSONArray machineInfos = body.getJSONArray("machineInfos");
                    JSONArray userActivities = body.getJSONArray("userActivities");
                    JSONArray medicines = body.getJSONArray("medicines");
                    JSONArray reminders = body.getJSONArray("reminders");

                    // optLong gives 0 when last_update is absent. Storing 0 makes the next request
                    // start again from the beginning.
                    long lastUpdate = data.optLong("last_update");

                    int size = clothes.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = clothes.getJSONObject(i);
                        Cloth cloth = clothFromJSON(item);
                        // Downloaded rows are inserted, not merged, so each row the server returns
                        // becomes a new local row.
                        DataService.shared().saveCloth(cloth);
                    }

                    size = weights.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = weights.getJSONObject(i);
                        Weight weight = weightFromJSON(item);
                        DataService.shared().addWeight(weight);
                    }

                    size = bloodPressures.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = bloodPressures.getJSONObject(i);
                        BloodPressure bloodPressure = bloodPressureFromJSON(item);
                        DataService.shared().addBloodPressure(bloodPressure);
                    }

                    size = machineInfos.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = machineInfos.getJSONObject(i);
                        MachineInfo machineInfo = machineInfoFromJSON(item);
                        DataService.shared().addMachineInfo(machineInfo);
                    }

                    size = userActivities.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = userActivities.getJSONObject(i);
                        UserActivity userActivity = userActivityFromJSON(item);
                        DataService.shared().addUserActivity(userActivity);
                    }

                    size = medicines.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = medicines.getJSONObject(i);
                        Medicine medicine = medicineFromJSON(item);
                        DataService.shared().addMedicine(medicine);
                    }
                    size = reminders.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject item = reminders.getJSONObject(i);
                        Reminder reminder = reminderFromJSON(item);
                        DataService.shared().addReminder(reminder);
                        // Each downloaded reminder also triggers
                        // LoginActivity.showSpecificTimeInfo with the reminder's medicine id.
                        LoginActivity.showSpecificTimeInfo(reminder.getMedicine());
                    }
                    // The callback runs before the new last-update time is written, so code it
                    // triggers still sees the old value from _getLastUpdateDate.
                    if (callback != null) {
                        callback.run();
                    }
                    // Saved only on a successful response, so a failed download retries from the
                    // same point.
                    DataService.shared()._updateLastUpdateForUser(id, lastUpdate);
                } else {
                    Log.w("OMK", data.toString());
                }
            }
        });

    }

    /**
     * The token is set in memory first and then encrypted to the cache file. If encryption or
     * writing fails, only the in-memory copy holds the token, and it is lost on restart.
     */
    public void setAccessToken(String value) {
        _accessToken = value;
        try
        {
            String encryptedToken = AESCrypt.encrypt(kAESPassword, _accessToken);
            saveToken(encryptedToken);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads from the file only while the in-memory token is null. After one successful decrypt the
     * cached field is used. It returns null when no token was ever stored or when decrypting
     * fails.
     */
    public String accessToken() {

        if (_accessToken == null)
        {
            String decryptedToken = decryptToken();
            if (decryptedToken != null)
            {
                _accessToken = decryptedToken;
            }

        }
        return _accessToken;
    }

    // Records not yet marked as synced: synced is null or false
    private List _clothNeedSync() {
        // whereOr is needed because rows written without a synced value hold NULL, which eq(false)
        // alone would not match.
        return _clothDao.queryBuilder().whereOr(ClothDao.Properties.Synced.isNull(), ClothDao.Properties.Synced.eq(false)).list();
    }

    private List _weightNeedSync() {
        return _weightDao.queryBuilder().whereOr(WeightDao.Properties.Synced.isNull(), WeightDao.Properties.Synced.eq(false)).list();
    }

    private List _bloodpressureSync() {
        return bloodPressureDao.queryBuilder().whereOr(BloodPressureDao.Properties.Synced.isNull(), BloodPressureDao.Properties.Synced.eq(false)).list();
    }

    private List _machineInfoSync() {
        return machineInfoDao.queryBuilder().whereOr(MachineInfoDao.Properties.Synced.isNull(), MachineInfoDao.Properties.Synced.eq(false)).list();
    }

    private List _userActivitySync() {
        return userActivityDao.queryBuilder().whereOr(UserActivityDao.Properties.Synced.isNull(), UserActivityDao.Properties.Synced.eq(false)).list();
    }

    private List _medicineSync() {
        return medicineDao.queryBuilder().whereOr(MedicineDao.Properties.Synced.isNull(), MedicineDao.Properties.Synced.eq(false)).list();
    }

    private List _reminderSync() {
        return reminderDao.queryBuilder().whereOr(ReminderDao.Properties.Synced.isNull(), ReminderDao.Properties.Synced.eq(false)).list();
    }

    /**
     * Returns the current user's clothes with common clothes first, sorted newest first, followed
     * by the other clothes in query order. Rows that repeat an already-taken local path are
     * dropped, so the first row for each path wins. With no clothes, an empty list is returned.
     */
    public List allClothes() {

        String userId = AccountInfo.user().id;
        List clothes = new ArrayList();
        List commonClothes = new ArrayList();
        List weightClothes = new ArrayList();
        List tempClothes = _clothDao.queryBuilder().where(ClothDao.Properties.User.eq(userId)).list();
        // clothes already taken, used to skip duplicates with the same local path
        List addedClothes = new ArrayList();
        int i = 0;
        for (final Object item : tempClothes) {
            final Cloth tempclothes = (Cloth) item;
            // The first row is taken without the duplicate scan because addedClothes is still
            // empty then; the result is the same as the general branch below.
            if (i == 0) {
                if (tempclothes.getIs_common()) {
                    commonClothes.add(tempclothes);
                } else {
                    weightClothes.add(tempclothes);
                }
                addedClothes.add(tempclothes);
                i++;
                continue;
            }
            boolean found = false;
            for (Object object : addedClothes) {
                Cloth clthItem = (Cloth) object;
                // Duplicates are found by comparing local paths, so two rows for the same photo
                // collapse to one even if their ids differ.
                if (tempclothes.getLocal_path().equals(clthItem.getLocal_path())) {
                    found = true;
                }
            }
            if (!found) {
                if (tempclothes.getIs_common()) {
                    commonClothes.add(tempclothes);
                } else {
                    weightClothes.add(tempclothes);
                }
                addedClothes.add(tempclothes);
            }
        }
        // Only the common group is re-sorted, by create time with newest first. weightClothes
        // keeps the database order.
        Collections.sort(commonClothes, new ClothNewestFirst());
        clothes.addAll(commonClothes);
        clothes.addAll(weightClothes);
        return clothes;
    }

    /**
     * All of the user's weights except type 2, oldest first. showAllWeights is the same query
     * without the type filter.
     */
    public List allWeights() {
        String userId = AccountInfo.user().id;
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId), WeightDao.Properties.Type.notEq(2)).orderAsc(WeightDao.Properties.Create_time).list();
    }

    public List allBloodPressure() {
        String userId = AccountInfo.user().id;
        return bloodPressureDao.queryBuilder().where(BloodPressureDao.Properties.User.eq(userId)).orderAsc(BloodPressureDao.Properties.Create_time).list();
    }

    public List allMachineInfo() {
        String userId = AccountInfo.user().id;
        return machineInfoDao.queryBuilder().where(MachineInfoDao.Properties.User.eq(userId)).orderAsc(MachineInfoDao.Properties.Create_time).list();
    }

    /**
     * Starts at local midnight 29 days ago, so the range covers today plus the 29 days before it,
     * 30 calendar days ending now, excluding type 2.
     */
    public List getMonthWeight() {
        String userId = AccountInfo.user().id;
        long endTime = System.currentTimeMillis();
        long startTime = timeListCalculate(-29);
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId),WeightDao.Properties.Type.notEq(2),
                WeightDao.Properties.Create_time.between(startTime, endTime)).orderAsc(WeightDao.Properties.Create_time).list();
    }

    /**
     * Unlike the week, month and quarter queries, this one keeps type 2 entries. It covers local
     * midnight today until now.
     */
    public List getTodayWeights() {
        String userId = AccountInfo.user().id;
        long endTime = System.currentTimeMillis();
        long startTime = timeListCalculate(0);
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId),
                WeightDao.Properties.Create_time.between(startTime, endTime)).orderAsc(WeightDao.Properties.Create_time).list();
    }

    /**
     * timeListCalculate(-6) gives midnight six days back, so today plus six earlier days make a
     * seven-day window.
     */
    public List getWeekWeights() {
        String userId = AccountInfo.user().id;
        long endTime = System.currentTimeMillis();
        long startTime = timeListCalculate(-6);
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId),WeightDao.Properties.Type.notEq(2),
                WeightDao.Properties.Create_time.between(startTime, endTime)).orderAsc(WeightDao.Properties.Create_time).list();
    }
    /**
     * For day = 1 the range runs from yesterday's local midnight to today's midnight. SQL BETWEEN
     * includes both ends, so a record stamped exactly at midnight is returned for both adjacent
     * days.
     */
    public List getSomeDayAgoWeights(int day) {
        String userId = AccountInfo.user().id;
        long endTime = timeListCalculate(-day + 1);
        long startTime = timeListCalculate(-day);
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId),
                WeightDao.Properties.Create_time.between(startTime, endTime)).orderAsc(WeightDao.Properties.Create_time).list();
    }

    /**
     * Despite the quarter label, the start is midnight 59 days ago, giving a 60-day window.
     * getCurrentQuarterStartTime computes the calendar quarter separately.
     */
    public List getQuarterWeight() {
        String userId = AccountInfo.user().id;
        long endTime = System.currentTimeMillis();
        long startTime = timeListCalculate(-59);
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId),WeightDao.Properties.Type.notEq(2),
                WeightDao.Properties.Create_time.between(startTime, endTime)).orderAsc(WeightDao.Properties.Create_time).list();
    }

    /**
     * Local midnight of the day that is day days from today. Adding the zone and DST offsets turns
     * UTC millis into local wall-clock millis, and the remainder modulo oneDayMillis is the time
     * since local midnight. For example, at UTC+8 and 10:00 local, the remainder is 36,000,000 ms,
     * and subtracting it lands on 00:00 local.
     */
    Long timeListCalculate(int day) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, day);
        long time = cal.getTimeInMillis();//获取cal时间毫秒数
        time = time - (time + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) % oneDayMillis;
        cal.clear();
        return time;

    }

    public void addWeight(Weight weight) {
        // Plain insert: a weight downloaded again by getSyncInfo becomes a second row.
        _weightDao.insert(weight);
    }

    public void deleteWeight(Weight weight) {
        _weightDao.delete(weight);
    }

    public void deleteAllWeight() {
        // Removes every weight row for every user, synced or not.
        _weightDao.deleteAll();
    }


    public void addBloodPressure(BloodPressure bloodPressure) {
        bloodPressureDao.insert(bloodPressure);
    }

    public void addMachineInfo(MachineInfo machineInfo) {
        machineInfoDao.insert(machineInfo);
    }

    public void updateWeight(Weight weight) {
        _weightDao.update(weight);
    }

    public void updateCloth(Cloth cloth) {
        _clothDao.update(cloth);
    }

    public void saveCloth(Cloth cloth) {
        _clothDao.insert(cloth);
    }

    public void updateMachineInfo(MachineInfo machineInfo) {
        machineInfoDao.update(machineInfo);
    }

    public void updateBloodPressure(BloodPressure bloodPressure) {
        bloodPressureDao.update(bloodPressure);
    }

    public void deleteCloth(Cloth cloth) {
        _clothDao.delete(cloth);
    }


    public void deleteAllCloth() {
        // Clears the whole cloth table regardless of user or synced state.
        _clothDao.deleteAll();
    }

    /**
     * Queues an operation as a method name plus content for the current user. The queue stays
     * until a successful batch upload in _do clears it.
     */
    public void addSyncRecord(String method, String content) {
        final String id = AccountInfo.user().id;
        SyncRecord syncRecord = new SyncRecord(null, id, method, content);
        _syncDao.insert(syncRecord);
    }

    public List allSyncRecords() {
        return _syncDao.loadAll();
    }

    /**
     * Removes every queued record. It is only called after the server has accepted the batch.
     */
    final void _deleteSyncRecords() {
        _syncDao.deleteAll();
    }

    /**
     * Matches by local_id across all users, so the list may be empty or hold more than one row.
     */
    public List findClothByID(String localID) {
        return _clothDao.queryBuilder().where(ClothDao.Properties.Local_id.eq(localID)).list();
    }

    /**
     * A null or empty id, or a user without a SyncMeta row, gives 0, which getSyncInfo sends as
     * the starting point for a full download.
     */
    public long _getLastUpdateDate(String userId) {

        if (userId == null || userId.isEmpty()) {
            return 0;
        }
        List list = _syncMetaDao.queryBuilder().where(SyncMetaDao.Properties.User.eq(userId)).limit(1).list();
        if (list.size() > 0) {
            SyncMeta meta = (SyncMeta) list.get(0);
            return meta.getLast_update();
        }
        return 0;
    }

    /**
     * insertOrReplace overwrites the row with the same primary key instead of adding another, so
     * repeated calls replace the stored timestamp.
     */
    public void _updateLastUpdateForUser(String userId, long timespan) {
        SyncMeta meta = new SyncMeta(userId, timespan);
        _syncMetaDao.insertOrReplace(meta);
    }

    /**
     * Deletes any previous file and then writes the token as one serialized String. An empty token
     * leaves a file holding only the stream header, so a later readObject hits end of stream, and
     * decryptToken returns null.
     */
    public void saveToken(String token) {
        try{
            String baseDir = ViewService.shared().context().getFilesDir().toString();

            File cacheDir = new File(baseDir+cacheFolder);
            // mkdir creates only this one folder; the files directory it sits in exists already.
            if(!cacheDir.exists())
                cacheDir.mkdir();
            File cacheFile = new File(cacheDir,cachedTokenFileName);
            if(cacheFile.exists())
                cacheFile.delete();

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));

            if(!token.equals("")){
                objectOutputStream.writeObject(token);
            }
            objectOutputStream.close();

        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the decrypted token from the cache file, or null when the file is absent or any
     * read, type-check or decryption step throws.
     */
    public String decryptToken(){
        try{
            String baseDir = ViewService.shared().context().getFilesDir().toString();

            File cacheDir = new File(baseDir+cacheFolder);
            if(!cacheDir.exists())
                cacheDir.mkdir();
            File cacheFile = new File(cacheDir,cachedTokenFileName);
            if(cacheFile.exists()) {
                ObjectInputStream objectInputStream = stringInputStream(cacheFile);
                // The cast is safe to rely on because stringInputStream rejects any non-String
                // class before the object is built.
                String token = (String)objectInputStream.readObject();
                objectInputStream.close();
                return AESCrypt.decrypt(kAESPassword,token);
            }
            else return null;

        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // The token cache only ever holds a String, so no other class is resolved
    private static ObjectInputStream stringInputStream(File file) throws IOException {
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // A plain String is written as a string record without a class descriptor, so this
                // check only runs, and fails, when the file holds some other serialized object.
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in token cache");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public void addMedicine(Medicine medicine) {
        medicineDao.insert(medicine);
    }

    public void addReminder(Reminder reminder) {
        reminderDao.insert(reminder);
    }

    public void updateMedicine(Medicine medicine) {
        medicineDao.update(medicine);
    }

    public void updateReminder(Reminder reminder) {
        reminderDao.update(reminder);
    }

    public List allMedicine() {
        String userId = AccountInfo.user().id;
        // Unlike the weight queries, medicines come back newest first.
        return medicineDao.queryBuilder().where(MedicineDao.Properties.User.eq(userId)).orderDesc(MedicineDao.Properties.Create_time).list();
    }

    public List someMedicine(String localId) {
        String userId = AccountInfo.user().id;
        return medicineDao.queryBuilder().where(MedicineDao.Properties.User.eq(userId),MedicineDao.Properties.Local_id.eq(localId)).orderDesc(MedicineDao.Properties.Create_time).list();
    }

    public List allReminder() {
        String userId = AccountInfo.user().id;
        return reminderDao.queryBuilder().where(ReminderDao.Properties.User.eq(userId)).orderDesc(ReminderDao.Properties.Create_time).list();
    }

    /**
     * Reminders of the current user whose medicine field equals the given medicine local id,
     * newest first. An empty list means no reminder exists for that medicine yet.
     */
    public List judgeReminderExisted(String local_id) {
        String userId = AccountInfo.user().id;
        return reminderDao.queryBuilder().where(ReminderDao.Properties.User.eq(userId)).where(ReminderDao.Properties.Medicine.eq(local_id)).orderDesc(ReminderDao.Properties.Create_time).list();
    }

    public void deleteMedicine(Medicine medicine) {
        medicineDao.delete(medicine);
    }

    public void deleteReminder(Reminder reminder) {
        reminderDao.delete(reminder);
    }

    public void addUserActivity(UserActivity userActivity) {
        userActivityDao.insert(userActivity);
    }

    public void updateUserActivity(UserActivity userActivity) {
        userActivityDao.update(userActivity);
    }

    /**
     * Despite the name, this has no date filter: it returns every blood-pressure row for the user
     * with this target_id, oldest first. The target id does the grouping.
     */
    public List currentDayBloodPressure(String targetId) {
        String userId = AccountInfo.user().id;
        return bloodPressureDao.queryBuilder().where(BloodPressureDao.Properties.User.eq(userId), BloodPressureDao.Properties.Target_id.eq(targetId)).orderAsc(BloodPressureDao.Properties.Create_time).list();
    }

    /**
     * Every machine reading for the user that shares targetId, oldest first.
     */
    public List currentMachineInfo(String targetId) {
        String userId = AccountInfo.user().id;
        return machineInfoDao.queryBuilder().where(MachineInfoDao.Properties.User.eq(userId), MachineInfoDao.Properties.Target_id.eq(targetId)).orderAsc(MachineInfoDao.Properties.Create_time).list();
    }


    /**
     * Matches activities by user and target_id only, ordered oldest first.
     */
    public List currentDayUserActivity(String targetId) {
        String userId = AccountInfo.user().id;
        return userActivityDao.queryBuilder().where(UserActivityDao.Properties.User.eq(userId), UserActivityDao.Properties.Target_id.eq(targetId)).orderAsc(UserActivityDao.Properties.Create_time).list();
    }


    public List showAllWeights() {
        String userId = AccountInfo.user().id;
        return _weightDao.queryBuilder().where(WeightDao.Properties.User.eq(userId)).orderAsc(WeightDao.Properties.Create_time).list();
    }

    /**
     * Moves the calendar to day 1 of the quarter's first month, keeping the current time of day,
     * then subtracts that time of day, read back from Date.toString by exchangeTime. For example,
     * on Aug 15 at 14:30:05, month 8 selects MONTH 6 (July); the calendar becomes July 1 14:30:05,
     * and 52,205,000 ms are subtracted to reach July 1 00:00:00.
     */
    public long getCurrentQuarterStartTime() {
        Calendar c = Calendar.getInstance();
        long now = 0;
        // Calendar.MONTH is zero-based, so the +1 turns it into 1 to 12 for the range checks; the
        // set calls below use zero-based values again.
        int currentMonth = c.get(Calendar.MONTH) + 1;
        try {
            if (currentMonth >= 1 && currentMonth <= 3)
                c.set(Calendar.MONTH, 0);
            else if (currentMonth >= 4 && currentMonth <= 6)
                c.set(Calendar.MONTH, 3);
            else if (currentMonth >= 7 && currentMonth <= 9)
                c.set(Calendar.MONTH, 6);
            else if (currentMonth >= 10 && currentMonth <= 12)
                c.set(Calendar.MONTH, 9);
            c.set(Calendar.DATE, 1);
            now = c.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String now1=c.getTime().toString();
        return now-exchangeTime(now1);
    }

    // Sorts clothes by create time, newest first
    public class ClothNewestFirst implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            Cloth o1= (Cloth) obj1;
            Cloth o2 = (Cloth) obj2;

            Long createTime = o1.getCreate_time();
            Long createTime2 = o2.getCreate_time();
            // Comparing the second to the first reverses the natural order. Create times 100 and
            // 200 sort as 200 then 100, so the newest comes first.
            return createTime2.compareTo(createTime);
        }

    }


}
