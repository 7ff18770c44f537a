/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo.api;

import java.io.IOException;
import java.util.Map;

/**
 * One field of a selection, read from the answer by its response name. The field name, arguments
 * and optional flag are taken as the generated models pass them, but reading does not need them:
 * the server resolves arguments from the query document.
 */
public final class Field {
  public enum Type { STRING, INT, BOOLEAN, DOUBLE, OBJECT_LIST, SCALAR_LIST, CONDITIONAL }

  private final Type type;
  private final String responseName;
  private final Object reader;

  private Field(Type type, String responseName, Object reader) {
    this.type = type;
    this.responseName = responseName;
    this.reader = reader;
  }

  public static Field forString(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional) {
    return new Field(Type.STRING, responseName, null);
  }

  public static Field forInt(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional) {
    return new Field(Type.INT, responseName, null);
  }

  public static Field forBoolean(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional) {
    return new Field(Type.BOOLEAN, responseName, null);
  }

  public static Field forDouble(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional) {
    return new Field(Type.DOUBLE, responseName, null);
  }

  public static <T> Field forList(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional, ObjectReader<T> objectReader) {
    return new Field(Type.OBJECT_LIST, responseName, objectReader);
  }

  public static <T> Field forList(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional, ListReader<T> listReader) {
    return new Field(Type.SCALAR_LIST, responseName, listReader);
  }

  /** Reads the object's own type name and hands it, with the same object's reader, to the reader. */
  public static <T> Field forConditionalType(String responseName, String fieldName,
      ConditionalTypeReader<T> conditionalTypeReader) {
    return new Field(Type.CONDITIONAL, responseName, conditionalTypeReader);
  }

  public Type type() {
    return type;
  }

  public String responseName() {
    return responseName;
  }

  /** The ObjectReader, ListReader or ConditionalTypeReader given for the type; null for scalars. */
  public Object reader() {
    return reader;
  }

  public interface ObjectReader<T> {
    T read(ResponseReader reader) throws IOException;
  }

  public interface ListReader<T> {
    T read(ListItemReader reader) throws IOException;
  }

  public interface ListItemReader {
    String readString() throws IOException;
  }

  public interface ConditionalTypeReader<T> {
    T read(String conditionalType, ResponseReader reader) throws IOException;
  }
}
