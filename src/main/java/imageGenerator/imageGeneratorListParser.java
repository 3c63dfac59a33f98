package imageGenerator;

// Splits a text into logical lines: blank lines and '#' comments are skipped,
// lines ending with '\' are joined with the next one
public class imageGeneratorListParser {

	private char[] text;

	public imageGeneratorListParser(char[] source) {
		this.text = source;

	}

	/**
	 * globalIndex counts every skipped line and terminator, so reported offsets refer to the
	 * original text. endIndex also includes trimmed whitespace and joined terminators.
	 */
	public final void processLines() {
		String line;
		final imageGeneratorLineReader reader = new imageGeneratorLineReader(this.text);
		StringBuffer buffer = new StringBuffer();
		int globalIndex = 0;
		int lineEnd = 0;
		boolean continued = false;
		int nlLength = 0;
		while ((line = reader.nextLine()) != null) {
			nlLength = reader.getLineTerminatorLength();
			final int sL = line.length();
			line = line.trim();
			final int l = line.length();
			// Blank and '#' lines are skipped only outside a continuation. After a '\' line, a '#'
			// line is treated as content.
			if ((!continued) && (l == 0 || line.charAt(0) == '#')) {
				// blank line or comment: skipped
				globalIndex += sL + nlLength;
			} else if (l == 0) {
				// blank line while continuing: skipped, within the logical line
				lineEnd += sL + nlLength;
			} else {
				lineEnd += sL;
				final char endC = line.charAt(l - 1);
				if (endC == '\\') {
					// Appends the line without its final continuation character
					char chars[] = line.toCharArray();
					buffer.append(chars, 0, l - 1);
					lineEnd += nlLength;
					continued = true;
				} else {
					buffer.append(line);
					this.onLogicalLine(buffer.toString(), globalIndex, globalIndex + lineEnd);
					globalIndex += lineEnd + nlLength;
					lineEnd = 0;
					buffer = new StringBuffer();
					continued = false;
				}
			}
		}
		// Text that ends on a continued line is still emitted. Its end offset is one less: "a\"
		// followed by "\n" gives 0 and 2.
		if (buffer.length() > 0) {
			this.onLogicalLine(buffer.toString(), globalIndex, globalIndex + lineEnd - 1);
		}
	}

	// Called for each logical line with its start and end offsets in the text;
	// does nothing by default
	protected void onLogicalLine(String logicalExpression, int globalIndex, int endIndex) {

	}

}
