/*
 * Adapter for a grid of media items (images and videos) where each cell is drawn by the subclass's
 * showImage and can be picked. In getView, on Android Q and above each item is checked by opening
 * its MediaStore content URI. Below Q, the file path is passed on as is. Selected items are kept
 * in selectedPathList, keyed by media id on Q and above and by file path below, so selectDo and
 * checkIsSelect must use the same key. Whole-cell clicks on videos (or in single-select mode)
 * report one path through selectedImg. Taps on the select icon toggle membership up to
 * maxSelectNumber, report selectState and redraw. getSelectImgs pushes the current selection to
 * the listener.
 */
package com.abc.project.activity.album;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.abc.project.R;
import com.abc.project.imgsread.ImageInfoBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageSelectView 图片选择控件 适配器
 */
public abstract class ImageSelectViewAdapter extends BaseAdapter {
    private Context context;
    private List<ImageInfoBean> list;
    private LayoutInflater inflater;
    /**
     * Starts true but the constructor sets it to false, so with that constructor only videos take
     * the single-pick path that hides the select icon.
     */
    private boolean onlySelectOne = true;
    /**
     * Upper bound checked by canCheck as size < maxSelectNumber: with 9 and nine items selected,
     * the next new pick calls select2Max instead of adding. With 0, nothing can ever be selected.
     */
    private int maxSelectNumber;
    private List<ImageInfoBean> allList;
    private SelectedListener listener;

    /**
     * selectedImgs receives the selection list or null when it is empty; selectState fires after
     * every icon tap with whether anything is selected and how many.
     */
    public interface SelectedListener {
        void selectedImgs(List<String> paths);

        void selectedImg(String path);

        void selectState(boolean hasselect, int count);

        void select2Max();
    }

    /**
     * 已选中项：Android Q 及以上为媒体 id，以下为文件路径
     */
    private List<String> selectedPathList;

    /**
     * The list is kept by reference, not copied, and updateData appends to it, so it must be a
     * mutable list.
     */
    public ImageSelectViewAdapter(Context context, List<ImageInfoBean> list, List<ImageInfoBean> alllist, int maxSelectNumber, SelectedListener listener) {
        this.context = context;
        this.list = list;
        this.maxSelectNumber = maxSelectNumber;
        this.listener = listener;
        onlySelectOne = false;
        selectedPathList = new ArrayList<>();
        allList = alllist;
        inflater = LayoutInflater.from(context);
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
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Reuses the holder stored in the tag of a recycled view so findViewById runs only once
        // per inflated cell.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.asdk_image_select_view_item_s_layout, null);
            holder.imageView = (ImageView) view.findViewById(R.id.is_img);
            holder.selectView = (ImageView) view.findViewById(R.id.is_img_select);
            holder.is_img_video = (ImageView) view.findViewById(R.id.is_img_video);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ImageInfoBean bean = list.get(i);
        bean.getThumbnails();
        final String imgpath = bean.getFilePath();
        Log.d("displayFromSDCard", "getView: " + imgpath);
        // On Q and above the item is addressed by its media id under the video or image
        // collection, chosen by isVideo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = null;
            if (bean.isVideo()) {
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bean.getId());
            } else {
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bean.getId());
            }
            if (uri != null) {
                InputStream inputStream = null;
                try {
                    // 打开流仅用于判断该媒体是否可读
                    inputStream = context.getContentResolver().openInputStream(uri);
                    // A non-null stream means the media can be read, so the path is passed on. A
                    // null stream or any exception passes a null path, which the subclass receives
                    // as an unreadable item.
                    if (inputStream != null) {
                        showImage(imgpath, holder.imageView, bean.isVideo(), bean.getDuration(),context,bean.getId());
                    } else {
                        showImage(null, holder.imageView, bean.isVideo(), bean.getDuration(),context,bean.getId());
                    }
                } catch (Exception e) {
                    showImage(null, holder.imageView, bean.isVideo(), bean.getDuration(),context,bean.getId());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                showImage(null, holder.imageView, bean.isVideo(), bean.getDuration(),context,bean.getId());
            }
        } else {
            // Below Q, both branches hand the same path to showImage; the existence check only
            // changes what is logged.
            File imgfile = null;
            if (imgpath != null) {
                imgfile = new File(imgpath);
            }
            if (null == imgfile || !imgfile.exists()) {
                Log.d("displayFromSDCard", "getView: file bot exist");
                showImage(imgpath, holder.imageView, bean.isVideo(), bean.getDuration(),context,bean.getId());
            } else {
                Log.d("displayFromSDCard", "getView: " + imgfile.exists());
                showImage(imgpath, holder.imageView, bean.isVideo(), bean.getDuration(),context,bean.getId());
            }
        }
        if (bean.isVideo()) {
            holder.is_img_video.setVisibility(View.VISIBLE);
        } else {
            holder.is_img_video.setVisibility(View.GONE);
        }
        // Recycled views may carry an old click listener on the icon, so it is cleared whenever
        // the icon is hidden.
        if (onlySelectOne||bean.isVideo()) {
            holder.selectView.setVisibility(View.GONE);
            holder.selectView.setOnClickListener(null);
        } else {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDo(bean, i);
                }
            });
        }
        // The icon image is reset on every bind because a recycled cell may still show the state
        // of another item.
        if (checkIsSelect(bean)) {
            holder.selectView.setImageResource(selectRes());
        } else {
            holder.selectView.setImageResource(unselectRes());
        }
        // The empty listener in the else branch replaces any single-pick listener left on a
        // recycled cell, so tapping a multi-select cell does nothing.
        if (onlySelectOne||bean.isVideo()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onlySelectDo(i);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return view;
    }
    private void onlySelectDo(int i) {
        // A path failing checkImageInFile triggers imagePathError and nothing is reported.
        if (!checkImageInFile(list.get(i).getFilePath())) {
            imagePathError();
            return;
        }
        if (listener != null) {
            listener.selectedImg(list.get(i).getFilePath());
        }
    }
    /**
     * Toggles the bean in or out of the selection. For example, with a cap of 3 and three items
     * selected, tapping a fourth calls select2Max and then still reports selectState(true, 3) and
     * redraws.
     */
    private void selectDo(ImageInfoBean bean, int i) {
        if (!checkImageInFile(list.get(i).getFilePath())) {
            imagePathError();
            return;
        }
        if (!checkIsSelect(bean)) {
            if (canCheck()) {
                // The key chosen here must match the one checkIsSelect looks up, or a selected
                // cell would show as unselected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    selectedPathList.add(bean.getId());
                } else {
                    selectedPathList.add(bean.getFilePath());
                }
            } else {
                if (listener != null) listener.select2Max();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selectedPathList.remove(bean.getId());
            } else {
                selectedPathList.remove(bean.getFilePath());
            }
        }
        if (listener != null) listener.selectState(checkHasSelect(), selectedPathList.size());
        notifyDataSetChanged();
    }
    private boolean canCheck() {
        return selectedPathList.size() < maxSelectNumber;
    }
    /**
     * A null or empty path always fails. On Q and above any other path passes without touching the
     * file system; below Q the file must exist.
     */
    private boolean checkImageInFile(String filepath) {
        if (filepath == null || filepath.length() == 0) return false;
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        file = new File(filepath);
        if (file == null || file.exists() == false) {
            return false;
        }
        return true;
    }
    private boolean checkHasSelect() {
        if (selectedPathList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Looks up the same id-or-path key that selectDo stores, depending on the running SDK level.
     */
    private boolean checkIsSelect(ImageInfoBean bean) {
        boolean selectflag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (null != selectedPathList) {
                if (selectedPathList.contains(bean.getId())) {
                    selectflag = true;
                } else {
                    selectflag = false;
                }
            } else {
                selectflag = false;
            }
        } else {
            if (null != selectedPathList) {
                if (selectedPathList.contains(bean.getFilePath())) {
                    selectflag = true;
                } else {
                    selectflag = false;
                }
            } else {
                selectflag = false;
            }
        }
        return selectflag;
    }
    /**
     * Drawable resource ids for the unselected and selected icon states, supplied by the subclass.
     */
    public abstract int unselectRes();
    public abstract int selectRes();
    /**
     * Returns the live internal list rather than a copy, or null when nothing is selected.
     */
    private List<String> getSelectList() {
        if (!checkHasSelect()) {
            return null;
        }
        return selectedPathList;
    }
    /**
     * Delivers the result through selectedImgs instead of returning it; nothing happens when no
     * listener was given.
     */
    public void getSelectImgs() {
        if (listener != null) listener.selectedImgs(getSelectList());
    }
    /**
     * imagePath is null when the Q-and-above readability probe failed; id is the media id used to
     * build the content URI.
     */
    public abstract void showImage(String imagePath, ImageView imageView, boolean isvideo, int duration,Context context,String id);
    public abstract void imagePathError();
    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setList(List<ImageInfoBean> list) {
        this.list = list;
    }
    /**
     * Appends to the current list, which must be non-null and mutable, then redraws.
     */
    public void updateData(List<ImageInfoBean> imageInfoBeans) {
        list.addAll(imageInfoBeans);
        notifyDataSetChanged();
    }
    static class ViewHolder {
        private ImageView imageView;
        private ImageView selectView;
        private ImageView is_img_video;
    }
}
