/*
 * Drives UserSdk through GameActivity, where each Lua callback ends in Cocos2dxLuaJavaBridge
 * printing "lua <handle> <json>". setUp routes System.out into a buffer, and lua() waits for such
 * a line and parses it. Handles 1 to 5 are registered before each test, and the tests read login
 * results on 1, the switch result on 4 and the real-name result on 5.
 */
package com.zalnetec.userSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorrivan.integrate.auth.UserAuthDao;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.zalnetec.example.GameActivity;
import com.zalnetec.example.Ui;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.SignIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserSdkTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        StandInServer.start();
        stdout = System.out;
        // Autoflush is on, so each println reaches out at once for the pattern to find.
        System.setOut(new PrintStream(out, true));
        game = Robolectric.buildActivity(GameActivity.class).setup();
        UserSdk.registerLuaFunc(1, 2, 3, 4, 5);
        SignIn.setAccount("game" + System.nanoTime());
    }

    @After
    public void tearDown() {
        // Restores the console after the redirect made in setUp.
        UserAuthManage.cancelTimerAndSubmit(false);
        System.setOut(stdout);
    }

    /** What the Lua function of handle got, waiting for it. */
    private JSONObject lua(int handle) throws Exception {
        // MULTILINE lets ^ and $ match each printed line. Only the first match is taken, so a test
        // that expects a second call on a handle must reset out first.
        Pattern call = Pattern.compile("^lua " + handle + " (.*)$", Pattern.MULTILINE);
        assertTrue("lua " + handle, Ui.until(() -> call.matcher(out.toString()).find(), 5000));
        Matcher m = call.matcher(out.toString());
        m.find();
        return new JSONObject(m.group(1));
    }

    private JSONObject loginThroughTip() throws Exception {
        UserSdk.login();
        assertTrue(Ui.until(() -> Ui.click("登录"), 5000));
        // A new account is unverified, so the tip with 进入游戏 follows the sign-in.
        assertTrue(Ui.until(() -> Ui.click("进入游戏"), 5000));
        return lua(1);
    }

    @Test
    public void loginReachesLuaWithUserCode() throws Exception {
        JSONObject login = loginThroughTip();
        assertEquals(0, login.getInt("code"));
        assertTrue(login.getString("userCode").length() > 0);
        JSONObject real = lua(5);
        assertEquals(0, real.getInt("status"));
        assertEquals(login.getString("userCode"), real.getString("userCode"));
    }

    @Test
    public void emptySignInShowsTheDialogAgainWithoutRequest() {
        UserSdk.login();
        // Retried until the sign-in field can be typed into; an empty account makes SignIn hand on
        // a null token.
        assertTrue(Ui.until(() -> Ui.type(1, ""), 5000));
        Dialog first = Ui.dialog();
        assertTrue(Ui.click("登录"));
        Ui.settle(500);
        assertTrue(Ui.dialog() != null && Ui.dialog() != first);
        assertEquals("登录", Ui.views().get(0).getText().toString());
        // StandInServer prints "standin <path> → <code>" for each request it serves, so a missing
        // line means no login request was sent.
        assertFalse(out.toString().contains("standin /api/login"));
    }

    @Test
    public void getInfoGivesManifestAgents() throws Exception {
        JSONObject info = new JSONObject(UserSdk.getInfo());
        assertEquals("pf_dyb", info.getString("pf_id"));
        // Equals the advChannel that StandInServer demands on api/login.
        assertEquals("dybgw", info.getString("channel"));
        assertEquals("dybgw_0", info.getString("subChannel"));
        assertTrue(info.getBoolean("isSdkLogin"));
    }

    @Test
    public void switchAccountLogsOutThenLoginUsesNewAccount() throws Exception {
        String first = loginThroughTip().getString("userCode");
        // Without this, lua(1) below would find the first login's line.
        out.reset();
        SignIn.setAccount("other" + System.nanoTime());
        UserSdk.switchAccount();
        assertTrue(Ui.until(() -> Ui.click("登录"), 5000));
        assertTrue(Ui.until(() -> Ui.click("进入游戏"), 5000));
        assertEquals(0, lua(4).getInt("code"));
        UserSdk.login();
        JSONObject second = lua(1);
        assertEquals(0, second.getInt("code"));
        // StandInServer's fuse login gives each new user the next "20000" + n userCode, so another
        // account gets another code.
        assertTrue(!first.equals(second.getString("userCode")));
    }

    @Test
    public void playTimeTimerStopsOnPauseAndRestartsOnResume() throws Exception {
        loginThroughTip();
        GameActivity act = game.get();
        int minutes = UserAuthDao.getInstance().getRemainTime(act, UserAuthManage.getUid());
        game.pause();
        // While paused, 5.5 s pass, and the stored remaining time must stay the same.
        Ui.settle(5500);
        assertEquals(minutes, UserAuthDao.getInstance().getRemainTime(act, UserAuthManage.getUid()));
        game.resume();
        assertTrue(Ui.until(() -> UserAuthDao.getInstance().getRemainTime(act, UserAuthManage.getUid()) == minutes - 5, 7000));
    }
}
