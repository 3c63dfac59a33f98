/*
 * Holds the tool's command-line settings: parseOption maps each known flag onto a field and
 * returns false for anything else, printUsage writes the help text, and accessors expose the list
 * file, list extension and path separator.
 */
package imageGenerator;

import java.io.PrintStream;

/**
 * Base command line options: -classpath, -pathSeparator, -list and
 * -outputFolder are stored; -invalidFormats and -outputFile are accepted and
 * ignored.
 */
public class imageGeneratorCommandLine extends com.fenreren.product.ProductSettings {
	private String listFile = null;
	/**
	 * Defaults to "images.list"; only setListExtension changes it, never parseOption.
	 */
	private String listExtension = "images.list";
	public char pathSeparator = ':';
	public boolean enabled;
	public String classpath;
	public String outputFile;
	public String outputFolder;
	public boolean cacheDisabled;
	public String extraClasspaths;

	public imageGeneratorCommandLine() {
		super();
	}

	@Override
	public final void printUsage(PrintStream output) {
		output.println("-list file\n\tPath to list-file to process");
		output.println("-outputFile file\n\tOutput file");
		output.println("-classpath path\n\tOutput classpath");
		output.println("-pathSeparator path\n\tSeparator for path in classpath (usually : or ;)");
	}

	@Override
	public boolean parseOption(String option, String value) {
		// Matching is exact and case-sensitive; true means the flag was consumed, including the
		// two ignored ones.
		if (option.equals("-classpath")) {
			this.classpath = value;
		} else if (option.equals("-pathSeparator")) {
			this.setPathSeparator(value);
		} else if (option.equals("-list")) {
			// Stored as given, whereas setListFile trims its argument.
			this.listFile = value;
		} else if (option.equals("-invalidFormats")) {
			// accepted, ignored
		} else if (option.equals("-outputFile")) {
			// accepted, ignored
		} else if (option.equals("-outputFolder")) {
			this.outputFolder = value;
		} else {
			return false;
		}
		return true;
	}

	public final void setPathSeparator(String value) {
		// " ; " becomes ';', but "" or "::" leaves the current separator unchanged; a null value
		// throws here.
		value = value.trim();
		if (value.length() == 1) {
			this.pathSeparator = value.charAt(0);
		}
	}

	public final void setListFile(String filePath) {
		this.listFile = filePath.trim();
	}

	public final String getListFile() {
		return this.listFile;
	}

	public final void setListExtension(String listExtension) {
		this.listExtension = listExtension;
	}

	public final String getListExtension() {
		return this.listExtension;
	}
}
