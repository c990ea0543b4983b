/*
 * Fills in UserDetailActivity's dependencies: inject pulls SiteConfig from Ioc into config, which
 * onCreate reads for the tag and certification switches, and applies IUtil.touchAlpha to the five
 * views marked @ClickAlpha. injectEvent and unInjectEvent do nothing.
 */
package net.duohuo.magappx.main.user;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.SiteConfig;

public class UserDetailActivity$$Proxy implements IProxy<UserDetailActivity> {


    @Override
    public void inject(Context context, UserDetailActivity t) {

        t.config = Ioc.get(context, SiteConfig.class);
        IUtil.touchAlpha(t.headV);
        IUtil.touchAlpha(t.avatarLayoutV);
        IUtil.touchAlpha(t.birthDateV);
        IUtil.touchAlpha(t.signatureLayoutV);
        IUtil.touchAlpha(t.sexLineV);
    }

    @Override
    public void injectEvent(UserDetailActivity t) {

    }

    @Override
    public void unInjectEvent(final UserDetailActivity t) {

    }

}
