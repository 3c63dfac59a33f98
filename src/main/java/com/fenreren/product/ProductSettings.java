package com.fenreren.product;

import java.io.PrintStream;

/**
 * Settings of a product, read from the command line as "-option value" pairs.
 */
public class ProductSettings {
	public int verboseLevel;

	public boolean parseOption(String option, String value) {
		return false;
	}

	public void printUsage(PrintStream output) {
	}

	public final boolean parseCommandLine(String[] args) {
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 == args.length || !this.parseOption(args[i], args[i + 1])) {
				System.err.println("Unknown option: " + args[i]);
				this.printUsage(System.err);
				return false;
			}
		}
		return true;
	}
}
