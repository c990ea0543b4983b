/*
 * Turns off Glide's reading of GlideModule entries from the app manifest.
 */
package cn.com.mivetia.bdy.basic.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * AppGlideModule的配置：关闭清单中GlideModule的解析
 */
public class GeneratedAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
