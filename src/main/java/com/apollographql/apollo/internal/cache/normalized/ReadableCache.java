package com.apollographql.apollo.internal.cache.normalized;

import com.apollographql.apollo.cache.normalized.Record;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Read-only access to normalized records; the single-key read returns null for an absent key,
 * while the batch read returns a collection.
 */
public interface ReadableCache {
  /**
   * Reads a record from the cache and returns null if such record does not exist
   *
   * TODO: Make this method protected
   *
   * @param key String key
   * @return {@link Record} record
   */
  @Nullable Record read(@Nonnull String key);

  /**
   * Reads set of records from the cache
   *
   * TODO: Make this method protected
   *
   * @param keys set of String keys
   * @return collection of records
   */
  Collection<Record> read(@Nonnull Collection<String> keys);
}
