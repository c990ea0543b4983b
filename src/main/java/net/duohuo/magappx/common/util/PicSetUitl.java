package net.duohuo.magappx.common.util;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;

public class PicSetUitl {
    /** The app's standard rounded corners (4dp) for a picture. */
    public static void picWithRadius(FrescoImageView view) {
        view.setRadius(IUtil.dip2px(view.getContext(), 4));
    }
}
