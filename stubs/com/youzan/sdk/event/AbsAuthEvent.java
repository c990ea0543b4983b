// Stand-in for the Youzan SDK (com.youzan.sdk.event): the shop page asks for a login; isSync = a synced token was rejected.
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {
    public abstract void call(View view, boolean isSync);
}
