/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo.cache.normalized;

/** Named only by ApolloWatcher; this client has no normalized cache. */
public class CacheControl {
}
