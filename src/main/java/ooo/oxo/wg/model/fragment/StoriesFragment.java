/*
 * Models the StoriesFragment selection on the GraphQL Story type as an immutable value object and
 * parses it from a response. The fragment text is appended to any query that spreads it, and
 * POSSIBLE_TYPES lets the caller check a __typename before invoking Mapper. Mapper reads the
 * scalar fields directly, reads actors as a list of strings, and delegates each items and images
 * element to one reused Item.Mapper or Image.Mapper. Item.Mapper converts the genre string into
 * the Genre enum. equals and hashCode compare every field with null-aware checks, so instances can
 * serve as map keys or set members.
 */
package ooo.oxo.wg.model.fragment;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import ooo.oxo.wg.model.type.Genre;

public class StoriesFragment {
  /**
   * Text sent to the server after any operation that spreads ...StoriesFragment; its selection set
   * must stay in step with the fields array of Mapper, which reads id, actors, author, cover,
   * publish, description, title, timestamp, items and images by these same names.
   */
  public static final String FRAGMENT_DEFINITION = "fragment StoriesFragment on Story {\n"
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
   * The only type name for which a parent mapper should parse this fragment; TagsQuery's
   * Fragments.Mapper checks __typename against this list and skips the fragment for anything else.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "Story"
  ));

  @Nullable
  private final String id;

  @Nullable
  private final List<String> actors;

  @Nullable
  private final String author;

  @Nullable
  private final String cover;

  @Nullable
  private final Boolean publish;

  @Nullable
  private final String description;

  @Nullable
  private final String title;

  /**
   * Read as a GraphQL Int via Field.forInt, so the value range is that of a 32-bit Integer.
   */
  @Nullable
  private final Integer timestamp;

  @Nullable
  private final List<Item> items;

  @Nullable
  private final List<Image> images;

  /**
   * Stores all arguments as given; no copy of the lists is made, so a caller who keeps and mutates
   * a passed-in list also changes this object's equality and hash code.
   */
  public StoriesFragment(@Nullable String id, @Nullable List<String> actors, @Nullable String author,
                         @Nullable String cover, @Nullable Boolean publish, @Nullable String description,
                         @Nullable String title, @Nullable Integer timestamp,
                         @Nullable List<Item> items, @Nullable List<Image> images) {
    this.id = id;
    this.actors = actors;
    this.author = author;
    this.cover = cover;
    this.publish = publish;
    this.description = description;
    this.title = title;
    this.timestamp = timestamp;
    this.items = items;
    this.images = images;
  }

  public @Nullable String id() {
    return this.id;
  }

  public @Nullable List<String> actors() {
    return this.actors;
  }

  public @Nullable String author() {
    return this.author;
  }

  public @Nullable String cover() {
    return this.cover;
  }

  public @Nullable Boolean publish() {
    return this.publish;
  }

  public @Nullable String description() {
    return this.description;
  }

  public @Nullable String title() {
    return this.title;
  }

  public @Nullable Integer timestamp() {
    return this.timestamp;
  }

  public @Nullable List<Item> items() {
    return this.items;
  }

  public @Nullable List<Image> images() {
    return this.images;
  }

  @Override
  public String toString() {
    return "StoriesFragment{"
            + "id=" + id + ", "
            + "actors=" + actors + ", "
            + "author=" + author + ", "
            + "cover=" + cover + ", "
            + "publish=" + publish + ", "
            + "description=" + description + ", "
            + "title=" + title + ", "
            + "timestamp=" + timestamp + ", "
            + "items=" + items + ", "
            + "images=" + images
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StoriesFragment) {
      StoriesFragment that = (StoriesFragment) o;
      return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
              && ((this.actors == null) ? (that.actors == null) : this.actors.equals(that.actors))
              && ((this.author == null) ? (that.author == null) : this.author.equals(that.author))
              && ((this.cover == null) ? (that.cover == null) : this.cover.equals(that.cover))
              && ((this.publish == null) ? (that.publish == null) : this.publish.equals(that.publish))
              && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
              && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
              && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp))
              && ((this.items == null) ? (that.items == null) : this.items.equals(that.items))
              && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
    }
    return false;
  }

  /**
   * Starts at 1 and, for each of the ten fields in declaration order, multiplies by 1000003 and
   * XORs in the field hash or 0 for null; int overflow simply wraps, so the result can be
   * negative.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (actors == null) ? 0 : actors.hashCode();
    h *= 1000003;
    h ^= (author == null) ? 0 : author.hashCode();
    h *= 1000003;
    h ^= (cover == null) ? 0 : cover.hashCode();
    h *= 1000003;
    h ^= (publish == null) ? 0 : publish.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : description.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (timestamp == null) ? 0 : timestamp.hashCode();
    h *= 1000003;
    h ^= (items == null) ? 0 : items.hashCode();
    h *= 1000003;
    h ^= (images == null) ? 0 : images.hashCode();
    return h;
  }

  /**
   * One entry of a story's items list; genre is already converted to the Genre enum, or null.
   */
  public static class Item {
    @Nullable private final String actor;

    @Nullable private final String content;

    @Nullable private final Genre genre;

    public Item(@Nullable String actor, @Nullable String content, @Nullable Genre genre) {
      this.actor = actor;
      this.content = content;
      this.genre = genre;
    }

    public @Nullable String actor() {
      return this.actor;
    }

    public @Nullable String content() {
      return this.content;
    }

    public @Nullable Genre genre() {
      return this.genre;
    }

    @Override
    public String toString() {
      return "Item{"
              + "actor=" + actor + ", "
              + "content=" + content + ", "
              + "genre=" + genre
              + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Item) {
        Item that = (Item) o;
        return ((this.actor == null) ? (that.actor == null) : this.actor.equals(that.actor))
                && ((this.content == null) ? (that.content == null) : this.content.equals(that.content))
                && ((this.genre == null) ? (that.genre == null) : this.genre.equals(that.genre));
      }
      return false;
    }

    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= (actor == null) ? 0 : actor.hashCode();
      h *= 1000003;
      h ^= (content == null) ? 0 : content.hashCode();
      h *= 1000003;
      h ^= (genre == null) ? 0 : genre.hashCode();
      return h;
    }

    /**
     * The response carries genre as a string, so it is declared with Field.forString and converted
     * in map().
     */
    public static final class Mapper implements ResponseFieldMapper<Item> {
      final Field[] fields = {
              Field.forString("actor", "actor", null, true),
              Field.forString("content", "content", null, true),
              Field.forString("genre", "genre", null, true)
      };

      /**
       * Genre.valueOf needs an exact constant name, so a genre string with different case or an
       * unknown value throws IllegalArgumentException out of map() instead of producing an Item; a
       * null genre stays null without calling valueOf.
       */
      @Override
      public Item map(ResponseReader reader) throws IOException {
        final String actor = reader.read(fields[0]);
        final String content = reader.read(fields[1]);
        final String genre = reader.read(fields[2]);
        return new Item(actor, content, genre != null ? Genre.valueOf(genre) : null);
      }
    }
  }

  /**
   * An image attached to a story, with nullable id and url as returned by the server.
   */
  public static class Image {
    @Nullable private final String id;

    @Nullable private final String url;

    public Image(@Nullable String id, @Nullable String url) {
      this.id = id;
      this.url = url;
    }

    public @Nullable String id() {
      return this.id;
    }

    public @Nullable String url() {
      return this.url;
    }

    @Override
    public String toString() {
      return "Image{"
              + "id=" + id + ", "
              + "url=" + url
              + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Image) {
        Image that = (Image) o;
        return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
                && ((this.url == null) ? (that.url == null) : this.url.equals(that.url));
      }
      return false;
    }

    /**
     * Example with both fields null: h = 1 * 1000003 = 1000003, XOR 0 stays 1000003, times 1000003
     * is 1000006000009, which wraps in int to -721379959, and XOR 0 leaves -721379959.
     */
    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= (id == null) ? 0 : id.hashCode();
      h *= 1000003;
      h ^= (url == null) ? 0 : url.hashCode();
      return h;
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      final Field[] fields = {
              Field.forString("id", "id", null, true),
              Field.forString("url", "url", null, true)
      };

      @Override
      public Image map(ResponseReader reader) throws IOException {
        final String id = reader.read(fields[0]);
        final String url = reader.read(fields[1]);
        return new Image(id, url);
      }
    }
  }

  /**
   * Parses a Story object selected by this fragment; it holds one Item.Mapper and one Image.Mapper
   * and reuses them for every element of items and images.
   */
  public static final class Mapper implements ResponseFieldMapper<StoriesFragment> {
    final StoriesFragment.Item.Mapper itemFieldMapper = new StoriesFragment.Item.Mapper();

    final StoriesFragment.Image.Mapper imageFieldMapper = new StoriesFragment.Image.Mapper();

    /**
     * Positions in this array are the indexes map() reads by, from fields[0] id to fields[9]
     * images, so any change in order or count must be mirrored there. actors uses a ListReader
     * that reads each element as a plain string, while items and images use ObjectReaders that
     * read each element as a nested object.
     */
    final Field[] fields = {
            Field.forString("id", "id", null, true),
            Field.forList("actors", "actors", null, true, new Field.ListReader<String>() {
              @Override
              public String read(Field.ListItemReader reader) throws IOException {
                return reader.readString();
              }
            }),
            Field.forString("author", "author", null, true),
            Field.forString("cover", "cover", null, true),
            Field.forBoolean("publish", "publish", null, true),
            Field.forString("description", "description", null, true),
            Field.forString("title", "title", null, true),
            Field.forInt("timestamp", "timestamp", null, true),
            Field.forList("items", "items", null, true, new Field.ObjectReader<Item>() {
              @Override
              public Item read(ResponseReader reader) throws IOException {
                return itemFieldMapper.map(reader);
              }
            }),
            Field.forList("images", "images", null, true, new Field.ObjectReader<Image>() {
              @Override
              public Image read(ResponseReader reader) throws IOException {
                return imageFieldMapper.map(reader);
              }
            })
    };

    /**
     * Reads the ten fields in array order into locals and passes them to the constructor, whose
     * parameter order matches; an IOException from any read propagates and no fragment is built.
     */
    @Override
    public StoriesFragment map(ResponseReader reader) throws IOException {
      final String id = reader.read(fields[0]);
      final List<String> actors = reader.read(fields[1]);
      final String author = reader.read(fields[2]);
      final String cover = reader.read(fields[3]);
      final Boolean publish = reader.read(fields[4]);
      final String description = reader.read(fields[5]);
      final String title = reader.read(fields[6]);
      final Integer timestamp = reader.read(fields[7]);
      final List<Item> items = reader.read(fields[8]);
      final List<Image> images = reader.read(fields[9]);
      return new StoriesFragment(id, actors, author, cover, publish, description, title, timestamp, items, images);
    }
  }
}
