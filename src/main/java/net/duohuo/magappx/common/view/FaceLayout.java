/*
 * A hidden grid of twelve emoji, six per row, that inserts the tapped one into an EditText set
 * with bindContentView. show(), hide() and isShow() only set or read the grid's visibility.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

/** The emoji panel under a composer: a tap puts the face into the bound text field at its cursor. */
public class FaceLayout extends GridLayout {
    static final String[] FACES = {"😀", "😂", "😊", "😍", "😘", "😎", "😭", "😡", "👍", "👏", "🙏", "❤"};
    EditText contentView;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        setVisibility(GONE);
        for (final String face : FACES) {
            TextView v = new TextView(context);
            v.setText(face);
            v.setTextSize(24);
            v.setGravity(Gravity.CENTER);
            // Pixels, not dp.
            v.setPadding(16, 16, 16, 16);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before bindContentView do nothing.
                    if (contentView == null) return;
                    // getSelectionStart() is -1 when the field has no selection, so the face then
                    // goes at the start of the text; with a range selected, the face goes before
                    // the range and the range is kept.
                    int at = Math.max(contentView.getSelectionStart(), 0);
                    contentView.getText().insert(at, face);
                }
            });
            addView(v);
        }
    }

    public void bindContentView(EditText contentView) {
        this.contentView = contentView;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
