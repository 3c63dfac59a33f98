/*
 * Repacks the 32-bit pixels read by the 16bpp parent into premultiplied ARGB1555, reported as
 * format code 25.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorPremultipliedARGB1555Encoder extends imageGenerator16bpp
{
 public imageGeneratorPremultipliedARGB1555Encoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 25;
 }

    @Override
    public final int readPixel(int x, int y)
    {
        int rgba = super.readPixel(x, y);
        rgba = imageGeneratorUtils.premultiplyAlpha(rgba);
     int transparency = imageGeneratorUtils.isOpaque(rgba)
      ? 32768
      : 0;
     // Each channel keeps its top five bits. For example, premultiplied bytes 0xFF, 0x80 and 0x40
     // on an opaque pixel give 0x8000|0x7C00|0x200|0x8 = 0xFE08.
     int red = (rgba & 0xf80000) >> 9;
     int green = (rgba & 0xf800) >> 6;
     int blue = (rgba & 0xf8) >> 3;
     return transparency | red | green | blue;
    }
}
