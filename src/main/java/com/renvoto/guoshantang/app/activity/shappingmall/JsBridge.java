/*
 * Holds a ConsultationTestActivity reference and declares no methods.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

class JsBridge {
    final ConsultationTestActivity activity;

    JsBridge(ConsultationTestActivity activity) {
        this.activity = activity;
    }
}
