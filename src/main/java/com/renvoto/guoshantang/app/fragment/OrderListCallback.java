/*
 * Parses the order-list response for OrderQueryTask into a list of OrderEntity on the shared
 * HttpResult, dropping orders whose goods lack their linked object. The business code comes from
 * resultcode, and only the success code carries a list. An empty body or any parsing failure
 * becomes BUSINESS_UNKNOWN.
 */
package com.renvoto.guoshantang.app.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;
import com.renvoto.guoshantang.util.CollectionUtil;

import java.util.List;

import org.json.JSONObject;

class OrderListCallback implements ResultCallback
{
    final MyOrderFragment.OrderQueryTask task;

    OrderListCallback(MyOrderFragment.OrderQueryTask task)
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
                    // A missing listOrder key throws into the catch, so the success code is
                    // replaced by BUSINESS_UNKNOWN instead of reaching the task without a list.
                    List<OrderEntity> list = JSON.parseArray(jo.getString("listOrder"), OrderEntity.class);
                    
                    //去除课程对象为空的订单
                    if (CollectionUtil.isNotEmpty(list))
                    {
                        // Walks backwards so that list.remove(i) only shifts elements already
                        // checked; going forwards would skip the entry after each removed one.
                        for(int i = list.size() - 1; i >= 0; i--)
                        {
                            OrderEntity entity = list.get(i);
                            // Orders whose goods list CollectionUtil reports as empty are kept as
                            // they are.
                            if (CollectionUtil.isNotEmpty(entity.getOrderGoodsInfoList()))
                            {
                                boolean needRemove = false;
                                for (OrderGoodEntity goods : entity.getOrderGoodsInfoList())
                                {

                                    // One bad goods entry is enough: type 3 needs goodsInfo, types
                                    // 1 and 2 need tblCourse, and the first miss ends the inner
                                    // loop. An order with a valid type 1 entry and a type 3 entry
                                    // with null goodsInfo is removed.
                                    if (goods.getGoodsType() == 3 && goods.getGoodsInfo() == null)
                                    {
                                        needRemove = true;
                                        break;
                                    }
                                    
                                    if ((goods.getGoodsType() == 1 || goods.getGoodsType() == 2) && goods.getTblCourse() == null)
                                    {
                                        needRemove = true;
                                        break;
                                    }
                                }
                                if (needRemove)
                                {
                                    list.remove(i);
                                }
                            }
                            
                        }
                        
                    }
                    result.obj = list;
                    break;
                // Other codes set no obj here; any server message in the body is not read.
                default:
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
