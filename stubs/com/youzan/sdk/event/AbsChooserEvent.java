// Stand-in for the Youzan SDK (com.youzan.sdk.event): the shop page asks to pick a file.
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

public abstract class AbsChooserEvent {
    public abstract void call(View view, Intent fileChooserIntent, int requestCode) throws ActivityNotFoundException;
}
