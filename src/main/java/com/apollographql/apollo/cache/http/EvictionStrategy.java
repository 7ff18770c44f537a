package com.apollographql.apollo.cache.http;

import javax.annotation.Nonnull;

import okhttp3.Response;

/**
 * EvictionStrategy is used to implement cache stale eviction strategy for the {@link ApolloHttpCache}
 */
public interface EvictionStrategy {

  /**
   * Implementation of the stale checking logic. If {@link EvictionStrategy} returns {@code true}
   * from {@link EvictionStrategy#isStale} , the cache record is removed from the cache store and an
   * error is the delivered to the application code
   *
   * @param cacheRecord cached http response record
   * @return {@code true} if cache record is stale, {@code false} otherwise
   */
  boolean isStale(@Nonnull Response cacheRecord);
}
