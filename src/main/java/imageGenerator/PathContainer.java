package imageGenerator;

import java.io.File;
import java.io.InputStream;

/**
 * Base for a classpath root, a directory or a jar, that resolves client paths against a fixed
 * root.
 */
public abstract class PathContainer {
	/**
	 * Root of the class container: directory or jar file.
	 */
	protected File root;

	public PathContainer(final File file) {
		// Made absolute once, against the working directory at construction, so later lookups and
		// toString use a fixed location.
		this.root = file.getAbsoluteFile();
	}

	/**
	 * Returns root directory
	 * 
	 * @return the root directory
	 */
	public final File getRoot() {
		return root;
	}

	/**
	 * Determines if the file denoted by this abstract pathname exists.
	 * 
	 * @param relativePath
	 *            Path given from client.
	 * @return <code>true</code> if and only if the file denoted by this
	 *         abstract pathname exists; <code>false</code> otherwise
	 */
	public abstract boolean exists(final String relativePath);

	/**
	 * Returns an input stream that reads from the file denoted by the
	 * location.
	 * 
	 * @param relativePath
	 *            Path given from client.
	 * @return <code>InputStream</code> to read from the file.
	 */
	public abstract InputStream openStream(final String relativePath);

	/**
	 * Resolve a path and return a string.
	 * 
	 * @param relativePath
	 *            Path given from client.
	 * @return a path as a string.
	 */
	public abstract String resolvePath(final String relativePath);

	@Override
	public String toString() {
		return root.getAbsolutePath();
	}
}
