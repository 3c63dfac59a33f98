package com.fenreren.generator;

import imageGenerator.imageGeneratorResource;

import java.util.Arrays;

public final class imageGeneratorResourceSet {
   private static int iterationCount;
   private static int resetCount;
   private final imageGeneratorResource[] resources;

   public imageGeneratorResourceSet(imageGeneratorResource[] resources) {
      this.resources = resources;
   }

   public final Iterable asIterable() {
      ++iterationCount;
      return () -> {
         return Arrays.stream(this.resources).iterator();
      };
   }

   public static void reset() {
      ++resetCount;
   }
}
