/*
 * Converts each image named in list files into an output file by trying a chain of converters, and
 * reuses the previous run's output when nothing relevant changed. In generate, initialize reads
 * the target settings and creates the output folder, the cache info file fills cachedFiles and
 * cachedFormats, and convertImages fills entries and outputFiles. Only when no errors were
 * reported does it write the resource list, linker fragment, immutables list and cache info. All
 * four maps are keyed by an entry's file description, which lets a cached line, its entry and its
 * output be matched up.
 */
package com.bravetor.graphicalengine.generator;

import com.fenreren.generator.AbstractGenerator;
import com.fenreren.generator.GeneratedResource;
import com.fenreren.generator.imageGeneratorTextEntry;
import com.fenreren.product.ProductSettings;
import com.bravetor.tool.ui.generator.ImageConverter;

import imageGenerator.imageGeneratorImageErrorFactory;
import imageGenerator.imageGeneratorResgenResult;
import imageGenerator.imageGeneratorImageEntry;
import imageGenerator.imageGeneratorImageError;
import imageGenerator.imageGeneratorCommandLine;
import imageGenerator.imageGeneratorRawImageOptions;
import imageGenerator.FileEntry;
import imageGenerator.imageGeneratorFileRequest;
import imageGenerator.imageGeneratorResultPrinter;
import imageGenerator.imageGeneratorUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ImageGenerator extends AbstractGenerator {
   /**
    * Platform list separator, such as ':' or ';', used as the field delimiter of the cache info
    * file both when writing and when splitting it back.
    */
   private static final String pathSeparator;
   /**
    * Set by every constructor call, so it holds the most recently created generator.
    */
   public static ImageGenerator instance;
   /**
    * File description to output format from the previous run's cache file; empty string when a
    * line had only three fields.
    */
   private final Map cachedFormats;
   /**
    * File description to the previous run's output, rebuilt from the cache file.
    */
   private final Map cachedFiles;
   /**
    * File description to this run's entry; a later entry with the same description replaces the
    * earlier one.
    */
   private final Map entries;
   /**
    * File description to the output produced or reused this run; its keys drive writeCacheInfo and
    * isCacheFile.
    */
   private final Map outputFiles;
   /**
    * Target settings filled by initialize; memXY and byteXY are set only when bpp is nonzero, and
    * arch 8 or more selects the indexed resource list.
    */
   private int arch;
   private boolean isBigEndian;
   private int bpp;
   private int lcdFormat;
   private int alignment;
   private boolean memXY;
   private boolean byteXY;

   static {
      pathSeparator = File.pathSeparator;
   }

   public ImageGenerator() {
      instance = this;
      this.cachedFormats = new HashMap();
      this.cachedFiles = new HashMap();
      this.entries = new HashMap();
      this.outputFiles = new HashMap();
   }

   public static void main(String[] args) {
      // Exit status 0 when run succeeds, 1 otherwise.
      System.exit(new ImageGenerator().run(args) ? 0 : 1);
   }

   @Override
   public final imageGeneratorResultPrinter createReporter() {
      return new imageGeneratorImageErrorFactory();
   }

   @Override
   public final ProductSettings createSettings() {
      return new imageGeneratorRawImageOptions();
   }

   public final imageGeneratorRawImageOptions getRawImageOptions() {
      // Casts the settings object, which createSettings creates as raw image options.
      return (imageGeneratorRawImageOptions)super.getSettings();
   }

   @Override
   public final void generate() {
      // Each run starts from empty maps so outputs and cache lines from an earlier generate call
      // on this instance are not written again.
      this.cachedFormats.clear();
      this.cachedFiles.clear();
      this.entries.clear();
      this.outputFiles.clear();

      try {
         // When initialize fails the method returns having converted and written nothing.
         if (this.initialize()) {
            this.loadCache();
            if (this.isCacheEnabled()) {
               File cacheFile = this.getCacheFile();

               try {
                  BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
                  Throwable failure = null;

                  try {
                     String line;
                     while((line = reader.readLine()) != null) {
                        // key, relative path, output type and output format, as written by writeCacheInfo
                        String[] fields = line.split(pathSeparator);
                        // A line with fewer than three fields is still stored; it fails only when
                        // its path or type is read.
                        CachedOutputFile cached = new CachedOutputFile(fields);
                        // A repeated key replaces the earlier line's values.
                        this.cachedFiles.put(fields[0], cached);
                        String format = "";
                        // A three-field line leaves the format as "", so the reuse check in
                        // convertImages compares the entry's format against "".
                        if (fields.length > 3) {
                           format = fields[3];
                        }

                        this.cachedFormats.put(fields[0], format);
                     }
                  } catch (Throwable e) {
                     failure = e;
                     throw e;
                  } finally {
                     if (reader != null) {
                        if (failure != null) {
                           try {
                              reader.close();
                           } catch (Throwable suppressed) {
                              failure.addSuppressed(suppressed);
                           }
                        } else {
                           reader.close();
                        }
                     }

                  }
               } catch (Exception e) {
                  this.log(1, "Cannot read image cache information file" + cacheFile + " " + e.toString(), false);
               }
            }

            this.convertImages();
            // On any reported error neither the generated lists nor the cache info file are
            // written.
            if (!this.reporter.hasErrors()) {
               ImageConverter.OutputFile[] files = (ImageConverter.OutputFile[])this.outputFiles.values().toArray(new ImageConverter.OutputFile[0]);
               String outputDir;
               // toArray never returns null, so this effectively requires at least one output and
               // a configured output folder.
               if (files != null && files.length != 0 && (outputDir = ((imageGeneratorCommandLine)this.settings).outputFolder) != null) {
                  // For example arch 8 writes an indexed list padded to the alignment, while arch
                  // 7 writes the plain list.
                  if (this.arch >= 8) {
                     this.writeIndexedResourceList(this.toResources(files), "generated_images", this.alignment);
                  } else {
                     this.writeResourceList(this.toResources(files), "generated_images");
                  }

                  this.writeLinkerFragment(files, outputDir);
                  this.writeImmutablesList(files, outputDir);
               }

               // Runs even when no output was produced, in which case the cache info file is
               // rewritten empty.
               this.writeCacheInfo();
               this.saveCache();
            }
            return;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         this.reporter.addCurrentMessage((new imageGeneratorImageError()).internalError());
         return;
      }

   }

   /**
    * Writes one line per output: key, relative path, type name and the entry's output format,
    * joined by pathSeparator, such as "key:path:RESOURCE:format" where the separator is ':'. It
    * relies on entries holding every key of outputFiles, which convertImages ensures by storing
    * the entry before any output.
    */
   private void writeCacheInfo() {
      if (this.isCacheEnabled()) {
         File cacheFile = this.getCacheFile();

         try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(cacheFile));
            Throwable failure = null;

            try {
               Iterator iterator = this.outputFiles.keySet().iterator();

               while(iterator.hasNext()) {
                  String key = (String)iterator.next();
                  writer.write(key);
                  writer.write(pathSeparator);
                  ImageConverter.OutputFile outputFile = (ImageConverter.OutputFile)this.outputFiles.get(key);
                  writer.write(outputFile.getRelativePath());
                  writer.write(pathSeparator);
                  writer.write(outputFile.getType().toString());
                  writer.write(pathSeparator);
                  writer.write(((imageGeneratorImageEntry)this.entries.get(key)).getOutputFormat());
                  writer.newLine();
               }
            } catch (Throwable e) {
               failure = e;
               throw e;
            } finally {
               if (writer != null) {
                  if (failure != null) {
                     try {
                        writer.close();
                     } catch (Throwable suppressed) {
                        failure.addSuppressed(suppressed);
                     }
                  } else {
                     writer.close();
                  }
               }

            }
         } catch (IOException e) {
            this.log(1, "Cannot create image cache information file " + e.toString(), false);
         }
      }

   }

   private File getCacheFile() {
      // The same file under the output folder is read by generate and written by writeCacheInfo.
      File outputDir = new File(super.getSettings().outputFolder);
      return new File(outputDir, "image_cache_info");
   }

   /**
    * Builds ordered converter lists, groups them by list name, then for each entry of each list
    * either reuses the cached output or converts the image. Converter order matters because
    * writeImage keeps the first converter that returns an output.
    */
   private void convertImages() {
      // Computed once, so a properties change forces every entry to be reconverted.
      boolean propertiesChanged = this.hasPropertiesChanged();
      imageGeneratorUtils.registerImageReaders();
      RawImageConverter defaultConverter = new RawImageConverter();
      FallbackImageConverter fallbackConverter = new FallbackImageConverter();
      List converters = imageGeneratorUtils.loadServices(ImageConverter.class);
      ConverterList[] lists;
      // With an explicit list file there is one list named "": the raw converter first, then every
      // loaded service, then the fallback last.
      if (this.hasListFileName()) {
         ConverterList list;
         (list = new ConverterList("")).addConverter(defaultConverter);
         Iterator iterator = converters.iterator();

         while(iterator.hasNext()) {
            ImageConverter converter = (ImageConverter)iterator.next();
            list.addConverter(converter);
         }

         list.addConverter(fallbackConverter);
         lists = new ConverterList[]{list};
      } else {
         String listExtension = super.getSettings().getListExtension();
         // For example "externimages.list" is not internal and gives prefix "extern", while
         // "images.list" is internal with no prefix.
         boolean internal = listExtension.endsWith("images.list") && !listExtension.endsWith("externimages.list");
         String prefix = "";
         if (!internal) {
            prefix = "extern";
         }

         ConverterList mainList;
         (mainList = new ConverterList(internal ? "images.list" : "externimages.list")).addConverter(defaultConverter);
         ArrayList allLists = new ArrayList();
         Iterator iterator = converters.iterator();

         while(iterator.hasNext()) {
            ImageConverter converter = (ImageConverter)iterator.next();
            // Converters that declare no usable list extension join only the main list, between
            // the raw and fallback converters.
            if (this.assignToList(converter, allLists, defaultConverter, prefix)) {
               mainList.addConverter(converter);
            }
         }

         mainList.addConverter(fallbackConverter);
         allLists.add(mainList);
         // Extern mode also handles "imagesext.list" with the same converters in the same order as
         // the main list.
         if (!internal) {
            ConverterList extensionList = new ConverterList("imagesext.list");
            Iterator mainIterator = mainList.getConverters().iterator();

            while(mainIterator.hasNext()) {
               ImageConverter converter = (ImageConverter)mainIterator.next();
               extensionList.addConverter(converter);
            }

            allLists.add(extensionList);
         }

         lists = (ConverterList[])allLists.toArray(new ConverterList[0]);
      }

      // Lists sharing a name are merged in order, so an extension list named like the main list
      // puts its converters ahead of the main list's. Iteration order of the resulting names is
      // that of a HashMap and is not defined.
      Map convertersByList = groupByName(lists);
      String[] listNames = (String[])convertersByList.keySet().toArray(new String[convertersByList.size()]);
      Map resources;
      if (this.hasListFileName()) {
         // The list-file mode has a single list name, so all its requests go under listNames[0].
         imageGeneratorFileRequest[] listFiles = this.loadResources(this.getListFileName());
         resources = new HashMap();
         resources.put(listNames[0], listFiles);
      } else {
         resources = this.collectResourcesByExtension(listNames);
      }

      int listCount = listNames.length;

      for(int listIndex = 0; listIndex < listCount; ++listIndex) {
         String listName = listNames[listIndex];
         List listConverters = (List)convertersByList.get(listName);
         imageGeneratorImageEntry[] imageEntries = FileEntry.collectEntries((imageGeneratorFileRequest[])resources.get(listName));
         int entryCount = imageEntries.length;

         for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
            imageGeneratorImageEntry entry = imageEntries[entryIndex];
            String name = entry.getFileDescription();
            // Stored before conversion so writeCacheInfo can read this entry's output format.
            this.entries.put(name, entry);
            imageGeneratorFileRequest listFile;
            imageGeneratorResultPrinter errors = (listFile = entry.getRequest()).getSink();
            this.recordStreamHash(name, entry.getInputData());
            // Reuse needs all three: unchanged properties, a non-stale input and the same output
            // format as cached. A name absent from the cache gives null, which never equals a
            // format, so it is converted.
            if (!propertiesChanged && !this.isStale(name) && entry.getOutputFormat().equals(this.cachedFormats.get(name))) {
               FileEntry.logStep(1, "Using cached " + name);
               ImageConverter.OutputFile outputFile = (ImageConverter.OutputFile)this.cachedFiles.get(name);
               this.outputFiles.put(name, outputFile);
            } else {
               FileEntry.logStep(1, "Converting " + name);
               // An error is added only when no converter produced output, the entry asks for an
               // output format and its file has no error yet, which avoids a second message. It
               // needs at least two records, using the second as the message with index 16.
               if (!this.writeImage(entry, listConverters) && entry.hasOutputFormat() && !errors.hasErrors()) {
                  imageGeneratorResgenResult[] messages = listFile.getRecords();
                  imageGeneratorTextEntry location = listFile.getSource();
                  errors.setCurrentSource(location.getChars(), location.getName());
                  imageGeneratorImageError error;
                  (error = (imageGeneratorImageError)messages[1]).messageIndex = 16;
                  errors.addCurrentMessage(error);
               }
            }
         }
      }

   }

   /**
    * Concatenates converters of lists with equal names, keeping each list's order and the order of
    * lists in the array.
    */
   private static Map groupByName(ConverterList[] lists) {
      HashMap groups = new HashMap();

      for(int i = 0; i < lists.length; ++i) {
         ConverterList list = lists[i];
         String name = list.getName();
         List group = (List)groups.get(name);
         if (group == null) {
            group = new ArrayList();
            groups.put(name, group);
         }

         Iterator iterator = list.getConverters().iterator();

         while(iterator.hasNext()) {
            ImageConverter converter = (ImageConverter)iterator.next();
            group.add(converter);
         }
      }

      return groups;
   }

   @Override
   protected final void processProperties(Map properties) {
      super.processProperties(properties);
      properties.put("isBigEndian", Boolean.toString(this.isBigEndian));
      properties.put("arch", Integer.toString(this.arch));
      properties.put("bpp", Integer.toString(this.bpp));
      properties.put("lcdFormat", Integer.toString(this.lcdFormat));
      properties.put("alignment", Integer.toString(this.alignment));
      properties.put("memXY", Boolean.toString(this.memXY));
      properties.put("byteXY", Boolean.toString(this.byteXY));
   }

   private boolean hasListFileName() {
      String listFileName;
      // True only for a non-null, non-empty name.
      return (listFileName = this.getListFileName()) != null && listFileName.length() > 0;
   }

   private String getListFileName() {
      return ((imageGeneratorCommandLine)this.settings).getListFile();
   }

   /**
    * Adds the converter to a list named prefix plus each usable extension, creating that list with
    * the raw converter first when absent. For example extension ".foo.list" with prefix "extern"
    * targets "externfoo.list". Returns true only when no extension was accepted.
    */
   private boolean assignToList(ImageConverter converter, ArrayList lists, ImageConverter defaultConverter, String prefix) {
      String[] extensions = converter.getListFileExtensions();
      boolean unassigned = true;
      if (extensions != null) {
         int count = extensions.length;

         for(int i = 0; i < count; ++i) {
            String extension = extensions[i];
            String listName;
            if ((listName = trimExtension(extension)) != null) {
               ConverterList target = null;
               Iterator iterator = lists.iterator();

               while(iterator.hasNext()) {
                  ConverterList candidate;
                  if ((candidate = (ConverterList)iterator.next()).getName().equals(prefix + listName)) {
                     target = candidate;
                     break;
                  }
               }

               if (target == null) {
                  target = new ConverterList(prefix + listName);
                  target.addConverter(defaultConverter);
                  lists.add(target);
               }

               target.addConverter(converter);
               unassigned = false;
            }
         }
      }

      return unassigned;
   }

   // Trims the extension and drops a leading dot; null when nothing is left
   private static String trimExtension(String extension) {
      if (extension != null) {
         try {
            String trimmed;
            // An empty or blank extension makes charAt(0) throw, which the catch turns into null.
            if ('.' == (trimmed = extension.trim()).charAt(0)) {
               trimmed = trimmed.substring(1);
            }

            if (trimmed.length() > 0) {
               return trimmed;
            }

            return null;
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Reads the target settings in order and creates the output folder; returns false when a check
    * threw or the reporter already holds errors. When bpp is 0, memXY and byteXY keep whatever
    * values they had before.
    */
   private boolean initialize() {
      try {
         this.initSources();
         this.isBigEndian = FileEntry.checkEndianness(this);
         this.arch = FileEntry.checkArchVersion(this);
         this.lcdFormat = FileEntry.checkLcdFormat(this);
         this.alignment = FileEntry.checkAlignment(this);
         this.bpp = FileEntry.checkBpp(this);
         if (this.bpp != 0) {
            this.memXY = FileEntry.checkMemXY(this);
            this.byteXY = FileEntry.checkByteXY(this);
         }

         FileEntry.logStep(8, "check output folder");
         String outputDir = super.getSettings().outputFolder;

         try {
            // A null folder throws here and is reported as message 14 with the argument "null".
            outputDir = outputDir.trim();
            (new File(outputDir)).mkdirs();
         } catch (Throwable e) {
            imageGeneratorImageError error = new imageGeneratorImageError(false);
            error.messageIndex = 14;
            error.arguments = new String[]{outputDir == null ? "null" : outputDir};
            throw error;
         }

         if (this.reporter.hasErrors()) {
            return false;
         } else {
            return true;
         }
      } catch (imageGeneratorImageError e) {
         this.reporter.addCurrentMessage(e);
         return false;
      }
   }

   /**
    * Creates the entry's parent folders, then offers the entry to each converter in order until
    * one returns an output. That output is recorded and the entry closed, so later converters are
    * skipped; an entry closed beforehand gets no output. Returns false when no converter produced
    * one.
    */
   private boolean writeImage(imageGeneratorImageEntry entry, List converters) {
      boolean written = false;
      File outputDir = new File(super.getSettings().outputFolder);

      try {
         if (false) {
            throw (IOException)null;
         }

         (new File(outputDir, entry.getRelativePath())).getParentFile().mkdirs();
         Iterator iterator = converters.iterator();

         while(iterator.hasNext()) {
            ImageConverter converter = (ImageConverter)iterator.next();
            ImageConverter.OutputFile outputFile;
            if (!entry.isClosed() && (outputFile = converter.generate(entry, outputDir)) != null) {
               this.outputFiles.put(entry.getFileDescription(), outputFile);
               entry.close();
               written = true;
               break;
            }
         }
      } catch (IOException e) {
         // Reports the absolute target path of the entry on an I/O failure.
         this.reporter.addCurrentMessage((new imageGeneratorImageError()).withValueArg((new File(outputDir, entry.getRelativePath())).getAbsolutePath()));
      } catch (imageGeneratorImageError e) {
         this.reporter.addCurrentMessage(e);
      }

      return written;
   }

   public final int getBpp() {
      return this.bpp;
   }

   public final int getLcdFormat() {
      return this.lcdFormat;
   }

   public final int getAlignment() {
      return this.alignment;
   }

   public final boolean isBigEndian() {
      return this.isBigEndian;
   }

   public final boolean isByteXY() {
      return this.byteXY;
   }

   public final boolean isMemXY() {
      return this.memXY;
   }

   public final boolean usesPackedLcd() {
      // True only when memXY is off and lcdFormat is 4.
      return !this.memXY && this.lcdFormat == 4;
   }

   /**
    * Keeps only RESOURCE outputs, each exposed under its relative path.
    */
   private GeneratedResource[] toResources(ImageConverter.OutputFile[] files) {
      ArrayList resources = new ArrayList();
      int count = files.length;

      for(int i = 0; i < count; ++i) {
         ImageConverter.OutputFile file;
         if (ImageConverter.OutputFileType.RESOURCE == (file = files[i]).getType()) {
            resources.add(new OutputFileResource(file));
         }
      }

      return (GeneratedResource[])resources.toArray(new GeneratedResource[0]);
   }

   /**
    * Writes an ISO-8859-1 XML fragment defining an aligned image section, with one padding and one
    * symbol reference per RESOURCE output in array order.
    */
   private void writeLinkerFragment(ImageConverter.OutputFile[] files, String outputDir) {
      File fragmentFile = new File(outputDir, "generated_images.lscf");

      try {
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fragmentFile), "8859_1"));
         Throwable failure = null;

         try {
            writer.write("<lscFragment>");
            writer.newLine();
            writer.write("<defSection name=\".rodata.images\" start=\"0\" end=\"0x7fffffff\" align=\"" + this.getAlignment() + "\"/>");
            writer.newLine();
            writer.write("<memoryLayout ranges=\".rodata.images\" image=\"true\">");
            writer.newLine();

            for(int i = 0; i < files.length; ++i) {
               ImageConverter.OutputFile file;
               if (ImageConverter.OutputFileType.RESOURCE == (file = files[i]).getType()) {
                  String path = file.getRelativePath();
                  if (path.startsWith("/")) {
                     path = path.substring(1);
                  }

                  // '_' is escaped as "_1" before path separators become '_'
                  String mangledPath = path.replace("_", "_1").replace("/", "_").replace("\\", "_");
                  // For example "/img/a_b.png" becomes "img/a_b.png", then "img/a_1b.png", then
                  // "img_a_1b.png", giving symbol "_java_rodata_resource_java_Pimg_a_1b.png".
                  String symbol = "_java_rodata_resource_java_P" + mangledPath;
                  // Ends with "\n" on every platform, while the other lines use the platform line
                  // separator.
                  writer.write("<padding align=\"" + this.getAlignment() + "\"/>\n");
                  writer.write("<sectionRef name=\"*\" symbol=\"" + symbol + "\"/>");
                  writer.newLine();
               }
            }

            writer.write("</memoryLayout>");
            writer.newLine();
            writer.write("</lscFragment>");
            writer.flush();
         } catch (Throwable e) {
            failure = e;
            throw e;
         } finally {
            if (writer != null) {
               if (failure != null) {
                  try {
                     writer.close();
                  } catch (Throwable suppressed) {
                     failure.addSuppressed(suppressed);
                  }
               } else {
                  writer.close();
               }
            }

         }
      } catch (Throwable e) {
         this.reporter.addCurrentMessage((new imageGeneratorResgenResult()).withValueArg(outputDir));
      }

   }

   /**
    * Writes one path per IMMUTABLE output, with backslashes turned into '/' and one leading '/'
    * dropped; for example "\img\x.bin" becomes "img/x.bin".
    */
   private void writeImmutablesList(ImageConverter.OutputFile[] files, String outputDir) {
      String listPath = outputDir + File.separator + "generated_images.immutables.list";

      try {
         FileWriter fileWriter = new FileWriter(listPath);
         Throwable fileFailure = null;

         try {
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            Throwable bufferedFailure = null;

            try {
               PrintWriter printWriter = new PrintWriter(bufferedWriter);
               Throwable printFailure = null;

               try {
                  int count = files.length;

                  for(int i = 0; i < count; ++i) {
                     ImageConverter.OutputFile file;
                     if (ImageConverter.OutputFileType.IMMUTABLE == (file = files[i]).getType()) {
                        String path;
                        // An empty relative path throws here and is reported as a failure for the
                        // whole list.
                        if ((path = file.getRelativePath().replace('\\', '/')).charAt(0) == '/') {
                           path = path.substring(1);
                        }

                        printWriter.println(path);
                     }
                  }
               } catch (Throwable e) {
                  printFailure = e;
                  throw e;
               } finally {
                  if (printWriter != null) {
                     if (printFailure != null) {
                        try {
                           printWriter.close();
                        } catch (Throwable suppressed) {
                           printFailure.addSuppressed(suppressed);
                        }
                     } else {
                        // Closing the print writer also closes the writers beneath it, so the
                        // later close calls have no further effect.
                        printWriter.close();
                     }
                  }

               }
            } catch (Throwable e) {
               bufferedFailure = e;
               throw e;
            } finally {
               if (bufferedWriter != null) {
                  if (bufferedFailure != null) {
                     try {
                        bufferedWriter.close();
                     } catch (Throwable suppressed) {
                        bufferedFailure.addSuppressed(suppressed);
                     }
                  } else {
                     bufferedWriter.close();
                  }
               }

            }
         } catch (Throwable e) {
            fileFailure = e;
            throw e;
         } finally {
            if (fileWriter != null) {
               if (fileFailure != null) {
                  try {
                     fileWriter.close();
                  } catch (Throwable suppressed) {
                     fileFailure.addSuppressed(suppressed);
                  }
               } else {
                  fileWriter.close();
               }
            }

         }
      } catch (Exception e) {
         this.reporter.addCurrentMessage((new imageGeneratorResgenResult()).withValueArg(listPath));
      }

   }

   @Override
   protected final imageGeneratorResgenResult createMessageBuilder(boolean flag) {
      // Ignores the flag and always builds an image error message.
      return new imageGeneratorImageError(false);
   }

   @Override
   protected final boolean isCacheableFile(File file) {
      String name;
      // True for names starting with any of the three prefixes, case sensitive.
      return (name = file.getName()).startsWith("imageGenerator") || name.startsWith("imagegenerator") || name.startsWith("imageio-");
   }

   @Override
   protected final boolean isCacheFile(File file) {
      String name = file.getName();
      // Generated list files count only when this run produced outputs; the cache info file always
      // counts.
      if (super.isCacheFile(file) || name.startsWith("generated_images") && !this.outputFiles.isEmpty() || name.startsWith("image_cache_info")) {
         return true;
      } else {
         String outputDir = super.getSettings().outputFolder;
         Iterator iterator = this.outputFiles.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            // Compares abstract paths with File.equals, so the same file given in another form,
            // such as relative and absolute, does not match.
            if ((new File(outputDir, ((ImageConverter.OutputFile)this.outputFiles.get(key)).getRelativePath())).equals(file)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final imageGeneratorCommandLine getSettings() {
      // Narrows the return type to the command line settings.
      return super.getSettings();
   }

   @Override
   public final ProductSettings getProductSettings() {
      return super.getSettings();
   }
}
