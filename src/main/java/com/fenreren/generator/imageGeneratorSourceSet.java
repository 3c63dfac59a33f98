/*
 * Holds an array of PathContainer values, not copied, and exposes it as an Iterable that streams
 * the array afresh per iterator.
 */
package com.fenreren.generator;

import imageGenerator.PathContainer;

import java.util.Arrays;

public final class imageGeneratorSourceSet {
   private final PathContainer[] resources;

   public imageGeneratorSourceSet(PathContainer[] resources) {
      this.resources = resources;
   }

   public final Iterable asIterable() {
      return () -> {
         return Arrays.stream(this.resources).iterator();
      };
   }
}
