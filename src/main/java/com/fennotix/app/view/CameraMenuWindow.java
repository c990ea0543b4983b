/*
 * Popup menu inflated from camera_menu_window with two entries: one starts taking a photo and the
 * other starts picking from the album, both through SendActivity with the given activity. Each
 * entry dismisses the popup before it launches.
 */
package com.fennotix.app.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.abc.project.activity.SendActivity;
import com.fennotix.app.R;

/**
 * 首页相机按钮的菜单：拍照或从相册选择后发布到圈子
 */
public class CameraMenuWindow extends PopupWindow {

    public CameraMenuWindow(final Activity activity, int width, int height) {
        // Inflated with no parent, so the popup's own width and height apply; the final true makes
        // it focusable, so it receives key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.camera_menu_window, null), width, height, true);
        getContentView().findViewById(R.id.menu_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SendActivity.start2takePic(activity);
            }
        });
        getContentView().findViewById(R.id.menu_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SendActivity.start2bySelect(activity);
            }
        });
    }
}
