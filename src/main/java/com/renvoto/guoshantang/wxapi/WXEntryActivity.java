/*
 * Adds no members; all behaviour comes from the library superclass.
 */
package com.renvoto.guoshantang.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
