/*
 * Resolves relative paths against a directory root to test existence, build a slash-joined path
 * string and open file streams.
 */
package imageGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DirectoryContainer extends PathContainer {

	public DirectoryContainer(final File specifiedPath) {
		super(specifiedPath);
	}

	@Override
	public final boolean exists(final String relativePath) {
		final File file = new File(root, relativePath);
		return file.exists();
	}

	@Override
	public final String resolvePath(final String relativePath) {
		return root.getAbsolutePath() + '/'+ relativePath;
	}

	@Override
	public final InputStream openStream(final String relativePath) {
		try {
			return new FileInputStream(new File(root, relativePath));
		} catch (final IOException e) {
			// A missing or unreadable file yields null instead of an exception, so callers must
			// check for it.
			return null;
		}
	}
}
