package com.fenreren.generator;

import imageGenerator.PathContainer;

import java.util.Arrays;

public final class imageGeneratorResourceSet {
   private static int iterationCount;
   private static int resetCount;
   private final PathContainer[] resources;

   public imageGeneratorResourceSet(PathContainer[] resources) {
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
