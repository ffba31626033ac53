package io.omk.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import io.omk.manager.common.Global;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Base of the tests: the server stand-in runs in-process on a free port, Global.HOST points at it,
 * and a Host does the phone's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static StubServer server;
    static int mobiles;
    protected Host host;

    @Before
    public void setUpServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        Global.HOST = "http://127.0.0.1:" + server.port();
        host = new Host();
    }

    protected static String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++mobiles) % 100000000);
    }

    /** Posts form fields to the server stand-in as the app does, and returns its JSON reply. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Global.HOST + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** An account made at the server through its SMS code, as the register screen does. */
    protected static void register(String mobile, String password) throws Exception {
        post("/api/v1/sms/code.json", "mobile", mobile);
        post("/api/v1/sms/verify.json", "mobile", mobile, "code", server.lastCode(mobile));
        JSONObject reply = post("/api/v1/register.json", "mobile", mobile,
                "password", io.omk.manager.common.CryptoService.SHA1(password), "device", "{}");
        assertEquals(0, reply.getInt("code"));
    }

    /** A new account, logged in through the login screen; the main screen shows afterwards. */
    protected String signIn() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret123");
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.type("name_edittext", mobile);
        host.type("password_edittext", "secret123");
        host.click("login_textview");
        assertEquals(MainActivity.class, host.current().getClass());
        return mobile;
    }
}
