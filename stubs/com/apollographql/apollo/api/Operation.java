/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo.api;

import java.util.Collections;
import java.util.Map;

public interface Operation<D extends Operation.Data, T, V extends Operation.Variables> {
  String queryDocument();

  ResponseFieldMapper<D> responseFieldMapper();

  T wrapData(D data);

  V variables();

  interface Data {
  }

  class Variables {
    /** Sent as the request's "variables" object. */
    public Map<String, Object> valueMap() {
      return Collections.emptyMap();
    }
  }
}
