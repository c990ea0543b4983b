/*
 * Response type whose data is a list of CircleTopBean; both overrides only delegate to the base
 * class and fix the element type in their signatures.
 */
package com.abc.project.http.entities;

import java.util.List;

public class CircleSelectResponseData extends BaseResponseData<List<CircleTopBean>> {
    @Override
    public List<CircleTopBean> getData() {
        return super.getData();
    }

    @Override
    public void setData(List<CircleTopBean> data) {
        super.setData(data);
    }


}
