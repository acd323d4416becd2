/*
 * Runs the game-facing Lgame API end to end under Robolectric, against StandInServer, with SignIn
 * and Billing controlling sign-in and payment results. Every listener call is recorded as a string
 * in events. setUp starts the server and picks a new account name. start builds GameActivity,
 * registers the real-name listener and runs init. login clicks through the sign-in screens until
 * the user code arrives. tearDown resets the paid flag and calls
 * UserAuthManage.cancelTimerAndSubmit(false), so state does not carry from one test into the next.
 */
package com.EldaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.sdk.FuseSDK;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.zalnetec.example.GameActivity;
import com.zalnetec.example.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Billing;
import standin.SignIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FusionLayerTest {
    /**
     * A thread-safe list, because listeners can be called on SDK worker threads while the test
     * thread reads the list through Ui.until.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity act;

    @Before
    public void setUp() {
        StandInServer.start();
        // The nanoTime suffix gives each test its own account name.
        SignIn.setAccount("a" + System.nanoTime());
    }

    @After
    public void tearDown() {
        // Billing's paid flag is static. The payment test sets it, and without this reset later
        // tests' payments would succeed.
        Billing.setPaid(false);
        UserAuthManage.cancelTimerAndSubmit(false);
    }

    /** Starts the game's activity, then inits as UserSdk does, with the given app key. */
    private void start(String appKey) {
        act = Robolectric.buildActivity(GameActivity.class).setup().get();
        Lgame.isReal(act, new IRealNameCallback() {
            public void notRealName(String s) { events.add("notReal:" + s); }
            public void realName(String s, int adult) { events.add("real:" + s + ":" + adult); }
        });
        // The app id is always the same and only the key changes. Init succeeds even with
        // wrong_key, which is refused only at login.
        Lgame.init(act, "YOUR_APP_ID", appKey, new InitListener() {
            public void initSuccess(String data) { events.add("init:" + data); }
            public void fail(String data) { events.add("initFail:" + data); }
        });
        // The init listener must receive exactly 初始化成功 within 5000 ms.
        assertTrue(Ui.until(() -> events.contains("init:初始化成功"), 5000));
    }

    /** Logs a fresh account in through the play-time tip; answers the fusion user code, or null. */
    private String login() {
        // A one-element array lets the anonymous listener hand the code back to this method.
        final String[] code = new String[1];
        Lgame.login(act, new LoginListener() {
            public void loginSuccess(Object info) { code[0] = ((LoginMessageInfo) info).getUserCode(); }
            public void fail(String data) { events.add("loginFail:" + data); }
        });
        // Sign-in takes two clicks: 登录, then 进入游戏 on the play-time tip, which is given up to 10 s.
        assertTrue(Ui.until(() -> Ui.click("登录"), 5000));
        assertTrue(Ui.until(() -> Ui.click("进入游戏"), 10000));
        // Not asserted, so a refused login makes this method return null instead of failing the
        // test. refusedFusionLoginShowsServerMessage relies on that.
        Ui.until(() -> code[0] != null, 5000);
        return code[0];
    }

    private static boolean toast(String text) {
        // Only the latest toast is compared, so a matching toast that was later replaced by
        // another does not count.
        return Ui.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Each call gets a new bill number. goods_60 is the product whose amount the payment test
     * expects to reach Billing as 6.
     */
    private static PaymentInfo pay(String userCode) {
        PaymentInfo info = new PaymentInfo();
        info.setBillNo("b" + System.nanoTime());
        info.setProductId("goods_60");
        info.setExtraInfo("ext");
        info.setServerName("s1");
        info.setServerId("1");
        info.setRoleName("hero");
        info.setRoleId("r1");
        info.setLevel("10");
        info.setBalance("0");
        info.setCurrency("CNY");
        info.setVip("1");
        info.setPartyName("none");
        info.setUserCode(userCode);
        return info;
    }

    /**
     * Only scene changes between calls. The role-data test passes levelUp and openShop.
     */
    private static ExtraDataInfo role(String userCode, String scene) {
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id(scene);
        info.setProcessId("1");
        info.setRoleId("r1");
        info.setRoleTime("1700000000");
        info.setRoleName("hero");
        info.setLevel("11");
        info.setServerId("1");
        info.setServerName("s1");
        info.setBalance("0");
        info.setVip("1");
        info.setCurrency("0");
        info.setPower("100");
        info.setUserCode(userCode);
        return info;
    }

    @Test
    public void loginReachesGameWithUserCodeAndRealNameNotices() {
        start("YOUR_APP_KEY");
        String code = login();
        // User codes issued by the server in this setup start with 20000.
        assertTrue(code != null && code.startsWith("20000"));
        // A new account has not passed real-name checks, so login is followed by a notReal notice
        // carrying the same code.
        assertTrue(Ui.until(() -> events.contains("notReal:" + code), 5000));

        FuseSDK.getInstance().showRealNamePage(act);
        assertTrue(Ui.until(() -> Ui.click("认证"), 5000));
        // After the 认证 click the listener receives real with adult flag 0.
        assertTrue(Ui.until(() -> events.contains("real:" + code + ":0"), 5000));
    }

    @Test
    public void refusedFusionLoginShowsServerMessage() {
        start("wrong_key");
        // login returns null because its last wait is not asserted. The refusal appears only as a
        // toast carrying the server's message.
        assertEquals(null, login());
        assertTrue(toast("签名错误"));
    }

    @Test
    public void beforeInitPaymentToastsAndExitAsksItself() throws Exception {
        // Resets the FuseSDK singleton by reflection, so this test sees an SDK that was never
        // initialized, whatever ran before it.
        Field instance = FuseSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Uses a plain Activity instead of GameActivity and never calls init.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Lgame.onCreate(act);

        Lgame.payment(act, pay("u1"));
        assertTrue(toast("未调用初始化"));

        ExitListener exit = new ExitListener() {
            public void ExitSuccess(String data) { events.add("exit:" + data); }
            public void fail(String data) { events.add("exitFail:" + data); }
        };
        Lgame.exit(act, exit);
        // The exit dialog appears even though init never ran.
        assertTrue(Ui.views().stream().anyMatch(v -> "退出游戏".contentEquals(v.getText())));
        assertTrue(Ui.click("取消"));
        Lgame.exit(act, exit);
        assertTrue(Ui.click("确定"));
        // The first exit is cancelled and the second confirmed, so events holds exactly these two
        // entries in this order. No init or real-name events appear because start was never
        // called.
        assertEquals(List.of("exitFail:取消退出", "exit:exit"), events);
    }

    @Test
    public void paymentAsksBillingForOrderAmountAndReportsPaidOrder() {
        start("YOUR_APP_KEY");
        String code = login();
        Lgame.payment(act, pay(code));
        // Billing's paid flag is still false, so this payment fails, but Billing has already
        // recorded the order's parameters.
        assertTrue(toast("支付失败"));
        // goods_60 is turned into an amount of 6 in the parameters Billing received.
        assertEquals("6", Billing.lastParams().getMoney());

        Billing.setPaid(true);
        Lgame.setPaymentCallback(orderId -> events.add("paid:" + orderId));
        Lgame.payment(act, pay(code));
        // The paid callback must report the same order id that Billing last received.
        assertTrue(Ui.until(() -> events.contains("paid:" + Billing.lastParams().getOrderId()), 5000));
    }

    @Test
    public void roleDataReachesChannelOnlyForItsScenes() {
        start("YOUR_APP_KEY");
        String code = login();
        // Counts the reports that already exist, so only this test's additions are checked.
        int before = StandInServer.roleReports().size();
        Lgame.setExtraData(act, role(code, "levelUp"));
        Lgame.setExtraData(act, role(code, "openShop"));
        // levelUp is expected to produce a fuse report and a channel report with submit type 3,
        // while openShop produces only a fuse report.
        assertTrue(Ui.until(() -> StandInServer.roleReports().subList(before, StandInServer.roleReports().size())
                .containsAll(List.of("fuse:levelUp", "channel:3", "fuse:openShop")), 5000));
        // Waits briefly so that a late extra report would be caught by the size check below.
        Ui.settle(300);
        // Exactly three new reports, which confirms openShop sent nothing to the channel.
        assertEquals(before + 3, StandInServer.roleReports().size());
    }
}
