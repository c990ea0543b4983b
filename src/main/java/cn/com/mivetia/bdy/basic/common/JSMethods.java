/*
 * Serves as a bridge that lets JavaScript in a com.tencent.smtt WebView call into the app. It
 * holds the host Activity, the WebView and an optional Fragment. Whether the Fragment is present
 * decides if closeWindow finishes the Activity and which component receives the login result.
 * Calls that touch the WebView or show UI post to the main looper first. Camera and location go
 * through EasyPermissions with request codes 1 and 2. The host must forward
 * onRequestPermissionsResult here so that onPermissionsGranted can continue with startCamera or
 * startLocation. Results for login (260), the file chooser (275) and the camera (1281) go to the
 * host's onActivityResult.
 */
package cn.com.mivetia.bdy.basic.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.adapter.BottomSelectAdapter;
import cn.com.mivetia.bdy.basic.view.BottomSelectWindow;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class JSMethods implements EasyPermissions.PermissionCallbacks {

    public static final String JS_INTERFACE_NAME = "JSMethods";

    private Activity mContext;

    private WebView webView;

    /**
     * A null fragment means the page is hosted directly by mContext.
     */
    private Fragment fragment;

    public JSMethods(Activity context, WebView webView, Fragment fragment) {
        this.mContext = context;
        this.webView = webView;
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void closeWindow(){
        // When the page lives in a fragment, closeWindow does nothing.
        if(fragment==null) {
            mContext.finish();
        }
    }

    @JavascriptInterface
    public void getToken(){
        String token = TokenUtil.getToken(mContext);
        // Calls the page's setToken with the token as a single-quoted string argument. A null
        // token is concatenated as the text "null".
        final String call = "javascript:setToken('" + token + "')";
        // JavaScript interface methods are invoked off the UI thread, and the WebView must be used
        // on the main thread, so the call is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // evaluateJavascript exists only from KitKat onward, so older versions run the
                // same "javascript:" URL through loadUrl. The returned value is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    webView.loadUrl(call);
                }
            }
        });
    }

    @JavascriptInterface
    public void needLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        if (fragment != null) {
            // With a fragment, the login result for request code 260 is delivered to the
            // fragment's onActivityResult; otherwise it goes to the Activity.
            fragment.startActivityForResult(intent, 260);
        } else {
            mContext.startActivityForResult(intent, 260);
        }
    }

    @JavascriptInterface
    public void useMapApp(final String addr) {
        Log.d("WebViewClient", addr);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Shows the popup over the fragment's activity when there is a fragment, and over
                // mContext otherwise.
                if(fragment!=null) {
                    showMap(fragment.getActivity(), addr);
                }else {
                    showMap(mContext, addr);
                }
            }
        });
    }

    /**
     * Kept as a field so the item click listener can dismiss it. Each showMap call replaces it.
     */
    private BottomSelectWindow popupWindow;
    private void showMap(final Activity activity, final String addr){
        final List<String> list = new ArrayList<>();
        list.add("\u767e\u5ea6\u5730\u56fe");
        list.add("\u9ad8\u5fb7\u5730\u56fe");
        // 设置蒙版
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole window to 0.6 alpha while the popup is open; the dismiss listener
        // restores it to 1.0.
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        //弹窗
        popupWindow = new BottomSelectWindow(activity, list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置外部触摸关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 清除蒙版
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        popupWindow.setItemClickListener(new BottomSelectAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // Choices are matched by their label text, so these strings must stay identical to
                // the ones added to list. The address is appended to the app's URI without
                // encoding.
                if("\u767e\u5ea6\u5730\u56fe".equals(list.get(position))){
                    if(isInstalled("com.baidu.BaiduMap")){
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address="+addr));
                        activity.startActivity(intent);
                    }else{
                        // When the target package is not installed, a toast is shown instead of
                        // launching it.
                        ToastUtil.show("\u8bf7\u5148\u5b89\u88c5\u767e\u5ea6\u5730\u56fe\u5ba2\u6237\u7aef");
                    }
                }else if("\u9ad8\u5fb7\u5730\u56fe".equals(list.get(position))){
                    if(isInstalled("com.autonavi.minimap")){
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("androidamap://keywordNavi?sourceApplication=softname&keyword="+addr+"&style=2"));
                        activity.startActivity(intent);
                    }else{
                        ToastUtil.show("\u8bf7\u5148\u5b89\u88c5\u9ad8\u5fb7\u5730\u56fe\u5ba2\u6237\u7aef");
                    }
                }
                // The popup is dismissed after any item click, which also restores the window
                // alpha.
                popupWindow.dismiss();
            }
        });
    }

    private boolean isInstalled(String packStr){
        //获取packagemanager
        final PackageManager packageManager = mContext.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        // Looks for an exact package-name match in the list of installed packages.
        for (PackageInfo info : packageInfoList) {
            if (info.packageName.equals(packStr)) {
                return true;
            }
        }
        return false;
    }

    @JavascriptInterface
    public void useCamera() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 links a later grant back to startCamera in onPermissionsGranted; when the
        // permissions are already held, the camera starts at once.
        if (!EasyPermissions.hasPermissions(mContext, perms)) {
            EasyPermissions.requestPermissions(mContext, "\u9700\u8981\u83b7\u53d6\u60a8\u7684\u76f8\u518c\u3001\u7167\u76f8\u4f7f\u7528\u6743\u9650", 1, perms);
        } else {
           startCamera();
        }
    }

    @JavascriptInterface
    public void useFileChooser(int type){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Type 1 selects images, 2 video and 3 audio; any other value allows every file type.
        if(type==1){
            intent.setType("image/*"); //选择图片
        }else if(type==2){
            intent.setType("video/*");
        }else if(type==3){
            intent.setType("audio/*");
        }else{
            intent.setType("*/*");
        }
        mContext.startActivityForResult(Intent.createChooser(intent, "\u6587\u4ef6\u9009\u62e9\u5668"), 275);
    }

    private void startCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo file is named after the current time in milliseconds and sits in the app's
        // external pictures directory.
        String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/"+System.currentTimeMillis()+".jpg";
        File photoFile = new File(path);
        Uri photoUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(mContext, "com.diaobingshan.app.provider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1281 delivers the capture result to the Activity.
        mContext.startActivityForResult(intent, 1281);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Codes 1 and 2 are the ones used in useCamera and getLocation.
        if(requestCode==1){
            startCamera();
        }else if(requestCode==2){
            startLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial, for any request code, shows the same toast.
        Toast.makeText(mContext, "\u8bf7\u540c\u610f\u76f8\u5173\u6743\u9650\uff0c\u5426\u5219\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The host must call this with its own permission results, and EasyPermissions then calls
        // back into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 获取位置信息
     * 此方法对外
     */
    @JavascriptInterface
    public String getLocation(){
        // A description is returned synchronously only when the permissions are already held.
        // Otherwise the request starts and "" is returned. After a grant, the string that
        // startLocation builds in onPermissionsGranted is not passed back, so the page must call
        // again.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(mContext, perms)) {
            EasyPermissions.requestPermissions(mContext, "\u9700\u8981\u83b7\u53d6\u60a8\u5b9a\u4f4d\u6743\u9650", 2, perms);
        } else {
            return startLocation();
        }
        return "";
    }

    public String startLocation(){
        String locationProvider=LocationManager.NETWORK_PROVIDER;//获取定位服务
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // The network provider is preferred over GPS among enabled providers. When neither is
        // enabled, a toast is shown and "" is returned.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {//网络定位服务
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }else if(providers.contains(LocationManager.GPS_PROVIDER)){//GPS定位服务
            locationProvider = LocationManager.GPS_PROVIDER;
        }else {
            Toast.makeText(mContext, "\u6ca1\u6709\u53ef\u7528\u7684\u5b9a\u4f4d\u670d\u52a1", Toast.LENGTH_SHORT).show();
            return "";
        }
        //获取Location
        Location location = locationManager.getLastKnownLocation(locationProvider);
        // Only the cached last fix is used and no new fix is requested, so a provider without a
        // cached fix gives "".
        if(location!=null){
            return updateWithNewLocation(mContext, location);
        }
        return "";
    }

    public String updateWithNewLocation(Context context, Location location) {
        String latLongString;
        String addressString = "no address \n";

        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // The result is this coordinate text, a line break, then the address text, which stays
            // "no address \n" when geocoding finds nothing or throws.
            latLongString = "Latitude\uff1a" + lat + "\nLongitude\uff1a" + lng;
            //获取纬度，经度
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            //解析地址
            Geocoder gc = new Geocoder(context, Locale.getDefault());
            try {
                // Asks the geocoder for at most one address. An IOException is only printed,
                // leaving the default address text.
                List<Address> addresses = gc.getFromLocation(latitude, longitude, 1);

                StringBuilder sb = new StringBuilder();
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // getMaxAddressLineIndex is inclusive and is -1 when there are no lines, in
                    // which case the loop is skipped. The locality is always appended afterwards
                    // and appears as "null" when it is absent.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }
                    sb.append(address.getLocality()).append("\n");
                    addressString = sb.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            latLongString = "no coordinate!\n";
        }
        return latLongString + "\n" + addressString;
    }
}
