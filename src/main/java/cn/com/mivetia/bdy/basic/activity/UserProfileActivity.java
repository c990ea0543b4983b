/*
 * Shows the signed-in user's profile and routes each edit. Name, signature and phone open editor
 * activities under request code 263, and a 200 result from them reloads the user from TokenUtil;
 * sex is picked in a bottom popup and pushed with updateRequest. The avatar path runs camera or
 * gallery, then the system crop action, then saves the cropped bitmap, uploads it, stores the
 * returned URL on the user and calls updateRequest. The shared changed flag makes finish return
 * 200 to the caller whenever one of these paths altered the user. With no stored user, login is
 * launched first under request code 260.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.BottomSelectAdapter;
import cn.com.mivetia.bdy.basic.common.ImageUtils;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.file.Files;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.file.FileService;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;
import cn.com.mivetia.bdy.basic.view.BottomSelectWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Retrofit;

public class UserProfileActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    private static final String TAG = UserProfileActivity.class.getName();
    private User user;
    CircleImageView headpic;
    TextView name;
    TextView sex;
    TextView signature;
    TextView phone;
    RelativeLayout headpicEdit;
    RelativeLayout nameEdit;
    RelativeLayout sexEdit;
    RelativeLayout signatureEdit;
    RelativeLayout phoneEdit;
    ImageView back;
    /**
     * The popup currently in use; editSex and editHeadpic each replace it, and their item
     * listeners dismiss it through this field.
     */
    BottomSelectWindow popupWindow;
    /**
     * Set by each successful local or server change; read by finish to report 200.
     */
    boolean changed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        //更改状态栏字体颜色
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        user = TokenUtil.getUser(this);
        if (user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The views are still bound below, but init is skipped until the login result comes
            // back; a non-200 login result finishes this screen.
            startActivityForResult(intent, 260);
        }

        initView();
        if (user != null) init();
    }
    private void initView() {
        headpic = findViewById(R.id.headpic);
        name = findViewById(R.id.name);
        sex = findViewById(R.id.sex);
        signature = findViewById(R.id.signature);
        phone = findViewById(R.id.phone);

        headpicEdit = findViewById(R.id.headpic_edit);
        nameEdit = findViewById(R.id.name_edit);
        sexEdit = findViewById(R.id.sex_edit);
        signatureEdit = findViewById(R.id.signature_edit);
        phoneEdit = findViewById(R.id.phone_edit);

        back = findViewById(R.id.back_btn);

        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editName();
            }
        });
        headpicEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editHeadpic();
            }
        });

        sexEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSex();
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPhone();
            }
        });

        signatureEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSig();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Fills the views from user, which must be non-null. Sex 0 shows "男" and any other value "女".
     * The phone is decoded and masked as the first three characters plus "****" plus the last
     * four, e.g. "12345678901" becomes "123****8901", so the decoded value needs at least four
     * characters or substring throws.
     */
    void init() {
        GlideUtil.imageLoader(this, user.getPhoto(), headpic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        name.setText(user.getName());
        sex.setText(user.getSex() == 0 ? "男" : "女");
        signature.setText(user.getAutograph());
        String mobile = RSAUtil.decode(user.getPhone());
        phone.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
    }

    /**
     * Type 1 tells UserInfoEditActivity which field to edit; its reply comes back under 263.
     */
    void editName() {
        Intent intent = new Intent(this, UserInfoEditActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("value",user.getName());
        startActivityForResult(intent, 263);
    }
    /**
     * Dims the window to alpha 0.6 while the popup is shown and restores it to 1 in the dismiss
     * listener.
     */
    void editSex() {
        final List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow = new BottomSelectWindow(UserProfileActivity.this, list, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复屏幕亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setItemClickListener(new BottomSelectAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // The label changes at once, before the server answers.
                sex.setText(list.get(position));
                if ("男".equals(list.get(position))) {
                    // A request is sent only when the choice differs from the stored value; user
                    // is changed in memory first, and updateRequest sends that object.
                    if (user.getSex().intValue() != 0) {
                        user.setSex(0);
                        updateRequest();
                    }
                }else {
                    if (user.getSex().intValue() != 1) {
                        user.setSex(1);
                        updateRequest();
                    }
                }
                popupWindow.dismiss();
            }
        });
    }
    void editHeadpic() {
        final List<String> list = new ArrayList<>();
        list.add("拍摄");
        list.add("从相册选择");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow = new BottomSelectWindow(UserProfileActivity.this, list, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复屏幕亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setItemClickListener(new BottomSelectAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // Taking a photo needs CAMERA and WRITE_EXTERNAL_STORAGE; picking from the gallery
                // goes straight to useStoragePic without a permission check.
                if ("拍摄".equals(list.get(position))) {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    getPermission(perms);
                }else {
                    useStoragePic();
                }
                popupWindow.dismiss();
            }
        });
    }
    void editSig() {
        Intent intent = new Intent(this, UserSignEditActivity.class);
        intent.putExtra("value",user.getAutograph());
        startActivityForResult(intent, 263);
    }
    /**
     * Passes the decoded phone, which UserPhoneEditActivity compares with the new number.
     */
    void editPhone() {
        Intent intent = new Intent(this, UserPhoneEditActivity.class);
        intent.putExtra("value",RSAUtil.decode(user.getPhone()));
        startActivityForResult(intent, 263);
    }

    /**
     * Target of the camera shot, set by startCamera and read when the 1281 result arrives, since
     * the photo is written there rather than returned in the intent data.
     */
    Uri uri;
    /**
     * Where the crop action writes its output; read when the 1282 result arrives.
     */
    Uri cropUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes: 260 login, 263 field editors, 1281 camera, 1282 crop, 1283 gallery. A 200 from
        // login or any editor reloads the user; a login that returns anything else closes the
        // screen.
        if (requestCode == 263 || requestCode == 260) {
            if (resultCode == 200) {
                updateUser();
            } else if (requestCode == 260) {
                finish();
            }
        }else if (requestCode == RC_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            cropPhoto(uri);
        }else if (requestCode == 1282 && resultCode == Activity.RESULT_OK) {
            try {
                // The cropped image is read back from cropUri, uploaded, and shown from the same
                // URI without waiting for the upload to finish.
                Bitmap bitmap = BitmapFactory
                        .decodeStream(getContentResolver().openInputStream(cropUri));
                uploadPic(bitmap);
                GlideUtil.imageLoader(this, cropUri, headpic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "file not found", e);
            }
        } else if (requestCode == 1283 && resultCode == Activity.RESULT_OK){
            if (data != null) {
                cropPhoto(data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves into the app's external Pictures directory with the current time in milliseconds as
     * the name; a null path from ImageUtils skips the upload.
     */
    private void uploadPic(Bitmap bitmap) {
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "";
        // 保存裁剪后的图片
        String url = ImageUtils.savePhoto(bitmap, path, String.valueOf(System.currentTimeMillis()));
        if (url != null) {
            uploadRequest(new File(url));
        }
    }
    /**
     * Re-reads the user saved by the editor activity, redraws the views, and marks changed so
     * finish reports 200.
     */
    private void updateUser() {
        user = TokenUtil.getUser(this);
        init();
        changed = true;
    }

    /**
     * Applies to every exit, including the back button and the login-cancel path.
     */
    @Override
    public void finish() {
        if (changed) {
            setResult(200);
        }
        super.finish();
    }

    /**
     * Sends the whole in-memory user. A 401 retries after 2000 ms unless the activity is
     * finishing; any other non-200 code returns with no message and without saving.
     */
    private void updateRequest() {
        Retrofit fileUploadRetrofit = RetrofitFactory.getInstance(this)
                .getRetrofit(false, false);
        Observable<Result<User>> update = fileUploadRetrofit.create(UserService.class).update(user);
        update.subscribeOn(Schedulers.io()) // Serves to set the thread on which the event will take place
                .observeOn(AndroidSchedulers.mainThread()) // Set the thread where the event is triggered
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> result) {
                        if (result.getCode() == 401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) updateRequest();
                                }
                            }, 2000);
                            return;
                        }

                        if (result.getCode() != 200) {
                            return;
                        }

                        TokenUtil.saveUser(UserProfileActivity.this, user);
                        changed = true;
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    private void uploadRequest(File file) {
        // The file is sent as a multipart part named "file".
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Retrofit fileUploadRetrofit = RetrofitFactory.getInstance(this)
                .getRetrofit(true, true);
        // Unlike the other requests here, this one uses getRetrofit(true, true).
        Observable<Result<Files>> upload = fileUploadRetrofit.create(FileService.class).upload(0, null, null, body);
        upload.subscribeOn(Schedulers.io()) // Serves to set the thread on which the event will take place
                .observeOn(AndroidSchedulers.mainThread()) // Set the thread where the event is triggered
                .subscribe(new RetrofitObserver<Result<Files>>(this) {
                    @Override
                    public void onSuccess(Result<Files> result) {
                        if (result.getCode() != 200) {
                            Toast.makeText(UserProfileActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Files files = result.getData();
                        // The avatar URL is the CDN prefix joined directly to the local path; the
                        // user is saved locally and then pushed to the server with updateRequest.
                        String url = files.getCdn() + files.getLocal();
                        user.setPhoto(url);
                        TokenUtil.saveUser(UserProfileActivity.this, user);
                        changed = true;
                        updateRequest();
                        Toast.makeText(UserProfileActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    private void startCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 指定照片保存路径
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0以上要使用FileProvider
            uri = FileProvider.getUriForFile(this,
                    "cn.com.mivetia.bdy.app.provider", file);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        //输出为file格式
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, RC_CHOOSE_PHOTO);
    }

    /**
     * Request code for the camera result, which onActivityResult routes to cropPhoto.
     */
    private static final int RC_CHOOSE_PHOTO = 1281;
    /**
     * If the permissions are already granted it starts the camera; otherwise it asks with request
     * code 1, and EasyPermissions later calls onPermissionsGranted or onPermissionsDenied.
     */
    private void getPermission(String[] perms) {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, perms);
            return;
        } else {
            startCamera();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions dispatch the outcome to the two callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, UserProfileActivity.this);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Asks a crop activity for a square 150 by 150 JPEG. The output file is a FileProvider
        // URI, and putting it in ClipData with the write grant flag lets the crop app write to it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("noFaceDetection", true);
        cropUri = FileProvider.getUriForFile(this, "cn.com.mivetia.bdy.app.provider",
                new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg"));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 1282);
    }

    /**
     * The chosen image's URI comes back in the intent data under 1283 and goes to cropPhoto.
     */
    private void useStoragePic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,1283);
    }
}
