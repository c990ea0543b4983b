/*
 * Horizontal row of picture thumbnails that ends in an add button. The button starts either the
 * album picker or the camera for a result, and the host activity must pass its onActivityResult
 * here. Each returned path is shown and uploaded at once. uploading counts requests in flight, so
 * checkUploadOk is true only when all have answered. urls collects the data of each successful
 * reply in reply order and getValues joins them with commas; a failed upload keeps its thumbnail
 * but adds no URL.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.fennotix.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.API;

/**
 * The pictures of a post: "+" picks from the album (or, typeCamera, takes a photo); each picture is uploaded at
 * once; getValues() gives the uploaded URLs, comma separated.
 */
public class PicUploadLayout extends LinearLayout {
    /**
     * Request codes the host must pass back unchanged; they only need to differ from the host's
     * other request codes.
     */
    public static final int CODE_PICK = 0x3001, CODE_CAMERA = 0x3002;
    final FrescoImageView addV;
    final List<String> urls = new ArrayList<>();
    int uploading;
    boolean typeCamera;
    /**
     * Set before the camera starts and read when it returns, because the camera result's intent is
     * not used to find the file.
     */
    String cameraPath;

    public PicUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addV = new FrescoImageView(context);
        addV.setImageResource(R.drawable.news_icon_add);
        int size = IUtil.dip2px(context, 70);
        addView(addV, new LayoutParams(size, size));
        addV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    public void setTypeCamera() {
        typeCamera = true;
    }

    void pick() {
        Activity a = (Activity) getContext();
        if (typeCamera) {
            // A millisecond timestamp names each photo, so each capture writes a new file in the
            // cache directory.
            File f = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".jpg");
            cameraPath = f.getAbsolutePath();
            // From Android 7, a file Uri handed to another app is refused, so the file is shared
            // through FileProvider. Its authority must match the one declared in the manifest.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(a, "com.fennotix.app.fileprovider", f) : Uri.fromFile(f);
            a.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), CODE_CAMERA);
        } else {
            a.startActivityForResult(new Intent(a, PicPickAlbumActivity.class), CODE_PICK);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picker and camera runs add nothing, and other request codes fall through both
        // branches.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == CODE_CAMERA && cameraPath != null) {
            add(cameraPath);
        } else if (requestCode == CODE_PICK && data != null) {
            JSONArray paths = JSONArray.parseArray(data.getStringExtra("result"));
            // paths is null when the extra is missing, which the loop condition treats as no
            // pictures.
            for (int i = 0; paths != null && i < paths.size(); i++) add(paths.getString(i));
        }
    }

    /** Shows the picture and uploads it. */
    public void add(String path) {
        FrescoImageView v = new FrescoImageView(getContext());
        int size = IUtil.dip2px(getContext(), 70);
        // Inserting at childCount minus 1 keeps the add button last; for example, with two
        // pictures and the button, the new one goes to index 2.
        addView(v, getChildCount() - 1, new LayoutParams(size, size));
        v.loadLocalImage(path, R.color.image_def);
        // Counted before the request is sent, so checkUploadOk becomes false at once and true
        // again only when this reply arrives.
        uploading++;
        Net net = Net.url(API.host + "/mag/common/v1/upload/pic");
        net.param("file", new File(path));
        net.upload(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                uploading--;
                // A failed reply only lowers the count. urls follows reply order, which can differ
                // from the order of the thumbnails.
                if (result.success()) urls.add(String.valueOf(result.<Object>get("data")));
            }
        });
    }

    public boolean checkUploadOk() {
        return uploading == 0;
    }

    public String getValues() {
        StringBuilder b = new StringBuilder();
        // The separator goes before each URL except the first, so [a, b] gives "a,b", and no
        // uploads give an empty string.
        for (String u : urls) b.append(b.length() > 0 ? "," : "").append(u);
        return b.toString();
    }
}
