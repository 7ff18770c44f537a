/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo.api;

import java.io.IOException;

public interface ResponseReader {
  /** Reads the field by its response name; null when the value is JSON null or absent. */
  <T> T read(Field field) throws IOException;
}
