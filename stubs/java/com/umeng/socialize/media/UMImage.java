// Stand-in for the umeng share SDK's image media.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Both arguments are dropped, while the SDK's UMImage keeps the bitmap for sharing.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
