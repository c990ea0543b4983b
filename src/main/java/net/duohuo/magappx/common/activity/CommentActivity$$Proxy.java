/*
 * Fills CommentActivity's extra-backed fields from its launching Intent. It applies the defaults
 * that the fields' annotations declare. Each key is read under its own name first, then under the
 * name StrUtil.camel2Underline gives it. It also applies touchAlpha to faceV. The event hooks are
 * empty.
 */
package net.duohuo.magappx.common.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.StrUtil;

public class CommentActivity$$Proxy implements IProxy<net.duohuo.magappx.common.activity.CommentActivity> {

  /**
   * For each field, an exact key match wins over the converted name.
   */
  @Override
  public void inject(Context context, net.duohuo.magappx.common.activity.CommentActivity target) {
     // Needs faceV to be bound already, otherwise a null view is passed in.
     IUtil.touchAlpha(target.faceV); 
    if (target.getIntent().hasExtra("hint")) {
      target.hint = target.getIntent().getStringExtra("hint");
    } else {
      // This fallback runs only when the exact key is missing, and it can still return null.
      target.hint = target.getIntent().getStringExtra(StrUtil.camel2Underline("hint"));
    }
    // An empty string gets the default as well, so passing "" for hint gives the same result as
    // omitting it.
    if(target.hint == null || target.hint.length() == 0){
      target.hint = "输入回复内容";
    } 
    // postUrl has no default and may stay null, which makes CommentActivity skip the network post.
    if (target.getIntent().hasExtra("postUrl")) {
      target.postUrl = target.getIntent().getStringExtra("postUrl");
    } else {
      target.postUrl = target.getIntent().getStringExtra(StrUtil.camel2Underline("postUrl"));
    }
    if (target.getIntent().hasExtra("contentKey")) {
      target.contentKey = target.getIntent().getStringExtra("contentKey");
    } else {
      target.contentKey = target.getIntent().getStringExtra(StrUtil.camel2Underline("contentKey"));
    }
    // The default "content" matches @Extra(def = "content") on the field.
    if(target.contentKey == null || target.contentKey.length() == 0){
      target.contentKey = "content";
    } 
    if (target.getIntent().hasExtra("picsKey")) {
      target.picsKey = target.getIntent().getStringExtra("picsKey");
    } else {
      target.picsKey = target.getIntent().getStringExtra(StrUtil.camel2Underline("picsKey"));
    }
    // The default "pics" matches @Extra(def = "pics") on the field.
    if(target.picsKey == null || target.picsKey.length() == 0){
      target.picsKey = "pics";
    } 

    
  }

	/**
	 * No events are wired for this activity, so both hooks do nothing.
	 */
	@Override
    public void injectEvent(net.duohuo.magappx.common.activity.CommentActivity target) {
	
    }

	@Override
    public void unInjectEvent(net.duohuo.magappx.common.activity.CommentActivity target) {
	
    }   

}
