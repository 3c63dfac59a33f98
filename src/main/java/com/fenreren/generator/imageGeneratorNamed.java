package com.fenreren.generator;

public interface imageGeneratorNamed {
   String getName();
}
