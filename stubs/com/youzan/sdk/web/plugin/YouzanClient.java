// Stand-in for the Youzan SDK (com.youzan.sdk.web.plugin): where the shop page's events are subscribed.
package com.youzan.sdk.web.plugin;

import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;

public interface YouzanClient {
    void subscribe(AbsAuthEvent event);

    void subscribe(AbsChooserEvent event);

    void subscribe(AbsShareEvent event);
}
