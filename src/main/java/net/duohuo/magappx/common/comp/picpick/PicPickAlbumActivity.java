/*
 * Album picker. load reads every image path from the media store, newest first, into paths. A
 * four-column grid shows them, and a tap toggles that path in picked, with picked cells drawn half
 * transparent. In single mode the first tap returns at once; otherwise the "完成" action returns.
 * done always returns OK, even when nothing is picked, and picked keeps tap order.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.fennotix.app.R;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Picks pictures of the phone's album: extra single=true returns the tapped one, else taps toggle and "完成"
 * returns them. The result extra "result" is a JSON array of file paths.
 */
public class PicPickAlbumActivity extends MagBaseActivity {
    final List<String> paths = new ArrayList<>();
    final List<String> picked = new ArrayList<>();
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid is built in code, so it goes through the setContentView(View) override of the
        // base class.
        grid = new GridView(this);
        grid.setNumColumns(4);
        setContentView(grid);
        setTitle("相册");
        // Loaded before the adapter is made, so the adapter starts with the full list; nothing
        // reloads it later.
        load();
        // The cell side is a quarter of the display width; for example, 1080 px gives 270 px
        // squares.
        final int size = IUtil.getDisplayWidth() / 4;
        // Resource id 0 is never inflated, because getView builds or reuses every cell itself.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is an image view. Alpha is set on every
                // call so a reused cell does not keep the previous cell's state.
                FrescoImageView v = convertView instanceof FrescoImageView ? (FrescoImageView) convertView : new FrescoImageView(getContext());
                v.setLayoutParams(new GridView.LayoutParams(size, size));
                v.loadLocalImage(paths.get(position), R.color.image_def);
                v.setAlpha(picked.contains(paths.get(position)) ? 0.5f : 1f);
                return v;
            }
        });
        final boolean single = getIntent().getBooleanExtra("single", false);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String p = paths.get(position);
                // remove returns false when the path was not picked, so one tap adds it and the
                // next removes it, and picked never holds a duplicate.
                if (!picked.remove(p)) picked.add(p);
                // picked starts empty and done ends the screen, so in single mode the result holds
                // just the tapped path.
                if (single) done();
                else ((ArrayAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        if (!single) {
            getNavigator().setActionText("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
        }
    }

    void load() {
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) paths.add(c.getString(0));
        } catch (Exception e) {
            // Paths read before the failure stay in the list, so the grid may show only part of
            // the album.
            showToast("无法读取相册");
        }
    }

    void done() {
        // For example, two picks give a JSON array of their two paths in tap order.
        setResult(RESULT_OK, new Intent().putExtra("result", new JSONArray(new ArrayList<Object>(picked)).toJSONString()));
        finish();
    }
}
