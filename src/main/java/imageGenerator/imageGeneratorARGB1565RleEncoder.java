/*
 * Compresses an image into RLE runs of RGB565 colors. encodePixels first turns every pixel into an
 * RGB565 value and a transparency flag. It then scans the pixels and keeps one open run, whose
 * header is at lastPOi and whose data ends at bufferPos. An equal run is a header and one color,
 * an alone run is a header and one color per pixel, and an empty run is a header only. The stream
 * ends with a 0xC000 word and is zero-padded to a multiple of 4. The sum, size and last-position
 * fields are used only by the verbose run log.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Encoder of ARGB1565_RLE images.
 * - Runs: equal pixels [0x0000], alone pixels [0x4000], empty (transparent) pixels [0xC000]
 * - WORD: 0xC000 (End of image)
 */
public final class imageGeneratorARGB1565RleEncoder extends imageGeneratorRawImageEncoder
{
 /**
  * Running totals of pixels and bytes over logged runs, printed at the end of a verbose encode.
  */
 private int sum;
 private int size;
 /**
  * Pixel at which the next logged run starts, updated by each logRun call.
  */
 private int lastX;
 private int lastY;

 public imageGeneratorARGB1565RleEncoder(MicroUIRawImageGeneratorExtension generator)
 {
  super(generator);
  this.sum = 0;
  this.size = 0;
  this.lastX = 0;
  this.lastY = 0;
 }

 /**
  * @see imageGeneratorRawImageEncoder#getFormatCode()
  */
 @Override
 public final int getFormatCode()
 {
  return 1;
 }

    /**
     * @see imageGeneratorRawImageEncoder#isFormatCode(int)
     */
    @Override
    public final boolean isFormatCode(int mask)
    {
        // Only mask value 4 is accepted; every other value gives false.
        switch (mask)
        {
            case 4:
                return true;
            default:
                return false;
        }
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
  * @see imageGeneratorRawImageEncoder#getRowBytes()
  */
 @Override
 protected final int getRowBytes()
 {
  return this.getWidth();
 }

 /**
  * @see imageGeneratorRawImageEncoder#encodePixels()
  */
 @Override
 public final byte[] encodePixels()
 {
  int x = 0;
  int y = 0;

  int width = this.getWidth();
  int height = this.getHeight();

  // Indexed [x][y]. Transparent pixels keep color 0 and are recognised through the flag array, not
  // the color.
  char[][] pixels = new char[width][height];
  boolean[][] transparent = new boolean[width][height];

  // Loads colors in buffer
  y = height;
  // Each cell is written exactly once, so the fill order has no effect.
  while(--y >= 0)
  {
   x = width;
   while(--x >= 0)
   {
    char color;
    int pixel = this.readPixel(x, y);
    // A pixel that isOpaque rejects is stored as transparent; every other pixel keeps only its RGB
    // bits.
    if(!imageGeneratorUtils.isOpaque(pixel))
    {
     color = 0;
     transparent[x][y] = true;
    }
    else
    {
     // RGB565
     color = (char)((pixel & 0xf80000) >> 8 | (pixel & 0xfc00) >> 5 | (pixel & 0xf8) >> 3);
    }
    // RGB565 keeps the top 5, 6 and 5 bits of red, green and blue; for example 0xFF8040 gives
    // 0xF800 | 0x0400 | 0x0008 = 0xFC08.
    pixels[x][y] = color;
   }
  }

  // First pixel flag
  int currentPOi = 1;
  // Position of the current run
  int lastPOi = 0;

  // Allocates the buffer
  byte[] buffer = new byte[width * height << 2];

  // Position after the last written data
  int bufferPos = 0;
  // Last encoded pixel
  int endX = 0;
  int endY = 0;

  // Runs are logged only when the generator's verbose check for level 9 passes.
  boolean logging = com.bravetor.graphicalengine.generator.ImageGenerator.instance.isVerbose(9, false);
  if(logging)
  {
   FileEntry.logStep(9, "=== ENCODE ARGB1565_RLE IMAGE ===");
  }

  // Compress!
  y = -1;
  // Rows are scanned top to bottom and pixels left to right, so runs continue across row ends.
  while(++y < height)
  {
   x = -1;
   while(++x < width)
   {
    // Loads color and transparency
    char color = pixels[x][y];
    boolean transparent2 = transparent[x][y];

    // currentPOi stays 1 only until the first pixel opens a run at offset 0.
    if(currentPOi != 0)
    {
     // Starts the first run with the first pixel
     if(transparent2)
     {
      // A transparent first pixel opens an empty run of 1 (0xC001); an opaque one opens an equal
      // run of 1 followed by its color.
      imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.HEADER1565, lastPOi);
      bufferPos = 2;
     }
     else
     {
      imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.ET1565_1, lastPOi);
      imageGeneratorUtils.writeShort(buffer, color, lastPOi + 2);
      bufferPos = 4;
     }
     currentPOi = 0;
     continue;
    }

    // Reads current run infos
    char new2 = imageGeneratorUtils.readChar(buffer, lastPOi);
    // The count is the low 14 bits, and the top two bits pick the case below.
    int pixelCount = new2 & 0x3fff;

    switch(new2 & 0xc000)
    {
     case imageGeneratorARGB1565RleEncoder.ET1565:
     {
      if(transparent2)
      {
       // One-pixel equal and alone runs both take 4 bytes, so the header can be relabelled and the
       // next run still starts at lastPOi + 4.
       if(pixelCount == 1)
       {
        // An equal run of one pixel becomes an alone run
        imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.IP1565_1, lastPOi);
       }
       if(logging)
       {
        this.logRun(buffer, lastPOi, endX, endY, x, y);
       }
       // An equal run always spans a header and one color, 4 bytes.
       lastPOi = lastPOi + 4;

       // New empty run
       imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.HEADER1565, lastPOi);
       bufferPos = lastPOi + 2;
      }
      else
      {
       char pixel2 = imageGeneratorUtils.readChar(buffer, lastPOi + 2);

       if(pixel2 != color)
       {
        // The first color is already at lastPOi + 2, so writing count 2 and the new color at
        // lastPOi + 4 forms a 6-byte alone run.
        if(pixelCount == 1)
        {
         // Two different pixels make an alone run
         imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.IP1565_2, lastPOi);
         imageGeneratorUtils.writeShort(buffer, color, lastPOi + 4);
         bufferPos = lastPOi + 6;
        }
        else
        {
         if(logging)
         {
          this.logRun(buffer, lastPOi, endX, endY, x, y);
         }
         lastPOi = lastPOi + 4;

         // New equal run
         imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.ET1565_1, lastPOi);
         imageGeneratorUtils.writeShort(buffer, color, lastPOi + 2);
         bufferPos = lastPOi + 4;
        }
       }
       // Maximum count
       else if(pixelCount == 16383)
       {
        if(logging)
        {
         this.logRun(buffer, lastPOi, endX, endY, x, y);
        }
        lastPOi = lastPOi + 4;

        // New equal run
        imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.ET1565_1, lastPOi);
        imageGeneratorUtils.writeShort(buffer, color, lastPOi + 2);
        bufferPos = lastPOi + 4;
       }
       else
       {
        // Equals pixel
        imageGeneratorUtils.writeShort(buffer, (char)(pixelCount + 1), lastPOi);
       }
      }
      break;
     }
     case imageGeneratorARGB1565RleEncoder.IP1565:
     {
      // Here an alone run is expected to hold at least two colors; a smaller count is printed to
      // standard output and encoding carries on.
      if(pixelCount < 2)
      {
       System.out.println(
        "ARGB1565_RLE (bug) " + pixelCount);
      }
      // Position of the last pixel of the alone run
      int c02 = lastPOi + 2 * pixelCount;
      // c02 is the offset of the run's last color, since colors sit at lastPOi + 2 through lastPOi
      // + 2 * count; for example, count 3 puts them at +2, +4 and +6.
      if(transparent2)
      {
       if(logging)
       {
        this.logRun(buffer, lastPOi, endX, endY, x, y);
       }
       // New empty run
       lastPOi = c02 + 2;
       // The empty run starts right after the alone run's last color.
       imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.HEADER1565, lastPOi);
       bufferPos = lastPOi + 2;
      }
      else if(color == imageGeneratorUtils.readChar(buffer, c02))
      {
       // Two pixels are same color
       imageGeneratorUtils.writeShort(buffer, (char)((pixelCount - 1) | imageGeneratorARGB1565RleEncoder.IP1565), lastPOi);
       if(logging)
       {
        this.logRun(buffer, lastPOi, endX, endY, x, y);
       }
       // The repeated color leaves the alone run (count - 1), and its slot at c02 becomes the
       // header of an equal run of 2. For example, alone A B C followed by C gives alone A B and
       // equal C x2.
       lastPOi = c02;
       // New equal run
       imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.ET1565_2, lastPOi);
       imageGeneratorUtils.writeShort(buffer, color, lastPOi + 2);
       bufferPos = lastPOi + 4;
      }
      // Maximum count
      else if(pixelCount == 16383)
      {
       if(logging)
       {
        this.logRun(buffer, lastPOi, endX, endY, x, y);
       }
       // At this point bufferPos is the end of the full alone run, so the new equal run starts
       // right after it.
       lastPOi = bufferPos;
       // New equal run
       imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.ET1565_1, lastPOi);
       imageGeneratorUtils.writeShort(buffer, color, lastPOi + 2);
       bufferPos = lastPOi + 4;
      }
      else
      {
       // Adds pixel to alone run
       imageGeneratorUtils.writeShort(buffer, (char)(pixelCount + 1 | imageGeneratorARGB1565RleEncoder.IP1565), lastPOi);
       imageGeneratorUtils.writeShort(buffer, color, c02 + 2);
       // Each added color takes 2 bytes, so bufferPos moves with the header count.
       bufferPos += 2;
      }
      break;
     }
     case imageGeneratorARGB1565RleEncoder.EPIP1565:
     {
      // An empty run is only its 2-byte header, so the next run starts at lastPOi + 2.
      if(!transparent2)
      {
       if(logging)
       {
        this.logRun(buffer, lastPOi, endX, endY, x, y);
       }
       // New equal run
       lastPOi += 2;
       imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.ET1565_1, lastPOi);
       imageGeneratorUtils.writeShort(buffer, color, lastPOi + 2);
       bufferPos = lastPOi + 4;
      }
      // Maximum count
      else if(pixelCount == 16383)
      {
       if(logging)
       {
        this.logRun(buffer, lastPOi, endX, endY, x, y);
       }
       // New empty run
       lastPOi += 2;
       imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.HEADER1565, lastPOi);
       bufferPos = lastPOi + 2;
      }
      else
      {
       // Adds pixel to empty run
       imageGeneratorUtils.writeShort(buffer, (char)(pixelCount + 1 | imageGeneratorARGB1565RleEncoder.EPIP1565), lastPOi);
      }
      break;
     }
     default:
      break;
    }

    // The last pixel handled is kept so that logRun can print where each finished run ended.
    endX = x;
    endY = y;
   }
  }

  // Last run
  if(logging)
  {
   this.logRun(buffer, lastPOi, endX, endY, width - 1, height - 1);
  }

  // End of image
  imageGeneratorUtils.writeShort(buffer, (char)imageGeneratorARGB1565RleEncoder.EO1565, bufferPos);
  bufferPos += 2;

  // Copy array only with valid datas, aligned to 4
  byte[] data = new byte[imageGeneratorUtils.alignTo4(bufferPos)];
  // Bytes past bufferPos, up to the 4-byte boundary, stay zero.
  System.arraycopy(buffer, 0, data, 0, bufferPos);

  if(logging)
  {
   FileEntry.logStep(9, "w*h = " + width * height);
   FileEntry.logStep(9, "sum = " + this.sum);
   // The 20 added here matches getHeaderSize.
   FileEntry.logStep(9, "size = " + (bufferPos + 20) + " (pixels size = " + this.size + ")");
  }
  return data;
 }

 /**
  * Decodes the header at pos into a label and a byte size: equal 4, alone 2 plus 2 per color,
  * empty 2. It logs the span from the lastX/lastY fields to the lastX/lastY parameters, which
  * shadow those fields. It then moves the fields to x, y, where the next run starts, and adds to
  * the totals.
  */
 private void logRun(
  byte[] buffer,
  int pos,
  int lastX,
  int lastY,
  int x,
  int y)
 {
  StringBuffer log = new StringBuffer();
  char infos = imageGeneratorUtils.readChar(buffer, pos);
  int xy1 = infos & 0x3fff;
  int defineBytes = 2;
  switch(infos & 0xc000)
  {
   case imageGeneratorARGB1565RleEncoder.ET1565:
   {
    log.append("[EQUAL] ");
    defineBytes = 4;
    break;
   }
   case imageGeneratorARGB1565RleEncoder.IP1565:
   {
    log.append("[ALONE] ");
    defineBytes = 2 + 2 * xy1;
    break;
   }
   case imageGeneratorARGB1565RleEncoder.EPIP1565:
   {
    log.append("[EMPTY] ");
    defineBytes = 2;
    break;
   }
   default:
   {
    // A header with type bits 0x8000 has no label here.
    throw new IllegalArgumentException();
   }
  }

  log.append(xy1);
  log.append(" pixel");
  log.append(xy1 == 1
   ? ""
   : "s");
  log.append(": ");
  log.append("(");
  log.append(this.lastX);
  log.append(",");
  log.append(this.lastY);
  log.append(")");
  log.append(" to ");
  log.append("(");
  log.append(lastX);
  log.append(",");
  log.append(lastY);
  log.append(")");
  log.append(" => size = ");
  log.append(defineBytes);
  log.append(" bytes");

  FileEntry.logStep(9, log.toString());

  this.lastX = x;
  this.lastY = y;
  this.sum += xy1;
  this.size += defineBytes;
 }

 /**
  * Equal run type, with headers for counts 1 and 2.
  */
 private static final int ET1565 = 0x0000;
 private static final int ET1565_1 = 1;
 private static final int ET1565_2 = 2;

 /**
  * Empty run type. HEADER1565 is an empty run of 1, and EO1565 uses the same type with count 0 as
  * the end marker.
  */
 private static final int EPIP1565 = 0xc000;
 private static final int HEADER1565 = EPIP1565 | 1;

 /**
  * Alone run type, with headers for one and two colors.
  */
 private static final int IP1565 = 0x4000;
 private static final int IP1565_1 = IP1565 | 1;
 private static final int IP1565_2 = IP1565 | 2;
 private static final int EO1565 = EPIP1565;
}
