/*
 * Holds a named text with its characters copied into an array once at construction, alongside
 * static helpers that pack ints, 24-bit values and chars into byte arrays, and read chars back, in
 * either byte order. The helpers share no state and write in place, so callers must supply an
 * array with room from offset for the value's width.
 */
package com.fenreren.generator;

public class imageGeneratorTextEntry {
   private final String m_name;
   private final String m_text;
   private final char[] m_chars;

   public imageGeneratorTextEntry(String name, String text) {
      this.m_name = name;
      this.m_text = text;
      // Text must be non-null; getChars hands out this same array, so edits through it persist.
      this.m_chars = text.toCharArray();
   }

   public String getName() {
      return this.m_name;
   }

   public String getText() {
      return this.m_text;
   }

   public char[] getChars() {
      return this.m_chars;
   }

   // bigEndian selects the byte order used at offset
   public static void writeInt(byte[] bytes, int value, int offset, boolean bigEndian) {
		if (bigEndian)
		{
			bytes[offset] = (byte)((value >>> 24));
			bytes[offset+1] = (byte)((value >>> 16));
			bytes[offset+2] = (byte)((value >>>  8));
			bytes[offset+3] = (byte)((value));
		}
		else
		{
			bytes[offset+3] = (byte)((value >>> 24));
			bytes[offset+2] = (byte)((value >>> 16));
			bytes[offset+1] = (byte)((value >>>  8));
			bytes[offset] = (byte)((value));
		}
	}
   /**
    * Only the low 24 bits are written; 0x12345678 big-endian yields 34 56 78.
    */
   public static void writeMedium(byte[] bytes, int value, int offset, boolean bigEndian) {
	if (bigEndian)
	{
		bytes[offset] = (byte)((value >>> 16));
		bytes[offset+1] = (byte)((value >>>  8));
		bytes[offset+2] = (byte)((value));
	}
	else
	{
		bytes[offset+2] = (byte)((value >>> 16));
		bytes[offset+1] = (byte)((value >>>  8));
		bytes[offset] = (byte)((value));
	}
   }
   public static char readChar(byte[] bytes, int offset, boolean bigEndian) {
	char result = 0;
	if (bigEndian)
	{
		// Masking drops the sign extension of each byte, so byte 0xFF contributes 0xFF, not all
		// ones.
		result |= (char)((bytes[offset] << 8) &  0x0000FF00);
		result |= (char)((bytes[offset+1]) & 0x000000FF);
	}
	else
	{
		result |= (char)((bytes[offset+1] << 8) &  0x0000FF00);
		result |= (char)((bytes[offset]) & 0x000000FF);
	}
	return result;
   }
   /**
    * Mirrors readChar, so writing then reading with the same flag returns the original char.
    */
   public static void writeChar(byte[] bytes, char value, int offset, boolean bigEndian) {
		if (bigEndian)
		{
			bytes[offset] = (byte)((value >>> 8));
			bytes[offset+1] = (byte)((value));
		}
		else
		{
			bytes[offset+1] = (byte)((value >>> 8));
			bytes[offset] = (byte)((value));
		}
   }
}
