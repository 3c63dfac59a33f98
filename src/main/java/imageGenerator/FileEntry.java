package imageGenerator;

import com.fenreren.generator.imageGeneratorTextEntry;
import com.bravetor.graphicalengine.generator.ImageGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class FileEntry {
	/**
	 * Parse a classpath string, and return an array of {@link PathContainer}.
	 * 
	 * @param classPath
	 *            List of paths, source of classes.
	 * @param separator
	 *            Separator char.
	 * @return An array of {@link PathContainer}, empty if there is nothing there.
	 */
	public static PathContainer[] parseClassPath(final String classPath, final char separator) {
		// Leading or doubled separators yield empty segments, e.g. ";a;;b" gives ["", "a", "",
		// "b"]. These are removed before resolution.
		String[] paths = classPath.split(String.valueOf(separator));
		int nonEmptyCount = 0;
		for (int idx = 0 ; idx < paths.length ; ++idx) {
			if (paths[idx].length() != 0) {
				++nonEmptyCount;
			}
		}
		if (nonEmptyCount != paths.length) {
			final String[] newArray = new String[nonEmptyCount];
			// Starts at -1 because of the pre-increment, so the first kept path lands at index 0.
			int newArrayIdx = -1;
			for (int idx = 0 ; idx < paths.length ; ++idx) {
				if (paths[idx].length() != 0) {
					newArray[++newArrayIdx] = paths[idx];
				}
			}
			paths = newArray;
		}
		final ArrayList list = new ArrayList();
		for (final String element : paths) {
			final File file = new File(element);
			// Paths that do not exist, or are neither a ".jar" nor a directory, are skipped
			// without a message.
			if (file.exists()) {
				// Matches by name only, so an existing directory ending in ".jar" is also taken as
				// a jar.
				if (element.endsWith(".jar")) { //$NON-NLS-1$
					list.add(new imageGeneratorJarResourceLocation(file));
				} else if (file.isDirectory()) {
					list.add(new DirectoryContainer(file));
				}
			}
		}
		return (PathContainer[]) list.toArray(new PathContainer[list.size()]);
	}

	private PathContainer root;

	public String relativePath;

	public FileEntry(final PathContainer root, final String relativePath) {
		this.root = root;
		this.relativePath = relativePath;
	}

	@Override
	public String toString() {
		return root.resolvePath(relativePath);
	}

	public InputStream openInputStream() {
		return root.openStream(relativePath);
	}

	public static void logStep(final int level, final String text) {
		ImageGenerator.instance.log(level, text, false);
	}

	/**
	 * Collect image resources.
	 * Logs an error for each invalid resource.
	 * 
	 * @param entries
	 *            the entries to collect, may be <code>null</code>.
	 * @return
	 *         the collected images.
	 */
	public static imageGeneratorImageEntry[] collectEntries(imageGeneratorFileRequest[] entries) {
		// A null argument is treated as no entries.
		if (entries == null) {
			return new imageGeneratorImageEntry[0];
		}
		final ArrayList images = new ArrayList();
		for (int idx = 0 ; idx < entries.length ; ++idx) {
			processEntry(entries[idx], images);
		}
		return (imageGeneratorImageEntry[]) images.toArray(new imageGeneratorImageEntry[0]);
	}

	private static void processEntry(imageGeneratorFileRequest entry, ArrayList images) {

		final imageGeneratorResultPrinter sink = entry.getSink();
		final imageGeneratorMessage[] currentMessage = entry.getRecords();
		final imageGeneratorTextEntry source = entry.getSource();
		// Sets the current source first, so every message added for this entry is attributed to
		// it.
		sink.setCurrentSource(source.getChars(), source.getName());

		final FileEntry fileEntry = entry.resolve();

		// Entries that do not resolve are skipped here without a message of their own.
		if (fileEntry == null) {
			return;
		}

		final String params[] = entry.getParams();
		final String format;
		final int options;
		// params[1] is the output format and anything after it are options. For example, ["a.png",
		// "A8", "x", "y"] gives format "A8" and options ["x", "y"]. Without params[1] the format
		// is "".
		if (params.length > 1) {
			format = params[1];
			if (params.length > 2) {
				options = params.length - 2;
			} else {
				options = 0;
			}
		} else {
			format = "";
			options = 0;
		}

		String[] optionValues = new String[options];
		if (options != 0) {
			System.arraycopy(params, 2, optionValues, 0, optionValues.length);
		}

		final imageGeneratorImageEntry imageFile = new imageGeneratorImageEntry(entry, fileEntry, format, optionValues);

		// Reads a single byte as a probe of readability. This stream is closed again right away.
		try (final InputStream in = imageFile.getInputData()) {
			// checks that the image can be read
			in.read();
		} catch (IOException e) {
			// Reuses the entry's first record as the error, so getRecords must return at least one
			// element.
			final imageGeneratorImageError pe = (imageGeneratorImageError) currentMessage[0];
			pe.messageIndex = 9;
			sink.addCurrentMessage(pe);
			// continue
			return;
		}

		// For a duplicate path the first listing wins. A later listing with a different format is
		// reported, and one with the same format is dropped silently.
		for (Iterator iterator = images.iterator() ; iterator.hasNext() ; ) {
			imageGeneratorImageEntry listed = (imageGeneratorImageEntry) iterator.next();
			if (listed.getRelativePath().equals(imageFile.getRelativePath())) {
				if (!listed.getOutputFormat().equals(imageFile.getOutputFormat())) {
					sink.addCurrentMessage(((imageGeneratorImageError) currentMessage[0]).listedTwice(listed.getRelativePath(),
							listed.getOutputFormat(), imageFile.getOutputFormat()));
				}
				return;
			}
		}

		images.add(imageFile);
	}

	/**
	 * Check the bpp.
	 * 
	 * @param info
	 *            Generated on device informations.
	 * @return Number of bits per pixels on the current platform.
	 */
	public static int checkBpp(ImageGenerator info) {
		// Only the listed depths are accepted. Any other number, or a value that does not parse,
		// raises message 11.
		logStep(8, "check bpp");
		String bpp = info.getRawImageOptions().bpp;
		try {
			int _bpp = Integer.parseInt(bpp);
			switch (_bpp) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 16:
			case 24:
			case 32:
				return _bpp;
			}
		} catch (Throwable e) {
			// fall through
		}
		final imageGeneratorImageError error = new imageGeneratorImageError(false);
		error.messageIndex = 11;
		error.arguments = new String[] { bpp == null ? "null" : bpp };
		throw error;
	}

	/**
	 * Extract the LCD format.
	 * 
	 * @param info
	 *            Generated on device informations.
	 * @return the color format index.
	 */
	public static int checkLcdFormat(ImageGenerator info) {
		logStep(8, "check LCD format");
		String lcdFormat = info.getRawImageOptions().pixel;
		// parseInt throws NumberFormatException for null too, so null also ends at message 12.
		try {
			int colorFormat = Integer.parseInt(lcdFormat);
			switch (colorFormat) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 13:
			case 14:
			case 15:
				return colorFormat;
			}
		} catch (NumberFormatException nfe) {
			// fall through
		}
		final imageGeneratorImageError error = new imageGeneratorImageError(false);
		error.messageIndex = 12;
		error.arguments = new String[] { lcdFormat == null ? "null" : lcdFormat };
		throw error;
	}

	/**
	 * Extract the endianness.
	 * 
	 * @param info
	 *            Generated on device informations.
	 * @return <code>true</code> if big endian <code>false</code> otherwise.
	 */
	public static boolean checkEndianness(ImageGenerator info) {
		logStep(8, "check endianness");
		String endianness = info.getRawImageOptions().endianness;
		try {
			// Case-insensitive. A null value throws inside the try and ends at message 10.
			switch (endianness.toLowerCase()) {
			case "big":
				return true;
			case "little":
				return false;
			}
		} catch (Throwable e) {
			// fall through
		}
		final imageGeneratorImageError error = new imageGeneratorImageError(false);
		error.messageIndex = 10;
		error.arguments = new String[] { endianness == null ? "null" : endianness };
		throw error;
	}

	/**
	 * Extract the platform architecture version.
	 * 
	 * @param info
	 *            Generated on device informations.
	 * @return Architecture version, 7 by default.
	 */
	public static int checkArchVersion(ImageGenerator info) {
		logStep(8, "check architecture version");
		String archVersion = info.getRawImageOptions().arch;
		// don't output an error but return 7 when no valid number
		// can be found
		try {
			// Keeps the text before the first '.', e.g. "8.1" gives 8. Without a '.', substring
			// throws, so "8" yields the default 7.
			return Integer.parseInt(archVersion.substring(0, archVersion.indexOf('.')));
		} catch (Exception e) {
		}
		return 7;
	}

	/**
	 * check if memXY is in line or column.
	 * 
	 * @param info
	 * Generated on device informations.
	 * @return <code>true</code> if line <code>false</code> if column.
	 */
	public static boolean checkMemXY(ImageGenerator info) {
		logStep(8, "check memXY");
		String memXYOrientation = info.getRawImageOptions().layout;
		return parseLineOrColumn(memXYOrientation);
	}

	/**
	 * check if byteXY is in line or column.
	 * 
	 * @param info
	 * Generated on device informations.
	 * @return <code>true</code> if line <code>false</code> if column.
	 */
	public static boolean checkByteXY(ImageGenerator info) {
		logStep(8, "check byteXY");
		String memXYOrientation = info.getRawImageOptions().byteXY;
		return parseLineOrColumn(memXYOrientation);
	}

	/**
	 * Case-insensitive "line" (true) or "column" (false). Anything else, including null, raises
	 * message 13.
	 */
	private static boolean parseLineOrColumn(String str) {
		try {
			switch (str.toLowerCase()) {
			case "line":
				return true;
			case "column":
				return false;
			}
		} catch (Throwable e) {
			// fall through
		}
		final imageGeneratorImageError error = new imageGeneratorImageError(false);
		error.messageIndex = 13;
		error.arguments = new String[] { str == null ? "null" : str };
		throw error;
	}

	/**
	 * Extract the alignment.
	 * 
	 * @param info
	 *            Generated on device informations.
	 * @return the alignment, 4 when it is not a number.
	 */
	public static int checkAlignment(ImageGenerator info) {
		logStep(8, "check alignment");
		String alignment = info.getRawImageOptions().alignment;
		// 4 is both the default and the marker for "not a number". Accepted values are powers of
		// two from 1 to 512.
		int _alignmentvalue = 4;
		try {
			_alignmentvalue = Integer.parseInt(alignment);
			for (int i = 1 ; i <= 512 ; i <<= 1) {
				if (_alignmentvalue == i) {
					return i;
				}
			}
		} catch (Throwable th) {
			// fall through
		}
		// A number outside that set, such as 3 or 1024, is an error. Null or non-numeric text
		// keeps 4 and returns it silently.
		if (_alignmentvalue != 4) { // a number that is not a valid alignment
			final imageGeneratorImageError error = new imageGeneratorImageError(false);
			error.messageIndex = 15;
			error.arguments = new String[] { alignment == null ? "null" : alignment };
			throw error;
		}
		return _alignmentvalue;
	}
}
