/*
 * Shows up to three quiz challengers parsed from a JSON array in the start bundle, lets the user
 * pick one, and launches QuizPlayer with the chosen challenger. extractArguments fills the course
 * and quiz fields, and getViewReferences binds the views. initViews then wires the handlers, reads
 * the stored user values from the repository cursor, loads the user's own avatar with them, and
 * parses and lays out the challengers. The challenge list and selectedIndex are shared by the
 * layout code and the click handlers. Which slot a challenger occupies depends on how many there
 * are, so the slot-to-index mapping in the handlers must match populatePersons.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.QuizChallenge;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;

import unnamed.ApiKeyDecryptor;
import unnamed.AttachmentRepository;
import unnamed.EncryptedStrings;
import unnamed.ImageLoader;
import unnamed.IntentKeys;

public class QuizChallengeTitleActivity extends BaseActivity {

    /**
     * Challengers in response order. Null until parseChallenges runs, and left partly filled if
     * parsing throws partway through the array.
     */
    private List<QuizChallenge> challenges;
    private QuizDetails quizDetails;
    private String challengeResponse, courseId, courseCode, courseName;
    /**
     * Index into challenges, not a slot number. It stays 0 until a slot is tapped, so with a
     * single challenger it already points at the only entry.
     */
    private int selectedIndex = 0;
    /**
     * Set by loadStoredUser from the last cursor row read; stays null if the query or decryption
     * throws before a value is assigned.
     */
    private String storedUserId;
    private String storedUserKey;

    ImageView backImage;
    Button startChallengeButton;
    FrameLayout person1Frame;
    CircleImageView person1Avatar;
    TextView person1Name;
    TextView person1City;
    FrameLayout person2Frame;
    CircleImageView person2Avatar;
    TextView person2Name;
    TextView person2City;
    FrameLayout person3Frame;
    CircleImageView person3Avatar;
    TextView person3Name;
    TextView person3City;
    CircleImageView myAvatar;
    LinearLayout person1Layout;
    LinearLayout person2Layout;
    LinearLayout person3Layout;
    TextView courseCodeText;
    TextView courseNameText;
    TextView moduleIdText;
    TextView moduleNameText;
    LinearLayout actionFooter;
    ImageView closeImage;

    private ProgressDialog progressDialog;

    @Override
    public void extractArguments(Bundle startBundle) {
        if (startBundle != null) {
            // Missing keys leave these fields null; populatePersons dereferences quizDetails, so
            // it must be present whenever the challenge response parses.
            quizDetails = (QuizDetails) startBundle.getSerializable("QuizDetail");
            courseId = startBundle.getString("CourseID");
            courseCode = startBundle.getString("CourseCode");
            courseName = startBundle.getString("CourseName");
            challengeResponse = startBundle.getString("ChallengeResponse");
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_quiz_challenge_title;
    }

    @Override
    public void getViewReferences() {
        // Created here so initViews can configure it; initViews relies on every view field bound
        // in this method.
        progressDialog = new ProgressDialog(this);
        startChallengeButton =getButton(R.id.start_challenge_btn);
        person1Frame = getFrameLayout(R.id.ppllayout1) ;
        person1Avatar =  findViewById(R.id.pplbg1);
        person1Name = getTextView(R.id.ppl1);
        person1City = getTextView(R.id.city1) ;
        person2Frame = getFrameLayout(R.id.ppllayout2) ;
        person2Avatar =  findViewById(R.id.pplbg2);
        person2Name = getTextView(R.id.ppl2);
        person2City = getTextView(R.id.city2) ;
        person3Frame = getFrameLayout(R.id.ppllayout3) ;
        person3Avatar =  findViewById(R.id.pplbg3);
        person3Name = getTextView(R.id.ppl3);
        person3City = getTextView(R.id.city3) ;
        person1Layout =getLinearLayout(R.id.pplmain1);
        person2Layout =getLinearLayout(R.id.pplmain2);
        person3Layout =getLinearLayout(R.id.pplmain3);
        courseCodeText = getTextView(R.id.cID);
        courseNameText =getTextView(R.id.cName);
        moduleIdText = getTextView(R.id.mID) ;
        moduleNameText = getTextView(R.id.mName) ;
        closeImage=getImageView(R.id.close);
        backImage = getImageView(R.id.back);
        myAvatar = findViewById(R.id.me);
        actionFooter = findViewById(R.id.layout_action_footer);

    }

    @Override
    public void initViews() {

        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        startChallengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the range check, so an offline tap only shows the
                // snackbar and never starts the player.
                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                    SMUDEUtils.showSnackbar(view, SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),
                            SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                } else if (challenges != null && selectedIndex < challenges.size()) {
                    // Reached only when challenges exists and selectedIndex lies inside it; the
                    // chosen challenger travels as Gson JSON under Person, alongside CourseID and
                    // QuizDetail.
                    Intent intent = new Intent(getApplicationContext(), QuizPlayer.class);
                    intent.putExtra("CourseID", courseId);
                    intent.putExtra("QuizDetail", quizDetails);
                    intent.putExtra("Person", new Gson().toJson(challenges.get(selectedIndex)));
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving QuizPlayer
                    // does not come back to the challenger choice.
                    finish();
                }
            }
        });

        closeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeScreenActivity in the task
                // forward and clears the activities above it; this activity is not finished here
                // otherwise.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        backImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before the avatar request, which reads storedUserId and storedUserKey.
        loadStoredUser();


        SMUDEUtils.getProfileImage(this,myAvatar,null,storedUserId,storedUserKey);

        // Parsing also lays out the slots, so the list the click handlers below read is the one
        // the slots were filled from.
        parseChallenges(challengeResponse);

        person1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person1Frame.setBackgroundResource(R.drawable.circle_select_challenge_bg);
                person2Frame.setBackgroundResource(R.drawable.circle_challenge_bg);
                person3Frame.setBackgroundResource(R.drawable.circle_challenge_bg);

                // Slot 1 only ever holds challenges[0], so its index is fixed at 0.
                selectedIndex = 0;
            }
        });

        person2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person1Frame.setBackgroundResource(R.drawable.circle_challenge_bg);
                person2Frame.setBackgroundResource(R.drawable.circle_select_challenge_bg);
                person3Frame.setBackgroundResource(R.drawable.circle_challenge_bg);

                // With one challenger the middle slot shows challenges[0], hence index 0; with
                // none, selectedIndex keeps its previous value even though the highlight has
                // already moved.
                if (challenges.size() > 1) {
                    selectedIndex = 1;
                } else if (challenges.size() == 1) {
                    selectedIndex = 0;
                } else {
                    return;
                }
            }
        });

        person3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person1Frame.setBackgroundResource(R.drawable.circle_challenge_bg);
                person2Frame.setBackgroundResource(R.drawable.circle_challenge_bg);
                person3Frame.setBackgroundResource(R.drawable.circle_select_challenge_bg);

                // With two challengers the second one sits in slot 3 (see populatePersons), so
                // slot 3 maps to index 1; with one challenger slot 3 is hidden.
                if (challenges.size() > 2) {
                    selectedIndex = 2;
                } else if (challenges.size() == 2) {
                    selectedIndex = 1;
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Walks every row returned by the key query, so the last row's values win. Reading stops at
     * the first exception, which is swallowed and leaves the fields as far as they got.
     */
    private void loadStoredUser() {
        AttachmentRepository repository = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext());
        Cursor userCursor = repository.queryApiKeyRows();

        try {
            ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(userCursor)) {
                    for (userCursor.moveToFirst(); !userCursor.isAfterLast(); userCursor.moveToNext()) {
                        storedUserId = apiKeyDecryptor.decrypt(CursorUtils.getString(userCursor, EncryptedStrings.USER_ID_COLUMN));
                        storedUserKey = apiKeyDecryptor.decrypt(CursorUtils.getString(userCursor, EncryptedStrings.USER_KEY_COLUMN));
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Closes the cursor whether the row loop finished or threw.
                CursorUtils.closeCursor(userCursor);
            }
        }catch (Exception ex) {
        }

    }

    /**
     * A fresh list replaces any earlier one. A malformed array or element throws, is logged, and
     * skips populatePersons, so the slots keep whatever the layout defines.
     */
    private void parseChallenges(String response) {
        try {
            Gson g = new Gson();
            challenges = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                QuizChallenge model =  g.fromJson(jsonArray.getJSONObject(i).toString(), QuizChallenge.class);
                challenges.add(model);
            }
            populatePersons();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Each name shows only the first space-separated word, title-cased. Placement traced: three
     * challengers fill slots 1, 2 and 3 in order. With two, i=1 is bumped to 2, slot 2 is hidden
     * and slot 3 shows challenges[1], then i becomes 3 and the loop ends. With one, i=0 is bumped
     * to 1, slots 1 and 3 are hidden and slot 2 shows challenges[0]. A fourth or later entry hits
     * default and is not shown.
     */
    private void populatePersons() {
        // All three slots are reset to visible first because the loop only ever hides slots.
        person1Layout.setVisibility(View.VISIBLE);
        person2Layout.setVisibility(View.VISIBLE);
        person3Layout.setVisibility(View.VISIBLE);

        courseCodeText.setText(courseCode);
        courseNameText.setText(SMUDEUtils.returnTrimmedCourseName(courseName));
        // The module ID view receives the learning module name, and the module name view receives
        // the quiz name.
        moduleIdText.setText(quizDetails.getLearningModuleName());
        moduleNameText.setText(quizDetails.getName());

        for (int i = 0; i < challenges.size(); i++) {
            // Two challengers fill the outer slots; a single challenger takes the middle slot
            if (challenges.size() == 2 && i == 1) {
                // Jumping i to 2 routes this entry to slot 3 and also makes it the last iteration.
                i = 2;
                person2Layout.setVisibility(View.INVISIBLE);
            } else if (challenges.size() == 1) {
                // Jumping i to 1 routes the single entry to the middle slot; the next increment to
                // 2 ends the loop.
                i = 1;
                person1Layout.setVisibility(View.INVISIBLE);
                person3Layout.setVisibility(View.INVISIBLE);
            }
            switch (i) {
                case 0:
                    person1City.setText(challenges.get(i).getCity());
                    person1Name.setText(SMUDEUtils.toTitleCase(challenges.get(i).getPersonname().split(" ")[0]));
                    loadProfileImage( person1Avatar, challenges.get(i).getGender(), challenges.get(i).getProfilepic());
                    break;
                case 1:
                    if (challenges.size() > 1) {
                        person2Name.setText(SMUDEUtils.toTitleCase(challenges.get(i).getPersonname().split(" ")[0]));
                        person2City.setText(challenges.get(i).getCity());
                        loadProfileImage(person2Avatar, challenges.get(i).getGender(), challenges.get(i).getProfilepic());
                    } else if (challenges.size() == 1) {
                        // Only reached for a single challenger, so index 0 is read directly
                        // instead of i.
                        person2Name.setText(SMUDEUtils.toTitleCase(challenges.get(0).getPersonname().split(" ")[0]));
                        person2City.setText(challenges.get(0).getCity());
                        loadProfileImage( person2Avatar, challenges.get(0).getGender(), challenges.get(0).getProfilepic());
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (challenges.size() > 2) {
                        person3Name.setText(SMUDEUtils.toTitleCase(challenges.get(i).getPersonname().split(" ")[0]));
                        person3City.setText(challenges.get(i).getCity());
                        loadProfileImage( person3Avatar, challenges.get(i).getGender(), challenges.get(i).getProfilepic());
                    } else if (challenges.size() == 2) {
                        // Two challengers: the second one, at index 1, fills slot 3.
                        person3Name.setText(SMUDEUtils.toTitleCase(challenges.get(1).getPersonname().split(" ")[0]));
                        person3City.setText(challenges.get(1).getCity());
                        loadProfileImage( person3Avatar, challenges.get(1).getGender(), challenges.get(1).getProfilepic());
                    } else {
                        continue;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so an error flagged while another screen was in front is shown
        // on return here.
        if (IntentKeys.hasPendingError) {
            SMUDEUtils.showErrorMessage(this);
        }
    }


    /**
     * Picks a default drawable by gender code: M, F, or anything else including null. A null,
     * empty or literal "null" picture shows that default at once. Otherwise ImageLoader loads the
     * URL with the default as placeholder and error image. Exceptions from the loader are ignored,
     * leaving the view unchanged.
     */
    private void loadProfileImage(ImageView imageView, String gender, String profilePic) {

        if ("M".equals(gender)) {
            int defaultImage = R.drawable.boy;
            if (profilePic == null || profilePic.equalsIgnoreCase("") || profilePic.equals("null")) {
                imageView.setImageResource(defaultImage);
            } else {
                try {
                    ImageLoader.with(this).load(profilePic).placeholder(R.drawable.boy).error(defaultImage).into(imageView);
                } catch (Exception e) {
                    return;
                }
            }
        } else if ("F".equals(gender)) {
            int defaultImage = R.drawable.user_profile1;
            if (profilePic == null || profilePic.equalsIgnoreCase("") || profilePic.equals("null")) {
                imageView.setImageResource(defaultImage);
            } else {
                try {
                    ImageLoader.with(this).load(profilePic).placeholder(R.drawable.user_profile1).error(defaultImage).into(imageView);
                } catch (Exception e) {
                    return;
                }
            }
        } else {
            int defaultImage = R.drawable.user_profile_pic;
            if (profilePic == null || profilePic.equalsIgnoreCase("") || profilePic.equals("null")) {
                imageView.setImageResource(defaultImage);
            } else {
                try {
                    ImageLoader.with(this).load(profilePic).placeholder(R.drawable.user_profile_pic).error(defaultImage).into(imageView);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
