/*
 * Decodes the merge-order response into the HttpResult it is given. On success the merged
 * OrderEntity goes into obj; otherwise an optional server message does, and an empty or unparsable
 * body marks the result BUSINESS_UNKNOWN.
 */
package com.renvoto.guoshantang.app.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class MergeOrderCallback implements ResultCallback
{
    final MyOrderFragment.MergeOrderTask task;

    MergeOrderCallback(MyOrderFragment.MergeOrderTask task)
    {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result)
    {
        try
        {
            if (!TextUtils.isEmpty(result.result))
            {
                JSONObject jo = new JSONObject(result.result);
                result.business_resultcode = jo.getInt("resultcode");

                switch (result.business_resultcode)
                {
                case ResultCodes.BUSINESS_OK:
                    // A missing orderInfo key throws into the catch, so a success code only stands
                    // once orderInfo has been read and parsed.
                    OrderEntity order = JSON.parseObject(jo.getString("orderInfo"), OrderEntity.class);
                    result.obj = order;
                    break;
                default:
                    // Unlike the delete callback, the message is optional here; without it this
                    // callback sets no obj, and MergeOrderTask falls back to the generic error
                    // text.
                    if (jo.has("resultmessage"))
                    {
                        result.obj = jo.getString("resultmessage");
                    }
                    break;
                }
            }
            else
            {
                result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            }
        }
        catch (Exception e)
        {
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }

}
