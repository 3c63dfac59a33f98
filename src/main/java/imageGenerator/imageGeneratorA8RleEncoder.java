/*
 * Encodes an image as a run-length stream of 8-bit gray or alpha values, reading pixels from the
 * imageGeneratorGrayOrAlpha source built in create. encodePixels scans the pixels and keeps one
 * open run starting at position. Each run's 2-byte header holds the type in its top two bits and
 * the pixel count in the low 14 bits. Fully opaque (0xff) and fully transparent (0) pixels get
 * header-only runs, a repeated value gets an equal run, and differing values share an alone run.
 * Each run is rewritten in place as pixels arrive, and closeRun returns its byte size so position
 * can move past it.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorA8RleEncoder extends imageGeneratorRawImageEncoder
{
 /**
  * encodePixels casts each value this reader returns to a byte.
  */
 private final imageGeneratorGrayOrAlpha source;

 public static imageGeneratorA8RleEncoder create(Image image, MicroUIRawImageGeneratorExtension generator)
 {
  imageGeneratorGrayOrAlpha source;
  // A null from imageGeneratorGrayOrAlpha.create means the image cannot be read at 8 bits, so no
  // encoder is built and null is returned.
  if ((source = imageGeneratorGrayOrAlpha.create(image, generator, 8)) != null)
  {
   return new imageGeneratorA8RleEncoder(generator, source);
  }

  return null;
 }

 private imageGeneratorA8RleEncoder(
  MicroUIRawImageGeneratorExtension generator,
  imageGeneratorGrayOrAlpha source)
 {
  super(generator);
  this.source = source;
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 23;
 }

 /**
  * @see imageGeneratorRawImageEncoder#getRowBytes()
  */
 @Override
 protected final int getRowBytes()
 {
  // Rows take width bytes, one byte per pixel.
  return this.getWidth();
 }

 /**
  * @see imageGeneratorRawImageEncoder#getHeaderSize()
  */
 @Override
 protected final int getHeaderSize()
 {
  return 20;
 }

 /**
  * @see imageGeneratorRawImageEncoder#encodePixels()
  */
 @Override
 public final byte[] encodePixels()
 {
  int width = this.getWidth();
  int height = this.getHeight();
  // Allows four bytes per pixel, the size of a one-pixel equal run; for example a 10x10 image
  // gives 400 bytes.
  int capacity = width * height << 2;
  byte[] buffer = new byte[capacity];
  // Position of the current run header
  int position = 0;

  // Rows are scanned top to bottom and pixels left to right, so a run can carry on across the end
  // of a row.
  int y = -1;
  while(++y < height)
  {
   int x = -1;
   while(++x < width)
   {
    byte currentPixel = (byte)this.source.readPixel(x, y);
    // The first pixel has no open run to read back, so it opens one directly at offset 0.
    if(y == 0 && x == 0)
    {
     // Initialize first run with first pixel
     switch(currentPixel)
     {
      case (byte)0xff:
       writeOpaqueRun(buffer, position, 1);
       break;
      case 0:
       writeTransparentRun(buffer, position, 1);
       break;
      default:
       newAloneRun(buffer, position, 1, currentPixel);
     }
    }
    else
    {
     /**
      * Read current run infos
      */
     int pos = position;
     // The open run's header is read back from the buffer; for example 0x4003 gives type 0x4000
     // (alone) and count 3.
     char runInfos = imageGeneratorUtils.readChar(buffer, pos);
     int count = runInfos & 0x3fff;
     int type = runInfos & 0xc000;

     // Fully opaque (0xff) and fully transparent (0) pixels have their own run types
     switch(currentPixel)
     {
      case (byte)0xff:
       // An opaque pixel extends an opaque run unless the run has another type or already holds
       // 0x3fff pixels; in that case the run is closed, position moves past it, and count restarts
       // so the new opaque run holds 1.
       if(imageGeneratorA8RleEncoder.FULLY_OPAQUE != type || imageGeneratorA8RleEncoder.MAXIMUM_RUN_COUNT == count)
       {
        position += closeRun(buffer, position, type, count);
        count = 0;
       }
       writeOpaqueRun(buffer, position, ++count);
       break;
      case 0:
       // Transparent pixels follow the same rule with the transparent run type.
       if(imageGeneratorA8RleEncoder.FULLY_TRANSPARENT != type || imageGeneratorA8RleEncoder.MAXIMUM_RUN_COUNT == count)
       {
        position += closeRun(buffer, position, type, count);
        count = 0;
       }
       writeTransparentRun(buffer, position, ++count);
       break;
      default:
       switch(type)
       {
        // The equal run's value is at position + 2. The run grows only while the pixel matches it
        // and the count is below 0x3ffe.
        case imageGeneratorA8RleEncoder.TYPE_EQUAL:
         // If same color than last pixel
         if(buffer[position + 2] == currentPixel && imageGeneratorA8RleEncoder.MAXIMUM_EQUAL_RUN_COUNT != count)
         {
          writeEqualRun(buffer, position, ++count, currentPixel);
         }
         else
         {
          position += closeRun(buffer, position, type, count);
          newAloneRun(buffer, position, 1, currentPixel);
         }
         break;
        // An alone run stores its values from pos + 2, so the last one is at pos + 2 + count - 1.
        // If the new pixel repeats it, the alone run keeps count - 1 values and the two equal
        // pixels become an equal run of 2. For example, alone 10 20 30 followed by 30 gives alone
        // 10 20 and equal 30 x2.
        case imageGeneratorA8RleEncoder.TYPE_ALONE:
         // If same color than last pixel
         if(buffer[pos + 2 + count - 1] == currentPixel)
         {
          // If other pixels remain in the alone run
          if(1 < count)
          {
           // Set count - 1 pixels in alone type
           position += closeRun(buffer, position, type, --count);
          }
          // Creates a new equal run
          writeEqualRun(buffer, position, 2, currentPixel);
         }
         // If maximum count
         else if(imageGeneratorA8RleEncoder.MAXIMUM_ALONE_RUN_COUNT == count)
         {
          // The full alone run is closed, and the pixel opens a new one-value alone run after it.
          position += closeRun(buffer, position, type, count);
          newAloneRun(buffer, position, 1, currentPixel);
         }
         // Appends current pixel to run
         else
         {
          // writeAloneRun updates the header count and stores the value at the next slot, pos + 2
          // + count - 1.
          writeAloneRun(buffer, position, ++count, currentPixel);
         }
         break;
        case imageGeneratorA8RleEncoder.FULLY_TRANSPARENT:
        // After a header-only run, a partial value always opens a new alone run.
        case imageGeneratorA8RleEncoder.FULLY_OPAQUE:
         // Closes the transparent or opaque run
         position += closeRun(buffer, position, type, count);
         newAloneRun(buffer, position, 1, currentPixel);
         break;
       }
     }
    }
   }
  }

  // Last run
  int runInfos = imageGeneratorUtils.readChar(buffer, position);
  int count = runInfos & 0x3fff;
  int type = runInfos & 0xc000;
  // The last open run also goes through closeRun, so a one-pixel equal run is relabelled and an
  // alone run gets its padding counted.
  position += closeRun(buffer, position, type, count);

  // Alignment
  int alignedPosition = imageGeneratorUtils.alignTo4(position);

  // Copy array only with valid data
  byte[] data = new byte[alignedPosition];
  // Only position bytes are copied; any bytes up to alignedPosition stay zero because Java arrays
  // start zeroed.
  System.arraycopy(buffer, 0, data, 0, position);

  return data;
 }

 /**
  * @see imageGeneratorRawImageEncoder#isCompatible()
  */
 @Override
 protected final boolean isCompatible()
 {
  // Compatibility is decided by the pixel source alone.
  return this.source.isCompatible();
 }

 /**
  * Opens an alone run at pos that holds only currentPixel.
  */
 private int newAloneRun(byte[] buffer, int pos, int runType, byte currentPixel)
 {
  return writeAloneRun(buffer, pos, 1, currentPixel);
 }

 /**
  * A header-only run: 0xc000 plus the count, so 5 transparent pixels give 0xc005.
  */
 private static int writeTransparentRun(byte[] buffer, int pos, int count)
 {
  imageGeneratorUtils.writeShort(buffer, (char)(imageGeneratorA8RleEncoder.TYPE_FULLY_TRANSPARENT | count), pos);
  return 2;
 }

 private static int writeOpaqueRun(byte[] buffer, int pos, int count)
 {
  imageGeneratorUtils.writeShort(buffer, (char)(imageGeneratorA8RleEncoder.TYPE_FULLY_OPAQUE | count), pos);
  return 2;
 }

 /**
  * Writes the header and the repeated value at pos + 2; the 4 returned covers one pad byte after
  * the value.
  */
 private static int writeEqualRun(byte[] buffer, int pos, int count, byte currentPixel)
 {
  imageGeneratorUtils.writeShort(buffer, (char)(imageGeneratorA8RleEncoder.TYPE_EQUAL | count), pos);
  imageGeneratorUtils.writeByte(buffer, currentPixel, pos + 2);
  return 4;
 }

 /**
  * Stores currentPixel as the last of length values at pos + 2 + length - 1 and returns the end
  * offset, not a size. For example, pos 10 with length 3 writes at 14 and returns 15.
  */
 private static int writeAloneRun(byte[] buffer, int pos, int length, byte currentPixel)
 {
  int next = pos + 2 + length;
  imageGeneratorUtils.writeShort(buffer, (char)(imageGeneratorA8RleEncoder.TYPE_ALONE | length), pos);
  imageGeneratorUtils.writeByte(buffer, currentPixel, next - 1);
  return next;
 }

 // Finishes the run and returns its size in bytes
 private static int closeRun(byte[] buffer, int pos, int type, int count)
 {
  // An equal run takes 4 bytes, and opaque and transparent runs take 2. An alone run takes 2 plus
  // its value count rounded up to even, so 3 values give 6 bytes. A one-pixel equal run becomes a
  // one-value alone run of the same 4-byte layout, so nothing after it moves.
  switch(type)
  {
   case imageGeneratorA8RleEncoder.TYPE_EQUAL:
   {
    // An equal run of one pixel becomes an alone run
    if(1 == count)
    {
     imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorA8RleEncoder.ALONE_1PIXEL, pos);
    }
    return imageGeneratorA8RleEncoder.BYTE_COUNT_BY_RUN;
   }
   case imageGeneratorA8RleEncoder.TYPE_FULLY_OPAQUE:
   {
    return imageGeneratorA8RleEncoder.BYTE_COUNT_BY_EMPTY_RUN;
   }
   case imageGeneratorA8RleEncoder.TYPE_ALONE:
   {
    imageGeneratorUtils.writeShort(buffer, (char)(imageGeneratorA8RleEncoder.TYPE_ALONE | count), pos);

    // Pads the run to an even size
    if((count & 1) != 0)
    {
     count++;
    }

    return count + imageGeneratorA8RleEncoder.BYTE_COUNT_BY_EMPTY_RUN;
   }
   case imageGeneratorA8RleEncoder.TYPE_FULLY_TRANSPARENT:
   {
    return imageGeneratorA8RleEncoder.BYTE_COUNT_BY_EMPTY_RUN;
   }
   default:
   {
    // All four values of the two type bits have cases above, so only a type not masked with 0xc000
    // gets here.
    throw new RuntimeException();
   }
  }
 }

 /**
  * Run types live in the header's top two bits; the low 14 bits hold the count.
  */
 private static final int TYPE_ALONE = 0x4000;
 private static final int TYPE_EQUAL = 0x0000;
 private static final int TYPE_FULLY_TRANSPARENT = 0xc000;
 private static final int TYPE_FULLY_OPAQUE = 0x8000;

 /**
  * These equal TYPE_FULLY_OPAQUE and TYPE_FULLY_TRANSPARENT; encodePixels compares against these
  * names.
  */
 private static final int FULLY_OPAQUE = 0x8000;
 private static final int FULLY_TRANSPARENT = 0xc000;

 /**
  * 0x3fff is the largest count that 14 bits hold.
  */
 private static final int MAXIMUM_RUN_COUNT = 0x3fff;
 private static final int MAXIMUM_EQUAL_RUN_COUNT = 0x3ffe;
 private static final int MAXIMUM_ALONE_RUN_COUNT = 0x3ffe;
 /**
  * Header of an alone run with one value, written when closeRun relabels a one-pixel equal run.
  */
 private static final int ALONE_1PIXEL = 0x4001;

 /**
  * Byte sizes closeRun returns for a run with a stored value and for a header-only run.
  */
 private static final int BYTE_COUNT_BY_RUN = 4;
 private static final int BYTE_COUNT_BY_EMPTY_RUN = 2;
}
