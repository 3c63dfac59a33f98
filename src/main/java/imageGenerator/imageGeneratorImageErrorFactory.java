package imageGenerator;

public final class imageGeneratorImageErrorFactory extends imageGeneratorErrorFactory
{
 /**
  * @see imageGeneratorErrorFactory#newResult(int, int, boolean)
  */
 @Override
 public final imageGeneratorError newResult(int message, int resource, boolean warning)
 {
  return imageGeneratorImageError.create(message, resource, false);
 }
}
