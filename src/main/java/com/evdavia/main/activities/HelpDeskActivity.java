/*
 * Lists help desk requests in a RecyclerView and lets the user filter them, open one, or start a
 * new one. The adapter receives a copy of the list from createDetailList, which is always empty,
 * so no rows show until the adapter is fed elsewhere. Each change to the search text is passed to
 * the adapter's filter. A tap on a row, detected by RecyclerTouchListener, opens the request
 * history screen. getViewReferences must run before initViews, because initViews uses the views
 * and the rows list that it sets up.
 */
package com.evdavia.main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.HelpDeskDetails;
import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.HelpDeskAdapter;

public class HelpDeskActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView newRequestButton;
    public EditText searchField;
    public HelpDeskAdapter adapter;
    /**
     * These lists are static, so they outlive any one activity instance and are replaced on each
     * call to initViews. filteredDetails is the list passed to the adapter.
     */
    public static List<HelpDeskDetails> allDetails;
    public static List<HelpDeskDetails> filteredDetails;
    public ArrayList<HashMap<String, String>> rows;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_help_desk;
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public void getViewReferences() {
        recyclerView = findViewById(R.id.rvDetails);
        rows = new ArrayList<>();
        newRequestButton = findViewById(R.id.iv_new);
        searchField = findViewById(R.id.et_req_no);
        backButton = findViewById(R.id.back);
    }

    @Override
    public void initViews() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        allDetails = createDetailList();
        filteredDetails = new ArrayList<>();
        // Copying into a fresh list keeps filteredDetails a separate object from allDetails, so
        // adding to or removing from one list does not change the other.
        filteredDetails.addAll(allDetails);
        HashMap<String, String> map;
        map = new HashMap<>();
        map.put("First", "Alex Doe");
        map.put("Second", "3/23/2015");
        map.put("Third", "Closed");
        rows.add(map);

        map = new HashMap<>();
        map.put("First", "Sam Roe");
        map.put("Second", "3/23/2015");
        map.put("Third", "Closed");
        rows.add(map);

        map = new HashMap<>();
        map.put("First", "Jamie Poe");
        map.put("Second", "3/23/2015");
        map.put("Third", "Resolved");
        rows.add(map);

        adapter = new HelpDeskAdapter(filteredDetails);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change with the whole current text. For example, typing
                // "12" filters first by "1" and then by "12".
                getAdapter(HelpDeskActivity.this).getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The position argument is not used, so every tapped row opens the same history screen
        // with no extras.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent nxtIntent = new Intent(getApplicationContext(), HelpDeskHistroyActvity.class);
                startActivity(nxtIntent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        setOnClickListener(this, newRequestButton);
        newRequestButton.setEnabled(true);
        setOnClickListener(this, backButton);
        backButton.setEnabled(true);
    }

    /**
     * The anonymous TextWatcher uses this static accessor to reach this instance's adapter.
     */
    public static HelpDeskAdapter getAdapter(HelpDeskActivity activity) {
        return activity.adapter;
    }

    /**
     * Each call returns a new empty list, so allDetails and filteredDetails both start empty.
     */
    public final List<HelpDeskDetails> createDetailList() {
        List<HelpDeskDetails> list = new ArrayList<>();
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The new-request button opens the request form, and the back icon acts like the system
        // back key. Any other view id is ignored.
        switch (view.getId()) {
            case R.id.iv_new: {
                Intent nxtIntent = new Intent(HelpDeskActivity.this, HelpDeskNewRequestActivity.class);
                startActivity(nxtIntent);
            }
            break;
            case R.id.back: {
                onBackPressed();
            }
            break;
            default:
                break;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Converts raw touches on the RecyclerView into item click and long-press callbacks without
     * consuming the touches.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        public ItemClickListener listener;

        public GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is found inside the detector's callback because it fires after
                    // a hold, not on one specific event passed to onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A click is reported only when a row lies under the touch point, a listener exists,
            // and the detector recognised a completed single tap. A touch between rows reports
            // nothing.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // This always returns false, so the RecyclerView still receives every event and
            // scrolling keeps working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
