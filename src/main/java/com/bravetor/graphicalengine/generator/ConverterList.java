/*
 * Groups image converters under a fixed name, keeping them in the order addConverter is called.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter;

import java.util.ArrayList;
import java.util.List;

public final class ConverterList {
   private final String name;
   private final ArrayList converters;

   public ConverterList(String name) {
      this.name = name;
      this.converters = new ArrayList();
   }

   public final void addConverter(ImageConverter converter) {
      this.converters.add(converter);
   }

   public final String getName() {
      return this.name;
   }

   public final List getConverters() {
      // Returns the backing list, not a copy, so callers' edits change this object.
      return this.converters;
   }
}
