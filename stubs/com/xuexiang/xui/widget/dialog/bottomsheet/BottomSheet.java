// Stand-in for XUI (com.xuexiang.xui.widget.dialog.bottomsheet): a dialog at the bottom of the screen with a grid of
// items (one row per style value); tapping an item calls the listener with the item view, whose tag is the item's tag.
package com.xuexiang.xui.widget.dialog.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BottomSheet extends Dialog {
    public BottomSheet(Context context) {
        super(context);
    }

    public static class BottomGridSheetBuilder {
        public interface OnSheetItemClickListener {
            void onClick(BottomSheet dialog, BottomSheetItemView itemView);
        }

        private final Context context;
        private final TreeMap<Integer, List<BottomSheetItemView>> rows = new TreeMap<>();
        private OnSheetItemClickListener listener;

        public BottomGridSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            BottomSheetItemView item = new BottomSheetItemView(context, imageRes, text);
            item.setTag(tag);
            List<BottomSheetItemView> row = rows.get(style);
            if (row == null) rows.put(style, row = new ArrayList<>());
            row.add(item);
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet build() {
            final BottomSheet dialog = new BottomSheet(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout grid = new LinearLayout(context);
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setBackgroundColor(Color.WHITE);
            for (List<BottomSheetItemView> items : rows.values()) {
                LinearLayout row = new LinearLayout(context);
                for (final BottomSheetItemView item : items) {
                    item.setOnClickListener(v -> {
                        if (listener != null) listener.onClick(dialog, item);
                    });
                    row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                grid.addView(row);
            }
            dialog.setContentView(grid);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
