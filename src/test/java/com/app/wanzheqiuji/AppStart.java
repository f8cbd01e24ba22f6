/*
 * Runs the app's whole start-up once under Robolectric against a fresh stub server and prints the
 * home fragment's contents instead of asserting them. It points Constants at the server and starts
 * the app through StartTest.startApp(). It then lets the main looper run until the first list and
 * the header text have arrived, and dumps the header texts and every row title of the five home
 * lists.
 */
package com.app.wanzheqiuji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wanzheqiuji.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users start it (MSplashActivity under Robolectric) against the local stub
 * server and prints what the home screen shows. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * LISTS and NAMES are parallel arrays: NAMES[i] labels the list with id LISTS[i], so both need
     * the same length and order.
     */
    private static final int[] LISTS = {R.id.szf, R.id.rcwh, R.id.aqbd, R.id.zhdq, R.id.zgctjr};
    private static final String[] NAMES = {"相约运动", "体育资讯", "健身知识", "精彩视频", "赛事新闻"};

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        AppTest.pointAppAt(server.baseUrl());
        MainActivity main = StartTest.startApp();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        final View view = home.getView();
        // Advancing the looper clock 2.5 s lets main-thread tasks posted with delays up to that
        // long run before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        AppTest.waitFor(() -> ((ListView) view.findViewById(R.id.szf)).getAdapter().getCount() > 0
                && ((TextView) view.findViewById(R.id.tv_share1)).getText().length() > 0);
        // waitFor only covers the first list and the header, so the sleep gives other answers
        // still on loopj threads time to post, and idle() then runs them.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("城市: " + ((TextView) view.findViewById(R.id.iv_back1)).getText());
        System.out.println(((TextView) view.findViewById(R.id.tv_share1)).getText());
        for (int i = 0; i < LISTS.length; i++) {
            System.out.println("== " + NAMES[i]);
            ListAdapter adapter = ((ListView) view.findViewById(LISTS[i])).getAdapter();
            for (int row = 0; row < adapter.getCount(); row++) {
                // A null convertView and parent make the adapter inflate a fresh row for every
                // position, including rows never laid out on screen.
                View rowView = adapter.getView(row, null, null);
                System.out.println("  " + ((TextView) rowView.findViewById(R.id.title)).getText());
            }
        }
        server.stop();
    }
}
