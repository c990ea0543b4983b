/*
 * Fills ChangeCityActivity's locationName from the launching intent before the activity uses it.
 * The value is read under the plain "city" key, or else under the key that StrUtil.camel2Underline
 * makes from it. A missing or empty value is replaced with the same default label that the field's
 * @Extra annotation declares.
 */
package net.duohuo.magappx.sva;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.StrUtil;

public class ChangeCityActivity$$Proxy implements IProxy<ChangeCityActivity> {
  @Override public void inject(Context context, ChangeCityActivity target) {
      if(target.getIntent().hasExtra("city")){
        target.locationName = target.getIntent().getStringExtra("city");
      }else{
        target.locationName = target.getIntent().getStringExtra(StrUtil.camel2Underline("city"));
      }
    
    	 // Both null and an empty string count as missing, so the page title and header row never
    	 // show a blank city.
    	 if(target.locationName==null || target.locationName.length()==0){
    	 	target.locationName = "未知";
       }
  }


  /**
   * No click or event handlers are wired for this activity, so injectEvent and unInjectEvent do
   * nothing.
   */
  @Override public void injectEvent(final ChangeCityActivity target) {
    
  }

  @Override public void unInjectEvent(ChangeCityActivity target) {
  }
}
