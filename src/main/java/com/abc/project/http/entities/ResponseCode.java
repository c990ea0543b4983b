/*
 * Shared numeric status codes: 200 marks success, and the negative values mark a timeout or no
 * server connection.
 */
package com.abc.project.http.entities;

public class ResponseCode {
    /**
     * 成功----不是str的
     */
    public static int ResponseSuccessCode = 200;

    /**
     * 连接超时
     */
    public static int ConnectTimeOut = -99;
    public static int ServerNotResponding = -100;//服务器没有连接上
}
