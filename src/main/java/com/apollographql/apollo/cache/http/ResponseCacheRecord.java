package com.apollographql.apollo.cache.http;

import javax.annotation.Nonnull;

import okio.Source;

/**
 * Represents the {@link okhttp3.Response} pair as header and body {@link okio.Source}
 *
 * @see {@link ResponseCacheStore#cacheRecord(String cacheKey)}
 * @see {@link okhttp3.internal.cache.DiskLruCache.Snapshot}
 */
public interface ResponseCacheRecord {

  /**
   * Returns response header {@link Source}
   */
  @Nonnull Source headerSource();

  /**
   * Returns response body {@link Source}
   */
  @Nonnull Source bodySource();

  /**
   * Closes record and any streams vended by it
   */
  void close();
}
