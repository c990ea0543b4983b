/*
 * An Android screen that lets the user pick one or more images (and videos when asked) from device
 * storage and hands the chosen paths back to the caller. Callers launch it with start2Selects or
 * start2SelectOne, then use checkOnResult, getBackPaths and getBackPath in their own
 * onActivityResult. It checks the storage read and write permissions on create and starts loading
 * either at once or once every requested permission is granted. Loading reads pages of 100 entries
 * through ImageReadHelper: the first page builds the grid adapter and the group list adapter, and
 * each later page goes to the grid adapter's updateData until a page comes back null or empty. The
 * group panel, opened from the title or the bottom label, swaps the grid's list, and the title's
 * confirm button follows the selection state the grid adapter reports.
 */
package com.abc.project.activity.album;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.abc.project.R;
import com.abc.project.base.BaseActivity;
import com.abc.project.helper.ImageHelper;
import com.abc.project.imgsread.ImageInfoBean;
import com.abc.project.imgsread.ImageReadHelper;
import com.abc.project.util.ToastUtils;
import com.example.alproject.AlControlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageSelectViewActivty extends BaseActivity {

    /**
     * Views bound in onCreate: title_rtxt is the confirm button, title_arrow shows whether the
     * group panel group_body is open, and title_body toggles that panel.
     */
    ImageView title_back , title_arrow;
    RelativeLayout is_bottom , group_body;
    LinearLayout  title_body;
    TextView title_rtxt;
    TextView title_content;

    GridView is_gridview;
    TextView is_group;
    TextView select_number;
    ListView is_group_list;

    /**
     * Stays null until the first page of images arrives, so code that uses it before then must
     * check for null.
     */
    private Adapter adapter;
    private GAdapter gAdapter;

    //选择的数量
    private int selectNumber = 1;

    /**
     * Intent extra keys for the maximum selection count and for whether videos are read along with
     * images.
     */
    private final static String EXTRA_MAX = "select_max";
    private final static String EXTRA_VIDEO = "select_video";

    private boolean hasVideo = false;

    /**
     * Shared by the grid and the group list: image loading pauses while the user drags or flings
     * and resumes when scrolling settles, so thumbnails are not decoded for rows that only flash
     * past.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    ImageHelper.resumeLoad();
                    break;
                // 当滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    ImageHelper.pauseLoad();
                    break;
                // 当开始滚动的时候
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    ImageHelper.pauseLoad();
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    };

    /**
     * Uses request code 101, the same value checkOnResult tests, so results must be routed through
     * that method.
     */
    public static void start2Selects(Activity activity, int maxSelect , boolean hasVideo) {
        Intent intent = new Intent(activity , ImageSelectViewActivty.class);
        intent.putExtra(EXTRA_MAX , maxSelect);
        intent.putExtra(EXTRA_VIDEO , hasVideo);
        activity.startActivityForResult(intent , 101);
    }

    /**
     * Single-image mode: at most one pick and no videos.
     */
    public static void start2SelectOne(Activity activity) {
        start2Selects(activity , 1 , false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asdk_image_select_view_layout);

        // When the caller passed no extras, this falls back to one selection and no videos.
        selectNumber = getIntent().getIntExtra(EXTRA_MAX , 1);
        hasVideo = getIntent().getBooleanExtra(EXTRA_VIDEO , false);

        // Both permissions must be granted to load at once; otherwise both branches make the same
        // request with code 102, and loading then happens in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this , Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this , Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ){
            loadImgs();
        }else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ){
                ActivityCompat.requestPermissions(this , new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE ,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        } ,
                        102);
            }else {
                ActivityCompat.requestPermissions(this , new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE ,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        } ,
                        102);
            }
        }

        title_back = findViewById(R.id.title_back);
        title_body = findViewById(R.id.title_body);
        title_content = findViewById(R.id.title_content);
        title_arrow = findViewById(R.id.title_arrow);
        title_rtxt = findViewById(R.id.title_rtxt);
        group_body = findViewById(R.id.group_body);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The confirm button starts disabled and gray; selectState enables it once the grid
        // adapter reports a selection.
        title_rtxt.setEnabled(false);
        title_rtxt.setClickable(false);
        title_rtxt.setBackgroundResource(R.drawable.asdk_shape_gray_bg);
        title_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGroupOrClose();
            }
        });
        title_rtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping confirm before the first page has loaded does nothing, because the
                // adapter is not yet created.
                if(adapter != null) {
                    adapter.getSelectImgs();
                }
            }
        });


        // The bottom label is_group opens the same group panel as the title does.
        is_gridview = findViewById(R.id.is_gridview);
        is_group = findViewById(R.id.is_group);
        select_number = findViewById(R.id.select_number);
        is_bottom = findViewById(R.id.is_bottom);
        is_group_list = findViewById(R.id.is_group_list);

        is_gridview.setOnScrollListener(onScrollListener);
        is_group_list.setOnScrollListener(onScrollListener);

        is_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGroupOrClose();
            }
        });
    }



    /**
     * Paging window passed to the reader and moved forward by size after each page: the first read
     * covers 0 to 100, the next 100 to 200, then 200 to 300, and so on.
     */
    private int start = 0;
    private int end = 100;
    private int size = 100;
    private boolean hasMore = true;

    /**
     * Shows the loading dialog, reads the first page, builds both adapters from it and dismisses
     * the dialog; the same reader is then handed to loadMoreImgs for the later pages.
     */
    private void loadImgs() {
        showloading();
        ImageReadHelper readHelper = new ImageReadHelper();
        readHelper.loadImageOnBackground(this, hasVideo, ImageReadHelper.ReadMode.FIND_IMAGE_ONLEY, new ImageReadHelper.StateListener() {
            @Override
            public void done(Map<String, List<ImageInfoBean>> stringListMap, final List<ImageInfoBean> all, List<ImageInfoBean> favorite) {
                set2Adapter(all);
                set2GAdapter(stringListMap, all, favorite);
                dialog.dismiss();
                // The window must move forward before the next read, or the same page would be
                // read again.
                start = start + size;
                end = end + size;
                loadMoreImgs(readHelper);
            }

            @Override
            public void error() {

            }

            @Override
            public void reading() {

            }
        } , start ,end);
    }

    /**
     * Chains itself through the done callback: each finished page moves the window and requests
     * the next page, so pages are read one after another and never in parallel. A null or empty
     * page clears hasMore; that page still goes to updateData, and the following call returns
     * without reading.
     */
    private void loadMoreImgs(ImageReadHelper readHelper) {
        if(hasMore) {
            readHelper.loadImageOnBackground(this, hasVideo, ImageReadHelper.ReadMode.FIND_IMAGE_ONLEY, new ImageReadHelper.StateListener() {
                @Override
                public void done(Map<String, List<ImageInfoBean>> stringListMap, final List<ImageInfoBean> all, List<ImageInfoBean> favorite) {
                    if(all == null || all.size() == 0) {
                        //没有更多数据
                        hasMore = false;
                    }
                    adapter.updateData(all);
                    start = start + size;
                    end = end + size;
                    loadMoreImgs(readHelper);
                }

                @Override
                public void error() {

                }

                @Override
                public void reading() {

                }
            } , start ,end);
        }
    }

    /**
     * Toggles the group panel: a GONE panel becomes visible with an up arrow, while any other
     * state hides it and shows the down arrow.
     */
    private void showGroupOrClose() {
        if(group_body.getVisibility() == View.GONE) {
            group_body.setVisibility(View.VISIBLE);
            title_arrow.setImageResource(R.drawable.asdk_ic_up_black);
        }else {
            group_body.setVisibility(View.GONE);
            title_arrow.setImageResource(R.drawable.asdk_ic_down_black);
        }
    }

    /**
     * Builds the grid adapter from the first page, passing the same list as both its list and its
     * selectList arguments, together with the selection limit. The listener ends the screen with
     * one path or a list of paths, and keeps the confirm button in step with the selection state.
     */
    private void set2Adapter(List<ImageInfoBean> all) {

        adapter = new Adapter(ImageSelectViewActivty.this , all , all , selectNumber, new ImageSelectViewAdapter.SelectedListener() {
            @Override
            public void selectedImgs(List<String> imgs) {
                setReslutPath(imgs);
            }

            @Override
            public void selectedImg(String img) {
                setReslutPath(img);
            }

            @Override
            public void selectState(boolean select , int selectNumber) {
                if(select) {
                    // Shows the count against the limit, e.g. 2 picked with a limit of 9 reads
                    // "确定\t2/9".
                    title_rtxt.setText("确定\t" + selectNumber +"/" + ImageSelectViewActivty.this.selectNumber);
                    title_rtxt.setEnabled(true);
                    title_rtxt.setClickable(true);
                    title_rtxt.setBackgroundResource(R.drawable.asdk_shape_red_bg);
                }else {
                    title_rtxt.setText("确定");
                    title_rtxt.setEnabled(false);
                    title_rtxt.setClickable(false);
                    title_rtxt.setBackgroundResource(R.drawable.asdk_shape_gray_bg);
                }
            }

            @Override
            public void select2Max() {

            }
        });
        is_gridview.setAdapter(adapter);

    }

    /**
     * The list is cast to ArrayList, so the grid adapter must supply an ArrayList here; any other
     * List type would throw ClassCastException.
     */
    private void setReslutPath(List<String> imgs) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_PATHS , (ArrayList<String>) imgs);
        setResult(RESULT_OK , intent);
        finish();
    }

    private void setReslutPath(String img) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PATH , img);
        setResult(RESULT_OK , intent);
        finish();
    }

    /**
     * Result keys: "paths" holds the multi-select result and "path" the single one; the static
     * getters read them from the returned intent.
     */
    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_PATH = "path";
    public static ArrayList<String> getBackPaths(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_PATHS);
    }
    public static String getBackPath(Intent intent) {
        return intent.getStringExtra(EXTRA_PATH);
    }
    /**
     * True only for request code 101 with RESULT_OK and a non-null intent; any other combination
     * should be ignored by the caller.
     */
    public static boolean checkOnResult(int requestCode , int resultCode , Intent intent) {
        return requestCode == 101
                && resultCode == RESULT_OK
                && intent != null;
    }


    /**
     * Builds the group list. Picking a group closes the panel, loads that group's entries into the
     * grid and shows the group name in the bottom label and the title. The group named "视频"
     * disables confirm; every other group enables it, even when nothing is selected.
     */
    private void set2GAdapter(Map<String, List<ImageInfoBean>> map , List<ImageInfoBean> all , List<ImageInfoBean> favorite) {
        gAdapter = new GAdapter(this , map , all , favorite
        , new ImageSelectViewGroupAdapter.GroupSelectListener() {
            @Override
            public void select(List<ImageInfoBean> imageBeansList, String groupName) {
                showGroupOrClose();
                adapter.setList(imageBeansList);
                adapter.notifyDataSetChanged();
                is_group.setText(groupName);
                title_content.setText(groupName);
                //当切换组的时候是否应该清除选择的数据?
                if("视频".equals(groupName)) {
                    title_rtxt.setEnabled(false);
                    title_rtxt.setClickable(false);
                    title_rtxt.setBackgroundResource(R.drawable.asdk_shape_gray_bg);
                }else {
                    title_rtxt.setEnabled(true);
                    title_rtxt.setClickable(true);
                    title_rtxt.setBackgroundResource(R.drawable.asdk_shape_red_bg);
                }
            }
        });
        is_group_list.setAdapter(gAdapter);
    }

    /**
     * Group list adapter that only supplies cover image loading, with a placeholder when a group
     * has no path.
     */
    class GAdapter extends ImageSelectViewGroupAdapter {

        public GAdapter(Context context, Map<String, List<ImageInfoBean>> groupMap, List<ImageInfoBean> allPicturesList, List<ImageInfoBean> showList , GroupSelectListener listener) {
            super(context, groupMap, allPicturesList, showList , listener);
        }

        @Override
        public void showImage(String path, ImageView imageView) {
            if (path != null) {
                ImageHelper.displayFromSDCard(path,imageView);
            }else {
                // A null path gets the placeholder image, so an empty cover never shows a recycled
                // thumbnail.
                imageView.setImageResource(R.drawable.asdk_img_bg);
            }
        }
    }

    /**
     * Grid adapter that supplies the selected and unselected marks and how each cell shows and
     * reacts to taps.
     */
    class Adapter extends ImageSelectViewAdapter {

        public Adapter(Context context, List<ImageInfoBean> list, List<ImageInfoBean> selectList, int selectNumber, SelectedListener selectedListener) {
            super(context, list, selectList, selectNumber, selectedListener);
        }



        //可进行自定义的设置选择标识符

        @Override
        public int selectRes() {
            return R.mipmap.asdk_selected;
        }

        @Override
        public int unselectRes() {
            return R.mipmap.asdk_unselected;
        }

        @Override
        public void showImage(String path, ImageView imageView , boolean video , int duration
                , Context context,
                String id
        ) {
            Log.d("displayFromSDCard", "showImage: "+path);
            if(path != null) {


                // On API 29 and later the thumbnail is loaded through the media id; older versions
                // read the file path directly.
                if(Build.VERSION.SDK_INT >= 29){
                    ImageHelper.displayFromDsikQ(context,imageView,id,null,video,path);
                }else{
                    ImageHelper.displayFromSDCard(path,imageView);
                }
            }else {
                imageView.setImageResource(R.drawable.asdk_img_bg);
            }

            // Tapping a video opens the editor with its path and duration; tapping an image opens
            // ImageWatchActivity, by id on API 29 and later and by path on older versions.
            if(video) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The path captured when the cell was bound may be null; the tap then only
                        // shows a toast saying the file has been deleted.
                        if ( path==null) {

                            Toast.makeText(ImageSelectViewActivty.this,"文件已被删除",Toast.LENGTH_SHORT).show();

                            return;
                        }

                        jump2VideoEdit(path , duration);
                    }
                });
            }else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ( path==null) {

                            Toast.makeText(ImageSelectViewActivty.this,"文件已被删除",Toast.LENGTH_SHORT).show();

                            return;
                        }
                        if(Build.VERSION.SDK_INT >= 29){
                            ImageWatchActivity.start(ImageSelectViewActivty.this , id , view , false);
                        }else{

                            ImageWatchActivity.start(ImageSelectViewActivty.this , path , view , false);
                        }
                    }
                });
            }
        }

        @Override
        public void imagePathError() {

        }
    }

    /**
     * Hands the video path and duration to AlControlHelper's editor.
     */
    private void jump2VideoEdit(String path, int duration) {
        AlControlHelper.startEditor(this , path , duration);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Loads only when every requested permission was granted, e.g. two requested and one
        // granted gives success 1 against length 2, so nothing loads.
        if(requestCode == 102) {
            int success = 0;
            for (int i = 0 ; i < permissions.length ; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    success ++;
                }
            }
            if(success == permissions.length) {
                loadImgs();
            }else {
                // The toast shows when either permission's rationale would not be offered.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.READ_EXTERNAL_STORAGE)
                ){
                    ToastUtils.showToast(this , "没有权限无法加载图片");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes itself only when both the request code and the result code are 900.
        if(requestCode == 900 && resultCode == 900) {
            //结束 完结 关闭该界面
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open group panel first; only a second press leaves the screen.
        if(group_body.getVisibility() == View.VISIBLE) {
            group_body.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
