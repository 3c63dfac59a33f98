/*
 * Ant task base that builds its product, and that product's settings, once at construction.
 * Attribute setters then fill the settings, and execute runs the product with them. Every message
 * the run prints is caught in memory, then either fails the build or is logged.
 */
package com.fenreren.product;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that runs a product with the settings that its attributes set.
 */
public abstract class ProductTask extends Task {
	private final imageGeneratorProduct product;
	private final ProductSettings options;

	protected ProductTask() {
		// createProduct runs inside this constructor, before any subclass field is set, so it must
		// not read such fields.
		this.product = this.createProduct();
		this.options = this.product.createSettings();
	}

	protected abstract imageGeneratorProduct createProduct();

	public ProductSettings getOptions() {
		return this.options;
	}

	public void setVerboseLevel(int level) {
		this.options.verboseLevel = level;
	}

	@Override
	public void execute() {
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		boolean succeeded = this.product.run(this.options, new PrintStream(messages, true));
		if (!succeeded) {
			throw new BuildException(messages.toString());
		}
		if (messages.size() > 0) {
			this.log(messages.toString());
		}
	}
}
