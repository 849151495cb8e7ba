/*
 * Renders summary cards for a list or deck view, choosing a layout from each card's integer
 * cardType (1 to 9). It binds the title, an optional leadline, HTML text, bullet points, images or
 * a nested thumbnail list. The constructor prepares display options and initializes the shared
 * ImageLoader singleton if nothing has done so yet. Images come from a local copy under the app's
 * external files directory when one exists; otherwise they load from the card's remote filepath,
 * and a download is also started. Thumbnail cards, finish cards and card clicks steer navigation
 * through the SummaryCardFragment singleton's swipe deck and the host SummaryCardsActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.SummaryCard;
import com.evdavia.main.models.SummaryCardItem;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.io.File;
import java.util.List;

public class SummaryCardAdapter extends BaseAdapter {
    /**
     * The process-wide ImageLoader singleton, shared with any other code that uses it.
     */
    public ImageLoader imageLoader;
    /**
     * The configuration applies only if this adapter is the first to initialize the shared loader.
     */
    public ImageLoaderConfig loaderConfig;
    /**
     * Options that cache images in memory and on disk and show the unit_detail drawable while
     * loading or for an empty URI. They are passed explicitly on every remote load.
     */
    public DisplayOptions displayOptions;
    public Activity activity;
    /**
     * The list is kept by reference, and getCount and getView read it on every call.
     */
    public List<SummaryCard> cards;

    public SummaryCardAdapter(Activity activity, List<SummaryCard> cards) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.showImageOnLoading(R.drawable.unit_detail);
        builder.showImageForEmptyUri(R.drawable.unit_detail);
        displayOptions = builder.build();

        // The loader configuration is built from the application context rather than the passed
        // activity.
        ImageLoaderConfig.Builder loaderConfigBuilder = new ImageLoaderConfig.Builder(SMUDEApp.getInstance().getApplicationContext());
        loaderConfigBuilder.defaultDisplayImageOptions(displayOptions);
        loaderConfig = loaderConfigBuilder.build();

        this.activity = activity;
        this.cards = cards;
        imageLoader = ImageLoader.getInstance();
        // init runs only once per process. If the loader was already initialized elsewhere, this
        // loaderConfig is ignored, and local file loads use that other configuration's default
        // options.
        if (!imageLoader.isInited()) imageLoader.init(loaderConfig);

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a card when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is reused as is, and each case below inflates its own layout only
        // when convertView is null.
        View vi = convertView;
        final SummaryCard card = cards.get(position);

        // Cases are not in numeric order. Type 4 comes after type 6, and there is no case for
        // other values.
        switch (card.cardType) {
            case 1:
                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_text, parent, false);

                TextView txtTitle = (TextView) vi.findViewById(R.id.tv_summary_simpletexttitle);
                txtTitle.setText(card.title);

                TextView txtLeadline = (TextView) vi.findViewById(R.id.tv_summary_leadline);

                // The leadline is hidden when it is null or is the literal text "null" in any
                // letter case; otherwise it is shown with its text.
                if (card.leadline == null || card.leadline.equalsIgnoreCase("null")) {
                    txtLeadline.setVisibility(View.GONE);
                } else {
                    txtLeadline.setVisibility(View.VISIBLE);
                    txtLeadline.setText(card.leadline);
                }

                TextView description = (TextView) vi.findViewById(R.id.tv_simple_text);
                // The description is parsed as HTML, so tags such as <b> render as styling instead
                // of raw text.
                description.setText(Html.fromHtml(card.description));
                break;
            case 2:
                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_image_text, parent, false);

                TextView txtSummaryTitle = (TextView) vi.findViewById(R.id.tv_summary_imagetexttitle);
                txtSummaryTitle.setText(card.title);
                TextView leadline = (TextView) vi.findViewById(R.id.tv_summaryimgtxt_leadline);

                if (card.leadline != null && !card.leadline.equalsIgnoreCase("null")) {
                    leadline.setVisibility(View.VISIBLE);
                    leadline.setText(card.leadline);
                } else {
                    leadline.setVisibility(View.GONE);
                }

                ImageView img = (ImageView) vi.findViewById(R.id.iv_summary_image);
                if (img != null) {
                    // Clearing the image first stops a recycled row from showing its previous
                    // picture while the new one loads.
                    img.setImageResource(0);
                    String[] parts = card.filepath.split("/");
                    String filename = parts[parts.length - 1];

                    // The directory type passed in is the platform download cache path as a
                    // string, so the local copy is looked up at that external files directory plus
                    // "/Images/" plus card.filename.
                    File path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()));
                    File mypath = new File(path + "/Images/" + card.filename);
                    if (mypath.exists()) {
                        imageLoader.displayImage("file://" + mypath.getAbsolutePath(), img);
                    } else {
                        imageLoader.displayImage(card.filepath.replace(" ", "%20"), img, displayOptions);
                        SMUDEUtils.DownloadAndSaveImage(card.filepath.replace(" ", "%20"));
                    }
                }

                TextView txtDesc = (TextView) vi.findViewById(R.id.tv_simple_img_txt);
                // A null description leaves whatever text the view already shows.
                if (card.description != null)
                    txtDesc.setText(Html.fromHtml(card.description));
                break;
            case 3:
                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_points_v2, parent, false);

                TextView title = (TextView) vi.findViewById(R.id.tv_summary_points_title);
                title.setText(card.title);

                TextView leadline_point = (TextView) vi.findViewById(R.id.tv_summary_points_leadline);

                if (card.leadline != null && !card.leadline.equalsIgnoreCase("null")) {
                    leadline_point.setText(card.leadline);
                    leadline_point.setVisibility(View.VISIBLE);
                } else {
                    leadline_point.setVisibility(View.GONE);
                }

                // The three point rows live inside one layout, and each is filled by
                // bindPointItem, which looks up its title and description views within that row.
                LinearLayout p1 = (LinearLayout) vi.findViewById(R.id.layout_point_1);
                LinearLayout p2 = (LinearLayout) vi.findViewById(R.id.layout_point_2);
                LinearLayout p3 = (LinearLayout) vi.findViewById(R.id.layout_point_3);

                // With 0 items, rows one and two are hidden, and with 1 only row one is bound.
                // With 2 or 3 items that many rows are bound. With more than three items no case
                // matches, so no row is bound and the check below leaves row three as it was.
                switch (card.Items.size()) {
                    case 0:
                        p1.setVisibility(View.GONE);
                        p2.setVisibility(View.GONE);
                        break;
                    case 1:
                        bindPointItem(p1, card.Items.get(0));
                        p2.setVisibility(View.GONE);
                        break;
                    case 2:
                        bindPointItem(p1, card.Items.get(0));
                        bindPointItem(p2, card.Items.get(1));
                        break;
                    case 3:
                        bindPointItem(p1, card.Items.get(0));
                        bindPointItem(p2, card.Items.get(1));
                        bindPointItem(p3, card.Items.get(2));
                        break;
                }
                // The third point is hidden only when fewer than three items exist
                if (card.Items.size() < 3)
                    p3.setVisibility(View.GONE);
                break;
            case 5:
                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_cover, parent, false);

                TextView tvTitle = (TextView) vi.findViewById(R.id.tv_summary_covertitle);
                tvTitle.setText(card.title);
                ImageView ivCoverImage = (ImageView) vi.findViewById(R.id.iv_cover_image);

                if (ivCoverImage != null) {
                    String[] arrName = card.filepath.split("/");
                    String coverFileName = arrName[arrName.length - 1];

                    File filePath = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()));
                    File image = new File(filePath + "/Images/" + card.filename);

                    if (image.exists()) {
                        imageLoader.displayImage("file://" + image.getAbsolutePath(), ivCoverImage);
                    } else {
                        imageLoader.displayImage(card.filepath.replace(" ", "%20"), ivCoverImage, displayOptions);
                        SMUDEUtils.DownloadAndSaveImage(card.filepath.replace(" ", "%20"));
                    }
                }
                break;
            case 6:

                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_bullets, parent, false);

                TextView txtBulletTitle = (TextView) vi.findViewById(R.id.tv_summary_simplebullettitle);
                txtBulletTitle.setText(card.title);

                TextView txtBulletLeadline = (TextView) vi.findViewById(R.id.tv_summary_leadline);

                if (card.leadline != null && !card.leadline.equalsIgnoreCase("null")) {
                    txtBulletLeadline.setVisibility(View.VISIBLE);
                    txtBulletLeadline.setText(card.leadline);
                } else {
                    txtBulletLeadline.setVisibility(View.GONE);
                }

                // Seven bullet rows follow. Rows 1 to 6 leave their view untouched when the point
                // is null, while row 7 hides on null as well as on empty.
                TextView tv_bullet_1 = (TextView) vi.findViewById(R.id.tv_bullet_1);
                TextView tv_bullet_2 = (TextView) vi.findViewById(R.id.tv_bullet_2);
                TextView tv_bullet_3 = (TextView) vi.findViewById(R.id.tv_bullet_3);
                TextView tv_bullet_4 = (TextView) vi.findViewById(R.id.tv_bullet_4);
                TextView tv_bullet_5 = (TextView) vi.findViewById(R.id.tv_bullet_5);
                TextView tv_bullet_6 = (TextView) vi.findViewById(R.id.tv_bullet_6);
                TextView tv_bullet_7 = (TextView) vi.findViewById(R.id.tv_bullet_7);

                //Point 1
                if (card.point_1 != null) {
                    // An empty point hides its row, and any other text is shown with a "• "
                    // prefix. A null point skips both branches, so the row keeps its earlier text
                    // and visibility.
                    if (!card.point_1.equalsIgnoreCase(""))
                        tv_bullet_1.setText("• " + card.point_1);
                    else
                        tv_bullet_1.setVisibility(View.GONE);
                }
                //Point 2
                if (card.point_2 != null) {
                    if (!card.point_2.equalsIgnoreCase(""))
                        tv_bullet_2.setText("• " + card.point_2);
                    else
                        tv_bullet_2.setVisibility(View.GONE);
                }
                //Point 3
                if (card.point_3 != null) {
                    if (!card.point_3.equalsIgnoreCase(""))
                        tv_bullet_3.setText("• " + card.point_3);
                    else
                        tv_bullet_3.setVisibility(View.GONE);
                }
                //Point 4
                if (card.point_4 != null) {
                    if (!card.point_4.equalsIgnoreCase(""))
                        tv_bullet_4.setText("• " + card.point_4);
                    else
                        tv_bullet_4.setVisibility(View.GONE);
                }
                //Point 5
                if (card.point_5 != null) {
                    if (!card.point_5.equalsIgnoreCase(""))
                        tv_bullet_5.setText("• " + card.point_5);
                    else
                        tv_bullet_5.setVisibility(View.GONE);
                }
                //Point 6
                if (card.point_6 != null) {
                    if (!card.point_6.equalsIgnoreCase(""))
                        tv_bullet_6.setText("• " + card.point_6);
                    else
                        tv_bullet_6.setVisibility(View.GONE);
                }
                //Point 7
                if (card.point_7 != null && !card.point_7.equalsIgnoreCase(""))
                    tv_bullet_7.setText("• " + card.point_7);
                else
                    tv_bullet_7.setVisibility(View.GONE);
                break;
            case 4:
                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_thumbnail, parent, false);

                TextView tvTitleThumb = (TextView) vi.findViewById(R.id.tv_summary_thumbnail_title);
                tvTitleThumb.setText(card.title);

                RecyclerView rvThumbnail = (RecyclerView) vi.findViewById(R.id.rv_thumbnail_view);
                // A new layout manager and a new ThumbnailAdapter are created on every bind, built
                // from the application context and this card.
                LinearLayoutManager layoutManager = new LinearLayoutManager(SMUDEApp.getInstance().getApplicationContext());
                rvThumbnail.setHasFixedSize(true);
                rvThumbnail.setLayoutManager(layoutManager);
                rvThumbnail.setAdapter(new ThumbnailAdapter(activity, card));
                rvThumbnail.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });

                // A view holds one touch listener, so this one replaces the listener set just
                // before it. onSwipeTop and onSwipeRight move the deck forward one card,
                // onSwipeBottom and onSwipeLeft move it back one, and each also shows a short
                // toast naming the direction.
                rvThumbnail.setOnTouchListener(new SwipeListener(activity) {
                    @Override
                    public void onSwipeTop() {
                        Toast.makeText(SummaryCardAdapter.this.activity, "top", Toast.LENGTH_SHORT).show();
                        SummaryCardFragment.getInstance().getSwipeDeck().scrollNext(1);
                    }

                    @Override
                    public void onSwipeBottom() {
                        Toast.makeText(SummaryCardAdapter.this.activity, "bottom", Toast.LENGTH_SHORT).show();
                        SummaryCardFragment.getInstance().getSwipeDeck().scrollPrevious(1);
                    }

                    @Override
                    public void onSwipeLeft() {
                        Toast.makeText(SummaryCardAdapter.this.activity, "left", Toast.LENGTH_SHORT).show();
                        SummaryCardFragment.getInstance().getSwipeDeck().scrollPrevious(1);
                    }

                    @Override
                    public void onSwipeRight() {
                        Toast.makeText(SummaryCardAdapter.this.activity, "right", Toast.LENGTH_SHORT).show();
                        SummaryCardFragment.getInstance().getSwipeDeck().scrollNext(1);
                    }
                });
                break;
            case 7:

                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_finish_card, parent, false);

                TextView tvSelfTest = (TextView) vi.findViewById(R.id.tv_self_test);
                TextView tvNextTopic = (TextView) vi.findViewById(R.id.tv_next_topic);
                TextView tvRevise = (TextView) vi.findViewById(R.id.tv_revise_topic);

                if (IntentKeys.hideSelfTest)
                    tvSelfTest.setVisibility(View.GONE);

                // The button labels are set in code, so they overwrite whatever the layout
                // defines.
                tvRevise.setText("REVISE THIS TOPIC");
                tvSelfTest.setText("SELF TEST");

                // Update Self test button
                tvNextTopic.setVisibility(View.VISIBLE);

                // The activity is cast to SummaryCardsActivity, so a finish card needs that host.
                // After this check and the flag check below, self test is visible only when
                // quizDetails is non-null, isCardsUpdated is false, hideSelfTest is false and
                // FeatureFlags.selfTestEnabled is true.
                if (((SummaryCardsActivity) activity).quizDetails != null && !SummaryCardsActivity.isCardsUpdated && !IntentKeys.hideSelfTest) {
                    tvSelfTest.setVisibility(View.VISIBLE);
                } else {
                    tvSelfTest.setVisibility(View.GONE);
                }

                // The feature flag is checked last, so it hides the button whatever the earlier
                // checks decided.
                if (!FeatureFlags.selfTestEnabled) {
                    tvSelfTest.setVisibility(View.GONE);
                }

                // Each button hands its action to the host activity, which owns the quiz and topic
                // navigation.
                tvSelfTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SummaryCardsActivity) activity).startSelfTestQuiz();
                    }
                });

                tvNextTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SummaryCardsActivity) activity).goToNextTopic();
                    }
                });

                // Revise marks isDialogShown on the activity and then reloads the deck through the
                // fragment singleton.
                tvRevise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SummaryCardsActivity) activity).isDialogShown = true;
                        SummaryCardFragment.getInstance().reloadCards();
                    }
                });

                break;
            case 8:

                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_image_bullets, parent, false);

                TextView txtImgbulletTitle = (TextView) vi.findViewById(R.id.tv_summary_imagetexttitle);
                txtImgbulletTitle.setText(card.title);
                TextView imgBulletLeadline = (TextView) vi.findViewById(R.id.tv_summaryimgtxt_leadline);

                if (card.leadline != null && !card.leadline.equalsIgnoreCase("null")) {
                    imgBulletLeadline.setVisibility(View.VISIBLE);
                    imgBulletLeadline.setText(card.leadline);
                } else {
                    imgBulletLeadline.setVisibility(View.GONE);
                }

                ImageView img_Bullet = (ImageView) vi.findViewById(R.id.iv_summary_image);
                // Image handling follows the same rule as the image-and-text card: a local copy in
                // "/Images/" by card.filename if it exists, otherwise the remote URL with spaces
                // encoded plus a background download.
                if (img_Bullet != null) {
                    img_Bullet.setImageResource(0);
                    String[] arrParts = card.filepath.split("/");
                    String imgFilename = arrParts[arrParts.length - 1];

                    File filePathBullet = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()));
                    File imageBullet = new File(filePathBullet + "/Images/" + card.filename);
                    if (imageBullet.exists()) {
                        imageLoader.displayImage("file://" + imageBullet.getAbsolutePath(), img_Bullet);
                    } else {
                        imageLoader.displayImage(card.filepath.replace(" ", "%20"), img_Bullet, displayOptions);
                        SMUDEUtils.DownloadAndSaveImage(card.filepath.replace(" ", "%20"));
                    }
                }

                // Only three points are shown here, with the same rule as the bullet card: null
                // leaves a row untouched, empty hides it, and text gets a "• " prefix.
                TextView point1 = (TextView) vi.findViewById(R.id.tv_simple_img_point_1);
                TextView point2 = (TextView) vi.findViewById(R.id.tv_simple_img_point_2);
                TextView point3 = (TextView) vi.findViewById(R.id.tv_simple_img_point_3);

                //Point 1
                if (card.point_1 != null) {
                    if (!card.point_1.equalsIgnoreCase(""))
                        point1.setText("• " + card.point_1);
                    else
                        point1.setVisibility(View.GONE);
                }
                //Point 2
                if (card.point_2 != null) {
                    if (!card.point_2.equalsIgnoreCase(""))
                        point2.setText("• " + card.point_2);
                    else
                        point2.setVisibility(View.GONE);
                }

                //Point 3
                if (card.point_3 != null) {
                    if (!card.point_3.equalsIgnoreCase(""))
                        point3.setText("• " + card.point_3);
                    else
                        point3.setVisibility(View.GONE);
                }
                break;

            case 9:
                if (convertView == null)
                    vi = activity.getLayoutInflater().inflate(R.layout.layout_summary_image, parent, false);

                TextView tvTitleImage = (TextView) vi.findViewById (R.id.tv_summary_imagetitle);
                tvTitleImage.setText(card.title);
                ImageView ivCoverImage2 = (ImageView) vi.findViewById (R.id.iv_cover_image);

                // The title is shown only when showDisplayName is exactly 1. Any other value,
                // including 0, hides it.
                if (card.showDisplayName == 1)
                    tvTitleImage.setVisibility(View.VISIBLE);
                else
                    tvTitleImage.setVisibility(View.GONE);

                if (ivCoverImage2 != null) {
                    ivCoverImage2.setImageResource(0);
                    String[] arrName = card.filepath.split("/");
                    String coverFileName = arrName[arrName.length - 1];

                    File filePath = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()));
                    File image = new File(filePath + "/Images/" + card.filename);

                    if (image.exists()) {
                        imageLoader.displayImage("file://" + image.getAbsolutePath(), ivCoverImage2);
                    } else {
                        imageLoader.displayImage(card.filepath.replace(" ", "%20"), ivCoverImage2, displayOptions);
                        SMUDEUtils.DownloadAndSaveImage(card.filepath.replace(" ", "%20"));
                    }
                }
            break;

        }
        // Every bind attaches a new click listener, replacing the one on a recycled view.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on any card except type 7 sets the swipe deck delay to 800. Any
                // exception, such as no fragment instance being available, is ignored, so the
                // click then does nothing.
                if(card.cardType != 7) {
                    try {
                            SummaryCardFragment.getInstance().getSwipeDeck().setDelay(800);
                    } catch (Exception e) {
                        // Ignored
                    }
                }
            }
        });

        return vi;
    }

    /**
     * Fills one point row from an item. A null title or description hides that view, and a
     * description is rendered as HTML. Neither view is set back to visible, so a row hidden on an
     * earlier bind stays hidden.
     */
    public void bindPointItem(LinearLayout parent, SummaryCardItem item) {

        TextView titlePoint = (TextView) parent.findViewById(R.id.tv_points_title);
        if (item.item_title != null) {
            titlePoint.setText(item.item_title);
        } else {
            titlePoint.setVisibility(View.GONE);
        }

        TextView desc_Point = (TextView) parent.findViewById(R.id.tv_points_desc);
        if (item.desc != null) {
            desc_Point.setText(Html.fromHtml(item.desc));
        } else {
            desc_Point.setVisibility(View.GONE);
        }
    }
}
