/*
 * Response type carrying a list of MusicBean items; both overrides only call the base getter and
 * setter, pinning the list type.
 */
package com.abc.project.http.entities;

import java.util.List;

/**
 * 获取音乐列表
 */
public class MusicResponseData extends BaseResponseData<List<MusicBean>> {

    @Override
    public List<MusicBean> getData() {
        return super.getData();
    }

    @Override
    public void setData(List<MusicBean> data) {
        super.setData(data);
    }

}
