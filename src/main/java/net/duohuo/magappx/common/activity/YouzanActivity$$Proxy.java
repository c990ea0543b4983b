/*
 * Injection proxy for YouzanActivity. inject takes the EventBus from Ioc for the activity's bus
 * field. Both event hooks are empty, so no event handlers are registered or removed.
 */
package net.duohuo.magappx.common.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;

public class YouzanActivity$$Proxy implements IProxy<YouzanActivity> {
  @Override public void inject(Context context, YouzanActivity target) {
    target.bus = Ioc.get(context,EventBus.class);
  }


  @Override public void injectEvent(final YouzanActivity target) {
    
  }

  @Override public void unInjectEvent(YouzanActivity target) {
  }
}
