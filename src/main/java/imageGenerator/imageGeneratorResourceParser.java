package imageGenerator;

import java.util.List;

public abstract class imageGeneratorResourceParser {

	protected final com.fenreren.generator.imageGeneratorC generator;

	public static imageGeneratorResourceParser create(final com.fenreren.generator.imageGeneratorC resGen) {
		return new imageGeneratorResourceListParser(resGen);
	}

	protected imageGeneratorResourceParser(final com.fenreren.generator.imageGeneratorC generator) {
		this.generator = generator;
	}

	public abstract void parseResources(imageGeneratorResultPrinter resourceFileSource, com.fenreren.generator.imageGeneratorA resources, List results, List indexes);

}
