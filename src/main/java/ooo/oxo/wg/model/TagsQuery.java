/*
 * Describes one GraphQL query that fetches tags, each with id, alpha, color, title and its
 * stories, filtered by a required showAll flag, and turns the response into immutable value
 * objects. A caller builds it through the constructor or Builder, which fills Variables; the
 * Apollo runtime sends queryDocument() with variables().valueMap() and then walks the response
 * with responseFieldMapper(). Data.Mapper reads the tags list and hands each element to
 * Tag.Mapper, which hands each story to Story.Mapper; Story.Mapper reads __typename and lets
 * Fragments.Mapper decide whether to parse the element as StoriesFragment. Each mapper here keeps
 * its child mapper in a field and reuses it for every list element.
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

public final class TagsQuery implements Query<TagsQuery.Data, TagsQuery.Data, TagsQuery.Variables> {
  /**
   * The operation spreads ...StoriesFragment but does not define it, so this text alone is not a
   * complete GraphQL document; QUERY_DOCUMENT supplies the definition.
   */
  public static final String OPERATION_DEFINITION = "query TagsQuery($showAll: Boolean!) {\n"
          + "  tags(showAll: $showAll) {\n"
          + "    __typename\n"
          + "    id\n"
          + "    alpha\n"
          + "    color\n"
          + "    title\n"
          + "    stories {\n"
          + "      __typename\n"
          + "      ...StoriesFragment\n"
          + "    }\n"
          + "  }\n"
          + "}";

  /**
   * Joins the operation and the fragment definition with a newline, since GraphQL rejects a
   * document that uses a fragment it does not define; this combined text is what queryDocument()
   * returns.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION
          + '\n'
          + ooo.oxo.wg.model.fragment.StoriesFragment.FRAGMENT_DEFINITION;

  /**
   * Built once in the constructor and never replaced, so the showAll value is fixed for the
   * lifetime of the query object.
   */
  private final TagsQuery.Variables variables;

  public TagsQuery(boolean showAll) {
    variables = new TagsQuery.Variables(showAll);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped type of this Query, so no conversion is needed and the
   * same instance is returned.
   */
  @Override
  public TagsQuery.Data wrapData(TagsQuery.Data data) {
    return data;
  }

  @Override
  public TagsQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper, and with it a new tree of child mappers, is created per call; nothing is shared
   * between calls.
   */
  @Override
  public ResponseFieldMapper<TagsQuery.Data> responseFieldMapper() {
    return new TagsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Root of the parsed response; tags holds null when the reader yields null for the tags field.
   */
  public static class Data implements Operation.Data {
    @Nullable private final List<Tag> tags;


    public Data(@Nullable List<Tag> tags) {
      this.tags = tags;
    }

    public
    @Nullable
    List<Tag> tags() {
      return this.tags;
    }

    @Override
    public String toString() {
      return "Data{"
              + "tags=" + tags
              + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    /**
     * Same scheme as the other value classes: start at 1, multiply by 1000003, then XOR the field
     * hash, with 0 for null; for null tags this gives 1 * 1000003 ^ 0 = 1000003.
     */
    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= (tags == null) ? 0 : tags.hashCode();
      return h;
    }

    /**
     * One element of the tags list; every field may be null because each is declared optional in
     * Tag.Mapper.
     */
    public static class Tag {
      @Nullable private final String id;

      @Nullable private final Double alpha;

      @Nullable private final String color;

      @Nullable private final String title;

      @Nullable private final List<Story> stories;


      public Tag(@Nullable String id, @Nullable Double alpha, @Nullable String color,
                 @Nullable String title, @Nullable List<Story> stories) {
        this.id = id;
        this.alpha = alpha;
        this.color = color;
        this.title = title;
        this.stories = stories;
      }

      @Nullable
      public String id() {
        return this.id;
      }

      @Nullable
      public Double alpha() {
        return alpha;
      }

      @Nullable
      public String color() {
        return this.color;
      }

      @Nullable
      public String title() {
        return this.title;
      }

      public
      @Nullable
      List<Story> stories() {
        return this.stories;
      }

      @Override
      public String toString() {
        return "Tag{"
                + "id=" + id + ", "
                + "alpha=" + alpha + ", "
                + "color=" + color + ", "
                + "title=" + title + ", "
                + "stories=" + stories
                + "}";
      }

      /**
       * Compares all five fields with null-aware equality, so two tags with the same id but a
       * different title are not equal.
       */
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Tag) {
          Tag that = (Tag) o;
          return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
                  && ((this.alpha == null) ? (that.alpha == null) : this.alpha.equals(that.alpha))
                  && ((this.color == null) ? (that.color == null) : this.color.equals(that.color))
                  && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
                  && ((this.stories == null) ? (that.stories == null) : this.stories.equals(that.stories));
        }
        return false;
      }

      @Override
      public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (alpha == null) ? 0 : alpha.hashCode();
        h *= 1000003;
        h ^= (color == null) ? 0 : color.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (stories == null) ? 0 : stories.hashCode();
        return h;
      }

      /**
       * Parses one tag object; a single Story.Mapper is held in a field and reused for every story
       * in the list.
       */
      public static final class Mapper implements ResponseFieldMapper<Tag> {
        final Story.Mapper storyFieldMapper = new Story.Mapper();

        /**
         * Field order here must match the indexes used in map(): fields[0] is id through fields[4]
         * is stories, so inserting or reordering entries shifts which value lands in which
         * variable.
         */
        final Field[] fields = {
                Field.forString("id", "id", null, true),
                Field.forDouble("alpha", "alpha", null, true),
                Field.forString("color", "color", null, true),
                Field.forString("title", "title", null, true),
                Field.forList("stories", "stories", null, true, new Field.ObjectReader<Story>() {
                  @Override
                  public Story read(ResponseReader reader) throws IOException {
                    return storyFieldMapper.map(reader);
                  }
                })
        };

        /**
         * Reads the fields in array order and builds an immutable Tag from them; any IOException
         * from the reader propagates to the caller.
         */
        @Override
        public Tag map(ResponseReader reader) throws IOException {
          final String id = reader.read(fields[0]);
          final Double alpha = reader.read(fields[1]);
          final String color = reader.read(fields[2]);
          final String title = reader.read(fields[3]);
          final List<Story> stories = reader.read(fields[4]);
          return new Tag(id, alpha, color, title, stories);
        }
      }
    }

    /**
     * A story element of a tag; its content lives only in the fragment, not in direct fields,
     * because the query selects nothing but __typename and the fragment spread.
     */
    public static class Story {
      @Nonnull private final Fragments fragments;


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

      /**
       * Reads __typename as a conditional type and passes that type name to Fragments.Mapper,
       * which decides which fragments apply to this element.
       */
      public static final class Mapper implements ResponseFieldMapper<Story> {
        final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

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
          final Fragments fragments = reader.read(fields[0]);
          return new Story(fragments);
        }
      }

      /**
       * Holds the fragments that matched a story; storiesFragment is null when the element's type
       * is not one the fragment applies to.
       */
      public static class Fragments {
        @Nullable private final StoriesFragment storiesFragment;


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

          /**
           * Example: a __typename of Story is in StoriesFragment.POSSIBLE_TYPES, so the fragment
           * fields are read from the same reader; any other type name skips the read and yields a
           * Fragments with a null storiesFragment rather than failing.
           */
          @Nonnull
          @Override
          public Fragments map(ResponseReader reader, @Nonnull String conditionalType) throws IOException {
            StoriesFragment storiesFragment = null;
            // The fragment is only read when the concrete type matches it
            if (StoriesFragment.POSSIBLE_TYPES.contains(conditionalType)) {
              storiesFragment = storiesFragmentFieldMapper.map(reader);
            }
            return new Fragments(storiesFragment);
          }
        }
      }
    }

    /**
     * Top-level mapper returned by responseFieldMapper(); it reads the tags list and delegates
     * each element to one reused Tag.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Tag.Mapper tagFieldMapper = new Tag.Mapper();

      /**
       * The arguments map says the tags field's showAll argument is of kind Variable bound to
       * variableName showAll, so its value comes from the $showAll entry of Variables.valueMap()
       * rather than being a literal.
       */
      final Field[] fields = {
              Field.forList("tags",
                      "tags",
                      new UnmodifiableMapBuilder<String, Object>(1)
                              .put("showAll", new UnmodifiableMapBuilder<>(2)
                                      .put("kind", "Variable")
                                      .put("variableName", "showAll")
                                      .build())
                              .build(),
                      true,
                      new Field.ObjectReader<Tag>() {
                        @Override
                        public Tag read(ResponseReader reader) throws IOException {
                          return tagFieldMapper.map(reader);
                        }
                      })
      };

      @Override
      public Data map(ResponseReader reader) throws IOException {
        final List<Tag> tags = reader.read(fields[0]);
        return new Data(tags);
      }
    }
  }

  /**
   * Alternative to the public constructor; showAll starts as false, so build() without calling
   * showAll(...) queries with showAll false. Builder's own constructor is package-private, so
   * outside callers go through TagsQuery.builder().
   */
  public static final class Builder {
    private boolean showAll;

    Builder() {
    }

    public Builder showAll(boolean showAll) {
      this.showAll = showAll;
      return this;
    }

    public TagsQuery build() {
      return new TagsQuery(showAll);
    }
  }

  /**
   * Carries the query's single variable both as a typed field and as the name-to-value map handed
   * to the GraphQL request.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order; it is filled once in the constructor and only exposed
     * through an unmodifiable view, so callers cannot add or change entries. Being transient, it
     * is skipped by Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final boolean showAll;

    Variables(boolean showAll) {
      this.showAll = showAll;
      // The key must equal the $showAll variable name in OPERATION_DEFINITION and the variableName
      // in Data.Mapper, or the required $showAll variable has no value.
      this.valueMap.put("showAll", showAll);
    }

    public boolean showAll() {
      return showAll;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
