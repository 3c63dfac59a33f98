/*
 * Wraps a zip entry's input stream so that the ZipFile that owns it stays open while the entry is
 * read and is released when the wrapper closes. Reads, skip, available, mark, reset and
 * markSupported all go straight to the inner stream, as do equals, hashCode and toString, so the
 * wrapper compares and prints as that stream.
 */
package imageGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

// Delegates to the entry stream and closes the archive together with it.
final class imageGeneratorZipEntryInputStream extends InputStream {
	/**
	 * Owned by this wrapper and closed only in close, after the entry stream.
	 */
	private final ZipFile zipFile;
	private InputStream stream;

	public imageGeneratorZipEntryInputStream(final ZipFile zipFile, final InputStream stream) {
		this.zipFile = zipFile;
		this.stream = stream;
	}

	@Override
	public final int read() throws IOException {
		return this.stream.read();
	}

	@Override
	public final int available() throws IOException {
		return this.stream.available();
	}

	@Override
	public final void close() throws IOException {
		// The entry stream is closed before the archive; if this call throws, the exception
		// propagates and zipFile.close is never reached.
		this.stream.close();
		this.zipFile.close();
	}

	@Override
	public final int hashCode() {
		return this.stream.hashCode();
	}

	@Override
	public final boolean equals(final Object o) {
		return this.stream.equals(o);
	}

	@Override
	public final int read(final byte[] array) throws IOException {
		return this.stream.read(array);
	}

	@Override
	public final int read(final byte[] array, final int offset, final int length) throws IOException {
		return this.stream.read(array, offset, length);
	}

	@Override
	public final synchronized void reset() throws IOException {
		this.stream.reset();
	}

	@Override
	public final long skip(final long count) throws IOException {
		return this.stream.skip(count);
	}

	@Override
	public final String toString() {
		return this.stream.toString();
	}

	@Override
	public final synchronized void mark(final int readLimit) {
		this.stream.mark(readLimit);
	}

	@Override
	public final boolean markSupported() {
		return this.stream.markSupported();
	}
}
