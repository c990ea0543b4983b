/*
 * Declares one empty method, doLog, with no fields or effects.
 */
package cn.com.mivetia.bdy.applib.common;

public class Test1Helper {

    public void doLog(){
    }
}
