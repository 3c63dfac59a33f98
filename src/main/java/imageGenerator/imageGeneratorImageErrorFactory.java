package imageGenerator;

public final class imageGeneratorImageErrorFactory extends imageGeneratorResultPrinter
{
 /**
  * @see imageGeneratorResultPrinter#newResult(int, int, boolean)
  */
 @Override
 public final imageGeneratorResgenResult newResult(int message, int resource, boolean warning)
 {
  return imageGeneratorImageError.create(message, resource, warning);
 }
}
