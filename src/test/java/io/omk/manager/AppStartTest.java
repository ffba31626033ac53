/*
 * Covers app start. Within the 4000 ms the tests settle, EntranceActivity_ leads to login when no
 * account is saved, to onboarding when "addNewFunction" is set, and otherwise to the main screen.
 * The main screen reloads the user name on resume when "freshSideBarUI" is set. Each test saves
 * its account through AccountInfo before launching.
 */
package io.omk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;
import io.omk.manager.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The splash, the onboarding pages and the main screen. */
public class AppStartTest extends AppTest {

    @Test
    public void splashLeadsToLoginWithoutAccount() {
        assertEquals(EntranceActivity_.class, host.launch().getClass());
        host.settle(4000);
        assertEquals(LoginActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("登录"));
        // With no saved account, the mobile field starts empty.
        assertEquals("", ((TextView) host.view("name_edittext")).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashLeadsToMainScreenWithAccount() throws IOException {
        UserObject user = new UserObject();
        user.id = "u1";
        user.name = "小王";
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        // A reopened app: the first start's UpdateService has cached the login photo.
        Host.writeImage(new File(RuntimeEnvironment.getApplication().getFilesDir(), "login_background"));
        host.launch();
        host.settle(4000);
        assertEquals(MainActivity.class, host.current().getClass());
        // MainActivity.getInstance must return the very activity on screen.
        assertSame(host.current(), MainActivity.getInstance());
        assertEquals("小王", ((TextView) host.view("main_user_name")).getText().toString());
    }

    @Test
    public void onboardingShowsTwoPagesThenMainScreen() {
        UserObject user = new UserObject();
        user.id = "u3";
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        // Set to true, this flag sends a user who has an account to onboarding instead of the main
        // screen.
        PreferenceUtil.setBoolean(RuntimeEnvironment.getApplication(), "addNewFunction", true);
        host.launch();
        host.settle(4000);
        assertEquals(GuidanceActivity.class, host.current().getClass());
        ViewPager pager = (ViewPager) host.view("guidance_viewpager");
        // The pager holds exactly two pages. Clicking start_textview on the second clears
        // addNewFunction before the main screen opens.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        host.click("start_textview");
        assertFalse(PreferenceUtil.getBoolean(RuntimeEnvironment.getApplication(), "addNewFunction"));
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void mainScreenRefreshesNameWhenAsked() {
        UserObject user = new UserObject();
        user.id = "u2";
        user.name = "旧名";
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The new name goes only into the cached user through setUser and is not saved. Pausing
        // and resuming with freshSideBarUI set makes the screen read it, and the flag is then
        // reset to false.
        user.name = "新名";
        AccountInfo.setUser(user);
        PreferenceUtil.setBoolean(host.current(), "freshSideBarUI", true);
        host.stack.peek().pause().resume();
        assertEquals("新名", ((TextView) host.view("main_user_name")).getText().toString());
        assertFalse(PreferenceUtil.getBoolean(host.current(), "freshSideBarUI"));
    }
}
