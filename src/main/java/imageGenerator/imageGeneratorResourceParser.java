/*
 * Base for resource list parsers, which share one text entry. Subclasses fill in caller-supplied
 * result and index lists.
 */
package imageGenerator;

import java.util.List;

public abstract class imageGeneratorResourceParser {

	protected final com.fenreren.generator.imageGeneratorTextEntry generator;

	public static imageGeneratorResourceParser create(final com.fenreren.generator.imageGeneratorTextEntry resGen) {
		// Every text entry is parsed with the line-based list parser.
		return new imageGeneratorResourceListParser(resGen);
	}

	protected imageGeneratorResourceParser(final com.fenreren.generator.imageGeneratorTextEntry generator) {
		this.generator = generator;
	}

	public abstract void parseResources(imageGeneratorResultPrinter resourceFileSource, com.fenreren.generator.imageGeneratorSourceSet resources, List results, List indexes);

}
