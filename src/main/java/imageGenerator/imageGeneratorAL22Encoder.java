/*
 * Packs each pixel into 4 bits, two of alpha and two of luminance, and accepts only depths whose
 * top two bits pass isFullyOpaque.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorAL22Encoder extends imageGeneratorPacked
{
 public imageGeneratorAL22Encoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 17;
 }

 /**
  * @see imageGeneratorPixelBase#getBitsPerPixel()
  */
 @Override
 public final int getBitsPerPixel()
 {
  return 4;
 }

 /**
  * @see imageGeneratorRawImageEncoder#isSupportedDepth(int)
  */
 @Override
 protected final boolean isSupportedDepth(int depth)
 {
  // depth >> 30 keeps only the top two bits, sign-extended by the arithmetic shift before the byte
  // cast.
  byte transparency = (byte)(depth >> 30);
  return imageGeneratorUtils.isFullyOpaque(transparency);
 }

 /**
  * @see imageGeneratorRawImageEncoder#readPixel(int, int)
  */
 @Override
 public final int readPixel(int x, int y)
 {
  int rgba = super.readPixel(x, y);
  // The top two alpha bits move to bits 3 and 2; for example alpha 0x80 gives 0xFFFFFFF8 & 0xc =
  // 0x8, leaving bits 1 and 0 for luminance.
  int transparency = rgba >> 28 & 0xc;
  byte luminance = (byte)imageGeneratorUtils.luminance(rgba);
  return transparency | imageGeneratorUtils.quantizeChannel(luminance, 2);
 }
}
