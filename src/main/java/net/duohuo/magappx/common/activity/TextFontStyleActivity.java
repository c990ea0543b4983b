/*
 * A settings screen for choosing between the app's own typeface and the system font. The choice is
 * stored in AppPreference.isSelectDefault. Tapping the option that is not selected opens a
 * confirmation dialog. On confirm, the choice is saved, the check icons are updated, the
 * navigation texts are restyled and a "setting_font" event is fired.
 */
package net.duohuo.magappx.common.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennotix.app.R;

import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.MajiaApplication;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.AppPreference;
import net.duohuo.magappx.common.view.TypefaceTextView;

/**
 * 字体设置
 */
public class TextFontStyleActivity extends MagBaseActivity {
	/**
	 * Fetched in onCreate; the click handlers and the dialog callback read and write it.
	 */
	AppPreference appPreference;

	@BindView(R.id.default_text_style_icon)
	ImageView defaultTextStyleIconV;

	@BindView(R.id.system_text_style_icon)
	ImageView systemTextStyleIcon;

	@BindView(R.id.default_text)
	TextView defaultTextV;

	@BindView(R.id.system_text)
	TextView systemTextV;

	@BindView(R.id.navi_back_text)
	TypefaceTextView navBbackTextV;

	@BindView(R.id.navi_title)
	TypefaceTextView naviTitleV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_font_style_activity);
		setTitle("字体设置");

		appPreference = Ioc.get(AppPreference.class);
		// The sample text uses the app typeface, so the user can preview the default font.
		defaultTextV.setTypeface(MajiaApplication.typeface);
		init(appPreference.isSelectDefault);
	}

	/**
	 * Exactly one check icon is visible. INVISIBLE keeps the other icon's space so the rows don't
	 * shift.
	 */
	public void init(boolean isSelectDefault) {
		defaultTextStyleIconV.setVisibility(isSelectDefault ? View.VISIBLE : View.INVISIBLE);
		systemTextStyleIcon.setVisibility(isSelectDefault ? View.INVISIBLE : View.VISIBLE);
	}

	@OnClick(R.id.default_text_style)
	public void defaulTextStyleClicck() {
		// Tapping the current choice does nothing, and no dialog opens.
		if (appPreference.isSelectDefault) {
			return;
		}
		setActivity(true);
	}

	@OnClick(R.id.system_text_style)
	public void systemTextStyleClick() {
		if (!appPreference.isSelectDefault) {
			return;
		}
		setActivity(false);

	}

	/**
	 * Only asks for confirmation; the setting changes in the callback. The anonymous class
	 * captures isSelectDefault, which is possible because the parameter is never reassigned.
	 */
	public void setActivity(boolean isSelectDefault) {
		Ioc.get(IDialog.class).showDialog(getActivity(), "提示",
				isSelectDefault ? "是否替换字体为“默认字体”？" : "是否替换字体为“系统字体”？", new DialogCallBack() {
					@Override
					public void onClick(int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE: {
								appPreference.isSelectDefault = (isSelectDefault ? true : false);
								// commit persists the flag, which otherwise lives only in this
								// AppPreference object.
								appPreference.commit();
								init(isSelectDefault);
								// The title bar views were already drawn with the old font, so
								// they are restyled in place.
								navBbackTextV.setStyle();
								naviTitleV.setStyle();

								Ioc.get(EventBus.class).fireEvent("setting_font");
							}
							break;
							// Any other button, such as cancel, leaves the setting unchanged.
							default:
								break;
						}

					}
				});

	}
}
