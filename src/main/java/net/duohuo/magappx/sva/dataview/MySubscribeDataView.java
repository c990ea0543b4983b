/*
 * Shows one subscribed account with its picture, name and remark, plus an exit button. Tapping the
 * row opens the account's link. Tapping exit first requires login, then asks for confirmation.
 * Only the positive button sends the unsubscribe request through isAdd, whose response fires a
 * Subscribe event on the shared event bus.
 */
package net.duohuo.magappx.sva.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.ioc.IocContainer;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.util.PicSetUitl;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.sva.model.MySubscribeItem;

public class MySubscribeDataView extends DataView<MySubscribeItem>{
	@BindView(R.id.icon)
	FrescoImageView iconV;  
	@BindView(R.id.msg_dot)
	View msgDotV;
	@BindView(R.id.name)
	TypefaceTextView nameV;
	@BindView(R.id.des)
	TypefaceTextView desV;
	@BindView(R.id.add)
	ImageView addV;
	@BindView(R.id.exit)
	ImageView exitV;
	@BindView(R.id.item_view)
	View itemV;
	
	public MySubscribeDataView(Context context) {
		super(context);
		setView(View.inflate(context, R.layout.circle_list_item, null));
	}

	@Override
	public void bindView(MySubscribeItem data) {

		// Every bind hides the unread dot and add button and shows exit, so a reused row never
		// keeps a different state.
		msgDotV.setVisibility(View.GONE);
		
		addV.setVisibility(View.GONE);
		exitV.setVisibility(View.VISIBLE);
		PicSetUitl.picWithRadius(iconV);
		iconV.loadView(data.getPic(), R.color.image_def);
		nameV.setText(data.getName());
		desV.setText(data.getRemark());
	}

	@OnClick(R.id.item_view)
	public void itemViewClick() {
		// Nothing happens when the row has no data or an empty link.
		if(getData()!=null && !TextUtils.isEmpty(getData().getLink())) {
			UrlScheme.toUrl(getContext(), getData().getLink());
		}
	}

	@OnClick(R.id.exit)
	public void addClick(){
		// Casts the context to Activity, so the row must sit in an Activity for the login check.
		UserApi.afterLogin(((Activity) getContext()), new UserApi.LoginCallBack() {
			@Override
			public void onLogin() {
				IocContainer.getShare().get(IDialog.class).showDialog(getContext(), "", "确定取消订阅吗？", "取消", "确定", new DialogCallBack() {
                    @Override
                    public void onClick(int result) {
                        if(result == DialogInterface.BUTTON_POSITIVE){
                            isAdd();
                        }
                    }
                });
			}
		});
	}

	public void isAdd(){
		Net request= Net.url("http://app.city.example/mag/city/v1/media/disOrderAccount");
		request.param("account_id",getData().getId());
		request.post(new Task<Result>() {
			@Override
			public void onResult(Result result) {
				Ioc.get(EventBus.class).fireEvent("Subscribe");
			}
		});
		// Called after post returns rather than in onResult, so it does not wait for or depend on
		// the response.
		notifyChange();
	}
	
}
