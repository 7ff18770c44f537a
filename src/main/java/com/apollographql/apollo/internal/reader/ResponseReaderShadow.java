/*
 * Declares callbacks, typed by the record type R, that report the steps of reading a response:
 * resolving the root query and each field, parsing objects, list elements, lists, scalars and
 * nulls, mostly as will/did pairs around the step.
 */
package com.apollographql.apollo.internal.reader;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.Operation;

import java.util.List;

public interface ResponseReaderShadow<R> {
  void willResolve(Field field, Operation.Variables variables);

  void didResolve(Field field, Operation.Variables variables);

  void willParseObject(R record);

  void didParseObject(R record);

  void willParseElement(int atIndex);

  void didParseScalar(Object memoizedValue);

  void willResolveRootQuery(Operation operation);

  void didParseList(List value);

  void didParseElement(int atIndex);

  void didParseNull();
}
