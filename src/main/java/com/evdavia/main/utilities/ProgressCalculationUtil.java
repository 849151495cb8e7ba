/*
 * Keeps learning progress in step between the server and local storage. fetchProgressPerformance
 * posts an encrypted progress request for a login and the given community, module or element, then
 * decrypts the reply. It parses the reply with Gson and hands it to
 * updateModuleAndElementProgress, which writes module and element progress through
 * AttachmentRepository. insertToSyncTable and makeSyncAdapterElementProgressCall instead build one
 * row for an element visit from the stored element, its community and a saved timestamp, and
 * insert it through the content resolver. Both insert methods catch any failure, so a missing
 * element or community means no row is written.
 */
package com.evdavia.main.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.evdavia.main.activities.ScoreSheetActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.ProgressAndPerformance;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.syncadapters.LearningElementContentProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiKeyDecryptor;
import unnamed.ApiUrlProvider;
import unnamed.ApiRequest;
import unnamed.FeatureFlags;
import unnamed.PostStringRequest;
import unnamed.RequestRetryPolicy;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;
import unnamed.IntentKeys;
import unnamed.AttachmentRepository;

public class ProgressCalculationUtil {

    /**
     * Base content URI of the provider; both insert methods append the table path to it.
     */
    public  static final String PREFIX = "content://com.evdavia.pcp.provider/";

    /**
     * The request and its callbacks run later through the app's request queue, so this method
     * returns before any progress is saved; an exception while building the request is swallowed.
     */
    public static void fetchProgressPerformance(final int communityId, final int moduleId, int elementId) {
        try {
            String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
            // One decryptor, built from the stored API key, encrypts the body in getBody and
            // decrypts the reply in onResponse, which is why it is captured as final.
            final ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            JSONObject jRequest = new JSONObject();

            jRequest.put("loginname", loginName);

            // A zero id leaves its key out of the body, and set ids are sent as strings, e.g.
            // communityId 42 becomes "42".
            if (communityId != 0) {
                jRequest.put("communityid", "" + communityId);
            }
            if (moduleId != 0) {
                jRequest.put("learningmoduleid", "" + moduleId);
            }
            if (elementId != 0) {
                jRequest.put("learningelementid", "" + elementId);
            }
            // The login name and the source type are sent whatever ids are set.
            jRequest.put("sourcetype", "ANDROID");

            final String requestBody = jRequest.toString();
            String url = ApiUrlProvider.getBaseUrl() + "v4/Student/Community/ProgressAndPerformance";

            // method 1 = POST
            ApiRequest<String> sr =
                    new PostStringRequest(1, url,
                            new ResponseCallbacks.ResponseListener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The reply is decrypted before parsing, and a failure in
                                        // decryption, parsing or saving is only printed.
                                        response = apiKeyDecryptor.decrypt(response);
                                        ProgressAndPerformance progressAndPerformance = new Gson()
                                                .fromJson(response, ProgressAndPerformance.class);

                                        // Gson yields null for an empty reply, which skips the
                                        // update.
                                        if(progressAndPerformance != null) {
                                            ProgressCalculationUtil.updateModuleAndElementProgress(progressAndPerformance);
                                        }
                                    } catch (Exception e) {
                                        SMUDEUtils.printStack(e);
                                    }
                                }
                            },
                            new ResponseCallbacks.ErrorListener() {
                                @Override
                                public void onErrorResponse(RequestError error) {

                                }
                            }
                    ) {
                        @Override
                        public byte[] getBody() throws RequestAuthException {
                            // Stays null when encryption returns null or throws, and null is then
                            // returned as the body.
                            byte[] body = null;
                            try {
                                String json = apiKeyDecryptor.encrypt(requestBody);
                                if (json != null) {
                                    body = json.getBytes("utf-8");
                                }
                            } catch (Exception e) {
                            }
                            return body;

                        }

                        @Override
                        public Map<String, String> getHeaders() throws RequestAuthException {
                            Map<String, String> paramss = new HashMap<>();
                            paramss.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                            paramss.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                            paramss.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());

                            // The token headers are added only while token authentication is
                            // enabled.
                            if (FeatureFlags.TOKEN_AUTH_ENABLED) {
                                paramss.put("access_token", ApiConstants.ACCESSTOKENVAL);
                                paramss.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                            }
                            return paramss;
                        }
                    };

            sr.setRetryPolicy(new RequestRetryPolicy(20000, 1,
                    1f));
            // The request is queued under the score sheet activity's simple class name as its tag.
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(sr, ScoreSheetActivity.class.getSimpleName());
        } catch (Exception e) {

        }
    }


    /**
     * Expects both the element and the community to be present in AttachmentRepository; if either
     * is null, the first getter call on it throws inside the try, the catch prints it and no row
     * is inserted.
     */
    public static void insertToSyncTable(Context context, int progress, int communityId,
                                         int moduleId, int elementId) {
        String timeStamp = SMUDEUtils.getMysqlTimeStamp();
        int domainId = SMUDEUtils.getDomainId(context);
        CourseBookResponse.Modules.Elements elements = AttachmentRepository.getInstance(context).getElementByCommunity("" + elementId);
        CourseBookResponse.Community community = AttachmentRepository.getInstance(context).getCommunity("" + communityId);
        ContentValues values;

        // The saved timestamp defaults to an empty string here. That value, not the current time,
        // is written to both TIMESTAMP and SYNC_TIME. The current time from getMysqlTimeStamp is
        // used only for the difference in seconds.
        String timeStamp2 = SharedPreferencesUtil.readPreferences(context, IntentKeys.TIMESTAMP_PREF, "");
        String loginName = SMUDEUtils.getLoginName(context);
        int timeDiffinSeconds = SMUDEUtils.getTimeDiffinSeconds(timeStamp2, timeStamp);
        try {
            Uri CONTENT_URI = Uri.parse(PREFIX + "/lec");

            values = new ContentValues();
            values.put(LearningElementContentProvider.LOGIN_NAME, loginName);
            values.put(LearningElementContentProvider.CONTENT_ID, elements.getContentid());
            values.put(LearningElementContentProvider.DOMAIN_ID, domainId);
            values.put(LearningElementContentProvider.COMMUNITY_ID, communityId);
            values.put(LearningElementContentProvider.TIMESTAMP, timeStamp2);
            values.put(LearningElementContentProvider.TIME_DIFF, timeDiffinSeconds);
            values.put(LearningElementContentProvider.ACCESS_TYPE, IntentKeys.ACCESS_TYPE);
            values.put(LearningElementContentProvider.ACCESS_MODE, IntentKeys.ACCESS_MODE);
            values.put(LearningElementContentProvider.MODULE_ID, moduleId);
            values.put(LearningElementContentProvider.ELEMENT_ID, elementId);
            // The element type fills both the type and the type code column, and the term name
            // fills both TERM_NAME and TERM_LABEL below.
            values.put(LearningElementContentProvider.ELEMENT_TYPE, elements.getElementtype());
            values.put(LearningElementContentProvider.ELEMENT_TYPE_CODE, elements.getElementtype());
            values.put(LearningElementContentProvider.TERM_NAME, community.getTermName());
            values.put(LearningElementContentProvider.PROGRESS, progress);
            values.put(LearningElementContentProvider.SYNC_TIME, timeStamp2);
            values.put(LearningElementContentProvider.COURSE_CREATED_ON, community.getCourseInstanceCreatedOn());
            values.put(LearningElementContentProvider.COURSE_START_DATE, community.getCourseInstanceStartDate());
            values.put(LearningElementContentProvider.COURSE_END_DATE, community.getCourseInstanceEndDate());
            values.put(LearningElementContentProvider.TERM_LABEL, community.getTermName());
            values.put(LearningElementContentProvider.ELEMENT_NAME, elements.getElementname());
            values.put(LearningElementContentProvider.DISPLAY_PRIORITY, elements.getDisplaypriority());
            values.put(LearningElementContentProvider.PEDAGOGY_GROUP, elements.getPedagogyGroupName());
            values.put(LearningElementContentProvider.COURSE_ID, community.getCourseId());
            values.put(LearningElementContentProvider.PROGRAM_ID, community.getProgramId());
            values.put(LearningElementContentProvider.BATCH_ID, community.getBatchId());
            // This column is set by a literal key rather than a provider constant, so renaming it
            // in the provider would not update this line.
            values.put("lastAccessPoint", elements.getLastAccessPoint());

            context.getContentResolver().insert(
                    CONTENT_URI, values);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Inserts the same row as insertToSyncTable but clamps progress first and writes empty strings
     * for null text fields, so only a missing element or community stops the insert.
     */
    public static void makeSyncAdapterElementProgressCall(Context context, int progress, int communityId,
                                                          int moduleId, int elementId) {
        // values of 96 and above count as complete
        if (progress >= 96) progress = 100;
        // Negative progress becomes 0; e.g. 97 becomes 100, -3 becomes 0 and 50 is kept as it is.
        if (progress < 0) progress = 0;
        String timeStamp = SMUDEUtils.getMysqlTimeStamp();
        int domainId = SMUDEUtils.getDomainId(context);
        CourseBookResponse.Modules.Elements elements = AttachmentRepository.getInstance(context).getElementByCommunity("" + elementId);
        CourseBookResponse.Community community = AttachmentRepository.getInstance(context).getCommunity("" + communityId);
        ContentValues values;

        // Unlike insertToSyncTable, the default here is the current time, so with no saved
        // timestamp both arguments of the difference are the same time and TIMESTAMP gets the
        // current time.
        String timeStamp2 = SharedPreferencesUtil.readPreferences(context, IntentKeys.TIMESTAMP_PREF, timeStamp);
        String loginName = SMUDEUtils.getLoginName(context);
        int timeDiffinSeconds = SMUDEUtils.getTimeDiffinSeconds(timeStamp2, timeStamp);

        final JsonObject jsonObject = new JsonObject();
        String loginName2 = SMUDEUtils.getLoginName(SMUDEApp.getInstance());

        jsonObject.addProperty("loginName", loginName2);
        jsonObject.addProperty("channel", "mobile");
        JsonObject jsonContent = new JsonObject();
        JsonObject jsonElement = new JsonObject();
        FeatureFlags.SYNC_ENABLED.booleanValue();

        try {
            Uri CONTENT_URI = Uri.parse(PREFIX + "/lec");

            values = new ContentValues();
            values.put(LearningElementContentProvider.LOGIN_NAME, loginName == null ? "" : loginName2);
            values.put(LearningElementContentProvider.CONTENT_ID, elements.getContentid() == null ? "" : elements.getContentid());
            values.put(LearningElementContentProvider.DOMAIN_ID, domainId);
            values.put(LearningElementContentProvider.COMMUNITY_ID, communityId);
            values.put(LearningElementContentProvider.TIMESTAMP, timeStamp2 == null ? "" : timeStamp2);
            values.put(LearningElementContentProvider.TIME_DIFF, timeDiffinSeconds);
            values.put(LearningElementContentProvider.ACCESS_TYPE, IntentKeys.ACCESS_TYPE);
            values.put(LearningElementContentProvider.ACCESS_MODE, IntentKeys.ACCESS_MODE);
            values.put(LearningElementContentProvider.MODULE_ID, moduleId);
            values.put(LearningElementContentProvider.ELEMENT_ID, elementId);
            values.put(LearningElementContentProvider.ELEMENT_TYPE, elements.getElementtype() == null ? "" : elements.getElementtype());
            values.put(LearningElementContentProvider.ELEMENT_TYPE_CODE, elements.getElementtype() == null ? "" : elements.getElementtype());
            values.put(LearningElementContentProvider.TERM_NAME, community.getTermName() == null ? "" : community.getTermName());
            values.put(LearningElementContentProvider.PROGRESS, progress);
            values.put(LearningElementContentProvider.SYNC_TIME, timeStamp2 == null ? "" : timeStamp2);
            values.put(LearningElementContentProvider.COURSE_CREATED_ON, community.getCourseInstanceCreatedOn() == null ? "" : community.getCourseInstanceCreatedOn());
            values.put(LearningElementContentProvider.COURSE_START_DATE, community.getCourseInstanceStartDate() == null ? "" : community.getCourseInstanceStartDate());
            values.put(LearningElementContentProvider.COURSE_END_DATE, community.getCourseInstanceEndDate() == null ? "" : community.getCourseInstanceEndDate());
            values.put(LearningElementContentProvider.TERM_LABEL, community.getTermName() == null ? "" : community.getTermName());
            values.put(LearningElementContentProvider.ELEMENT_NAME, elements.getElementname() == null ? "" : elements.getElementname());
            values.put(LearningElementContentProvider.DISPLAY_PRIORITY, elements.getDisplaypriority() == null ? "" : elements.getDisplaypriority());
            values.put(LearningElementContentProvider.PEDAGOGY_GROUP, elements.getPedagogyGroupName() == null ? "" : elements.getPedagogyGroupName());
            values.put(LearningElementContentProvider.COURSE_ID, community.getCourseId() == null ? "" : community.getCourseId());
            values.put(LearningElementContentProvider.PROGRAM_ID, community.getProgramId() == null ? "" : community.getProgramId());
            values.put(LearningElementContentProvider.BATCH_ID, community.getBatchId() == null ? "" : community.getBatchId());
            values.put("lastAccessPoint", elements.getLastAccessPoint() == null ? "" : elements.getLastAccessPoint());

            context.getContentResolver().insert(
                    CONTENT_URI, values);

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Copies the id, performance and progress of the module into a new progress object and saves
     * it, then does the same for the element. Both getLearningmodule and getLearningelement must
     * be non-null. The module is saved first, so if the element part throws, the module progress
     * is already stored.
     */
    public static void updateModuleAndElementProgress(ProgressAndPerformance progressAndPerformance) {

        CourseBookResponse.ProgressData.LearningElementsProgress lep = new CourseBookResponse.ProgressData.LearningElementsProgress();
        CourseBookResponse.ProgressData.LearningModulesProgress lmp = new CourseBookResponse.ProgressData.LearningModulesProgress();

        lmp.setLearningmoduleid(progressAndPerformance.getLearningmodule().getLearningmoduleid());
        lmp.setPerformance(Float.valueOf(progressAndPerformance.getLearningmodule().getPerformance()));
        lmp.setProgress(Float.valueOf(progressAndPerformance.getLearningmodule().getProgress()));

        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveModuleProgress(lmp);


        lep.setLearningElementid(progressAndPerformance.getLearningelement().getLearningelementid());
        lep.setPerformance(Float.valueOf(progressAndPerformance.getLearningelement().getPerformance()));
        lep.setProgress(Float.valueOf(progressAndPerformance.getLearningelement().getProgress()));

        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveElementProgress(lep);
    }
}
