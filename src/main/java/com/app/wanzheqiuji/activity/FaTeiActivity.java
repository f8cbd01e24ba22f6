/*
 * Lets the user write a post with a title, content and one picture and upload it as a multipart
 * form. When the XQType extra equals Constants.FTIE, it instead fills the fields from the intent
 * and sends an edit of an existing post. A picture comes from the camera or the gallery through
 * the popup, is cropped by UCrop to a square of at most 100 by 100 pixels, decoded into the bitmap
 * field and shown as a preview. The post button writes that bitmap to a PNG file and passes it to
 * sendPost or sendEdit. On a reply with zt 1, the static fatie flag is set and the screen closes.
 */
package com.app.wanzheqiuji.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.base.BaseActivity;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.HomeLizbModle;
import com.app.wanzheqiuji.utils.AsyncHttpClientUtils;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.ImageLoader;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.htpp.PathInfo;
import com.app.wanzheqiuji.views.FaTeiXieYiDialog;
import com.app.wanzheqiuji.views.ShowBannerInfo;
import com.jizhou.jpush.MyUtitls;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaTeiActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set to true after the server accepts a post or an edit. Because the field is static it
     * outlives this screen, and this class only ever sets it to true.
     */
    public static boolean fatie = false;
    private TextView tvToolbarTitle;
    private Button btn_fatie_Post;
    private CheckBox checkbox;
    private EditText mEdtContent;
    private ImageView ivPic;
    private PopupWindow uploadPicPop;
    /**
     * Cropped picture decoded in the UCrop result; it is null until one is chosen, and the post
     * button refuses to send while it is null.
     */
    private Bitmap bitmap;
    UserInfo user;
    private String xqType, postTitle, picUrl, newstext, aId;
    private HomeLizbModle homelizbmodle;
    private EditText mEdtTitle;

    private View mRootView;
    public static final String IMAGE_UNSPECIFIED = "image/*";//选择图片的系统类型
    /**
     * Path the camera is told to write to; it is set just before the camera starts and read back
     * in onActivityResult case 1.
     */
    private String cameraPhotoPath;


    /**
     * Puts a fixed literal as XQType and no Newstext, pic or id extras, so edit mode follows only
     * if Constants.FTIE holds that same text.
     */
    public static void starActivity(Context context, String Title, HomeLizbModle homelizbmodle) {
        Intent intent = new Intent(context, FaTeiActivity.class);
        intent.putExtra(Constants.XQType, "发帖");
        intent.putExtra(Constants.Title, Title);
        intent.putExtra("HomeLizbModle", homelizbmodle);
        context.startActivity(intent);

    }

    /**
     * Class id sent with both new posts and edits; nothing in this class changes it from 3.
     */
    String classid = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_tei);
        user = UserInfo.getUserInfo();
        // Order matters: initUI reads xqType, which iniIntent sets, and writes into
        // tvToolbarTitle, which initTitleUI finds.
        iniIntent();
        initTitleUI();
        initUI();
        iniAD();
    }

    /**
     * initUI calls xqType.equals(...), so the "XQType" extra must be present. The "Title" extra
     * goes into postTitle, and "Newstext", "pic" and "id" are only used in edit mode.
     */
    private void iniIntent() {
        Intent intent = getIntent();
        xqType = intent.getStringExtra(Constants.XQType);
        newstext = intent.getStringExtra(Constants.Newstext);
        postTitle = intent.getStringExtra(Constants.Title);
        picUrl = intent.getStringExtra(Constants.PIC);
        aId = intent.getStringExtra(Constants.Id);
        homelizbmodle = (HomeLizbModle) intent.getSerializableExtra("HomeLizbModle");
    }


    /**
     * Passes the banner container, pager and default image to ShowBannerInfo, which is created
     * here and not kept.
     */
    private void iniAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);

    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitleUI() {
        mRootView = findViewById(R.id.fa_tei_linear00);
        // Any touch on the root layout closes the keyboard; returning false leaves the touch to
        // the usual handling.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        tvToolbarTitle = (TextView) findViewById(R.id.tool_bar_title);
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tvToolbarTitle.setText("发帖");
    }

    /**
     * 隐藏界面上的软键盘布局
     */
    private void hideSoftInput() {
        // peekDecorView gives null if the window has no decor view yet, and then there is nothing
        // to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initUI() {
        TextView tv_xieyi = (TextView) findViewById(R.id.fa_tei_xieyi);
        tv_xieyi.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.fa_tei_checkbox);
        mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
        mEdtTitle = (EditText) findViewById(R.id.edt_fatie_title1);
        btn_fatie_Post = (Button) findViewById(R.id.btn_fatie_Post);
        ivPic = (ImageView) findViewById(R.id.fatei_img_add);

        ivPic.setOnClickListener(this);
        TextView nr = (TextView) findViewById(R.id.nr);

        btn_fatie_Post.setOnClickListener(this);

        // In edit mode the old picture is loaded from Constants.UU plus picUrl for display only.
        // It does not set bitmap, so an edit still needs a newly chosen picture before the button
        // will send it.
        if (xqType.equals(Constants.FTIE)) {
            tvToolbarTitle.setText("修改帖子");
            mEdtTitle.setText(postTitle);
            mEdtContent.setText(newstext);
            nr.setText("修改内容");
            btn_fatie_Post.setText("修改");
            ImageLoader.LoaderNet(this, Constants.UU + picUrl, ivPic);
        }

    }


    @Override
    public void onClick(View v) {
        // The popup's three items also come here, because showUploadPicPop registers this activity
        // as their click listener.
        switch (v.getId()) {
            case R.id.fatei_img_add:
                showUploadPicPop();
                break;

            case R.id.fa_tei_xieyi:
                FaTeiXieYiDialog faTeiXieYiDialog = new FaTeiXieYiDialog(this);
                faTeiXieYiDialog.setTitle("请遵守下面发帖协议内容");
                faTeiXieYiDialog.show();
                break;
            case R.id.btn_fatie_Post:
                // Checks run in order: agreement first, then picture, then the title and content
                // checks inside sendPost/sendEdit.
                if (checkbox.isChecked()) {

                    if (bitmap == null) {
                        ToastUtil.toastShow(this, "请选择添加一张图片上传");
                        return;
                    }
                    // A new PNG is written on every tap that gets past the checks; in edit mode
                    // the post id sent is aId from the intent.
                    File file = formatPicBitmap(bitmap);
                    if (xqType.equals(Constants.FTIE)) {
                        sendEdit("MEditInfoLizhi", aId, classid, file);
                    } else {
                        sendPost("MAddInfoLizhi", classid, file);
                    }
                } else {
                    ToastUtil.toastShow(this, "请勾选同意发帖协议");
                }

                break;
            case R.id.tv_pop_upload_picture_photo:

                // The camera option is offered only if some activity handles ACTION_IMAGE_CAPTURE.
                // EXTRA_OUTPUT points at the fixed file ftphoto1.png, so every shot overwrites it,
                // and result case 1 reads it from cameraPhotoPath.
                Intent  intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> resolveList = getPackageManager().queryIntentActivities(intent, 0);
                if (resolveList.size() > 0) {
                    // The folder is created if missing so the camera has somewhere to write the
                    // photo.
                    File mpath = new File(PathInfo.SDPATH + PathInfo.getImageSubPath());
                    if (!mpath.exists()) {
                        mpath.mkdirs();

                    }
                    cameraPhotoPath = PathInfo.SDPATH + PathInfo.getImageSubPath() + "ftphoto1.png";

                    File file = new File(cameraPhotoPath);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent, 1);
                    // Dismissing fires the popup's OnDismissListener, which restores the window
                    // alpha.
                    uploadPicPop.dismiss();
                } else {
                    ToastUtil.toastShow(this, "设备不支持拍照");
                }

                break;


            case R.id.tv_pop_upload_picture_album:
                //跳入系统相册
                Intent intentxc = new Intent(Intent.ACTION_PICK);
                // The chosen image's uri comes back as data.getData() under request code 2.
                intentxc.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);//开启相册
                startActivityForResult(intentxc, 2);
                uploadPicPop.dismiss();
                break;

            case R.id.tv_pop_upload_picture_cancel:
                uploadPicPop.dismiss();
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * 发帖
     */

    private void sendPost(String type, String classid, File file) {
        MyUtitls.hideKeyboard(this);
        String content = mEdtContent.getText().toString();
        String title = mEdtTitle.getText().toString();
        // Empty title or content stops here, before the dialog shows or the button is disabled, so
        // the user can fill them in and tap again.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
            Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);

        // The button is disabled while the request runs, so a second tap cannot send the post
        // twice; a refusal or a failure enables it again.
        btn_fatie_Post.setClickable(false);
        // enews names the action, MAddInfoLizhi here. userid, username and rnd come from the
        // UserInfo read in onCreate, and the picture goes as the file part titlepicfile.
        RequestParams params = new RequestParams();
        params.put("enews", type);
        params.put("userid", user.getUserid());
        Log.e("userid", "ID" + user.getUserid());
        params.put("username", user.getUsername());
        Log.e("username", "USENAME" + user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("classid", classid);
        params.put("title", title);
        params.put("newstext", content);
        Log.e("newstext", content);
        // If the file cannot be opened, the error is logged and the request is still sent without
        // the picture part.
        try {
            params.put("titlepicfile", file);
            Log.e("titlepicfile", file.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("图片上传失败", e.getMessage());
        }

        AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // The reply bytes are turned into text with the platform default charset.
                String str = new String(responseBody);
                Log.e("发帖内容", str);

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The reply must be JSON with an int "zt" and a string "text". 1 means
                    // accepted and the screen closes; 0 shows the server's text. A missing key
                    // throws JSONException, caught after the dialog is already hidden; both let
                    // the user send again.
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");

                    // With a zt other than 0 or 1, the dialog is hidden but the button stays
                    // unclickable and no message is shown.
                    if (zt == 1) {
                        fatie = true;
                        Toast mToast = Toast.makeText(FaTeiActivity.this, "您的帖子已成功提交，将会在审核通过后发布到社区列表里", Toast.LENGTH_SHORT);
                        // The toast is centred and shifted 6 px right and 150 px down.
                        mToast.setGravity(Gravity.CENTER, 6, 150);
                        mToast.show();
                        FaTeiActivity.this.finish();

                    }
                    if (zt == 0) {
                        btn_fatie_Post.setClickable(true);
                        Toast.makeText(FaTeiActivity.this, text, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                sendFailed();
            }

        });

    }


    /**
     * 修改发帖
     */
    private void sendEdit(String type, String id, String classid, File file) {
        // Same flow as sendPost, except that enews is MEditInfoLizhi, the post id goes along, and
        // the success toast keeps its default position.
        MyUtitls.hideKeyboard(this);
        String content = mEdtContent.getText().toString();
        String title = mEdtTitle.getText().toString();
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
            Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);

        btn_fatie_Post.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("enews", type);
        params.put("userid", user.getUserid());
        Log.e("userid", "ID" + user.getUserid());
        params.put("username", user.getUsername());
        Log.e("username", "USENAME" + user.getUsername());
        params.put("rnd", user.getRnd());

        // id is aId from the intent's Id extra.
        params.put("id", id);
        Log.e("id=", id);
        params.put("classid", classid);
        Log.e("classid=", classid);
        params.put("newstext", content);
        Log.e("newstext", content);
        params.put("title", title);
        Log.e("title", title);
        try {
            params.put("titlepicfile", file);
            Log.e("titlepicfile", file.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("图片上传失败", e.getMessage());
        }

        AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String str = new String(responseBody);
                Log.e("发帖内容", str);

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    if (zt == 1) {
                        fatie = true;
                        Toast.makeText(FaTeiActivity.this, "您的帖子已成功提交，将会在审核通过后发布到社区列表里", Toast.LENGTH_SHORT).show();
                        FaTeiActivity.this.finish();
                    }
                    if (zt == 0) {
                        btn_fatie_Post.setClickable(true);
                        Toast.makeText(FaTeiActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailed();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                sendFailed();
            }

        });


    }

    /**
     * A send or edit that failed or got no readable answer: the dialog goes, the button works
     * again and the user is told.
     */
    private void sendFailed() {
        MyProgressDialog.dialogHide();
        btn_fatie_Post.setClickable(true);
        Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示上传图片popUpwindow
     */
    private void showUploadPicPop() {
        // The popup is built once and kept, so later calls only set it up and show it again.
        if (uploadPicPop == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_upload_picture1, null);
            contentView.findViewById(R.id.tv_pop_upload_picture_photo).setOnClickListener(this);
            contentView.findViewById(R.id.tv_pop_upload_picture_album).setOnClickListener(this);
            contentView.findViewById(R.id.tv_pop_upload_picture_cancel).setOnClickListener(this);
            uploadPicPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            uploadPicPop.setAnimationStyle(R.style.popwin_anim_style);
        }
        // 设置背景颜色变暗
        ColorDrawable cd = new ColorDrawable(0x000000);
        uploadPicPop.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        uploadPicPop.setOutsideTouchable(true);
        uploadPicPop.setFocusable(true);
        // Shown at the bottom centre of the root view, shifted 150 px horizontally.
        uploadPicPop.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 150, 0);
        uploadPicPop.update();

        // The listener is set again on every show. On dismiss, the window alpha goes back to 1
        // after 300 ms.
        uploadPicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置Window透明度还原
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                }, 300);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and in that case super.onActivityResult is not called
        // either.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera writes to EXTRA_OUTPUT and data may be null, so the photo is read
                    // from cameraPhotoPath.
                    File fileimg = new File(cameraPhotoPath);
                    if (fileimg.exists()) {
                        Uri uri = Uri.fromFile(fileimg);

                        crop(uri);
                    } else {
                        ToastUtil.toastShow(this, "拍照失敗");
                    }
                    break;


                case 2:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        crop(originalUri);
                    }
                    break;
                // The cropped image is decoded into bitmap, which the post button uploads later,
                // and its PNG bytes feed the preview. Any exception, for example from a null
                // bitmap after a failed decode, is only logged.
                case UCrop.REQUEST_CROP:
                    try {
                        final Uri resultUri = UCrop.getOutput(data);

                        bitmap = getBitmapFromUri(resultUri);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                        byte[] bytes = baos.toByteArray();

                        ImageLoader.LoaderByteNet(this, bytes, ivPic);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case UCrop.RESULT_ERROR:
                    final Throwable cropError = UCrop.getError(data);
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Crops to a 1:1 ratio and caps the result at 100 by 100 pixels; UCrop then returns to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private void crop(Uri sourceUri) {
        Uri mDestinationUri = buildUri();
        UCrop.of(sourceUri, mDestinationUri)
                .withAspectRatio(1,1)
                .withMaxResultSize(100, 100)
                .start(this);

    }

    /**
     * Uses the same cache file every time, so each crop replaces the last one.
     */
    private Uri buildUri() {
        return Uri.fromFile(new File(getCacheDir(), "ftphoto" + ".png"));
    }


    /**
     * Returns null if the stream cannot be opened or decoded; try-with-resources closes the
     * stream.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG; the bitmap is kept, so a send refused before the upload can be
     * tried again. picDir is made again if it was removed; on IOException null is returned.
     */
    private File formatPicBitmap(Bitmap picBitmap) {
        try {
            File picDir = new File(PathInfo.SDPATH + "/" + PathInfo.getImageSubPath());
            picDir.mkdirs();

            // createTempFile adds a generated part to the name, so every send leaves a new file in
            // picDir.
            File file = File.createTempFile("image", ".png", picDir);

            OutputStream out = new FileOutputStream(file);
            picBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
