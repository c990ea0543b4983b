/*
 * Lets the user choose labels from a scrollable column of check boxes built in code. onCreate sets
 * up the screen and a "保存" action, then loads the tag list and adds one check box per tag. Each
 * box carries the tag id as its view tag and is ticked when the tag is marked selected. save joins
 * the ids of the ticked boxes with commas and posts them. On success the screen finishes with
 * RESULT_OK; on failure it shows the server's message and stays open.
 */
package net.duohuo.magappx.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** The user's labels: the site's labels with the chosen ones ticked; "保存" stores the choice and returns RESULT_OK. */
public class UserLabelActivity extends MagBaseActivity {
    LinearLayout box;
    /**
     * Holds the boxes in the order they are added to box; save reads this list, not the layout.
     */
    final List<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(box);
        setContentView(scroll);
        setTitle("我的标签");
        getNavigator().setActionText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        Net.url(API.host + "/mag/user/v1/user/tagList").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure no boxes are added, so pressing save posts an empty id list.
                if (!result.success()) return;
                JSONArray list = result.getList();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject tag = list.getJSONObject(i);
                    CheckBox c = new CheckBox(UserLabelActivity.this);
                    c.setText(SafeJsonUtil.getString(tag, "name"));
                    // The id rides on the view tag, so save can read it back straight from the
                    // box.
                    c.setTag(SafeJsonUtil.getString(tag, "id"));
                    c.setChecked(SafeJsonUtil.getBoolean(tag, "selected"));
                    boxes.add(c);
                    box.addView(c);
                }
            }
        });
    }

    void save() {
        StringBuilder ids = new StringBuilder();
        // A comma goes only before the second and later ids. Ticking ids "3" then "7" gives "3,7";
        // ticking none gives "".
        for (CheckBox c : boxes) if (c.isChecked()) ids.append(ids.length() > 0 ? "," : "").append(c.getTag());
        Net net = Net.url(API.host + "/mag/user/v1/user/saveTags");
        net.param("tag_ids", ids.toString());
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    showToast(result.msg());
                    return;
                }
                // The caller gets RESULT_OK only after the server accepts the tags; leaving by
                // back keeps Android's default RESULT_CANCELED.
                UserLabelActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
    }
}
