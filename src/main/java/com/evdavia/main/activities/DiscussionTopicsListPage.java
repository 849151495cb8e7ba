package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdavia.main.models.EVDAVIADiscussions;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;
import unnamed.ApiConfig;
import unnamed.RequestError;
import unnamed.ResponseListener;

/*
 * Discussion topics of a section (bundle_section_id), fetched from v4/Discussion/Topics; a tap
 * opens the topic's posts in DiscussionTopicsDetailsActivity.
 */
public class DiscussionTopicsListPage extends BaseActivity implements ResponseListener, View.OnClickListener {
    public static final int TOPICS = 101;
    public String sectionId;
    public ListView topicsList;
    public final List<EVDAVIADiscussions.Topics> topics = new ArrayList<>();

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_discussion_topics;
    }

    @Override
    public void getViewReferences() {
        topicsList = findViewById(R.id.discussion_topics_list);
    }

    @Override
    public void extractArguments(Bundle args) {
        sectionId = args.getString("bundle_section_id");
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        topicsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EVDAVIADiscussions.Topics topic = topics.get(position);
                Intent intent = new Intent(DiscussionTopicsListPage.this, DiscussionTopicsDetailsActivity.class);
                intent.putExtra("bundle_section_id", sectionId);
                intent.putExtra("bundle_topic_id", topic.getContentid());
                intent.putExtra("bundle_reply_count", String.valueOf(topic.getReplies()));
                intent.putExtra("bundle_comment_count", topic.getTotalpost());
                intent.putExtra("bundle_views_count", String.valueOf(topic.getUnreadpost()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiConfig.getInstance().setListener(this);
        ApiConfig.getInstance().post("v4/Discussion/Topics", sectionId, null, null, TOPICS);
    }

    @Override
    public void onResponse(String response, int requestId) {
        if (requestId != TOPICS) {
            return;
        }
        topics.clear();
        List<String> names = new ArrayList<>();
        try {
            for (EVDAVIADiscussions.Topics topic : new Gson().fromJson(response, EVDAVIADiscussions.Topics[].class)) {
                topics.add(topic);
                names.add(topic.getTopicname());
            }
        } catch (Exception e) {
            topics.clear();
            names.clear();
        }
        topicsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.discussion_topics_empty).setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(RequestError error, int requestId) {
        findViewById(R.id.discussion_topics_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
