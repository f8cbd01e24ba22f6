/*
 * Shows a three-day weather forecast for one city in a list, choosing the city from a saved
 * preference, a location fix or a picker. onCreate first requests the forecast for the saved city
 * (or 厦门 when none is saved), then starts continuous location and builds the views. Each
 * successful response replaces mforecast, which the inner adapter reads directly. The location
 * listener, gated by the static flag aa, fills in a city on first use or offers to switch when the
 * fix differs from the saved one. Picking a city stores it, stops location and refetches; onStop
 * and onDestroy release the location client, and nothing restarts it.
 */
package com.app.wanzheqiuji.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.modle.XinzhidailyModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.app.wanzheqiuji.views.ShowBannerInfo;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.dialog.RemindDialogUtil;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WearthActivity extends AppCompatActivity {
    /**
     * Forecast rows shown by myAdapter; XinzhiTianqiData clears and refills it from each good
     * response, so it holds the days of one city at a time.
     */
    List<XinzhidailyModle.ResultsBean.DailyBean> mforecast = new ArrayList<>();

    private myAdapter myAdapter;

    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    private TextView tvCity, tool_bar_title;

    private List<XinzhidailyModle.ResultsBean.DailyBean> mList = new ArrayList<>();

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * city and province hold names with the last character removed by extractLocation1, while
     * locatedCity and locatedProvince keep the names as the location service returned them. city
     * stays null until a fix succeeds or a city is picked, which the city label's click handler
     * checks.
     */
    String city, locatedCity;
    String province, locatedProvince;
    /**
     * Read once in iniUI; the listener compares fixes against this value, not against later writes
     * to the preference.
     */
    private String savedCity;
    /**
     * Static, so once cleared it stays false for later instances in the same process, and the
     * first-use handling in the listener is skipped for them.
     */
    public static boolean aa = true;

    @Override
    protected void onStart() {
        super.onStart();
        RegisterActivity.isRigist = true;
    }

    /**
     * 位置Client的监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {

                    locatedCity = location.getCity();
                    locatedProvince = location.getProvince();
                    city = extractLocation1(locatedCity);
                    province = extractLocation1(locatedProvince);

                } else {
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                }
                // On a failed fix city and province are left unchanged, so this logs earlier
                // values, or null on the first callback.
                Log.e("解析定位结果", city + province);

                // With the 2000 ms interval this runs on every fix until aa is cleared; when
                // nothing is saved and no fix has succeeded yet, aa stays true and the next fix
                // tries again.
                if (aa) {
                     // On first use with no saved city, the located names are stored with their
                     // suffix (locatedCity, locatedProvince), not the trimmed city and province.
                     if (SharedPreUtils.getString(Constants.KEY_City).isEmpty()) {
                         if (city == null) {
                             tvCity.setText("选择城市");
                         } else {
                             tvCity.setText("" + locatedCity);
                             XinzhiTianqiData();
                             aa = false;
                         }
                         SharedPreUtils.putString(Constants.KEY_City, locatedCity);
                         SharedPreUtils.putString(Constants.KEY_Privce, locatedProvince);
                    } else {
                        // A saved city wins over the fix here, and the preference is rewritten
                        // with savedCity.
                        tvCity.setText("" + savedCity);
                        SharedPreUtils.putString(Constants.KEY_City, savedCity);
                        aa = false;
                    }
                    {
                        // Runs in the same callback even when aa has just been cleared above.
                        // Because of contains, a fix of 厦门市 matches a saved 厦门, so only a
                        // different city brings up the prompt.
                        if(locatedCity != null && !locatedCity.contains(savedCity)){
                            RemindDialogUtil.showRemindDialog(WearthActivity.this,
                                    "定位到您在 " + locatedCity + "\n\n是否切换至该城市进行探索?",
                                    new RemindDialogUtil.DialogCallBack() {
                                        @Override
                                        public void clickCancel() {
                                            RemindDialogUtil.hideRemindDialog();
                                            SharedPreUtils.putString(Constants.KEY_City,savedCity);
                                        }

                                        @Override
                                        public void clickYes() {
                                            // Accepting stores the unshortened located names
                                            // before refetching, since XinzhiTianqiData reads the
                                            // city from the preference.
                                            tvCity.setText("" + locatedCity);
                                            SharedPreUtils.putString(Constants.KEY_City,locatedCity);
                                            SharedPreUtils.putString(Constants.KEY_Privce, locatedProvince);
                                            XinzhiTianqiData();
                                            RemindDialogUtil.hideRemindDialog();
                                        }
                                    });
                        }
                    }
                }
            } else {
                tvCity.setText("选择城市");
            }
        }
    };

    /**
     * 地址转换
     */
    public static String extractLocation1(String city) {
        // Drops the last character, so "厦门市" becomes "厦门"; an empty name stays empty. A null
        // throws NullPointerException.
        return city.substring(0, Math.max(0, city.length() - 1));
    }

    /**
     * 开始定位，设置定位option
     */
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy locating every 2000 ms with a 30-second network timeout;
        // address information must be on because the listener reads getCity and getProvince.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol for the whole location library
        // rather than for mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * 定位sdk初始化
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        // startLocation sets the option again, so changes made to locationOption between the two
        // calls still take effect.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    private void XinzhiTianqiData() {
        // The city always comes from the preference, so callers store a new city before calling;
        // an empty value falls back to 厦门.
        String key_city = SharedPreUtils.getString(Constants.KEY_City);

        final RequestParams params = new RequestParams();
        if (key_city.isEmpty()) {
            params.put("location", "厦门");
        } else {
            params.put("location", key_city);
        }

        Log.e("天气XinzhiTianqiData", "天气XinzhiTianqiData");

        AsyncHttpClientUtil.getInstance().get(Constants.Tianqiyubao, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset.
                String jsonString = new String(bytes);
                Log.e("天气", "" + jsonString);
                // A body that contains the text status anywhere is treated as an error reply and
                // is not parsed into forecasts.
                if( jsonString.contains("status")){
                    String status = null;
                    try {
                        status = new JSONObject(jsonString).getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(status.equals("Wrong parameters")){

                    }
                }else {
                    XinzhidailyModle weathModle = GsonUtils.parseJSON(jsonString, XinzhidailyModle.class);
                    List<XinzhidailyModle.ResultsBean> data = weathModle.getResults();
                    // A reply with no results leaves both the cached JSON and the list as they
                    // were.
                    if (data.size() != 0) {
                        //存本地
                        SharedPreUtils.putString(Constants.KEY_WEATHJSON, jsonString);
                        //只取第一个结果
                        List<XinzhidailyModle.ResultsBean.DailyBean> daily = data.get(0).getDaily();
                        mforecast.clear();
                        mforecast.addAll(daily);
                        // The adapter reads mforecast on each getCount and getView, so this
                        // redraws the list with the new days.
                        myAdapter.notifyDataSetChanged();
                    }

                }
            }

            // A failed request leaves the list and the cached JSON unchanged.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * 显示地址选择器
     */
    public void cityPicker() {
        // The wheels open on 福建省, 福州, 仓山区; the listener is attached after show, and the choice
        // reaches the activity only through it.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(18)
                .confirTextColor("#F5A738")
                .cancelTextColor("#F5A738")
                .titleTextColor("#000000") //标题文字颜色
                .backgroundPop(0xA0000000)   //那部分半透明 颜色
                .province("福建省")
                .city("福州")
                .district("仓山区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)  //省份滚轮是否循环
                .cityCyclic(false)     //城市滚轮是否循环
                .districtCyclic(false)  //区县滚轮是否循环
                .visibleItemsCount(6)  //滚轮显示的item个数
                .itemPadding(6)       //滚轮item间距
                .build();
        cityPicker.show();

        //监听 结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //返回结果
                String province = citySelected[0];
                // citySelected holds the province first and the city second. The full picked name
                // is shown and stored, while the city field gets the shortened form: a picked 福州市
                // is stored as is and city becomes 福州.
                String pickedCity = citySelected[1];
                city = extractLocation1(pickedCity);
                tvCity.setText(pickedCity);
                SharedPreUtils.putString(Constants.KEY_City, pickedCity);
                SharedPreUtils.putString(Constants.KEY_Privce, province);
                // Stopping location keeps later fixes from overriding the picked city.
                if (null != locationClient) {
                    locationClient.onDestroy();
                }
                XinzhiTianqiData();
            }

            @Override
            public void onCancel() {
                Toast.makeText(WearthActivity.this, "已取消", Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreUtils.init(this);
        // Runs before setContentView and iniUI, so only the saved city is read here. The response
        // callback uses myAdapter, which iniUI assigns further down this method.
        this.XinzhiTianqiData();

        setContentView(R.layout.activity_wearth);
        // Location starts only here, so once onStop has released the client, a restarted activity
        // receives no new fixes.
        initLocation();
        startLocation();
        iniUI();
    }

    @Override
    public void onStop() {
        //销毁定位
        if (null != locationClient) {
            // Nulling the client lets onDestroy, which repeats this step, skip it.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        //销毁定位
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    /**
     * 界面的初始化
     */
    private void iniUI() {
        //Banner
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);

        tvCity = (TextView) findViewById(R.id.tv_share);
        // Read after the first fetch in onCreate, so that fetch and this value use the same saved
        // city.
        savedCity = SharedPreUtils.getString(Constants.KEY_City);
        // The label starts at 厦门 whatever city is saved; the location listener or a pick replaces
        // it.
        tvCity.setText("厦门");
        tvCity.setVisibility(View.VISIBLE);
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // city is null only when no fix has succeeded and nothing was picked; the hint
                // shows in that case, and the picker opens either way.
                if (city == null) {
                    Toast toast = Toast.makeText(WearthActivity.this, "定位失败,如未开启定位权限，您可以到应用管理中开启权限", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                cityPicker();
            }
        });
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText("未来3天天气预报");

        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView mListView = (ListView) findViewById(R.id.listview);
        myAdapter = new myAdapter();//从mforecast中获取数据
        mListView.setAdapter(myAdapter);

        //广告栏的处理
        initAD();
    }

    private void initAD() {
        new ShowBannerInfo(WearthActivity.this, rlBanner, vpBanner, ad_defalt);
    }

    /**
     * Binds each DailyBean in mforecast to one item_wearth row by position; getItem and getItemId
     * play no part in the binding.
     */
    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mforecast.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder hdr;
            // Rows are inflated once and then reused, with their TextViews kept in a ViewHolder
            // tag so findViewById runs only for new rows.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_wearth, null);
                hdr = new ViewHolder();
                hdr.tv_data = (TextView) view.findViewById(R.id.tv_data);
                hdr.tq1 = (TextView) view.findViewById(R.id.tq1);
                hdr.qw1 = (TextView) view.findViewById(R.id.qw1);
                view.setTag(hdr);
            } else {
                hdr = (ViewHolder) view.getTag();
            }

            XinzhidailyModle.ResultsBean.DailyBean forecastBean = mforecast.get(position);
            hdr.tv_data.setText("日期: " + forecastBean.getDate());
            // Day text and wind direction are joined with no separator between them.
            hdr.tq1.setText("天气情况: " + forecastBean.getText_day() + forecastBean.getWind_direction());
            // For a high of 30 and a low of 22 this reads 最30°   最: 22°.
            hdr.qw1.setText("最" + forecastBean.getHigh() + "°   最: " + forecastBean.getLow() + "°");

            return view;
        }

        class ViewHolder {
            private TextView tv_data;
            private TextView tq1;
            private TextView qw1;
        }
    }
}
