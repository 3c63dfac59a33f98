/*
 * Packs each pixel into one byte, with alpha in the high nibble and luminance in the low nibble,
 * and accepts only depths whose top four bits pass isFullyOpaque.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorAL44Encoder extends imageGeneratorPacked
{
 public imageGeneratorAL44Encoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 16;
 }

 /**
  * @see imageGeneratorRawImageEncoder#isSupportedDepth(int)
  */
 @Override
 protected final boolean isSupportedDepth(int depth)
 {
  // depth >> 28 keeps the top four bits, sign-extended, before the byte cast.
  byte transparency = (byte)(depth >> 28);
  return imageGeneratorUtils.isFullyOpaque(transparency);
 }

 /**
  * @see imageGeneratorPixelBase#getBitsPerPixel()
  */
 @Override
 public final int getBitsPerPixel()
 {
  return 8;
 }

 /**
  * @see imageGeneratorRawImageEncoder#readPixel(int, int)
  */
 @Override
 public final int readPixel(int x, int y)
 {
  int rgba = super.readPixel(x, y);
  // The top alpha nibble moves to bits 7-4; for example alpha 0xA3 gives 0xA0. The final byte cast
  // makes any result of 0x80 or more negative.
  int transparency = rgba >> 24 & 0xf0;
  byte luminance = (byte)imageGeneratorUtils.luminance(rgba);
  return (byte)(transparency | imageGeneratorUtils.quantizeChannel(luminance, 4));
 }
}
