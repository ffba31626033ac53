/*
 * Tests the wardrobe screens: the grid of clothes sorted into type sections, adding a cloth with a
 * camera or gallery photo, editing and deleting online and offline, and handling an expired
 * session. Clothes are seeded straight into DataService, each with its own 8×8 PNG in the cache
 * directory. Server state is read back by posting to the sync endpoint with the current access
 * token. Offline runs set the active network to null and then inspect the queued sync records.
 */
package io.omk.manager.cloth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import io.omk.manager.AppTest;
import io.omk.manager.Cloth;
import io.omk.manager.LoginActivity;
import io.omk.manager.R;
import io.omk.manager.SyncRecord;
import io.omk.manager.common.DataService;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The wardrobe, adding a cloth with a photo, editing and deleting one. */
public class ClothTest extends AppTest {

    /** The wardrobe groups the clothes by type: "全部" first, then one section per type, each led by the add cell. */
    @Test
    public void wardrobeGroupsClothesByType() throws Exception {
        signIn();
        // Two synced clothes of different types and one unsynced 上衣.
        cloth("上衣", true);
        cloth("裤子", true);
        cloth("上衣", false);
        host.click("main_clothes");
        assertEquals(ClothShowActivity.class, host.current().getClass());
        // Sections follow 全部 in the order the types first appear.
        assertEquals(Arrays.asList("全部", "上衣", "裤子"), sections());
        // The add cell plus all three clothes.
        assertEquals(4, grid().getChildCount());
        section(2).performClick();
        // The grid is re-read only after this settle.
        host.settle(200);
        // 裤子: the add cell plus one cloth.
        assertEquals(2, grid().getChildCount());
        section(1).performClick();
        host.settle(200);
        // 上衣: the add cell plus two clothes, the unsynced one included.
        assertEquals(3, grid().getChildCount());
    }

    /** A camera photo, cropped, with type and weight: stored unsynced, shown, then uploaded with its photo by the sync. */
    @Test
    public void addClothWithCameraPhotoThenSyncUploadsIt() throws Exception {
        signIn();
        host.click("main_clothes");
        // Cell 0 is the add cell.
        grid().getChildAt(0).performClick();
        host.settle();
        assertEquals(ClothAddActivity.class, host.current().getClass());
        host.click("cloth_image_view");
        // Item 0 is the camera, item 1 the gallery.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        host.settle();
        ((Spinner) host.view("cloth_type")).setSelection(1);
        host.type("cloth_weight", "0.8");
        host.click("add_item");
        assertEquals(ClothShowActivity.class, host.current().getClass());
        // Spinner position 1 stored 裤子, which now has a section of its own.
        assertEquals(Arrays.asList("全部", "裤子"), sections());
        assertEquals(2, grid().getChildCount());
        Cloth cloth = (Cloth) DataService.shared().allClothes().get(0);
        assertFalse(cloth.getSynced());
        assertEquals(0.8, cloth.getWeight(), 0);
        // The photo was written to disk, not just referenced.
        assertTrue(new File(cloth.getLocal_path()).length() > 0);

        // The sync runs directly, and the reply is awaited by the settle.
        DataService.shared().sync();
        host.settle();
        JSONObject served = serverClothes().getJSONObject(0);
        assertEquals(cloth.getLocal_id(), served.getString("local_id"));
        assertEquals("裤子", served.getString("type"));
        // The server stored the uploaded photo and reports a path under /uploads/.
        assertTrue(served.getJSONObject("image").getString("url").startsWith("/uploads/"));
        assertTrue(((Cloth) DataService.shared().allClothes().get(0)).getSynced());
    }

    /**
     * Without a photo (or with one the picture folder can't keep), then without a weight or with one
     * that is no number, the add screen says what is missing and stays; the gallery gives the photo.
     */
    @Test
    public void addAsksForPhotoThenWeight() throws Exception {
        // A current user without the sign-in flow is enough here, since nothing reaches the
        // server.
        user();
        host.start(new Intent(RuntimeEnvironment.getApplication(), ClothAddActivity.class));
        host.type("cloth_weight", "0.5");
        host.click("add_item");
        // The weight is filled in, so the missing photo is what is reported.
        assertEquals("请先添加您的衣物照片！", ShadowToast.getTextOfLatestToast());
        // A plain file in the folder's place, so the chosen photo has nowhere to be kept.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        gallery();
        host.click("add_item");
        // A second toast with the same text proves the gallery pick was refused.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先添加您的衣物照片！", ShadowToast.getTextOfLatestToast());
        // Removing the blocking file lets the next gallery pick succeed.
        assertTrue(folder.delete());
        gallery();
        host.type("cloth_weight", "");
        host.click("add_item");
        assertEquals("请填写衣物重量！", ShadowToast.getTextOfLatestToast());
        host.type("cloth_weight", ".");
        host.click("add_item");
        // "." passes the emptiness check but is not a number.
        assertEquals("请填写正确的衣物重量！", ShadowToast.getTextOfLatestToast());
        // Every failed save leaves the add screen open.
        assertEquals(ClothAddActivity.class, host.current().getClass());
    }

    void gallery() {
        host.click("cloth_image_view");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        host.settle();
    }

    /** Online, the server takes the edit, then the removal, and the wardrobe follows. */
    @Test
    public void editThenDeleteClothOnline() throws Exception {
        signIn();
        cloth("上衣", true);
        host.click("main_clothes");
        // Cell 1 is the seeded cloth, after the add cell.
        grid().getChildAt(1).performClick();
        host.settle();
        assertEquals(ClothEditActivity.class, host.current().getClass());
        // The seeded weight of 0.5 is loaded into the field.
        assertEquals("0.5", ((TextView) host.view("cloth_weight")).getText().toString());
        host.type("cloth_weight", ".");
        save();
        assertEquals("请填写正确的衣物重量！", ShadowToast.getTextOfLatestToast());
        host.type("cloth_weight", "1.2");
        ((Spinner) host.view("cloth_type")).setSelection(2);
        // Spinner position 2 is saved as 外套.
        save();
        assertEquals(ClothShowActivity.class, host.current().getClass());
        assertEquals(Arrays.asList("全部", "外套"), sections());
        JSONObject served = serverClothes().getJSONObject(0);
        assertEquals(1.2, served.getDouble("weight"), 0);
        // The online edit reached the server.
        assertEquals("外套", served.getString("type"));

        grid().getChildAt(1).performClick();
        host.settle();
        host.click("delete_item");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(ClothShowActivity.class, host.current().getClass());
        // Only the add cell is left.
        assertEquals(1, grid().getChildCount());
        assertEquals(0, serverClothes().length());
        assertTrue(DataService.shared().allClothes().isEmpty());
    }

    /** Offline, an edit queues update_cloth only for a cloth the server has; a delete queues remove_cloth. */
    @Test
    public void offlineChangesQueueSyncRecords() throws Exception {
        user();
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Cloth synced = cloth("上衣", true);
        Cloth local = cloth("裤子", false);
        // Editing a cloth the server never had queues nothing.
        edit(local, "0.7");
        save();
        // The synced cloth's edit queues update_cloth carrying its local_id and 0.9.
        edit(synced, "0.9");
        save();
        // The delete queues remove_cloth even for this unsynced cloth.
        edit(local, "0.7");
        host.click("delete_item");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();

        List<String> queued = new ArrayList<>();
        for (Object item : DataService.shared().allSyncRecords()) {
            queued.add(((SyncRecord) item).getMethod());
        }
        assertEquals(Arrays.asList("update_cloth", "remove_cloth"), queued);
        SyncRecord update = (SyncRecord) DataService.shared().allSyncRecords().get(0);
        assertEquals(synced.getLocal_id(), new JSONObject(update.getContent()).getString("local_id"));
        assertEquals(0.9, new JSONObject(update.getContent()).getDouble("weight"), 0);
        List clothes = DataService.shared().allClothes();
        // Only the synced cloth remains, carrying the offline edit.
        assertEquals(1, clothes.size());
        assertEquals(0.9, ((Cloth) clothes.get(0)).getWeight(), 0);
    }

    /** A reply that the session has expired leads back to the login screen. */
    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        user();
        // The server refuses this token.
        DataService.shared().setAccessToken("expired");
        edit(cloth("上衣", true), "1.0");
        save();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    static void user() {
        UserObject user = new UserObject();
        user.id = "u-cloth";
        // Makes u-cloth the current user without a sign-in.
        AccountInfo.setUser(user);
    }

    /** A cloth of the user with a photo file of its own, stored as the add screen or the sync does. */
    static Cloth cloth(String type, boolean synced) throws Exception {
        // A random name, so no two clothes share a photo file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), UUID.randomUUID() + ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Weight 0.5, a random local id, the given type and synced flag, owned by the current
        // user.
        Cloth cloth = new Cloth(null, 0.5, UUID.randomUUID().toString(), photo.getPath(), type, "", "",
                AccountInfo.user().id, "", false, System.currentTimeMillis(), false, synced);
        DataService.shared().saveCloth(cloth);
        return cloth;
    }

    void edit(Cloth cloth, String weight) {
        // The edit screen gets the cloth itself as the "cloth" extra.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ClothEditActivity.class).putExtra("cloth", cloth));
        host.type("cloth_weight", weight);
    }

    void save() {
        // Save is a menu item, clicked through the activity's shadow.
        shadowOf(host.current()).clickMenuItem(R.id.cloth_edit_save);
        host.settle();
    }

    RecyclerView grid() {
        return (RecyclerView) host.view("layout_cloth_show_recyclerview");
    }

    ViewGroup section(int index) {
        return (ViewGroup) ((ViewGroup) host.view("omksectionview_cloth_show")).getChildAt(index);
    }

    List<String> sections() {
        List<String> labels = new ArrayList<>();
        ViewGroup bar = (ViewGroup) host.view("omksectionview_cloth_show");
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Reads the label of each section in the bar.
            labels.add(((TextView) section(i).findViewById(R.id.section_item_label)).getText().toString());
        }
        return labels;
    }

    static JSONArray serverClothes() throws Exception {
        // The server's clothes list, taken from the sync reply's data.
        return post("/api/v1/sync.json", "access_token", DataService.shared().accessToken())
                .getJSONObject("data").getJSONArray("clothes");
    }
}
