/*
 * Builds image generator errors and warnings on the shared result type, with message templates
 * from imageGeneratorImageMessages. listedTwice fills message 17's arguments on the instance and
 * returns it, so the call can be chained. The static create method is the only way to reach the
 * constructor that takes a position.
 */
package imageGenerator;

public final class imageGeneratorImageError extends imageGeneratorResgenResult
{
 public imageGeneratorImageError()
 {
  // The no-argument form builds an error, not a warning.
  super(false);
 }

 public imageGeneratorImageError(boolean warning)
 {
  super(warning);
 }

 private imageGeneratorImageError(int line, int column, boolean warning)
 {
  super(line, column, warning);
 }

 public static imageGeneratorResgenResult create(int line, int column, boolean warning)
 {
  return new imageGeneratorImageError(line, column, warning);
 }

 /**
  * @see imageGeneratorMessage#getSeverityLabel()
  */
 @Override
 public final String getSeverityLabel()
 {
  return "IMAGE GENERATOR " + (this.warning ? "WARNING" : "ERROR");
 }

 /**
  * Message 17: a file is listed with two different output formats.
  */
 public final imageGeneratorResgenResult listedTwice(String path, String format1, String format2)
 {
  this.messageIndex = 17;
  this.arguments = new String[] {
   path,
   imageGeneratorImageError.nameOrOriginal(format1),
   imageGeneratorImageError.nameOrOriginal(format2)
  };
  return this;
 }

 private static String nameOrOriginal(String name)
 {
  // An empty format name is shown as original.
  return "".equals(name)
   ? "original"
   : name;
 }

 /**
  * @see imageGeneratorMessage#getMessageTemplates()
  */
 @Override
 public final String[] getMessageTemplates()
 {
  return imageGeneratorImageMessages.getMessages();
 }
}
