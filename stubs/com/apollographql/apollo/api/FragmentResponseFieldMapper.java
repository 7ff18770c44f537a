/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo.api;

import java.io.IOException;

import javax.annotation.Nonnull;

public interface FragmentResponseFieldMapper<T> {
  T map(ResponseReader reader, @Nonnull String conditionalType) throws IOException;
}
