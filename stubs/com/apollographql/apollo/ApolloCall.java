/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.internal.util.Cancelable;

import javax.annotation.Nonnull;

public interface ApolloCall<T> extends Cancelable {
  /**
   * Sends the operation off the caller's thread. Exactly one callback method is called, on an
   * OkHttp worker thread, unless the call is cancelled first.
   */
  void enqueue(@Nonnull Callback<T> callback);

  interface Callback<T> {
    void onResponse(@Nonnull Response<T> response);

    void onFailure(@Nonnull ApolloException e);
  }
}
