/*
 * Shows a holding screen between two topics. After 5 seconds it finishes and opens AutoPlayContent
 * for the next topic index. The arguments arrive from AutoPlayContent.openNextTopic with the index
 * of the topic just played.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;

import com.evdavia.pcp.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import libs.evdavia.com.activityhandler.BaseActivity;

public class AutoPlayInter extends BaseActivity {

    public HashMap<String, String> topicMap = new HashMap<>();
    public int currentIndex = 0;
    private Timer timer;

    public void openNextContent() {
        // The index is incremented here, so the sender passes the index of the finished topic and
        // the new screen receives the next one.
        currentIndex++;
        Bundle args = new Bundle();
        args.putSerializable(ModuleListActivity.TOPIC_LIST_KEY, topicMap);
        args.putInt(ModuleListActivity.TOPIC_NO_KEY, currentIndex);
        Intent intent = new Intent(AutoPlayInter.this, AutoPlayContent.class);
        intent.putExtras(args);
        AutoPlayInter.this.startActivity(intent);
    }

    @Override
    public void extractArguments(Bundle bundle) {
        if (bundle != null) {
            topicMap = (HashMap<String, String>) bundle.getSerializable(ModuleListActivity.TOPIC_LIST_KEY);
            currentIndex = bundle.getInt(ModuleListActivity.TOPIC_NO_KEY);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_auto_play_inter;
    }

    @Override
    public void initViews() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run runs on the Timer's background thread, not the UI thread.
                AutoPlayInter.this.finish();
                openNextContent();
            }
        };
        // A single run with a 5000 ms delay.
        timer.schedule(task, 5000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer on destroy stops the automatic advance when the screen is left
        // before the 5 seconds pass.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getViewReferences() {

    }
}
