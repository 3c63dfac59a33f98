package imageGenerator;

import java.io.File;
import java.io.PrintStream;

public abstract class imageGeneratorResultPrinter extends imageGeneratorDiagnosticPrinter {

	@Override
	public final void printDiagnostic(PrintStream ps, imageGeneratorResult result, int resultNumber, char[] charArray,
			String fileName) {
		ps.print(resultNumber + " : " + result.getTypeLabel());
		if (charArray == null)
		{
			if (fileName != null) 
			{
				File file = new File(fileName);
				ps.print(" [" + file.getName() + "]");
			}
			ps.println();
			ps.println("\t" + result.getMessage());
		}
		else
		{
			ps.println();
			ps.println(result.getMessage());
			ps.println(formatSourceContext(result.getLine(), result.getColumn(), charArray, fileName));
		}
	}
	
	public abstract imageGeneratorResgenResult newResult(int line, int column, boolean warning);
}
