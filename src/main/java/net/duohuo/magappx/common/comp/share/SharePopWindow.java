/*
 * Share menu for a page. Setters supply the Share, an optional Collect, the callbacks and the
 * flags for optional items, and show builds the item list from those at the moment it is called.
 * Taps are dispatched by item text, so show and onItem must use the same strings. Share, copy link
 * and collect are handled here; refresh, report and card go to the CallBack and are dropped when
 * none is set. setShare must be called before share or copy link is tapped.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

/** The share panel of a page: share (system chooser), copy link, collect, refresh, report; results go to the callbacks. */
public class SharePopWindow {
    public interface CallBack {
        void onShareSuccess(String json);

        void onRefresh();

        void onReport();

        void onCard();
    }

    public interface CollectCallBack {
        void onCollect();

        void onUnColect();
    }

    final Activity activity;
    Share share;
    Collect collect;
    String chatShareUrl;
    boolean showCard = true;
    boolean wordOfCommand;
    CallBack callBack;
    CollectCallBack collectCallBack;

    public SharePopWindow(Activity activity) {
        this.activity = activity;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void hideShareCard() {
        showCard = false;
    }

    /** Offers copying the link as a text command too. */
    public void showWordOfCommand() {
        wordOfCommand = true;
    }

    public void setChatShareUrl(String chatShareUrl) {
        this.chatShareUrl = chatShareUrl;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setCollectCallBack(CollectCallBack collectCallBack) {
        this.collectCallBack = collectCallBack;
    }

    /**
     * The dialog uses the activity passed here, while the actions use the one given to the
     * constructor.
     */
    public void show(Activity activity) {
        final List<String> items = new ArrayList<>();
        items.add("分享");
        // Optional items shift the indexes of later ones, so the click handler maps the tapped
        // index back to its text through this same list.
        if (wordOfCommand) items.add("复制链接");
        if (collect != null) items.add("收藏");
        if (showCard) items.add("生成卡片");
        items.add("刷新");
        items.add("举报");
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onItem(items.get(which));
            }
        }).setNegativeButton("取消", null).show();
    }

    void onItem(String item) {
        if ("分享".equals(item)) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, share.title).putExtra(Intent.EXTRA_TEXT, share.title + " " + share.url);
            activity.startActivity(Intent.createChooser(send, "分享到"));
            // Called as soon as the chooser opens, not when a target app finishes sharing. A url
            // of p gives {"url":"p"}.
            if (callBack != null) callBack.onShareSuccess("{\"url\":\"" + share.url + "\"}");
        } else if ("复制链接".equals(item)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("link", share.url));
            Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
        } else if ("收藏".equals(item)) {
            Net net = Net.url(API.host + "/mag/user/v1/collect/add");
            // Reached only when collect was set, because the item is listed only then. userId is
            // not sent.
            net.param("key", collect.getKey()).param("title", collect.getTitle()).param("link", collect.getLink())
                    .param("cat_name", collect.getCatName()).param("pic", collect.getPic());
            net.post(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    Toast.makeText(activity, result.success() ? "已收藏" : result.msg(), Toast.LENGTH_SHORT).show();
                    // Only onCollect is called; onUnColect is never called from this class.
                    if (result.success() && collectCallBack != null) collectCallBack.onCollect();
                }
            });
        } else if (callBack != null) {
            // With refresh and report handled, the card item is the only one left for the else.
            if ("刷新".equals(item)) callBack.onRefresh();
            else if ("举报".equals(item)) callBack.onReport();
            else callBack.onCard();
        }
    }
}
