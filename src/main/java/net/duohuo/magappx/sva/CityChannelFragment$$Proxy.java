/*
 * Gives CityChannelFragment the shared CityPreference from Ioc, using the context it is given. No
 * event handlers are wired, so the event methods are empty.
 */
package net.duohuo.magappx.sva;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.ioc.Ioc;

public class CityChannelFragment$$Proxy implements IProxy<CityChannelFragment> {
  @Override public void inject(Context context, CityChannelFragment target) {
    target.cityPreference = Ioc.get(context,CityPreference.class);
  }


  @Override public void injectEvent(final CityChannelFragment target) {
    
  }

  @Override public void unInjectEvent(CityChannelFragment target) {
  }
}
