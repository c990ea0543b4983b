/*
 * Screen for editing one string. It shows the "title" and "content" extras, and its "保存" action
 * posts the text to the "url" extra. The request carries every key of the JSON object in
 * "commonJsonStr", plus the text under the name given by "contentKey". Only a successful reply
 * closes the screen, returning OK with the incoming intent, whose "content" now holds the text. A
 * failure shows the server's message and leaves the editor open for another try.
 */
package net.duohuo.magappx.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** Edits one text: "保存" posts it to extra url under contentKey (with the params of commonJsonStr) and returns OK. */
@SchemeName("simple_edit")
public class SimpleEditActivity extends MagBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_edit_activity);
        setTitle(getIntent().getStringExtra("title"));
        final EditText content = findViewById(R.id.content);
        content.setText(getIntent().getStringExtra("content"));
        getNavigator().setActionText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Net net = Net.url(getIntent().getStringExtra("url"));
                // An empty or absent value adds no extra parameters. For example, {"id":"7"} adds
                // the param id with value 7 before the text.
                String common = getIntent().getStringExtra("commonJsonStr");
                if (!TextUtils.isEmpty(common)) {
                    JSONObject o = JSON.parseObject(common);
                    for (String k : o.keySet()) net.param(k, o.get(k));
                }
                // The text is read when the button is tapped, and sent under whatever name the
                // caller put in "contentKey".
                net.param(getIntent().getStringExtra("contentKey"), content.getText().toString());
                net.post(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        if (result.success()) {
                            // The caller gets its own intent back, so all its extras return along
                            // with the updated "content".
                            SimpleEditActivity.this.setResult(RESULT_OK, getIntent().putExtra("content", content.getText().toString()));
                            finish();
                        } else {
                            showToast(result.msg());
                        }
                    }
                });
            }
        });
    }
}
