/*
 * Turns a map of folder name to image list, a list of all images and an optional video list into
 * ordered rows for a picker list, then draws each row and handles clicks on it. The constructors
 * and setlist build the row list once through creatGroupList, and getView reads it by position.
 * The fields map, alllist and videoslist are kept so that a click can pass the matching image list
 * to GroupSelectListener together with the row title. Loading the thumbnail is left to the
 * subclass through showImage.
 */
package com.abc.project.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.project.R;
import com.abc.project.imgsread.GroupBean;
import com.abc.project.imgsread.ImageInfoBean;
import com.abc.project.imgsread.ImageReadShortHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ImageSelectView 图片分组（图库）框 适配器
 */
public abstract class ImageSelectViewGroupAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GroupBean> list;
    /**
     * Title for the all row and the video row when non-null; only the second constructor sets it,
     * so otherwise the built-in titles apply.
     */
    private String allText;
    private Map<String, List<ImageInfoBean>> map;
    private List<ImageInfoBean> alllist;
    private List<ImageInfoBean> videoslist;
    private GroupSelectListener listener;

    public interface GroupSelectListener {
        /**
         * Receives the image list behind the clicked row and that row's title.
         */
        public void select(List<ImageInfoBean> imageInfoBeans, String title);
    }
    public ImageSelectViewGroupAdapter(Context context, Map<String, List<ImageInfoBean>> map, List<ImageInfoBean> alllist, List<ImageInfoBean> videoslist, GroupSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.map = map;
        this.alllist = alllist;
        this.videoslist = videoslist;
        // allText is still null at this point, so the all and video rows get the default titles.
        list = creatGroupList(map, alllist, videoslist);
        this.listener = listener;
    }
    public ImageSelectViewGroupAdapter(Context context, Map<String, List<ImageInfoBean>> map, List<ImageInfoBean> alllist, GroupSelectListener listener, String allText) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.map = map;
        this.alllist = alllist;
        // allText must be set before creatGroupList runs, because the builder reads this field to
        // title the all row.
        this.allText = allText;
        list = creatGroupList(map, alllist, null);
        this.listener = listener;
    }
    public void setlist(Map<String, List<ImageInfoBean>> map, List<ImageInfoBean> alllist) {
        this.map = map;
        this.alllist = alllist;
        // videoslist is left as it was, and no notifyDataSetChanged is called here.
        list = creatGroupList(map, alllist, null);//没有视频选项
    }
    /**
     * 拼装分组数据列表、所有、视频
     */
    private List<GroupBean> creatGroupList(Map<String, List<ImageInfoBean>> map, List<ImageInfoBean> alllist, List<ImageInfoBean> videolist) {
        List<GroupBean> grouplist = new ArrayList<>();
        if (map != null) {
            Iterator<Map.Entry<String, List<ImageInfoBean>>> iterator_group = map.entrySet().iterator();
            while (iterator_group.hasNext()) {
                Map.Entry<String, List<ImageInfoBean>> next = iterator_group.next();
                String key = next.getKey();
                List<ImageInfoBean> value = next.getValue();
                // Entries with a null name or null list are skipped; each kept folder takes its
                // cover path and modified time from its first image.
                if (key == null || value == null) {
                    continue;
                }
                GroupBean groupBean = new GroupBean();
                groupBean.setTitle(key);
                groupBean.setCount(value.size());
                groupBean.setFirstImgPath(value.get(0).getFilePath());
                groupBean.setModified(value.get(0).getModified());
                groupBean.setAll(false);
                grouplist.add(groupBean);
            }
        }
        // Only the folder rows go through the helper's ordering; the all and video rows built
        // below are placed ahead of them.
        if (grouplist.size() != 0) {
            new ImageReadShortHelper().sortByModifiedGroup(grouplist);
        }
        List<GroupBean> list = new ArrayList<>();
        // Result order is the all row (when alllist has items), then the video row (when videolist
        // has items), then the folders. For example, 3 folders, 10 videos and 40 images give 5
        // rows, with all at position 0 and video at 1.
        if (alllist != null && alllist.size() != 0) {
            GroupBean groupBean_all = new GroupBean();
            if (allText != null) {
                groupBean_all.setTitle(allText);
            } else {
                groupBean_all.setTitle("所有");
            }
            groupBean_all.setFirstImgPath(alllist.get(0).getFilePath());
            // The all flag makes getView show alllist's current size and makes a click pass
            // alllist.
            groupBean_all.setAll(true);
            groupBean_all.setCount(alllist.size());//所有
            list.add(groupBean_all);
        }
        if (videolist != null && videolist.size() != 0) {
            GroupBean groupBean_video = new GroupBean();
            if (allText != null) {
                groupBean_video.setTitle(allText);
            } else {
                groupBean_video.setTitle("视频");
            }
            groupBean_video.setFirstImgPath(videolist.get(0).getFilePath());
            groupBean_video.setAll(false);
            // Marked as video rather than all, so a click passes videoslist.
            groupBean_video.setIsvideo(true);
            groupBean_video.setCount(videolist.size());//视频
            list.add(groupBean_video);
        }
        list.addAll(grouplist);
        return list;
    }
    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }
    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a GroupBean; getView reads rows straight from
        // list.
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The three child views are looked up only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.asdk_image_select_view_item_g_layout, null);
            holder.imageView = (ImageView) view.findViewById(R.id.is_g_img);
            holder.title = (TextView) view.findViewById(R.id.is_g_title);
            holder.count = (TextView) view.findViewById(R.id.is_g_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GroupBean bean = list.get(i);
        String path = bean.getFirstImgPath();
        File imgfile = null;
        if (path != null) {
            imgfile = new File(path);
        }
        // A null path or a file no longer on disk passes null to showImage.
        if (null == imgfile || !imgfile.exists()) {
            showImage(null, holder.imageView);
        } else {
            showImage(path, holder.imageView);
        }
        // The all row shows alllist's size at draw time; other rows show the count stored when the
        // rows were built, e.g. "（12）".
        if (bean.isAll()) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("（" + String.valueOf(alllist.size()) + "）");
        } else {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("（" + String.valueOf(bean.getCount()) + "）");
        }
        holder.title.setText(bean.getTitle());
        // A new listener is set on every bind, so a click uses the bean for the current position,
        // not the one this recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    String title = bean.getTitle();
                    if (bean.isAll()) {
                        listener.select(alllist, title);
                    } else if (bean.isIsvideo()) {
                        listener.select(videoslist, title);
                    } else {
                        // A folder row's title is its map key, so the lookup finds that folder's
                        // list.
                        List<ImageInfoBean> groupimagelist = map.get(title);
                        listener.select(groupimagelist, title);
                    }

                }
            }
        });
        return view;
    }

    /**
     * Subclass hook that loads path into the image view; path is null when there is no usable
     * file.
     */
    public abstract void showImage(String path, ImageView is_g_img);
    /**
     * Keeps a row's child views so that a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        private ImageView imageView = null;
        private TextView title = null;
        private TextView count = null;
    }
}
