/*
 * Lets the result printer build image generator errors by passing newResult to
 * imageGeneratorImageError.create.
 */
package imageGenerator;

public final class imageGeneratorImageErrorFactory extends imageGeneratorResultPrinter
{
 /**
  * @see imageGeneratorResultPrinter#newResult(int, int, boolean)
  */
 @Override
 public final imageGeneratorResgenResult newResult(int line, int column, boolean warning)
 {
  return imageGeneratorImageError.create(line, column, warning);
 }
}
