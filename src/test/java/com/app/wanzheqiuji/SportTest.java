/*
 * Robolectric tests for sport meet-ups: the sport tab's paged list with pull-up loading, the
 * detail screen with joining, creating and editing through AddXiangyueActivity, the user's own
 * list with page buttons and swipe-to-delete, and the joined list with swipe-to-cancel. Data is
 * set up by calling the test server over HTTP as another client would (login, call, addMeetUps),
 * and results are checked on the server through findRow and setChecked as well as on screen. The
 * static flag AddXiangyueActivity.xiangyue is set by a submit and read when a list screen resumes,
 * so tests set or reset it before a pause and resume. Waits alternate main-looper idles with
 * condition checks.
 */
package com.app.wanzheqiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wanzheqiuji.activity.AddXiangyueActivity;
import com.app.wanzheqiuji.activity.JoinSportActivity;
import com.app.wanzheqiuji.activity.RootSportActivity;
import com.app.wanzheqiuji.activity.XiangyueDetailActivity;
import com.app.wanzheqiuji.fragment.SportFragment;
import com.app.wanzheqiuji.modle.HomeList.InfoBean.ListBean;
import com.app.wanzheqiuji.utils.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sport meet-ups (list, detail and joining, create and edit, mine, joined). */
@RunWith(RobolectricTestRunner.class)
public class SportTest extends AppTest {
    /**
     * The order of the form fields matches the value arrays: title, start time, place, number,
     * phone, content; fill and the edit check both index values by it.
     */
    private static final int[] FIELDS = {R.id.edt_title, R.id.edt_stime, R.id.edt_place, R.id.edt_number, R.id.edt_phone, R.id.edt_content};


    @Test
    public void sportTabListsPagesOpensAndAddsWhenLoggedIn() throws Exception {
        addMeetUps("amy", "654321", "约球", 6, true); // 12 reviewed meet-ups
        ActivityController<MainActivity> app = startMain();
        MainActivity main = app.get();
        SportFragment sport = sportTab(main);
        ListView list = (ListView) sport.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Row 0 is the last meet-up added (约球6): start time 1510000000 s shown in the default
        // zone, 5 places, 0 sign-ups, still open.
        assertEquals("约球6 时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1510000000000L))
                + " 地点：体育场6 创建人：amy 人数：5 报名数：0 联系电话：13900000000 状态：报名中...", texts(row(list, 0), R.id.title,
                R.id.stime, R.id.place, R.id.truename, R.id.number, R.id.truenumber, R.id.phone, R.id.status));
        assertEquals("羽毛球双打 状态：已过期!", texts(row(list, 6), R.id.title, R.id.status));

        // A failed pull-up asks for the same page again.
        Constants.SearchUrl = server.baseUrl() + "/missing.php";
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the address is restored, the same pull-up brings the remaining 2 rows (12 in all),
        // so the failed page was not skipped.
        pointAppAt(server.baseUrl());
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("周末篮球约战 状态：报名结束!", texts(row(list, 11), R.id.title, R.id.status));
        // Once all 12 rows are shown, a further pull-up only toasts the end and loads nothing.
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitToast("数据已到底了");
        assertEquals(12, list.getAdapter().getCount());

        // A null view is enough, as the click reads only the position; row 11 opens its detail
        // with classid 6 and aid 37.
        list.performItemClick(null, 11, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(XiangyueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("classid"));
        assertEquals("37", detail.getStringExtra("aid"));

        // Logged out, both buttons give the same toast and start nothing; logged in, both open the
        // add screen in create mode (XQType CJ).
        for (int button : new int[]{R.id.tv_add, R.id.tv_share1}) {
            ShadowToast.reset();
            sport.getView().findViewById(button).performClick();
            assertEquals("您还未登陆！", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        logIn("tom", "123456");
        for (int button : new int[]{R.id.tv_add, R.id.tv_share1}) {
            sport.getView().findViewById(button).performClick();
            Intent add = shadowOf(main).getNextStartedActivity();
            assertEquals(AddXiangyueActivity.class.getName(), add.getComponent().getClassName());
            assertEquals(Constants.CJ, add.getStringExtra(Constants.XQType));
        }
        // Back after an add, the reload failing: the emptied list shows no rows.
        AddXiangyueActivity.xiangyue = true;
        Constants.SearchUrl = server.baseUrl() + "/missing.php";
        app.pause().resume();
        idle(100);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void pullUpAtExactlyTenMeetUpsSaysTheEndWithoutLoading() throws Exception {
        addMeetUps("amy", "654321", "约球", 4, true); // 10 reviewed
        SportFragment sport = sportTab(startMain().get());
        ListView list = (ListView) sport.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("数据已到底了", toast());
        idle(300);
        assertEquals(10, list.getAdapter().getCount());
    }


    @Test
    public void rowOpensDetailAndLoggedInUserJoinsIt() throws Exception {
        // Only one meet-up is added, so get(0) is its aid.
        String aid = addMeetUps("tom", "123456", "周日羽毛球", 1, true).get(0);
        logIn("amy", "654321");
        ActivityController<MainActivity> app = startMain();
        ListView list = (ListView) sportTab(app.get()).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Activity detail = open(shadowOf(app.get()).getNextStartedActivity()).get();
        waitFor(() -> "周日羽毛球1".equals(text(detail, R.id.title)));
        assertEquals("地点：体育场1 人数：5人 报名数：0", texts(detail.getWindow().getDecorView(), R.id.place, R.id.number, R.id.truenumber));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_join).getVisibility());

        // A successful join raises the count on screen and on the server; a second join is refused
        // with 您已报名 and leaves the count at 1.
        click(detail, R.id.btn_join);
        waitFor(() -> "报名数：1".equals(text(detail, R.id.truenumber)));
        assertEquals("报名成功", toast());
        assertEquals("1", server.findRow("6", aid).get("truenumber").getAsString());
        click(detail, R.id.btn_join);
        waitToast("您已报名");
        assertEquals("1", server.findRow("6", aid).get("truenumber").getAsString());

        // Item 3 of the "我的" list opens JoinSportActivity, where the meet-up just joined comes
        // first.
        ListView joined = (ListView) mine(app.get(), 3, JoinSportActivity.class).findViewById(R.id.list_myCollect);
        waitFor(() -> joined.getAdapter().getCount() == 3);
        assertEquals("活动：周日羽毛球1", text(joined, 0, R.id.root_tv__title));
    }

    @Test
    public void detailRefusesJoinWhenLoggedOutAndReportsFailedLoads() {
        // The detail is built directly with aid 38 while logged out; after the refused join, 300
        // ms of idling shows the stored sign-up count staying at 1.
        Activity detail = detail("38");
        waitFor(() -> "西湖晨跑".equals(text(detail, R.id.title)));
        click(detail, R.id.btn_join);
        assertEquals("您还未登陆！", toast());
        idle(300);
        assertEquals("1", server.findRow("6", "38").get("truenumber").getAsString());

        // An aid the server lacks gives 暂无内容; once the server is stopped, loading reports failure.
        // The server stays stopped for the rest of this test.
        detail("999");
        waitToast("暂无内容");
        server.stop();
        detail("38");
        waitToast("加载失败，请重试");
    }


    @Test
    public void createsMeetUpFromSportTabThenEditsItFromMine() throws Exception {
        logIn("tom", "123456");
        ActivityController<MainActivity> app = startMain();
        SportFragment sport = sportTab(app.get());
        sport.getView().findViewById(R.id.tv_add).performClick();
        Activity add = open(shadowOf(app.get()).getNextStartedActivity()).get();
        // The start time is typed in yyyy-MM-dd HH:mm form.
        String[] values = {"周六足球赛", "2017-11-05 09:30", "福大球场", "22", "13811112222", "踢一场"};
        fill(add, values);
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(AddXiangyueActivity.xiangyue);
        String aid = aids("周六足球赛").get(0);
        // The stored start time is in seconds, parsed in the default zone: parse(...).getTime() /
        // 1000.
        String stime = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(values[1]).getTime() / 1000);
        // A new meet-up is stored unreviewed (checked 0), under tom's user id and real name as the
        // server returns them.
        assertEquals("6 2 汤姆 周六足球赛 " + stime + " 福大球场 22 13811112222 踢一场 0", fields(server.findRow("6", aid),
                "classid", "userid", "truename", "title", "stime", "place", "number", "phone", "newstext", "checked"));

        // Item 2 opens RootSportActivity; the controller is kept so the screen can be paused and
        // resumed later.
        ActivityController<RootSportActivity> mine = Robolectric.buildActivity(RootSportActivity.class, mine(app.get(), 2)).setup();
        ListView list = (ListView) mine.get().findViewById(R.id.list_myCollect);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        Intent editIntent = shadowOf(mine.get()).getNextStartedActivity();
        assertEquals(Constants.SPORT, editIntent.getStringExtra(Constants.XQType));
        Activity edit = open(editIntent).get();
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(values[i], text(edit, FIELDS[i]));
        }
        ((EditText) edit.findViewById(R.id.edt_place)).setText("五四路体育馆");
        // Reset so that the check at the end shows the flag still false after the edit and the
        // tab's resume.
        AddXiangyueActivity.xiangyue = false;
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        // The edit changes only the place on the server; the meet-up stays unreviewed.
        assertEquals("周六足球赛 五四路体育馆 0", fields(server.findRow("6", aid), "title", "place", "checked"));
        mine.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 2 && "运动场地：五四路体育馆".equals(text(list, 0, R.id.root_tv_dress)));

        // Once reviewed, the meet-up appears at the top of the sport tab after its resume.
        server.setChecked("6", aid, true);
        app.pause().resume();
        ListView sportList = (ListView) sport.getView().findViewById(R.id.list);
        waitFor(() -> sportList.getAdapter().getCount() == 7 && "周六足球赛".equals(text(sportList, 0, R.id.title)));
        assertFalse(AddXiangyueActivity.xiangyue);
    }

    @Test
    public void addScreenNamesEmptyOrBadFieldsAndReportsRefusals() throws Exception {
        logIn("tom", "123456");
        Intent create = new Intent().putExtra(Constants.XQType, Constants.CJ);
        AddXiangyueActivity add = Robolectric.buildActivity(AddXiangyueActivity.class, create).setup().get();
        // A place made only of a space counts as empty.
        fill(add, new String[]{"夜跑", "2017-11-05 20:00", " ", "5", "138", "跑"});
        click(add, R.id.btn_submit);
        assertEquals("请填写地点", toast());
        ((EditText) add.findViewById(R.id.edt_place)).setText("江滨");
        ((EditText) add.findViewById(R.id.edt_stime)).setText("明晚八点");
        click(add, R.id.btn_submit);
        // A time that does not match the pattern is refused before any request; 300 ms later
        // nothing is stored and the screen is still open.
        assertEquals("请填写时间 (yyyy-MM-dd HH:mm)", toast());
        idle(300);
        assertTrue(aids("夜跑").isEmpty());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.edt_stime)).setText("2017-11-05 20:00");
        // Logging in again over HTTP gives tom a new rnd, so the one the app holds is refused; the
        // screen stays open and the flag is not set.
        login("tom", "123456"); // a newer login elsewhere: the app's rnd is no longer accepted
        click(add, R.id.btn_submit);
        waitToast("请先登录");
        assertFalse(add.isFinishing());
        assertFalse(AddXiangyueActivity.xiangyue);
        // With the server stopped, the submit reports failure and the screen stays open.
        server.stop();
        click(add, R.id.btn_submit);
        waitToast("提交失败，请重试");
        assertFalse(add.isFinishing());
    }


    @Test
    public void myMeetUpsPageByTabDeleteOnSwipeAndOpenEditor() throws Exception {
        addMeetUps("tom", "123456", "夜跑", 11, false); // 12 unreviewed with aid 43
        logIn("tom", "123456");
        MainActivity main = startMain().get();
        ActivityController<RootSportActivity> mine = Robolectric.buildActivity(RootSportActivity.class, mine(main, 2)).setup();
        Activity root = mine.get();
        ListView list = (ListView) root.findViewById(R.id.list_myCollect);
        // Pages hold 10 rows: page 1 shows 10 and page 2 the remaining 2. Stepping past either end
        // only toasts.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("活动：夜跑11", text(list, 0, R.id.root_tv__title));
        click(root, R.id.down_pages);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("活动：待审核的足球约战", text(list, 1, R.id.root_tv__title));
        click(root, R.id.down_pages);
        assertEquals("已经是最后一页了", toast());
        click(root, R.id.up_pages);
        waitFor(() -> list.getAdapter().getCount() == 10);
        click(root, R.id.up_pages);
        assertEquals("已经是第一页了", toast());

        // yes_shbtn switches to the reviewed meet-ups, 3 of them.
        click(root, R.id.yes_shbtn);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("活动：奥森徒步", text(list, 0, R.id.root_tv__title));
        // Swiping the first row and tapping its first menu button deletes aid 41 on the server and
        // removes the row, leaving 2.
        openMenu(list, 0).performClick();
        waitToast("删除成功");
        assertNull(server.findRow("6", "41"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("活动：鼓浪屿骑行", text(list, 0, R.id.root_tv__title));

        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(root).getNextStartedActivity();
        assertEquals(AddXiangyueActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Constants.SPORT, edit.getStringExtra(Constants.XQType));
        // The edit intent carries the whole list item, and its aid shows which row was tapped.
        assertEquals("39", ((ListBean) edit.getSerializableExtra(Constants.SportModleListBean)).getAid());
        click(root, R.id.tv_share);
        Intent create = shadowOf(root).getNextStartedActivity();
        assertEquals(Constants.CJ, create.getStringExtra(Constants.XQType));

        // Back from another screen after the delete: page 1 of the unreviewed list, and paging goes on there.
        mine.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 10);
        click(root, R.id.down_pages);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("活动：待审核的足球约战", text(list, 1, R.id.root_tv__title));

        // Both reviewed meanwhile: page 2 is then empty and the last, and page 1 shows the list again.
        click(root, R.id.up_pages);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Both rows on page 2 are marked reviewed, so page 2 comes back empty: the empty text
        // shows and the list is hidden.
        server.setChecked("6", aids("夜跑").get(0), true);
        server.setChecked("6", aids("待审核").get(0), true);
        click(root, R.id.down_pages);
        waitFor(() -> root.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // An empty page still counts as the last one, so moving forward again only toasts.
        click(root, R.id.down_pages);
        assertEquals("已经是最后一页了", toast());
        click(root, R.id.up_pages);
        waitFor(() -> list.getAdapter().getCount() == 10 && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myListsShowTheirEmptyStatesAndNobodysDraftsWhenLoggedOut() {
        // Built with no login, the screen shows its empty state, and stepping forward only toasts
        // the last page.
        Activity root = Robolectric.buildActivity(RootSportActivity.class).setup().get();
        waitFor(() -> root.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.list_myCollect).getVisibility());
        click(root, R.id.down_pages);
        assertEquals("已经是最后一页了", toast());
        // The joined list, also logged out, toasts 暂无数据 and has no rows.
        Activity joined = Robolectric.buildActivity(JoinSportActivity.class).setup().get();
        waitToast("暂无数据");
        assertEquals(0, ((ListView) joined.findViewById(R.id.list_myCollect)).getAdapter().getCount());
    }


    @Test
    public void joinedMeetUpsCancelOnSwipeAndOpenDetailWithoutJoin() throws Exception {
        // Index 8 is 周末登山9, the last one added, which heads amy's joined list.
        List<String> aids = addMeetUps("tom", "123456", "周末登山", 9, true);
        String aid = aids.get(8);
        String[] amy = login("amy", "654321");
        for (String a : aids) {
            // amy joins each of the nine through the server's own endpoint, outside the app, using
            // the userid and rnd from her HTTP login.
            call("/e/DoInfo/ecms.php", "enews", "AddEnter", "userid", amy[0], "username", "amy", "rnd", amy[1], "classid", "6", "aid", a);
        }
        assertEquals("1", server.findRow("6", aid).get("truenumber").getAsString());
        logIn("amy", "654321");
        Activity joined = mine(startMain().get(), 3, JoinSportActivity.class);
        ListView list = (ListView) joined.findViewById(R.id.list_myCollect);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("活动：周末登山9", text(list, 0, R.id.root_tv__title));
        assertEquals("已报名人数：1", text(list, 0, R.id.root_tv_renshu));

        // The swipe menu's first button is labelled 取消; tapping it sets the stored sign-up count
        // back to 0 and leaves 9 rows.
        View cancel = openMenu(list, 0);
        assertEquals("取消", ((TextView) ((ViewGroup) cancel).getChildAt(0)).getText().toString());
        cancel.performClick();
        waitToast("已取消报名");
        assertEquals("0", server.findRow("6", aid).get("truenumber").getAsString());
        assertEquals(9, list.getAdapter().getCount());
        // Page 2 was emptied by the cancel: its answer empties the list shown.
        ShadowToast.reset();
        // The page-2 answer is empty, and it clears the rows already shown on page 1.
        click(joined, R.id.down_pages);
        waitFor(() -> ShadowToast.showedToast("暂无数据"));
        idle(100);
        assertEquals(0, list.getChildCount());
        click(joined, R.id.up_pages);
        waitFor(() -> list.getAdapter().getCount() == 10);

        // Rows opened from the joined list pass join "join", and the detail then hides its join
        // button.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(joined).getNextStartedActivity();
        assertEquals("join", next.getStringExtra("join"));
        Activity detail = open(next).get();
        waitFor(() -> "周末登山7".equals(text(detail, R.id.title)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_join).getVisibility());
    }

    // ---- helpers ----

    private static SportFragment sportTab(MainActivity main) {
        // idle(0) runs the tasks that are already due, such as the tab's fragment transaction,
        // before the fragments are searched.
        click(main, R.id.tab_sport);
        idle(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SportFragment) {
                return (SportFragment) f;
            }
        }
        throw new AssertionError("no sport tab");
    }

    /**
     * Asserts which screen the "我的" item targets before building it, so a wrong item fails here
     * and not at a later cast.
     */
    private static Activity mine(MainActivity main, int item, Class<? extends Activity> expected) {
        Intent intent = mine(main, item);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent).get();
    }

    private static Activity detail(String aid) {
        // Builds the detail as if opened with join "0", which leaves the join button in place.
        Intent intent = new Intent().putExtra("classid", "6").putExtra("aid", aid).putExtra("join", "0");
        return Robolectric.buildActivity(XiangyueDetailActivity.class, intent).setup().get();
    }

    private static void fill(Activity add, String[] values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) add.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private static String text(ListView list, int position, int id) {
        return texts(row(list, position), id);
    }

    /**
     * Joins the texts with single spaces; for example, title and status of row 6 give "羽毛球双打
     * 状态：已过期!".
     */
    private static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return b.toString();
    }

    /**
     * The same joining for stored fields; a key absent from the row makes row.get return null, and
     * getAsString then throws.
     */
    private static String fields(JsonObject row, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(b.length() > 0 ? " " : "").append(row.get(k).getAsString());
        }
        return b.toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Swipes a row of a SwipeMenuListView to the left with real touch events; returns its first menu button. */
    private static View openMenu(ListView list, int position) {
        // The short idle lets the list lay out; subtracting the first visible position turns the
        // adapter position into a child index.
        idle(100);
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch starts 20 px inside the list's right edge at the row's vertical middle, then
        // moves 100 and 200 px left over 60 ms, which is enough to open the row's menu.
        float x = list.getWidth() - 20;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Child 1 of the row is its menu strip; it must be visible once the swipe ends.
        ViewGroup strip = (ViewGroup) row.getChildAt(1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        return strip.getChildAt(0);
    }

    /** A request to the stub server as another client sends it (not through the app). */
    private JsonObject call(String path, String... kv) throws Exception {
        // Only the values are URL-encoded, as UTF-8: call("/p", "a", "1", "b", "x y") asks for
        // /p?a=1&b=x+y. Pairs are read two at a time, so kv must have an even length.
        StringBuilder q = new StringBuilder(server.baseUrl()).append(path);
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The whole answer is read as UTF-8 and must be a JSON object, otherwise getAsJsonObject
        // throws.
        try (InputStreamReader in = new InputStreamReader(new URL(q.toString()).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Logs in over HTTP; returns userid and rnd. */
    private String[] login(String name, String password) throws Exception {
        JsonObject info = call("/e/member/doaction.php", "enews", "login", "username", name, "password", password)
                .getAsJsonObject("info");
        return new String[]{info.get("userid").getAsString(), info.get("rnd").getAsString()};
    }

    /** Adds meet-ups prefix1..prefixN through the server's write endpoint, reviewed if asked; returns their aids. */
    private List<String> addMeetUps(String name, String password, String prefix, int n, boolean reviewed) throws Exception {
        String[] u = login(name, password);
        for (int i = 1; i <= n; i++) {
            // Each add must answer zt 1. All of them share the start time 1510000000 s and 5
            // places, while title and place are numbered 1..n.
            JsonObject answer = call("/e/DoInfo/ecms.php", "enews", "MAddInfoLizhi", "userid", u[0], "username", name, "rnd", u[1],
                    "classid", "6", "title", prefix + i, "stime", "1510000000", "place", "体育场" + i, "number", "5",
                    "phone", "13900000000", "truename", name, "newstext", "<p>一起来</p>");
            assertEquals(1, answer.get("zt").getAsInt());
        }
        // Every stored row whose title starts with the prefix is marked, including rows that
        // existed before this call.
        for (String aid : aids(prefix)) {
            server.setChecked("6", aid, reviewed);
        }
        return aids(prefix);
    }

    /** The aids of the stored meet-ups whose title starts with prefix. */
    private List<String> aids(String prefix) {
        List<String> aids = new ArrayList<>();
        // Only aids 1 to 199 are scanned, in ascending order, so get(0) is the lowest matching
        // aid, and rows with higher aids are never found.
        for (int a = 1; a < 200; a++) {
            JsonObject row = server.findRow("6", String.valueOf(a));
            if (row != null && row.get("title").getAsString().startsWith(prefix)) {
                aids.add(String.valueOf(a));
            }
        }
        return aids;
    }
}
