/*
 * Robolectric tests that open the article detail, web page and weather forecast screens from the
 * running app and check what each shows, stores or sends to the test server. Screens are reached
 * the way a user reaches them: a row tapped in a home list, or the news tab's forecast button,
 * after which the started Intent is turned into a live activity. The forecast helpers read the
 * list back as plain text and work the city picker dialog by walking its view tree for its three
 * NumberPicker wheels and a button by its label. Tests that stop the server do so only after the
 * home lists have loaded, so the screens opened afterwards see their own requests fail.
 */
package com.app.wanzheqiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.wanzheqiuji.activity.BasketWebActivity;
import com.app.wanzheqiuji.activity.NewsDetailActivity;
import com.app.wanzheqiuji.activity.WearthActivity;
import com.app.wanzheqiuji.fragment.TYFragment;
import com.app.wanzheqiuji.utils.SharedPreUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** News detail and 收藏, the video entry in the web view, the weather forecast. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

    /** Waits for the home tab's list {@code listId}, taps its row {@code row} and builds the screen that starts. */
    private static Activity openFromHome(MainActivity main, int listId, int row) {
        // The home tab's fragment is the one in R.id.main_content, and listId picks one of its
        // lists.
        final ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getView().findViewById(listId);
        // The list fills asynchronously, so tapping too early would hit a missing row; row 1, for
        // example, needs a count of at least 2.
        waitFor(() -> list.getAdapter().getCount() > row);
        // getChildAt(row) needs the row to be laid out as a child, which holds for the first rows
        // used here; the position is passed as the id as well.
        list.performItemClick(list.getChildAt(row), row, row);
        // The tap only records the Intent on the shadow; open(...) builds that activity, so the
        // caller gets the screen the tap started.
        return open(shadowOf(main).getNextStartedActivity()).get();
    }

    @Test
    public void newsDetailShowsTheArticleAndCollectsIt() {
        // Collecting needs a logged-in user; the next test covers the logged-out path.
        logIn("tom", "123456");
        NewsDetailActivity detail = (NewsDetailActivity) openFromHome(StartTest.startApp(), R.id.rcwh, 0);
        // The article arrives after the screen is built, so an empty title means it has not loaded
        // yet.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        assertEquals("乒乓球世界杯开打", text(detail, R.id.tv_title));
        assertEquals("乒乓球世界杯开打：详细报道正文。", text(detail, R.id.tv_content).trim());
        // The expected text uses the same pattern and the JVM's default time zone, so the check
        // does not depend on the zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1508421600000L)), text(detail, R.id.tv_time));

        // On this screen tv_share is the collect button.
        detail.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one favourite was recorded on the server under "2", the classid this article row
        // carries.
        assertEquals(1, server.favourites("2"));
    }

    @Test
    public void collectNeedsLoginAndAFailedLoadSaysSo() {
        MainActivity main = StartTest.startApp();
        NewsDetailActivity detail = (NewsDetailActivity) openFromHome(main, R.id.aqbd, 0);
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        detail.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Logged out, the tap only shows the toast and nothing reaches the server.
        assertEquals(0, server.favourites("2"));

        // An article removed since: it says so and the screen stays empty.
        Intent gone = new Intent().putExtra("classid", "1").putExtra("aid", "999");
        // Built straight from an Intent whose aid the test server does not know, bypassing the
        // home list.
        NewsDetailActivity removed = Robolectric.buildActivity(NewsDetailActivity.class, gone).setup().get();
        // showedToast looks at every toast shown, not only the latest one.
        waitFor(() -> ShadowToast.showedToast("暂无内容"));
        assertEquals("", text(removed, R.id.tv_title));

        // The home lists already hold their rows, so the tap below still works while the detail
        // request fails.
        server.stop();
        NewsDetailActivity failed = (NewsDetailActivity) openFromHome(main, R.id.zgctjr, 1);
        waitFor(() -> ShadowToast.showedToast("加载失败，请重试"));
        assertEquals("", text(failed, R.id.tv_title));
    }

    @Test
    public void videoEntryOpensItsPageAndBackWalksThePageHistory() {
        MainActivity main = StartTest.startApp();
        Activity lookup = openFromHome(main, R.id.zhdq, 0);
        // The screen opened from this list finishes itself once it has started the web screen, so
        // its next Intent is read only after it is finishing.
        waitFor(() -> lookup.isFinishing());
        Intent next = shadowOf(lookup).getNextStartedActivity();
        // The page address travels in the "web" extra.
        assertEquals(server.baseUrl() + "/page/24.html", next.getStringExtra("web"));
        BasketWebActivity web = Robolectric.buildActivity(BasketWebActivity.class, next).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(server.baseUrl() + "/page/24.html", shadow.getLastLoadedUrl());

        // Back as the WebView hands it to its OnKeyListener: a step back while there is history, else not taken.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadow.setCanGoBack(true);
        // With history the key is consumed and exactly one goBack happens.
        assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        // Without history the key is not consumed, so it passes on to the activity, and goBack is
        // not called again.
        assertFalse(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void failedPageShowsTheErrorPageAndFailedLookupStays() {
        MainActivity main = StartTest.startApp();
        Activity lookup = openFromHome(main, R.id.zhdq, 1);
        waitFor(() -> lookup.isFinishing());
        BasketWebActivity web = Robolectric.buildActivity(BasketWebActivity.class,
                shadowOf(lookup).getNextStartedActivity()).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Reports a load error through the WebViewClient the screen installed; the code and
        // description are only what the callback takes.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", server.baseUrl() + "/page/23.html");
        // The client answers the error by loading its own error page as data.
        assertTrue(shadowOf(view).getLastLoadData().data.contains("Page not find!"));
        assertTrue(BasketWebActivity.isError);

        server.stop();
        // With the server stopped, the intermediate screen shows the failure toast, does not
        // finish and starts nothing.
        Activity failed = openFromHome(main, R.id.zhdq, 2);
        waitFor(() -> ShadowToast.showedToast("加载失败，请重试"));
        assertFalse(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    /** From the news tab's 天气预报 button. */
    private static WearthActivity openForecast(MainActivity main) {
        main.findViewById(R.id.tab_news).performClick();
        // Runs the pending tab switch so the news fragment is attached before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment news = null;
        // Keeps the last TYFragment found; with none, news stays null and the click below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TYFragment) {
                news = f;
            }
        }
        news.getView().findViewById(R.id.tv_share1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WearthActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WearthActivity.class, next).setup().get();
    }

    /** The forecast rows as shown: "date weather high low" each. */
    private static List<String> rows(WearthActivity w) {
        ListView list = (ListView) w.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so rows are read even when
            // the list is not laid out.
            View row = list.getAdapter().getView(i, null, list);
            // Each TextView already carries its label, giving e.g. "日期: 2017-10-20 天气情况: 多云东南 最27°
            // 最: 22°".
            rows.add(((TextView) row.findViewById(R.id.tv_data)).getText() + " " + ((TextView) row.findViewById(R.id.tq1)).getText()
                    + " " + ((TextView) row.findViewById(R.id.qw1)).getText());
        }
        return rows;
    }

    private static void waitForFirstRow(WearthActivity w, String part) {
        // Both conditions are needed: the list can be empty before the answer arrives, and the
        // first row tells which city's forecast is shown.
        waitFor(() -> !rows(w).isEmpty() && rows(w).get(0).contains(part));
    }

    /** v and all views below it. */
    private static void collect(View v, List<View> out) {
        // Pre-order walk: a parent comes before its children.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Sets the city wheel of the picker now shown to {@code city} (the province stays) and presses the button {@code button}. */
    private static void pick(String city, String button) {
        // The picker is the dialog the previous click opened; it must still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        assertEquals(3, wheels.size());
        if (city != null) {
            // Wheel 1 is the city wheel; setValue does not notify the wheel's listener, so the
            // other wheels keep their values, and a null city leaves the initial selection.
            wheels.get(1).setValue(Arrays.asList(wheels.get(1).getDisplayedValues()).indexOf(city));
        }
        for (View v : views) {
            // Every Button with that label is clicked, not only the first.
            if (v instanceof Button && ((Button) v).getText().toString().equals(button)) {
                v.performClick();
            }
        }
        // Lets the dismissal and the work the button posts run before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many switch prompts ("定位到您在 ...") have been shown so far. */
    private static int prompts() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing message into "null" rather than throwing, so such
            // dialogs are just not counted.
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("定位到您在")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void forecastOfTheStoredCityThenOfThePickedCity() {
        WearthActivity w = openForecast(StartTest.startApp());
        // The first forecast is the one for the city already stored.
        waitForFirstRow(w, "多云东南");
        assertEquals("[日期: 2017-10-20 天气情况: 多云东南 最27°   最: 22°, 日期: 2017-10-21 天气情况: 阵雨南 最26°   最: 21°, "
                + "日期: 2017-10-22 天气情况: 晴东 最28°   最: 22°]", rows(w).toString());
        assertEquals("厦门", text(w, R.id.tv_share));

        w.findViewById(R.id.tv_share).performClick();
        // Confirming the picker unchanged picks the city it opens on, which the asserts below show
        // to be 福州市.
        pick(null, "确定");
        waitForFirstRow(w, "晴东南");
        assertEquals("日期: 2017-10-20 天气情况: 晴东南 最28°   最: 20°", rows(w).get(0));
        assertEquals("福州市", text(w, R.id.tv_share));
        assertEquals("福州市", SharedPreUtils.getString("city"));
    }

    @Test
    public void locatedCityOtherThanTheStoredOneIsOfferedOnceAndYesSwitches() {
        // The app has not started yet, so storage is set up before the value is put.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("city", "厦门");
        // The located city and province the app will see on its first fix.
        System.setProperty("amap.city", "福州市");
        System.setProperty("amap.province", "福建省");
        MainActivity main = StartTest.startApp();
        // The home screen's own first fix asks too; the user keeps 厦门 there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Declining on home leaves the stored city at 厦门, so the forecast screen has a reason to
        // ask again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("厦门", SharedPreUtils.getString("city"));

        WearthActivity w = openForecast(main);
        waitForFirstRow(w, "多云东南");
        // Counts the prompts so far, the home screen's included, so the check below sees only the
        // forecast screen's.
        int shown = prompts();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("定位到您在 福州市\n\n是否切换至该城市进行探索?", shadowOf(prompt).getMessage().toString());
        // A further 4.2 s of looper time adds exactly one prompt: the screen asks once, not on
        // each later fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertEquals(shown + 1, prompts());

        // Yes reloads the forecast for the located city and stores it as the city.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFirstRow(w, "晴东南");
        assertEquals("福州市", text(w, R.id.tv_share));
        assertEquals("福州市", SharedPreUtils.getString("city"));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void failedFixAndAnUnknownCityKeepTheForecast() {
        WearthActivity w = openForecast(StartTest.startApp());
        waitForFirstRow(w, "多云东南");
        // No located city is set here, so after 4.2 s of looper time the label stays at its
        // default and no prompt appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertEquals("选择城市", text(w, R.id.tv_share));
        assertEquals(0, prompts());

        w.findViewById(R.id.tv_share).performClick();
        // The tap shows the failure hint and still opens the picker.
        assertEquals("定位失败,如未开启定位权限，您可以到应用管理中开启权限", ShadowToast.getTextOfLatestToast());
        pick(null, "取消");
        assertTrue(ShadowToast.showedToast("已取消"));
        assertEquals("选择城市", text(w, R.id.tv_share));

        // 泉州 has no forecast on the weather server: its status answer leaves the rows as they are.
        w.findViewById(R.id.tv_share).performClick();
        pick("泉州市", "确定");
        assertEquals("泉州市", text(w, R.id.tv_share));
        // Nothing on screen changes when the status answer arrives, so the test waits a fixed 800
        // ms of wall time before checking that the rows stayed.
        long answered = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertTrue(rows(w).get(0).contains("多云东南"));
        assertEquals(3, rows(w).size());
    }
}
