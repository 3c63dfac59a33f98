/*
 * Ant task that runs the ImageGenerator product: Ant calls one setter per build-file attribute,
 * and each setter writes one field of the raw-image options object that the superclass built. The
 * run later reads that same object, so every value is in place before execution.
 */
package com.bravetor.graphicalengine.generator;

import com.fenreren.generator.ResourcesGeneratorTask;
import com.fenreren.product.imageGeneratorProduct;

import imageGenerator.imageGeneratorRawImageOptions;

public final class ImageGeneratorTask extends ResourcesGeneratorTask {

   @Override
   protected final imageGeneratorProduct createProduct() {
      return new ImageGenerator();
   }

   @Override
   public final imageGeneratorRawImageOptions getOptions() {
      // This cast holds only while the product's createSettings returns an
      // imageGeneratorRawImageOptions.
      return (imageGeneratorRawImageOptions)super.getOptions();
   }

   public final void setEndianness(String endianness) {
      this.getOptions().endianness = endianness;
   }

   public final void setArch(String arch) {
      this.getOptions().arch = arch;
   }

   public final void setBpp(String bpp) {
      this.getOptions().bpp = bpp;
   }

   public final void setPixel(String pixel) {
      this.getOptions().pixel = pixel;
   }

   public final void setLayout(String layout) {
      this.getOptions().layout = layout;
   }

   /**
    * The build file names this attribute byte, as in byte='line', and its value lands in the
    * byteXY field.
    */
   public final void setByte(String byteXY) {
      this.getOptions().byteXY = byteXY;
   }

   public final void setAlignment(String alignment) {
      this.getOptions().alignment = alignment;
   }
}
