/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.ResponseReader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads fields from one JSON object by response name; JSON null or a missing value reads as null. */
final class JsonResponseReader implements ResponseReader {
  private final JsonObject object;

  JsonResponseReader(JsonObject object) {
    this.object = object;
  }

  @SuppressWarnings("unchecked")
  @Override public <T> T read(Field field) throws IOException {
    String name = field.responseName();
    JsonElement value = object.get(name);
    if (field.type() == Field.Type.CONDITIONAL) {
      if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
        throw new IOException("Field '" + name + "' needs a type name string, got " + value);
      }
      return ((Field.ConditionalTypeReader<T>) field.reader()).read(value.getAsString(), this);
    }
    if (value == null || value.isJsonNull()) {
      return null;
    }
    JsonPrimitive scalar = value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    switch (field.type()) {
      case STRING:
        if (scalar != null && scalar.isString()) {
          return (T) scalar.getAsString();
        }
        break;
      case INT:
        if (scalar != null && scalar.isNumber()) {
          try {
            return (T) Integer.valueOf(scalar.getAsBigDecimal().intValueExact());
          } catch (ArithmeticException e) {
            throw new IOException("Field '" + name + "' is not a 32-bit integer: " + value, e);
          }
        }
        break;
      case BOOLEAN:
        if (scalar != null && scalar.isBoolean()) {
          return (T) Boolean.valueOf(scalar.getAsBoolean());
        }
        break;
      case DOUBLE:
        if (scalar != null && scalar.isNumber()) {
          return (T) Double.valueOf(scalar.getAsDouble());
        }
        break;
      default:
        if (value.isJsonArray()) {
          return (T) readList(field, value.getAsJsonArray());
        }
        break;
    }
    throw new IOException("Field '" + name + "' is not of type " + field.type() + ": " + value);
  }

  private static List<Object> readList(final Field field, JsonArray array) throws IOException {
    List<Object> list = new ArrayList<>(array.size());
    for (final JsonElement element : array) {
      if (element.isJsonNull()) {
        list.add(null);
      } else if (field.type() == Field.Type.SCALAR_LIST) {
        list.add(((Field.ListReader<?>) field.reader()).read(new Field.ListItemReader() {
          @Override public String readString() throws IOException {
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
              throw new IOException("List '" + field.responseName() + "' item is not a string: " + element);
            }
            return element.getAsString();
          }
        }));
      } else if (element.isJsonObject()) {
        list.add(((Field.ObjectReader<?>) field.reader()).read(new JsonResponseReader(element.getAsJsonObject())));
      } else {
        throw new IOException("List '" + field.responseName() + "' item is not an object: " + element);
      }
    }
    return list;
  }
}
