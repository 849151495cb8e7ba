package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdavia.main.models.HelpDeskDetails;
import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

/*
 * History of the user's help-desk requests, as listed on HelpDeskActivity: ticket number, subject
 * and status of each.
 */
public class HelpDeskHistroyActvity extends BaseActivity implements View.OnClickListener {
    public ListView historyList;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_help_desk_history;
    }

    @Override
    public void getViewReferences() {
        historyList = findViewById(R.id.help_desk_history_list);
    }

    @Override
    public void extractArguments(Bundle args) {
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        List<String> rows = new ArrayList<>();
        if (HelpDeskActivity.allDetails != null) {
            for (HelpDeskDetails ticket : HelpDeskActivity.allDetails) {
                rows.add("EXU" + ticket.getTicket_No() + "  " + ticket.getSubject() + "  (" + ticket.getStatus() + ")");
            }
        }
        historyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
