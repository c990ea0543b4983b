/*
 * Renders one row of a media-account list and lets the user subscribe to or unsubscribe from that
 * account. bindView shows the row either as a section title or as an account entry with avatar,
 * name and remark. It uses the item's isOrder flag to pick between the add and exit buttons. Both
 * buttons go through addClick, which requires login and asks for confirmation only when
 * unsubscribing. addClick then calls isAdd, which posts the request, flips isOrder and redraws the
 * row; when the response arrives, a Subscribe event is fired on the shared EventBus.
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
import net.duohuo.magappx.sva.model.RightMediaOtherItem;

public class RightMediaOtherDataView extends DataView<RightMediaOtherItem> {

    @BindView(R.id.title)
    TypefaceTextView title;
    @BindView(R.id.item_view)
    View itemView;
    @BindView(R.id.icon)
    FrescoImageView head;

    @BindView(R.id.name)
    TypefaceTextView name;
    @BindView(R.id.des)
    TypefaceTextView des;
    @BindView(R.id.list_line)
    View listLine;
    @BindView(R.id.msg_dot)
    View msgDot;
    @BindView(R.id.add)
    ImageView addView;
    @BindView(R.id.exit)
    ImageView exitView;
    @BindView(R.id.default_view)
    View defaultView;
    @BindView(R.id.default_text)
    TypefaceTextView defaultText;

    public RightMediaOtherDataView(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.listview_right_item, null));
    }

    @Override
    public void bindView(RightMediaOtherItem data) {
        // The placeholder view belongs to the shared layout and is hidden on every bind of this
        // row type.
        defaultView.setVisibility(View.GONE);

        // A non-empty title turns the row into a section header by hiding the account body and its
        // divider; an empty title gives a normal account row with no header text.
        if(TextUtils.isEmpty(data.getTitle())){
            title.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            listLine.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.GONE);
            listLine.setVisibility(View.GONE);
            title.setText(data.getTitle());
        }
        msgDot.setVisibility(View.GONE);
        PicSetUitl.picWithRadius(head);
        head.loadView(data.getHeardPic(), R.color.image_def);
        name.setText(data.getName());
        des.setText(data.getRemark());
        // isOrder true shows exit and hides add, false does the reverse, so exactly one of the two
        // buttons is visible after each bind.
        addView.setVisibility(data.isOrder ? View.GONE : View.VISIBLE);
        exitView.setVisibility(data.isOrder ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.item_view)
    public void itemViewClick(){
        // Rows whose link is empty ignore taps on the body.
        if(!TextUtils.isEmpty(getData().getLink())){
            UrlScheme.toUrl(getContext(), getData().getLink());
        }
    }

    @OnClick({R.id.add,R.id.exit})
    public void addClick(){
        // The view's context must be an Activity for this cast to succeed; the callback runs only
        // once the user is logged in.
        UserApi.afterLogin((Activity)getContext(), new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                if (getData().isOrder) {
                    // Unsubscribing needs confirmation, and only the positive button goes on to
                    // isAdd, so cancelling leaves the flag and the row untouched; subscribing
                    // skips the dialog.
                    IocContainer.getShare().get(IDialog.class).showDialog(getContext(), "", "确定取消订阅吗？", "取消", "确定", new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                isAdd();
                            }
                        }
                    });
                } else {
                    isAdd();
                }
            }
        });

    }

    public void isAdd() {
        // The endpoint is picked from the flag before it is flipped below: an item already
        // subscribed hits the disOrderAccount endpoint, any other item hits orderAccount.
        String url = getData().isOrder ? "http://api.example/mag/city/v1/media/disOrderAccount" : "http://api.example/mag/city/v1/media/orderAccount";
        Net net = Net.url(url);
        net.param("account_id",getData().getId());
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // Listeners registered for the Subscribe event are told once the response comes
                // back, not when the request is sent.
                Ioc.get(EventBus.class).fireEvent("Subscribe");
            }
        });
        // The flag flips and notifyChange redraws the row right after post is called, without
        // waiting for onResult, so the add and exit buttons swap at once.
        getData().isOrder = !getData().isOrder;
        notifyChange();
    }

}
