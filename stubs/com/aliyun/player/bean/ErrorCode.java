// Stand-in for the Aliyun player (com.aliyun.player.bean): player error codes.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_SERVER_POP_UNKNOWN(0x20010001),
    ERROR_DATASOURCE_EMPTY(0x20020001),
    ERROR_LOADING_FAILED(0x20030001);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
