/*
 * Converts each pixel to 16 bits, four each of alpha, red, green and blue, and accepts only depths
 * whose top four bits pass isFullyOpaque.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorARGB4444Encoder extends imageGenerator16bpp
{
 public imageGeneratorARGB4444Encoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 6;
 }

 /**
  * @see imageGeneratorRawImageEncoder#isSupportedDepth(int)
  */
 @Override
 protected final boolean isSupportedDepth(int depth)
 {
  byte transparency = (byte)(depth >> 28);
  return imageGeneratorUtils.isFullyOpaque(transparency);
 }

 /**
  * @see imageGeneratorRawImageEncoder#readPixel(int, int)
  */
 @Override
 public final int readPixel(int x, int y)
 {
  int rgba = super.readPixel(x, y);
  int transparency = rgba & 0xf0000000;
  int red = rgba & 0xf00000;
  int green = rgba & 0xf000;
  int blue = rgba & 0xf0;
  // Each channel's top nibble is shifted into place; for example 0xFF336699 gives 0xF369 in the
  // low 16 bits. The arithmetic shift of alpha also sets the bits above 15 whenever alpha is 0x80
  // or more.
  return (transparency >> 16) | (red >> 12) | (green >> 8) | (blue >> 4);
 }
}
