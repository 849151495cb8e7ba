// Stand-in for the Vimeo networking library's generated JSON (de)serializers (renamed): each model is read and
// written field by field with a plain Gson (not the one the adapters are registered in, which would call back here).
package unnamed;

import com.google.gson.Gson;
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

public final class ModelJsonCodec {
    /**
     * Every method here ignores its gson argument, so type adapters registered on the caller's
     * Gson play no part, and nested models also go through this plain reflective Gson.
     */
    static final Gson PLAIN = new Gson();

    public static void write(Gson gson, JsonWriter out, Object value) throws IOException {
        if (value == null) out.nullValue();
        else PLAIN.toJson(value, value.getClass(), out);
    }

    public static Category readCategory(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Category.class).read(in);
    }

    public static CategoryList readCategoryList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(CategoryList.class).read(in);
    }

    public static Channel readChannel(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Channel.class).read(in);
    }

    public static ChannelList readChannelList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(ChannelList.class).read(in);
    }

    public static Comment readComment(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Comment.class).read(in);
    }

    public static CommentList readCommentList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(CommentList.class).read(in);
    }

    public static Connection readConnection(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Connection.class).read(in);
    }

    public static ConnectionCollection readConnectionCollection(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(ConnectionCollection.class).read(in);
    }

    public static Drm readDrm(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Drm.class).read(in);
    }

    public static Email readEmail(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Email.class).read(in);
    }

    public static Embed readEmbed(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Embed.class).read(in);
    }

    public static FacetOption readFacetOption(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(FacetOption.class).read(in);
    }

    public static FeedItem readFeedItem(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(FeedItem.class).read(in);
    }

    public static FeedList readFeedList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(FeedList.class).read(in);
    }

    public static Group readGroup(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Group.class).read(in);
    }

    public static Interaction readInteraction(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Interaction.class).read(in);
    }

    public static InteractionCollection readInteractionCollection(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(InteractionCollection.class).read(in);
    }

    public static Metadata readMetadata(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Metadata.class).read(in);
    }

    public static Paging readPaging(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Paging.class).read(in);
    }

    public static Picture readPicture(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Picture.class).read(in);
    }

    public static PictureCollection readPictureCollection(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(PictureCollection.class).read(in);
    }

    public static PictureResource readPictureResource(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(PictureResource.class).read(in);
    }

    public static PinCodeInfo readPinCodeInfo(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(PinCodeInfo.class).read(in);
    }

    public static Play readPlay(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Play.class).read(in);
    }

    public static PlayProgress readPlayProgress(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(PlayProgress.class).read(in);
    }

    public static Preferences readPreferences(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Preferences.class).read(in);
    }

    public static Privacy readPrivacy(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Privacy.class).read(in);
    }

    public static VodItem.Publish readPublish(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VodItem.Publish.class).read(in);
    }

    public static Quota readQuota(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Quota.class).read(in);
    }

    public static Recommendation readRecommendation(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Recommendation.class).read(in);
    }

    public static SearchFacet readSearchFacet(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(SearchFacet.class).read(in);
    }

    public static SearchFacetCollection readSearchFacetCollection(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(SearchFacetCollection.class).read(in);
    }

    public static SearchResponse readSearchResponse(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(SearchResponse.class).read(in);
    }

    public static SearchResult readSearchResult(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(SearchResult.class).read(in);
    }

    public static Space readSpace(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Space.class).read(in);
    }

    public static StatsCollection readStatsCollection(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(StatsCollection.class).read(in);
    }

    public static Tag readTag(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Tag.class).read(in);
    }

    public static UploadQuota readUploadQuota(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(UploadQuota.class).read(in);
    }

    public static User readUser(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(User.class).read(in);
    }

    public static UserBadge readUserBadge(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(UserBadge.class).read(in);
    }

    public static UserList readUserList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(UserList.class).read(in);
    }

    public static Video readVideo(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Video.class).read(in);
    }

    public static VideoFile readVideoFile(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VideoFile.class).read(in);
    }

    public static VideoList readVideoList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VideoList.class).read(in);
    }

    public static VideoLog readVideoLog(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VideoLog.class).read(in);
    }

    public static VideosPreference readVideosPreference(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VideosPreference.class).read(in);
    }

    public static VimeoAccount readVimeoAccount(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VimeoAccount.class).read(in);
    }

    public static VodItem readVodItem(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VodItem.class).read(in);
    }

    public static VodList readVodList(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(VodList.class).read(in);
    }

    public static Website readWebsite(Gson gson, JsonReader in) throws IOException {
        return PLAIN.getAdapter(Website.class).read(in);
    }
}
