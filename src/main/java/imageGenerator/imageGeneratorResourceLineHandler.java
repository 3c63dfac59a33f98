/*
 * Turns each logical line of a resource list into one file request. The colon-separated names are
 * trimmed, and each gets a diagnostic result covering its span in the raw text. Requests and their
 * results are appended to lists owned by the caller.
 */
package imageGenerator;

import java.util.List;

final class imageGeneratorResourceLineHandler extends imageGeneratorListParser
{
	private imageGeneratorResourceListParser parser;
	private final List entries;
	private final imageGeneratorResultPrinter resultPrinter;
	private final com.fenreren.generator.imageGeneratorSourceSet resources;
	private final List results;

	imageGeneratorResourceLineHandler(imageGeneratorResourceListParser resourceParser, char[] cs, List resourcesLinesIndexes, imageGeneratorResultPrinter resultCollector, com.fenreren.generator.imageGeneratorSourceSet resCollectorSource, List results) {
		super(cs);
		this.parser = resourceParser;
		this.entries = resourcesLinesIndexes;
		this.resultPrinter = resultCollector;
		this.resources = resCollectorSource;
		this.results = results;
	}
	
	@Override
	protected final void onLogicalLine(String elements, int startOffest, int lineEndOffset) {
		int length = lineEndOffset - startOffest;
		// The raw slice keeps the original spacing, which is needed to work out the character
		// positions the trimmed names have lost.
		String lineText =  parser.generator.getText().substring(startOffest, startOffest + length);
		String[] names = elements.split(":");
		String[] rawNames = lineText.split(":");
		int size, index;
		size = names.length;
		for (index = names.length; --index >= 0;) {
			names[index] = names[index].trim();
		}
		imageGeneratorResgenResult[] result = new imageGeneratorResgenResult[size];
		int start = startOffest;
		index = -1;
		// one result per element, spanning its characters in the source line
		while (++index < size) {
			// The span is inclusive, and start skips the colon: for raw text "a.png :b" at offset
			// 10, the first span is 10..15 and the second is 17..17.
			int end = start + rawNames[index].toCharArray().length - 1;
			result[index] = this.resultPrinter.newResult(start, end, false);
			start = end + 2;
		}
		// The same results list is passed to every request created from this document.
		this.entries.add(new imageGeneratorFileRequest(this.parser.generator, names, result, resources, resultPrinter, results));
	}
}
