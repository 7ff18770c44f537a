/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo.api;

import javax.annotation.Nullable;

public final class Response<T> {
  @Nullable private final T data;
  private final boolean successful;

  /** successful is false when the answer carried a non-empty "errors" list. */
  public Response(@Nullable T data, boolean successful) {
    this.data = data;
    this.successful = successful;
  }

  @Nullable public T data() {
    return data;
  }

  public boolean isSuccessful() {
    return successful;
  }
}
