/*
 * Click span base that draws its text in a fixed colour with no underline and leaves onClick to
 * subclasses.
 */
package com.abc.project.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** 可点击的文字（如评论里被回复人的名字），蓝色无下划线 */
public abstract class TextClickSpans extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF3F6FB5);
        ds.setUnderlineText(false);
    }
}
