/*
 * Drives the community features through the real screens under Robolectric, with every request
 * going to the per-test stub server set up by AppTest. Data is seeded and checked from outside the
 * app. call() posts straight to the server with a SyncHttpClient, and addPost() logs a user in
 * that way, adds a post and sets its review state. unreviewed() reads a user's pending list back.
 * UI steps go through helpers that tap views, pick a picture through the album and crop screens,
 * or swipe a list row, while waitFor() pumps the main looper until the asynchronous answer shows.
 */
package com.app.wanzheqiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.wanzheqiuji.activity.FaTeiActivity;
import com.app.wanzheqiuji.activity.MyFatieActivity;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.fragment.BBsFragment;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.app.wanzheqiuji.utils.fielutil.DataCleanManager;
import com.app.wanzheqiuji.utils.htpp.PathInfo;
import com.app.wanzheqiuji.views.FaTeiXieYiDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, the community list, a post's detail, writing and editing posts, my posts.
 * Native graphics, so bitmaps behave as on a device (a recycled one cannot be written).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest extends AppTest {

    @Test
    public void logInFromMineRemembersTheAccount() {
        MainActivity main = StartTest.startApp();
        // Entry 0 of the list opened from the mine tab starts the login screen, which open() then
        // builds for real.
        Activity login = open(mine(main, 0)).get();
        type(login, R.id.et_login_account, "tom");
        type(login, R.id.et_login_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.cb_login_remember_pwd)).setChecked(true);
        login.findViewById(R.id.btn_login_login).performClick();
        // Waiting only for a user id is enough here because nobody was logged in before.
        waitFor(() -> UserInfo.getUserInfo().getUserid() != null);
        // This id is the one the later tests pass to unreviewed() for the same account.
        assertEquals("2", UserInfo.getUserInfo().getUserid());
        // A second login screen comes back filled in, which shows that the checked box saved both
        // the account and the password.
        Activity again = open(mine(main, 0)).get();
        assertEquals("tom", text(again, R.id.et_login_account));
        assertEquals("123456", text(again, R.id.et_login_pwd));
    }

    @Test
    public void badLogInInputIsMarkedAndNotSentAndAWrongPasswordShowsTheServersText() {
        Activity login = open(mine(StartTest.startApp(), 0)).get();
        ((CheckBox) login.findViewById(R.id.cb_login_remember_pwd)).setChecked(true);
        // Each row is one bad input (empty account, empty password, five-character password), and
        // marked holds, at the same index, the field expected to carry the error.
        String[][] bad = {{"", "123456"}, {"tom", ""}, {"tom", "12345"}};
        int[] marked = {R.id.et_login_account, R.id.et_login_pwd, R.id.et_login_pwd};
        for (int i = 0; i < bad.length; i++) {
            type(login, R.id.et_login_account, bad[i][0]);
            type(login, R.id.et_login_pwd, bad[i][1]);
            ((EditText) login.findViewById(marked[i])).setError(null);
            login.findViewById(R.id.btn_login_login).performClick();
            // An error on the field, with no ProgressDialog shown, means the check stopped the
            // send before any request.
            assertNotNull(((EditText) login.findViewById(marked[i])).getError());
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        }
        // Nothing from the refused tries was stored as the logged-in user.
        assertEquals("", SharedPreUtils.getString(Constants.SHARE_USER_ID));
        // A well-formed but wrong password does reach the server; the answer arrives as a toast
        // and leaves the user logged out.
        type(login, R.id.et_login_pwd, "654321");
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserInfo.getUserInfo().getUserid());
    }

    @Test
    public void communityListsPostsPagesToTheEndAndOpensAPost() throws Exception {
        // Three reviewed posts are seeded and only the first has a picture; its aid is kept to
        // match the detail intent later.
        String amys = addPost("amy", "amy的新帖", true, true);
        addPost("tom", "tom的帖一", false, true);
        addPost("tom", "tom的帖二", false, true);
        BBsFragment bbs = showBbs(StartTest.startApp());
        ListView list = bbs.getView().findViewById(R.id.rv_forum);
        // The first page holds 10 rows.
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The list is newest first, so the last seeded post is row 0 and the picture post is row
        // 2.
        View tomRow = row(list, 0);
        View amyRow = row(list, 2);
        assertEquals("tom的帖二", text(tomRow, R.id.tv_content));
        assertEquals("发帖人：tom", text(tomRow, R.id.tv_author));
        assertTrue(text(tomRow, R.id.tv_time).startsWith("发布时间：20"));
        // A post without a picture hides its image view instead of showing an empty one.
        assertEquals(View.GONE, tomRow.findViewById(R.id.img_pic).getVisibility());
        assertEquals("发帖人：amy", text(amyRow, R.id.tv_author));
        // Glide loads asynchronously, so the row is only done once its drawable is a
        // GlideDrawable.
        waitFor(() -> ((ImageView) amyRow.findViewById(R.id.img_pic)).getDrawable() instanceof GlideDrawable);

        // A failed pull-up asks for the same page again.
        Constants.HomeUrl = server.baseUrl() + "/missing.php";
        // Resetting first means the wait sees the toast from this pull only.
        ShadowToast.reset();
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> ShadowToast.showedToast("加载失败，请刷新重试"));
        // With the URLs restored, the same bottom pull now succeeds.
        pointAppAt(server.baseUrl());
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Going from 10 to 14 shows that the retried page supplied the remaining four rows, so the
        // failed pull did not skip a page.
        waitFor(() -> list.getAdapter().getCount() == 14);
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // At the end of the data the pull answers at once with a toast, so this is asserted
        // without waiting.
        assertEquals("数据已到底了", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any late answer time to land; the unchanged count shows no
        // further rows were added.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, list.getAdapter().getCount());

        list.performItemClick(amyRow, 2, 2);
        Intent detail = shadowOf(bbs.getActivity()).getNextStartedActivity();
        // The detail screen receives the post's aid under "id".
        assertEquals(amys, detail.getStringExtra("id"));
        Activity post = open(detail).get();
        assertEquals("amy的新帖", text(post, R.id.tv_title));
        assertTrue(text(post, R.id.tv_time).startsWith("【amy】20"));
        // Content and picture come from a separate request after the screen opens, so both are
        // waited for.
        waitFor(() -> text(post, R.id.tv_content).equals("amy的新帖的内容")
                && ((ImageView) post.findViewById(R.id.img_pic)).getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void postingNeedsALoginAndAFailedLoadReloadsOnReturn() {
        // The broken list URL is set before start-up so the first community load fails.
        Constants.HomeUrl = server.baseUrl() + "/missing.php";
        ActivityController<MainActivity> main = startMain();
        BBsFragment bbs = showBbs(main.get());
        waitFor(() -> "加载失败，请刷新重试".equals(ShadowToast.getTextOfLatestToast()));
        for (int button : new int[]{R.id.tv_fatie, R.id.tv_share1}) {
            // The reset makes each button's toast its own, and no started activity means the tap
            // went nowhere.
            ShadowToast.reset();
            bbs.getView().findViewById(button).performClick();
            assertEquals("您还未登陆！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
        pointAppAt(server.baseUrl());
        // Pausing and resuming makes the tab load again after the earlier failure, this time
        // against the restored URL.
        main.pause().resume();
        ListView list = bbs.getView().findViewById(R.id.rv_forum);
        waitFor(() -> list.getAdapter().getCount() == 10);
        logIn("tom", "123456");
        // Once logged in, both buttons open FaTeiActivity in posting mode.
        for (int button : new int[]{R.id.tv_fatie, R.id.tv_share1}) {
            bbs.getView().findViewById(button).performClick();
            Intent write = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(FaTeiActivity.class.getName(), write.getComponent().getClassName());
            assertEquals("发帖", write.getStringExtra("XQType"));
        }
    }

    @Test
    public void aNewPostIsUploadedWithItsPictureAndTheListReloads() throws Exception {
        ActivityController<MainActivity> main = startMain();
        BBsFragment bbs = showBbs(main.get());
        ListView list = bbs.getView().findViewById(R.id.rv_forum);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Loading one row past the first page lets the end of the test show that a reload restarts
        // from page 1.
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getCount() == 11);
        logIn("amy", "654321");
        bbs.getView().findViewById(R.id.tv_fatie).performClick();
        FaTeiActivity write = (FaTeiActivity) open(shadowOf(main.get()).getNextStartedActivity()).get();
        ((CheckBox) write.findViewById(R.id.fa_tei_checkbox)).setChecked(true);
        pickPicture(write);
        type(write, R.id.edt_fatie_title1, "我的第一帖");
        type(write, R.id.edt_fatie_content, "大家好");
        DataCleanManager.cleanCustomCache(PathInfo.getRootPath()); // as 清除缓存 does, picture folder too
        write.findViewById(R.id.btn_fatie_Post).performClick();
        // The screen finishes only after the server has accepted the post.
        waitFor(write::isFinishing);
        assertEquals("您的帖子已成功提交，将会在审核通过后发布到社区列表里", ShadowToast.getTextOfLatestToast());
        // The new post is the only pending one for this account id.
        JsonObject info = unreviewed("3");
        assertEquals(1, info.get("num").getAsInt());
        JsonObject mine = info.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("我的第一帖", mine.get("title").getAsString());
        assertEquals("大家好", mine.get("newstext").getAsString());
        byte[] pic = fetch(mine.get("titlepic").getAsString());
        byte[] picked = fetch("/d/file/0.png");
        // Comparing decoded pixels with sameAs rather than raw bytes passes as long as the
        // uploaded image shows the same picture that was picked.
        assertTrue(BitmapFactory.decodeByteArray(pic, 0, pic.length).sameAs(BitmapFactory.decodeByteArray(picked, 0, picked.length)));

        // Marking the post reviewed is what makes it appear in the community list.
        server.setChecked("3", mine.get("aid").getAsString(), true);
        main.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 10 && text(row(list, 0), R.id.tv_content).equals("我的第一帖"));
        // The reload starts paging again from page 1.
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The total is now one post more than before: the 10 rows of page 1 plus 2 give 12, where
        // the earlier pull gave 11.
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void aPostNeedsTheAgreementAPictureATitleAndContent() throws Exception {
        logIn("tom", "123456");
        // A bare Activity acts as the caller so the intent from starActivity can be read back as a
        // start-for-result.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FaTeiActivity.starActivity(from, "标题", null);
        FaTeiActivity write = (FaTeiActivity) open(shadowOf(from).getNextStartedActivityForResult().intent).get();
        // Tapping the agreement text opens the agreement dialog.
        write.findViewById(R.id.fa_tei_xieyi).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FaTeiXieYiDialog && ShadowDialog.getLatestDialog().isShowing());
        type(write, R.id.edt_fatie_title1, "标题");
        type(write, R.id.edt_fatie_content, "内容");
        write.findViewById(R.id.btn_fatie_Post).performClick();
        // The agreement box is checked before the picture or the fields.
        assertEquals("请勾选同意发帖协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) write.findViewById(R.id.fa_tei_checkbox)).setChecked(true);
        write.findViewById(R.id.btn_fatie_Post).performClick();
        assertEquals("请选择添加一张图片上传", ShadowToast.getTextOfLatestToast());
        // The camera option starts nothing under Robolectric and only shows a toast.
        assertNull(choose(write, R.id.tv_pop_upload_picture_photo));
        assertEquals("设备不支持拍照", ShadowToast.getTextOfLatestToast());
        pickPicture(write);
        // Both fields are refilled, then one is blanked, so each empty field alone triggers the
        // refusal.
        for (int field : new int[]{R.id.edt_fatie_title1, R.id.edt_fatie_content}) {
            type(write, R.id.edt_fatie_title1, "标题");
            type(write, R.id.edt_fatie_content, "内容");
            type(write, field, "");
            write.findViewById(R.id.btn_fatie_Post).performClick();
            assertEquals("不能為空", ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(300);
        // Still one pending post: none of the refused tries created one, and the successful send
        // below raises the count to 2.
        assertEquals(1, unreviewed("2").get("num").getAsInt());
        // The same picture goes up once the content is filled in, after a refusal (logged in
        // elsewhere since) and a failed send, each of which leaves the button for another try.
        type(write, R.id.edt_fatie_content, "内容");
        assertRetried(write, "请先登录");
        assertRetried(write, "提交失败，请重试");
        // The outside login gave the server a new rnd, so the app must log in again before its
        // send is accepted.
        logIn("tom", "123456");
        write.findViewById(R.id.btn_fatie_Post).performClick();
        waitFor(write::isFinishing);
        assertEquals(2, unreviewed("2").get("num").getAsInt());
    }

    @Test
    public void anEditedPostComesFilledAndIsChangedOnTheServer() throws Exception {
        String aid = addPost("tom", "我的旧帖", false, true);
        logIn("tom", "123456");
        // Entry 1 of the mine list opens MyFatieActivity.
        ActivityController<MyFatieActivity> mine = open(mine(StartTest.startApp(), 1));
        // This tab lists the reviewed posts, 7 of them here including the one just seeded.
        mine.get().findViewById(R.id.yes_shbtn).performClick();
        ListView list = mine.get().findViewById(R.id.list_myCollect);
        waitFor(() -> list.getAdapter().getCount() == 7);
        list.performItemClick(row(list, 0), 0, 0);
        FaTeiActivity edit = (FaTeiActivity) open(shadowOf(mine.get()).getNextStartedActivity()).get();
        // The edit screen arrives filled from the chosen post, with the title bar and the button
        // switched to editing.
        assertEquals("修改帖子", text(edit, R.id.tool_bar_title));
        assertEquals("我的旧帖", text(edit, R.id.edt_fatie_title1));
        assertEquals("我的旧帖的内容", text(edit, R.id.edt_fatie_content));
        assertEquals("修改", text(edit, R.id.btn_fatie_Post));
        ((CheckBox) edit.findViewById(R.id.fa_tei_checkbox)).setChecked(true);
        pickPicture(edit);
        type(edit, R.id.edt_fatie_title1, "我的新帖");
        assertRetried(edit, "请先登录");
        assertRetried(edit, "提交失败，请重试");
        logIn("tom", "123456");
        edit.findViewById(R.id.btn_fatie_Post).performClick();
        waitFor(edit::isFinishing);
        JsonObject row = server.findRow("3", aid);
        assertEquals("我的新帖", row.get("title").getAsString());
        // An edited post goes back to checked "0" and now carries a picture.
        assertEquals("0", row.get("checked").getAsString());
        assertTrue(row.has("titlepic"));
        mine.pause().resume();
        // Resuming reloads the default pending tab, which now holds 2 rows with the edited post on
        // top.
        waitFor(() -> list.getAdapter().getCount() == 2 && text(row(list, 0), R.id.tv_content).equals("我的新帖"));
        // That reload is done once: the tab chosen next stays, and the community tab still reloads.
        mine.get().findViewById(R.id.yes_shbtn).performClick();
        // The reviewed tab is one short of its earlier 7 because the edited post returned to
        // review.
        waitFor(() -> list.getAdapter().getCount() == 6);
        mine.pause().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After the sleep and idle the count is still 6, so this resume did not reload, while the
        // community tab's flag stays set.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(MyFatieActivity.fatie);
    }

    @Test
    public void myPostsShowTheTabsAndPageByTenAndNoDraftsWhenLoggedOut() throws Exception {
        // Ten pending posts go to one account and one to another; the oldest aid is kept for the
        // review step below.
        String first = addPost("tom", "tom待审1", false, false);
        for (int i = 2; i <= 10; i++) {
            addPost("tom", "tom待审" + i, false, false);
        }
        addPost("amy", "amy待审", false, false);
        MainActivity main = StartTest.startApp();
        Activity nobodys = open(mine(main, 1)).get();
        // While logged out, the empty-state text shows and the list is hidden.
        waitFor(() -> nobodys.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, nobodys.findViewById(R.id.list_myCollect).getVisibility());
        logIn("tom", "123456");
        Activity mine = open(mine(main, 1)).get();
        ListView list = mine.findViewById(R.id.list_myCollect);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Ten rows make a full page, newest first.
        assertEquals("tom待审10", text(row(list, 0), R.id.tv_content));
        mine.findViewById(R.id.up_pages).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.down_pages).performClick();
        // Page 2 holds the one remaining pending post: the account has 11 in all.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("待审核的帖子", text(row(list, 0), R.id.tv_content));
        mine.findViewById(R.id.down_pages).performClick();
        // The last page refuses to go further with a toast instead of a request.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.up_pages).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10);
        // One reviewed meanwhile: page 2 is empty, then page 1 shows the list again.
        server.setChecked("3", first, true);
        mine.findViewById(R.id.down_pages).performClick();
        waitFor(() -> mine.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        mine.findViewById(R.id.up_pages).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10 && list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_myCollect_neirong).getVisibility());

        mine.findViewById(R.id.yes_shbtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 7);
        for (int i = 0; i < 7; i++) {
            // Every reviewed row is prefixed with the same author in brackets.
            assertTrue(text(row(list, i), R.id.tv_time).startsWith("【tom】"));
        }
        ShadowToast.reset();
        mine.findViewById(R.id.down_pages).performClick();
        // Seven rows fit on one page, so going down is refused at once.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mySwipedPostIsDeletedATapEditsAndTheButtonWritesANewOne() throws Exception {
        String aid = addPost("tom", "要删的帖", false, false);
        logIn("tom", "123456");
        Activity mine = open(mine(StartTest.startApp(), 1)).get();
        ListView list = mine.findViewById(R.id.list_myCollect);
        // Waiting for laid-out children as well as the adapter count makes the rows exist for the
        // swipe.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        View menu = swipeLeft(list);
        menu.performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.findRow("3", aid));
        // The row leaves the local list without a reload, and the deletion flags the community
        // tab.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(MyFatieActivity.fatie);

        list.performItemClick(row(list, 0), 0, 0);
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(FaTeiActivity.class.getName(), edit.getComponent().getClassName());
        // Tapping the remaining row opens the editor in edit mode with that post's id.
        assertEquals(Constants.FTIE, edit.getStringExtra("XQType"));
        assertEquals("36", edit.getStringExtra("id"));
        mine.findViewById(R.id.tv_share).performClick();
        assertEquals("发帖", shadowOf(mine).getNextStartedActivity().getStringExtra("XQType"));

        swipeLeft(list).performClick();
        waitFor(() -> server.findRow("3", "36") == null);
        // After the last row is deleted on the server, the pending tab shows its empty-state text.
        mine.findViewById(R.id.no_shbtn).performClick();
        waitFor(() -> mine.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    // ---- helpers ----

    private static BBsFragment showBbs(MainActivity main) {
        // Idle lets the tab's fragment transaction commit before the fragments are searched.
        main.findViewById(R.id.tab_bbs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BBsFragment) {
                return (BBsFragment) f;
            }
        }
        throw new AssertionError("no community tab");
    }

    /** Sends after a login elsewhere, then with the server away: each time the button works again. */
    private void assertRetried(FaTeiActivity write, String toast) throws Exception {
        if (toast.equals("请先登录")) {
            // Logging the same account in from outside gives the server a new rnd, so the app's
            // stored one is refused.
            call(Constants.LOGINURL, new RequestParams("enews", "login", "username", "tom", "password", "123456"));
        } else {
            // Otherwise only the post URL is broken, so the send fails.
            Constants.Fatie = server.baseUrl() + "/missing.php";
        }
        ShadowToast.reset();
        write.findViewById(R.id.btn_fatie_Post).performClick();
        waitFor(() -> ShadowToast.showedToast(toast));
        // After either failure the button works again, the progress dialog is closed and the
        // screen stays open.
        assertTrue(write.findViewById(R.id.btn_fatie_Post).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(write.isFinishing());
        // Restores every URL, undoing the change to Fatie.
        pointAppAt(server.baseUrl());
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the picture, then an item of its popup; returns the screen it started for a result, if any. */
    private static ShadowActivity.IntentForResult choose(FaTeiActivity write, int item) {
        write.findViewById(R.id.fatei_img_add).performClick();
        // The popup is found as the application's latest PopupWindow, then the chosen item is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return shadowOf(write).getNextStartedActivityForResult();
    }

    /** Picks a picture from the album and returns it through uCrop, as the two screens would. */
    private void pickPicture(FaTeiActivity write) throws Exception {
        ShadowActivity.IntentForResult album = choose(write, R.id.tv_pop_upload_picture_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Any content URI does here: the test only checks that it is passed on unchanged to the
        // crop screen.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(write).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(write).getNextStartedActivityForResult();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output has to land in the app's cache directory.
        assertTrue(out.getPath().startsWith(write.getCacheDir().getPath()));
        // Real PNG bytes from the server are written where the crop screen would write its result.
        Files.write(new File(out.getPath()).toPath(), fetch("/d/file/0.png"));
        shadowOf(write).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // Done once Glide has shown the cropped file in the picture slot.
        waitFor(() -> ((ImageView) write.findViewById(R.id.fatei_img_add)).getDrawable() instanceof GlideDrawable);
    }

    /** Swipes the first row to the left with real touch events; returns its delete button, now shown. */
    private static View swipeLeft(ListView list) {
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        // Assumes the row's second child holds the menu and that the menu's first child is the
        // delete button.
        View delete = ((ViewGroup) first.getChildAt(1)).getChildAt(0);
        assertFalse(delete.isShown());
        long t = SystemClock.uptimeMillis();
        float y = first.getTop() + first.getHeight() / 2f;
        // Starts at 80% of the width and at the row's vertical middle, then moves 60 px and 200 px
        // left; with a width of 1000 that is 800, 740, then 600, where the final move and the up
        // both stay.
        float x = list.getWidth() * 0.8f;
        float[] xs = {x, x - 60, x - 200, x - 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // The events are spaced 50 ms apart from a common down time, as a real gesture would
            // be.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isShown());
        return delete;
    }

    private byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Sends a request from outside the app and returns the answer. */
    private static JsonObject call(String url, RequestParams params) {
        final String[] answer = new String[1];
        // SyncHttpClient runs the handler on this thread before post returns, so answer[0] is set
        // on success by the time it is parsed.
        new SyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            public void onSuccess(int status, Header[] headers, String body) {
                answer[0] = body;
            }

            public void onFailure(int status, Header[] headers, String body, Throwable error) {
            }
        });
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    /** Page 1 of the user's unreviewed community posts (info: num, list). */
    private static JsonObject unreviewed(String userid) {
        return call(Constants.HomeUrl, new RequestParams("enews", "GetList", "classid", "3", "userid", userid,
                "ecmscheck", "1", "page", "1")).getAsJsonObject("info");
    }

    /** Logs tom or amy in from outside the app and adds a community post; returns its aid. */
    private String addPost(String user, String title, boolean pic, boolean reviewed) throws Exception {
        // The password is chosen by account name, and the login's info supplies the userid and rnd
        // the post needs.
        JsonObject me = call(Constants.LOGINURL, new RequestParams("enews", "login", "username", user,
                "password", user.equals("tom") ? "123456" : "654321")).getAsJsonObject("info");
        String userid = me.get("userid").getAsString();
        RequestParams p = new RequestParams("enews", "MAddInfoLizhi", "userid", userid, "username", user,
                "rnd", me.get("rnd").getAsString(), "classid", "3", "title", title, "newstext", title + "的内容");
        // When asked for, the post carries a real PNG file from the server as its picture.
        if (pic) {
            File file = File.createTempFile("pic", ".png");
            Files.write(file.toPath(), fetch("/d/file/0.png"));
            p.put("titlepicfile", file);
        }
        // A zt of 1 means the server accepted the post.
        assertEquals(1, call(Constants.Fatie, p).get("zt").getAsInt());
        // A new post starts out pending and newest first, so its aid is the first entry of the
        // account's unreviewed list.
        String aid = unreviewed(userid).getAsJsonArray("list").get(0).getAsJsonObject().get("aid").getAsString();
        server.setChecked("3", aid, reviewed);
        return aid;
    }
}
