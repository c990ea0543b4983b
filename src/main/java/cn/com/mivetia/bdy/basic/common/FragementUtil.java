/*
 * Maps a page's template id to a new fragment. It hands the fragment the page id, the raw config
 * string and the caller's tab id as arguments. Callers must handle a null result, which comes back
 * for a null page, a null template id or any id outside 1 to 7.
 */
package cn.com.mivetia.bdy.basic.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.fragment.AlbumFragment;
import cn.com.mivetia.bdy.basic.fragment.ArticleFragment;
import cn.com.mivetia.bdy.basic.fragment.DIYPageFragment;
import cn.com.mivetia.bdy.basic.fragment.LiveFragment;
import cn.com.mivetia.bdy.basic.fragment.MediaListFragment;
import cn.com.mivetia.bdy.basic.fragment.SubjectFragment;
import cn.com.mivetia.bdy.basic.fragment.VideoFragment;

/**
 * 按页面模板（Page.templateid）创建页面 fragment，参数：id（页面id）、config（页面配置）、tabId
 */
public class FragementUtil {
    public static final int DIY = 1;      //自定义模板，config：[{channelid, show_name}]，页面元素按页面id取
    public static final int ARTICLE = 2;  //文章列表，config：{ids: 栏目id}
    public static final int VIDEO = 3;    //视频列表，config：{ids: 栏目id}
    public static final int ALBUM = 4;    //图集列表，config：{ids: "图集id,..."}
    public static final int SUBJECT = 5;  //专题，config：{ids: 专题id}
    public static final int LIVE = 6;     //直播，config：{domain: [{id: 分组id, name}]}
    public static final int MEDIA = 7;    //媒体号，config：{media_group: 分组id}

    public static Fragment create(Page page, int tabId) {
        if (page == null || page.getTemplateid() == null) return null;
        Fragment fragment;
        // The template id is unboxed for the switch, and the null case has already returned above.
        switch (page.getTemplateid()) {
            case DIY: fragment = new DIYPageFragment(); break;
            case ARTICLE: fragment = new ArticleFragment(); break;
            case VIDEO: fragment = new VideoFragment(); break;
            case ALBUM: fragment = new AlbumFragment(); break;
            case SUBJECT: fragment = new SubjectFragment(); break;
            case LIVE: fragment = new LiveFragment(); break;
            case MEDIA: fragment = new MediaListFragment(); break;
            default: return null;
        }
        Bundle bundle = new Bundle();
        // A missing page id is stored as 0.
        bundle.putInt("id", page.getId() == null ? 0 : page.getId().intValue());
        // config is passed as an unparsed string, and each fragment type reads it for itself.
        bundle.putString("config", page.getConfig());
        bundle.putInt("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
