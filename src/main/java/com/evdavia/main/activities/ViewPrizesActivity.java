/*
 * Shows a tournament's league prizes, fetched from the server for the community named in the
 * launching intent. onCreate creates the empty prizes list before setupViews, which fills the
 * header from intent extras and starts the asynchronous fetchLeaguePrizes call. On success the
 * callback passes the JSON text through onPrizesReceived to parsePrizes. parsePrizes orders the
 * entries by rank and appends one PrizeViewModelClass per entry to prizes. It then shows either
 * the horizontal list through setupRecyclerView or, if nothing was added, the no-prize message; a
 * click on the close area finishes the activity.
 */
package com.evdavia.main.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.PrizeViewModelClass;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.PrizesAdapter;

public class ViewPrizesActivity extends AppCompatActivity implements View.OnClickListener{

    public RecyclerView prizeList;
    /**
     * Created in onCreate before setupViews runs; parsePrizes appends to it and the adapter is
     * handed this same list.
     */
    public List<PrizeViewModelClass> prizes;
    public String tournamentTitle,startDate;

    public TextView leagueTitleView;

    public ImageView  divCloseButton;

    public ImageView closeImage;

    public String communityId;

    public TextView startLabelView;

    public TextView startDateView;

    public TextView noPrizeTextView;

    /**
     * Holds the prize built on the latest loop pass; it is overwritten each time.
     */
    public PrizeViewModelClass lastPrize;

    // Sorts the prizes by their rank, compared as numbers
    public static JSONArray sortByRank(JSONArray array) throws JSONException {
        // The entries are copied into a list so Collections.sort can order them, then copied into
        // a new array, leaving the input array's order unchanged. For ranks 3, 1, 2 the result
        // holds the objects in order 1, 2, 3; the sort is stable, so equal ranks keep their input
        // order.
        JSONArray sorted = new JSONArray();
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            jsons.add(array.getJSONObject(i));
        }
        Collections.sort(jsons, new Comparator<JSONObject>() {

            @Override
            public int compare(JSONObject a, JSONObject b) {
                int valA = 0;
                int valB = 0;

                // If a has no rank, both values stay 0 and the pair compares equal; if only b
                // lacks one, b counts as rank 0.
                try {
                    valA = ((Integer) a.get("rank")).intValue();
                    valB = ((Integer) b.get("rank")).intValue();
                } catch (JSONException e) {
                   SMUDEUtils.printStack(e);
                }

                return Integer.compare(valA, valB);
            }
        });

        for (int i = 0; i < array.length(); i++) {
            sorted.put(jsons.get(i));
        }
        return sorted;
   }

    public final void parsePrizes(String rawData){
        try {
            JSONObject hResponse=new JSONObject(rawData);
            // A missing leaguePrizes array or a missing field throws JSONException, which ends the
            // loop; prizes added before the failure are kept and still shown below.
            JSONArray prizeArray=sortByRank(hResponse.getJSONArray("leaguePrizes"));
            for(int i=0;i<prizeArray.length();i++)
            {
                String awardName=prizeArray.getJSONObject(i).getString("awardName");
                String awardDesc=prizeArray.getJSONObject(i).getString("description");
                String awardImage=prizeArray.getJSONObject(i).getString("awardImage");
               lastPrize= new PrizeViewModelClass(awardName,awardImage,awardDesc);
                prizes.add(lastPrize);
            }

        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }
        // Decided on the list size after parsing, so an empty array and a parse failure on the
        // first entry both end on the no-prize message.
        if(prizes.size()==0){
            prizeList.setVisibility(View.GONE);
            noPrizeTextView.setVisibility(View.VISIBLE);
        }else{
            prizeList.setVisibility(View.VISIBLE);
            noPrizeTextView.setVisibility(View.GONE);
            setupRecyclerView();

        }


    }
    public final void fetchLeaguePrizes(String communityId){
        // If the call is null nothing is requested, and the views stay as the layout set them.
        Call<JsonElement> call = SMUDEApi.getInstance().getLeaguePrizes(communityId);
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure is only logged; neither the list nor the no-prize message
                    // is switched.
                    SMUDEUtils.printStack(t);
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response != null) {
                        // A null body makes toString throw, and the catch turns that into the
                        // no-prize message; JSON errors inside parsePrizes are caught there and do
                        // not reach this catch.
                        try {
                            ViewPrizesActivity.onPrizesReceived(ViewPrizesActivity.this, response.body()
                                    .toString());
                            Log.d("LEAGUE PRIZE API>>>", response.body().toString());
                        } catch (Exception e) {
                            Log.e("Exception", "Exception :: " + e);
                            prizeList.setVisibility(View.GONE);
                            noPrizeTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.d("LEAGUE PRIZE API>>>", "Response is null");
                    }
                }
            });
        }

    }

    public final void setupViews()
    {

        // Requires the launching intent to carry extras; the community id read here selects which
        // prizes are fetched.
        tournamentTitle=getIntent().getExtras().getString("Title_Tournament");
        startDate = getIntent().getExtras().getString("Tournament_Start_date");
        communityId=getIntent().getExtras().getString("Community_Id");
        leagueTitleView=findViewById(R.id.tv_wisdom_league);
        divCloseButton=findViewById(R.id.div_close);
        closeImage=findViewById(R.id.close);
        leagueTitleView.setText(tournamentTitle);
        prizeList=findViewById(R.id.rv_section_prizes);
        startDateView=findViewById(R.id.start_date);
        startLabelView=findViewById(R.id.tv_start);
        Typeface titleFontBold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        leagueTitleView.setTypeface(titleFontBold);
        startDateView.setTypeface(titleFontBold);
        noPrizeTextView=findViewById(R.id.tv_no_prize_avail);
        startDateView.setText(startDate);
        Typeface titleFontRegular= Typeface.createFromAsset(getAssets(),"RobotoSlab-Regular.ttf");
        startLabelView.setTypeface(titleFontRegular);
        // The fetch starts only after the view references above are set, because its callback
        // writes to prizeList and noPrizeTextView.
        fetchLeaguePrizes(communityId);
        divCloseButton.setOnClickListener(this);
        closeImage.setClickable(false);
    }
    public final void setupRecyclerView() {

        LinearLayoutManager prizeLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Prizes scroll sideways; each call builds a new layout manager and adapter, replacing any
        // earlier ones.
        prizeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if(prizeList!=null) {
            if (prizes.size() > 0) {
                prizeList.setLayoutManager(prizeLayoutManager);
                PrizesAdapter prizeAdapter = new PrizesAdapter(this, prizes);
                prizeList.setAdapter(prizeAdapter);
            }
        }
    }

    /**
     * Static bridge that the network callback uses to reach parsePrizes on the given activity
     * instance.
     */
    public static void onPrizesReceived(ViewPrizesActivity activity, String response) {

        activity.parsePrizes(response);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_view_prizes);
        // Must run before setupViews, since the fetch started there ends in parsePrizes adding to
        // this list.
        prizes=new ArrayList();
        setupViews();
    }

    @Override
    public void onClick(View view) {
        // Only the close area is handled; clicks from any other view fall through and do nothing.
        switch (view.getId()) {
            case R.id.div_close:
                finish();
                break;
        }
    }
}
