/*
 * Copies Ant attributes into the options of a ProductTask, then runs the inherited execution once
 * and again for each extra classpath entry. Entries come from the project reference named by the
 * extraClasspaths option, and each run gets that entry as classpath plus a numbered output folder.
 * After the loop that reference is replaced by entries paired with their folders. One options
 * object is shared throughout, so the last entry's classpath and folder stay set afterwards.
 */
package com.fenreren.generator;

import com.fenreren.product.ProductTask;

import imageGenerator.imageGeneratorCommandLine;

import java.util.Iterator;

import org.apache.tools.ant.types.ResourceCollection;
import org.apache.tools.ant.types.resources.Resources;
import org.apache.tools.ant.types.resources.StringResource;

public abstract class ResourcesGeneratorTask extends ProductTask {
   @Override
   public imageGeneratorCommandLine getOptions() {
      return (imageGeneratorCommandLine)super.getOptions();
   }

   @Override
   public void execute() {
      super.execute();
      this.executeForEachFeature();
   }

   private void executeForEachFeature() {
      Resources resources = new Resources();
      int index = 0;
      // The prefix is fixed before the loop so folder names don't compound: with outputFolder
      // "out" the runs write to "outF0", "outF1", and so on.
      String prefix = new StringBuilder(String.valueOf(this.getOptions().outputFolder)).append('F').toString();
      Iterator iterator = this.getExtraclasspaths().iterator();

      while(iterator.hasNext()) {
         StringResource resource = (StringResource)iterator.next();
         String outputDirectory = new StringBuilder(String.valueOf(prefix)).append(index++).toString();
         this.setOutputDirectory(outputDirectory);
         this.setClasspath(resource.toString());
         super.execute();
         // For entry "a.jar" and separator ";" this adds "a.jar;outF0".
         resources.add(new StringResource(new StringBuilder(String.valueOf(resource.toString())).append(this.getOptions().pathSeparator).append(outputDirectory).toString()));
      }

      // With no entries the existing reference is left untouched.
      if(index != 0) {
         this.getProject().addReference(this.getOptions().extraClasspaths, resources);
      }
   }

   /**
    * Yields an empty collection when no id is set or nothing is registered under it, so the loop
    * runs zero times.
    */
   private ResourceCollection getExtraclasspaths() {
      if(this.getOptions().extraClasspaths == null) {
         return new Resources();
      } else {
         Object reference;
         return ((reference = this.getProject().getReference(this.getOptions().extraClasspaths)) == null?new Resources():(ResourceCollection)reference);
      }
   }

   public void setList(String list) {
      this.getOptions().setListFile(list);
   }

   public void setPathSeparator(String separator) {
      this.getOptions().setPathSeparator(separator);
   }

   public void setClasspath(String classpath) {
      this.getOptions().classpath = classpath.trim();
   }

   public void setExtraClasspaths(String extraClasspaths) {
      this.getOptions().extraClasspaths = extraClasspaths.trim();
   }

   public void setInvalidFormats(String formats) {
   }

   public void setOutputFile(String file) {
   }

   public void setOutputDirectory(String directory) {
      this.getOptions().outputFolder = directory.trim();
   }

   public void setDisableCache(boolean disableCache) {
      this.getOptions().cacheDisabled = disableCache;
   }

   @Override
   public void setVerboseLevel(int level) {
      // Clamps to 0–9, so 12 becomes 9 and -3 becomes 0.
      if(level < 0) {
         level = 0;
      } else if(level > 9) {
         level = 9;
      }

      this.getOptions().verboseLevel = level;
   }

   public void setListExtension(String extension) {
      this.getOptions().setListExtension(extension);
   }
}
