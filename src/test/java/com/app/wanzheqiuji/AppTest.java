package com.app.wanzheqiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wanzheqiuji.activity.AddXiangyueActivity;
import com.app.wanzheqiuji.activity.FaTeiActivity;
import com.app.wanzheqiuji.activity.MSplashActivity;
import com.app.wanzheqiuji.activity.Main2Activity;
import com.app.wanzheqiuji.activity.MyFatieActivity;
import com.app.wanzheqiuji.activity.WearthActivity;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.fragment.MyHomeFragment;
import com.app.wanzheqiuji.stubserver.StubServer;
import com.app.wanzheqiuji.utils.Constants;

import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests: a fresh stub server for each test, the app pointed at it through Constants,
 * and the app's static state reset.
 */
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        pointAppAt(server.baseUrl());
        UserInfo.setUserInfo();
        MyHomeFragment.aa = true;
        WearthActivity.aa = true;
        FaTeiActivity.fatie = false;
        MyFatieActivity.fatie = false;
        AddXiangyueActivity.xiangyue = false;
        System.clearProperty("amap.city");
        System.clearProperty("amap.province");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Assigns every URL field of Constants, the joined ones too. */
    public static void pointAppAt(String uu) {
        Constants.UU = uu;
        Constants.HomeUrl = uu + "/e/DoInfo/ecms.php";
        Constants.SearchUrl = Constants.HomeUrl;
        Constants.GetInfo = Constants.HomeUrl;
        Constants.Fatie = Constants.HomeUrl;
        Constants.LOGINURL = uu + "/e/member/doaction.php";
        Constants.upData = uu + "/e/extend/json/sz.php?enews=cp";
        Constants.URL_BASE = uu;
        Constants.TouSu = uu + "/jibao.php";
        Constants.banner = uu + "/appad/app/index.json";
        Constants.XinzhiTianqi = uu + "/v3/weather/now.json?key=k&language=zh-Hans&unit=c";
        Constants.Tianqiyubao = uu + "/v3/weather/daily.json?key=k&language=zh-Hans&unit=c&start=0&days=5";
    }

    /** Logs in through the login screen, as a user does, and waits for the answer (a new rnd). */
    public static void logIn(String username, String password) {
        String before = UserInfo.getUserInfo().getRnd();
        Main2Activity login = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> UserInfo.getUserInfo().getUserid() != null && !Objects.equals(before, UserInfo.getUserInfo().getRnd()));
    }

    /** Starts the app as its launcher does and returns the main screen's controller. */
    public static ActivityController<MainActivity> startMain() {
        MSplashActivity splash = Robolectric.buildActivity(MSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Taps entry `item` of the main screen's "我的" list and returns the intent it started. */
    public static Intent mine(MainActivity main, int item) {
        main.findViewById(R.id.tab_mine).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Builds and shows the screen the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Row i of the list, as its adapter makes it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from loopj's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
