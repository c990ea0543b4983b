/*
 * Shows a popup with user agreement and privacy policy links and two buttons. Tapping a link text
 * opens its page through IntentUtil.openLink. Close writes First = false into the "FirstRun"
 * shared preferences and dismisses the popup, while refuse calls ExitApplication's exit. The
 * window takes the given size, is not focusable and has a transparent background.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.ExitApplication;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.TextUtil;

public class CenterPopWindow extends PopupWindow{


    public CenterPopWindow(Context context, int width, int height){
        super(context);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.center_pop_view, null);
        TextView user_agreement = view.findViewById(R.id.user_agreement);
        TextView and = view.findViewById(R.id.and);
        TextView privacy_policy = view.findViewById(R.id.privacy_policy);
        // Each label goes through TextUtil.textRetract with its own number before it is shown.
        user_agreement.setText(TextUtil.textRetract("用户协议",8));
        and.setText(TextUtil.textRetract("和",12));
        privacy_policy.setText(TextUtil.textRetract("隐私政策",13));
        TextView close = (TextView) view.findViewById(R.id.close);
        TextView refuse = (TextView) view.findViewById(R.id.refuse);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes the flag asynchronously; only this button records it.
                context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).edit().putBoolean("First", false).apply();
                dismiss();
            }
        });
        //点击事件
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the "FirstRun" preference unchanged before exiting.
                ExitApplication.getInstance().exit();
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openLink("https://policy.example/NRpaisss/NRfx_yinsi2.html?type=2",context);
            }
        });
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openLink("https://policy.example/NRpaisss/NRfx_yinsi2.html?type=0",context);
            }
        });
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

}
