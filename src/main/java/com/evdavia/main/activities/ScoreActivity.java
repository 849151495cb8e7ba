/*
 * Shows a tournament's rankings: the exam list and ids arrive as extras on the launching Intent,
 * each exam becomes a tab, and two asynchronous Retrofit requests load the league ranking and the
 * quiz ranking of the current exam. The league response fills three podium slots of name, city and
 * avatar, while the quiz response is turned into RankListModel rows for a vertical RecyclerView.
 * Selecting a tab maps its title back to an exam id through the stored exam JSON and requests that
 * exam's quiz ranking again. One ProgressDialog is shown before each request and is dismissed when
 * a quiz response is processed, when a quiz request fails, or when the close icon is tapped.
 */
package com.evdavia.main.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.RankListModel;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiKeyDecryptor;
import unnamed.EncryptedStrings;
import unnamed.ExamTabAdapter;
import unnamed.FeatureFlags;
import unnamed.QuizRankAdapter;
import unnamed.RankListItemAnimator;
import unnamed.SmudeDatabase;

/**
 * Fields hold the views and the parsed state that the network callbacks and the tab listener read
 * and overwrite after onCreate has returned.
 */
public class ScoreActivity extends AppCompatActivity {

    /**
     * Slots 1 to 3 of the league podium, bound in initViews; every slot falls back to "--" when
     * the response has no entry for it.
     */
    public TextView name1, name2 , name3 , city1 , city2, city3 , noRanksText ;
    /**
     * The image for the second place is bound to pplbg1 and the image for the first place to
     * pplbg2, so the slots and the layout ids do not line up in order.
     */
    public ImageView firstRankImage, secondRankImage , thirdRankImage , closeIV ;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * tabRecyclerView is read only by setupTabRecycler, which binds it only when it is non-null.
     */
    public RecyclerView tabRecyclerView , quizRanksRecyclerView ;
    /**
     * responseArray keeps the raw exam JSON from the Intent so that findExamIdByTitle can parse it
     * again on every tab change; selectedExamId is the result of that lookup; firstName, lastName
     * and city come from the local database in processQuizRankJson.
     */
    public String gender,  tournamentTitle, communityId, personId  , selectedExamId
            , responseArray, position , firstName  , lastName , city ;
    @SuppressLint("NewApi")
    public String examId;
    /**
     * tabRanks gets one model per exam tab; rankList holds the quiz rows that the adapter shows,
     * and it is cleared on each quiz response.
     */
    public List<RankListModel> tabRanks  , rankList;
    /**
     * Holds the most recently built model and is overwritten by every loop that builds models.
     */
    public RankListModel lastModel;
    /**
     * Shared by both requests and by the close button, so whichever of them runs last decides
     * whether the dialog stays on screen.
     */
    public  ProgressDialog progressDialog ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_sample_new);
        initViews();
    }
    public final void initViews() {

        // The bold slab font is applied only to the title view further down.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/RobotoSlab-Bold.ttf");
        lastModel = new RankListModel();
        TextView titleView = findViewById(R.id.smude_textview);
        tabLayout = findViewById(R.id.tabs);
        // The dialog is created before the fetch calls below because each of them calls show() on
        // it.
        progressDialog = new ProgressDialog(this);
        tabRanks = new ArrayList<>();
        viewPager = findViewById(R.id.viewpager);
        rankList = new ArrayList<>();
        secondRankImage = findViewById(R.id.pplbg1);
        firstRankImage = findViewById(R.id.pplbg2);
        noRanksText = findViewById(R.id.tv_quiz_ranks_not_avail);
        quizRanksRecyclerView = findViewById(R.id.rv_quiz_ranks);
        thirdRankImage = findViewById(R.id.pplbg3);
        closeIV = findViewById(R.id.close);
        // All of these extras are read from getExtras() without a check, so the activity has to be
        // started with an extras bundle.
        tournamentTitle = getIntent().getExtras().getString("Title_Tournament");
        communityId = getIntent().getExtras().getString("Community_Id");
        personId= getIntent().getExtras().getString("personId");
        examId = getIntent().getExtras().getString("exam_id");
        position = getIntent().getExtras().getString("position");
        // A JSON array of objects that carry "examTitle" and "examId", for example
        // [{"examTitle":"Quiz A","examId":"12"}], which yields one tab titled "Quiz A".
        responseArray = getIntent().getExtras().getString("Array_Response");
        // The tabs are created before the position is applied, so getTabAt below can find them.
        setupTabs(responseArray);


        // position is a tab index sent as text, for example "2" selects the third tab; a value
        // that is not a number makes parseInt throw, and an index beyond the last tab makes
        // getTabAt return null.
        if(position!=null) {
            tabLayout.setScrollPosition(Integer.parseInt(position), 0.0f, true);
            tabLayout.getTabAt(Integer.parseInt(position)).select();

        }

        // Only enqueues the request; the podium TextViews are bound further down, before any
        // callback can run, because Retrofit delivers callbacks on the main thread after onCreate
        // has returned.
        fetchLeagueRankings();


        // An empty exam id shows the no-ranks text in place of the list; only the other branch
        // makes the tab strip visible.
        if(examId.equalsIgnoreCase("")){

            quizRanksRecyclerView.setVisibility(View.GONE);
            noRanksText.setVisibility(View.VISIBLE);
        }
        else{

            tabLayout.setVisibility(View.VISIBLE);
            noRanksText.setVisibility(View.GONE);
            quizRanksRecyclerView.setVisibility(View.VISIBLE);

        }

        // The quiz ranking is requested in both branches, with a count of 3.
        fetchQuizRankings(examId, personId, communityId , 3);

        titleView.setText(tournamentTitle);
        titleView.setTypeface(type);

        name1 = (TextView) findViewById(R.id.Name_Rank1);
        name2 = (TextView) findViewById(R.id.Name_Rank2);
        name3 = (TextView) findViewById(R.id.Name_Rank3);
        city1 = (TextView) findViewById(R.id.City_Rank1);
        city2 = (TextView) findViewById(R.id.City_Rank2);
        city3 = (TextView) findViewById(R.id.City_Rank3);
        // The listener is registered after the initial select() above, so restoring the starting
        // tab does not start a second quiz request.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Looks up the exam of the tapped tab and reloads its quiz ranking
                String _tab = tab.getText().toString();
                // Sets selectedExamId as a side effect; when no exam title matches, the id from
                // the previous selection stays in place.
                findExamIdByTitle(_tab);
                fetchQuizRankings(selectedExamId, personId, communityId, 3);
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish() so that it does not outlive the
                // activity's window.
                progressDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Requests the league ranking for this person and community, then passes the raw response text
     * to showTopThreeRanks.
     */
    public final void fetchLeagueRankings(){

        progressDialog.show();
        progressDialog.setMessage("Loading..Please Wait!");
        // The call object can be null, and in that case nothing is enqueued and the dialog stays
        // up until a quiz response dismisses it.
        Call<JsonElement> leagueRanking = SMUDEApi.getInstance().getLeagueRankingForTournament(personId , communityId);
        if(leagueRanking != null){
           leagueRanking.enqueue(new Callback<JsonElement>() {
               @Override
               public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                   // On an HTTP error status, body() is null and toString() throws; the catch
                   // below only logs that.
                   if(response!= null){

                       try {
                           String responseArray =  response.body().toString() ;
                           showTopThreeRanks(responseArray);

                           Log.d("LEAGUE RANK API>>>", responseArray);

                       }
                       catch (Exception e){
                           Log.e("SplashScreen", "Exception :: " + e);
                       }

                   }
               }

               @Override
               public void onFailure(Call<JsonElement> call, Throwable t) {
                   // A failure here only logs; the dialog is left to the quiz callbacks to
                   // dismiss.
                   SMUDEUtils.printStack(t);
               }
           });
        }

    }

    /**
     * The most recent raw quiz response, written by the callback and again by processQuizRankJson.
     */
    public String quizRankJson;
    /**
     * Requests the top counts quiz entries for one exam; each call shows the dialog, and every
     * path that reaches the callbacks dismisses it.
     */
    public final void fetchQuizRankings(final String examId, final String personId, final String communityId, final int counts) {

        progressDialog.show();
        // The tracking event is sent only when the flag is on, and it is sent before the request
        // is made.
        if(FeatureFlags.eventTrackingEnabled){
            SMUDEUtils.myEventForLearn(ScoreActivity.this, ApiConstants.EVENT_NAME_TOURNAMENT ,communityId ,"quizRankingClickAction");

        }
        // The API takes the count as text, for example 3 becomes "3".
        String count = String.valueOf(counts) ;
        Call<JsonElement> quizRanking = SMUDEApi.getInstance().getQuizRankingForTournament(personId, communityId, examId, count);
        if(quizRanking!= null){

            quizRanking.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if(response != null){

                        try {

                            quizRankJson = response.body().toString();
                            processQuizRankJson(quizRankJson);
                            Log.d("QUIZ RANK API>>>", quizRankJson);

                        }
                        catch (Exception e){
                            Log.e("SplashScreen", "Exception :: " + e);
                            // The dialog is dismissed here too, because processQuizRankJson, which
                            // normally dismisses it, was not reached.
                            progressDialog.dismiss();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    SMUDEUtils.printStack(t);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Scans the stored exam array for a case-insensitive title match and keeps scanning after a
     * hit, so with duplicate titles the last match wins; optString gives "" when examId is
     * missing, and an entry without examTitle throws and ends the scan.
     */
    public final void findExamIdByTitle(String examTitle) {

        try {
            JSONArray jsonArray = new JSONArray(responseArray);
            for(int i = 0 ; i< jsonArray.length(); i++){

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String title = jsonObject.getString("examTitle");
                if(title.equalsIgnoreCase(examTitle)){
                    selectedExamId =jsonObject.optString("examId");

                }
            }
        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }

    }

    /**
     * Adds one tab and one RankListModel for each exam object in array; a malformed entry throws,
     * so only the tabs added before it remain.
     */
    public final void setupTabs(String array) {


        try {

            JSONArray jsonArray = new JSONArray(array);

            for(int i = 0 ; i< jsonArray.length(); i++){

                String examTitle =jsonArray.getJSONObject(i).getString("examTitle");
                // The value is thrown away, so this line only makes an entry without examId throw
                // and stop the loop.
                jsonArray.getJSONObject(i).getString("examId");

                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(examTitle);
                tabLayout.addTab(tab);
                // Pairs each exam title with the activity's examId field, which was read from the
                // Intent before this method was called.
                lastModel = new RankListModel(examTitle, examId);
                tabRanks.add(lastModel);

            }

        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }


        // Runs after the loop, or after a parse error, so the adapter sees every tab that was
        // added.
        setupTabRecycler();

    }

    // Fills the top three places of the league ranking
    public final void showTopThreeRanks(String response) {

        try {

            // The branches below are chosen by array length: 0 gives all dashes, 1 fills slot 1, 2
            // fills slots 1 and 2, and 3 or more fill whichever of ranks 1 to 3 are present.
            JSONArray jsonArray = new JSONArray(response);

            if(jsonArray.length() >= 1 ) {

                // A "status" key on the first object means there is no ranking, so all six fields
                // get the dash placeholder.
                if(jsonArray.getJSONObject(0).has("status")){

                    name1.setText("--");
                    name2.setText("--");
                    name3.setText("--");
                    city1.setText("--");
                    city2.setText("--");
                    city3.setText("--");

                }
                else {
                    // With one entry only slot 1 can be filled; slots 2 and 3 are set to dashes on
                    // that pass.
                    if (jsonArray.length() == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String rank = jsonObject.getString("rank");
                            String name = jsonObject.getString("name");
                            String city = jsonObject.getString("city");
                            // gender is a field, so each entry overwrites the value left by the
                            // previous one.
                            gender = jsonObject.getString("gender");

                            if (rank.equalsIgnoreCase("1")) {
                                   name1.setText(formatDisplayName(name));
                                // On Android a JSON null read through getString arrives as the
                                // text "null", so both "null" and "" fall back to "--".
                                if(city!= null && !city.equalsIgnoreCase("") && !city.equalsIgnoreCase("null")){

                                    city1.setText(city.toUpperCase());
                                }
                                else{

                                    city1.setText("--");
                                }

                                // A gender other than "F" or "M" leaves the avatar the layout
                                // already shows.
                                if (gender.equalsIgnoreCase("F")) {
                                    firstRankImage.setImageResource(R.drawable.girl);
                                } else if (gender.equalsIgnoreCase("M")) {
                                    firstRankImage.setImageResource(R.drawable.boy);
                                }

                            }
                            name2.setText("--");
                            city2.setText("--");
                            name3.setText("--");
                            city3.setText("--");
                        }

                    } else if (jsonArray.length() == 2) {

                        // With two entries, a status object blanks slot 2 and ranks "1" and "2"
                        // fill their slots; slot 3 is always set to dashes afterwards.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("status")) {
                                name2.setText("--");
                                city2.setText("--");
                            } else {
                                String rank = jsonObject.getString("rank");
                                String name = jsonObject.getString("name");
                                String city = jsonObject.getString("city");
                                gender = jsonObject.getString("gender");
                                if(city== null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase("")){
                                    city = "--" ;
                                }
                                if (rank.equalsIgnoreCase("1")) {
                                        name1.setText(formatDisplayName(name));
                                        city1.setText(city.toUpperCase());
                                    if (gender.equalsIgnoreCase("F")) {
                                        firstRankImage.setImageResource(R.drawable.girl);
                                    } else if (gender.equalsIgnoreCase("M")) {
                                        firstRankImage.setImageResource(R.drawable.boy);
                                    }
                                } else if (rank.equalsIgnoreCase("2")) {
                                        name2.setText(formatDisplayName(name));
                                        city2.setText( city.toUpperCase());
                                    if (gender.equalsIgnoreCase("F")) {
                                        secondRankImage.setImageResource(R.drawable.girl);
                                    } else if (gender.equalsIgnoreCase("M")) {
                                        secondRankImage.setImageResource(R.drawable.boy);
                                    }
                                }

                            }
                        }
                        name3.setText("--");
                        city3.setText("--");
                    }
                    else {
                        // rank starts as null and is only set by entries without "status"; a
                        // status entry keeps the rank and gender from the previous entry and only
                        // resets name and city.
                        String rank = null;
                        String name = "--", city="--";
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (!jsonObject.has("status")) {
                                rank = jsonObject.getString("rank");
                                name = jsonObject.getString("name");
                                city = jsonObject.getString("city");
                                gender = jsonObject.getString("gender");



                            } else {
                                city = "--";
                                name = "--";
                            }
                            if(city== null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase("")){
                                city = "--" ;
                            }
                                // Only ranks "1", "2" and "3" are shown; an entry with rank "4"
                                // matches none of the branches and changes nothing, and the status
                                // check stops a status entry from reusing a leftover rank.
                                if (rank.equalsIgnoreCase("1") && !jsonObject.has("status")) {

                                        name1.setText(formatDisplayName(name));
                                        city1.setText(city.toUpperCase());
                                    if (gender.equalsIgnoreCase("F")) {
                                        firstRankImage.setImageResource(R.drawable.girl);
                                    } else if (gender.equalsIgnoreCase("M")) {
                                        firstRankImage.setImageResource(R.drawable.boy);

                                    }
                                } else if (rank.equalsIgnoreCase("2") && !jsonObject.has("status")) {

                                        name2.setText(formatDisplayName(name));
                                        city2.setText(city.toUpperCase());
                                    if (gender.equalsIgnoreCase("F")) {
                                        secondRankImage.setImageResource(R.drawable.girl);
                                    } else if (gender.equalsIgnoreCase("M")) {
                                        secondRankImage.setImageResource(R.drawable.boy);

                                    }

                                } else if (rank.equalsIgnoreCase("3") && !jsonObject.has("status")) {

                                        city3.setText(city.toUpperCase());
                                        name3.setText(formatDisplayName(name));
                                    if (gender.equalsIgnoreCase("F")) {
                                        thirdRankImage.setImageResource(R.drawable.girl);
                                    } else if (gender.equalsIgnoreCase("M")) {
                                        thirdRankImage.setImageResource(R.drawable.boy);

                                    }
                                }
                            }

                        }
                    }
                }
            else{

                // An empty array puts the dash placeholder in all six podium fields.
                name1.setText("--");
                name2.setText("--");
                name3.setText("--");
                city1.setText("--");
                city2.setText("--");
                city3.setText("--");
            }

        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }


    }

    /**
     * Shows the exam tabs as a horizontal list over tabRanks, but only when tabRecyclerView has
     * been bound.
     */
    public final void setupTabRecycler() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if(tabRecyclerView!= null) {
            tabRecyclerView.setLayoutManager(linearLayoutManager);
            ExamTabAdapter adapter = new ExamTabAdapter(this, tabRanks);
            tabRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * Turns a quiz response into rows: status entries become a row for the user's own profile
     * taken from the local database, and every other entry becomes a ranked row.
     */
    public final void processQuizRankJson(String response) {



        // Dismissed first, so the dialog closes even when the parsing below fails.
        progressDialog.dismiss();

        // Reads gender, city and name from the local database
        Cursor c = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();
        // The outer catch covers building the decryptor from the key that getApikey returns; the
        // inner catch covers reading the rows.
        try {
            ApiKeyDecryptor ak = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(c)) {
                    // Each row overwrites the four profile fields, so the last row of the cursor
                    // wins.
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

                        gender = ak.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_GENDER));
                        city = ak.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_CITY));
                        firstName = ak.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_FIRST_NAME));
                        lastName = ak.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_LAST_NAME));

                    }
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            } finally {
                // The cursor is closed in finally, so it is released whether or not decrypting a
                // column throws.
                CursorUtils.closeCursor(c);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        quizRankJson = response;
        // Cleared first, so switching tabs replaces the rows instead of adding to them.
        rankList.clear();

        try {
            // A plain substring test on the whole text: "status" anywhere, even inside a name,
            // sends the response down this path.
            if(quizRankJson.contains("status")) {

                JSONArray jsonArray = new JSONArray(quizRankJson);

                // A single element shows its status as the message; a single element without
                // "status" adds no rows and leaves the visibility as it was.
                if(jsonArray.length() == 1){

                    if(jsonArray.getJSONObject(0).has("status")){
                        String status = jsonArray.getJSONObject(0).getString("status");
                        noRanksText.setText(status);
                        noRanksText.setVisibility(View.VISIBLE);
                        quizRanksRecyclerView.setVisibility(View.GONE);
                    }
                }
                else{

                    noRanksText.setVisibility(View.GONE);
                    quizRanksRecyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        if(jsonArray.getJSONObject(i).has("status")){
                            String status = jsonArray.getJSONObject(i).getString("status");
                            noRanksText.setVisibility(View.GONE);
                            quizRanksRecyclerView.setVisibility(View.VISIBLE);
                            // The user's name is built from the profile: both parts joined by a
                            // space, otherwise whichever part is set, and null when neither is
                            // set.
                            String name = "";
                            if(firstName != null && lastName!= null){
                                 name = firstName+" "+lastName;
                            } else{
                                    if(firstName == null) {
                                        name = lastName;
                                    }
                                    else{
                                        name = firstName;
                                    }

                            }

                            // A status row puts the status text in the first slot, "0" for
                            // percentage and rank, the user's own profile, and 0 as the last
                            // argument, while ranked rows pass 1 there.
                            lastModel = new RankListModel(status , "0" ,"0",name,gender,city,0);
                            rankList.add(lastModel);

                        }
                        else {

                            noRanksText.setVisibility(View.GONE);
                            quizRanksRecyclerView.setVisibility(View.VISIBLE);

                            String name = jsonArray.getJSONObject(i).getString("name");
                            String gender = jsonArray.getJSONObject(i).getString("gender");
                            String city = jsonArray.getJSONObject(i).getString("city");
                            String percentage = jsonArray.getJSONObject(i).getString("percentage");
                            String rank = jsonArray.getJSONObject(i).getString("rank");

                            // Ranked rows put city in the first slot and null in the sixth, which
                            // is the reverse of the status row's layout.
                            lastModel = new RankListModel(city, percentage, rank, name, gender , null, 1);
                            rankList.add(lastModel);
                        }

                    }
                }
            }
            else{
                // Without any "status" text, every element is treated as a ranked row with all
                // five keys required; a missing key throws and ends the loop.
                quizRanksRecyclerView.setVisibility(View.VISIBLE);
                noRanksText.setVisibility(View.GONE);

                JSONArray jsonArray = new JSONArray(quizRankJson);

                for (int i = 0; i < jsonArray.length(); i++) {



                    String name = jsonArray.getJSONObject(i).getString("name");
                    String gender = jsonArray.getJSONObject(i).getString("gender");
                    String city = jsonArray.getJSONObject(i).getString("city");
                    String percentage = jsonArray.getJSONObject(i).getString("percentage");
                    String rank = jsonArray.getJSONObject(i).getString("rank");

                    lastModel = new RankListModel(city, percentage, rank, name, gender , null, 1);
                    rankList.add(lastModel);

                }

            }

        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }

        // A new adapter is built after every response, including one whose parsing failed part
        // way, so the list shows whatever rows were added.
        setupRankRecycler();
    }

    /**
     * Attaches a vertical list, a fixed-size hint and the custom item animator, then a new adapter
     * over the shared rankList.
     */
    public final void setupRankRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if(quizRanksRecyclerView!= null){

            quizRanksRecyclerView.setLayoutManager(linearLayoutManager);
            quizRanksRecyclerView.setHasFixedSize(true);
            quizRanksRecyclerView.setItemAnimator(new RankListItemAnimator());
            QuizRankAdapter adapter = new QuizRankAdapter( this , rankList );
            quizRanksRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Splits on single spaces and capitalizes each word; names longer than 14 characters keep only
     * the first word, for example "alpha beta" gives "Alpha Beta" but "alpha beta gamma" (16
     * characters) gives "Alpha".
     */
    public static String formatDisplayName(String name) {
        if (name == null) {
            return "";
        }
        // Repeated spaces produce empty tokens, and capitalizeWord turns those into "", so they
        // add nothing.
        String[] firstName = name.split(" ");
        StringBuilder formattedName = new StringBuilder();
        int inputLength = name.length();
        // The length check counts the whole input, spaces included.
        if (inputLength > 14) {
            formattedName.append(capitalizeWord(firstName[0]));
        } else {
            for (int i = 0; i < firstName.length; i++) {
                formattedName.append(capitalizeWord(firstName[i]));
            }
        }
        // trim removes the trailing space that capitalizeWord appends to the last word.
        return formattedName.toString().trim();
    }

    /**
     * Returns the word with its first letter in upper case and the rest in lower case, followed by
     * one space, so that joined words stay separated; null and empty input give "".
     */
    public static String capitalizeWord(String word) {
        if (word == null) {
            return "";
        }
        int length = word.length();
        if (length == 0) {
            return "";
        }
        // A single character is upper-cased in the default locale, for example "a" gives "A ".
        if (length == 1) {
            return word.toUpperCase(Locale.getDefault()) + " ";
        }
        char firstCharacter = word.charAt(0);
        // The letters after the first are lower-cased, for example "mIXED" gives "Mixed ".
        String remainingLetters = word.substring(1).toLowerCase(Locale.getDefault());
        return Character.toUpperCase(firstCharacter) + remainingLetters + " ";
    }

}
