/*
 * Walks the settings screens from the main screen: the update check and the about page, feedback
 * with its required fields, the agreement, and the in-app web page with its copy, browser and back
 * actions. Every step goes through the shared host, which settles the looper after each action.
 */
package io.omk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import io.omk.manager.setting.AboutActivity_;
import io.omk.manager.setting.ConsumerAgreementActivity;
import io.omk.manager.setting.FeedbackActivity_;
import io.omk.manager.setting.SettingActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings (update check, about, feedback, agreement) and the web page. */
public class SettingTest extends AppTest {

    @Test
    public void settingsCheckUpdateShowAboutAndAgreement() throws Exception {
        signIn();
        host.click("main_settings");
        assertEquals(SettingActivity_.class, host.current().getClass());
        assertTrue(host.screen().contains("系统设置"));
        host.click("layoutCheckAndUpdate");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // With these properties set, the about page's update check reports 1.1 while the installed
        // version stays 1.0. They are cleared in the finally block so no later test inherits them.
        System.setProperty("stub.version.code", "2");
        System.setProperty("stub.version.name", "1.1");
        try {
            host.click("layoutAbout");
            assertEquals(AboutActivity_.class, host.current().getClass());
            assertEquals("版本 1.0", ((TextView) host.view("version")).getText().toString());
            host.click("update");
                assertEquals("发现新版本 1.1", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("stub.version.code");
            System.clearProperty("stub.version.name");
        }
        host.back();
        host.click("layoutServiceAndSerectRule");
        assertEquals(ConsumerAgreementActivity.class, host.current().getClass());
        host.back();
        assertEquals(SettingActivity_.class, host.current().getClass());
    }

    @Test
    public void feedbackNeedsTitleAndContentThenReachesServer() throws Exception {
        signIn();
        host.click("main_settings");
        host.click("layoutFeedback");
        assertEquals(FeedbackActivity_.class, host.current().getClass());
        // The count taken before submitting both proves that a rejected submit sends nothing and
        // indexes the entry that is added later.
        int before = server.feedbacks().size();
        // An empty title is caught first, and the content check is reached only once a title is
        // filled in.
        host.menu("action_finish");
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        host.type("title", "提醒");
        host.menu("action_finish");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedbacks().size());
        host.type("content", "希望能导出记录");
        host.menu("action_finish");
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertEquals("希望能导出记录", server.feedbacks().get(before).get("content").getAsString());
        assertEquals(SettingActivity_.class, host.current().getClass());
    }

    @Test
    public void webPageLoadsCopiesOpensBrowserAndGoesBackInHistory() throws Exception {
        signIn();
        host.click("main_settings");
        host.click("layoutAbout");
        host.click("github");
        assertEquals(WebActivity_.class, host.current().getClass());
        String url = RuntimeEnvironment.getApplication().getString(R.string.about_project_url);
        WebView web = (WebView) host.view("webView");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Two history entries stand in for a page followed by a link, so the current address is
        // the second one.
        shadowOf(web).pushEntryToHistory(url); // the page, then a link followed in it
        shadowOf(web).pushEntryToHistory(url + "explore");
        host.menu("action_copy");
        ClipboardManager clipboard = (ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url + "explore", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The shadow's clickMenuItem is used instead of host.menu because host.menu would settle,
        // and Host.follow would then take the browser intent and only print it. Called this way,
        // the intent stays queued for the next line.
        shadowOf(host.current()).clickMenuItem(R.id.action_browser);
        assertEquals(url + "explore", shadowOf(host.current()).getNextStartedActivity().getDataString());
        // The first back steps back inside the web history and stays on the web screen, and only
        // the second back leaves it.
        host.back();
        assertEquals(WebActivity_.class, host.current().getClass());
        assertEquals(url, web.getUrl());
        host.back();
        assertEquals(AboutActivity_.class, host.current().getClass());
    }
}
