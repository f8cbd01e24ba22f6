/*
 * Drives the app under Robolectric. startApp launches the main screen through the base class's
 * startMain, then waits until the first toast has shown. The three tests each start from there or
 * from the splash. They check that the home fragment is the one shown, that the splash with no
 * active network shows a dialog and starts nothing, and that each bottom tab shows its own
 * fragment. They also check that each numbered "mine" entry starts the activity expected for its
 * index.
 */
package com.app.wanzheqiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.app.wanzheqiuji.activity.MSplashActivity;
import com.app.wanzheqiuji.fragment.BBsFragment;
import com.app.wanzheqiuji.fragment.MyHomeFragment;
import com.app.wanzheqiuji.fragment.SportFragment;
import com.app.wanzheqiuji.fragment.TYFragment;
import com.app.wanzheqiuji.fragment.VedioFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash leads to the main screen; its tabs and the "我的" entries open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** Starts the app as its launcher does and returns the main screen. */
    public static MainActivity startApp() {
        MainActivity main = startMain().get();
        // the home lists' first answer says so in a toast; later toasts then belong to the test
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return main;
    }

    @Test
    public void splashOpensMainScreenWithTheHomeTab() {
        MainActivity main = startApp();
        // main_content is the container that holds the current tab's fragment, and the home tab is
        // expected there right after start.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof MyHomeFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void withoutNetworkTheSplashOffersTheNetworkSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        MSplashActivity splash = Robolectric.buildActivity(MSplashActivity.class).setup().get();
        // Advances the main looper by 1500 ms of virtual time, which runs every task the splash
        // posted with a delay up to then. The test therefore never waits in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No recorded Intent and no finish mean the splash stayed put behind its dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void eachTabAndEachMineEntryOpens() {
        MainActivity main = startApp();
        // tabs and kinds pair by index: clicking tabs[i] must leave kinds[i] visible. Home comes
        // last, so it is shown again only after the other four.
        int[] tabs = {R.id.tab_news, R.id.tab_video, R.id.tab_sport, R.id.tab_bbs, R.id.tab_home};
        Class<?>[] kinds = {TYFragment.class, VedioFragment.class, SportFragment.class, BBsFragment.class, MyHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs the pending fragment transaction started by the click, since commit is carried
            // out later on the main looper, not at once.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment visible = null;
            List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
            // Keeps the last visible fragment in the list. If none is visible, visible stays null
            // and the getClass call below throws.
            for (Fragment f : fragments) {
                if (f.isVisible()) {
                    visible = f;
                }
            }
            assertEquals(kinds[i], visible.getClass());
        }
        // Index i here matches the i passed to mine, so entry i must start screens[i] from the
        // activity package.
        String[] screens = {"Main2Activity", "MyFatieActivity", "RootSportActivity", "JoinSportActivity",
                "GlobalInfoActivity", "ComplaintsDialog", "ShareAppActivity", "SettingActivity"};
        for (int i = 0; i < screens.length; i++) {
            Intent started = mine(main, i);
            assertEquals("com.app.wanzheqiuji.activity." + screens[i], started.getComponent().getClassName());
            open(started);
        }
    }
}
