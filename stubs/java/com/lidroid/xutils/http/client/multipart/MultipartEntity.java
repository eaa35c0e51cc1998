// Small working replacement for xUtils 2's MultipartEntity: a multipart/form-data HttpEntity whose
// parts and body are built and written by httpmime.
package com.lidroid.xutils.http.client.multipart;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public MultipartEntity(HttpMultipartMode mode) {
        super(mode.mime);
    }
}
