/*
 * Robolectric tests of a post's detail screen opened by link for circle 1, run as the user logged
 * in by CircleTestBase. Changes are checked twice: on the open screen after each tap, and again on
 * a freshly opened detail screen, so a change only counts once the backend has kept it. state
 * packs the four toggles into one string for these comparisons. recycler and the base find locate
 * views inside the comment dialog.
 */
package com.abc.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.abc.project.activity.LocalCircleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's detail from a bdy://cycleart link: like, follow, collect, delete own post, comment and reply. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostTest extends CircleTestBase {

    /**
     * Waiting for non-empty content makes sure the post has loaded before a test reads any field.
     * The cast requires the link to open LocalCircleDetailsActivity.
     */
    LocalCircleDetailsActivity detail(String id) {
        Activity a = openLink("bdy://cycleart?id=" + id + "&divcol=2024&type=1&circleId=1");
        TextView content = a.findViewById(R.id.tvContent);
        await(() -> content.getText().length() > 0);
        return (LocalCircleDetailsActivity) a;
    }

    /**
     * The view with that id must be a TextView or a subclass; the focus button is read through
     * this too.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailUnlikeLikeFollowCollectAreKept() {
        LocalCircleDetailsActivity a = detail("5002");
        assertEquals("老街口的米粉，二十年的老味道。", text(a, R.id.tvContent));
        assertEquals("茶乡阿梅", text(a, R.id.tvName));
        assertEquals(View.GONE, a.findViewById(R.id.btDelete).getVisibility());
        assertEquals("1|true|已关注|false", state(a)); // in the seed user 100001 likes 5002 and follows its author
        a.findViewById(R.id.btLikeLayout).performClick();
        await(() -> text(a, R.id.tvPraiseNum).equals("0"));
        a.findViewById(R.id.btFocus).performClick();
        await(() -> text(a, R.id.btFocus).equals("关注"));
        a.findViewById(R.id.btCollect).performClick();
        await(() -> Boolean.TRUE.equals(a.findViewById(R.id.imgCollection).getTag()));

        // A fresh screen shows what the backend stored, so each toggle made on the first screen
        // must read back reversed here.
        LocalCircleDetailsActivity again = detail("5002");
        assertEquals("0|false|关注|true", state(again));
        again.findViewById(R.id.btLikeLayout).performClick();
        await(() -> text(again, R.id.tvPraiseNum).equals("1"));
        again.findViewById(R.id.btFocus).performClick();
        await(() -> text(again, R.id.btFocus).equals("已关注"));
        again.findViewById(R.id.btCollect).performClick();
        await(() -> Boolean.FALSE.equals(again.findViewById(R.id.imgCollection).getTag()));
        // A third opening checks that the toggles are back at the seeded state.
        assertEquals("1|true|已关注|false", state(detail("5002")));
    }

    /**
     * Joins the like count, the like icon tag, the focus button text and the collect icon tag with
     * |. The seeded post 5002 reads 1|true|已关注|false.
     */
    static String state(Activity a) {
        return text(a, R.id.tvPraiseNum) + "|" + a.findViewById(R.id.imgLike).getTag() + "|" + text(a, R.id.btFocus) + "|" + a.findViewById(R.id.imgCollection).getTag();
    }

    @Test
    public void deleteOwnPost() {
        LocalCircleDetailsActivity a = detail("5001");
        // Here the delete button is shown for 5001, while the test above finds it gone on 5002.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btDelete).getVisibility());
        a.findViewById(R.id.btDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen closes only after the dialog's confirm has been handled, so this waits for
        // that.
        await(a::isFinishing);
        Activity gone = openLink("bdy://cycleart?id=5001&divcol=2024&type=1&circleId=1");
        // Reopening the deleted post shows a message containing 网络 and leaves the content empty.
        await(() -> shown(gone).contains("网络"));
        assertEquals("", text(gone, R.id.tvContent));
    }

    /**
     * Depth-first search that returns the first RecyclerView, v itself included, or null when the
     * tree holds none.
     */
    static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void writeCommentAndReplyAndSeeThem() {
        LocalCircleDetailsActivity a = detail("5002");
        assertEquals("0", text(a, R.id.tvCommentNum));
        a.findViewById(R.id.btComment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Set by the observer below once the dialog's first list reports a full data change.
        AtomicBoolean listed = new AtomicBoolean();
        recycler(root).getAdapter() // the dialog's first list: answered before the user sends
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() { public void onChanged() { listed.set(true); } });
        // onChanged fires only on a whole-data change, so this waits for the list to be filled
        // once before anything is sent.
        await(listed::get);
        // With null text, find returns the first shown EditText in the dialog, which is the
        // comment input.
        EditText input = find(root, null);
        input.setText("周末去尝尝");
        find(root, "发送").performClick();
        // The comment row and the screen's count update separately, so each is awaited.
        await(() -> find(root, "周末去尝尝") != null);
        await(() -> "1".equals(text(a, R.id.tvCommentNum)));
        ((View) find(root, "周末去尝尝").getParent()).performClick();
        // Tapping the new comment's row turns the input into a reply, and the hint shows whom it
        // answers.
        assertEquals("回复 县融媒小编:", input.getHint().toString());
        input.setText("在老街口东边");
        find(root, "发送").performClick();
        await(() -> find(root, "在老街口东边") != null);
        await(() -> "2".equals(text(a, R.id.tvCommentNum)));
        // In depth-first layout order, the reply must come after the comment.
        assertTrue(texts(root).indexOf("在老街口东边") > texts(root).indexOf("周末去尝尝"));
    }
}
