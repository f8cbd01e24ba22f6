/*
 * Robolectric tests that drive the app's sports-news tab and its detail screen, the video grid,
 * the global-info list, and the settings, share and complaint screens reached from the "我的" list,
 * checking what each screen shows against the test server's answers. For answers that server never
 * gives, a test starts a Fixed server, which returns one body to every request. The test then
 * assigns the Fixed server's address to Constants.URL_BASE or Constants.UU before the screen asks
 * for data. The @After method stops the Fixed server. Most waits alternate short idles of the
 * paused main looper with condition checks, so that network callbacks posted to the main thread
 * get to run.
 */
package com.app.wanzheqiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.wanzheqiuji.activity.BDetailActivity;
import com.app.wanzheqiuji.activity.GuanyuActivity;
import com.app.wanzheqiuji.activity.InfoDetailActivity;
import com.app.wanzheqiuji.activity.VedioDetailActivity;
import com.app.wanzheqiuji.activity.WearthActivity;
import com.app.wanzheqiuji.fragment.HomeFragment;
import com.app.wanzheqiuji.fragment.TYFragment;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.views.PagerSlidingTabStrip;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.qq.e.ads.banner.BannerView;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sports news, videos, global info, settings, share, complaint. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndCentreTest extends AppTest {
    /**
     * The share tests expect this address at the end of the text that is offered for sharing.
     */
    private static final String DOWNLOAD = "http://as.baidu.com/software/22516137.html";
    /** A second server giving one fixed answer to every request, for answers the stub server never gives. */
    private Fixed fixed;

    /**
     * Binds to the loopback address on port 0, so the system picks a free port; url() reads that
     * port back for the test to use.
     */
    static class Fixed extends NanoHTTPD {
        /**
         * Tests change the body from the test thread between requests while the server's own
         * threads read it in serve; volatile makes the new value visible to those threads.
         */
        volatile String body;

        Fixed(String body) throws IOException {
            super("127.0.0.1", 0);
            this.body = body;
            // In NanoHTTPD the second argument marks the server threads as daemon threads, so a
            // server that is never stopped does not keep the JVM running.
            start(SOCKET_READ_TIMEOUT, true);
        }

        @Override
        public Response serve(IHTTPSession session) {
            // The length is taken from the body, so Fixed("") gives a 200 answer with an empty
            // body, which the first news test treats as an empty list answer.
            Response answer = newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body);
            answer.closeConnection(true); // as the stub server does
            return answer;
        }

        String url() {
            return "http://127.0.0.1:" + getListeningPort();
        }
    }

    /**
     * JUnit makes a new instance for each test, so fixed is null unless that test created a
     * server.
     */
    @After
    public void stopFixed() {
        if (fixed != null) {
            fixed.stop();
        }
    }

    /**
     * Advances the paused main looper's clock by 50 ms and runs every task that falls due in that
     * time, such as callbacks that network code posts back to the main thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Builds the screen the activity started last. */
    private static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity()).get();
    }

    /** Opens item `which` of the "我的" list and builds the screen it starts. */
    private static Activity openMine(MainActivity main, int which) {
        return open(mine(main, which)).get();
    }

    /**
     * The check needs both an exact adapter count and at least one laid-out child, so the rows the
     * test reads next exist as views and not only as adapter data.
     */
    private static void waitForRows(RecyclerView list, int rows) {
        waitFor(() -> {
            idle();
            return list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
        });
    }

    /**
     * Unwraps a share chooser: it asserts that the outer intent is ACTION_CHOOSER and that its
     * wrapped EXTRA_INTENT is ACTION_SEND, then returns the plain text that would be shared.
     */
    private static String chooserText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The page of the sports-news pager that lists classid. */
    private static RecyclerView page(TYFragment news, int classid) {
        // Only pages the pager has already created are in the child fragment manager, so asking
        // for a page that has not been made yet ends in the AssertionError below.
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && ((HomeFragment) f).classid == classid) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError("no page for " + classid);
    }

    /**
     * Formats in the JVM's default time zone, so the expected row time follows the same zone that
     * the device clock uses in the test.
     */
    private static String ymdHms(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @Test
    public void sportsNewsTabsListPortalRowsThatOpenTheirText() {
        MainActivity main = StartTest.startApp();
        main.findViewById(R.id.tab_news).performClick();
        idle();
        // If more than one TYFragment is registered, the last one in the list is kept.
        TYFragment news = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TYFragment) {
                news = (TYFragment) f;
            }
        }
        View root = news.getView();
        // Child 0 of the tab strip is the container that holds one text view per tab; 36 tabs are
        // expected, the last one labelled with Constants.TITLES[35].
        ViewGroup strip = (ViewGroup) ((PagerSlidingTabStrip) root.findViewById(R.id.tabs_mystery)).getChildAt(0);
        assertEquals(36, strip.getChildCount());
        assertEquals("NBA新闻", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(Constants.TITLES[35], ((TextView) strip.getChildAt(35)).getText().toString());

        // The first page lists classid 239 and the second lists 240; the answers differ (3 rows
        // against 1), which proves each page asks for its own class.
        RecyclerView first = page(news, 239);
        waitForRows(first, 3);
        View row = first.getChildAt(0);
        assertEquals("凯尔特人加时险胜", text(row, R.id.title));
        assertEquals(ymdHms(1508461200000L), text(row, R.id.time));

        // Tapping the second tab moves the pager to item 1, which creates that page, so page(news,
        // 240) can only find it after this step.
        strip.getChildAt(1).performClick();
        idle();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vp_mystery)).getCurrentItem());
        RecyclerView second = page(news, 240);
        waitForRows(second, 1);
        assertEquals("广东队开门红", text(second.getChildAt(0), R.id.title));

        // The row view was captured before switching tabs and is still attached, so tapping it
        // opens the detail of the first page's first item.
        row.performClick();
        BDetailActivity detail = (BDetailActivity) next(main);
        waitFor(() -> text(detail, R.id.tv_content).length() > 0);
        View d = detail.getWindow().getDecorView();
        assertEquals("凯尔特人加时险胜", text(d, R.id.tv_title));
        assertEquals("凯尔特人加时险胜，比赛详情。", text(d, R.id.tv_content).trim());
        // The detail shows 1508461200000 ms (01:00 UTC) as 09:00, which matches only a default
        // zone eight hours ahead of UTC.
        assertEquals("2017-10-20 09:00:00", text(d, R.id.tv_time));
        ViewGroup banner = (ViewGroup) d.findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        // A BannerView is placed in the container even when no ad is served; the first AD_DEMO log
        // line records the no-ad callback.
        assertTrue(ShadowLog.getLogsForTag("AD_DEMO").get(0).msg.contains("onNoAD"));

        // On this screen iv_back1 starts the share chooser and tv_share1 opens WearthActivity.
        root.findViewById(R.id.iv_back1).performClick();
        assertEquals("体育友约APP下载地址：" + DOWNLOAD, chooserText(shadowOf(main).getNextStartedActivity()));
        root.findViewById(R.id.tv_share1).performClick();
        assertEquals(WearthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsPagesAndDetailHandleEmptyMissingAndShortAnswers() throws Exception {
        // An empty list answer: a notice, no rows.
        fixed = new Fixed("");
        // Set before the app starts, so the first news page's request already goes to the Fixed
        // server.
        Constants.URL_BASE = fixed.url();
        MainActivity main = StartTest.startApp();
        main.findViewById(R.id.tab_news).performClick();
        // Both conditions are awaited: the notice alone could appear while the loading dialog is
        // still open.
        waitFor(() -> "后台正在调整中，暂时无数据".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        // An answer without a list, on the next page: the same notice, and no loading dialog left.
        fixed.body = "{}";
        // Clears the identical notice from the first page, so only a new toast from page 1 can
        // satisfy the next wait.
        ShadowToast.reset();
        ((ViewPager) main.findViewById(R.id.vp_mystery)).setCurrentItem(1);
        waitFor(() -> "后台正在调整中，暂时无数据".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());

        // A detail the portal does not have: the placeholder.
        Constants.URL_BASE = server.baseUrl();
        // sid 99 is not on the server, so the detail shows the placeholder text and leaves the
        // time empty.
        Intent missing = new Intent(main, BDetailActivity.class).putExtra("classid", "239").putExtra("sid", "99");
        View d = Robolectric.buildActivity(BDetailActivity.class, missing).setup().get().getWindow().getDecorView();
        waitFor(() -> text(d, R.id.tv_content).length() > 0);
        assertEquals("暂无内容", text(d, R.id.tv_content));
        assertEquals("", text(d, R.id.tv_time));

        // A time shorter than 13 characters is formatted, not shown as it is.
        fixed.body = "{\"zt\":1,\"newstext\":\"<p>短讯</p>\",\"newstime\":\"1508500000\"}";
        // The Fixed server started at the top of the test is reused, now answering with a detail
        // body.
        Constants.URL_BASE = fixed.url();
        Intent shortTime = new Intent(main, BDetailActivity.class).putExtra("classid", "239").putExtra("sid", "1");
        View s = Robolectric.buildActivity(BDetailActivity.class, shortTime).setup().get().getWindow().getDecorView();
        waitFor(() -> text(s, R.id.tv_time).length() > 0);
        assertEquals("短讯", text(s, R.id.tv_content).trim());
        assertTrue(text(s, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void videoTileTapPlaysItsAddress() {
        MainActivity main = StartTest.startApp();
        main.findViewById(R.id.tab_video).performClick();
        idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.vedio_recyclerview);
        // The grid holds 52 tiles, a count that does not come from any server answer.
        assertEquals(52, grid.getAdapter().getItemCount());
        // findViewByPosition returns null for a position that is not laid out, so the tab must
        // have been idled first.
        View tile = grid.getLayoutManager().findViewByPosition(1);
        assertEquals(Constants.vedioName[1], text(tile, R.id.tv_item_title));
        tile.performClick();
        VedioDetailActivity player = (VedioDetailActivity) next(main);
        VideoView video = (VideoView) player.findViewById(R.id.video);
        // The player is handed Constants.vedioUrl[1], the address that belongs to the tapped
        // tile's title, and is playing at once.
        assertEquals(Constants.vedioUrl[1], shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void globalInfoPagesToItsEndRefreshesAndOpensACountry() throws Exception {
        MainActivity main = StartTest.startApp();
        // Item 4 of the "我的" list opens the global-info list.
        Activity info = openMine(main, 4);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.rcvGlobalInfo);
        waitForRows(list, 10);
        View row = list.getChildAt(0);
        assertEquals("中国", text(row, R.id.tvName));
        assertEquals("China", text(row, R.id.tvEnName));
        assertEquals("所属大洲: 亚洲", text(row, R.id.tvArea));
        // The flag image arrives later, through Glide; the wait ends once Glide's bitmap drawable
        // is set.
        waitFor(() -> ((ImageView) row.findViewById(R.id.imgFlag)).getDrawable() instanceof GlideBitmapDrawable);

        // A next page that fails is asked for again when the last row is shown anew.
        Constants.UU = server.baseUrl() + "/gone";
        list.scrollToPosition(9);
        // The failure is seen as the loading dialog closing without new rows.
        waitFor(() -> {
            idle();
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        // Scrolling back to the top and down again brings the last row into view anew, which is
        // what triggers the retry.
        Constants.UU = server.baseUrl();
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(5);
        idle();
        // Pages hold 10 rows; the third page brings only 5, so the list ends at 25 rows.
        for (int rows : new int[]{20, 25}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitForRows(list, rows);
        }
        // At the end no further page is asked for (no new loading dialog; the home screen may show its own).
        long loads = ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count();
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(24);
        idle();
        assertEquals(loads, ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count());
        assertEquals(25, list.getAdapter().getItemCount());
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a pull would, without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(info.findViewById(R.id.sltGlobalInfo))).onRefresh();
        // The refresh starts again from page 1 (10 rows), and the following scroll brings 20, so
        // paging restarts from the first page as well.
        waitForRows(list, 10);
        assertEquals("中国", text(list.getLayoutManager().findViewByPosition(0), R.id.tvName));
        list.scrollToPosition(9);
        waitForRows(list, 20);

        list.scrollToPosition(0);
        idle();
        // Row 1 is Japan, and the detail screen it opens shows that country's names.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Activity detail = next(info);
        assertTrue(detail instanceof InfoDetailActivity);
        assertEquals("日本", text(detail, R.id.tvName));
        assertEquals("Japan", text(detail, R.id.tvEnName));
    }

    @Test
    public void anEmptyGlobalAnswerShowsTheEmptyViewWhoseButtonReloads() throws Exception {
        MainActivity main = StartTest.startApp();
        // A zero total with an empty list makes the adapter show a single row, the empty view with
        // a reload button.
        fixed = new Fixed("{\"result\":{\"data\":{\"total\":0,\"dataList\":[]}}}");
        Constants.UU = fixed.url();
        Activity info = openMine(main, 4);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.rcvGlobalInfo);
        waitForRows(list, 1);
        View reload = list.getChildAt(0).findViewById(R.id.btnRefush);
        assertNotNull(reload);
        // The address is restored before the tap, so the reload fetches the normal first page of
        // 10 rows.
        Constants.UU = server.baseUrl();
        reload.performClick();
        waitForRows(list, 10);
        assertEquals("中国", text(list.getChildAt(0), R.id.tvName));

        // Refreshed to a country with nothing filled in: its reused row shows nothing of 中国.
        fixed.body = "{\"result\":{\"data\":{\"total\":1,\"dataList\":[{}]}}}";
        Constants.UU = fixed.url();
        ((SwipeRefreshLayout.OnRefreshListener) info).onRefresh();
        waitFor(() -> {
            idle();
            // Waits for a single row that has a name field, which tells the country row apart from
            // the empty view.
            return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tvName) != null;
        });
        View row = list.getChildAt(0);
        // The three texts are joined before comparing, so an empty result proves that each of them
        // is empty.
        assertEquals("", text(row, R.id.tvName) + text(row, R.id.tvEnName) + text(row, R.id.tvArea));
        // With no flag address the image falls back to R.mipmap.errorimage.
        assertEquals(R.mipmap.errorimage, shadowOf(((ImageView) row.findViewById(R.id.imgFlag)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsShowVersionAndCacheClearOnlyAfterYes() throws Exception {
        MainActivity main = StartTest.startApp();
        // setLength makes a 1 MiB file (1048576 bytes) without writing data; the screen shows it
        // as "(1.00MB)".
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            f.setLength(1024 * 1024);
        }
        Activity setting = openMine(main, 7);
        assertEquals("当前版本： 1.0", text(setting, R.id.check_update_status));
        TextView cache = (TextView) setting.findViewById(R.id.btn_cache);
        assertEquals("(1.00MB)", cache.getText().toString());

        setting.findViewById(R.id.clear_app).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除缓存吗？", shadowOf(ask).getMessage().toString());
        // After No, the 1500 ms idle shows that neither the file nor the shown size changes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(junk.exists());
        assertEquals("(1.00MB)", cache.getText().toString());

        setting.findViewById(R.id.clear_app).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After Yes the file still exists at 900 ms and is gone by 1100 ms, so the deletion runs
        // after a delay within that window; the shown size then reads "(0.0MB)", with one decimal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(junk.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(junk.exists());
        assertEquals("(0.0MB)", cache.getText().toString());
        assertTrue(ShadowToast.showedToast("清除緩存成功"));

        // The update check reports the latest version, and "about" opens GuanyuActivity.
        setting.findViewById(R.id.more_check_update).performClick();
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.about).performClick();
        assertTrue(next(setting) instanceof GuanyuActivity);
    }

    @Test
    public void shareAppOffersTheDownloadText() {
        Activity share = openMine(StartTest.startApp(), 6);
        share.findViewById(R.id.btn_share).performClick();
        assertEquals("体育友约APP下载地址：" + DOWNLOAD, chooserText(shadowOf(share).getNextStartedActivity()));
    }

    @Test
    public void complaintIsSentUnderTheUsersName() {
        // The login is done before the app starts, and the dialog names the reporter from it.
        logIn("tom", "123456");
        Activity dialog = openMine(StartTest.startApp(), 5);
        assertEquals("当前举报人是tom", text(dialog.getWindow().getDecorView(), R.id.complaint_name));
        ((EditText) dialog.findViewById(R.id.complaint_bname)).setText("amy");
        ((EditText) dialog.findViewById(R.id.complaint_content)).setText("乱发广告");
        dialog.findViewById(R.id.btn_ok).performClick();
        // A successful send closes the dialog, and the server then holds exactly one complaint:
        // name, reported person (cname) and text.
        waitFor(dialog::isFinishing);
        assertEquals("投诉成功:举报已受理", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = server.complaints();
        assertEquals(1, stored.size());
        assertEquals("tom", stored.get(0).get("name").getAsString());
        assertEquals("amy", stored.get(0).get("cname").getAsString());
        assertEquals("乱发广告", stored.get(0).get("text").getAsString());
    }

    @Test
    public void aRefusedComplaintKeepsTheDialogAndCancelClosesIt() {
        logIn("tom", "123456");
        Activity dialog = openMine(StartTest.startApp(), 5);
        ((EditText) dialog.findViewById(R.id.complaint_bname)).setText("amy");
        dialog.findViewById(R.id.btn_ok).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("投诉"));
        // With no content the server stores nothing and the dialog stays open; only cancel closes
        // it.
        assertEquals("投诉失败:内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        assertTrue(server.complaints().isEmpty());
        dialog.findViewById(R.id.btn_cancle).performClick();
        assertTrue(dialog.isFinishing());
    }
}
