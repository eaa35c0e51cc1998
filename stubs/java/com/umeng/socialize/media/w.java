// Stand-in for the umeng share SDK's image media (the app imports it under the short name w).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class w {

    public w(Context context, Bitmap bitmap) {
    }
}
