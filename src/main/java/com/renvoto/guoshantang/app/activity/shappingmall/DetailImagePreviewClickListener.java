/*
 * On a thumbnail tap in the detail screen, the tag's images are copied into ProductItem entries
 * and stored in TempHolder. ShowWaterImgActivity is then started at the tapped index.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.content.Intent;
import android.view.View;

import com.renvoto.guoshantang.app.activity.ShowWaterImgActivity;
import com.renvoto.guoshantang.util.TempHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DetailImagePreviewClickListener implements View.OnClickListener {
    final ConsultationFaceDetailActivity activity;

    DetailImagePreviewClickListener(ConsultationFaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), ShowWaterImgActivity.class);
        // The tag is expected to be an Object array holding the index at [0], as anything whose
        // toString is an integer, and the SpecImgInfo list at [1]. Another layout causes a cast or
        // parse exception.
        Object[] tag = (Object[]) view.getTag();
        int selIndex = Integer.parseInt(tag[0].toString());
        List images = (List) tag[1];
        List items = new ArrayList();
        Iterator iterator = images.iterator();

        while(iterator.hasNext()) {
            SpecImgInfo info = (SpecImgInfo) iterator.next();
            // Each entry keeps just the image name and its imgLocalDir as path; other SpecImgInfo
            // fields are dropped.
            ProductItem item = new ProductItem();
            item.setImgPath(info.getImgLocalDir());
            item.setImgName(info.getImgName());
            items.add(item);
        }

        intent.putExtra("selIndex", selIndex);
        TempHolder.setObject(items);
        this.activity.startActivity(intent);
    }
}
