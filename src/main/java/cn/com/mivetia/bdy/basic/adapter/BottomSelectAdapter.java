/*
 * Shows a list of strings as tappable text rows and reports which row was tapped. getView inflates
 * a new row or reuses an old one, fills its text view through a ViewHolder kept in the row's tag,
 * and sends taps to the registered ItemClickListener with the row's position. updateData replaces
 * the whole contents.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectAdapter extends ArrayAdapter {

    private int resourceId;
    private Context mContext;
    private ItemClickListener itemClickListener;
    private List<String> mList;
    private ViewHolder holder;


    public BottomSelectAdapter(Context context, int resource, List<String> data) {
        super(context, resource, data);
        mContext = context;
        resourceId = resource; //子项布局id
    }

    public interface ItemClickListener {
        void onClick(int pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);//获取当前项的实例
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, resourceId, null);
            holder.text = (TextView) convertView.findViewById(R.id.text); //实例化TextView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();//将内部类ViewHolder中的View取出与converView相连,省去了findViewbyId的时间从而效率高
        }
        holder.text.setText(item);
        // The listener is set again on every bind, so a reused row reports its current position
        // rather than the position it had before.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, so setItemClickListener must be called
                // before the first tap.
                itemClickListener.onClick(position);
            }
        });
        return convertView;//将加载好的布局返回返回给调用者
    }

    static class ViewHolder {
        TextView text;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateData(List<String> data){
        // Copying first keeps the items if the caller passes the adapter's own backing list, which
        // clear() would otherwise empty before addAll.
        mList = new ArrayList<>(data);
        clear();
        addAll(mList);
        notifyDataSetChanged();
    }
}
