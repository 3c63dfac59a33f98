/*
 * Presents one resource of a file request to the generator through the Image interface. Input data
 * and paths come from the wrapped FileEntry, while options and the upper-cased output format come
 * from the constructor. A closed flag is set by close and read through isClosed; close touches no
 * stream.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.Image;

import java.io.BufferedInputStream;

public final class imageGeneratorImageEntry implements Image
{
 private final imageGeneratorFileRequest request;
 private final FileEntry resource;
 private final String outputFormat;
 private final String[] options;
 private boolean closed;

 public imageGeneratorImageEntry(
  imageGeneratorFileRequest request,
  FileEntry resource,
  String format,
  String[] options)
 {
  this.request = request;
  this.resource = resource;
  // The format is upper-cased once here; a null format throws NullPointerException.
  this.outputFormat = format.toUpperCase();
  this.options = options;
 }

 /**
  * @see Image#getInputData()
  */
 @Override
 public final BufferedInputStream getInputData()
 {
  // Each call opens a new stream on the resource, and the caller owns it.
  return new BufferedInputStream(this.resource.openInputStream());
 }

 /**
  * @see Image#getOptions()
  */
 @Override
 public final String[] getOptions()
 {
  // Returns the constructor's array itself, so any change to it is shared.
  return this.options;
 }

 public final boolean hasOutputFormat()
 {
  String format = this.getOutputFormat();
  // Only an empty string counts as having no output format.
  return !format.equals("");
 }

 /**
  * @see Image#getOutputFormat()
  */
 @Override
 public final String getOutputFormat()
 {
  return this.outputFormat;
 }

 public final imageGeneratorFileRequest getRequest()
 {
  return this.request;
 }

 public final boolean isClosed()
 {
  return this.closed;
 }

 /**
  * @see Image#getRelativePath()
  */
 @Override
 public final String getRelativePath()
 {
  return this.resource.relativePath;
 }

 /**
  * @see Image#getName()
  */
 @Override
 public final String getName()
 {
  String path = this.getRelativePath();
  // lastIndexOf returns -1 when there is no '/', so the whole path is kept; for example
  // icons/a.png gives a.png.
  return path.substring(path.lastIndexOf('/') + 1);
 }

 public final String getFileDescription()
 {
  return this.resource.toString();
 }

 public final void close()
 {
  this.closed = true;
 }
}
