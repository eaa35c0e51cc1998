/*
 * Turns the raw body of a delete-order response into a business result code and message, stored on
 * the same HttpResult that DeleteOrderTask reads after the request.
 */
package com.renvoto.guoshantang.app.fragment;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class DeleteOrderCallback implements ResultCallback
{
    final MyOrderFragment.DeleteOrderTask task;

    DeleteOrderCallback(MyOrderFragment.DeleteOrderTask task)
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
                // Both keys must exist: a body with resultcode but no resultmessage throws here,
                // and the catch below overwrites the parsed code with BUSINESS_UNKNOWN.
                result.obj = jo.getString("resultmessage");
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
