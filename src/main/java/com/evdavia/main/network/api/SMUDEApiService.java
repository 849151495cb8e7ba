/*
 * Declares the app's POST endpoints as a Retrofit interface; Retrofit builds the implementation,
 * and each method only returns a Call that does nothing until execute or enqueue is invoked on it.
 * Requests go either as a whole body object (JSONObject or DeviceProfileData) handed to the
 * configured converter, or as form fields, which require @FormUrlEncoded on the same method. Most
 * replies come back as a raw Gson JsonElement for callers to walk; a few are bound to model types
 * such as UserProfileResponse. Paths beginning with a slash resolve from the host root, while the
 * others append to the base URL's path.
 */
package com.evdavia.main.network.api;

import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.DeviceProfileData;
import com.evdavia.main.models.TransactionRecord;
import com.evdavia.main.models.UserProfileResponse;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SMUDEApiService {

    @POST("v4/Student/Announcement")
    Call<JsonElement> getAnnnouncement(@Body JSONObject requestData);

    @POST("v4/Student/Announcement/newest")
    Call<JsonElement> getAnnnouncementNewest(@Body JSONObject requestData);

    @POST("v4/Student/Announcement/expiring")
    Call<JsonElement> getAnnnouncementExpiring(@Body JSONObject requestData);

    @POST("v4/Student/Announcement/read")
    Call<JsonElement> getAnnnouncementRead(@Body JSONObject requestData);

    @POST("v4/Student/Announcement/unread")
    Call<JsonElement> getAnnnouncementUnread(@Body JSONObject requestData);

    /**
     * The leading slash makes this path start at the host root, skipping any path in the base URL,
     * unlike the relative studentcoursebook path below.
     */
    @POST("/v3/Student/Community/CommunityPlan/coursebook.json")
    Call<JsonElement> getCourseBook(@Body JSONObject requestData);

    @POST("v4/Student/Community/CommunityPlan/studentcoursebook.json")
    Call<JsonElement> getStudentCourseBook(@Body JSONObject requestData);

    @POST("v4/Student/CourseBook")
    @FormUrlEncoded
    Call<JsonElement> getStudentCourseBookV4(@Field("loginname") String loginName,
                                             @Field("communityid") String communityid,
                                             @Field("sourcetype") String sourcetype,
                                             @Field("progress") String progress);

    /**
     * The query part ?q=... is fixed in the path and sent with every call, while loginname and
     * contentid travel in the form body.
     */
    @FormUrlEncoded
    @POST("/?q=MULNContent/getNodeContent")
    Call<JsonElement> fetchSummaryCards(
            @Field("loginname") String loginName,
            @Field("contentid") String contentId
    );

    /**
     * To fetch the cards
     */
    @FormUrlEncoded
    @POST("v4/Student/Cards/Cards.json")
    Call<JsonElement> getHomeScreenCards(@Field("loginname") String loginName);

    /**
     * Same endpoint as getHomeScreenCards, but sends a body object instead of a single form field,
     * so the server receives a different encoding.
     */
    @POST("v4/Student/Cards/Cards.json")
    Call<JsonElement> getHomeScreenCardsV2(@Body JSONObject requestData);

    @POST("v4/Student/leagueRanking")
    Call<JsonElement> fetchLeagueRanking(@Body JSONObject requestData);

    @POST("v4/Student/quizRanking")
    Call<JsonElement> fetchQuizRanking(@Body JSONObject requestData);


    @FormUrlEncoded
    @POST("v4/Student/getLearningElements")
    Call<JsonElement> getElementForCourse(
            @Field("loginname") String loginName,
            @Field("learningelementid") String learningelementid,
            @Field("sourcetype") String sourceType
    );


    @POST("v4/Student/CourseProfile")
    Call<JsonElement> fetchCourseProfile(@Body JSONObject requestData);

    /**
     * Identical path and body type to fetchCourseProfile; only the method name differs, so any
     * difference must come from the body callers build.
     */
    @POST("v4/Student/CourseProfile")
    Call<JsonElement> fetchCourseProfileForTournament(@Body JSONObject requestData);

    @POST("v4/Student/Activity/myactivity")
    Call<JsonElement> getMyActivity(@Body JSONObject requestData);

    @POST("v4/Student/Activity/batchactivity")
    Call<JsonElement> getBatchActivity(@Body JSONObject requestData);

    @POST("v4/Student/getLEDetails")
    Call<JsonElement> getCourseLe(@Body JSONObject requestData);

    @POST("v4/Student/getScormTracking")
    Call<JsonElement> fetchScormData(@Body JSONObject requestData);

    @POST("v4/Student/ProgramProfile")
    Call<JsonElement> getProgramProfile(@Body JSONObject requestData);

    @POST("v4/LearningActivity/getExamDetails")
    Call<JsonElement> getExamDetails(@Body JSONObject requestData);

    @POST("v4/Student/getQuizMessages")
    Call<JsonElement> quizErrorMessage(@Body JSONObject requestData);

    @POST("/v4/Helpdesk/User/Ticket")
    Call<JsonElement> getNewTicketRequest(@Body JSONObject request);

    @POST("v4/Student/UserAppInfo")
    Call<JsonElement> userForceUpdate(@Body JSONObject request);

    @POST("v4/Student/ContentAnnotation")
    Call<JsonElement> postContentAnnotation(@Body JSONObject request);

    @POST("v4/User/Logout")
    Call<JsonElement> userLogout(@Body JSONObject request);

    @POST("v4/Search/SearchResults")
    Call<JsonElement> getSearchResultData(@Body JSONObject request);

    /**
     * The reply is bound straight to TransactionRecord, so its shape must match that model or the
     * converter fails the call.
     */
    @POST("/v3/Student/getTransaction")
    @FormUrlEncoded
    Call<TransactionRecord> getTransactionID(@Field("loginname") String loginname, @Field("paymenttype") String paymenttype);

    /**
     * Returning Call<String> needs a converter that can produce a plain String; all eleven values
     * are sent as form fields, including metadata as text.
     */
    @POST("/v3/Student/updateTransaction")
    @FormUrlEncoded
    Call<String> updateTransaction(@Field("loginname") String loginname,
                                   @Field("transactionnumber") String transactionnumber,
                                   @Field("transactiondate") String transactiondate,
                                   @Field("transactionstatus") String transactionstatus,
                                   @Field("transactionamount") String transactionamount,
                                   @Field("contactemail") String contactemail,
                                   @Field("contactnumber") String contactnumber,
                                   @Field("cardtype") String cardtype,
                                   @Field("cardassociate") String cardassociate,
                                   @Field("bankid") String bankid,
                                   @Field("metadata") String metadata
    );

    @POST("v4/User/ProfileImage")
    Call<JsonElement> getUserProfileImage(@Body JSONObject requestData);


    @POST("v4/Community/getLeaguePrizes")
    Call<JsonElement> getLeaguePrizes(@Body JSONObject request);


    @POST("v4/User/SignIn.json")
    Call<JsonElement> userSigIn(@Body JSONObject requestData);

    @POST("v4/User/ResetPassword")
    Call<JsonElement> getResetPassword(@Body JSONObject requestData);

    @POST("v4/Student/ResetOTPPassword")
    Call<JsonElement> resetPasswordOTP(@Body JSONObject requestData);

    @POST("v4/Student/SendOTP")
    Call<JsonElement> sendOtp(@Body JSONObject requestData);

    @POST("v4/Student/VerifyOTP")
    Call<JsonElement> verifyOtp(@Body JSONObject requestData);

    /**
     * Both profile calls decode into UserProfileResponse, which keeps every profile value as a
     * string.
     */
    @POST("v4/User/UserProfile")
    Call<UserProfileResponse> getUserProfile(@Body JSONObject requestData);

    @POST("v4/User/UpdateProfile")
    Call<UserProfileResponse> updateUserProfile(@Body JSONObject requestData);

    /**
     * DeviceProfileData is passed whole as the body and serialized by the converter rather than
     * split into form fields.
     */
    @POST("v4/User/DeviceProfile")
    Call<JsonElement> registerDeviceProfile(@Body DeviceProfileData profileData);

    /**
     * Decoded into the nested type CourseProfileResponse.ResultData, with loginname as the only
     * form field sent.
     */
    @POST("/v3/Student/ExamResults")
    @FormUrlEncoded
    Call<CourseProfileResponse.ResultData> getResultData(@Field("loginname") String loginname);

}
