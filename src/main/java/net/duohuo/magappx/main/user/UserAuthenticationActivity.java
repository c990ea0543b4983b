/*
 * Shows the user's certification state in one text line on a screen built in code. onCreate lays
 * out the view, sets the title, then requests the user's info. On failure the server's message is
 * shown; otherwise the name inside the "cert" object decides the text.
 */
package net.duohuo.magappx.main.user;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.TypefaceTextView;

/** The user's certification: what the user is certified as, or that there is none. */
public class UserAuthenticationActivity extends MagBaseActivity {
    TypefaceTextView stateV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        stateV = new TypefaceTextView(this);
        stateV.setTextSize(16);
        root.addView(stateV);
        setContentView(root);
        setTitle("我的认证");
        // The request starts after setContentView, so stateV exists when the result arrives.
        Net.url(API.host + "/mag/user/v1/user/myInfo").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    stateV.setText(result.msg());
                    return;
                }
                JSONObject cert = SafeJsonUtil.getJSONObject(result.getData(), "cert");
                String name = SafeJsonUtil.getString(cert, "name");
                // An empty name shows "暂未认证"; a name "X" shows "已认证：X".
                stateV.setText(name.isEmpty() ? "暂未认证" : "已认证：" + name);
            }
        });
    }
}
