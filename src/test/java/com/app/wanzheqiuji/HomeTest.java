/*
 * Robolectric tests for the home screen's five lists and their links, its slider, its city label
 * and weather, and the category list and search screens reached from it. Each test starts the app
 * through startHome, which may first set the amap.city and amap.province system properties, then
 * keeps the activity controller, the activity and the MyHomeFragment in R.id.main_content for the
 * helpers. Rows are read and clicked through their adapters, and every click is checked by the
 * Intent it started, read with next(). Failures come from pointing the app at a path that fails,
 * or from a NanoHTTPD server that holds its answer until the screen is gone; city changes are
 * checked in the label, in SharedPreUtils, in the meet-up list and in the weather label.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.wanzheqiuji.activity.BasketVedioDetailActivity;
import com.app.wanzheqiuji.activity.BasketWebActivity;
import com.app.wanzheqiuji.activity.HomeListActivity;
import com.app.wanzheqiuji.activity.NewsDetailActivity;
import com.app.wanzheqiuji.activity.SearchActivity;
import com.app.wanzheqiuji.activity.WearthActivity;
import com.app.wanzheqiuji.activity.XiangyueDetailActivity;
import com.app.wanzheqiuji.activity.ZiliaoDetailActivity;
import com.app.wanzheqiuji.fragment.MyHomeFragment;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.daimajia.slider.library.SliderLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home lists and their links, city and weather on home, category lists, search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    /**
     * The toast a "more" row shows while the home data has not loaded.
     */
    private static final String NO_HOME_DATA = "主页下载数据失败,无法查看更多,请刷新重试！";
    /**
     * The five home lists, in the order the expected-link arrays of the first test follow.
     */
    private static final int[] LISTS = {R.id.szf, R.id.rcwh, R.id.aqbd, R.id.zhdq, R.id.zgctjr};

    /**
     * Kept so tests can drive the lifecycle: pause, stop, restart and destroy.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private MyHomeFragment home;

    /** Starts the app from its splash, the location stand-in set to the city (or failing when null). */
    private void startHome(String province, String city) {
        // With a null city no property is set, which these tests use as the failing fix; an empty
        // province is still set as given.
        if (city != null) {
            System.setProperty("amap.city", city);
            System.setProperty("amap.province", province);
        }
        mainScreen = startMain();
        main = mainScreen.get();
        // The home tab must be the fragment in main_content right after start, or the cast fails.
        home = (MyHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private <T extends View> T view(int id) {
        // Unchecked cast: T is whatever type the caller assigns the view to.
        return (T) home.getView().findViewById(id);
    }

    private ListView list(int id) {
        return (ListView) home.getView().findViewById(id);
    }

    /** Titles of a list's rows as shown. */
    private static List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView t = row.findViewById(R.id.title);
            // Row layouts differ: rows without R.id.title carry their text in the platform's text1
            // view.
            titles.add((t != null ? t : (TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    private static void click(ListView lv, int position) {
        // The row view comes from the adapter, so rows are clicked even when the list is not laid
        // out.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static Intent next(Activity activity) {
        // Each call takes one started Intent off the shadow, so clicks and next calls must pair up
        // in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        return intent;
    }

    private static void assertOpened(Intent intent, Class<?> screen, String classid, String aid) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(classid, intent.getStringExtra("classid"));
        assertEquals(aid, intent.getStringExtra("aid"));
    }

    /** Every request now fails (the server answers 404 to all of them). */
    private void serverDown() {
        pointAppAt(server.baseUrl() + "/gone");
    }

    private static void fix() {
        // Runs the main looper's tasks due within the next 2.1 s of looper time; tests call it
        // after the lists load to let the location result take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private String label(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void loaded() {
        // The last of LISTS filling is taken as the sign that the home data arrived.
        waitFor(() -> list(R.id.zgctjr).getCount() > 0);
    }

    private static void store(String province, String city) {
        // Called before the app starts, so storage is set up here first; assertStored reads the
        // same two keys.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("city", city);
        SharedPreUtils.putString("Privce", province);
    }

    private void assertStored(String province, String city) {
        assertEquals(city, SharedPreUtils.getString("city"));
        assertEquals(province, SharedPreUtils.getString("Privce"));
    }

    private void waitWeather(String text) {
        // The label reads "天气: " plus the weather, e.g. "天气: 晴".
        waitFor(() -> label(R.id.tv_share1).equals("天气: " + text));
    }

    private void waitMeetUps(String titles) {
        waitFor(() -> titles(list(R.id.szf)).toString().equals(titles));
    }

    @Test
    public void homeListsFillReloadAndOpenTheirScreens() {
        startHome(null, null);
        loaded();
        // With no located city, home shows the meet-ups without a city filter, the five titles
        // below.
        assertEquals("[羽毛球双打, 奥森徒步, 环岛路夜跑, 鼓浪屿骑行, 西湖晨跑]", titles(list(R.id.szf)).toString());
        assertEquals("[乒乓球世界杯开打, 中超收官战前瞻, 马拉松报名火爆, 女排集训名单公布, CBA新赛季揭幕]", titles(list(R.id.rcwh)).toString());
        assertEquals("篮球护膝怎么选", titles(list(R.id.aqbd)).get(0));
        assertEquals("世界杯预选赛精华", titles(list(R.id.zhdq)).get(0));
        assertEquals("游泳冠军赛开幕", titles(list(R.id.zgctjr)).get(0));

        // A pull from the top reloads: a meet-up reviewed meanwhile now heads the list.
        server.setChecked("6", "43", true);
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> titles(list(R.id.szf)).get(0).equals("待审核的足球约战"));

        Class<?>[] details = {XiangyueDetailActivity.class, NewsDetailActivity.class, NewsDetailActivity.class,
                BasketVedioDetailActivity.class, NewsDetailActivity.class};
        // classid and aid that each list's first row must send; the meet-up row is 43, the one the
        // reload moved to the top.
        String[][] rows = {{"6", "43"}, {"1", "6"}, {"2", "12"}, {"4", "24"}, {"5", "18"}};
        for (int i = 0; i < LISTS.length; i++) {
            click(list(LISTS[i]), 0);
            assertOpened(next(main), details[i], rows[i][0], rows[i][1]);
        }
        int[] more = {R.id.more0, R.id.more1, R.id.more2, R.id.more3, R.id.more4, R.id.home_linear_playball};
        // classid and "aa" extras per "more" row; the play-ball entry leads to the same list as
        // more0.
        String[][] lists = {{"6", "0"}, {"1", "1"}, {"2", "1"}, {"4", "3"}, {"5", "1"}, {"6", "0"}};
        for (int i = 0; i < more.length; i++) {
            view(more[i]).performClick();
            Intent intent = next(main);
            assertEquals(HomeListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(lists[i][0], intent.getStringExtra("classid"));
            assertEquals(lists[i][1], intent.getStringExtra("aa"));
        }
        for (int id : new int[]{R.id.reaserch, R.id.tool_bar_title}) {
            view(id).performClick();
            assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
        }

        // The slider cycles through eight different slides, also after the user came back from another screen.
        mainScreen.pause().stop().restart().start().resume();
        SliderLayout slider = view(R.id.slider);
        Set<String> captions = new HashSet<>();
        int first = slider.getCurrentPosition();
        for (int i = 0; i < 8; i++) {
            captions.add(slider.getCurrentSlider().getDescription());
            slider.moveNextPosition(false);
        }
        // Eight distinct captions, and back at the start after eight moves, means exactly eight
        // slides in the cycle.
        assertEquals(8, captions.size());
        assertEquals(first, slider.getCurrentPosition());
    }

    @Test
    public void withoutHomeDataTheMoreRowsSaySoUntilAPullReloads() {
        // Set before start, so the very first home load fails.
        serverDown();
        startHome(null, null);
        waitFor(() -> "下载数据失败".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.more0, R.id.more1, R.id.more2, R.id.more3, R.id.more4}) {
            // Reset so each assertion sees the toast of this click alone.
            ShadowToast.reset();
            view(id).performClick();
            assertEquals(NO_HOME_DATA, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The play-ball entry does not need home data and still opens its list.
        view(R.id.home_linear_playball).performClick();
        assertEquals("6", next(main).getStringExtra("classid"));

        pointAppAt(server.baseUrl());
        // A bottom pull alone is not expected to reload; the top pull then fills the lists again,
        // zgctjr up to 5 rows.
        home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> list(R.id.zgctjr).getCount() == 5);
        view(R.id.more4).performClick();
        assertEquals("5", next(main).getStringExtra("classid"));
    }

    @Test
    public void aFixSetsTheCityLabelStoresItAndShowsItsWeather() {
        startHome("福建省", "福州市");
        loaded();
        fix();
        assertEquals("福州市", label(R.id.iv_back1));
        assertStored("福建省", "福州市");
        // Nothing was stored, so the fix is taken without asking.
        assertTrue(prompts().isEmpty());
        waitWeather("晴");
        // The meet-up list follows the located city: three rows for 福州市.
        waitMeetUps("[羽毛球双打, 西湖晨跑, 周末篮球约战]");
    }

    @Test
    public void aFixWithoutAProvinceNameSetsTheCityOnHomeAndForecast() {
        startHome("", "福州市");
        loaded();
        fix();
        assertEquals("福州市", label(R.id.iv_back1));
        assertStored("", "福州市");
        // Built after home stored the city, so the forecast screen shows it too after its own fix.
        WearthActivity forecast = Robolectric.buildActivity(WearthActivity.class).setup().get();
        fix();
        assertEquals("福州市", text(forecast, R.id.tv_share));
    }

    @Test
    public void leavingBeforeTheHomeAnswerArrivesIsNoCrash() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // Every request blocks until the latch is released, so the home answer arrives only after
        // the screen is gone.
        NanoHTTPD held = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return newFixedLengthResponse("{\"zt\":0,\"text\":\"暂无数据\"}");
            }
        };
        held.start();
        // Points the home request at the holding server.
        Constants.HomeUrl = "http://127.0.0.1:" + held.getListeningPort();
        startHome(null, null);
        // Destroys the screen while its request is still in flight.
        mainScreen.pause().stop().destroy();
        left.countDown();
        // Gives the released answer time to come back before the main looper runs what it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is detached and nothing threw while the late answer was handled.
        assertNull(home.getActivity());
        held.stop();
    }

    @Test
    public void aStoredCityThatDiffersBringsTheSwitchPromptAndYesSwitches() {
        store("福建省", "厦门市");
        startHome("福建省", "福州市");
        loaded();
        // Before the fix, the label shows the stored city.
        assertEquals("厦门市", label(R.id.iv_back1));
        fix();
        AlertDialog prompt = prompts().get(0);
        assertEquals("定位到您在 福州市\n\n是否切换至该城市进行探索?", shadowOf(prompt).getMessage().toString());
        // Until the user answers, lists and weather stay those of the stored 厦门市.
        waitMeetUps("[环岛路夜跑, 鼓浪屿骑行]");
        waitWeather("多云");
        // Yes switches label, storage, meet-ups and weather to the located city.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals("福州市", label(R.id.iv_back1));
        assertStored("福建省", "福州市");
        waitMeetUps("[羽毛球双打, 西湖晨跑, 周末篮球约战]");
        waitWeather("晴");
    }

    @Test
    public void aDeclinedSwitchKeepsTheStoredCityAndIsNotAskedAgain() {
        store("北京市", "北京市");
        startHome("福建省", "福州市");
        loaded();
        fix();
        AlertDialog prompt = prompts().get(0);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second fix after No must not ask again: one prompt in all.
        fix();
        assertEquals("北京市", label(R.id.iv_back1));
        assertStored("北京市", "北京市");
        waitMeetUps("[奥森徒步]");
        assertEquals(1, prompts().size());
    }

    @Test
    public void aFailedFixLeavesThePickToTheUser() {
        startHome(null, null);
        loaded();
        fix();
        assertEquals("选择城市", label(R.id.iv_back1));
        // A failed fix stores empty strings for both keys.
        assertStored("", "");
        // Weather still loads, as "多云", without a city.
        waitWeather("多云");
        view(R.id.iv_back1).performClick();
        // Tapping the label shows the hint and opens the picker as well.
        assertEquals("当前定位失败,请手动选择城市，或可以到应用管理中开启定位权限", ShadowToast.getTextOfLatestToast());
        Dialog picker = ShadowDialog.getLatestDialog();
        button(picker, "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertTrue(ShadowToast.showedToast("已取消"));
        assertEquals("选择城市", label(R.id.iv_back1));
        assertStored("", "");
    }

    @Test
    public void aPickedCityChangesLabelStoreListsAndWeather() throws Exception {
        startHome("福建省", "泉州市");
        loaded();
        fix();
        assertEquals("泉州市", label(R.id.iv_back1));
        waitWeather("多云");
        // The test server has no meet-ups for 泉州市.
        waitMeetUps("[]");
        view(R.id.iv_back1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        find(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        assertEquals(3, wheels.size());
        // The province wheel's change alone moves the whole pick to 北京市, which is what label and
        // storage show after confirming.
        turn(wheels.get(0), "北京市");
        button(picker, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals("北京市", label(R.id.iv_back1));
        assertStored("北京市", "北京市");
        waitMeetUps("[奥森徒步]");
        waitWeather("晴");
    }

    /** Opens the category list that a home "more" row leads to. */
    private HomeListActivity more(int id) {
        view(id).performClick();
        // Builds the category screen from the Intent the row started.
        return Robolectric.buildActivity(HomeListActivity.class, next(main)).setup().get();
    }

    @Test
    public void categoryListsShowTheirRowsAndOpenTheDetailTheirKindNames() {
        startHome(null, null);
        loaded();
        // more2 and more4 are not opened here; each opened list holds six rows.
        int[] more = {R.id.more0, R.id.more1, R.id.more3};
        Class<?>[] details = {XiangyueDetailActivity.class, NewsDetailActivity.class, BasketVedioDetailActivity.class};
        String[][] rows = {{"6", "42", "羽毛球双打"}, {"1", "6", "乒乓球世界杯开打"}, {"4", "24", "世界杯预选赛精华"}};
        for (int i = 0; i < more.length; i++) {
            HomeListActivity category = more(more[i]);
            ListView lv = category.findViewById(R.id.listview);
            waitFor(() -> lv.getCount() > 0);
            assertEquals(6, lv.getCount());
            assertEquals(rows[i][2], titles(lv).get(0));
            click(lv, 0);
            assertOpened(next(category), details[i], rows[i][0], rows[i][1]);
        }
    }

    @Test
    public void anEmptyOrFailedCategoryListSaysSo() {
        startHome(null, null);
        loaded();
        for (int aid = 13; aid <= 18; aid++) {
            // Unreviewing aids 13 to 18 of class 5 leaves more4's list with no rows.
            server.setChecked("5", String.valueOf(aid), false);
        }
        ListView lv = more(R.id.more4).findViewById(R.id.listview);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lv.getCount());
        // The next list opened then fails and says so.
        serverDown();
        more(R.id.more1);
        waitFor(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens search from home and sends the keyword with Enter. */
    private SearchActivity search(String keyword) {
        startHome(null, null);
        view(R.id.reaserch).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main)).setup().get();
        EditText editText = search.findViewById(R.id.editText);
        editText.setText(keyword);
        // The activity reports the field as focused while Enter is handled.
        shadowOf(search).setCurrentFocus(editText);
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return search;
    }

    @Test
    public void searchFillsBothListsAndRoutesTheirRows() {
        SearchActivity search = search("羽毛球");
        ListView meetUps = search.findViewById(R.id.listview1);
        ListView articles = search.findViewById(R.id.listview2);
        // The count sums both lists: 1 meet-up plus 3 articles is 4.
        waitFor(() -> "共找到4条".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[羽毛球双打]", titles(meetUps).toString());
        assertEquals("[求推荐羽毛球拍, 羽毛球世青赛团体, 羽毛球公开赛八强]", titles(articles).toString());
        click(meetUps, 0);
        assertOpened(next(search), XiangyueDetailActivity.class, "6", "42");
        // Article rows open different screens by kind: a post, a web page with its address, or a
        // news detail.
        click(articles, 0);
        Intent post = next(search);
        assertEquals(ZiliaoDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("28", post.getStringExtra("id"));
        assertEquals("求推荐羽毛球拍", post.getStringExtra("Title"));
        click(articles, 1);
        Intent video = next(search);
        assertEquals(BasketWebActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/22.html", video.getStringExtra("web"));
        click(articles, 2);
        assertOpened(next(search), NewsDetailActivity.class, "5", "14");

        // 搜索 sends the keyword too.
        ((EditText) search.findViewById(R.id.editText)).setText("跑");
        search.findViewById(R.id.tv_share).performClick();
        // 2 meet-ups plus 3 articles is 5.
        waitFor(() -> "共找到5条".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[环岛路夜跑, 西湖晨跑]", titles(meetUps).toString());
        assertEquals(3, articles.getCount());
    }

    @Test
    public void aSearchWithoutHitsEmptiesTheListsAndAFailedOneKeepsThem() {
        SearchActivity search = search("跑");
        ListView meetUps = search.findViewById(R.id.listview1);
        ListView articles = search.findViewById(R.id.listview2);
        waitFor(() -> "共找到5条".equals(ShadowToast.getTextOfLatestToast()));
        EditText editText = search.findViewById(R.id.editText);
        editText.setText("冰球");
        search.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        // A search without hits empties both lists.
        assertEquals(0, meetUps.getCount() + articles.getCount());
        editText.setText("跑");
        search.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "共找到5条".equals(ShadowToast.getTextOfLatestToast()));
        serverDown();
        search.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed search keeps the previous 5 rows.
        assertEquals(5, meetUps.getCount() + articles.getCount());
    }

    /** The city switch prompts shown so far. */
    private static List<AlertDialog> prompts() {
        List<AlertDialog> prompts = new ArrayList<>();
        // Dialogs come in the order they were shown, so get(0) is the first prompt.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("定位到您在")) {
                prompts.add((AlertDialog) d);
            }
        }
        return prompts;
    }

    /** Turns a wheel to the value as a user's swipe does (the change is reported to its listener). */
    private static void turn(NumberPicker wheel, String value) throws Exception {
        // setValueInternal is private; calling it with true notifies the wheel's listener, which
        // setValue does not.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        // indexOf gives -1 when the value is not among the displayed values.
        set.invoke(wheel, java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(value), true);
    }

    private static <T extends View> void find(View v, Class<T> kind, List<T> found) {
        // A match is not searched further, so matches nested in a match are not collected.
        if (kind.isInstance(v)) {
            found.add(kind.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), kind, found);
            }
        }
    }

    private static TextView button(Dialog dialog, String text) {
        List<TextView> views = new ArrayList<>();
        // Buttons are TextViews, so dialog buttons are found by their label; the first match wins
        // and none fails the test.
        find(dialog.getWindow().getDecorView(), TextView.class, views);
        for (TextView v : views) {
            if (v.getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }
}
