/*
 * Shows a page in a WebView and acts on custom-scheme links the page navigates to: it passes login
 * data to page functions, takes or picks a photo to upload, and finishes with a result. onCreate
 * fills the identity fields from intent extras. shouldOverrideUrlLoading stores each jrwy request
 * in webRequest; sendToken, or sendImage after the photo flow, later reads that request's action
 * parameter and clears it. The photo flow runs from the popup to onClick, then through
 * startActivityForResult and onActivityResult to compression, uploadImg and sendImage. Results go
 * back to the caller with result code 666 and code and msg extras.
 */
package com.pelrezo.flutter_worker.webView2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.pelrezo.flutter_worker.R;
import com.pelrezo.flutter_worker.data.BaseHttpResultCallBack;
import com.pelrezo.flutter_worker.data.DataService;
import com.pelrezo.flutter_worker.data.HttpUtils;
import com.pelrezo.flutter_worker.entity.AlyBeans;
import com.pelrezo.flutter_worker.entity.JsonBean;
import com.pelrezo.flutter_worker.utils.Logger;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * webview与H5的交互逻辑
 * <p/>
 * 1:获取数据, 把 mac、token 等参数交给 action 方法
 * jrwy://getData?action=...
 * <p/>
 * 2:调用拍照和相册, 上传后把图片地址交给 action 方法
 * jrwy://getData?...callbackgetImage...&type=...
 * <p/>
 * 3:返回操作结果
 * jrwy://callBack?result=...
 * <p/>
 * 4:退出页面
 * xdfw://
 * <p/>
 * 参数 action:交给android 操作的方法名
 * 参数 result:  操作的结果
 */

public class WebActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private Intent intent;
    private WebResourceRequest webRequest;
    private ProgressDialog progressDialog;
    //请求相机,存储权限
    public static String[] permissionsREAD = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * First child of the content frame; it is set when the popup opens and gets a touch listener
     * that closes the popup.
     */
    private View parent;
    /**
     * Non-null only while the photo-choice popup is open; closePopupWindow resets it to null,
     * which lets getPopupWindow act as a toggle.
     */
    private PopupWindow popWindow;
    /**
     * The type query value from the image request, sent back as the first argument to the page's
     * action function.
     */
    private String type;
    /**
     * Set from the upload response data just before sendImage runs.
     */
    private String imageUrl;

    private String userId; //小二的userId
    private String token;   // 小二的token
    private String technicianId;  //团队长ID
    private String articleId;  // 订单的ID
    private String mac;   //停车操作的 mac
    private String url;   //加载url
    /**
     * Absolute path of the file saveFileName creates for the Android 10+ camera capture;
     * onActivityResult compresses this file when the camera returns.
     */
    String currentPath = null;
    File tempFile;
    /**
     * Sends the file as a multipart part named file with type image/jpeg. Only a statusCode of 200
     * stores the returned data as imageUrl and forwards it to the page; any other code is only
     * logged, and a failed request shows a toast.
     */
    private void uploadImg(String path) {
        File file = new File(path);
        RequestBody requestbody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part file_part = MultipartBody.Part.createFormData("file", file.getName(), requestbody);
        HttpUtils.obserableNoBaseUtils(DataService.getService().alyun(file_part), new BaseHttpResultCallBack<AlyBeans>() {

            @Override
            public void onSuccess(AlyBeans alyBeans) {
                Logger.e("tag %s", alyBeans.toString() + "===");
                if (alyBeans.getStatusCode() == 200) {
                    imageUrl = alyBeans.getData();
                    sendImage();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(WebActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Both the window styling and the keyboard helper read the content frame's first child, so
        // they must run after setContentView.
        initWindow(this);
        AndroidBug5497Workaround.assistActivity(this);
        // sendToken calls token.isEmpty(), so a launch that reaches the getData branch needs a
        // token extra. isOwnPage compares page hosts against the url extra.
        intent = getIntent();
        String title = intent.getStringExtra("title"); //webview的标题
        userId = intent.getStringExtra("userId");
        token = intent.getStringExtra("token");
        articleId = intent.getStringExtra("articleId");
        technicianId = intent.getStringExtra("technicianId");
        mac = intent.getStringExtra("mac");
        url = intent.getStringExtra("url");
        webView = findViewById(R.id.web);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        Toolbar tool = findViewById(R.id.toolbar_web);
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100); //这个与字体变焦有关系
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true); //webView能够使用数据库存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //让网页支持http和https混合请求
            settings.setMixedContentMode(0);
        }
        settings.setJavaScriptEnabled(true); //设置是否允许webview使用JavaScript脚本
        settings.setBlockNetworkImage(false); //不屏蔽网络图片
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        settings.setLoadsImagesAutomatically(true);  //设置WebView自动加载图片
        settings.setDefaultTextEncodingName("UTF-8"); // 设置编码方式
        webView.setWebViewClient(new WebViewClient() {
            boolean mIsRedirect  ;  //重定向
            // A dialog still showing from an earlier start is dismissed before a new one is made,
            // so a redirect chain leaves at most one loading dialog, which onPageFinished
            // dismisses.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(WebActivity.this);
                progressDialog.setMessage("正在加载中……");
                progressDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                mIsRedirect = true ;
                request.getUrl().getQueryParameterNames();
                if (request.getUrl().getScheme().equals("jrwy")) {
                    // Stored before branching, because sendToken, sendImage and the callBack
                    // branch below all read this request rather than the parameter.
                    webRequest = request; //获取到请求的request对象
                    //这走 android-ios 交互的方法 都统一jrwy
                    if (request.getUrl().getHost().equals("getData")) {
                        if (request.getUrl().toString().contains("callbackgetImage")) {
                            type = request.getUrl().getQueryParameter("type");
                            getPopupWindow(); //调用上传图片的方法
                        } else {
                            sendToken();
                        }
                        return true;
                    } else if (request.getUrl().getHost().equals("callBack")) {
                        // A callBack link without a result parameter is still consumed (it returns
                        // true) and has no other effect.
                        if (webRequest.getUrl().getQueryParameterNames().contains("result")) {
                            String result = webRequest.getUrl().getQueryParameter("result");
                            // result is parsed as JSON. Status 200 finishes with the result, and
                            // 4000 asks the user to log in again before finishing. Any other
                            // status only shows a toast, and only when errorInfo is non-empty.
                            final JsonBean jsonBean = new Gson().fromJson(result, JsonBean.class);
                            if (jsonBean != null && jsonBean.getStatusCode() != null) {
                                if (jsonBean.getStatusCode().equals("200")) {
                                    intent.putExtra("code",jsonBean.getStatusCode());
                                    intent.putExtra("msg",jsonBean.getErrorInfo());
                                    // The caller receives code and msg on the intent field. That
                                    // field is the launch intent unless the gallery button has
                                    // since replaced it.
                                    setResult(666,intent);
                                    finish();
                                } else if (jsonBean.getStatusCode().equals("4000")) {
                                    // Here finishing waits for the user to press the only button,
                                    // so the result is not sent until then.
                                    new AlertDialog.Builder(WebActivity.this)
                                            .setMessage("检测到您的账号在别处登录, 请重新登录")
                                            .setNegativeButton("重新登录",new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    intent.putExtra("code",jsonBean.getStatusCode());
                                                    intent.putExtra("msg",jsonBean.getErrorInfo());
                                                    setResult(666,intent);
                                                    finish();
                                                }
                                            }).show();
                                } else {
                                    if (jsonBean.getErrorInfo() != null && !jsonBean.getErrorInfo().isEmpty()) {
                                        Logger.e("tag %s",jsonBean.getErrorInfo()+"========");
                                        Toast.makeText(WebActivity.this, jsonBean.getErrorInfo(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        return true;
                    }
                } else if (request.getUrl().getScheme().equals("xdfw")) {
                    //这个是小二服务退出app 的名字 没有任何的参数和方法
                    intent.putExtra("code","200");
                    intent.putExtra("msg","");
                    // The exit link reports code 200 with an empty msg, under the same 666 result
                    // code as callBack.
                    setResult(666, intent);
                    finish();
                    return true;
                }
                // configUrl returns any non-null parse unchanged, so an ordinary link is loaded
                // explicitly into this view and reported as handled.
                String urlStr = request.getUrl().toString();
                String target = configUrl(urlStr);
                if (target != null) {
                    view.loadUrl(target);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // The first page comes from the url extra; a null result from configUrl loads nothing.
        String target = configUrl(url);
        if (target != null) {
            webView.loadUrl(target);
        }

    }

    /**
     * Shows the photo-choice popup at the bottom of the screen and dims the window to alpha 0.7. A
     * touch on the page's root view closes it, and the three buttons route to this activity's
     * onClick.
     */
    protected void initPopuptWindow() {
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.status_text));
         parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View view = LayoutInflater.from(this).inflate(R.layout.my_phone_pup, null);

        view.setBackgroundColor(getResources().getColor(R.color.status_text));

        popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // This listener is not removed when the popup closes. Afterwards it calls
        // closePopupWindow, which does nothing once popWindow is null, and it still returns true.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return true;
            }
        });

        TextView camera = view.findViewById(R.id.tv_pup_camera);
        TextView phone_Select = view.findViewById(R.id.tv_pup_phone_select);
        TextView cancel = view.findViewById(R.id.tv_pup_cancel);

        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
        phone_Select.setOnClickListener(this);
    }

    /**
     * Acts as a toggle: an image request while the popup exists closes it instead of opening a
     * second one.
     */
    private void getPopupWindow() {
        if (popWindow != null) {
            closePopupWindow();
        } else {
            initPopuptWindow();

        }
    }

    /**
     * Acts only while the popup is showing. Clearing popWindow and restoring alpha 1.0 undo what
     * initPopuptWindow set, so a repeated call does nothing.
     */
    private void closePopupWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }


    /**
     * Returns url unchanged when Uri.parse gives a non-null Uri, otherwise null; callers load only
     * a non-null result.
     */
    public String configUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        } else {
            return url;
        }
    }
    /**
     * Calls the page function named by the stored request's action parameter. Its arguments are
     * mac, token, the literal Android, 1, technicianId, userId and 3, all as quoted strings; for
     * example, action=app.set yields app.set('m','t','Android','1','tid','uid','3'). The call runs
     * only if the name matches [\w$.]+ and the current page's host equals the url extra's host.
     * Whenever the token is non-empty on Lollipop or later, webRequest is then cleared even if
     * nothing ran; otherwise the request is kept.
     */
    public void sendToken() {  //把token等参数交给页面的 action 方法


        if (webRequest != null) {
            if (!token.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //给 android-ios 的token返回
                String action;
                // 只把 token 交给本站页面, action 只能是方法名
                if (webRequest.getUrl().getQueryParameterNames().contains("action")
                        && webRequest.getUrl().getQueryParameter("action").matches("[\\w$.]+") && isOwnPage()) {
                    action = webRequest.getUrl().getQueryParameter("action") + "('" + mac + "'" + "," + "'" + token + "'" + "," + "'" + "Android" + "'" + "," + "'" + "1" + "'" + ",'" + technicianId + "','" + userId + "','3')";
                    webView.evaluateJavascript(action, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                webRequest = null;
            }
        }
    }

    /**
     * Only hosts are compared, so any scheme or path on the same host counts as this site.
     * String.valueOf turns a null value into the text null before parsing.
     */
    private boolean isOwnPage() {
        return TextUtils.equals(Uri.parse(String.valueOf(url)).getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    /**
     * Calls action('type','imageUrl'); for example, action=onImg with type 2 runs
     * onImg('2','...'). The name must match [\w$.]+, but unlike sendToken there is no host check.
     * webRequest is cleared afterwards, so a later upload result with no new request does nothing.
     */
    public void sendImage() {
        if (webRequest == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //把图片地址交给页面的 action 方法
            if (webRequest.getUrl().getQueryParameterNames().contains("action")
                    && webRequest.getUrl().getQueryParameter("action").matches("[\\w$.]+")) {
                String action = webRequest.getUrl().getQueryParameter("action") + "(" + "'" + type + "'" + "," + "'" + imageUrl + "'" + ")";
                webView.evaluateJavascript(action, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
            webRequest = null;
        }
    }



    /**
     * clearCache(true) also removes cached files on disk; the view is destroyed after that and not
     * touched again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        webView.destroy();
    }

    /**
     * On Lollipop and later it lays content out under the system bars, lets the window draw the
     * bar backgrounds and colors the status bar. On KitKat it sets the translucent flags and adds
     * a colored view as tall as the status bar. In both cases the content root is set to fit
     * system windows, so it is padded clear of the bars. It reads the content frame's first child,
     * so it must run after setContentView.
     */
    public static void initWindow(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上版本，清除半透明标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏和导航栏下面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //由窗口自己绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup childView = (ViewGroup) contentView.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4到5.0两个版本只能增加伪透明标志
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup childView = (ViewGroup) contentView.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }
            //添加一个与状态栏等高的着色视图
            int statusHeight = getStatusHeight(activity);
            View statusBarView = new View(activity.getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            // Appended to the content FrameLayout with no gravity, so it sits at the top, in the
            // padding left by setFitsSystemWindows.
            contentView.addView(statusBarView);
        }
    }

    /**
     * Looks up the platform dimen status_bar_height; returns 0 when that resource is not found.
     */
    public static int getStatusHeight(Activity activity) {
        int statusHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }
    /**
     * Handles the camera result before Android 10. The camera returns only a thumbnail Bitmap in
     * the data extra, which is written as a quality-100 JPEG named by the current time in a fixed
     * external folder, then compressed and uploaded. Nothing happens unless external storage is
     * mounted.
     */
    private void saveCameraImage(Intent intent) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream fos = null;
        String path = "";
        try {
            // The name has one-second resolution, so two captures in the same second write to the
            // same file.
            CharSequence time = DateFormat.format("yyyy-MM-dd-HH-mm-ss", Calendar.getInstance(Locale.CHINA));
            String filename = time + ".jpg";
            Bitmap cameraBitmap = (Bitmap) intent.getExtras().get("data");

            File fileRoot = new File("/mnt/sdcard/juranguanjiafuwu/");
            fileRoot.mkdirs();
            path = "/mnt/sdcard/juranguanjiafuwu/" + filename;
            fos = new FileOutputStream(path);
             Logger.e("tag %s",cameraBitmap.toString()+"************");
            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.e("tag %s","666666666666666");
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Uploads only when compressImage returns a non-null path.
        String tempPath = BitmapUtil.compressImage(path);
        Logger.e("tag %s",tempPath);
        if (tempPath != null) {
            uploadImg(tempPath);
        }
    }


    /**
     * Request code 0 is the camera and 1 is the gallery, the same codes onClick passes to
     * startActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: //拍照
                if (requestCode == 0) {
                    closePopupWindow();
                    // On Android 10+ the camera wrote straight to currentPath through
                    // EXTRA_OUTPUT, so data is not read; a capture that is not RESULT_OK uploads
                    // nothing. On older versions the thumbnail in data is saved first. The popup
                    // closes in either case.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String imagePath = resultCode == RESULT_OK ? BitmapUtil.compressImage(currentPath) : null;
                        if (imagePath != null) {
                            uploadImg(imagePath);
                        }
                    }else if (data != null){
                        saveCameraImage(data);
                    }
                }

                break;
            case 1: //相册
                if (requestCode == 1) {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            closePopupWindow();
                            Uri selectedImage = data.getData();
                            // Turns the picked content URI into a file path through the MediaStore
                            // DATA column, read from the first row of the query.
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            String imagePath = c.getString(columnIndex);
                            String regEx = "[\u4e00-\u9fa5]";
                            Pattern p = Pattern.compile(regEx);
                            p.matcher(imagePath);
                            c.close();
                            String tempPath = BitmapUtil.compressImage(imagePath);
                            if (tempPath != null) {
                                uploadImg(tempPath);
                            }
                        }
                    }
                }
                break;
        }

    }


    /**
     * 弹窗按钮: 拍照、从相册选取、取消
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pup_camera:  // 拍照
                // From Android 6, the camera and storage permissions are checked first. If either
                // is missing, the permission request is shown and this tap launches nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (lacksPermissions(this)) {
                        ActivityCompat.requestPermissions(this, permissionsREAD, 0);
                        return;
                    } else {
                        //安卓10及以上把照片写入应用目录下的文件
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                                // saveFileName creates the empty target file and sets currentPath,
                                // which onActivityResult reads later. The FileProvider authority
                                // string must match the provider the app declares.
                                tempFile = saveFileName();
                                if (tempFile != null) {
                                    Uri uri= FileProvider.getUriForFile(
                                            getApplicationContext(),
                                            "myapplication.juranguanjia.com.myapplication.fileProvider",
                                            tempFile);
                                    // Write permission on the URI lets the camera app write the
                                    // photo into the file.
                                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    this.startActivityForResult(captureIntent,0);
                                }
                            }
                        } else {
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            this.startActivityForResult(captureIntent, 0);
                        }
                    }


                } else { // 6.0以下安装时已授予权限
                    this.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                }
                break;
            case R.id.tv_pup_phone_select: //从相册中选取
                closePopupWindow();
                // This replaces the intent field, so later setResult calls put code and msg on
                // this pick intent rather than on the launch intent.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_pup_cancel:
                closePopupWindow();
                break;
        }
    }


    /**
     * Builds a yyyyMMddHHmmss.jpg file in the app's external Pictures directory, creates it empty
     * and records its path in currentPath. If an exception is thrown, the File object is still
     * returned and currentPath keeps its old value.
     */
    private File saveFileName() {
        String path = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        File file = null;
        try {
            file = new File(path + "/" + fileName);
            file.createNewFile();
            currentPath = file.getAbsolutePath();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * 判断是否缺少某个权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断是否缺少相机或存储权限
     */
    public static boolean lacksPermissions(Context context) {
        // Returns true at the first permission that is denied, checking camera and write storage
        // in that order; it returns false only when both are granted.
        for (String permission : permissionsREAD) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

}
