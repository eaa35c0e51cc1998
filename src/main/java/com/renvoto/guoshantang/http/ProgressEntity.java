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

	public ProgressEntity(HttpEntity paramHttpEntity,
			ProgressListener paramProgressListener) {
		super(paramHttpEntity);
		// Read once here; when the wrapped entity cannot tell its length this is negative, and
		// that value is still passed on as the total.
		this.contentLength = paramHttpEntity.getContentLength();
		this.listener = paramProgressListener;
	}

	@Override
	public void writeTo(OutputStream paramOutputStream) throws IOException {
		// A stream that is already a ProgressOutputStream is used as is, so bytes are counted only
		// once.
		wrappedEntity.writeTo(!(paramOutputStream instanceof ProgressOutputStream)
				? new ProgressOutputStream(paramOutputStream, this.listener)
				: paramOutputStream);
	}

	public class ProgressOutputStream extends FilterOutputStream {
		private ProgressListener listener;
		private long bytesWritten;

		ProgressOutputStream(OutputStream paramOutputStream,
				ProgressListener progressListener) {
			super(paramOutputStream);
			this.listener = progressListener;
			bytesWritten = 0L;
		}

		@Override
		public void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
				throws IOException {
			this.out.write(paramArrayOfByte, paramInt1, paramInt2);
			// Counts only after the underlying write returns; writes of 4096 and then 100 bytes
			// report 4096, then 4196.
			this.bytesWritten = (paramInt2 + this.bytesWritten);
			if (listener != null)
				listener.onProgress(bytesWritten, contentLength);
		}

		@Override
		public void write(int paramInt) throws IOException {
			this.out.write(paramInt);
			this.bytesWritten = (1L + this.bytesWritten);
			if (listener != null)
				listener.onProgress(bytesWritten, contentLength);
		}
	}
}
