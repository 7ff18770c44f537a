package com.apollographql.apollo.internal.cache.normalized;

import com.apollographql.apollo.cache.normalized.Record;

import java.util.Collection;
import java.util.Set;

/**
 * Adds mutation to ReadableCache; merge combines records with the store and returns the set of
 * keys that changed.
 */
public interface WriteableCache extends ReadableCache {
  /**
   * TODO: Remove this method
   */
  void clearAll();

  /**
   * Merge collection of records with the records within the cache store
   *
   * TODO: Make this method protected
   *
   * @param recordSet collection of {@link Record} to merge with cache store
   * @return set of changed keys
   */
  Set<String> merge(Collection<Record> recordSet);
}
