/*
 * Login screen: onCreate fills the account and password fields from values saved in
 * SharedPreUtils, and the login button hides the keyboard, trims and validates the input, then
 * calls login. login saves or clears the stored password according to the checkbox before sending,
 * and on an HTTP success jieXi reads zt from the reply: 0 shows the server's message, and 1 parses
 * the whole reply into User and copies its info into the UserInfo singleton. After parsing, the
 * cookies held by PersistentCookieStore are passed to Util.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.User;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.RegexValidateUtil;
import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.app.wanzheqiuji.utils.htpp.LoginUtils;
import com.app.wanzheqiuji.utils.htpp.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_account;
    private EditText et_pwd;
    private CheckBox cb_remember_pwd;
    private String userID;
    private String userPwd;
    /**
     * Last parsed login reply; set only when zt is 1.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The stored password is an empty string after a login with the checkbox cleared, so the
        // field then starts empty.
        userPwd = SharedPreUtils.getString(Constants.SHARE_PWD);
        userID = SharedPreUtils.getString(Constants.SHARE_USER_ID);

        et_account = (EditText) findViewById(R.id.et_login_account);
        et_pwd = (EditText) findViewById(R.id.et_login_pwd);
        cb_remember_pwd = (CheckBox) findViewById(R.id.cb_login_remember_pwd);
        et_account.setText(userID);
        et_pwd.setText(userPwd);

        findViewById(R.id.btn_login_login).setOnClickListener(this); // 登陆
    }

    /**
     * 登陆
     */
    private void login(String mobile, String pwd) {
        MyProgressDialog.dialogShow(Main2Activity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "login");
        params.put("username", mobile);
        params.put("password", pwd);
        userPwd = pwd;
        // Credentials are stored before the server answers, so a rejected login still overwrites
        // them; when unchecked only the password is cleared and the stored account stays.
        if (cb_remember_pwd.isChecked()) {
            //记住账号和密码
            SharedPreUtils.putString(Constants.SHARE_USER_ID, mobile);
            SharedPreUtils.putString(Constants.SHARE_PWD, pwd);
        } else {
            // 不记住密码
            SharedPreUtils.putString(Constants.SHARE_PWD, "");
        }
        LoginUtils.Login(Main2Activity.this, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // The password field is cleared on every HTTP success, including replies with zt
                // 0.
                et_pwd.setText("");
                String json = new String(responseBody); // 获取到服务器返回的值
                Log.e("登陆登陆",json);
                jieXi(json); // 将json转化控制Bean类
                Log.e("解析", "Log.e(json);");
                // Cookies are read after jieXi has run, then passed to Util.setCookies.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(Main2Activity.this);
                List<Cookie> cookies = myCookieStore.getCookies();
                Util.setCookies(cookies);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(Main2Activity.this, "登陆失败~", Toast.LENGTH_SHORT).show();
                MyProgressDialog.dialogHide();
            }
        });
    }


    /**
     * Replies with a zt other than 0 or 1 produce no message and no user data.
     */
    private void jieXi(String json) {  // 解析登陆成功的个人信息
        try {
            JSONObject jsonObject = new JSONObject(json);
            int zt = jsonObject.getInt("zt");
            if (zt == 0) {
                String ts = jsonObject.getString("text");
                Toast.makeText(this, ts, Toast.LENGTH_SHORT).show();
            } else if (zt == 1) {  // 获取个人信息
                user = GsonUtils.parseJSON(json, User.class);
                // The parsed bean's own zt is checked again before its fields are copied.
                if (user.getZt() == 1) {
                    UserInfo info = user.getInfo();
                    // Copies the fields into the shared UserInfo, which other screens such as
                    // JoinSportActivity read through UserInfo.getUserInfo.
                    UserInfo.getUserInfo().setUser(info.getUserpic(), info.getUsername(), info.getSaytext(), info.getTruename(),
                            info.getGroupname(), info.getPhone(), info.getEmail(), info.getRnd(), info.getUserid(), info.getIntegral());
                }
                Log.e("解析UserInfo", user.getInfo().getUserid() + user.getInfo().getUsername());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "登陆失败~", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login:
                hideKeyboard();
                String mobile = et_account.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                if (isValidInput(mobile, pwd)) {
                    login(mobile, pwd);
                }
                break;
        }
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 判断是否符合登录条件
     */
    private boolean isValidInput(String userName, String password) {
        // Checks run in order and stop at the first failure, so only one field shows an error; the
        // password must also pass RegexValidateUtil.checkPassWork.
        if (TextUtils.isEmpty(userName)) {
            et_account.setError("请输入用户名！");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            et_pwd.setError("请输入正确的密码！");
            return false;
        } else if (!RegexValidateUtil.checkPassWork(password)) {
            et_pwd.setError("请输入正确的密码！");
            return false;
        }
        return true;
    }

}
