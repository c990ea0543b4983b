/*
 * Screen that loads the picture named by the "file" extra, scaled to fit 1280 by 1280 pixels, and
 * shows it. Its "完成" action writes that bitmap as a JPEG to the "topath" extra, at the quality
 * given as text in "compress". The result is OK, with the incoming intent, only when the write
 * succeeds; either way the screen then closes.
 */
package net.duohuo.magappx.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fennotix.app.R;

import java.io.File;
import java.io.FileOutputStream;

import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** Shows the picture of extra file; "完成" writes it, at most 1280 px, as JPEG of quality compress to topath and returns OK. */
@SchemeName("image_zoom")
public class ImageZoomActivity extends MagBaseActivity {
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_zoom_activity);
        setTitle("图片");
        // Loaded once here and reused by the save action, so the saved file is this scaled bitmap,
        // not a copy of the source file.
        bitmap = PhotoUtil.getLocalImage(new File(getIntent().getStringExtra("file")), 1280, 1280);
        ((ImageView) findViewById(R.id.pic)).setImageBitmap(bitmap);
        getNavigator().setActionText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("topath"))) {
                    // A missing or non-numeric "compress" makes parseInt throw. That lands in the
                    // catch like a failed write; for example, "80" saves at quality 80.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, Integer.parseInt(getIntent().getStringExtra("compress")), out);
                    setResult(RESULT_OK, getIntent());
                } catch (Exception e) {
                    showToast("图片保存失败");
                }
                // Runs after success and failure alike. On failure no result was set, so the
                // caller gets RESULT_CANCELED.
                finish();
            }
        });
    }
}
