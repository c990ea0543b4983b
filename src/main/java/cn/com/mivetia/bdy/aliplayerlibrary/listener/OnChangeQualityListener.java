/*
 * Reports the result of a quality switch: the quality chosen, or a code and message.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.listener;

public interface OnChangeQualityListener {
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
