/*
 * Supplies the views for a swipe deck of home-screen cards and picks a layout from each card's
 * category. The four layouts are a finish card, an announcement with an attachment, an
 * announcement whose description contains an image, and a plain text announcement. getView
 * inflates a layout only when no recycled view is passed in, then binds text and wires button
 * listeners. Those listeners call back into the hosting HomeScreenActivity to mark announcements
 * read, clear stored cards, open detail screens or download files. Any exception while binding is
 * logged and swallowed, and a tap listener that animates a swipe is then attached to the view
 * being returned.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavia.main.activities.CardDescriptionActivity;
import com.evdavia.main.activities.CardImageDescriptionActivity;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.HomeScreenCardResponseV2;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.logger.Logger;

public class HomeCardAdapter extends BaseAdapter {
    /**
     * Read by position in getCount, getItem and getView; the constructor keeps the caller's list
     * reference, so changes the caller makes to that list show up here.
     */
    public List<HomeScreenCardResponseV2> cards;
    /**
     * Overwritten with the first attachment of whichever attachment-bearing announcement was bound
     * most recently; getView reads it only right after assigning it.
     */
    public HomeScreenCardResponseV2.Attachment attachment;
    public HomeScreenActivity activity;
    /**
     * Replaced on every attachment-card bind, so it refers to the file-name label of the last such
     * row bound.
     */
    public TextView fileNameView;
    public ImageLoader imageLoader;


    public HomeCardAdapter(List<HomeScreenCardResponseV2> cards, HomeScreenActivity activity) {
        this.cards = cards;
        this.activity = activity;

        // The loader singleton is initialised with a configuration built from the activity's base
        // context each time an adapter is constructed; getView later uses it to load announcement
        // images.
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfig.create(activity.getBaseContext()));
    }

    /**
     * Static accessor that returns the same reference as the public activity field.
     */
    public static HomeScreenActivity getActivity(HomeCardAdapter adapter) {
        return adapter.activity;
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
        // The position itself serves as the id, so a card's id changes whenever the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Read before the try block so the tap listener at the end can still check the card's
        // category if binding fails; an out-of-range position throws here, outside the catch.
        final HomeScreenCardResponseV2 card = cards.get(position);
        try {
            // A null category would throw here, and the catch at the bottom would log it.
            if (card.getCategory().equalsIgnoreCase("finish_card")) {
                // Reuses a recycled view when one is passed in; otherwise the finish-card layout
                // is inflated against parent without attaching it, since the list attaches
                // returned views itself.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView =
                            inflater.inflate(R.layout.homescreen_finish_card, parent, false);
                }

                TextView show = (TextView) convertView.findViewById(R.id.tv_view_my_courses);
                TextView description = (TextView) convertView.findViewById(R.id.home_screen_swipe_card_description);
                TextView showbutton = (TextView) convertView.findViewById(R.id.announcement_fullview_showbutton);

                // The "view my courses" label hands control back to the activity to open the
                // section page.
                show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.openSectionPage();
                    }
                });

                // The branch taken depends on the remote-config flag being true and the configured
                // finish message being non-empty.
                boolean isFinishCardRequired = activity.getRemoteConfig().getBoolean("is_finish_card_required");
                if (!activity.getRemoteConfig().getString("finish_card_message").isEmpty() && isFinishCardRequired)
                {
                    description.setText(activity.getRemoteConfig().getString("finish_card_message"));
                }
                else {
                    description.setText("Welcome to ");
                }
                showbutton.setText("Example Academy. Happy Learning!");
                // When offline, the offline notice replaces the welcome texts above.
                if(!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())){
                    description.setText("NO Network");
                    showbutton.setText("You are currently offline");
                }
            }

            // This is a separate if, not an else-if, so every card is tested against this category
            // as well.
            if (card.getCategory().equalsIgnoreCase("Announcement")) {

                // Cards with an attachment use the swipe-card layout and bind only the first entry
                // of the attachment list.
                if (card.hasAttachment()) {

                    // An empty attachment list throws here; the exception escapes the inner try
                    // and is logged by the outer catch.
                    attachment = card.getAttachment().get(0);


                    if (convertView == null) {
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        convertView = inflater.inflate(R.layout.homescreen_swipecard, parent, false);
                    }
                    // Errors inside this block are printed and swallowed, so the row is still
                    // returned, partially bound.
                    try {
                        final ImageView ellipse = (ImageView) convertView.findViewById(R.id.announcement_fullview_showbutton);

                        TextView title = (TextView) convertView.findViewById(R.id.home_screen_swipe_card_title);
                        title.setText(card.getTitle());

                        final TextView description = (TextView) convertView.findViewById(R.id.home_screen_swipe_card_description);
                        fileNameView = (TextView) convertView.findViewById(R.id.txt_attached_file_name);

                        final String url = attachment.getURI();
                        // The local file name is built from the attachment id and the lower-cased
                        // type, so id 42 with type PDF gives "42.pdf". The download calls receive
                        // this name, not the display name.
                        final String fileName = attachment.getID() + "." + attachment.getType().toLowerCase();
                        // Keeps the text after the last slash, so ".../files/a.pdf" gives "a.pdf";
                        // a URI with no slash gives index -1 + 1 = 0, which keeps the whole URI.
                        final String fileURL = url.substring(url.lastIndexOf('/') + 1);
                        final String fileType = attachment.getType();
                        final String sourceentityid = card.getSourceentityid();
                        // The label shows the attachment's display name followed by its type as
                        // given, without lower-casing.
                        fileNameView.setText(attachment.getName() + "." + fileType);

                        // Limits the rendered HTML description to two lines, with an ellipsis at
                        // the end.
                        description.setSingleLine(false);
                        description.setEllipsize(TextUtils.TruncateAt.END);
                        description.setLines(2);
                        description.setText(Html.fromHtml(card.getDescription()));


                        TextView openLater = (TextView) convertView.findViewById(R.id.btn_later);
                        // "Later" marks the announcement read through the activity and then
                        // removes this source entity's stored cards from the local database.
                        openLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.markAnnouncementRead(sourceentityid);
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearModuleCards(card.getSourceentityid());
                            }
                        });

                        TextView viewFile = (TextView) convertView.findViewById(R.id.btn_view_file);
                        // Downloads and opens the file first, then records a read with click; if
                        // the download call throws, the read is not recorded.
                        viewFile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    SMUDEUtils.downloadOpenAnnouncementFiles(activity, sourceentityid, fileName);
                                    activity.markAnnouncementReadWithClick(sourceentityid);
                                } catch (Exception ex) {
                                    SMUDEUtils.printStack(ex);
                                }
                            }
                        });


                        // Makes the ellipsis image visible so the file can also be opened from it.
                        if (card.getAttachment() != null) {
                            ellipse.setVisibility(View.VISIBLE);
                        }
                        ellipse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Logs a messages event only when the events feature flag is
                                    // on, then downloads and opens the file; unlike the view-file
                                    // button, this path does not mark the announcement read.
                                    if (FeatureFlags.eventsEnabled) {
                                        SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_MESSAGES, "viewFileClickAction");
                                    }
                                    SMUDEUtils.downloadOpenAnnouncementFiles(activity, sourceentityid, fileName);
                                } catch (Exception ex) {
                                    SMUDEUtils.printStack(ex);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                } else {

                    /*to display the announcements if Image is present in Description*/
                    String imageLink = SMUDEUtils.checkIfAnnouncemenHasImage(card.getDescription());
                    // A non-null link found in the description selects the image-card layout;
                    // otherwise the plain text layout is used.
                    if (imageLink != null) {
                        if (convertView == null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.layout_annoucement_card_image, parent, false);
                        }

                        // Raw description and title are captured for the image detail screen, so
                        // it receives the HTML source rather than rendered text.
                        String description1 = card.getDescription();
                        String title1 = card.getTitle();

                        final String sourceentityid = card.getSourceentityid();
                        TextView categoryTiltle = (TextView) convertView.findViewById(R.id.card_header);
                        TextView contentTitle = (TextView) convertView.findViewById(R.id.home_screen_swipe_card_leadline);
                        ImageView descImage = (ImageView) convertView.findViewById(R.id.iv_desc_image);

                        TextView showButton = (TextView) convertView.findViewById(R.id.btn_action1);
                        // Action 1 records a read with click and clears this source entity's
                        // stored cards, without opening another screen.
                        showButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.markAnnouncementReadWithClick(sourceentityid);
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearModuleCards(card.getSourceentityid());
                            }
                        });

                        TextView openLater = (TextView) convertView.findViewById(R.id.btn_action2);
                        // Action 2 marks the announcement read and opens the image detail screen,
                        // passing the raw description and title as extras.
                        openLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.markAnnouncementRead(sourceentityid);

                                Intent notification = new Intent(activity, CardImageDescriptionActivity.class);
                                notification.putExtra("DESCRIPTION_IMAGE", description1);
                                notification.putExtra("TITLE_IMAGE", title1);
                                activity.startActivity(notification);

                            }
                        });

                        categoryTiltle.setText("Announcement");
                        contentTitle.setText(card.getTitle());
                        // The image URL is taken from the description by a separate call from the
                        // detection above, and the loader loads it into the card's image view.
                        String profileImageUrl = SMUDEUtils.getAnnouncemenImage(card.getDescription());
                        imageLoader.displayImage(profileImageUrl, descImage);

                    } else {

                        if (convertView == null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.homescreen_swipecard_description, parent, false);
                        }

                        final String sourceentityid = card.getSourceentityid();
                        TextView headerTextView = (TextView) convertView.findViewById(R.id.tv_header);
                        TextView title = (TextView) convertView.findViewById(R.id.home_screen_swipe_card_title);
                        TextView quizButton = (TextView) convertView.findViewById(R.id.quizBnt);
                        TextView learnButton = (TextView) convertView.findViewById(R.id.learnBnt);

                        // Three unwrapped lines are reserved for the plain announcement text.
                        final TextView description1 = (TextView) convertView.findViewById(R.id.home_screen_swipe_card_description);
                        description1.setSingleLine(false);
                        description1.setLines(3);

                        // The quiz button records a read with click and clears stored cards for
                        // this source entity.
                        quizButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.markAnnouncementReadWithClick(sourceentityid);
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearModuleCards(card.getSourceentityid());
                            }
                        });

                        // Forwards the texts currently shown in the header, title and description
                        // views, so the detail screen receives rendered text without markup.
                        learnButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.markAnnouncementRead(sourceentityid);

                                Intent intent = new Intent(activity, CardDescriptionActivity.class);
                                intent.putExtra("HEADER", headerTextView.getText().toString());
                                intent.putExtra("LEADLINE", title.getText().toString());
                                intent.putExtra("DESCRIPTION", description1.getText().toString());

                                activity.startActivity(intent);
                            }
                        });


                        headerTextView.setText("Announcement");
                        Spanned result;
                        // A description starting with "<" is passed to Html.fromHtml as is; any
                        // other description is first wrapped in a paragraph, so "Exam on Monday"
                        // becomes "<p>Exam on Monday</p>".
                        if (card.getDescription().startsWith("<")) {
                            title.setText(card.getTitle());
                            result = Html.fromHtml(card.getDescription());
                        } else {
                            title.setText(card.getTitle());
                            result = Html.fromHtml("<p>" + card.getDescription() + "</p>");
                        }


                        description1.setText(result);

                    // This branch returns straight away, so plain announcement rows never get the
                    // swipe tap listener attached below.
                    return convertView;
                    }

                }

            }
        }
        catch (Exception ex){
            // Errors are only logged; execution continues to the tap listener with whatever
            // convertView holds at that point.
            Logger.d("LearnApp", "Home Screen Cards Adapter Exception :"+ex);
        }




        // Tapping any card except a finish card asks the activity's swipe deck to animate a swipe
        // with the value 800; a finish card ignores taps.
        if (convertView == null) {
            convertView = new View(activity);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!"finish_card".equalsIgnoreCase(card.getCategory())) {
                    if (activity != null) {
                        activity.getSwipeDeck().animateSwipe(800);
                    }
                }
            }
        });

        return convertView;
    }
}
