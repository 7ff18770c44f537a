package com.apollographql.apollo.cache.http;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * CacheStore is the abstraction interface for the underlying cache implementation. User applications
 * can provide implementations for different cache engines
 */
public interface ResponseCacheStore {

  /**
   * Returns {@link ResponseCacheRecord} for the cacheKey
   */
  ResponseCacheRecord cacheRecord(@Nonnull String cacheKey) throws IOException;

  /**
   * Returns {@link ResponseCacheRecordEditor} for the cacheKey
   */
  ResponseCacheRecordEditor cacheRecordEditor(@Nonnull String cacheKey) throws IOException;

  /**
   * Remove the corresponding cache record for the cacheKey from the store
   */
void remove(@Nonnull String cacheKey) throws IOException;

  /**
   * Delete all the record from the CacheStore
   */
  void delete() throws IOException;
}
