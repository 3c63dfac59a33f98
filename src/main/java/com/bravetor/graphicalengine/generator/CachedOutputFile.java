/*
 * Wraps one split line of the image cache info file as an output file, reading its relative path
 * and type by position.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter;

final class CachedOutputFile implements ImageConverter.OutputFile {
   /**
    * Index 1 holds the relative path and index 2 the type's enum constant name.
    */
   private final String[] fields;

   CachedOutputFile(String[] fields) {
      this.fields = fields;
   }

   @Override
   public final ImageConverter.OutputFileType getType() {
      // Throws if the stored name matches no constant.
      return ImageConverter.OutputFileType.valueOf(this.fields[2]);
   }

   @Override
   public final String getRelativePath() {
      return this.fields[1];
   }
}
