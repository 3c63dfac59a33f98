/*
 * Resolves a request's first parameter to a FileEntry. It normalises the name, then walks the
 * candidate paths in order and accepts the first hit whose root matches a declared source. Failing
 * that, it probes each source directly. If nothing matches, it flags the first record, hands it to
 * the sink and returns null. JAR listings are read once per path and kept in a static map that
 * every instance shares.
 */
package imageGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class imageGeneratorFileRequest {
	private final com.fenreren.generator.imageGeneratorTextEntry source;
	private final String[] params;
	private final imageGeneratorResgenResult[] records;
	private final com.fenreren.generator.imageGeneratorSourceSet sources;
	private final imageGeneratorResultPrinter sink; // Problem handler
	/**
	 * Read in order as Strings, either plain file paths or "jarPath[entry]" forms.
	 */
	private final List paths;

	// Static cache, so that the same JAR is not scanned several times
	private static final Map jarEntryCache = new HashMap();

	public imageGeneratorFileRequest(com.fenreren.generator.imageGeneratorTextEntry source, String[] params,
			imageGeneratorResgenResult[] records, com.fenreren.generator.imageGeneratorSourceSet sources,
			imageGeneratorResultPrinter sink, List paths) {
		super();
		this.source = source;
		this.params = params;
		this.records = records;
		this.sources = sources;
		this.sink = sink;
		this.paths = paths;
	}

	public final String[] getParams() {
		return this.params;
	}

	public final imageGeneratorResgenResult[] getRecords() {
		return this.records;
	}

	public final imageGeneratorResultPrinter getSink() {
		return this.sink;
	}

	@Override
	public final String toString() {
		final StringBuilder buff = new StringBuilder();
		// Pre-increment starts at index 0 and yields one "[param i] value" line per parameter, or
		// an empty string when there are none.
		int i = -1;
		while (++i < this.params.length) {
			buff.append("[param ").append(i).append("] ").append(this.params[i]).append('\n');
		}
		return buff.toString();
	}

	public final com.fenreren.generator.imageGeneratorTextEntry getSource() {
		return this.source;
	}

	public final FileEntry resolve() {
		// Search source and provide resource fetcher
		String param = this.params[0];
		// Requires params to be non-empty. For example, "\img\a.png" becomes "img/a.png", giving a
		// name relative to a source root.
		param = param.replace('\\', '/');
		if (param.startsWith(Character.toString('/'))) {
			param = param.substring(1, param.length());
		}

		FileEntry resFetcher = null;

		final String relPath = param;
		Iterator it = this.paths.iterator();
		while (it.hasNext() && resFetcher == null) {
			String nextPath = (String) it.next();

			// special case for entry fully in a Jar
			int idx = nextPath.indexOf('[');
			if (idx != -1) {
				// This is only a suffix test, so "/lib/x.jar[sub/img/a.png]" passes it. The
				// exact-name lookup in the JAR listing below then rejects that path.
				if (nextPath.endsWith(relPath + ']')) {
					final String pathToJar = nextPath.substring(0, idx);
					List entries = listJarEntries(pathToJar);
					if (entries != null && entries.contains(relPath)) {
						resFetcher = matchSource(pathToJar, relPath);
					}
				}
			} else {
				if (nextPath.endsWith(relPath) && new File(nextPath).exists()) {
					// "/res/img/a.png" with relPath "img/a.png" gives root "/res/"; matchSource
					// returns null unless that root is a declared source.
					String absRoot = nextPath.substring(0, nextPath.length() - relPath.length());
					resFetcher = matchSource(absRoot, relPath);
				}
			}
		}

		if (resFetcher != null) {
			return resFetcher;
		}

		// Reached only when no candidate path led to a declared source. JAR locations are checked
		// against their cached listing, and other sources through exists.
		for (PathContainer src : (Iterable<PathContainer>) this.sources.asIterable()) {
			if (src instanceof imageGeneratorJarResourceLocation) {
				List entries = listJarEntries(src.getRoot().getAbsolutePath());
				if (entries != null && entries.contains(param)) {
					return new FileEntry(src, param);
				}
			} else {
				if (src.exists(param)) {
					return new FileEntry(src, param);
				}
			}
		}
		// not found: report it on the first record
		this.records[0].messageIndex = 6;
		// The first record is changed in place, so the caller's records array sees the new message
		// index too.
		this.sink.addCurrentMessage(this.records[0]);
		return null;
	}

	/**
	 * Lists the entries of a JAR once and caches the result
	 */
	private static List listJarEntries(String jarPath) {
		// check cache
		List cached = (List) jarEntryCache.get(jarPath);
		if (cached != null) {
			return cached;
		}

		List result = null;
		// Only a successful read is cached; an unreadable JAR returns null and is opened again on
		// the next lookup.
		try (JarFile jf = new JarFile(jarPath)) {
			Enumeration entries = jf.entries();
			result = new ArrayList();
			while (entries.hasMoreElements()) {
				result.add(((JarEntry) entries.nextElement()).getName());
			}
			jarEntryCache.put(jarPath, result);
		} catch (IOException e) {
			// unreadable jar: no entries
		}
		return result;
	}

	/**
	 * Creates a FileEntry when the directory is one of the declared sources
	 */
	private FileEntry matchSource(String pathToJar, String relPath) {
		File rootDir = new File(pathToJar);
		Iterable sourcesList = this.sources.asIterable();
		Iterator srcIt = sourcesList.iterator();
		while (srcIt.hasNext()) {
			PathContainer src = (PathContainer) srcIt.next();
			// File.equals compares abstract pathnames, not canonical files, so the root must be
			// spelled the same way as the source's root.
			if (src.getRoot().equals(rootDir)) {
				return new FileEntry(src, relPath);
			}
		}
		return null;
	}
}
