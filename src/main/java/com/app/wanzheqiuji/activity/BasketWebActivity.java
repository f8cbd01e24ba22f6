/*
 * Displays a page in a WebView. The "web" extra is the URL that setWebView loads, and nowurl then
 * follows each URL the page navigates to. The key listener lets the back key step through the
 * WebView history before the activity handles it. A load error replaces the page with a fixed HTML
 * notice, and the progress bar is hidden once a page finishes. The WebView's pause, resume and
 * destroy calls follow the activity lifecycle.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.wanzheqiuji.R;

public class BasketWebActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar bbs_progressBar;
    private WebView mWebView;
    private String url;
    private String nowurl;
    private ViewPager mVpBanner;
    private RelativeLayout mRalat;

    /**
     * Static, so every instance shares it: set to true on a load error and reset to false when
     * progress reaches 100.
     */
    public static boolean isError;
    /**
     * Inline page that is shown in place of a page that fails to load.
     */
    public String errorHtml = "<html><body><style>body{background:#d8b87b}h1{margin:50px auto;text-align:center}</style><h3>Page not find!</h3></body></html>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("web");
        // nowurl starts at the launch URL and is later updated by shouldOverrideUrlLoading.
        nowurl = url;
        initUI();
        // Assigns mWebView, which setWebView, onPause and onResume all use.
        initTitleUI();
        setWebView();
    }

    private void initUI() {
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's processing while the activity is not in the foreground.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    private void initTitleUI() {
        mWebView = (WebView) this.findViewById(R.id.webview);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isgoBack;
                // Only a back key-down with history available consumes the event. Returning false
                // in every other case lets the activity's own back handling close the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    isgoBack = true;
                } else {
                    isgoBack = false;
                }
                return isgoBack;
            }
        });
    }

    private void setWebView() {
        mWebView.requestFocus();
        // Lets loaded pages run their scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records the target first; the default handling then lets the WebView load the
                // URL itself.
                nowurl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden when the first page finishes and stays hidden for later navigations.
                if (bbs_progressBar.getVisibility() != View.GONE) {
                    bbs_progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                // Loads the notice HTML into the same view, replacing the failing page.
                view.loadData(errorHtml, "text/html", "UTF-8");
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A progress of 100 means the current load has completed.
                if (newProgress == 100) {
                    //说明加载完成了
                    isError = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 500);
                }
            }
        });
        mWebView.loadUrl(url);
        Log.e("视频网址", url);
    }

    @Override
    public void onClick(View view) {

    }
}
