/*
 * Wraps an HTTP entity so that every byte written to the output stream is counted and reported to
 * a ProgressListener, along with the length captured at construction.
 */
package com.renvoto.guoshantang.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 写出时回调上传进度的实体
 */
public class ProgressEntity extends HttpEntityWrapper {
	private long contentLength;
	private ProgressListener listener;

	public ProgressEntity(HttpEntity entity,
			ProgressListener listener) {
		super(entity);
		// Captured once; it is negative when the wrapped entity cannot tell its length, and it is
		// passed to the listener unchanged.
		this.contentLength = entity.getContentLength();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A stream that is already a ProgressOutputStream is passed through as is, avoiding a
		// second counting layer.
		wrappedEntity.writeTo(!(out instanceof ProgressOutputStream)
				? new ProgressOutputStream(out, this.listener)
				: out);
	}

	public class ProgressOutputStream extends FilterOutputStream {
		private ProgressListener listener;
		private long bytesWritten;

		ProgressOutputStream(OutputStream out,
				ProgressListener progressListener) {
			super(out);
			this.listener = progressListener;
			bytesWritten = 0L;
		}

		@Override
		public void write(byte[] b, int off, int len)
				throws IOException {
			this.out.write(b, off, len);
			// The count is cumulative, so after writes of 4096 and 1000 bytes the listener sees
			// 5096.
			this.bytesWritten = (len + this.bytesWritten);
			if (listener != null)
				listener.onProgress(bytesWritten, contentLength);
		}

		@Override
		public void write(int b) throws IOException {
			this.out.write(b);
			this.bytesWritten = (1L + this.bytesWritten);
			if (listener != null)
				listener.onProgress(bytesWritten, contentLength);
		}
	}
}
