/*
 * Exposes the files inside one jar archive as named resources, with names matched exactly against
 * non-directory entry names. Each lookup reopens the jar and scans its entries in order.
 * resolvePath only builds a display path of the form jarPath[name].
 */
package imageGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class imageGeneratorJarResourceLocation extends PathContainer {
	public imageGeneratorJarResourceLocation(final File file) {
		super(file);
	}

	@Override
	public final String resolvePath(final String name) {
		return this.root.getAbsolutePath() + '[' + name + ']';
	}

	@Override
	public final InputStream openStream(String name) {
		JarFile zipFile = null;
		try {
			// The jar is opened without signature verification on every call; nothing is cached
			// between lookups.
			zipFile = new JarFile(this.root, false);
			final Enumeration<JarEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				final JarEntry zipEntry = entries.nextElement();
				if (zipEntry.isDirectory()) {
					continue;
				}
				if (zipEntry.getName().equals(name)) {
					// The open JarFile goes to the wrapper together with the entry stream, so on a
					// match the jar is not closed here.
					return new imageGeneratorZipEntryInputStream(zipFile, zipFile.getInputStream(zipEntry)); 
				}
			}
			zipFile.close();
			return null;
		} catch (Exception ex) {
			try {
				zipFile.close();
			} catch (Exception closeError) {
			}
			return null;
		}
	}

	@Override
	public final boolean exists(final String s) {
		JarFile zipFile = null;
		try {
			zipFile = new JarFile(this.root, false);
			final Enumeration<JarEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				final JarEntry zipEntry = entries.nextElement();
				if (zipEntry.isDirectory()) {
					continue;
				}
				if (s.equals(zipEntry.getName())) {
					return true; 
				}
			}
			return false;
		} catch (Exception ex) {
			return false; 
		}
		finally 
		{
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException closeError) {
				}
			}
		}
	}
}
