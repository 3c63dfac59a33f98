/*
 * Hands out the lines of a char array one per call, each without its terminator, keeping position
 * between calls; getLineTerminatorLength then reports how wide the terminator just consumed was.
 */
package imageGenerator;

// Splits a character array into lines ended by \r, \n or \r\n
public final class imageGeneratorLineReader {

	private final char[] chars;
	private int tokenStart;
	private int contentEnd;
	private int position;
	
	public imageGeneratorLineReader(char[] source) {
		this.chars = source;
		this.tokenStart = this.contentEnd = this.position = 0;
	}
	
	public final String nextLine() {
		int len = this.chars.length;
		int start = this.position;

		while (this.position < len) {
			final char ch = this.chars[this.position++];
			switch (ch) {

			case '\r':
				final int offset = this.position - 1;
				this.tokenStart = start;
				this.contentEnd = offset;
				// Consuming the \n here keeps a \r\n pair from yielding an extra empty line.
				if (this.position < len && this.chars[this.position] == '\n') {
					this.position++;
				}
				return new String(this.chars, this.tokenStart, this.contentEnd - this.tokenStart);
			case '\n':
				this.tokenStart = start;
				this.contentEnd = this.position - 1;
				return new String(this.chars, this.tokenStart, this.contentEnd - this.tokenStart);
			}
		}

		this.tokenStart = start;
		this.contentEnd = this.position;
		// An empty line that has a terminator still returns "", so null only means no characters
		// remain: "a\n" gives "a", then null.
		if (this.tokenStart == this.contentEnd) {
			return null;
		}

		return new String(this.chars, this.tokenStart, this.contentEnd - this.tokenStart);
	}

	public final int getLineTerminatorLength() {
		// 1 after \r or \n, 2 after \r\n, 0 after an unterminated last line.
		return this.position - this.contentEnd;
	}
	
}
