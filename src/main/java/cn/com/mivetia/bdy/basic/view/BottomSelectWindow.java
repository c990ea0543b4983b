/*
 * Shows a popup with a list of strings and a cancel text: the constructor inflates the layout,
 * binds a BottomSelectAdapter to the ListView and sets the given size, focus and a transparent
 * background. setItemClickListener passes the caller's listener to that adapter, and cancel
 * dismisses the window.
 */
package cn.com.mivetia.bdy.basic.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.BottomSelectAdapter;

import java.util.List;

public class BottomSelectWindow extends PopupWindow {
    BottomSelectAdapter adapter;
    public BottomSelectWindow(Activity context, List<String> list, int width, int height ){
        super(context);
        View view = ((LayoutInflater) context.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_pop_view, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        ListView listView = (ListView) view.findViewById(R.id.list);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Keeps the adapter in a field so that setItemClickListener can reach it after
        // construction.
        listView.setAdapter(adapter = new BottomSelectAdapter(context,R.layout.bottom_select_item,list));

        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    public void setItemClickListener(BottomSelectAdapter.ItemClickListener itemClickListener){
        adapter.setItemClickListener(itemClickListener);
    }
}
