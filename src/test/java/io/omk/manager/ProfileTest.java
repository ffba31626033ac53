/*
 * Drives the profile screen as a user would, through the shared host: each test signs in, opens
 * the profile from the main screen, edits fields through their input dialogs and checks the same
 * value in three places, which are the screen, the server's copy fetched with serverUser, and the
 * in-memory account. The helpers wrap the dialog round trip so that each check returns only the
 * toast that edit raised. Logout and an expired token are checked from the same screen.
 */
package io.omk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.widget.RadioButton;

import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.setting.SetPasswordActivity_;
import io.omk.manager.user.AddressEditActivity_;
import io.omk.manager.user.UserDetailActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The profile, its fields and their checks, the address, the password, log out. */
public class ProfileTest extends AppTest {

    /** Signs in, sets these account fields at the server, and opens the profile. */
    String openProfile(String... fields) throws Exception {
        String mobile = signIn();
        // Only fields[0] and fields[1] are posted, as one name and its value, so a caller passing
        // fields must give at least two.
        if (fields.length > 0) {
            post("/api/v1/update_user.json", fields[0], fields[1], "access_token", DataService.shared().accessToken());
        }
        // The click settles the looper, so the profile screen has been started and has synced by
        // the time the class check runs.
        host.click("main_profile");
        assertEquals(UserDetailActivity_.class, host.current().getClass());
        return mobile;
    }

    /** The account as the server keeps it. */
    static JSONObject serverUser() throws Exception {
        // Reads the server's own copy rather than the screen, so the tests can tell whether an
        // edit was actually sent.
        return post("/api/sync_user.json", "access_token", DataService.shared().accessToken()).getJSONObject("data");
    }


    /** Opens a row's input dialog, enters the text and confirms; returns the toast, if any. */
    String edit(String row, String value) {
        // Clearing the toast first means a null result says this edit raised no toast, and not
        // that an older toast was left over.
        ShadowToast.reset();
        host.click(row);
        // The text field and the positive button sit on the dialog, and Host.view finds them there
        // when the screen itself has no view with that id.
        host.type("content", value);
        host.click("positiveButton");
        return ShadowToast.getTextOfLatestToast();
    }

    AlertDialog alert() {
        // The cast fails if the latest dialog is some other kind of dialog, so call this only
        // while an AlertDialog is showing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsSyncedAccountAndNewNameReachesMainScreen() throws Exception {
        String mobile = openProfile("idea_mass", "58.5");
        assertEquals(mobile, host.text("phone"));
        assertEquals("58.5 kg", host.text("idea_mass"));
        String token = DataService.shared().accessToken();
        // No log line may carry the access token that was in use when the profile opened.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
        assertNull(edit("linear_name", "小明"));
        assertEquals("小明", host.text("name"));
        assertEquals("小明", serverUser().getString("name"));
        // Going back has to refresh the main screen's name, which shows the account is shared
        // between the two screens.
        host.back();
        assertEquals("小明", host.text("main_user_name"));
    }

    @Test
    public void eachFieldIsCheckedBeforeItIsSent() throws Exception {
        openProfile();
        // Boundaries are traced from each side, with the rejected input first and then an accepted
        // one: seven characters fail while three pass, 131 years fails while 45 passes, and a
        // weight of 10.5 or 501 fails while 60.5 passes.
        assertEquals("最多输入6个汉字", edit("linear_name", "一二三四五六七"));
        assertEquals("最多输入6个汉字", edit("linear_real_name", "一二三四五六七"));
        // An empty real name is accepted without a toast, whereas the age and weight rows reject
        // an empty entry.
        assertNull(edit("linear_real_name", ""));
        assertNull(edit("linear_real_name", "王小明"));
        assertEquals("请填写正确的身高!", edit("linear_height", "1700"));
        assertEquals("您输入的身高格式不正确，请重新输入", edit("linear_height", "1.7"));
        assertNull(edit("linear_height", "172"));
        assertEquals("请填写年龄!", edit("linear_age", ""));
        assertEquals("请填写正确年龄!", edit("linear_age", "131"));
        assertEquals("请填写正确年龄!", edit("linear_age", "99999999999"));
        assertNull(edit("linear_age", "45"));
        assertEquals("请填写体重!", edit("linear_idea_mass", ""));
        assertEquals("您输入的干体重格式不正确，请重新输入", edit("linear_idea_mass", "."));
        assertEquals("请填写合理的体重", edit("linear_idea_mass", "10.5"));
        assertEquals("请填写合理的体重", edit("linear_idea_mass", "501"));
        assertNull(edit("linear_idea_mass", "60.5"));
        // The screen shows the unit with the value, so 172 is shown as "172 cm" while the server
        // keeps the plain number.
        assertEquals("王小明", host.text("real_name"));
        assertEquals("172 cm", host.text("height"));
        assertEquals("45", host.text("age"));
        assertEquals("60.5 kg", host.text("idea_mass"));
        JSONObject user = serverUser();
        assertEquals("王小明", user.getString("real_name"));
        assertEquals(172, user.getInt("height"));
        assertEquals(45, user.getInt("age"));
        assertEquals(60.5, user.getDouble("idea_mass"), 0);
        assertEquals(60.5, AccountInfo.user().ideaMass, 0);
    }

    @Test
    public void sexDialogStartsAtTheCurrentSex() throws Exception {
        openProfile("sex", "1"); // the screen's sync brings it into the account
        host.click("linear_sex");
        // Sex 1 set at the server must preselect the second radio button, so confirming without a
        // change keeps it at 1.
        assertTrue(((RadioButton) host.view("radio_two")).isChecked());
        host.click("positiveButton");
        assertEquals("女", host.text("sex"));
        assertEquals(1, serverUser().getInt("sex"));
        host.click("linear_sex");
        // The first radio button maps to sex 0, and it is checked both at the server and in the
        // in-memory account.
        host.click("radio_one");
        host.click("positiveButton");
        assertEquals("男", host.text("sex"));
        assertEquals(0, serverUser().getInt("sex"));
        assertEquals(0, AccountInfo.user().sex);
    }

    @Test
    public void avatarFromCameraIsUploaded() throws Exception {
        openProfile();
        host.click("linear_head");
        // The first item of the chooser opens the camera. Host.answer writes an image to the
        // requested file and answers RESULT_OK, and the separate settle runs the upload because
        // clickOnItem does not settle by itself.
        shadowOf(alert()).clickOnItem(0);
        host.settle();
        assertTrue(serverUser().getString("avatar_url").startsWith("/uploads/avatar/"));
        assertEquals(serverUser().getString("avatar_url"), AccountInfo.user().avatar_url);

        // A camera that writes to the given file and answers without data, as many do.
        String first = AccountInfo.user().avatar_url;
        host.click("linear_head");
        shadowOf(alert()).clickOnItem(0);
        // The camera intent is taken off the queue before any settle can run, so Host.answer never
        // sees it and the test answers by hand.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Host.writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result carries no data and no URI, so the app has to read the picture from the
        // EXTRA_OUTPUT file it chose itself.
        shadowOf(host.current()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        host.settle();
        assertNotEquals(first, serverUser().getString("avatar_url"));
        assertEquals(serverUser().getString("avatar_url"), AccountInfo.user().avatar_url);
    }

    @Test
    public void addressIsCheckedThenSavedToAccountAndServer() throws Exception {
        openProfile();
        host.click("linear_address");
        assertEquals(AddressEditActivity_.class, host.current().getClass());
        // Saving with every field empty is stopped at the area check first.
        host.click("save");
        assertEquals("请填写所在地区", ShadowToast.getTextOfLatestToast());
        host.type("area", "北京市朝阳区");
        host.type("address_detail", "建国路1号");
        // A four-digit code fails the six-digit rule even though the area and detail are filled
        // in.
        host.type("zip_code", "1000");
        host.click("save");
        assertEquals("邮政编码应为6位数字", ShadowToast.getTextOfLatestToast());
        host.type("zip_code", "100020");
        host.click("save");
        // A successful save finishes the address screen, and Host.follow brings the profile back
        // to the top of the stack.
        assertEquals(UserDetailActivity_.class, host.current().getClass());
        assertEquals("北京市朝阳区", host.text("address"));
        assertEquals("建国路1号", AccountInfo.user().addressDetail);
        JSONObject user = serverUser();
        assertEquals("北京市朝阳区", user.getString("area"));
        assertEquals("100020", user.getString("zipCode"));
    }

    @Test
    public void passwordChangeIsCheckedAndTheNewPasswordLogsIn() throws Exception {
        String mobile = openProfile();
        host.click("linear_reset_password");
        assertEquals(SetPasswordActivity_.class, host.current().getClass());
        // The checks are met in order: a confirmation that does not match, then a new password
        // under eight characters, and only then a wrong old password.
        host.type("oldPassword", "secret123");
        host.type("newPassword", "newsecret1");
        host.type("confirmPassword", "newsecret2");
        host.menu("submit");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        host.type("newPassword", "short");
        host.type("confirmPassword", "short");
        host.menu("submit");
        assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());
        host.type("oldPassword", "wrongpass");
        host.type("newPassword", "newsecret1");
        host.type("confirmPassword", "newsecret1");
        host.menu("submit");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        host.type("oldPassword", "secret123");
        host.menu("submit");
        // A successful change ends the session and sends the user to login, where the new password
        // must be accepted.
        assertEquals(LoginActivity.class, host.current().getClass());
        host.type("name_edittext", mobile);
        host.type("password_edittext", "newsecret1");
        host.click("login_textview");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void logoutClearsAccountAndTokenAndKeepsOtherCalendars() throws Exception {
        openProfile();
        Context app = RuntimeEnvironment.getApplication();
        // The app's calendars are set up first, and then a calendar belonging to another account
        // is added beside them.
        Global.initCalendars(app);
        ContentValues own = new ContentValues();
        own.put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com");
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, own);
        // The main screen is kept before logout so the test can check afterwards that it is
        // finishing.
        MainActivity main = MainActivity.getInstance();
        host.click("btn_logout");
        assertEquals(LoginActivity.class, host.current().getClass());
        assertTrue(main.isFinishing());
        assertNull(AccountInfo.user());
        assertEquals("", AccountInfo.loadAccount(app).id);
        assertEquals("", DataService.shared().accessToken());
        // The query goes to the calendar provider that Host registers, and only the other
        // account's row may remain after logout.
        try (Cursor calendars = app.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"),
                new String[]{"account_name"}, null, null, null)) {
            assertEquals(1, calendars.getCount());
            calendars.moveToFirst();
            assertEquals("me@example.com", calendars.getString(0));
        }
    }

    @Test
    public void expiredSessionLeadsToLogin() throws Exception {
        signIn();
        // Replacing the token makes the next request fail as an expired session.
        DataService.shared().setAccessToken("expired");
        host.click("main_profile");
        assertEquals("会话已过期，请重新登录", shadowOf(alert()).getMessage().toString());
        // performClick on the dialog's button does not settle, so the settle that follows is what
        // lets the login screen open.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertEquals(LoginActivity.class, host.current().getClass());
    }
}
