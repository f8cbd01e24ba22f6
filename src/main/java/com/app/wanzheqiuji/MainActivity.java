/*
 * Runs the main screen as a bottom bar of five tabs plus a "我的" entry. onCreate wires every tab
 * view to onClick and shows tab 0. onClick either opens the personal-centre dialog or finds the
 * tab's index and passes it to showTab. showTab and newTab share the fragments array and the
 * current index: a fragment is built by newTab the first time its tab is chosen, and after that it
 * is only hidden or shown.
 */
package com.app.wanzheqiuji;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.wanzheqiuji.activity.ComplaintsDialog;
import com.app.wanzheqiuji.activity.GlobalInfoActivity;
import com.app.wanzheqiuji.activity.JoinSportActivity;
import com.app.wanzheqiuji.activity.Main2Activity;
import com.app.wanzheqiuji.activity.MyFatieActivity;
import com.app.wanzheqiuji.activity.RootSportActivity;
import com.app.wanzheqiuji.activity.SettingActivity;
import com.app.wanzheqiuji.activity.ShareAppActivity;
import com.app.wanzheqiuji.fragment.BBsFragment;
import com.app.wanzheqiuji.fragment.MyHomeFragment;
import com.app.wanzheqiuji.fragment.SportFragment;
import com.app.wanzheqiuji.fragment.TYFragment;
import com.app.wanzheqiuji.fragment.VedioFragment;

/**
 * Main screen: five tabs in a bottom bar, and a "我的" entry that lists the personal-centre
 * screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The position of each id here is the tab index used by fragments, showTab and newTab, so
     * index 2 gets VedioFragment from newTab; reordering this array changes which fragment each
     * tab shows.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_news, R.id.tab_video, R.id.tab_sport, R.id.tab_bbs};
    /**
     * Dialog labels, matched by position to MINE_SCREENS, so both arrays must keep the same length
     * and order: picking the sixth label "举报" (which = 5) opens ComplaintsDialog.
     */
    private static final String[] MINE_ITEMS = {"登录", "我的发表", "发起运动", "加入运动", "全球资讯", "举报", "分享应用", "设置"};
    private static final Class<?>[] MINE_SCREENS = {Main2Activity.class, MyFatieActivity.class, RootSportActivity.class,
            JoinSportActivity.class, GlobalInfoActivity.class, ComplaintsDialog.class, ShareAppActivity.class, SettingActivity.class};
    /**
     * Every slot stays null until its tab is first shown; showTab tests for null to decide between
     * adding and showing.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab call has nothing to hide or recolour.
     */
    private int current = -1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_mine).setOnClickListener(this);
        // Runs after all listeners are set, and adds the home fragment because its slot is still
        // null.
        showTab(0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_mine) {
            // The dialog's which is the index of the tapped label and is used directly on
            // MINE_SCREENS.
            new AlertDialog.Builder(this).setTitle("我的").setItems(MINE_ITEMS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MainActivity.this, MINE_SCREENS[which]));
                }
            }).show();
            return;
        }
        // Maps the clicked view id to its tab index by a linear search; an id not in TAB_IDS
        // matches nothing and changes nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == view.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * Each tab's fragment is made once and then only shown or hidden, so it keeps its state.
     */
    private void showTab(int index) {
        // Choosing the tab already shown does nothing, which avoids hiding and re-showing the same
        // fragment.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides the old fragment and greys its label in the same transaction that shows the new
        // one.
        if (current >= 0) {
            ft.hide(fragments[current]);
            ((TextView) findViewById(TAB_IDS[current])).setTextColor(Color.DKGRAY);
        }
        // First visit: the new fragment is added into main_content; later visits only show the
        // kept instance.
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.main_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        ((TextView) findViewById(TAB_IDS[index])).setTextColor(getResources().getColor(R.color.bg_home_seleted));
        // Updated only after the commit, so the next call hides the right fragment.
        current = index;
    }

    private Fragment newTab(int index) {
        // Index 4, and any index beyond the cases, falls through to BBsFragment.
        switch (index) {
            case 0:
                return new MyHomeFragment();
            case 1:
                return new TYFragment();
            case 2:
                return new VedioFragment();
            case 3:
                return new SportFragment();
            default:
                return new BBsFragment();
        }
    }
}
