/*
 * Collects six form fields and sends them to the server through H.BBS, either as a new meet-up or
 * as an edit. onCreate decides the mode: when the screen type is Constants.SPORT it stores the
 * passed bean and fills the fields from it, converting its start time from seconds. onClick checks
 * the fields in order and parses the start time. Then send builds the request, choosing the add or
 * edit action by whether bean is set. The progress dialog is shown before the request and hidden
 * in both callbacks.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.SportModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.H;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a sport meet-up, or edits the one passed under Constants.SportModleListBean when XQType
 * is Constants.SPORT. Success sets xiangyue, so the lists reload on their next resume.
 */
public class AddXiangyueActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This class only ever sets it to true, on a successful submit.
     */
    public static boolean xiangyue = false;
    /**
     * The order fixes the meaning of each index in values: 0 title, 1 start time, 2 place, 3
     * number, 4 phone, 5 text; onCreate fills and send reads by these same indices.
     */
    private static final int[] FIELDS = {R.id.edt_title, R.id.edt_stime, R.id.edt_place, R.id.edt_number, R.id.edt_phone, R.id.edt_content};
    /**
     * Used both to display and to parse the start time, so text shown when editing parses back
     * unchanged; seconds are not in the pattern, so a saved time always falls on a whole minute.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Null when creating; when set, send switches to the edit action and adds the bean's aid as
     * id.
     */
    private SportModle.InfoBean.ListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_xiangyue);
        String type = getIntent().getStringExtra(Constants.XQType);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(type);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // Calling equals on the constant means a missing type extra counts as create mode.
        if (Constants.SPORT.equals(type)) {
            bean = (SportModle.InfoBean.ListBean) getIntent().getSerializableExtra(Constants.SportModleListBean);
            // The bean's stime is in seconds, so it is multiplied by 1000 to get the milliseconds
            // Date expects; values follows the FIELDS order.
            String[] values = {bean.getTitle(), timeFormat.format(new Date(Long.valueOf(bean.getStime()) * 1000)),
                    bean.getPlace(), bean.getNumber(), bean.getPhone(), bean.getNewstext()};
            for (int i = 0; i < FIELDS.length; i++) {
                field(i).setText(values[i]);
            }
        }
    }

    private EditText field(int index) {
        return (EditText) findViewById(FIELDS[index]);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        String[] values = new String[FIELDS.length];
        // Stops at the first empty field and names it by its hint, so only one missing field is
        // reported per tap.
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = field(i).getText().toString().trim();
            if (TextUtils.isEmpty(values[i])) {
                Toast.makeText(this, "请填写" + field(i).getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        long stime;
        try {
            // Text that does not match the pattern throws ParseException and gets the start-time
            // hint message; the milliseconds are divided by 1000 to match the seconds the server
            // sends back.
            stime = timeFormat.parse(values[1]).getTime() / 1000;
        } catch (ParseException e) {
            Toast.makeText(this, "请填写" + field(1).getHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        send(values, stime);
    }

    private void send(String[] values, long stime) {
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        // The same request carries both modes; only enews and the extra id differ.
        params.put("enews", bean == null ? "MAddInfoLizhi" : "MEditInfoLizhi");
        if (bean != null) {
            params.put("id", bean.getAid());
        }
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("truename", user.getTruename());
        params.put("classid", "6");
        params.put("title", values[0]);
        params.put("stime", String.valueOf(stime));
        params.put("place", values[2]);
        params.put("number", values[3]);
        params.put("phone", values[4]);
        params.put("newstext", values[5]);
        // Province and city come from the stored settings, not from the form.
        params.put("pname", SharedPreUtils.getString(Constants.KEY_Privce));
        params.put("cname", SharedPreUtils.getString(Constants.KEY_City));
        MyProgressDialog.dialogShow(this);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    // The answer's text is always shown; only zt equal to 1 sets the flag and
                    // closes, so a rejected submit leaves the form open for changes, and an answer
                    // missing text or zt is only logged.
                    JSONObject object = new JSONObject(new String(responseBody));
                    Toast.makeText(AddXiangyueActivity.this, object.getString("text"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("zt") == 1) {
                        xiangyue = true;
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(AddXiangyueActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
