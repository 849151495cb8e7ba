/*
 * Shows the receipt screen once a resit or re-registration payment has finished, and reports the
 * order to a remote order service. extractArguments reads the intent extras and picks one path. A
 * resit course list goes to submitResitOrder. A fee_payment_done flag goes to createOrder, which
 * chains into updateOrder. Stored pending orders go to showReregReceipt, and anything else goes to
 * submitReregOrder. Each request posts JSON with a Basic Authorization header and, on an accepted
 * status, reveals receiptLayout and fills the invoice, amount, date and status views. Each outcome
 * is recorded through AttachmentRepository.saveTransaction. All of this relies on the view fields
 * and progressDialog set in getViewReferences existing before extractArguments runs.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.BillingAddressModel;
import com.evdavia.main.models.PaymentResponse;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.models.ResitModel;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import unnamed.AttachmentRepository;
import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.EncryptedStrings;
import unnamed.FooterFragment;
import unnamed.JsonObjectRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.RequestQueueFactory;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;
import unnamed.ReregReceiptAdapter;
import unnamed.ResitReceiptAdapter;

/**
 * Receipt activity for both the resit flow and the re-registration flow. The view fields,
 * paymentResponse and partPayment are shared between the lifecycle hooks and the asynchronous
 * response callbacks, which write to the views directly.
 */
public class ResitPaymentReceiptActivity extends BaseActivity implements View.OnClickListener {

    public TextView nameText;
    public TextView locationText;
    public TextView invoiceNoText;
    public TextView invoiceText;
    public TextView rollNoText;
    public TextView dateText;
    public RecyclerView subjectsList;
    public LinearLayout actionFooter;
    public TextView totalAmountText;
    public TextView phoneText;
    public TextView emailText;
    public ImageView closeButton;
    public ImageView backButton;
    /**
     * Set only when the extras carry resit_paper_selected_list. Otherwise reregElectives is read
     * instead, so at most one of these two lists is filled from the intent.
     */
    public List<ResitPapersResponseModelV2.Data.Course> selectedCourses = null;
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> reregElectives = null;
    public TextView courseNameText;
    public TextView amountText;
    public TextView regNoText;
    public ImageView logoView;
    public TextView paymentStatusText;
    public TextView specialisationText;
    /**
     * Bound to the same view id as dateText in getViewReferences, so hiding this view also hides
     * the date that the success handlers later make visible again.
     */
    public TextView dateNoView;
    public ProgressDialog progressDialog;
    public String locationData = "";
    /**
     * Replaced in extractArguments by the PAYMENTRESPONSE extra, which may be null. The response
     * callbacks read this field rather than their own parameter, so it must be set before any
     * order request completes.
     */
    public PaymentResponse paymentResponse = new PaymentResponse();
    public RelativeLayout receiptLayout;
    public LinearLayout detailsLayout;
    /**
     * Only read in buildCreateOrderJson, where a non-null value adds an orderAmount of "0" to the
     * create body.
     */
    public ResitModel resitModel = null;
    /**
     * Comes from the specialization_group_id extra. When pending five orders exist, it is the only
     * subject id sent on order creation, and it is used to look up the specialisation name after
     * an update.
     */
    public String specializationGroupId = null;
    /**
     * Starts true and may be set from the is_part_payment extra. The success handlers in
     * submitReregOrder and updateOrder overwrite it from the stored payment type preference before
     * choosing the message.
     */
    public boolean partPayment = true;


    /**
     * Posts the re-registration order update built from the payment response. On an accepted
     * Status it shows the receipt, fills the invoice, amount, date and full-or-part payment
     * message, and finally records the body with its outcome under flag "0".
     */
    public void submitReregOrder(final PaymentResponse response) {
        String loginName = SMUDEUtils.getTrimmedLoginName(this);

        Logger.d("EduApp", "Login Name:" + loginName);
        // A fresh queue is created on each call and its cache cleared, so this order post does not
        // share queued or cached state with the other requests here.
        RequestQueue mRequestQueue = RequestQueueFactory.newRequestQueue(this);
        mRequestQueue.getCache().clear();

        // Declared final so that both the success and error callbacks record exactly this body
        // with saveTransaction.
        final JSONObject body = SMUDEUtils.constructOrderUpdateJsonForRereg(loginName, response);
        String reReg = "https://orders-api.example/rereg_services/reRegServices/update";
        // Replaces any spaces in the URL with %20. The fixed URL here contains none, so it passes
        // through unchanged.
        reReg = reReg.replace(" " , "%20");
        // Shown before the request is queued. The success, error and exception paths each dismiss
        // it.
        progressDialog.show();
        ApiRequest<JSONObject> selflearningRequest = new JsonObjectRequest(1, reReg, body,
            new ResponseCallbacks.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responsez) {
                    try {
                        Logger.d("EduApp", "Response>>>>" + responsez.toString());
                        String status = "";
                        // When the response has no Status key, status stays empty, the receipt
                        // stays hidden and the transaction is still saved with an empty status.
                        if (responsez.has("Status")){
                            String oStatus = responsez.getString("Status");
                            // Four case-insensitive statuses count as success here, including
                            // pending. submitResitOrder accepts only two of them.
                            if (oStatus.equalsIgnoreCase("completed") || oStatus.equalsIgnoreCase("checkout_complete") || oStatus.equalsIgnoreCase("Order already processed") || oStatus.equalsIgnoreCase("pending")){
                                Logger.d("EduApp","Order Success....");
                                status = "Success";
                                if (logoView != null){
                                    logoView.requestFocus();
                                }
                                Toast.makeText(SMUDEApp.getInstance(), "Transaction Success", Toast.LENGTH_SHORT).show();
                                receiptLayout.setVisibility(View.VISIBLE);
                                if (paymentResponse != null){
                                    // Without an mmp_txn value the layout's own label stays and
                                    // the transaction ID is shown. Otherwise the label is changed
                                    // to "Transaction No." and mmp_txn is shown.
                                    if (TextUtils.isEmpty(paymentResponse.getMmp_txn())){
                                        invoiceNoText.setText(paymentResponse.getTransactionID());
                                    }else{
                                        invoiceText.setText("Transaction No.");
                                        invoiceNoText.setText(paymentResponse.getMmp_txn());
                                    }
                                }
                                // The amount is parsed and printed with two decimals, so "1500"
                                // becomes "1500.00" after the rupee symbol. A null or non-numeric
                                // amount throws into the outer catch, which skips the status text
                                // and the saveTransaction call.
                                if (paymentResponse != null) totalAmountText.setText(getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(paymentResponse.getAmt())));
                                try {
                                    String paymentDate = paymentResponse.getDate();
                                    // The date is split on spaces, and tokens 0, 1, 2 and 5 are
                                    // kept: day name, month, day and year in the layout
                                    // Date.toString produces. This drops the time and zone tokens
                                    // so that the shorter pattern below can parse the result.
                                    String[] dates = paymentDate.split(" ");
                                    String dateWithouLast = dates[0] + " " + dates[1] + " " + dates[2] + " " + dates[5];
                                    SimpleDateFormat pforamt = new SimpleDateFormat("EEE MMM dd yyyy", Locale.ENGLISH);
                                    Date datezz = pforamt.parse(dateWithouLast);
                                    Calendar calendarz = Calendar.getInstance();
                                    calendarz.setTime(datezz);
                                    // Calendar.MONTH is zero-based, hence the +1. Day and month
                                    // are not zero-padded, so day 7 of month index 0 prints as
                                    // "7/1/" followed by the year.
                                    String formatedDatez = calendarz.get(Calendar.DAY_OF_MONTH) + "/" + (calendarz.get(Calendar.MONTH) + 1) + "/" + calendarz.get(Calendar.YEAR);
                                    System.out.println("formatedDate : " + formatedDatez);
                                    dateText.setText(formatedDatez);
                                    dateText.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    SMUDEUtils.printStack(e);
                                }
                                // Missing preference defaults to "Full". Any stored value other
                                // than "Full" (ignoring case) is treated as a part payment.
                                String paymentType = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_PAYMENT_TYPE, "Full");
                                if (paymentType.equalsIgnoreCase("Full")){
                                    partPayment = false;
                                }else{
                                    partPayment = true;
                                }
                                // The full-payment message is used only when the payment type is
                                // Full and the repository reports no registration pay info. Every
                                // other case shows the part-payment message.
                                if (!partPayment && !AttachmentRepository.getInstance(ResitPaymentReceiptActivity.this).hasRegistrationPayInfo()) {
                                    if (paymentResponse == null){
                                        paymentStatusText.setText("Submitted To University.");
                                    }else{
                                        String amountPaid = getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(paymentResponse.getAmt()));
                                        String message = "Full Payment of " + amountPaid + " has been recieved Successfully!";
                                        paymentStatusText.setText(message);
                                    }
                                }else{
                                    if (paymentResponse == null){
                                        paymentStatusText.setText("Submitted To University.");
                                    }else{
                                        String amountPaid = getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(paymentResponse.getAmt()));
                                        String message = "Part Payment of " + amountPaid + " has been recieved Successfully!";
                                        paymentStatusText.setText(message);
                                    }
                                }
                            }else{
                                status = "Failure";
                                // On a rejected Status the receipt is hidden, a toast is shown and
                                // the activity is finished.
                                receiptLayout.setVisibility(View.GONE);
                                Toast.makeText(SMUDEApp.getInstance(), "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                                // finish only schedules the close, so execution continues and the
                                // transaction below is still saved with status Failure.
                                ResitPaymentReceiptActivity.this.finish();
                            }
                        }
                        // Flag "0" marks re-registration records. submitResitOrder saves with "1".
                        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransaction(SMUDEUtils.getTrimmedLoginName(ResitPaymentReceiptActivity.this), body, status,"0");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                        progressDialog.dismiss();
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                // On a request error the dialog is dismissed, two toasts are shown and the same
                // body is recorded as Failure.
                Log.d("Transaction Error : ", "" + volleyError);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
                Toast.makeText(ResitPaymentReceiptActivity.this, "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransaction(SMUDEUtils.getTrimmedLoginName(ResitPaymentReceiptActivity.this), body, "Failure","0");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws RequestAuthException {
                Map<String, String> headers = new HashMap<>();
                // The header value is "Basic " plus the Base64 form of the fixed user:password
                // string. NO_WRAP keeps the encoded value on one line, as a header requires.
                String useridpwd = "<api-user>:<api-password>";
                String authorization = "Basic " + Base64.encodeToString(useridpwd.getBytes(),Base64.NO_WRAP);
                headers.put("Authorization", authorization);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // Every request in this activity uses these same retry settings.
        selflearningRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
        mRequestQueue.add(selflearningRequest);
    }

    /**
     * Posts the resit order update for the chosen courses. On an accepted Status it shows the
     * receipt with invoice, amount and date, but sets no payment-status message, and records the
     * body under flag "1".
     */
    public void submitResitOrder(final PaymentResponse response, final List<ResitPapersResponseModelV2.Data.Course> courses){
        final String loginName = SMUDEUtils.getTrimmedLoginName(this);

        Logger.d("EduApp", "Login Name:" + loginName);
        RequestQueue mRequestQueue = RequestQueueFactory.newRequestQueue(this);
        mRequestQueue.getCache().clear();

        final JSONObject body = SMUDEUtils.constructOrderUpdateJsonForResit(loginName, response, courses);
        // Re-parses the body only to log it. A parse failure is logged and does not stop the
        // request.
        try {
            JSONObject aa = new JSONObject(body.toString());
            Logger.d("EduApp", "Resturned Json :" + aa.toString());
        }catch (Exception e){
            Logger.d("EduApp", "Error :" + e);
        }
        String reReg = "https://orders-api.example/resit_courses/fetchResitCourses/update";
        reReg = reReg.replace(" " , "%20");
        progressDialog.show();
        ApiRequest<JSONObject> selflearningRequest = new JsonObjectRequest(1, reReg, body,
            new ResponseCallbacks.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responsez) {
                    try {
                        Logger.d("EduApp", "Response>>>>>>>>" + responsez.toString());
                        String status = "";
                        if (responsez.has("Status")){
                            String oStatus = responsez.getString("Status");
                            // Only "completed" and "Order already processed" count as success for
                            // resit orders. "pending" and "checkout_complete" fall into the
                            // failure branch and close the screen.
                            if (oStatus.equalsIgnoreCase("completed") || oStatus.equalsIgnoreCase("Order already processed")){
                                Logger.d("EduApp","Order Success....");
                                status = "Success";
                                if (logoView != null){
                                    logoView.requestFocus();
                                }
                                Toast.makeText(SMUDEApp.getInstance(), "Transaction Success", Toast.LENGTH_SHORT).show();
                                receiptLayout.setVisibility(View.VISIBLE);
                                if (paymentResponse != null){
                                    if (TextUtils.isEmpty(paymentResponse.getMmp_txn())){
                                        invoiceNoText.setText(paymentResponse.getTransactionID());
                                    }else{
                                        invoiceText.setText("Transaction No.");
                                        invoiceNoText.setText(paymentResponse.getMmp_txn());
                                    }
                                }
                                // Same two-decimal amount formatting as the re-registration path.
                                // A non-numeric amount throws into the outer catch and skips the
                                // record below.
                                if (paymentResponse != null) totalAmountText.setText(getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(paymentResponse.getAmt())));
                                try {
                                    String paymentDate = paymentResponse.getDate();
                                    String[] dates = paymentDate.split(" ");
                                    // Same four-token date reduction as in submitReregOrder: day
                                    // name, month, day and year.
                                    String dateWithouLast = dates[0] + " " + dates[1] + " " + dates[2] + " " + dates[5];
                                    SimpleDateFormat pforamt = new SimpleDateFormat("EEE MMM dd yyyy", Locale.ENGLISH);
                                    Date datezz = pforamt.parse(dateWithouLast);
                                    Calendar calendarz = Calendar.getInstance();
                                    calendarz.setTime(datezz);
                                    String formatedDatez = calendarz.get(Calendar.DAY_OF_MONTH) + "/" + (calendarz.get(Calendar.MONTH) + 1) + "/" + calendarz.get(Calendar.YEAR);
                                    System.out.println("formatedDate : " + formatedDatez);
                                    dateText.setText(formatedDatez);
                                    dateText.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    SMUDEUtils.printStack(e);
                                }
                            }else{
                                status = "Failure";
                                receiptLayout.setVisibility(View.GONE);
                                Toast.makeText(SMUDEApp.getInstance(), "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                                // The activity is closed, but the Failure record below is still
                                // written.
                                ResitPaymentReceiptActivity.this.finish();
                            }
                        }
                        // Flag "1" marks resit records.
                        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransaction(SMUDEUtils.getTrimmedLoginName(ResitPaymentReceiptActivity.this), body, status,"1");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                Log.d("Transaction Error : ", "" + volleyError);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
                // When the error carries a server response, its body is decoded as UTF-8 and
                // logged next to the response itself.
                if (volleyError.networkResponse != null) {
                    try {
                        String data = "";
                        data = new String(volleyError.networkResponse.data, "UTF-8");
                        Log.d("Transaction Error : ", "Network response:" + volleyError.networkResponse);
                        Log.d("Transaction Error : ", "Body:" + data);
                    }catch (UnsupportedEncodingException e){
                        SMUDEUtils.printStack(e);
                    }
                }
                Toast.makeText(ResitPaymentReceiptActivity.this, "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransaction(SMUDEUtils.getTrimmedLoginName(ResitPaymentReceiptActivity.this), body, "Failure","1");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws RequestAuthException {
                Map<String, String> headers = new HashMap<>();
                String useridpwd = "<api-user>:<api-password>";
                String authorization = "Basic " + Base64.encodeToString(useridpwd.getBytes(),Base64.NO_WRAP);
                headers.put("Authorization", authorization);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        selflearningRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
        mRequestQueue.add(selflearningRequest);
    }

    /**
     * Builds the order-create body. The payment type is always "Full" and the amount payable
     * always "0.0". The selected subjects come either from the specialisation group id or from the
     * elective object ids.
     */
    public final JSONObject buildCreateOrderJson(final String loginName){
        final JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("rollNumber", loginName);
            reqBody.put("orderSource", "Android");
            reqBody.put("paymentType", "Full");
            // Stores "Full" as the payment type before the request is sent. The success handler in
            // updateOrder reads this preference back, so on the createOrder path it sees Full
            // unless the preference changes in between.
            SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),AppConstants.PREF_PAYMENT_TYPE,"Full");
            reqBody.put("amountPayable", "0.0");
            // Passes the stored re-registration metadata string, or an empty string when none is
            // saved.
            reqBody.put("orderMetadata", SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_REREG_METADATA, ""));
            if (resitModel != null){
                reqBody.put("orderAmount", "0");
            }
            List<String> subjectIds = new ArrayList<>();
            if (reregElectives != null){
                // With pending five orders, only the specialisation group id is sent, and none at
                // all when that id is null. Otherwise every elective's object id is sent. A null
                // elective list sends no ids.
                if (AttachmentRepository.getInstance(ResitPaymentReceiptActivity.this).hasPendingFiveOrders()){
                    if (specializationGroupId != null){
                        subjectIds.add(specializationGroupId);
                    }
                }else{
                    for (ReRegPapersResponseModel.ReregPaperDataModel.D.Results result : reregElectives){
                        subjectIds.add(result.getObjid());
                    }
                }
            }
            // Ids are joined with comma and space, so ids A and B give "A, B", and an empty list
            // gives an empty string.
            reqBody.put("selectedSubjects",TextUtils.join(", ",subjectIds));

        }catch (Exception e){
            Logger.d("EduApp", "Json Create Exception :" + e);
        }
        return reqBody;
    }

    /**
     * Posts an update for an order created by createOrder, identified by orderName. On success it
     * shows the receipt, hides the details, sets the payment message and specialisation, and uses
     * the order name as the invoice number.
     */
    public void updateOrder(final String orderName){
        final String loginName = SMUDEUtils.getTrimmedLoginName(this);

        Logger.d("EduApp", "Login Name:" + loginName);
        RequestQueue mRequestQueue = RequestQueueFactory.newRequestQueue(this);
        mRequestQueue.getCache().clear();

        // The body is built from the login name and the new order name rather than from a payment
        // response.
        final JSONObject body = SMUDEUtils.constructOrderUpdateJsonForReregWithOrderID(loginName, orderName);
        String reReg = "https://orders-api.example/rereg_services/reRegServices/update";
        reReg = reReg.replace(" " , "%20");
        // The dialog is usually still open from createOrder, so only its message changes. It is
        // shown again only when it has already been dismissed.
        progressDialog.setMessage("Updating Order....");
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        ApiRequest<JSONObject> selflearningRequest = new JsonObjectRequest(1, reReg, body,
                new ResponseCallbacks.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responsez) {
                        try {
                            Logger.d("EduApp", "Response>>>>" + responsez.toString());
                            String status = "";
                            if (responsez.has("Status")){
                                String oStatus = responsez.getString("Status");
                                // Accepts the same four statuses as submitReregOrder.
                                if (oStatus.equalsIgnoreCase("completed") || oStatus.equalsIgnoreCase("checkout_complete") || oStatus.equalsIgnoreCase("Order already processed") || oStatus.equalsIgnoreCase("pending")){
                                    Logger.d("EduApp","Order Success....");
                                    status = "Success";
                                    if (logoView != null){
                                        logoView.requestFocus();
                                    }
                                    Toast.makeText(SMUDEApp.getInstance(), "Transaction Success", Toast.LENGTH_SHORT).show();
                                    receiptLayout.setVisibility(View.VISIBLE);
                                    // Unlike submitReregOrder, this path also hides the details
                                    // layout, as showReregReceipt does.
                                    detailsLayout.setVisibility(View.GONE);
                                    String paymentType = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_PAYMENT_TYPE, "Full");
                                    if (paymentType.equalsIgnoreCase("Full")){
                                        partPayment = false;
                                    }else{
                                        partPayment = true;
                                    }
                                    // This is the same choice as in submitReregOrder with the
                                    // branches swapped. It gives the part message when the type is
                                    // not Full or registration pay info exists, and the full
                                    // message otherwise.
                                    if (partPayment || AttachmentRepository.getInstance(ResitPaymentReceiptActivity.this).hasRegistrationPayInfo()) {
                                        if (paymentResponse == null){
                                            paymentStatusText.setText("Submitted To University.");
                                        }else{
                                            String amountPaid = getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(paymentResponse.getAmt()));
                                            String message = "Part Payment of " + amountPaid + " has been recieved Successfully!";
                                            paymentStatusText.setText(message);
                                        }
                                    }else{
                                        if (paymentResponse == null){
                                            paymentStatusText.setText("Submitted To University.");
                                        }else{
                                            String amountPaid = getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(paymentResponse.getAmt()));
                                            String message = "Full Payment of " + amountPaid + " has been recieved Successfully!";
                                            paymentStatusText.setText(message);
                                        }
                                    }
                                    // Looks up the stored elective whose object id equals the
                                    // specialisation group id and shows its text in bold. If
                                    // nothing matches, the view is left unchanged.
                                    if (specializationGroupId != null){
                                        ReRegPapersResponseModel.ReregPaperDataModel.D.Results results = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getReregResultByObjid(specializationGroupId);
                                        if (results != null){
                                            specialisationText.setText("Selected Specialisation :" + results.getText());
                                            specialisationText.setTypeface(null, Typeface.BOLD);
                                        }
                                    }
                                    // Set last, so the order name replaces any transaction number
                                    // already in the invoice view.
                                    invoiceNoText.setText(orderName);
                                }else{
                                    status = "Failure";
                                    receiptLayout.setVisibility(View.GONE);
                                    Toast.makeText(SMUDEApp.getInstance(), "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                                    ResitPaymentReceiptActivity.this.finish();
                                }
                            }
                            // Recorded under the re-registration flag "0", just like
                            // submitReregOrder.
                            AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransaction(SMUDEUtils.getTrimmedLoginName(ResitPaymentReceiptActivity.this), body, status,"0");
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                Log.d("Transaction Error : ", "" + volleyError);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
                Toast.makeText(ResitPaymentReceiptActivity.this, "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransaction(SMUDEUtils.getTrimmedLoginName(ResitPaymentReceiptActivity.this), body, "Failure","0");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws RequestAuthException {
                Map<String, String> headers = new HashMap<>();
                String useridpwd = "<api-user>:<api-password>";
                String authorization = "Basic " + Base64.encodeToString(useridpwd.getBytes(),Base64.NO_WRAP);
                headers.put("Authorization", authorization);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        selflearningRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
        mRequestQueue.add(selflearningRequest);
    }

    /**
     * Creates a re-registration order, then hands the returned OrderID to updateOrder. The
     * progress dialog stays open across both requests on the success path.
     */
    public void createOrder(){
        try {
            progressDialog.setMessage("Creating Order...");
            progressDialog.show();
            String loginName = SMUDEUtils.getLoginName(this);
            // Keeps only the part after the first underscore, so "ab_12345" becomes "12345", and
            // "a_b_c" becomes "b". Names without an underscore are used as they are.
            if (loginName.contains("_")) {
                String[] arrays = loginName.split("_");
                loginName = arrays[1];
            }
            Logger.d("EduApp", "Login Name:" + loginName);
            RequestQueue mRequestQueue = RequestQueueFactory.newRequestQueue(this);
            mRequestQueue.getCache().clear();

            String loginUrl = "https://orders-api.example/rereg_services/reRegServices/create";
            loginUrl = loginUrl.replace(" ", "%20");
            // buildCreateOrderJson also writes the Full payment-type preference that updateOrder
            // later reads.
            final JSONObject body = buildCreateOrderJson(loginName);
            ApiRequest<JSONObject> selflearningRequest = new JsonObjectRequest(1, loginUrl, body,
                    new ResponseCallbacks.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responsez) {
                            try {
                                Logger.d("EduApp", "onResponse Success:" + responsez.toString());
                                // A response with an OrderID starts the update request. A response
                                // without one just closes the dialog, with no toast and no
                                // transaction record.
                                if (responsez.has("OrderID")) {
                                    String orderId = responsez.getString("OrderID");
                                    Log.d("OrderID  : ", "" + orderId);
                                    updateOrder(orderId);
                                } else {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                                progressDialog.dismiss();
                            }
                        }
                    }, new ResponseCallbacks.ErrorListener() {
                // On a create error the user gets the toasts, but no transaction record is saved,
                // unlike the update and submit paths.
                @Override
                public void onErrorResponse(RequestError volleyError) {
                    Log.d("Transaction Error : ", "" + volleyError);
                    SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ResitPaymentReceiptActivity.this, "Unable to proceed with Trasaction, please verify your network connectivity & try again later", Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> headers = new HashMap<>();
                    String useridpwd = "<api-user>:<api-password>";
                    String authorization = "Basic " + Base64.encodeToString(useridpwd.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", authorization);
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            selflearningRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            mRequestQueue.add(selflearningRequest);
        }catch (Exception e){
            Logger.d("EduApp", "Volley Request error:" + e);
        }
    }

    /**
     * Fetches the billing profile for the trimmed login name and shows its phone and email. When
     * this response arrives, it overwrites the values populateStudentDetails set from local data.
     */
    public void loadUserProfile(){
        try {
            String loginName = SMUDEUtils.getTrimmedLoginName(this);
            Logger.d("EduApp", "Login Name:" + loginName);
            RequestQueue mRequestQueue = RequestQueueFactory.newRequestQueue(this);
            mRequestQueue.getCache().clear();
            final String userProfileUrl = "https://orders-api.example/location/locationServices/fetchUserProfile";
            String parsedUrl = userProfileUrl.replace(" " , "%20");
            // JSONObject.quote adds the surrounding quotes and escapes the login name, so the
            // hand-built JSON stays valid for any name.
            String jsonString = "{\n" +
                    "  \"rollNumber\":" + JSONObject.quote(loginName) +"\n" +
                    "}";
            final JSONObject body = new JSONObject(jsonString);
            ApiRequest<JSONObject> selflearningRequest = new JsonObjectRequest(1, parsedUrl, body,
                    new ResponseCallbacks.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responsez) {
                            try {
                                Logger.d("EduApp", "onResponse Success:" + responsez.toString());
                                // The whole response is mapped onto BillingAddressModel. A null
                                // email makes toLowerCase throw, which is caught and logged after
                                // the phone has already been set.
                                BillingAddressModel billingAddressModel = new Gson().fromJson(responsez.toString(), BillingAddressModel.class);
                                if (billingAddressModel != null){
                                    phoneText.setText(billingAddressModel.getPhoneNo());
                                    emailText.setText(billingAddressModel.getEmailId().toLowerCase());
                                }

                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }
                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError volleyError) {
                    Logger.d("EduApp", "onResponse onError:" + volleyError.toString());
                    SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> headers = new HashMap<>();
                    String useridpwd = "<api-user>:<api-password>";
                    String authorization = "Basic " + Base64.encodeToString(useridpwd.getBytes(),Base64.NO_WRAP);
                    headers.put("Authorization", authorization);
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            selflearningRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            mRequestQueue.add(selflearningRequest);
        }catch (Exception e){
            Logger.d("EduApp", "Volley Request error:" + e);
        }
    }

    /**
     * Reads the intent extras and starts the matching receipt flow. It needs the view fields to
     * exist already, because it changes the visibility of receiptLayout and dateNoView and sets
     * list adapters.
     */
    @Override
    public void extractArguments(Bundle extras){
        Intent intent = getIntent();

        // The resit model is read from the intent directly. A missing extra leaves resitModel
        // null.
        ResitModel resitModelData = (ResitModel) intent.getSerializableExtra("RESITMODEL");
        if (resitModelData != null){
            this.resitModel = resitModelData;
            Log.e("Resit","resitModel :: "+resitModelData.getResitFee());
        }

        if (extras.containsKey("specialization_group_id")){
            specializationGroupId = extras.getString("specialization_group_id");
        }

        // Missing key leaves partPayment at its current value. The success handlers later replace
        // it from the payment type preference anyway.
        if (extras.containsKey("is_part_payment")){
            partPayment = extras.getBoolean("is_part_payment",false);
        }

        // INVISIBLE keeps the receipt's space in the layout while hiding it until an order is
        // accepted or showReregReceipt runs.
        receiptLayout.setVisibility(View.INVISIBLE);

        // Sends a broadcast with the kill-activity action through the application context, so
        // receivers registered for that action get it.
        Intent refreshIntent = new Intent();
        refreshIntent.setAction(AppConstants.ACTION_KILL_ACTIVITY);
        getApplicationContext().sendBroadcast(refreshIntent);

        if (intent != null && extras != null) {
            // The presence of the resit list key alone decides the path. Without it, the screen is
            // treated as re-registration and the date view is hidden.
            if (extras.containsKey("resit_paper_selected_list")) {
                selectedCourses = (List<ResitPapersResponseModelV2.Data.Course>) intent.getSerializableExtra("resit_paper_selected_list");
            } else {
                reregElectives = (List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results>) intent.getSerializableExtra("rereg_elective_List");
                dateNoView.setVisibility(View.INVISIBLE);
            }
            // Read before either order call below, because their callbacks use this field.
            paymentResponse = (PaymentResponse) extras.getSerializable("PAYMENTRESPONSE");

            if (extras.containsKey("resit_paper_selected_list")) {
                Log.e("Resit","size :: "+selectedCourses.size());
                // An empty resit list sets no adapter and sends no order, so the receipt stays
                // invisible.
                if (selectedCourses.size() > 0) {
                    ResitReceiptAdapter receiptAdapter = new ResitReceiptAdapter(this, selectedCourses);
                    subjectsList.setAdapter(receiptAdapter);
                    submitResitOrder(paymentResponse, selectedCourses);
                }
            } else {
                // After a fee payment, a new order is created, and only when a network is
                // available. Otherwise only a no-network toast is shown.
                if (extras.containsKey("fee_payment_done")) {
                    if (SMUDEUtils.isNetworkAvailable(this)) {
                        createOrder();
                    } else {
                        SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                    }
                } else {
                    // With stored pending orders, no request is made and the receipt is shown
                    // straight away as submitted to the university.
                    if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasPendingOrders()) {
                        showReregReceipt();
                    } else {
                        if (SMUDEUtils.isNetworkAvailable(this)) {
                            submitReregOrder(paymentResponse);
                        } else {
                            SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                        }
                    }
                }
                // Runs for every re-registration branch, including the offline one. The adapter
                // gets reregElectives, which may be null.
                amountText.setVisibility(View.GONE);
                courseNameText.setText("RE-REGISTRATION");
                ReregReceiptAdapter receiptAdapter = new ReregReceiptAdapter(this,reregElectives);
                subjectsList.setAdapter(receiptAdapter);
            }
        }
    }

    /**
     * Reveals the receipt for an already submitted re-registration. With pending five orders, it
     * also looks up the old specialisation code of the first stored paper and shows its text in
     * bold.
     */
    public void showReregReceipt(){
        receiptLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        if (AttachmentRepository.getInstance(this).hasPendingFiveOrders()) {
            String specializationCode = AttachmentRepository.getInstance(this).getFirstReregPaper().getSpecializationOld();
            if (!TextUtils.isEmpty(specializationCode)) {
                ReRegPapersResponseModel.ReregPaperDataModel.D.Results results = AttachmentRepository.getInstance(this).getReregResultByObjid(specializationCode);
                if (results != null) {
                    specialisationText.setText("Selected Specialisation :" + results.getText());
                }
            }
            // Bold is applied even when no matching specialisation was found and the text was left
            // as it was.
            specialisationText.setTypeface(null, Typeface.BOLD);
        }
        paymentStatusText.setText("Submitted To University.");
    }

    // Fills the student details from the locally stored, encrypted profile rows
    public void populateStudentDetails(){

        // Profile rows are read from the local repository, and each field is decrypted with a
        // decryptor keyed by SMUDEUtils.getApikey.
        Cursor cursor = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();
        try {
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    // Each row overwrites the same views, so with several rows the last one
                    // decides what is shown.
                    while (!cursor.isAfterLast()) {
                        nameText.setText(decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.FIRST_NAME)) + " " + decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.LAST_NAME)));
                        Log.e("Resit"," ::: "+decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.FIRST_NAME)));
                        // The saved profile phone preference wins. The decrypted phone is only its
                        // default, though it is decrypted either way. Email below works the same
                        // way.
                        String stdPhone = SharedPreferencesUtil.readPreferences(this,AppConstants.PREF_PROFILE_PHONE,decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.PHONE_NUMBER)));
                        phoneText.setText(stdPhone);
                        String stdEmail = SharedPreferencesUtil.readPreferences(this,AppConstants.PREF_PROFILE_EMAIL,decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.EMAIL_ID)));
                        emailText.setText(stdEmail);
                        rollNoText.setText(decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.ROLL_NUMBER)));
                        // The registration number view shows the same decrypted roll number as
                        // rollNoText.
                        regNoText.setText("" + decryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.ROLL_NUMBER)));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            } finally {
                // The cursor is closed whether or not a decryption failed. A failure stops the
                // loop partway, leaving earlier fields set.
                CursorUtils.closeCursor(cursor);
            }
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_resit_payment;
    }

    /**
     * Binds every view field and builds the progress dialog. The extras handling and the response
     * callbacks use these fields, so this must run first.
     */
    @Override
    public void getViewReferences(){
        receiptLayout = getRelativeLayout(R.id.rl_reciept_view);
        detailsLayout = getLinearLayout(R.id.rl_details);
        invoiceNoText = getTextView(R.id.tv_invoice_no);
        invoiceText = getTextView(R.id.tv_invoice);
        rollNoText = getTextView(R.id.tv_roll_no);
        // dateText and dateNoView both point at tv_date_no, so changes to either field's
        // visibility affect the same view.
        dateText = getTextView(R.id.tv_date_no);
        subjectsList = getRecyclerView(R.id.rv_reciept_subjects_list);
        totalAmountText = getTextView(R.id.tv_total_amount);
        nameText = getTextView(R.id.tv_name);
        phoneText = getTextView(R.id.tv_Phone_no);
        regNoText = getTextView(R.id.tv_reg_no);
        emailText = getTextView(R.id.tv_email_id);
        actionFooter = (LinearLayout) findViewById(R.id.layout_action_footer);
        closeButton = getImageView(R.id.close);
        backButton = getImageView(R.id.back);
        locationText = getTextView(R.id.tv_location_id);
        dateNoView = getTextView(R.id.tv_date_no);
        logoView = getImageView(R.id.smu_logo);
        amountText = getTextView(R.id.tv_amount);
        courseNameText = getTextView(R.id.tv_course_name);
        specialisationText = getTextView(R.id.reciept);
        paymentStatusText = getTextView(R.id.tv_payment_recieved);
        // One dialog serves all order requests. Only its message changes, between processing,
        // creating and updating.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait processing the Transaction, Kindly don't close the App!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A touch outside the dialog does not dismiss it. The default cancelable setting is not
        // changed here.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Sets up the subjects list, loads profile details from local data and then from the server,
     * and adds the footer fragment. It then shows the receipt figures, either from paymentResponse
     * or from the first stored re-registration paper.
     */
    @Override
    public void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {};
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subjectsList.setLayoutManager(linearLayoutManager);
        subjectsList.setHasFixedSize(true);

        // Local details are filled first. The asynchronous profile fetch may later replace phone
        // and email.
        populateStudentDetails();

        loadUserProfile();

        actionFooter.setVisibility(View.VISIBLE);
        replaceFragment(new FooterFragment(), null, actionFooter.getId());
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        logoView.requestFocus();

        // The amount is shown raw here. A successful order submit later rewrites it with two
        // decimals, so "1500" first shows as 1500 and then as 1500.00.
        if (paymentResponse != null){
            invoiceNoText.setText(paymentResponse.getTransactionID());
            totalAmountText.setText(getString(R.string.rupee_symbol) + " " + paymentResponse.getAmt());
            try {
                String date = paymentResponse.getDate();
                String[] dates = date.split(" ");
                // Same four-token date reduction as the submit handlers. Parse failures are logged
                // and the date stays hidden or unchanged.
                String dateWithouLast = dates[0] + " " + dates[1] + " " + dates[2] + " " + dates[5];
                SimpleDateFormat pforamt = new SimpleDateFormat("EEE MMM dd yyyy", Locale.ENGLISH);
                Date datezz = pforamt.parse(dateWithouLast);
                Calendar calendarz = Calendar.getInstance();
                calendarz.setTime(datezz);
                String formatedDatez = calendarz.get(Calendar.DAY_OF_MONTH) + "/" + (calendarz.get(Calendar.MONTH) + 1) + "/" + calendarz.get(Calendar.YEAR);
                System.out.println("formatedDate : " + formatedDatez);
                dateText.setText(formatedDatez);
                dateText.setVisibility(View.VISIBLE);
            }catch (Exception e){
                SMUDEUtils.printStack(e);
            }
        }else{
            // Without a payment response, the message comes from the first stored re-registration
            // paper. Nothing is set when no paper is stored.
            ReRegPapersResponseModel.ReregPaperDataModel.D.Results results = AttachmentRepository.getInstance(this).getFirstReregPaper();
            if (results != null) {
                // An empty or zero pay info is reported as submitted. Any other value, such as
                // "2500", shows a full payment of 2500.00 after the rupee symbol. A non-numeric
                // value throws NumberFormatException, which nothing here catches.
                if (TextUtils.isEmpty(results.getPayInfo()) || Double.parseDouble(results.getPayInfo()) == 0){
                    paymentStatusText.setText("Submitted to University!");
                }else{
                    String amountPaid = getString(R.string.rupee_symbol) + " " + String.format("%.2f",Double.parseDouble(results.getPayInfo()));
                    String message = "Full Payment of " + amountPaid + " has been recieved Successfully!";
                    paymentStatusText.setText(message);
                }
            }
        }
    }

    /**
     * Calls finish after the default back handling, so the receipt always closes on back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ResitPaymentReceiptActivity.this.finish();
    }

    /**
     * Both the back and close icons route through onBackPressed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.close:{
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Rebuilds the location text on each resume from four stored preferences, one per line.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Parts are joined by a comma and newline. With nothing stored, the first three are empty
        // and the country defaults to ".", giving three comma-only lines followed by a dot.
        locationData = SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_LOCATION", "") + ",\n"+
                SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_CITYDESC", "") + ",\n"+
                SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_STATEDESC", "")+ ",\n" +
                SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_COUNTRY", ".");
        locationText.setText(locationData);
    }
}
