/*
 * Settings screen that shows the app version and the current cache size, and offers a cache wipe
 * behind a confirmation dialog. initUI fills the version and size labels; clearCache asks for
 * confirmation, shows a progress dialog, then after a one-second delay clears Glide's disk cache
 * on a new thread and its memory cache inline, deletes several cache and file directories,
 * recreates the app's directory tree and resets the size label. The check-update row only shows a
 * toast, and the about row opens GuanyuActivity.
 */
package com.app.wanzheqiuji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.VersionUtils;
import com.app.wanzheqiuji.utils.fielutil.DataCleanManager;
import com.app.wanzheqiuji.utils.fielutil.FileUtils;
import com.app.wanzheqiuji.utils.fielutil.GetFileSizeUtil;
import com.app.wanzheqiuji.utils.htpp.PathInfo;
import com.bumptech.glide.Glide;
import com.mygeneral.dialog.RemindDialogUtil;
import com.mygeneral.utils.ToastUtil;

import java.io.File;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null if getFileSize throws, in which case string concatenation shows the label as
     * "(null)".
     */
    private String size;
    private TextView btn_cache;
    private TextView check_update_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolBar();
        initUI();
    }

    private void initToolBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tvTitle.setText("设置界面");
    }

    public void onClickBack(View v) {
        finish();
    }

    private void initUI() {
        findViewById(R.id.clear_app).setOnClickListener(this);
        btn_cache = (TextView) findViewById(R.id.btn_cache);
        check_update_status = (TextView) findViewById(R.id.check_update_status);
        // Shows the version name reported by VersionUtils next to a fixed prefix.
        check_update_status.setText("当前版本： " + VersionUtils.getCurrVersionName(this));
        setBtnCache();
        findViewById(R.id.more_check_update).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_check_update:
                ToastUtil.toastShow(this, "当前是最新版本");
                break;
            case R.id.clear_app:
                clearCache();
                break;
            case R.id.about:
                startActivity(new Intent(this, GuanyuActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setBtnCache() {
        try {
            size = DataCleanManager.getFileSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size string from DataCleanManager is wrapped in parentheses, matching the "(0.0MB)"
        // text set after clearing.
        btn_cache.setText("(" + size + ")");
    }

    private void clearCache() {
        RemindDialogUtil.showRemindDialog(this, "确定清除缓存吗？", new RemindDialogUtil.DialogCallBack() {
            @Override
            public void clickYes() {
                RemindDialogUtil.hideRemindDialog();
                MyProgressDialog.dialogShow(SettingActivity.this);
                // The runnable runs 1000 ms later on the looper of the thread that created this
                // Handler, after the progress dialog has been shown.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        // Glide's disk-cache clearing must run off the main thread, while
                        // clearMemory must run on it, hence the split between a new thread and the
                        // inline call.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(SettingActivity.this).clearDiskCache();
                            }
                        }).start();
                        Glide.get(SettingActivity.this).clearMemory();
                        try { // 删除数据缓存
                            // Any exception thrown in this block stops the remaining deletions and
                            // shows the failure toast instead of the success one.
                            FileUtils.delFilesFromPath(SettingActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                            DataCleanManager.cleanInternalCache(SettingActivity.this); // 删除内部缓存
                            File hcFile = SettingActivity.this.getApplication().getCacheDir(); // 需要删除的缓存文件夹
                            GetFileSizeUtil.deleteCache(hcFile);
                            DataCleanManager.cleanExternalCache(SettingActivity.this);
                            DataCleanManager.cleanFiles(SettingActivity.this); // 手机 删除数据缓存
                            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                            // Recreates the app's directory tree right after cleanCustomCache
                            // emptied the root path, so code that writes there still finds its
                            // folders.
                            PathInfo.createAllPath();
                            Toast.makeText(SettingActivity.this, "清除緩存成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SettingActivity.this, "缓存清除失败", Toast.LENGTH_SHORT).show();
                        } finally {
                            MyProgressDialog.dialogHide();
                            btn_cache.setText("(0.0MB)");
                        }
                    }
                }, 1000);

            }

            @Override
            public void clickCancel() {
                RemindDialogUtil.hideRemindDialog();
            }
        });
    }
}
