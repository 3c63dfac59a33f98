/*
 * Declares a resource type whose only exposed member is its name.
 */
package com.fenreren.generator;

public interface GeneratedResource {
   String getName();
}
