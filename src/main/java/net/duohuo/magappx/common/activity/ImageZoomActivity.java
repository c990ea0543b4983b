package net.duohuo.magappx.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fennotix.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** Shows the picture of extra file; "完成" writes it, at most 1280 px, as JPEG of quality compress to topath (a file in the cache folder) and returns OK. */
@SchemeName("image_zoom")
public class ImageZoomActivity extends MagBaseActivity {
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_zoom_activity);
        setTitle("图片");
        bitmap = PhotoUtil.getLocalImage(new File(getIntent().getStringExtra("file")), 1280, 1280);
        ((ImageView) findViewById(R.id.pic)).setImageBitmap(bitmap);
        getNavigator().setActionText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (FileOutputStream out = new FileOutputStream(inCacheDir(getIntent().getStringExtra("topath")))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, Integer.parseInt(getIntent().getStringExtra("compress")), out);
                    setResult(RESULT_OK, getIntent());
                } catch (Exception e) {
                    showToast("图片保存失败");
                }
                finish();
            }
        });
    }

    /** The target file, which must lie in the app's cache folder, where the pickers put it. */
    private static File inCacheDir(String path) throws IOException {
        File file = new File(path).getCanonicalFile();
        if (!file.getPath().startsWith(FileUtil.getCacheDir().getCanonicalPath() + File.separator)) {
            throw new IOException("not in the cache folder: " + path);
        }
        return file;
    }
}
