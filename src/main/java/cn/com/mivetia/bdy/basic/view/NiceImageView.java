/*
 * Thin subclass of com.shehuan.niv.NiceImageView that only forwards the XML inflation constructor
 * to it.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（文章列表封面），即 com.shehuan.niv.NiceImageView
 */
public class NiceImageView extends com.shehuan.niv.NiceImageView {

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
