package com.apollographql.apollo.cache.http;

import java.io.IOException;

import javax.annotation.Nonnull;

import okio.Sink;

/**
 * Represents the {@link okhttp3.Response} pair as header and body {@link okio.Sink}
 *
 * @see {@link ResponseCacheStore#cacheRecordEditor(String cacheKey)}
 * @see {@link okhttp3.internal.cache.DiskLruCache.Editor}
 */
public interface ResponseCacheRecordEditor {

  /**
   * Returns the unbuffered sink to which response header should be written.
   */
  @Nonnull Sink headerSink();

  /**
   * Returns the unbuffered sink to which response body should be written.
   */
  @Nonnull Sink bodySink();

  /**
   * Commits this edit so it is visible to readers.  This releases the
   * edit lock so another edit may be started on the same key.
   */
  void commit() throws IOException;

  /**
   * Aborts this edit. This releases the edit lock and deletes the
   * partially written record.
   */
  void abort() throws IOException;
}
