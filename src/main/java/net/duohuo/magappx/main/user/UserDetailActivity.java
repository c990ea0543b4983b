/*
 * Shows and edits the signed-in user's profile. onCreate fetches the profile into userInfo and
 * renders it through bindView, and click handlers change birth date, sex, signature, tags or
 * avatar. Birth date and sex go through toNet, which re-renders from the already updated userInfo,
 * while signature and tag edits run in other screens. The avatar path runs camera or album, then
 * crop, then onPhotoZoom, preview and upload, and the temporary file path is shared through
 * pictemp across these steps.
 */
package net.duohuo.magappx.main.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fennotix.app.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.duohuo.core.annotation.ClickAlpha;
import net.duohuo.core.annotation.Inject;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.view.ActionSheet;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.main.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends MagBaseActivity {

	@BindView(R.id.avatar_layout) @ClickAlpha View avatarLayoutV;
	@BindView(R.id.head) @ClickAlpha FrescoImageView headV;
	@BindView(R.id.name) TypefaceTextView nameV;
	@BindView(R.id.signature) TypefaceTextView signatureV;
	@BindView(R.id.sex) TypefaceTextView sexV;
	@BindView(R.id.sex_line) @ClickAlpha View sexLineV;
	@BindView(R.id.birth_date) @ClickAlpha TypefaceTextView birthDateV;
	@BindView(R.id.navigator_bar) LinearLayout navigatorBar;
	@BindView(R.id.signature_layout) @ClickAlpha View signatureLayoutV;
	@BindView(R.id.label) TypefaceTextView labelV;
	@BindView(R.id.label_layout) View labelLayoutV;
	@BindView(R.id.other_info) TypefaceTextView otherInfoV;
	@BindView(R.id.authentication_layout) View authenticationLayoutV;
	@BindView(R.id.padding) View paddingV;
	@BindView(R.id.padding_view) View paddingViewV;
	
	/**
	 * Null until the first fetch succeeds, and each method that reads it checks for null first and
	 * returns.
	 */
	private UserInfo userInfo;//用户的数据
	@BindColor(R.color.white) int white;
	@BindString(R.string.user_sex_boy) String boy;
	@BindString(R.string.user_sex_girl) String girl;

	@Inject SiteConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		// preference must be set here, before toNet, uploadPic or the signature editor read its
		// user id.
		preference = Ioc.get(UserPreference.class);
		navigatorBar.setVisibility(View.VISIBLE);
		setTitle("个人资料");

		// Example: tags on and certification off shows the other-info header, the label row and
		// its padding, and hides the certification row and padding_view.
		if (config.isOpenMyTag || config.isOpenCert) {
			otherInfoV.setVisibility(View.VISIBLE);
			labelLayoutV.setVisibility(config.isOpenMyTag ? View.VISIBLE : View.GONE);
			paddingV.setVisibility(config.isOpenMyTag ? View.VISIBLE : View.GONE);
			authenticationLayoutV.setVisibility(config.isOpenCert ? View.VISIBLE : View.GONE);
			paddingViewV.setVisibility(config.isOpenCert ? View.VISIBLE : View.GONE);
		} else {
			otherInfoV.setVisibility(View.GONE);
			labelLayoutV.setVisibility(View.GONE);
			paddingV.setVisibility(View.GONE);
			authenticationLayoutV.setVisibility(View.GONE);
			paddingViewV.setVisibility(View.GONE);
		}
		// Rendering happens in the fetch callback, so the views keep their layout defaults until
		// the response arrives.
		loadUserInfo();
	}

	private void bindView(){
		if(null == userInfo){
			return;
		}
		headV.loadCircleView(userInfo.getHead(), R.drawable.default_avatar, true);
		nameV.setText(userInfo.getName());
		String sign = userInfo.getSign();
		// An empty signature shows placeholder text but is stored as "", so the signature editor
		// opens empty instead of with the placeholder.
		if(TextUtils.isEmpty(sign)){
			sign = "暂无签名";
			userInfo.setSign("");
		}
		signatureV.setText(sign);
		// Sex codes: "0" shows the undisclosed text, "1" shows boy, and any other value, null
		// included, shows girl.
		if("0".equals(userInfo.getSex())){
			sexV.setText("保密");
		}else{
			sexV.setText("1".equals(userInfo.getSex()) ? boy : girl);
		}

		birthDateV.setText(userInfo.getBirth());
		// Example: a count of 3 shows "已选3个", and 0 shows the not-set text.
		if (userInfo.getSelectedTagCount() == 0) {
			labelV.setText("未设置");
		} else {
			labelV.setText("已选"+userInfo.getSelectedTagCount()+"个");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadUserInfo(){
		String url = "http://api.example/mag/user/v1/user/myInfo";
		Net.url(url).get(new Task<Result>(){
			@Override
			public void onResult(Result result) {
				if (result.success()) {
					userInfo = JSON.parseObject(result.getData().toJSONString(), UserInfo.class);
					bindView();
				} else {
					showToast("error");
				}
			}
		});
	}

	@OnClick(R.id.birth_date)
	public void birthDateClick(){
		if(null == userInfo){
			return;
		}
		if(TextUtils.isEmpty(userInfo.getBirth())){ //使用默认值
			userInfo.setBirth("1980-01-01");
		}
		// Expects three numeric dash-separated parts, and any other shape makes parseInt or the
		// index throw.
		String[] births = userInfo.getBirth().split("-");
		userInfo.year = Integer.parseInt(births[0]);
		// DatePickerDialog months are zero-based, so "1990-5-20" gives month 4, and onDateSet adds
		// 1 back.
		userInfo.month = Integer.parseInt(births[1])-1;
		userInfo.day = Integer.parseInt(births[2]);
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), 3, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				// Builds an unpadded date such as "2001-3-7", which the yyyy-MM-dd parser still
				// accepts because single-digit fields parse.
				userInfo.setBirth(y + "-" + (m+1) + "-" + d);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = sdf.parse(userInfo.getBirth());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					Calendar nowcalendar = Calendar.getInstance();
					// The parsed date is midnight, so picking today passes the check and picking
					// tomorrow is rejected.
					boolean after = nowcalendar.before(calendar);
					if(after){
						showToast("选择时间不能大于当前时间");
					}else{
						toNet("birth",userInfo.getBirth());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}, userInfo.year, userInfo.month, userInfo.day);
		dialog.show();
	}

	@OnClick(R.id.sex_line)
	public void sexLineClick(View v){
		ActionSheet sheet = new ActionSheet(this);
		sheet.setItems(new String[]{boy, girl});
		sheet.show(this);
		sheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
			@Override
			public void onAction(Integer t) {
				int sex;
				// Sheet index 0 (boy) sends code "1" and index 1 (girl) sends "2", matching
				// bindView, where "1" renders boy. userInfo is updated before the request so
				// bindView shows the new value on success.
				if(t == 0){//0为男生，1为女生
					sex = 1;
				}else{
					sex = 0;
				}
				if(null == userInfo){
					return;
				}
				userInfo.setSex(sex == 0?"2":"1");

				toNet("sex", sex == 0?"2":"1");
			}
		});
	}

	private void toNet(String key,String value){
		// An empty value is dropped without a request.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		Net net = Net.url("http://api.example/mag/user/v1/user/updateUser");
		net.param(key, ""+value);
		net.param("user_id",preference.getUserId());
		net.get(new Task<Result>(){
			@Override
			public void onResult(Result result) {
				if (result.success()) {
					showToast("修改成功!");
					// Re-renders the locally changed userInfo instead of fetching it again.
					bindView();
				} else {
					showToast("error,请重试!");
				}
			}
		});
	}

	@OnClick(R.id.avatar_layout)
	public void avatarLayoutClick(View v){
		isuploadpic = true;
		ActionSheet sheet = new ActionSheet(this);
		sheet.setItems(new String[]{"拍照","手机相册中选择"});
		sheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
			@Override
			public void onAction(Integer t) {
				boolean type;
				// Index 0 opens the camera and index 1 the album, each with the request code that
				// onActivityResult dispatches on.
				if(t == 0){//0为拍照,为1时从相册中选择
					type = true;
				}else{
					type = false;
				}
				if(type){
					getPicfromCamera(code_head_came);
				}else{
					getPicFromPhoto(code_head_pick);
				}

			}
		});
		sheet.show(this.getActivity());
	}
	@OnClick(R.id.signature_layout)
	public void signatureLayoutClick(View v){
		if(null == userInfo){
			return;
		}
		// user_id goes to the edit screen as common params, and that screen submits the new text
		// under the "sign" key.
		JSONObject object = new JSONObject();
		try {
			object.put("user_id",preference.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UrlSchemeProxy.simple_edit(this).
				url("http://api.example/mag/user/v1/user/updateUser")
				.contentKey("sign")
				.title("修改签名")
				.commonJsonStr(object.toString())
				.content(userInfo.getSign())
				.goForResult(IntentUtils.code_start_simple_edit);
	}
	UserPreference preference;

	private UserPreference userPreference;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first denied grant shows the dialog, and the break stops a second one.
		if(requestCode == PermissionChecker.CODE_CAMERA) {
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED)
				{
					Ioc.get(IDialog.class).showDialog(this, "权限申请", "在设置-应用-" + Ioc.getApplicationContext().getString(com.umeng.R.string.app_name) + "-权限中开启获取拍照的权限,以正常使用拍照功能", new DialogCallBack() {
						@Override
						public void onClick(int index) {
							if (index == DialogInterface.BUTTON_POSITIVE) {
								// Opens this app's page in system settings, and the try guards
								// against a device without that screen.
								Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								try {
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					});
					break;
				}
			}
		}
	}

	String pictemp = "";
	public void getPicfromCamera(int requestcode) {
		// Returns without launching the camera when the permission is not already held.
		if (!new PermissionChecker(this).hasCameraPermission(this)) {
			return ;
		}
		// The timestamped cache path is kept in pictemp because the camera writes there and
		// onActivityResult reads it back.
		File file = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".jpg");
		pictemp = file.getAbsolutePath();
		Uri uri ;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, "com.fennotix.app.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				uri);
		startActivityForResult(cameraintent, requestcode);
	}

	public void getPicFromPhoto(int requestcode) {
		File file = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".jpg");
		// The album flow creates no file here, and pictemp only names where the crop step writes
		// its output.
		pictemp = file.getAbsolutePath();
		Intent photointent = new Intent(getActivity(), PicPickAlbumActivity.class);
		// Asks for one picture, which comes back as a JSON array string under the "result" extra.
		photointent.putExtra("single", true);
		startActivityForResult(photointent, requestcode);

	}
	private boolean isuploadpic;
	private static final int code_head_came = 0x1001;
	private static final int code_head_pick = 0x1002;
	private static final int code_image_zoom = 0x1005;
	private static final int REQUESTCODE = 4134;

	@OnClick(R.id.label_layout) public void labelLayoutClick() {
		Intent intent = new Intent(getActivity(), UserLabelActivity.class);
		// 100 matches none of the avatar codes, so this result reaches the final branch of
		// onActivityResult and triggers a refetch.
		startActivityForResult(intent, 100);
	}

	@OnClick(R.id.authentication_layout) public void authenticationLayoutClick() {
		Intent intent = new Intent(getActivity(), UserAuthenticationActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored in every branch.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == code_head_came) {
				// The crop reads and overwrites the same camera file, then returns under
				// code_image_zoom.
				UrlSchemeProxy.image_zoom(this).file(pictemp)
						.topath(pictemp).compress("30").goForResult(code_image_zoom);
			}else if(requestCode == code_head_pick){ //相册中选择
				String result = data.getStringExtra("result");
				//加载本地图片  返回图片数组，并只取第一张图片做展示

				try {
					// Only the first picked image is used. A missing extra, malformed JSON or
					// empty array throws, and the empty catch leaves the avatar unchanged.
					JSONArray array = new JSONArray(result);
					String firstImage = array.getString(0);

					UrlSchemeProxy.image_zoom(this).file(firstImage)
							.topath(pictemp).compress("30").goForResult(code_image_zoom);
				}catch (Exception ex){

				}

			}else if (requestCode == code_image_zoom) {

				// The file returned by onPhotoZoom from the cropped pictemp is the one both
				// previewed and uploaded.
				final File file = PhotoUtil.onPhotoZoom(pictemp, 200, 200, 30);

				Bitmap bitmap = PhotoUtil.getLocalImage(file, 400,400);
				ImageUtil.toRoundCorner(bitmap,bitmap.getWidth()/2);
				// Shows the new avatar locally before the upload finishes.
				headV.loadLocalImage(file.getAbsolutePath(), R.drawable.default_avatar);
				uploadPic(1, file);
			} else {
				// Any other request code, including the label screen's 100, refetches the profile
				// and reports RESULT_OK to this screen's caller.
				loadUserInfo();
				setResult(Activity.RESULT_OK);
			}
		}
	}
	private void uploadPic(int type,final File file){
		String url="http://api.example/mag/user/v1/user/changUserHead";
		final Net net=Net.url(url);
		net.param("image", file);
		net.param("user_id",preference.getUserId());
		net.showProgress(false);
		net.upload(new Task<Result>(){
			@Override
			public void onResult(Result result) {

				if(result.success()){
					showToast("图片上传成功!");
					// data is read as the new head URL. When it is empty, preference keeps the old
					// head and the chat sync is skipped.
					String head = (String) result.get("data");
					if(!TextUtils.isEmpty(head)){
						preference.setHead(head);
						preference.commit();
						syncChatInfor();
					}
					// Fired on every successful upload, whether or not a head URL came back.
					Ioc.get(EventBus.class).fireEvent("changeUserHead");

					loadUserInfo();
				}else{
					showToast(result.msg());
				}
			}
		});
	}

	/**更新环信聊天头像
	 */
	private void syncChatInfor() {
		String url="http://api.example/mag/easemob/ChatGroups/updateUserInfo";
		Net net=Net.url(url);
		// Reads preference.head, so it must run after setHead, and its response is ignored.
		net.param("icon_url",preference.head);
		net.get(new Task() {
			@Override
			public void onResult(Object result) {

			}
		});
	}

	@Override
	public void finish() {
		// Every close, back included, reports RESULT_OK, and it is set before super.finish so the
		// caller receives it.
		setResult(RESULT_OK);
		super.finish();
	}
}
