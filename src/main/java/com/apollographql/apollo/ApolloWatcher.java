package com.apollographql.apollo;

import com.apollographql.apollo.cache.normalized.CacheControl;
import com.apollographql.apollo.internal.util.Cancelable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A handler to cancel, or set a {@link ApolloCall.Callback} for a watched GraphQL query.
 *
 * @param <T> Type of the result returned by the watched GraphQL query
 */
public interface ApolloWatcher<T> extends Cancelable {

  /**
   * Set {@link CacheControl} to be used when re-fetching an GraphQL query call, if the dependent
   * cache records are changed.
   *
   * @param cacheControl {@link CacheControl}
   *
   * @return {@link ApolloWatcher}
   */
  @Nonnull ApolloWatcher<T> refetchCacheControl(@Nonnull CacheControl cacheControl);

  /**
   * Enqueues the call to be re-executed on every change in the result of the query. The call would
   * still be active after the result is delivered, so it can be cancelled by calling {@link
   * ApolloCall#cancel()} or {@link #cancel()}
   *
   * @param callback {@link ApolloCall.Callback}
   */
  void enqueueAndWatch(@Nullable ApolloCall.Callback<T> callback);
}
