package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import unnamed.AttachmentRepository;
import unnamed.FeatureFlags;

public class FridaDetectionActivity extends AppCompatActivity {
    private void clearUserData() {
        AttachmentRepository.getInstance(this).clearUserCacheAlt();
        AttachmentRepository.getInstance(this).clearCommunityCache();
        AttachmentRepository.getInstance(this).clearQuizCache();
        AttachmentRepository.getInstance(this).clearTopicCache();
        AttachmentRepository.getInstance(this).clearFileCache();
        AttachmentRepository.getInstance(this).clearElementCache();
        AttachmentRepository.getInstance(this).clearSummaryCache();
    }

    public void logout() {
        try {
            if (FeatureFlags.menuEventTracking) {
                ApiConstants.burger_menu_items_clicked = true;
                SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_MENU, "logoutClickAction");
            }
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        FirebaseInstanceId.k().a();
                    } catch (IOException e) {
                        SMUDEUtils.printStack(e);
                    }
                    return null;
                }
            }.execute();
            String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
            SMUDEApi.getInstance().LogoutApi(loginName);
            try {
                NotificationManager notificationManager = (NotificationManager) SMUDEApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
            AttachmentRepository.getInstance(this).clearLoginData();
            clearUserData();
            clearAppState();
            SharedPreferencesUtil.clearUserPreferences(this);
            AttachmentRepository.getInstance(this).clearCardCache();
            AttachmentRepository.getInstance(this).clearCourseCache();
            AttachmentRepository.getInstance(this).clearOrderCache();
            AttachmentRepository.getInstance(this).clearOrderCache();
            Intent logoutIntent = new Intent(this, SplashScreenActivity.class);
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(logoutIntent);
            finish();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    private void clearAppState() {
        AttachmentRepository.getInstance(this).clearAppData();
        AttachmentRepository.getInstance(this).clearUserCache();
        AttachmentRepository.getInstance(this).clearVideoCache();
        AttachmentRepository.getInstance(this).clearModuleCache();
        AttachmentRepository.getInstance(this).clearProgressCache();
        AttachmentRepository.getInstance(this).clearSemesterCache();
        AttachmentRepository.getInstance(this).clearMaterialCache();
        AttachmentRepository.getInstance(this).clearWebCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog alertDialog = new AlertDialog.Builder(FridaDetectionActivity.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Frida detected You can not use this app.");
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);
                        finishAffinity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        alertDialog.show();
    }
}
