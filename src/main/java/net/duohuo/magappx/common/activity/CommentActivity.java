/*
 * A reply screen opened by the "comment" scheme. The user types text, can insert faces from
 * FaceLayout and can attach pictures through PicUploadLayout. The "发布" action checks the input. If
 * postUrl is set, it posts the text and pictures under configurable keys, along with the other
 * intent extras. It then notifies the static callBack and closes. The caller sets callBack before
 * launching, and it is cleared after one delivery.
 */
package net.duohuo.magappx.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennotix.app.R;

import net.duohuo.core.annotation.ClickAlpha;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.LayoutChangeLayout;

@SchemeName("comment")
public class CommentActivity extends MagBaseActivity implements View.OnClickListener {

	@Extra
	String postUrl;
	@Extra(def = "content")
	String contentKey;
	@Extra(def = "pics")
	String picsKey;

	@Extra(def = "输入回复内容")
	String hint;
	@BindView(R.id.comment_bar)
	LayoutChangeLayout commentBar;

	@BindView(R.id.content)
	EditText contentV;
	@BindView(R.id.face)
	@ClickAlpha
	ImageView faceV;

	@BindView(R.id.picuploadlayout)
	PicUploadLayout picuploadlayout;

	@BindView(R.id.facelayout)
	FaceLayout facelayout;

	/**
	 * Static and shared across instances. onCommentSuccess sets it to null after it fires once, so
	 * each assignment is delivered at most once.
	 */
	public static CommentCallBack callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		picuploadlayout.setTypeCamera();
		setSwipeBackEnable(false);
		ButterKnife.bind(this);
		setTitle("回复");
		contentV.setHint(hint);
		commentBar.setOnLayoutChangeListener(new LayoutChangeLayout.OnLayoutChangeListener() {

			// Holds the bar's top from the previous layout pass, to tell whether the bar moved
			// down.
			int lastt = 0;

			@Override
			public void onLayoutChange(boolean changed, int left, int top, int right, int bottom) {
				// If the top grew and the face panel is hidden, the bar is hidden. Otherwise it is
				// shown only when more than 60dp remain below its top. For example, with a 1920px
				// display, top 1800 and density 3 (180px), 120 < 180, so the visibility stays as
				// it was.
				if (top > lastt && facelayout.getVisibility() != View.VISIBLE) {
					commentBar.setVisibility(View.INVISIBLE);
				} else {
					// 判断是否高度低于 屏幕高度设置显示
					if (IUtil.getDisplayHeight() - top > IUtil.dip2px(getActivity(), 60)) {
						commentBar.setVisibility(View.VISIBLE);
					}
				}

				lastt = top;
			}
		});
		// Faces picked in the panel are inserted into contentV.
		facelayout.bindContentView(contentV);
		// The action button routes to onClick below.
		getNavigator().setActionText("发布", this);

	}

	public interface CommentCallBack {
		void onCommentSuccess(String content, String imgs);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards picker and camera results so the upload layout receives the chosen images.
		picuploadlayout.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.face)
	public void onFace(View view) {
		// Showing the panel also hides the soft keyboard, so the two don't stack.
		if (facelayout.isShow()) {
			facelayout.hide();
		} else {
			facelayout.show();
			IUtil.hideSoftInput(contentV);
		}
	}

	@Override
	public void onClick(View v) {

		// Checks run in order: empty text, then unfinished uploads. Either one stops the post with
		// a toast.
		if (TextUtils.isEmpty(contentV.getText())) {
			showToast("请输入回复内容");
			return;
		}

		if (!picuploadlayout.checkUploadOk()) {
			showToast("图片上传中...");
			return;
		}

		if (!TextUtils.isEmpty(postUrl)) {
			Net n = Net.url(postUrl);
			n.param(contentKey, contentV.getText().toString());
			n.param(picsKey, picuploadlayout.getValues());
			// Every other extra is sent as a parameter except commentPicsKey, commentContentKey,
			// commentUrl and hint. Extras such as postUrl are forwarded too.
			Bundle b = getIntent().getExtras();
			for (String key : b.keySet()) {
				Object obj = b.get(key);
				if (key.equals("commentPicsKey") || key.equals("commentContentKey") || key.equals("commentUrl")
						|| key.equals("hint")) {
					continue;
				}
				n.param(key, obj);
			}
			n.post(new Task<Result>() {

				@Override
				public void onResult(Result result) {
					// On failure the screen stays open with the text kept, so the user can retry.
					if (result.success()) {
						onCommentSuccess();
						finish();
					}
				}
			});
		} else {
			// Without a postUrl nothing is sent; the caller's callback gets the text and images
			// directly.
			onCommentSuccess();
			finish();
		}
	}

	/**
	 * The callback runs 100ms later and reads contentV and the uploads at that moment, after
	 * finish() has already been called.
	 */
	public void onCommentSuccess() {
		if (callBack != null) {
			postDelay(new Runnable() {
				@Override
				public void run() {
					callBack.onCommentSuccess(contentV.getText().toString(), picuploadlayout.getValues());
					// Cleared so that a later comment screen doesn't call a stale listener.
					callBack = null;
				}
			}, 100);
		}

	}

}
