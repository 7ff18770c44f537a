/*
 * Describes a GraphQL query that fetches stories by a list of ids and turns the JSON response into
 * typed objects. The caller builds it with an id list, either directly or through Builder, and
 * Variables exposes that list under the key "ids" to match $ids in the operation text. Parsing
 * starts at responseFieldMapper. Data.Mapper reads the "stories" list and hands each element to
 * Story.Mapper. Story.Mapper reads __typename and passes it to Fragments.Mapper, which parses a
 * StoriesFragment only when that type name is one the fragment accepts.
 */
package ooo.oxo.wg.model;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ooo.oxo.wg.model.fragment.StoriesFragment;

public final class StoriesDetail implements Query<StoriesDetail.Data, StoriesDetail.Data, StoriesDetail.Variables> {
  /**
   * Refers to StoriesFragment only by name; a GraphQL document must also define every fragment it
   * spreads, so requests send QUERY_DOCUMENT rather than this string alone.
   */
  public static final String OPERATION_DEFINITION = "query StoriesDetail($ids: [ID]!) {\n"
      + "  stories(ids: $ids) {\n"
      + "    __typename\n"
      + "    ...StoriesFragment\n"
      + "  }\n"
      + "}";

  /**
   * Appends the fragment definition to the operation; the fields selected here are the only story
   * fields the server returns for this query.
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
   * Built once in the constructor, so every call to variables() returns the same object.
   */
  private final StoriesDetail.Variables variables;

  /**
   * A null list is rejected here before Variables is created; an empty list passes through
   * unchecked.
   */
  public StoriesDetail(@Nonnull List<String> ids) {
    Utils.checkNotNull(ids, "ids == null");
    this.variables = new StoriesDetail.Variables(ids);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The raw and wrapped data types are the same here, so the parsed Data is returned as is.
   */
  @Override
  public StoriesDetail.Data wrapData(StoriesDetail.Data data) {
    return data;
  }

  @Override
  public StoriesDetail.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh mapper on each call; the mapper tree holds only field descriptions and child
   * mappers, never parsed results.
   */
  @Override
  public ResponseFieldMapper<StoriesDetail.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Data implements Operation.Data {
    /**
     * Null when the response has no value for the stories field, so callers must check before
     * iterating.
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
      if (o instanceof StoriesDetail.Data) {
        StoriesDetail.Data that = (StoriesDetail.Data) o;
        // Equal when both lists are null, or when List.equals finds equal stories in the same
        // order, which in turn uses Story.equals.
        return ((this.stories == null) ? (that.stories == null) : this.stories.equals(that.stories));
      }
      return false;
    }

    @Override
    public int hashCode() {
      int h = 1;
      // h becomes 1 * 1000003 before the list hash is XORed in, so a null list gives a hash of
      // exactly 1000003.
      h *= 1000003;
      h ^= (stories == null) ? 0 : stories.hashCode();
      return h;
    }

    /**
     * One element of the stories list; its only content is the set of fragments that the element's
     * type matched.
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
          // The null branch covers a null fragments value, which the annotation on the field does
          // not prevent at run time.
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
         * A single conditional field keyed on __typename: the reader passes that type name to the
         * callback, so Fragments.Mapper can decide what to parse.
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
          // fields[0] is the only entry: the __typename conditional field declared above.
          Fragments fragments = reader.read(fields[0]);
          return new Story(fragments);
        }
      }

      public static class Fragments {
        /**
         * Null when the story's __typename is not one of the types StoriesFragment accepts.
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
            // Only a type listed in StoriesFragment.POSSIBLE_TYPES is parsed; for any other type
            // name the result carries null instead of a partial fragment.
            if (StoriesFragment.POSSIBLE_TYPES.contains(conditionalType)) {
              storiesFragment = storiesFragmentFieldMapper.map(reader);
            }
            return new Fragments(storiesFragment);
          }
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<StoriesDetail.Data> {
      final Story.Mapper storyFieldMapper = new Story.Mapper();

      /**
       * Describes the stories field with one argument, ids, given as a reference to the variable
       * named "ids" rather than as a literal. That name must stay in step with the key Variables
       * puts in its map and with $ids in the operation text.
       */
      final Field[] fields = {
          Field.forList("stories", "stories", new UnmodifiableMapBuilder<String, Object>(1)
              .put("ids", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "ids")
                  .build())
            .build(), true, new Field.ObjectReader<Story>() {
        @Override
        public Story read(ResponseReader reader) throws IOException {
          // Each list element is parsed by the single Story.Mapper held in storyFieldMapper.
          return storyFieldMapper.map(reader);
        }
      })
      };

      @Override
      public StoriesDetail.Data map(ResponseReader reader) throws IOException {
        // May be null when the response lacks the list; Data accepts that.
        List<Story> stories = reader.read(fields[0]);
        return new StoriesDetail.Data(stories);
      }
    }
  }

  public static final class Builder {
    /**
     * Stays null until ids(...) is called, despite the annotation; build() checks for this.
     */
    @Nonnull
    private List<String> ids;

    Builder() {
    }

    public Builder ids(@Nonnull List<String> ids) {
      // Stores the caller's list reference, so later changes to that list show up in a query built
      // afterwards.
      this.ids = ids;
      return this;
    }

    public StoriesDetail build() {
      // Throws IllegalStateException when ids was never set or was set to null, before the
      // constructor's own null check is reached.
      if (ids == null) throw new IllegalStateException("ids can't be null");
      return new StoriesDetail(ids);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered map handed out through valueMap(); marked transient so that Java
     * serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final List<String> ids;

    Variables(@Nonnull List<String> ids) {
      this.ids = ids;
      // This key must match the $ids variable name in OPERATION_DEFINITION so the server can bind
      // the list.
      this.valueMap.put("ids", ids);
    }

    @Nonnull
    public List<String> ids() {
      return ids;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view: writing through it throws UnsupportedOperationException,
      // while the backing map stays private.
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
