/*
 * Bridges the model classes to Gson. A TypeAdapterFactory picks one small adapter per model by
 * exact raw class. Each adapter forwards writing to an overloaded ModelJsonCodec.write and reading
 * to a ModelJsonCodec read method named after the model, handing on the Gson instance that built
 * it. The static helpers at the end get an adapter through gson.getAdapter, so they reach these
 * adapters only when the factory is registered with that Gson; otherwise whatever adapter Gson
 * resolves for the class is used. The list helpers neither open nor close a JSON array, so the
 * caller must frame the array around them.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vimeo.networking.model.Category;
import com.vimeo.networking.model.CategoryList;
import com.vimeo.networking.model.Channel;
import com.vimeo.networking.model.ChannelList;
import com.vimeo.networking.model.Comment;
import com.vimeo.networking.model.CommentList;
import com.vimeo.networking.model.Connection;
import com.vimeo.networking.model.ConnectionCollection;
import com.vimeo.networking.model.Email;
import com.vimeo.networking.model.Embed;
import com.vimeo.networking.model.FeedItem;
import com.vimeo.networking.model.FeedList;
import com.vimeo.networking.model.Group;
import com.vimeo.networking.model.Interaction;
import com.vimeo.networking.model.InteractionCollection;
import com.vimeo.networking.model.Metadata;
import com.vimeo.networking.model.Paging;
import com.vimeo.networking.model.Picture;
import com.vimeo.networking.model.PictureCollection;
import com.vimeo.networking.model.PictureResource;
import com.vimeo.networking.model.PinCodeInfo;
import com.vimeo.networking.model.Preferences;
import com.vimeo.networking.model.Privacy;
import com.vimeo.networking.model.Quota;
import com.vimeo.networking.model.Recommendation;
import com.vimeo.networking.model.Space;
import com.vimeo.networking.model.StatsCollection;
import com.vimeo.networking.model.Tag;
import com.vimeo.networking.model.UploadQuota;
import com.vimeo.networking.model.User;
import com.vimeo.networking.model.UserBadge;
import com.vimeo.networking.model.UserList;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.VideoList;
import com.vimeo.networking.model.VideosPreference;
import com.vimeo.networking.model.VimeoAccount;
import com.vimeo.networking.model.VodItem;
import com.vimeo.networking.model.VodList;
import com.vimeo.networking.model.Website;
import com.vimeo.networking.model.playback.Drm;
import com.vimeo.networking.model.playback.Play;
import com.vimeo.networking.model.playback.PlayProgress;
import com.vimeo.networking.model.playback.VideoLog;
import com.vimeo.networking.model.search.FacetOption;
import com.vimeo.networking.model.search.SearchFacet;
import com.vimeo.networking.model.search.SearchFacetCollection;
import com.vimeo.networking.model.search.SearchResponse;
import com.vimeo.networking.model.search.SearchResult;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Groups the factory, the per-model adapters and the read/write helpers. Every nested class and
 * method is static, so nothing here depends on an instance of ModelAdapters.
 */
public final class ModelAdapters {
    /**
     * An instance takes effect once it is passed to GsonBuilder.registerTypeAdapterFactory. Gson
     * asks each registered factory in turn and uses the first non-null adapter, which is why
     * create returns null for classes it does not list.
     */
    public static class ModelAdapterFactory implements TypeAdapterFactory {
        /**
         * Returns a type adapter for type {@code token}, or null if this factory
         * doesn't support {@code token}.
         */
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> token) {
            // getRawType drops generic arguments, so the tests below compare plain classes, and a
            // parameterized token whose raw class is listed still matches.
            Class<?> type = token.getRawType();

            // Matching uses == on Class objects, so only the exact class is accepted; a subclass
            // of a listed model fails every test and ends at the null return. Every tested class
            // is different, so at most one branch can succeed and reordering the chain does not
            // change the result.
            if (type == Connection.class) {
                // The unchecked cast holds because this branch runs only when the raw type of T is
                // Connection, and the same reasoning covers every cast in the chain. A new adapter
                // is built on each call, and Gson normally caches the result per type token.
                return (TypeAdapter<T>) new ConnectionAdapter(gson);
            } else if (type == VideoList.class) {
                return (TypeAdapter<T>) new VideoListAdapter(gson);
            } else if (type == User.class) {
                return (TypeAdapter<T>) new UserAdapter(gson);
            } else if (type == SearchFacetCollection.class) {
                return (TypeAdapter<T>) new SearchFacetCollectionAdapter(gson);
            } else if (type == InteractionCollection.class) {
                return (TypeAdapter<T>) new InteractionCollectionAdapter(gson);
            } else if (type == Email.class) {
                return (TypeAdapter<T>) new EmailAdapter(gson);
            } else if (type == PinCodeInfo.class) {
                return (TypeAdapter<T>) new PinCodeInfoAdapter(gson);
            } else if (type == Picture.class) {
                return (TypeAdapter<T>) new PictureAdapter(gson);
            } else if (type == Paging.class) {
                return (TypeAdapter<T>) new PagingAdapter(gson);
            } else if (type == Quota.class) {
                return (TypeAdapter<T>) new QuotaAdapter(gson);
            } else if (type == CategoryList.class) {
                return (TypeAdapter<T>) new CategoryListAdapter(gson);
            } else if (type == FeedList.class) {
                return (TypeAdapter<T>) new FeedListAdapter(gson);
            } else if (type == Video.class) {
                return (TypeAdapter<T>) new VideoAdapter(gson);
            } else if (type == SearchResult.class) {
                return (TypeAdapter<T>) new SearchResultAdapter(gson);
            } else if (type == Embed.class) {
                return (TypeAdapter<T>) new EmbedAdapter(gson);
            } else if (type == Category.class) {
                return (TypeAdapter<T>) new CategoryAdapter(gson);
            } else if (type == Channel.class) {
                return (TypeAdapter<T>) new ChannelAdapter(gson);
            } else if (type == VideoFile.class) {
                return (TypeAdapter<T>) new VideoFileAdapter(gson);
            } else if (type == Interaction.class) {
                return (TypeAdapter<T>) new InteractionAdapter(gson);
            } else if (type == UserList.class) {
                return (TypeAdapter<T>) new UserListAdapter(gson);
            } else if (type == Comment.class) {
                return (TypeAdapter<T>) new CommentAdapter(gson);
            } else if (type == Tag.class) {
                return (TypeAdapter<T>) new TagAdapter(gson);
            } else if (type == UserBadge.class) {
                return (TypeAdapter<T>) new UserBadgeAdapter(gson);
            } else if (type == StatsCollection.class) {
                return (TypeAdapter<T>) new StatsCollectionAdapter(gson);
            } else if (type == Play.class) {
                return (TypeAdapter<T>) new PlayAdapter(gson);
            } else if (type == Space.class) {
                return (TypeAdapter<T>) new SpaceAdapter(gson);
            } else if (type == VimeoAccount.class) {
                return (TypeAdapter<T>) new VimeoAccountAdapter(gson);
            } else if (type == ConnectionCollection.class) {
                return (TypeAdapter<T>) new ConnectionCollectionAdapter(gson);
            } else if (type == Recommendation.class) {
                return (TypeAdapter<T>) new RecommendationAdapter(gson);
            } else if (type == Website.class) {
                return (TypeAdapter<T>) new WebsiteAdapter(gson);
            } else if (type == Preferences.class) {
                return (TypeAdapter<T>) new PreferencesAdapter(gson);
            } else if (type == VideoLog.class) {
                return (TypeAdapter<T>) new VideoLogAdapter(gson);
            } else if (type == UploadQuota.class) {
                return (TypeAdapter<T>) new UploadQuotaAdapter(gson);
            } else if (type == VodList.class) {
                return (TypeAdapter<T>) new VodListAdapter(gson);
            } else if (type == FacetOption.class) {
                return (TypeAdapter<T>) new FacetOptionAdapter(gson);
            } else if (type == Group.class) {
                return (TypeAdapter<T>) new GroupAdapter(gson);
            } else if (type == Privacy.class) {
                return (TypeAdapter<T>) new PrivacyAdapter(gson);
            } else if (type == SearchFacet.class) {
                return (TypeAdapter<T>) new SearchFacetAdapter(gson);
            } else if (type == SearchResponse.class) {
                return (TypeAdapter<T>) new SearchResponseAdapter(gson);
            } else if (type == VodItem.class) {
                return (TypeAdapter<T>) new VodItemAdapter(gson);
            } else if (type == VideosPreference.class) {
                return (TypeAdapter<T>) new VideosPreferenceAdapter(gson);
            } else if (type == PictureResource.class) {
                return (TypeAdapter<T>) new PictureResourceAdapter(gson);
            } else if (type == FeedItem.class) {
                return (TypeAdapter<T>) new FeedItemAdapter(gson);
            } else if (type == VodItem.Publish.class) {
                return (TypeAdapter<T>) new PublishAdapter(gson);
            } else if (type == PlayProgress.class) {
                return (TypeAdapter<T>) new PlayProgressAdapter(gson);
            } else if (type == ChannelList.class) {
                return (TypeAdapter<T>) new ChannelListAdapter(gson);
            } else if (type == PictureCollection.class) {
                return (TypeAdapter<T>) new PictureCollectionAdapter(gson);
            } else if (type == Metadata.class) {
                return (TypeAdapter<T>) new MetadataAdapter(gson);
            } else if (type == Drm.class) {
                return (TypeAdapter<T>) new DrmAdapter(gson);
            } else if (type == CommentList.class) {
                return (TypeAdapter<T>) new CommentListAdapter(gson);
            }

            // Null tells Gson this factory does not handle the type. A request for String.class,
            // for example, fails every test and ends here, so Gson goes on to its other factories.
            return null;
        }
    }

    /**
     * Adapter for Connection. It stores only the Gson it was built with and passes it, together
     * with the writer or reader, to ModelJsonCodec, so it keeps no parsing state between calls.
     */
    public static class ConnectionAdapter extends TypeAdapter<Connection> {
        /**
         * Set once by the constructor to the Gson that asked the factory for this adapter, then
         * handed unchanged to each codec call.
         */
        public final Gson gson;

        public ConnectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Connection value) throws IOException {
            // The ModelJsonCodec.write overload is chosen at compile time from the static type of
            // value, here Connection, so changing the parameter type would route the call to a
            // different overload.
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Connection read(JsonReader in) throws IOException {
            // Whatever readConnection returns goes straight back to Gson, and the reader is used
            // from the position Gson left it at.
            return ModelJsonCodec.readConnection(gson, in);
        }
    }

    /**
     * VideoList gets its own branch and adapter because matching is by exact class, so a VideoList
     * request never reaches VideoAdapter.
     */
    public static class VideoListAdapter extends TypeAdapter<VideoList> {
        public final Gson gson;

        public VideoListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideoList value) throws IOException {
            // The writer passed in is the one Gson is already writing to, so the list is written
            // into the same stream as any enclosing value.
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VideoList read(JsonReader in) throws IOException {
            // Reading calls a method named after the model, while writing uses the one overloaded
            // write. Renaming a model therefore means changing this call by hand, whereas the
            // write call follows the parameter type.
            return ModelJsonCodec.readVideoList(gson, in);
        }
    }

    /**
     * Adapter for User, returned by the factory's User.class branch; both directions delegate with
     * the stored Gson.
     */
    public static class UserAdapter extends TypeAdapter<User> {
        public final Gson gson;

        public UserAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, User value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public User read(JsonReader in) throws IOException {
            return ModelJsonCodec.readUser(gson, in);
        }
    }

    /**
     * SearchFacetCollection and SearchFacet have separate adapters, and the exact-class test keeps
     * a collection request from reaching SearchFacetAdapter.
     */
    public static class SearchFacetCollectionAdapter extends TypeAdapter<SearchFacetCollection> {
        public final Gson gson;

        public SearchFacetCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchFacetCollection value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public SearchFacetCollection read(JsonReader in) throws IOException {
            return ModelJsonCodec.readSearchFacetCollection(gson, in);
        }
    }

    /**
     * InteractionCollection counterpart of InteractionAdapter. The collection and single-item
     * forms each map to their own codec read method.
     */
    public static class InteractionCollectionAdapter extends TypeAdapter<InteractionCollection> {
        public final Gson gson;

        public InteractionCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, InteractionCollection value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public InteractionCollection read(JsonReader in) throws IOException {
            return ModelJsonCodec.readInteractionCollection(gson, in);
        }
    }

    /**
     * Adapter for Email. It has no state besides the Gson, so instances made by separate factory
     * calls differ only in the Gson they store.
     */
    public static class EmailAdapter extends TypeAdapter<Email> {
        public final Gson gson;

        public EmailAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Email value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Email read(JsonReader in) throws IOException {
            return ModelJsonCodec.readEmail(gson, in);
        }
    }

    /**
     * Adapter for PinCodeInfo, using the PinCodeInfo overload of write and readPinCodeInfo.
     */
    public static class PinCodeInfoAdapter extends TypeAdapter<PinCodeInfo> {
        public final Gson gson;

        public PinCodeInfoAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PinCodeInfo value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public PinCodeInfo read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPinCodeInfo(gson, in);
        }
    }

    /**
     * Adapter for Picture, kept apart from PictureResourceAdapter and PictureCollectionAdapter,
     * each of which the factory picks by its own exact class.
     */
    public static class PictureAdapter extends TypeAdapter<Picture> {
        public final Gson gson;

        public PictureAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Picture value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Picture read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPicture(gson, in);
        }
    }

    /**
     * Adapter for Paging, created by the factory's Paging.class branch; reads go to readPaging.
     */
    public static class PagingAdapter extends TypeAdapter<Paging> {
        public final Gson gson;

        public PagingAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Paging value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Paging read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPaging(gson, in);
        }
    }

    /**
     * Quota and UploadQuota are different classes with separate adapters, so a Quota request never
     * returns UploadQuotaAdapter.
     */
    public static class QuotaAdapter extends TypeAdapter<Quota> {
        public final Gson gson;

        public QuotaAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Quota value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Quota read(JsonReader in) throws IOException {
            return ModelJsonCodec.readQuota(gson, in);
        }
    }

    /**
     * Reads a whole CategoryList object through readCategoryList. This differs from the
     * readModelList helper below, which gathers loose elements into an ArrayList.
     */
    public static class CategoryListAdapter extends TypeAdapter<CategoryList> {
        public final Gson gson;

        public CategoryListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, CategoryList value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public CategoryList read(JsonReader in) throws IOException {
            return ModelJsonCodec.readCategoryList(gson, in);
        }
    }

    /**
     * Adapter for FeedList, separate from FeedItemAdapter, which the factory returns for single
     * FeedItem requests.
     */
    public static class FeedListAdapter extends TypeAdapter<FeedList> {
        public final Gson gson;

        public FeedListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, FeedList value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public FeedList read(JsonReader in) throws IOException {
            return ModelJsonCodec.readFeedList(gson, in);
        }
    }

    /**
     * Adapter for Video. Only Video.class itself matches, so a subclass would be handled by
     * whichever other adapter Gson finds.
     */
    public static class VideoAdapter extends TypeAdapter<Video> {
        public final Gson gson;

        public VideoAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Video value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Video read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVideo(gson, in);
        }
    }

    /**
     * Adapter for SearchResult. SearchResponse, SearchFacet and FacetOption each have their own
     * adapters, matched by exact class.
     */
    public static class SearchResultAdapter extends TypeAdapter<SearchResult> {
        public final Gson gson;

        public SearchResultAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchResult value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public SearchResult read(JsonReader in) throws IOException {
            return ModelJsonCodec.readSearchResult(gson, in);
        }
    }

    /**
     * Adapter for Embed, delegating to the Embed write overload and readEmbed.
     */
    public static class EmbedAdapter extends TypeAdapter<Embed> {
        public final Gson gson;

        public EmbedAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Embed value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Embed read(JsonReader in) throws IOException {
            return ModelJsonCodec.readEmbed(gson, in);
        }
    }

    /**
     * Adapter for Category, the single-item form next to CategoryListAdapter.
     */
    public static class CategoryAdapter extends TypeAdapter<Category> {
        public final Gson gson;

        public CategoryAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Category value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Category read(JsonReader in) throws IOException {
            return ModelJsonCodec.readCategory(gson, in);
        }
    }

    /**
     * Adapter for Channel. ChannelList has its own entry further down.
     */
    public static class ChannelAdapter extends TypeAdapter<Channel> {
        public final Gson gson;

        public ChannelAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Channel value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Channel read(JsonReader in) throws IOException {
            return ModelJsonCodec.readChannel(gson, in);
        }
    }

    /**
     * Adapter for VideoFile, reached only through the VideoFile.class branch.
     */
    public static class VideoFileAdapter extends TypeAdapter<VideoFile> {
        public final Gson gson;

        public VideoFileAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideoFile value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VideoFile read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVideoFile(gson, in);
        }
    }

    /**
     * Adapter for a single Interaction, as opposed to InteractionCollection.
     */
    public static class InteractionAdapter extends TypeAdapter<Interaction> {
        public final Gson gson;

        public InteractionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Interaction value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Interaction read(JsonReader in) throws IOException {
            return ModelJsonCodec.readInteraction(gson, in);
        }
    }

    /**
     * Adapter for UserList, the list form next to UserAdapter.
     */
    public static class UserListAdapter extends TypeAdapter<UserList> {
        public final Gson gson;

        public UserListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, UserList value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public UserList read(JsonReader in) throws IOException {
            return ModelJsonCodec.readUserList(gson, in);
        }
    }

    /**
     * Adapter for a single Comment. CommentList is handled by the last adapter in the class.
     */
    public static class CommentAdapter extends TypeAdapter<Comment> {
        public final Gson gson;

        public CommentAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Comment value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Comment read(JsonReader in) throws IOException {
            return ModelJsonCodec.readComment(gson, in);
        }
    }

    /**
     * Adapter for Tag, delegating to readTag and the Tag overload of write.
     */
    public static class TagAdapter extends TypeAdapter<Tag> {
        public final Gson gson;

        public TagAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Tag value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Tag read(JsonReader in) throws IOException {
            return ModelJsonCodec.readTag(gson, in);
        }
    }

    /**
     * Adapter for UserBadge.
     */
    public static class UserBadgeAdapter extends TypeAdapter<UserBadge> {
        public final Gson gson;

        public UserBadgeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, UserBadge value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public UserBadge read(JsonReader in) throws IOException {
            return ModelJsonCodec.readUserBadge(gson, in);
        }
    }

    /**
     * Adapter for StatsCollection.
     */
    public static class StatsCollectionAdapter extends TypeAdapter<StatsCollection> {
        public final Gson gson;

        public StatsCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, StatsCollection value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public StatsCollection read(JsonReader in) throws IOException {
            return ModelJsonCodec.readStatsCollection(gson, in);
        }
    }

    /**
     * Adapter for Play from the playback package. The package does not affect matching, which
     * depends only on the Class object.
     */
    public static class PlayAdapter extends TypeAdapter<Play> {
        public final Gson gson;

        public PlayAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Play value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Play read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPlay(gson, in);
        }
    }

    /**
     * Adapter for Space.
     */
    public static class SpaceAdapter extends TypeAdapter<Space> {
        public final Gson gson;

        public SpaceAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Space value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Space read(JsonReader in) throws IOException {
            return ModelJsonCodec.readSpace(gson, in);
        }
    }

    /**
     * Adapter for VimeoAccount, delegating to readVimeoAccount.
     */
    public static class VimeoAccountAdapter extends TypeAdapter<VimeoAccount> {
        public final Gson gson;

        public VimeoAccountAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VimeoAccount value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VimeoAccount read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVimeoAccount(gson, in);
        }
    }

    /**
     * ConnectionCollection counterpart of ConnectionAdapter; each form has its own branch in the
     * factory.
     */
    public static class ConnectionCollectionAdapter extends TypeAdapter<ConnectionCollection> {
        public final Gson gson;

        public ConnectionCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, ConnectionCollection value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public ConnectionCollection read(JsonReader in) throws IOException {
            return ModelJsonCodec.readConnectionCollection(gson, in);
        }
    }

    /**
     * Adapter for Recommendation.
     */
    public static class RecommendationAdapter extends TypeAdapter<Recommendation> {
        public final Gson gson;

        public RecommendationAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Recommendation value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Recommendation read(JsonReader in) throws IOException {
            return ModelJsonCodec.readRecommendation(gson, in);
        }
    }

    /**
     * Adapter for Website.
     */
    public static class WebsiteAdapter extends TypeAdapter<Website> {
        public final Gson gson;

        public WebsiteAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Website value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Website read(JsonReader in) throws IOException {
            return ModelJsonCodec.readWebsite(gson, in);
        }
    }

    /**
     * Adapter for Preferences, a different class from VideosPreference, which has its own adapter.
     */
    public static class PreferencesAdapter extends TypeAdapter<Preferences> {
        public final Gson gson;

        public PreferencesAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Preferences value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Preferences read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPreferences(gson, in);
        }
    }

    /**
     * Adapter for VideoLog from the playback package.
     */
    public static class VideoLogAdapter extends TypeAdapter<VideoLog> {
        public final Gson gson;

        public VideoLogAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideoLog value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VideoLog read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVideoLog(gson, in);
        }
    }

    /**
     * Adapter for UploadQuota, separate from QuotaAdapter.
     */
    public static class UploadQuotaAdapter extends TypeAdapter<UploadQuota> {
        public final Gson gson;

        public UploadQuotaAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, UploadQuota value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public UploadQuota read(JsonReader in) throws IOException {
            return ModelJsonCodec.readUploadQuota(gson, in);
        }
    }

    /**
     * Adapter for VodList, the list form next to VodItemAdapter.
     */
    public static class VodListAdapter extends TypeAdapter<VodList> {
        public final Gson gson;

        public VodListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VodList value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VodList read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVodList(gson, in);
        }
    }

    /**
     * Adapter for FacetOption from the search package.
     */
    public static class FacetOptionAdapter extends TypeAdapter<FacetOption> {
        public final Gson gson;

        public FacetOptionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, FacetOption value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public FacetOption read(JsonReader in) throws IOException {
            return ModelJsonCodec.readFacetOption(gson, in);
        }
    }

    /**
     * Adapter for Group.
     */
    public static class GroupAdapter extends TypeAdapter<Group> {
        public final Gson gson;

        public GroupAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Group value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Group read(JsonReader in) throws IOException {
            return ModelJsonCodec.readGroup(gson, in);
        }
    }

    /**
     * Adapter for Privacy.
     */
    public static class PrivacyAdapter extends TypeAdapter<Privacy> {
        public final Gson gson;

        public PrivacyAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Privacy value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Privacy read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPrivacy(gson, in);
        }
    }

    /**
     * Adapter for a single SearchFacet, as opposed to SearchFacetCollection.
     */
    public static class SearchFacetAdapter extends TypeAdapter<SearchFacet> {
        public final Gson gson;

        public SearchFacetAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchFacet value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public SearchFacet read(JsonReader in) throws IOException {
            return ModelJsonCodec.readSearchFacet(gson, in);
        }
    }

    /**
     * Adapter for SearchResponse.
     */
    public static class SearchResponseAdapter extends TypeAdapter<SearchResponse> {
        public final Gson gson;

        public SearchResponseAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchResponse value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public SearchResponse read(JsonReader in) throws IOException {
            return ModelJsonCodec.readSearchResponse(gson, in);
        }
    }

    /**
     * Adapter for VodItem. Its nested Publish class does not match here and has PublishAdapter
     * instead.
     */
    public static class VodItemAdapter extends TypeAdapter<VodItem> {
        public final Gson gson;

        public VodItemAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VodItem value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VodItem read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVodItem(gson, in);
        }
    }

    /**
     * Adapter for VideosPreference, a different class from Preferences.
     */
    public static class VideosPreferenceAdapter extends TypeAdapter<VideosPreference> {
        public final Gson gson;

        public VideosPreferenceAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideosPreference value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VideosPreference read(JsonReader in) throws IOException {
            return ModelJsonCodec.readVideosPreference(gson, in);
        }
    }

    /**
     * Adapter for PictureResource.
     */
    public static class PictureResourceAdapter extends TypeAdapter<PictureResource> {
        public final Gson gson;

        public PictureResourceAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PictureResource value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public PictureResource read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPictureResource(gson, in);
        }
    }

    /**
     * Adapter for FeedItem, the single-entry form next to FeedListAdapter.
     */
    public static class FeedItemAdapter extends TypeAdapter<FeedItem> {
        public final Gson gson;

        public FeedItemAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, FeedItem value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public FeedItem read(JsonReader in) throws IOException {
            return ModelJsonCodec.readFeedItem(gson, in);
        }
    }

    /**
     * The type parameter names the nested class VodItem.Publish, so write resolves to the Publish
     * overload. Reading calls readPublish, named after the nested class rather than VodItem.
     */
    public static class PublishAdapter extends TypeAdapter<VodItem.Publish> {
        public final Gson gson;

        public PublishAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VodItem.Publish value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public VodItem.Publish read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPublish(gson, in);
        }
    }

    /**
     * Adapter for PlayProgress from the playback package.
     */
    public static class PlayProgressAdapter extends TypeAdapter<PlayProgress> {
        public final Gson gson;

        public PlayProgressAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PlayProgress value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public PlayProgress read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPlayProgress(gson, in);
        }
    }

    /**
     * Adapter for ChannelList.
     */
    public static class ChannelListAdapter extends TypeAdapter<ChannelList> {
        public final Gson gson;

        public ChannelListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, ChannelList value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public ChannelList read(JsonReader in) throws IOException {
            return ModelJsonCodec.readChannelList(gson, in);
        }
    }

    /**
     * Adapter for PictureCollection.
     */
    public static class PictureCollectionAdapter extends TypeAdapter<PictureCollection> {
        public final Gson gson;

        public PictureCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PictureCollection value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public PictureCollection read(JsonReader in) throws IOException {
            return ModelJsonCodec.readPictureCollection(gson, in);
        }
    }

    /**
     * Adapter for Metadata.
     */
    public static class MetadataAdapter extends TypeAdapter<Metadata> {
        public final Gson gson;

        public MetadataAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Metadata value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Metadata read(JsonReader in) throws IOException {
            return ModelJsonCodec.readMetadata(gson, in);
        }
    }

    /**
     * Adapter for Drm from the playback package.
     */
    public static class DrmAdapter extends TypeAdapter<Drm> {
        public final Gson gson;

        public DrmAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Drm value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public Drm read(JsonReader in) throws IOException {
            return ModelJsonCodec.readDrm(gson, in);
        }
    }

    /**
     * Adapter for CommentList, the last branch tested in create before the null return.
     */
    public static class CommentListAdapter extends TypeAdapter<CommentList> {
        public final Gson gson;

        public CommentListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, CommentList value) throws IOException {
            ModelJsonCodec.write(gson, out, value);
        }

        @Override
        public CommentList read(JsonReader in) throws IOException {
            return ModelJsonCodec.readCommentList(gson, in);
        }
    }


    /**
     * Reads one model of the given class from the reader's current position. If the factory is
     * registered with gson, readModel(gson, Video.class, r) ends in ModelJsonCodec.readVideo.
     */
    public static <T> T readModel(Gson gson, Class<T> clazz, JsonReader reader)
            throws IOException {
        // Gson looks the adapter up on each call and normally caches it, so nothing is kept here
        // between calls.
        TypeAdapter<T> adapter = gson.getAdapter(clazz);

        // The reader must be at the start of the value; any IOException from the adapter
        // propagates unchanged.
        return adapter.read(reader);
    }

    /**
     * clazz chooses the adapter, not model.getClass(), so an instance of a subclass is written
     * with the adapter for the declared class.
     */
    public static <T> void writeModel(Gson gson, Class<T> clazz, JsonWriter writer, T model)
            throws IOException {
        TypeAdapter<T> adapter = gson.getAdapter(clazz);

        // model is passed through unchanged, so how a null model is written is up to the adapter
        // Gson returned.
        adapter.write(writer, model);
    }

    /**
     * Writes each element of list in order with one shared adapter and emits no beginArray or
     * endArray, so the caller frames the array. An empty list writes nothing, and a null list
     * throws NullPointerException from the for-each loop.
     */
    public static <T> void writeModelList(Gson gson, Class<T> clazz, JsonWriter writer, ArrayList<T> list)
            throws IOException {
        // The adapter is fetched once before the loop, so a list of three Videos costs one lookup
        // and three write calls.
        TypeAdapter<T> adapter = gson.getAdapter(clazz);

        for (T model : list) {
            adapter.write(writer, model);
        }
    }

    /**
     * Collects consecutive values until the enclosing array has no more elements. The caller must
     * have called beginArray before this and must call endArray after it.
     */
    public static <T> ArrayList<T> readModelList(Gson gson, Class<T> clazz, JsonReader reader)
            throws IOException {
        // A new list is created on every call, so a reader already at the closing bracket yields
        // an empty ArrayList rather than null.
        ArrayList<T> arrayList = new ArrayList<>();
        TypeAdapter<T> adapter = gson.getAdapter(clazz);

        // hasNext becomes false at the closing bracket, so for [a,b] after beginArray the loop
        // runs twice. Each adapter.read must consume exactly one whole value, or the loop loses
        // its place in the stream.
        while (reader.hasNext()) {
            arrayList.add(adapter.read(reader));
        }

        // The elements keep the order in which they appeared in the JSON.
        return arrayList;
    }
}
