package imageGenerator;

import java.util.List;

public final class imageGeneratorResourceListParser extends imageGeneratorResourceParser {

	public imageGeneratorResourceListParser(com.fenreren.generator.imageGeneratorC generator) {
		super(generator);
	}

	@Override
	public final void parseResources(imageGeneratorResultPrinter resourceFileSource, com.fenreren.generator.imageGeneratorA resources, List results, List resourcesLinesIndexes) {
		new imageGeneratorResourceLineHandler(this, this.generator.c(), resourcesLinesIndexes, resourceFileSource, resources, results).parse();
	}
}
