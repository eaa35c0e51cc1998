package com.renvoto.guoshantang.app.activity.shappingmall;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.renvoto.guoshantang.image.SaveImageTask;

/**
 * Handles message 1, whose obj must be a Bitmap, by writing it over the activity's camera file
 * (photoUri) with a new SaveImageTask. Other codes are ignored.
 */
class ConsultationFaceHandler extends Handler {
    final ConsultationFaceActivity activity;

    ConsultationFaceHandler(ConsultationFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                // restart saving with the bitmap carried by the message
                if(this.activity.saveImageTask != null) {
                    // Cancels a save still running so only the newest bitmap is written.
                    this.activity.saveImageTask.cancel(true);
                }

                this.activity.saveImageTask = new SaveImageTask(this.activity, this.activity.photoUri.getPath(), (Bitmap) message.obj, this.activity.imageListener);
                this.activity.saveImageTask.execute(new String[0]);
                break;
            default:
                break;
        }
    }
}
