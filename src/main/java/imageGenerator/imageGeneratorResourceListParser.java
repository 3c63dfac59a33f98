/*
 * Parses a text entry as a line-based resource list, handing all output lists to a line handler
 * that walks the entry's characters.
 */
package imageGenerator;

import java.util.List;

public final class imageGeneratorResourceListParser extends imageGeneratorResourceParser {

	public imageGeneratorResourceListParser(com.fenreren.generator.imageGeneratorTextEntry generator) {
		super(generator);
	}

	@Override
	public final void parseResources(imageGeneratorResultPrinter resourceFileSource, com.fenreren.generator.imageGeneratorSourceSet resources, List results, List resourcesLinesIndexes) {
		// The handler adds to the caller's lists; nothing is returned.
		new imageGeneratorResourceLineHandler(this, this.generator.getChars(), resourcesLinesIndexes, resourceFileSource, resources, results).processLines();
	}
}
