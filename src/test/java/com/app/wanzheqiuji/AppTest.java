package com.app.wanzheqiuji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.wanzheqiuji.activity.AddXiangyueActivity;
import com.app.wanzheqiuji.activity.FaTeiActivity;
import com.app.wanzheqiuji.activity.Main2Activity;
import com.app.wanzheqiuji.activity.MyFatieActivity;
import com.app.wanzheqiuji.activity.WearthActivity;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.fragment.MyHomeFragment;
import com.app.wanzheqiuji.stubserver.StubServer;
import com.app.wanzheqiuji.utils.Constants;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Base of the tests: a fresh stub server for each test, the app pointed at it through Constants,
 * and the app's static state reset.
 */
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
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

    /** Logs in through the login screen, as a user does, and waits for the answer. */
    public static void logIn(String username, String password) {
        Main2Activity login = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> UserInfo.getUserInfo().getUserid() != null);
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
