/*
 * Fills a list with Media entries showing name, description, logo and a subscribe button, and
 * toggles subscription through a network call. mList is the same List passed to the ArrayAdapter
 * constructor, and getView reads each row through getItem. For that reason updateData and
 * appendData change mList in place rather than replacing it. A tap on the subscribe button first
 * checks the stored refresh token: an empty token opens LoginActivity, otherwise the request is
 * sent and a successful reply flips the flag. Taps elsewhere on the row go to the
 * ItemClickListener set by the host.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.media.Media;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MeidaItemAdapter extends ArrayAdapter {
    private int resourceId;
    private Context mContext;
    /**
     * Holds only the holder of the row currently being bound, either newly made or read back from
     * the recycled view's tag.
     */
    private ViewHolder holder;
    /**
     * Must be set before the user taps a row, because the row click calls it without a null check.
     */
    private ItemClickListener itemClickListener;
    /**
     * The same list object the superclass was given, so edits here change the rows that getItem
     * returns.
     */
    List<Media> mList;

    public MeidaItemAdapter(Context context, int textViewResourceId, List<Media> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        mContext = context;
        mList = objects;
    }

    static class ViewHolder {
        RelativeLayout mainContianer;
        TextView name;
        TextView describe;
        ImageView pic;
        Button subscribe;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Media meida = (Media) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, resourceId, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.describe = convertView.findViewById(R.id.describe);
            holder.pic = convertView.findViewById(R.id.pic);
            holder.subscribe = convertView.findViewById(R.id.subscribe);
            holder.mainContianer = convertView.findViewById(R.id.main_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(meida.getName());
        holder.describe.setText(meida.getDescribes());
        // The image loader is called only when the logo is present.
        if (meida.getLogo() != null) {
            GlideUtil.imageLoader(mContext, meida.getLogo(), holder.pic, R.drawable.pic_square, R.drawable.pic_square);
        }
        // A subscribe value of 1 gets the gray subscribed label; any other value gets the themed
        // subscribe button.
        if (meida.getSubscribe() == 1) {
            holder.subscribe.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_gray));
            holder.subscribe.setText("已订阅");
        } else {
            // The Theme-taking getDrawable overload is available from API 21; earlier versions use
            // a separate default drawable.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.subscribe.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_theme, mContext.getTheme()));
            } else {
                holder.subscribe.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            holder.subscribe.setText("订阅");
        }
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty refresh token is treated as not logged in: the tap opens LoginActivity
                // and sends no request.
                if ("".equals(TokenUtil.getRefreshToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                String id = meida.getId();
                subscribe(id, position);
            }
        });
        holder.mainContianer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row's position is reported; the host looks up the Media item itself.
                itemClickListener.onClick(position);
            }
        });
        return convertView;
    }

    private void subscribe(String id, int pos) {
        // The request runs on the io scheduler and its reply is handled on the main thread, where
        // the list and the adapter can be changed.
        RetrofitFactory.getInstance(mContext).getRetrofit(false, false).create(MediaService.class).
                subscribe(id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RetrofitObserver<Result>(mContext) {
                    @Override
                    public void onSuccess(Result result) {
                        // A result code other than 200 leaves the flag as it was.
                        if (result.getCode() != 200) {
                            return;
                        }
                        // Subtracting from 1 swaps 0 and 1, so the same request both subscribes
                        // and unsubscribes. ArrayAdapter has no per-row notify, so the whole list
                        // is refreshed.
                        mList.get(pos).setSubscribe(1 - mList.get(pos).getSubscribe());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public interface ItemClickListener {
        void onClick(int pos);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void updateData(List<Media> list) {
        // Passing mList itself would empty it at clear before addAll, so the copy is skipped and
        // only the refresh runs.
        if (list != mList) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the new entries to the end of the list and redraws every row.
     */
    public void appendData(List<Media> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
