// Small working replacement for xUtils 2's HttpMultipartMode: each mode maps to httpmime's own.
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
    BROWSER_COMPATIBLE(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

    final org.apache.http.entity.mime.HttpMultipartMode mime;

    HttpMultipartMode(org.apache.http.entity.mime.HttpMultipartMode mime) {
        this.mime = mime;
    }
}
