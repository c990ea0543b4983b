/*
 * Response type whose data is a single UpLoadBackBean; getData only delegates to the base class.
 */
package com.abc.project.http.entities;

public class UploadResResponseData extends BaseResponseData<UpLoadBackBean> {
    @Override
    public UpLoadBackBean getData() {
        return super.getData();
    }
}
