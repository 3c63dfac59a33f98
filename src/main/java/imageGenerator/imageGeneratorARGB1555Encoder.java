/*
 * Converts each pixel to 16 bits: one opacity bit and five bits each of red, green and blue.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorARGB1555Encoder extends imageGenerator16bpp
{
 public imageGeneratorARGB1555Encoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 5;
 }

 /**
  * @see imageGeneratorRawImageEncoder#readPixel(int, int)
  */
 @Override
 public final int readPixel(int x, int y)
 {
  int rgba = super.readPixel(x, y);
  int transparency = imageGeneratorUtils.isOpaque(rgba)
   ? 32768
   : 0;
  // The top five bits of each channel go to bits 14-10, 9-5 and 4-0. For example, 0x336699 gives
  // 0x1800 | 0x180 | 0x13 = 0x1993, plus 0x8000 when opaque.
  int red = (rgba & 0xf80000) >> 9;
  int green = (rgba & 0xf800) >> 6;
  int blue = (rgba & 0xf8) >> 3;
  return transparency | red | green | blue;
 }
}
