/*
 * Describes a paged GraphQL query that fetches stories by limit and offset and turns the JSON
 * response into typed objects. Both numbers come from the constructor or from Builder. Variables
 * stores them under the keys "limit" and "offset", matching $limit and $offset in the operation
 * text. Response parsing follows the same chain as the id-based query. Data.Mapper reads the
 * stories list, and Story.Mapper reads each element's __typename. Fragments.Mapper then parses a
 * StoriesFragment only for type names the fragment accepts.
 */
package ooo.oxo.wg.model;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ooo.oxo.wg.model.fragment.StoriesFragment;

public final class StoriesQuery implements Query<StoriesQuery.Data, StoriesQuery.Data, StoriesQuery.Variables> {
  /**
   * Both variables are declared Int!, so the server needs a value for each; the fragment spread
   * needs the definition that QUERY_DOCUMENT appends.
   */
  public static final String OPERATION_DEFINITION = "query StoriesQuery($limit: Int!, $offset: Int!) {\n"
      + "  stories(limit: $limit, offset: $offset) {\n"
      + "    __typename\n"
      + "    ...StoriesFragment\n"
      + "  }\n"
      + "}";

  /**
   * The full text sent to the server: the operation followed by the fragment it spreads, whose
   * fields are the only story data returned.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION
      + "\n"
      + "fragment StoriesFragment on Story {\n"
      + "  __typename\n"
      + "  id\n"
      + "  actors\n"
      + "  author\n"
      + "  cover\n"
      + "  publish\n"
      + "  description\n"
      + "  title\n"
      + "  timestamp\n"
      + "  items {\n"
      + "    __typename\n"
      + "    actor\n"
      + "    content\n"
      + "    genre\n"
      + "  }\n"
      + "  images {\n"
      + "    __typename\n"
      + "    id\n"
      + "    url\n"
      + "  }\n"
      + "}";

  /**
   * Created once per query object, so variables() always hands back this same instance.
   */
  private final StoriesQuery.Variables variables;

  /**
   * Values pass through unchecked, so zero or negative numbers reach the server as given.
   */
  public StoriesQuery(int limit, int offset) {
    this.variables = new StoriesQuery.Variables(limit, offset);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The raw and wrapped data types coincide, so the parsed Data is returned unchanged.
   */
  @Override
  public StoriesQuery.Data wrapData(StoriesQuery.Data data) {
    return data;
  }

  @Override
  public StoriesQuery.Variables variables() {
    return variables;
  }

  /**
   * Each call builds a new mapper tree; nothing from a previous parse is kept.
   */
  @Override
  public ResponseFieldMapper<StoriesQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Data implements Operation.Data {
    /**
     * Null when the response carries no stories value.
     */
    @Nullable
    private final List<Story> stories;

    public Data(@Nullable List<Story> stories) {
      this.stories = stories;
    }

    @Nullable
    public List<Story> stories() {
      return this.stories;
    }

    @Override
    public String toString() {
      return "Data{"
          + "stories=" + stories
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof StoriesQuery.Data) {
        StoriesQuery.Data that = (StoriesQuery.Data) o;
        // Two Data objects are equal when both lists are null, or when List.equals finds equal
        // stories in the same order.
        return ((this.stories == null) ? (that.stories == null) : this.stories.equals(that.stories));
      }
      return false;
    }

    @Override
    public int hashCode() {
      int h = 1;
      // With a null list the hash is 1000003; with an empty list, whose hash is 1, it is 1000003
      // XOR 1 = 1000002.
      h *= 1000003;
      h ^= (stories == null) ? 0 : stories.hashCode();
      return h;
    }

    /**
     * Holds the fragments matched for one element of the stories list.
     */
    public static class Story {
      @Nonnull
      private final Fragments fragments;

      public Story(@Nonnull Fragments fragments) {
        this.fragments = fragments;
      }

      @Nonnull
      public Fragments fragments() {
        return this.fragments;
      }

      @Override
      public String toString() {
        return "Story{"
            + "fragments=" + fragments
            + "}";
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Story) {
          Story that = (Story) o;
          return ((this.fragments == null) ? (that.fragments == null) : this.fragments.equals(that.fragments));
        }
        return false;
      }

      @Override
      public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (fragments == null) ? 0 : fragments.hashCode();
        return h;
      }

      public static final class Mapper implements ResponseFieldMapper<Story> {
        final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

        /**
         * The conditional field reads __typename first and passes its value to the callback, so
         * fragment parsing can depend on the concrete type.
         */
        final Field[] fields = {
          Field.forConditionalType("__typename", "__typename", new Field.ConditionalTypeReader<Fragments>() {
            @Override
            public Fragments read(String conditionalType, ResponseReader reader) throws IOException {
              return fragmentsFieldMapper.map(reader, conditionalType);
            }
          })
        };

        @Override
        public Story map(ResponseReader reader) throws IOException {
          // fields[0] is the single __typename conditional field; the callback's Fragments result
          // becomes the story's content.
          Fragments fragments = reader.read(fields[0]);
          return new Story(fragments);
        }
      }

      public static class Fragments {
        /**
         * Null when the element's type name is outside StoriesFragment.POSSIBLE_TYPES.
         */
        @Nullable
        private final StoriesFragment storiesFragment;

        public Fragments(@Nullable StoriesFragment storiesFragment) {
          this.storiesFragment = storiesFragment;
        }

        @Nullable
        public StoriesFragment storiesFragment() {
          return this.storiesFragment;
        }

        @Override
        public String toString() {
          return "Fragments{"
              + "storiesFragment=" + storiesFragment
              + "}";
        }

        @Override
        public boolean equals(Object o) {
          if (o == this) {
            return true;
          }
          if (o instanceof Fragments) {
            Fragments that = (Fragments) o;
            return ((this.storiesFragment == null) ? (that.storiesFragment == null) : this.storiesFragment.equals(that.storiesFragment));
          }
          return false;
        }

        @Override
        public int hashCode() {
          int h = 1;
          h *= 1000003;
          h ^= (storiesFragment == null) ? 0 : storiesFragment.hashCode();
          return h;
        }

        public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
          final StoriesFragment.Mapper storiesFragmentFieldMapper = new StoriesFragment.Mapper();

          @Nonnull
          @Override
          public Fragments map(ResponseReader reader, @Nonnull String conditionalType) throws IOException {
            StoriesFragment storiesFragment = null;
            // A type name outside POSSIBLE_TYPES leaves storiesFragment null, so consumers get an
            // empty Fragments object rather than an exception.
            if (StoriesFragment.POSSIBLE_TYPES.contains(conditionalType)) {
              storiesFragment = storiesFragmentFieldMapper.map(reader);
            }
            return new Fragments(storiesFragment);
          }
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<StoriesQuery.Data> {
      final Story.Mapper storyFieldMapper = new Story.Mapper();

      /**
       * Argument map for stories: offset and limit are each marked as a variable reference, and
       * each variableName matches a key that Variables puts in its value map.
       */
      final Field[] fields = {
          Field.forList("stories", "stories", new UnmodifiableMapBuilder<String, Object>(2)
              .put("offset", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "offset")
                  .build())
              .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "limit")
                  .build())
            .build(), true, new Field.ObjectReader<Story>() {
        @Override
        public Story read(ResponseReader reader) throws IOException {
          // Every list element goes through the one shared Story.Mapper.
          return storyFieldMapper.map(reader);
        }
      })
      };

      @Override
      public StoriesQuery.Data map(ResponseReader reader) throws IOException {
        // Null when the response has no stories list; Data stores it as is.
        List<Story> stories = reader.read(fields[0]);
        return new StoriesQuery.Data(stories);
      }
    }
  }

  public static final class Builder {
    /**
     * Both fields default to 0 when their setters are never called; for example,
     * builder().limit(20).build() yields limit 20 and offset 0.
     */
    private int limit;

    private int offset;

    Builder() {
    }

    public Builder limit(int limit) {
      this.limit = limit;
      return this;
    }

    public Builder offset(int offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Performs no check, unlike the id-based builder's null check, because int fields always hold
     * some value.
     */
    public StoriesQuery build() {
      return new StoriesQuery(limit, offset);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final int limit;

    private final int offset;

    Variables(int limit, int offset) {
      this.limit = limit;
      this.offset = offset;
      // The ints are autoboxed to Integer when stored; limit is inserted first, so the map
      // iterates limit and then offset.
      this.valueMap.put("limit", limit);
      this.valueMap.put("offset", offset);
    }

    public int limit() {
      return limit;
    }

    public int offset() {
      return offset;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the backing map; writes through it throw
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
