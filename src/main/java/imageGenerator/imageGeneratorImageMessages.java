/*
 * Builds the image generator's message table of 21 strings. Indices 0 to 7 are copied from the
 * shared error messages, entry 6 is then replaced, and entries 8 to 20 add image-specific texts
 * whose \0, \1 and \2 markers are placeholders.
 */
package imageGenerator;

public final class imageGeneratorImageMessages extends imageGeneratorMessages
{
 protected static String[] getMessages()
 {
  // The shared array must hold at least 8 entries, or the arraycopy below throws
  // IndexOutOfBoundsException.
  String[] messages = imageGeneratorMessages.getErrorMessages();
  // The size is the highest index used (20) plus one, so a new message needs a larger array.
  String[] newMessages = new String[21];
  // Entries 0 to 7 come from the common messages
  System.arraycopy(messages, 0, newMessages, 0, 8);

  // This overwrites the copied common entry 6, so it must run after the arraycopy or the copy
  // would restore the shared text.
  newMessages[6] = "Invalid image path";
  newMessages[8] = "A MicroUIRawImageGeneratorExtension implementation is required to generate the MicroUI raw image.";
   newMessages[9] = "Cannot read the image file.";
  newMessages[10] = "Specified endianness is invalid: '\\0'. Valid values are 'big' and 'little'.";
  newMessages[11] = "Specified bpp is invalid: '\\0'. Valid values are 0 (custom display), 1, 2, 4, 8, 16, 24 and 32.";
  newMessages[12] = "Specified LCD format is invalid: '\\0'. Valid values are 0 (custom display), 2 (ARGB8888), 3 (RGB888), 4 (RGB565), 5 (ARGB1555), 6 (ARGB4444), 13 (C4), 14 (C2) and 15 (C1).";
  newMessages[13] = "Specified layout is invalid: '\\0'. Valid values are 'line' and 'column'.";
  newMessages[14] = "Invalid output folder: not specified or cannot access to it: \\0";
  newMessages[15] = "Specified alignment is invalid: '\\0'. Valid values are '1, 2, 4, 8, 16, 32, 64, 128, 256, 512'.";
  newMessages[16] = "Cannot convert image in specified format (verify image input and output formats)";
  newMessages[17] = "File '\\0' is listed at least two times with two differents output format: '\\1' and '\\2'.";
  newMessages[18] = "Stride value '\\1' specified in Image Generator plugin cannot be used to encode the image (check memory alignment; default stride is '\\0').";
  newMessages[19] = "The encoded image '\\0' is fully opaque: check the image source and/or use the option 'grayscale'.";
  newMessages[20] = "The encoded image '\\0' is fully transparent: check the image source and/or use the option 'alpha'.";

  return newMessages;
 }
}
