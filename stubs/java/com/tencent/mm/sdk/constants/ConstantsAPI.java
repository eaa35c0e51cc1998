// Stand-in for the WeChat SDK's ConstantsAPI: the type of a pay request and its answer.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
