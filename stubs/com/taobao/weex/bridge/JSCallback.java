package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex host SDK: hands a result back to the JS caller.
 */
public interface JSCallback {
    void invoke(Object data);
}
