/*
 * Supplies the generator's error message texts in a fixed order.
 */
package imageGenerator;

public class imageGeneratorMessages {

	/**
	 * Each call builds a new array, so one caller's edits never reach another.
	 */
	protected static String[] getErrorMessages() {
		return new String[] {
				"Internal generator error. Please contact support hotline.",
				"Resource list file not specified.",
				"Could not create the output file (\\0).",
				"Could not read from resource list file.", "Nothing to convert!",
				"Invalid resource list file.",
				"Invalid resource path",
				"Wrong parameter count"
		};
	}

}
