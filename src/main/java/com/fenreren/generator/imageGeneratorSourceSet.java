package com.fenreren.generator;

import imageGenerator.PathContainer;

import java.util.Arrays;

public final class imageGeneratorSourceSet {
   private static int iterationCount;
   private static int resetCount;
   private final PathContainer[] resources;

   public imageGeneratorSourceSet(PathContainer[] resources) {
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
