/*
 * Report dialog. Each public method fixes a content type and its identifying parameters; report
 * then shows the reason list and, once a reason is tapped, posts the report along with the user it
 * concerns. The reply is only shown as a toast, and dismissing the dialog sends nothing.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

/** Reports a page or a post: the user picks a reason, the report goes to the site. */
public class ReportComp {
    /**
     * The tapped index picks the reason text that is sent, so this order is also the order the
     * dialog lists them in.
     */
    static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "谣言欺诈", "其他"};
    final Activity activity;
    final String toUserId;

    public ReportComp(Activity activity, String toUserId) {
        this.activity = activity;
        this.toUserId = toUserId;
    }

    public void reportWeb(String url) {
        // Web reports have no second parameter; a null k2 leaves it out of the request.
        report("web", "url", url, null, null);
    }

    public void reportThreadDetail(String circleId, String contentId) {
        report("thread", "circle_id", circleId, "content_id", contentId);
    }

    void report(final String type, final String k1, final String v1, final String k2, final String v2) {
        new AlertDialog.Builder(activity).setTitle("举报").setItems(REASONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Net net = Net.url(API.host + "/mag/common/v1/report/add");
                // For example, a thread report sends type=thread, circle_id, reason and
                // to_user_id, and then content_id below.
                net.param("type", type).param(k1, v1).param("reason", REASONS[which]).param("to_user_id", toUserId);
                if (k2 != null) net.param(k2, v2);
                net.post(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        Toast.makeText(activity, result.success() ? "举报成功" : result.msg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }
}
