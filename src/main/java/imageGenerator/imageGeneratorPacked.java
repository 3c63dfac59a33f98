/*
 * Abstract layer under the 16- and 32-bit bases and the 24-bit generator; it only passes the
 * extension on to the pixel base.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public abstract class imageGeneratorPacked extends imageGeneratorPixelBase {
	
	public imageGeneratorPacked(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}
	
}
