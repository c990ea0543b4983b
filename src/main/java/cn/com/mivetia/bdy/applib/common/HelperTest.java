/*
 * Declares one empty method, call, with no fields or effects.
 */
package cn.com.mivetia.bdy.applib.common;

public class HelperTest {

    public void call(){
    }
}
