/*
 * Wraps a Retrofit SMUDEApiService so the rest of the app can ask for server operations with plain
 * arguments. Most methods pack their arguments into an org.json JSONObject body, usually tagged
 * with sourcetype ANDROID, pass it to one service method, and return the resulting Call without
 * running it, so the caller decides whether to execute or enqueue it. Shared instances live in
 * static fields: getInstance and updateInstance use the default adapter from ApiUtils, and
 * getInstanceV2 uses the version 2 adapter. An exception raised inside a method's try block is
 * swallowed and turned into a null return, so callers must check the Call for null before using
 * it.
 */
package com.evdavia.main.network.rest;

import android.util.Log;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.DeviceProfileData;
import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.network.api.SMUDEApiService;
import com.evdavia.main.utilities.SMUDEUtils;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

import unnamed.FeatureFlags;

public class SMUDEApi {


    /**
     * Shared default-adapter instance. It starts null, is built by the first getInstance call, and
     * is replaced outright whenever updateInstance runs.
     */
    public static SMUDEApi singletonObj = null;
    /**
     * Shared version 2 instance, built lazily by getInstanceV2. updateInstance never touches it,
     * so it keeps the service it was first created with.
     */
    public static SMUDEApi singletonObj2 = null;
    public static SMUDEApi singletonObj3 = null;
    /**
     * Retrofit proxy that every request method calls. When it is left null, wrappers with a try
     * block return null, while getResultData, registerDeviceInfo and updateTransaction let the
     * NullPointerException reach the caller.
     */
    public SMUDEApiService mSMUDEApiService;
    /**
     * Evaluated on every construction before the constructor body runs, so SMUDEApp.getInstance()
     * must already be usable whenever an SMUDEApi is created.
     */
    public int vc = SMUDEApp.getInstance().getVersionCode();

    /**
     * Builds the service from the default adapter that ApiUtils returns at this moment.
     */
    public SMUDEApi() {
        mSMUDEApiService = ApiUtils.getRestAdapter().create(SMUDEApiService.class);
    }

    // Only versions 2 and 3 create a service; any other value leaves it unset.
    public SMUDEApi(int version) {
        switch (version) {
            case 2:
                mSMUDEApiService = ApiUtils.getRestAdapterV2().create(SMUDEApiService.class);
                break;

            case 3:
                mSMUDEApiService = ApiUtils.getRestAdapterV3().create(SMUDEApiService.class);
                break;
        }
    }

    /**
     * Creates the shared default instance on the first call and then returns that same object
     * until updateInstance swaps it for a new one.
     */
    public static SMUDEApi getInstance() {
        if (singletonObj == null) {
            singletonObj = new SMUDEApi();
        }
        return singletonObj;
    }

    /**
     * Same lazy pattern as getInstance, but through the int constructor with version 2, so its
     * service comes from getRestAdapterV2.
     */
    public static SMUDEApi getInstanceV2() {
        if (singletonObj2 == null) {
            singletonObj2 = new SMUDEApi(2);
        }
        return singletonObj2;
    }

    /**
     * Always builds a new default instance and stores it, so later getInstance calls get a service
     * made from the adapter ApiUtils returns now. References handed out earlier still hold the old
     * service.
     */
    public static SMUDEApi updateInstance() {
        singletonObj = new SMUDEApi();
        return singletonObj;
    }


    /**
     * Sends the login name with sourcetype ANDROID to the logout endpoint.
     */
    public Call<JsonElement> LogoutApi(String loginname) {
        try {
            JSONObject obj = new JSONObject();
            // A null value here leaves the key out of the body, because Android's JSONObject.put
            // removes the mapping when the value is null.
            obj.put("loginname", loginname);
            obj.put("sourcetype", "ANDROID");
            // Only builds the Call. No network traffic happens until the caller executes or
            // enqueues it.
            return mSMUDEApiService.userLogout(obj);

        } catch (Exception e) {
            // The stack trace is printed before null is returned, unlike most of the silent catch
            // blocks further down.
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    public Call<JsonElement> QuizErrorMessage(String loginname) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginname);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.quizErrorMessage(obj);

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    /**
     * The four identifiers are forwarded as given, with no check for empty or null values, so a
     * null id simply drops its key from the body.
     */
    public Call<JsonElement> fetchScormData(String loginname, String communityId, String learningModuleId, String learningElementId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginname);
            obj.put("communityid", communityId);
            obj.put("learningmoduleid", learningModuleId);
            obj.put("learningelementid", learningElementId);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.fetchScormData(obj);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    /**
     * The body carries only loginname, with no sourcetype key, unlike the logout request above.
     */
    public Call<JsonElement> forceupdate(String loginname) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginname);
            return mSMUDEApiService.userForceUpdate(obj);

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    /**
     * Offset and limit are strings and are forwarded unchanged. No numeric check happens here, so
     * paging depends entirely on what the caller passes, for example offset 0 and limit 10 for the
     * first page of ten.
     */
    public Call<JsonElement> getAnnnouncement(String loginName, String offset, String limit) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("offset", offset);
            obj.put("limit", limit);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getAnnnouncement(obj);
        } catch (Exception e) {
            // Returns null without printing anything, so a failure while building this request
            // leaves no trace in the log.
            return null;
        }
    }

    /**
     * Body holds just the login name and source type. The same shape is reused by the newest and
     * unread announcement requests below.
     */
    public Call<JsonElement> getAnnnouncementExpiring(String loginName) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getAnnnouncementExpiring(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getAnnnouncementNewest(String loginName) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getAnnnouncementNewest(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Marks or fetches one announcement by sending its id under announcementid next to the login
     * name.
     */
    public Call<JsonElement> getAnnnouncementRead(String loginName, String id) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("announcementid", id);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getAnnnouncementRead(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getAnnnouncementUnread(String loginName) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getAnnnouncementUnread(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same paging pair as getAnnnouncement, narrowed by programid.
     */
    public Call<JsonElement> getBatchActivity(String loginName, String offset, String limit, String programID) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("offset", offset);
            obj.put("limit", limit);
            obj.put("programid", programID);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getBatchActivity(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getCourseBook(String loginname, String communityId) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("communityid", loginname);
            obj.put("loginname", communityId);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.getCourseBook(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getCourseProfile(String courseId, String loginname,
                                              String loginFlag) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", courseId);
            obj.put("programid", loginname);
            obj.put("sourcetype", "ANDROID");
            obj.put("loginFlag", loginFlag);
            return mSMUDEApiService.fetchCourseProfile(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same body keys as getCourseProfile, but fixes the tournament flag from ApiConstants
     * to 1 and loginFlag to 0, then sends the body to the tournament-specific endpoint.
     */
    public Call<JsonElement> getCourseProfileForTournament(String courseId,
                                                           String loginname) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", courseId);
            obj.put("programid", loginname);
            obj.put(ApiConstants.ksmsFIELD_IS_TOURNAMENT, "1");
            obj.put("loginFlag", "0");
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.fetchCourseProfileForTournament(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes the values as separate service arguments rather than a JSON body, with the fixed
     * string Android as the third.
     */
    public Call<JsonElement> getElementForCourse(String programID, String learningEleId) {
        try {
            return mSMUDEApiService.getElementForCourse(programID, learningEleId, "Android");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    /**
     * Three of the key names come from ApiConstants, so renaming them there changes this request
     * body. The body has no sourcetype key.
     */
    public Call<JsonElement> getExamDetails(String loginName, String domainID, String QPTypeId,
                                            String isTournament, String communityID) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put(ApiConstants.ksmsFIELD_DOMAIN_ID, domainID);
            obj.put(ApiConstants.ksmsFIELD_QPTYPE_ID, QPTypeId);
            obj.put(ApiConstants.ksmsFIELD_IS_TOURNAMENT, isTournament);
            obj.put("communityid", communityID);
            return mSMUDEApiService.getExamDetails(obj);
        } catch (Exception e) {
            return null;
        }
    }


    public Call<JsonElement> getHomeScreenCardsV2(String loginName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.getHomeScreenCardsV2(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The single argument is sent under communityid.
     */
    public Call<JsonElement> getLeaguePrizes(String pid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("communityid", pid);
            return mSMUDEApiService.getLeaguePrizes(obj);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Only personid and communityid are sent, with no login name or source type.
     */
    public Call<JsonElement> getLeagueRankingForTournament(String personId, String communityId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("personid", personId);
            obj.put("communityid", communityId);
            return mSMUDEApiService.fetchLeagueRanking(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getMyActivity(String userID, String offset, String limit, String programId) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("loginname", userID);
            obj.put("offset", offset);
            obj.put("limit", limit);
            obj.put("programid", programId);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getMyActivity(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getNewTicketRequest(String ticketTitle, String ticketType, String ticketDesc, String userID) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("title", ticketTitle);
            obj.put("tickettype", ticketType);
            obj.put("description", ticketDesc);
            obj.put("loginname", userID);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getNewTicketRequest(obj);


        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getProgramProfile(String loginName, String loginFlag) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("sourcetype", "ANDROID");
            obj.put("loginFlag", loginFlag);
            return mSMUDEApiService.getProgramProfile(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The size of the returned ranking is set by the caller through toprankslimit, passed as a
     * string.
     */
    public Call<JsonElement> getQuizRankingForTournament(String personId, String communityId,
                                                         String examId, String topRanksLimit) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("personid", personId);
            obj.put("communityid", communityId);
            obj.put("examid", examId);
            obj.put("toprankslimit", topRanksLimit);
            return mSMUDEApiService.fetchQuizRanking(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unboxing isCheckDOB throws when it is null, and that exception lands in the catch, giving a
     * null return. When it is false, the body holds only user and sourcetype.
     */
    public Call<JsonElement> getResetPassword(String loginnname, String mobilenumber, Boolean isCheckDOB) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("user", loginnname);
            if (isCheckDOB)
                obj.put("dob", mobilenumber);
            obj.put("sourcetype", "ANDROID");
            Log.d("parameters>>>", String.valueOf(obj));
            return mSMUDEApiService.getResetPassword(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No try block: the Call is typed to CourseProfileResponse.ResultData, and any exception from
     * the service reaches the caller.
     */
    public Call<CourseProfileResponse.ResultData> getResultData(String communityID) {
        return mSMUDEApiService.getResultData(communityID);
    }

    public Call<JsonElement> getSearchResultData(String searchText, String userID, String off
            , String limit, String programID) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("loginname", searchText);
            obj.put("searchtext", userID);
            obj.put("offset", off);
            obj.put("limit", limit);
            obj.put("programid", programID);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getSearchResultData(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> getStudentCourseBook(String userID, String communityID) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("communityid", userID);
            obj.put("loginname", communityID);
            obj.put("sourcetype", "ANDROID");

            return mSMUDEApiService.getStudentCourseBook(obj);


        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Argument order differs from the service method: the profile id goes first, then the
     * community id, followed by the fixed values Android and 1.
     */
    public Call<JsonElement> getStudentCourseBookV4(String communityID, String profileID) {
        try {
            return mSMUDEApiService.getStudentCourseBookV4(profileID, communityID,"Android","1");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    /**
     * Both ids go straight to the service method, and a failure returns null with no stack trace.
     */
    public Call<JsonElement> getSummaryCards(String userID, String userTypeID) {
        try {
            return mSMUDEApiService.fetchSummaryCards(userID, userTypeID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the same fixed clnt, clntver and chnl values that userSignin sends, keyed by username
     * rather than user.
     */
    public Call<UserProfileResponse> getUserProfile(String communityId) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("username", communityId);
            obj.put("clnt", "mapp.EvdaVia");
            obj.put("clntver", "v3.0");
            obj.put("chnl", "mapp");
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.getUserProfile(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pairs username with the given profileimage value. Whatever string the caller supplies is
     * sent unchanged.
     */
    public Call<JsonElement> getUserProfileImage(String communityId, String profileImage) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("username", communityId);
            obj.put("profileimage", profileImage);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.getUserProfileImage(obj);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Every key in this body, including sourcetype, is filled from an argument, so nothing here is
     * fixed.
     */
    public Call<JsonElement> postContentAnnotation(String Userid, String message, String topic,
                                                   String channelid, String annotationtype, String title,
                                                   String contentid, String contenttitle) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("communityid", Userid);
            obj.put("loginname", message);
            obj.put("sourcetype", topic);
            obj.put("learningelementid", channelid);
            obj.put("contentid", annotationtype);
            obj.put("contenttype", title);
            obj.put("annotationtype", contentid);
            obj.put("annotationtext", contenttitle);
            return mSMUDEApiService.postContentAnnotation(obj);
        } catch (Exception e) {
            return null;
        }
    }



    /**
     * Sends the DeviceProfileData object itself as the request, with no JSON building and no try
     * block.
     */
    public Call<JsonElement> registerDeviceInfo(DeviceProfileData data) {
        return mSMUDEApiService.registerDeviceProfile(data);
    }

    /**
     * The JSONObject is built outside the try block. Only the put calls and the service call can
     * end in the null return.
     */
    public Call<JsonElement> resetPasswordOTP(String loginname, String pwd,
                                              String otpnumber) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loginname", loginname);
            obj.put("password", pwd);
            obj.put("otpnumber", otpnumber);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.resetPasswordOTP(obj);

        } catch (Exception e) {
            return null;
        }
    }

    public Call<JsonElement> sendOtp(String loginName) {
        try {
            // When the static FeatureFlags.checkCurrentUser switch is on, the login name first
            // goes through SMUDEUtils.checkForCurrentUserOrNot. Any exception from that call is
            // caught, and the method returns null without building the request.
            if (FeatureFlags.checkCurrentUser) {
                SMUDEUtils.checkForCurrentUserOrNot(loginName);
            }
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.sendOtp(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Forwards eleven strings in a fixed order straight to the service, with no try block, and
     * returns a Call typed to String instead of JsonElement.
     */
    public Call<String> updateTransaction(String userID, String courseID,
                                          String productID, String minAmount,
                                          String maxAmount, String discountStatus,
                                          String discountPercent, String paymentMode,
                                          String bankPaymentTransactionID,
                                          String paymentBy, String txnStatus) {
        return mSMUDEApiService.updateTransaction(userID, courseID, productID, minAmount, maxAmount,
                discountStatus, discountPercent, paymentMode, bankPaymentTransactionID, paymentBy,
                txnStatus);
    }


    /**
     * Arguments map to server keys that differ from their names: about goes to activities,
     * areaofconcern to interests, mobileNumber to primarycontactnumber, emailId to primaryemail
     * and address to city.
     */
    public Call<UserProfileResponse> updateUserProfile(String userId, String about,
                                                       String areaofconcern, String firstName,
                                                       String lastName, String dateOfBirth,
                                                       String mobileNumber, String emailId,
                                                       String gender, String address) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("user", userId);
            obj.put("activities", about);
            obj.put("interests", areaofconcern);
            obj.put("firstname", firstName);
            obj.put("lastname", lastName);
            obj.put("dob", dateOfBirth);
            obj.put("primarycontactnumber", mobileNumber);
            obj.put("primaryemail", emailId);
            obj.put("gender", gender);
            obj.put("city", address);
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.updateUserProfile(obj);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Only user and crdntl come from the arguments. The client, version, channel, device and
     * platform keys are fixed for every sign-in.
     */
    public Call<JsonElement> userSignin(String username, String pp) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("user", username);
            obj.put("crdntl", pp);
            obj.put("clnt", "mapp.EvdaVia");
            obj.put("clntver", "v3.0");
            obj.put("chnl", "mapp");
            obj.put("pltfrm", "");
            obj.put("pltfrmver", "1.1");
            obj.put("dvc", "dvc");
            obj.put("brwr", "");
            obj.put("tzn", "");
            obj.put("appNS", "");
            obj.put("sourcetype", "ANDROID");
            return mSMUDEApiService.userSigIn(obj);

        } catch (Exception e) {

            // Like LogoutApi, prints the stack trace before returning null.
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    public Call<JsonElement> verifyOtp(String loginName, String otpNumber) {
        try {
            // Same optional current-user check as sendOtp, run before the body is built.
            if (FeatureFlags.checkCurrentUser) {
                SMUDEUtils.checkForCurrentUserOrNot(loginName);
            }
            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("otpnumber", otpNumber);
            // The body has only loginname and otpnumber, with no sourcetype key.
            return mSMUDEApiService.verifyOtp(obj);
        } catch (Exception e) {
            return null;
        }
    }

}
