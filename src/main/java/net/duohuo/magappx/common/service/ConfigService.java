package net.duohuo.magappx.common.service;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.dataview.model.PicAd;

/** The site's configuration the screens load: the ads of a place. */
public class ConfigService {
    /** The running ads of a place ("index_floating" ...), empty when none or on failure. */
    public void loadAd(String place, final Task<List<PicAd>> task) {
        Net net = Net.url(API.host + "/mag/operative/v1/ad/listNotEndByPlace");
        net.param("place", place);
        net.cache();
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                List<PicAd> ads = result.success() ? JSON.parseArray(result.getList().toJSONString(), PicAd.class) : null;
                task.onResult(ads == null ? new ArrayList<PicAd>() : ads);
            }
        });
    }
}
