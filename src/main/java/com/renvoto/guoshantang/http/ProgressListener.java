/*
 * Receives cumulative bytes written and the total body length during uploads.
 */
package com.renvoto.guoshantang.http;

public interface ProgressListener {
	 void onProgress(long bytesWritten, long totalLength);
}
