package imageGenerator;

public final class imageGeneratorImageError extends imageGeneratorResgenResult
{
 public imageGeneratorImageError()
 {
  super(false);
 }

 public imageGeneratorImageError(boolean warning)
 {
  super(warning);
 }

 private imageGeneratorImageError(int code, int message, boolean warning)
 {
  super(code, message, warning);
 }

 public static imageGeneratorResgenResult create(int code, int message, boolean warning)
 {
  return new imageGeneratorImageError(code, message, warning);
 }

 /**
  * @see imageGeneratorError#getTypeLabel()
  */
 @Override
 public final String getSeverityLabel()
 {
  return "IMAGE GENERATOR " + (this.warning ? "WARNING" : "ERROR");
 }

 /**
  * Message 17: a file is listed with two different output formats.
  */
 public final imageGeneratorResgenResult configure(String encoding, String argument1, String argument2)
 {
  this.messageIndex = 17;
  this.arguments = new String[] {
   encoding,
   imageGeneratorImageError.nameOrOriginal(argument1),
   imageGeneratorImageError.nameOrOriginal(argument2)
  };
  return this;
 }

 private static String nameOrOriginal(String name)
 {
  return "".equals(name)
   ? "original"
   : name;
 }

 /**
  * @see imageGeneratorError#getMessages()
  */
 @Override
 public final String[] getMessageTemplates()
 {
  return imageGeneratorImageMessages.getMessages();
 }
}
