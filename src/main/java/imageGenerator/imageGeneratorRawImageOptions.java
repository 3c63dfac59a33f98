/*
 * Stores raw image command-line options in public fields. Each recognised name stores its value
 * and returns true, and any other name goes to the parent parser.
 */
package imageGenerator;

public class imageGeneratorRawImageOptions extends imageGeneratorCommandLine
{
 public String endianness;
 public String arch;
 public String bpp;
 public String pixel;
 public String layout;
 public String byteXY;
 public String alignment;

 @Override
 public final boolean parseOption(String name, String value)
 {
  if(name.equals("-endianness")) { this.endianness = value; return true; }
  if(name.equals("-arch")) { this.arch = value; return true; }
  if(name.equals("-bpp")) { this.bpp = value; return true; }
  if(name.equals("-pixel")) { this.pixel = value; return true; }
  if(name.equals("-layout")) { this.layout = value; return true; }
  // The -byte option is stored in byteXY.
  if(name.equals("-byte")) { this.byteXY = value; return true; }
  return super.parseOption(name, value);
 }
}
