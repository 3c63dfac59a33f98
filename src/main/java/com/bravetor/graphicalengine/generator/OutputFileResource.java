/*
 * Exposes one image output as a generated resource whose name is the output's relative path, used
 * when building the generated resource lists.
 */
package com.bravetor.graphicalengine.generator;

import com.fenreren.generator.GeneratedResource;
import com.bravetor.tool.ui.generator.ImageConverter;

final class OutputFileResource implements GeneratedResource {
   private final ImageConverter.OutputFile outputFile;

   OutputFileResource(ImageConverter.OutputFile outputFile) {
      this.outputFile = outputFile;
   }

   @Override
   public final String getName() {
      return this.outputFile.getRelativePath();
   }
}
