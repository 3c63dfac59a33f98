package com.fenreren.product;

import imageGenerator.imageGeneratorResultPrinter;

import java.io.PrintStream;

/**
 * A product run: settings, a reporter of its messages, and the generation.
 */
public abstract class imageGeneratorProduct {
	protected ProductSettings settings;
	protected imageGeneratorResultPrinter reporter;

	public abstract imageGeneratorResultPrinter createReporter();

	public abstract ProductSettings createSettings();

	public abstract void generate();

	public abstract ProductSettings getProductSettings();

	// Runs with the settings of the command line; false when it failed
	public final boolean run(String[] args) {
		ProductSettings settings = this.createSettings();
		// A command line that fails to parse returns false and generates nothing.
		return settings.parseCommandLine(args) && this.run(settings, System.err);
	}

	// Runs with the given settings and prints the messages; false when an error was reported
	public final boolean run(ProductSettings settings, PrintStream output) {
		this.settings = settings;
		// A new reporter for every run, so messages never carry over between runs.
		this.reporter = this.createReporter();
		this.generate();
		boolean failed = this.reporter.hasErrors();
		this.reporter.printAll(output);
		return !failed;
	}

	/**
	 * The error flag is ignored; only verboseLevel decides.
	 */
	public boolean isVerbose(int level, boolean error) {
		return this.settings.verboseLevel >= level;
	}

	public void log(int level, String text, boolean error) {
		if (this.isVerbose(level, error)) {
			// Goes to System.out rather than the run's output stream, so a task does not capture
			// it.
			System.out.println(text);
		}
	}

	public imageGeneratorResultPrinter getErrorReporter() {
		return this.reporter;
	}
}
