/*
 * Shows the user's subscriptions as a paged list loaded from a remote endpoint. An inflated
 * empty-state box appears when the list is empty, and both its button and the navigation action
 * open the media center. onCreate builds the screen and runs init once. While the screen is
 * visible, a "Subscribe" event listener refreshes the adapter; onStart registers it and onStop
 * removes it under the same key. If no EventBus was obtained, onStart instead closes the screen
 * when UserApi.checkLogin() reports no login.
 */
package net.duohuo.magappx.sva;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;

import com.fennotix.app.R;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.sva.dataview.MySubscribeDataView;
import net.duohuo.magappx.sva.model.MySubscribeItem;

@SchemeName("mySubscribe")
public class MySubscribeActivity extends MagBaseActivity {
    @BindView(R.id.listview)
    MagListView listView;
    @BindView(R.id.empty_box)
    ViewStub stub;

    /**
     * Holds the view produced by inflating the stub, not the ViewStub itself; the empty-state
     * image, text and button are looked up inside it.
     */
    View viewStub;

    DataPageAdapter adapter;
    EventBus bus;

    ImageView imageView;
    TypefaceTextView textView, btnTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_subscribe_activity);
        setTitle("我的订阅");

        // Whether this lookup returned null decides the branch taken in onStart and whether onStop
        // unregisters anything.
        bus = Ioc.get(EventBus.class);

        getNavigator().setActionText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlSchemeProxy.mediaCenter(getActivity()).go();
            }
        });
        init();
    }

    public void init(){
        // A ViewStub can be inflated only once, because it leaves the hierarchy when it inflates,
        // so init must not run a second time on the same layout.
        viewStub = stub.inflate();

        imageView = (ImageView) viewStub.findViewById(R.id.list_empty_image);
        textView = (TypefaceTextView) viewStub.findViewById(R.id.list_empty_text);
        btnTextView = (TypefaceTextView) viewStub.findViewById(R.id.login);

        imageView.setImageResource(R.drawable.message);
        textView.setText("您还没有任何订阅，订阅查看更多资讯");
        btnTextView.setText("立即订阅");
        // The corner size is 2dp converted to pixels for the current screen density before being
        // passed to ShapeUtil.
        ShapeUtil.shapeRect(btnTextView, IUtil.dip2px(getActivity(), 2), "#f6f6f6");

        // The list swaps to this box whenever the adapter reports no rows, so the empty state
        // needs no manual toggling.
        listView.setEmptyView(viewStub);


        View end = LayoutInflater.from(this).inflate(R.layout.textview_item, null);
        TypefaceTextView endv = (TypefaceTextView) end.findViewById(R.id.text_view);
        endv.setText("你已经看到我的底线了");

        adapter = new DataPageAdapter(getActivity(), "http://app.example/mag/city/v1/media/getMyOrder", MySubscribeItem.class, MySubscribeDataView.class);
        adapter.cache();
        listView.setAdapter(adapter);

        // The first page is requested only after the adapter is attached, so loaded rows go
        // straight into the list.
        adapter.next();// 开始获取数据

        btnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlSchemeProxy.mediaCenter(getActivity()).go();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bus != null) {
            // The listener is keyed by the event name plus this class's simple name; onStop must
            // use the same pair to remove it, so one registration exists per visible period.
            bus.registerListener("Subscribe", getClass().getSimpleName(), new OnEventListener() {

                @Override
                public boolean doInUI(Event event) {
                    // Reloads the subscription list from its first page so changes made elsewhere
                    // show on return.
                    adapter.refresh();
                    return super.doInUI(event);
                }
            });
        }else{
            // With no event bus available, the screen is kept open only while a user is logged in.
            if (!UserApi.checkLogin()) {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bus != null) {
            bus.unregisterListener("Subscribe", getClass().getSimpleName());
        }
    }

}
