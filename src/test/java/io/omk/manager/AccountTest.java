/*
 * Runs the account flows end to end against the test server. Helpers drive the login, code and
 * register screens by view id. The tests check which screen follows, the toast text, and whether
 * the server accepts the stored token. syncCarriesRecordsToAFreshInstall wipes the local database
 * and the DataService instance to check that records and calendar events return after a new login.
 * serverCodesReachTheScreens points Global.HOST at a second local server that sends error replies.
 */
package io.omk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.network.NetworkService;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.setting.ConsumerAgreementActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Log in, register and reset a password with an SMS code, and sync. */
public class AccountTest extends AppTest {

    Activity loginScreen() {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** A new account at the server, and the login screen. */
    String accountAtLoginScreen(String password) throws Exception {
        // The account exists at the server before the login screen opens, so logging in with this
        // mobile and password can succeed.
        String mobile = newMobile();
        register(mobile, password);
        loginScreen();
        return mobile;
    }

    void logIn(String mobile, String password) {
        host.type("name_edittext", mobile);
        host.type("password_edittext", password);
        host.click("login_textview");
    }

    void askCode(String mobile) {
        host.type("phoneNumEditText", mobile);
        host.click("verifyTextView");
    }

    void enterCode(String code) {
        host.type("verifyCodeEditText", code);
        host.click("confirmTextView");
    }

    /**
     * Only the latest toast is read, so each assertion on it must follow right after the action
     * that shows it.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The token stored on the phone works at the server. */
    static void assertTokenWorks() throws Exception {
        // Code 0 from sync_user means the server accepted the token the app stored.
        assertEquals(0, post("/api/sync_user.json", "access_token", DataService.shared().accessToken()).getInt("code"));
    }

    @Test
    public void logInOpensMainScreenWithAccountAndToken() throws Exception {
        String mobile = accountAtLoginScreen("secret123");
        host.type("password_edittext", "secret123");
        EditText password = (EditText) host.view("password_edittext");
        // invisible_layout shows the password unmasked and visible_layout masks it again; the
        // typed text stays, so the login below still uses it.
        host.click("invisible_layout");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.click("visible_layout");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.type("name_edittext", mobile);
        host.click("login_textview");
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(mobile, AccountInfo.loadAccount(host.current()).mobile);
        assertTokenWorks();
    }

    @Test
    public void registerWithSmsCodeOpensOnboarding() throws Exception {
        String mobile = newMobile();
        loginScreen();
        host.click("register_imageview");
        askCode(mobile);
        // While the countdown runs, the request button's text ends in "秒后重试" (seconds until
        // retry).
        assertTrue(((TextView) host.view("verifyTextView")).getText().toString().endsWith("秒后重试"));
        // server.lastCode gives the code the server issued for this mobile, as the SMS would carry
        // it.
        enterCode(server.lastCode(mobile));
        assertEquals(RegisterActivity_.class, host.current().getClass());
        host.click("userRule");
        assertEquals(ConsumerAgreementActivity.class, host.current().getClass());
        host.back();
        host.type("editPassword", "secret123");
        host.type("editPassword2", "secret123");
        host.click("checkBox");
        host.click("registerButton");
        assertEquals(GuidanceActivity.class, host.current().getClass());
        assertEquals(mobile, AccountInfo.user().mobile);
        assertTokenWorks();
    }

    @Test
    public void resetPasswordWithSmsCodeReturnsToLogin() throws Exception {
        String mobile = accountAtLoginScreen("oldpass123");
        host.click("resetpassword_textview");
        askCode(mobile);
        enterCode(server.lastCode(mobile));
        assertEquals(ResetPasswordActivity_.class, host.current().getClass());
        host.type("newPasswordEditText", "newpass123");
        host.type("configNewPasswordEditText", "newpass123");
        host.click("confirmButton");
        assertEquals(LoginActivity.class, host.current().getClass());
        // The old password now fails with "手机号或密码错误" (wrong mobile or password) and the screen
        // stays on login; only the new one reaches the main screen.
        logIn(mobile, "oldpass123");
        assertEquals("手机号或密码错误", toast());
        logIn(mobile, "newpass123");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void syncCarriesRecordsToAFreshInstall() throws Exception {
        String mobile = signIn();
        String user = AccountInfo.user().id;
        long now = System.currentTimeMillis();
        DataService data = DataService.shared();
        // 3 * 86400000 ms is three days, so w1's create time differs from now and its round trip
        // through the server can be checked exactly.
        long daysAgo = now - 3 * 86400000L;
        data.addWeight(new Weight(null, user, "w1", "[]", 61.5, 1, 0.5, 61.0, 130, 80, 1.2, 70, "", daysAgo, false, false));
        data.addWeight(new Weight(null, user, "w2", "[]", 62.0, 1, 0.5, 61.5, 130, 80, 1.2, 70, "", now, false, false));
        data.addReminder(new Reminder(null, user, "m1", true, null, null, 0, 480L, 1200L, null, null, 7, 7, 0, 0, now, "r1", false));
        // Opening the main screen and settling lets the app sync, after which every local weight
        // must be marked synced.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        for (Object w : data.showAllWeights()) {
            assertTrue(((Weight) w).getSynced());
        }
        // A remove_weight record for w2 is queued and synced; the queue must be empty afterwards,
        // and only w1 comes back later.
        data.addSyncRecord("remove_weight", "w2");
        data.sync();
        host.settle();
        assertTrue(data.allSyncRecords().isEmpty());

        // A fresh install of the same account gets them back on login.
        RuntimeEnvironment.getApplication().deleteDatabase("io-omk-manager.db");
        // With the database deleted and DataService's _service cleared, the login alone must bring
        // the records back from the server.
        TestMainApp.clear("io.omk.manager.common.DataService", "_service");
        loginScreen();
        logIn(mobile, "secret123");
        assertEquals(MainActivity.class, host.current().getClass());
        List weights = DataService.shared().showAllWeights();
        // Only w1 returns, with its value and its three-days-ago create time unchanged.
        assertEquals(1, weights.size());
        assertEquals(61.5, ((Weight) weights.get(0)).getWeight(), 0.001);
        assertEquals(daysAgo, (long) ((Weight) weights.get(0)).getCreate_time());
        Reminder reminder = (Reminder) DataService.shared().allReminder().get(0);
        List<String> events = new ArrayList<>();
        // Each calendar event must carry a repeat rule whose UNTIL date, in yyyyMMdd form, lies
        // after today. compareTo works here because these eight-digit strings sort in date order.
        try (Cursor cursor = host.current().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(cursor.getColumnIndex("title")) + " " + cursor.getString(cursor.getColumnIndex("calendar_id")));
                String until = cursor.getString(cursor.getColumnIndex("rrule")).replaceAll(".*UNTIL=(\\d{8}).*", "$1");
                assertTrue(until.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) > 0);
            }
        }
        String calendar = String.valueOf(reminder.getCard_id1());
        // The restored reminder must yield two events titled "该吃药了" (time to take medicine), both
        // in the calendar whose id is stored as card_id1; card_id2 must hold the same id.
        assertEquals(List.of("该吃药了 " + calendar, "该吃药了 " + calendar), events);
        assertEquals(reminder.getCard_id1(), reminder.getCard_id2());
    }

    @Test
    public void loginTellsWhatIsWrong() throws Exception {
        String mobile = accountAtLoginScreen("secret123");
        // The checks run in order: empty mobile, then "1380013800" (ten digits, not a mobile),
        // then empty password, then wrong password, each with its own toast.
        host.click("login_textview");
        assertEquals("用户名不能为空", toast());
        host.type("name_edittext", "1380013800");
        host.click("login_textview");
        assertEquals("这不是手机号", toast());
        host.type("name_edittext", mobile);
        host.click("login_textview");
        assertEquals("密码不能为空", toast());
        logIn(mobile, "wrongpass");
        assertEquals("手机号或密码错误", toast());
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void codeAndRegisterScreensTellWhatIsWrong() throws Exception {
        String mobile = newMobile();
        // The "register" extra opens the code screen in register mode, so a correct code leads on
        // to the register screen.
        host.start(new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class).putExtra("register", true));
        askCode(mobile);
        // Appending a digit makes the entered code differ from the one issued.
        enterCode(server.lastCode(mobile) + "9");
        assertEquals("验证码错误", toast());
        enterCode(server.lastCode(mobile));
        // The agreement check comes before the length check. "short" first fails for the unticked
        // box, then, once ticked, for being under 8 characters.
        host.type("editPassword", "short");
        host.type("editPassword2", "short");
        host.click("registerButton");
        assertEquals("您暂未同意小球的用户协议哦！", toast());
        host.click("checkBox");
        host.click("registerButton");
        assertEquals("密码至少为8位", toast());
        host.type("editPassword", "secret123");
        host.type("editPassword2", "secret124");
        host.click("registerButton");
        assertEquals("两次输入的密码不一致！", toast());
        assertEquals(RegisterActivity_.class, host.current().getClass());
    }

    @Test
    public void serverCodesReachTheScreens() throws Exception {
        LoginActivity login = (LoginActivity) loginScreen();
        // parseJson is called directly with codes 4000 and 4200 and the login tag, so these toasts
        // come from the code handling alone, with no request.
        login.parseJson(4000, new JSONObject(), login.HOST_LOGIN, 0, null);
        assertEquals("Token已经过期，请重新登陆", toast());
        login.parseJson(4200, new JSONObject(), login.HOST_LOGIN, 0, null);
        assertEquals("Toke丢失，请重新登陆", toast());
        ResetPasswordActivity reset = (ResetPasswordActivity) host.start(new Intent(login, ResetPasswordActivity_.class));
        // On the reset screen, code 4000 sends the user back to the login screen.
        reset.parseJson(4000, new JSONObject(), reset.Url, 0, null);
        host.settle();
        assertEquals(LoginActivity.class, host.current().getClass());

        // A server that asks for a new login (1000), and one that answers with text, not JSON.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Paths ending in sync.json get HTTP 200 with code 1000; every other path gets 502 with a
        // plain-text body.
        other.createContext("/", ex -> {
            boolean relogin = ex.getRequestURI().getPath().endsWith("sync.json");
            byte[] body = (relogin ? "{\"code\":1000,\"msg\":\"请重新登录\"}" : "Bad Gateway").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(relogin ? 200 : 502, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        try {
            // Global.HOST points at this server for the rest of the test; setUpServer sets it back
            // before the next test.
            Global.HOST = "http://127.0.0.1:" + other.getAddress().getPort();
            Activity before = host.current();
            List<Integer> codes = new ArrayList<>();
            NetworkService.shared().load(Global.HOST + "/api/v1/sync.json", null, NetworkService.Request.Get, (code, json) -> codes.add(code));
            host.settle();
            assertEquals(List.of(1000), codes);
            assertTrue(host.current() instanceof LoginActivity && host.current() != before);
            // This login reaches the 502 server. Its non-JSON body must leave the loading dialog
            // closed and show "网络通讯异常！" (network communication error).
            logIn("13800138000", "secret123");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络通讯异常！", toast());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void tokenIsStoredEncryptedAndReadBack() throws Exception {
        DataService.shared().setAccessToken("token-123");
        // The token file must not be on external storage but under the app's files dir. Its bytes,
        // read as ISO-8859-1, must not contain the plain token.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "omk-token－cache/omk-token").exists());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "omk-token－cache/omk-token");
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("token-123"));
        TestMainApp.clear("io.omk.manager.common.DataService", "_service");
        assertEquals("token-123", DataService.shared().accessToken());
    }
}
