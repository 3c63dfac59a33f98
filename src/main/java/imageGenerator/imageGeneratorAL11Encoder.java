/*
 * Packs each pixel into 2 bits, an opacity flag and a one-bit luminance, derived in readPixel from
 * the value the packed base class reads.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorAL11Encoder extends imageGeneratorPacked
{
 public imageGeneratorAL11Encoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 18;
 }

 /**
  * @see imageGeneratorPixelBase#getBitsPerPixel()
  */
 @Override
 public final int getBitsPerPixel()
 {
  return 2;
 }

 /**
  * @see imageGeneratorRawImageEncoder#readPixel(int, int)
  */
 @Override
 public final int readPixel(int x, int y)
 {
  int rgba = super.readPixel(x, y);
  byte luminance = (byte)imageGeneratorUtils.luminance(rgba);
  // Bit 1 is set when isOpaque accepts the pixel. Bit 0 comes from quantizeChannel applied to the
  // luminance with argument 1, so the two parts never overlap.
  int transparencyBit = imageGeneratorUtils.isOpaque(rgba)
   ? 0x2
   : 0x0;
  return imageGeneratorUtils.quantizeChannel(luminance, 1) | transparencyBit;
 }
}
