/*
 * Prints a numbered result and its severity to a stream in one of two layouts: without source
 * characters, the file's base name and a tab-indented message; with them, the message plus a
 * location built by formatLocation.
 */
package imageGenerator;

import java.io.File;
import java.io.PrintStream;

public abstract class imageGeneratorResultPrinter extends imageGeneratorMessageManager {

	@Override
	public final void printMessage(PrintStream ps, imageGeneratorMessage result, int resultNumber, char[] charArray,
			String fileName) {
		ps.print(resultNumber + " : " + result.getSeverityLabel());
		if (charArray == null)
		{
			if (fileName != null) 
			{
				// File.getName drops the directory part, so a/b/x.txt prints as [x.txt].
				File file = new File(fileName);
				ps.print(" [" + file.getName() + "]");
			}
			ps.println();
			ps.println("\t" + result.getMessageText());
		}
		else
		{
			ps.println();
			ps.println(result.getMessageText());
			ps.println(formatLocation(result.getLine(), result.getColumn(), charArray, fileName));
		}
	}
	
	public abstract imageGeneratorResgenResult newResult(int line, int column, boolean warning);
}
