/*
 * Draws the 28 entries of LETTERS top to bottom in equal rows and maps each touch to a row. While
 * a finger is down or moving, the preview TextView shows that entry and the bound ListView jumps
 * to it; lifting or cancelling hides the preview.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.duohuo.magappx.sva.adapter.CityAdapter;

/** The letter index beside a city list: touching a letter shows it big and jumps the list to its first city. */
public class SideBar extends View {
    public static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ListView listView;
    TextView dialogText;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView dialogText) {
        this.dialogText = dialogText;
    }

    /** Jumps the list to the first city of the letter; false when it has none. */
    public boolean select(String letter) {
        if (dialogText != null) dialogText.setText(letter);
        if (listView == null) return false;
        ListAdapter a = listView.getAdapter();
        // A ListView with header or footer views wraps its adapter, so the CityAdapter has to be
        // unwrapped first.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        if (!(a instanceof CityAdapter)) return false;
        int position = ((CityAdapter) a).getPositionForSection(letter);
        if (position < 0) return false;
        listView.setSelection(position);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row comes from the touch height: height 560 and y 100 give 100/560*28 = 5, the D
        // entry. Math.max(1, …) avoids dividing by zero before layout.
        int i = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
        // Touches dragged above or below the view clamp to the first or last entry.
        i = Math.max(0, Math.min(LETTERS.length - 1, i));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dialogText != null) dialogText.setVisibility(INVISIBLE);
        } else {
            if (dialogText != null) dialogText.setVisibility(VISIBLE);
            select(LETTERS[i]);
        }
        // Always consumed, so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.5f));
        // Each row is height/28 tall, and its text sits on a baseline 0.8 of the way down the row.
        for (int i = 0; i < LETTERS.length; i++) canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 0.8f), paint);
    }
}
