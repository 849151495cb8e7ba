/*
 * Lets the user pick credit card, debit card or net banking, starts the payment SDK's PayActivity
 * for the chosen bank, and opens the receipt screen when the result reports success. Screen setup
 * fills a hard-coded card list and asks a remote endpoint for net-banking banks in the background;
 * tab clicks rebuild the shared banks list and redraw the RecyclerView. Each payment start also
 * saves a Pending order record built from either the resit courses or the re-registration papers
 * taken from the launching extras. The bank chosen at start is kept in selectedBank so that
 * onActivityResult can combine its fields with the gateway's key/value arrays.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.mobilepaymentsdk.PayActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.BankModel;
import com.evdavia.main.models.PaymentResponse;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.models.ResitModel;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.models.ResitPapersResponseModelV2.Data.Course;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import unnamed.AttachmentRepository;
import unnamed.BankListAdapter;
import unnamed.KeyHolder;
import unnamed.PostStringRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;

public class PaymentModeSelectionActivity extends BaseActivity {

    /**
     * List the adapter currently shows; it is cleared and refilled on each tab change or replaced
     * by a copy of netBanks, never shared with netBanks itself.
     */
    public List<BankModel> banks;
    /**
     * Starts as "CC" to match the credit-card tab drawn in initViews; fetchBankList compares it
     * with "NETBANK" to decide whether a late bank list should be redrawn.
     */
    public String paymentMode = "CC";

    /**
     * Replaced in extractArguments by the "RESITMODEL" extra; its fee, name, email, phone and
     * location feed every payment intent.
     */
    public ResitModel resitModel = new ResitModel();
    public PaymentResponse paymentResponse = new PaymentResponse();
    public List<Course> resitCourses = null;
    public String specializationGroupId = null;
    /**
     * Exactly one of this and resitCourses is normally set, chosen by which extra key arrived;
     * resitMode records which one.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> reregPapers = null;
    public boolean resitMode = false;
    /**
     * Becomes "Part" or "Full" in the saved order and is passed on to the receipt screen for card
     * payments.
     */
    public boolean partPayment = false;
    public String totalAmount = null;

    /**
     * Set by startCardPayment and startNetBanking before the gateway opens, then read by
     * parsePaymentResponse to fill transaction id, type, card type and bank code.
     */
    public BankModel selectedBank;
    /**
     * Cache of the net-banking banks from fetchBankList; tabs work on copies so clearing banks
     * leaves this intact.
     */
    public List<BankModel> netBanks;
    public LinearLayout cardLayout;
    public LinearLayout debitCardLayout;
    public LinearLayout netBankingLayout;
    /**
     * Underline markers; exactly one of ccLine, dcLine and netLine is visible at a time to show
     * the active tab.
     */
    public View ccLine;

    public View dcLine;

    public View netLine;
    public ImageView backButton;

    /**
     * Turns the gateway's result intent into a PaymentResponse: a coarse success/failure status
     * from the "status" extra, plus fields matched by name from two parallel arrays where the key
     * at index i pairs with the value at index i.
     */
    public final PaymentResponse parsePaymentResponse(Intent data) {
        PaymentResponse mPaymentResponse = new PaymentResponse();
        String message = data.getStringExtra("status");
        String[] resKey = data.getStringArrayExtra("responseKeyArray");
        String[] resValue = data.getStringArrayExtra("responseValueArray");
        // Case-insensitive check, so for example "Transaction Successful!" lowercases to contain
        // "success" and yields "success"; any other text yields "failure".
        if (!(message.toLowerCase().contains("success"))) {
            mPaymentResponse.setTransactionStatus("failure");
        } else {
            mPaymentResponse.setTransactionStatus("success");
        }
        // The bank fields and the array loop are filled only when both arrays are present;
        // otherwise only the status is set.
        if (!(resKey == null || resValue == null)) {
            mPaymentResponse.setTransactionID(selectedBank.getTransactionID());
            mPaymentResponse.setTransactionType(selectedBank.getTransactionType());
            mPaymentResponse.setCardType(selectedBank.getCardType());
            mPaymentResponse.setBankCode(selectedBank.getBankCode());
            // Product is always stored as the constant "NSE", whatever the gateway returned.
            mPaymentResponse.setProd("NSE");

            // Walks resKey by index and reads resValue at the same index, so the value array must
            // be at least as long as the key array. Unknown keys are ignored, and a repeated key
            // overwrites the earlier value.
            for (int i = 0; i < resKey.length; i++) {
                System.out.println("  " + i + " resKey : " + resKey[i] + " resValue : " + resValue[i]);
                if (resKey[i].equalsIgnoreCase("bank_name")) {
                    mPaymentResponse.setBank_name(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("amt")) {
                    mPaymentResponse.setAmt(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("surcharge")) {
                    mPaymentResponse.setSurcharge(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("mer_txn")) {
                    mPaymentResponse.setMer_txn(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("merchant_id")) {
                    mPaymentResponse.setMerchant_id(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("mmp_txn")) {
                    mPaymentResponse.setMmp_txn(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("date")) {
                    mPaymentResponse.setDate(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("bank_txn")) {
                    mPaymentResponse.setBank_txn(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("CardNumber")) {
                    mPaymentResponse.setCardNumber(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("discriminator")) {
                    mPaymentResponse.setDiscriminator(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("udf1")) {
                    mPaymentResponse.setName(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("udf2")) {
                    mPaymentResponse.setEmail(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("udf3")) {
                    mPaymentResponse.setPhone(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("udf4")) {
                    mPaymentResponse.setAddress(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("udf9")) {
                    mPaymentResponse.setOptionalData(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("ipg_txn_id")) {
                    mPaymentResponse.setIpgTxnID(resValue[i]);
                } else if (resKey[i].equalsIgnoreCase("f_code")) {
                    mPaymentResponse.setfCode(resValue[i]);
                }
            }
        }
        return mPaymentResponse;
    }

    /**
     * Opens the gateway for a credit or debit card payment using request code 1, which
     * onActivityResult uses to take the card branch.
     */
    public void startCardPayment(BankModel bank) {
        selectedBank = bank;
        Intent mIntentMobilePayNew = new Intent(this, PayActivity.class);
        // This flag picks between the MSBUSE_ constant set and the default set; in both branches
        // each credential is passed through KeyHolder.encryptionHelper before going into the
        // intent.
        if (SMUDEUtils.msbUseAtomProdSDK) {
            mIntentMobilePayNew.putExtra("merchantId", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_MERCHANT_ID));
            mIntentMobilePayNew.putExtra("txnscamt", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_TXNSCAMT));
            mIntentMobilePayNew.putExtra("loginid", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_LOGIN_ID));
            mIntentMobilePayNew.putExtra("password", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_PASSWORD));
            mIntentMobilePayNew.putExtra("prodid", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_PROD_ID));
            mIntentMobilePayNew.putExtra("txncurr", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_TXNCURR));
            mIntentMobilePayNew.putExtra("clientcode", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_CLIENTCODE));
            mIntentMobilePayNew.putExtra("custacc", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_CUSTACC));
            mIntentMobilePayNew.putExtra("signature_request", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_SIGNATURE_REQUEST));
            mIntentMobilePayNew.putExtra("signature_response", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_SIGNATURE_RESPONSE));
            mIntentMobilePayNew.putExtra("ru", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_RU));
        } else {
            mIntentMobilePayNew.putExtra("merchantId", KeyHolder.encryptionHelper.encrypt(ApiConstants.MERCHANT_ID));
            mIntentMobilePayNew.putExtra("txnscamt", KeyHolder.encryptionHelper.encrypt(ApiConstants.TXNSCAMT));
            mIntentMobilePayNew.putExtra("loginid", KeyHolder.encryptionHelper.encrypt(ApiConstants.LOGIN_ID));
            mIntentMobilePayNew.putExtra("password", KeyHolder.encryptionHelper.encrypt(ApiConstants.PASSWORD));
            mIntentMobilePayNew.putExtra("prodid", KeyHolder.encryptionHelper.encrypt(ApiConstants.PROD_ID));
            mIntentMobilePayNew.putExtra("txncurr", KeyHolder.encryptionHelper.encrypt(ApiConstants.TXNCURR));
            mIntentMobilePayNew.putExtra("clientcode", KeyHolder.encryptionHelper.encrypt(ApiConstants.CLIENTCODE));
            mIntentMobilePayNew.putExtra("custacc", KeyHolder.encryptionHelper.encrypt(ApiConstants.CUSTACC));
            mIntentMobilePayNew.putExtra("signature_request", KeyHolder.encryptionHelper.encrypt(ApiConstants.SIGNATURE_REQUEST));
            mIntentMobilePayNew.putExtra("signature_response", KeyHolder.encryptionHelper.encrypt(ApiConstants.SIGNATURE_RESPONSE));
            mIntentMobilePayNew.putExtra("ru", KeyHolder.encryptionHelper.encrypt(ApiConstants.RU));
        }
        // Fields below are shared by both credential sets; the amount is the resit fee from
        // resitModel and the card type and association come from the chosen bank.
        mIntentMobilePayNew.putExtra("channelid", "INT");
        mIntentMobilePayNew.putExtra("amt", this.resitModel.getResitFee());
        mIntentMobilePayNew.putExtra("txnid", bank.getTransactionID());
        mIntentMobilePayNew.putExtra("date", SMUDEUtils.getCurrentDateWithoutTime());
        mIntentMobilePayNew.putExtra("cardtype", bank.getTransactionType());
        mIntentMobilePayNew.putExtra("cardAssociate", bank.getCardType());
        mIntentMobilePayNew.putExtra("customerName", this.resitModel.getName());
        mIntentMobilePayNew.putExtra("customerEmailID", this.resitModel.getEmail());
        mIntentMobilePayNew.putExtra("customerMobileNo", this.resitModel.getPhone());
        mIntentMobilePayNew.putExtra("billingAddress", this.resitModel.getLocation());
        mIntentMobilePayNew.putExtra("optionalUdf9", "OPTIONAL DATA 2");
        mIntentMobilePayNew.putExtra("surcharge", "NO");
        // startActivityForResult returns at once, so the pending order below is saved while the
        // gateway screen is opening, before any result exists.
        startActivityForResult(mIntentMobilePayNew, 1);
        // The order is saved as "CARD"; the card result branch later marks it Completed by
        // transaction id.
        insertOrderIntoTransaction(bank, this.resitModel.getResitFee(), "CARD");
    }

    /**
     * Builds a JSON order of the form {rollNumber, orderID, subjectString, transactionData:[one
     * entry]} and saves it through AttachmentRepository with status "Pending" and a resit flag of
     * "1" or "0".
     */
    public void insertOrderIntoTransaction(BankModel bankModel, String amount, String PAYMENT_METHOD) {
        JSONObject master = new JSONObject();
        try {
            master.put("rollNumber", SMUDEUtils.getLoginName(this));
            master.put("orderID", bankModel.getTransactionID());
            List<String> subList = new ArrayList<>();
            // Re-registration mode: the subject string comes from the papers, unless the
            // repository reports pending orders, in which case only the specialization group id is
            // sent, or nothing when that id is null.
            if (!isResitMode()) {
                List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> subjects = getReregPapers();
                if (subjects != null) {
                    boolean isRefreshRequired = AttachmentRepository.getInstance(this).hasPendingFiveOrders();
                    if (isRefreshRequired) {
                        if (getSpecializationGroupId() != null) {
                            subList.add(getSpecializationGroupId());
                        }
                    } else {
                        // Without pending orders every paper's objid is listed, so papers with
                        // objids A and B produce "A, B" after the join below.
                        for (int i = 0; i < subjects.size(); i++) {
                            ReRegPapersResponseModel.ReregPaperDataModel.D.Results result = subjects.get(i);
                            subList.add(result.getObjid());
                        }
                    }
                }
            } else {
                List<Course> courses = getResitCourses();
                if (courses != null) {
                    for (int i = 0; i < courses.size(); i++) {
                        ResitPapersResponseModelV2.Data.Course result = courses.get(i);
                        subList.add(result.getCourse_object_id());
                    }
                }
            }
            // An empty subject list, as when both lists are null, joins to an empty string rather
            // than failing.
            master.put("subjectString", TextUtils.join(", ", subList));
            JSONArray transactionData = new JSONArray();
            JSONObject details = new JSONObject();
            details.put("transactionType", PAYMENT_METHOD);
            details.put("transactionBankName", bankModel.getBankName());
            // Number, approval number and status start empty because nothing has come back from
            // the gateway when the order is saved.
            details.put("transactionNumber", "");
            details.put("transactionAmount", amount);
            details.put("transactionApprNo", "");
            details.put("transactionDate", SMUDEUtils.getCurrentDate());
            details.put("transactionStatus", "");
            details.put("paymentType", partPayment ? "Part" : "Full");
            transactionData.put(details);
            master.put("transactionData", transactionData);
            // The last argument is "1" in resit mode and "0" for re-registration, so records of
            // the two flows can be told apart.
            AttachmentRepository.getInstance(this).saveTransaction(SMUDEUtils.getLoginName(this), master, "Pending", isResitMode() ? "1" : "0");
        } catch (Exception e) {
            // A failure while building or saving is only logged; the payment already started is
            // not stopped and no Pending record is stored.
            Logger.d("SMUDE", "insertOrderIntoTransaction Exception " + e);
        }
    }

    /**
     * Appends three card entries (Visa, MasterCard, Maestro) to banks with codes ending in CC or
     * DC; for example, credit gives VISACC, MASTERCC and MAESTROCC. It appends without clearing,
     * so callers must clear banks first.
     */
    public final void populateCardBanks(boolean isCreditCard) {
        String paymentMethod;
        BankModel bankModel;

        if (isCreditCard) {
            // Visa
            bankModel = new BankModel();
            bankModel.setBankName("Visa");
            bankModel.setBankCode("VISACC");
            paymentMethod = "CC";
            bankModel.setTransactionType("CC");
            bankModel.setCardType("VISA");
            banks.add(bankModel);

            // MasterCard
            bankModel = new BankModel();
            bankModel.setBankName("MasterCard");
            bankModel.setBankCode("MASTERCC");
            bankModel.setTransactionType("CC");
            bankModel.setCardType("MASTER");
            banks.add(bankModel);

            // Maestro Card
            bankModel = new BankModel();
            bankModel.setBankName("Maestro");
            // The Maestro entry gets its transaction type and card type after the branch, using
            // paymentMethod as set in whichever branch ran.
            bankModel.setBankCode("MAESTROCC");

        } else {
            // Visa
            bankModel = new BankModel();
            bankModel.setBankName("Visa");
            bankModel.setBankCode("VISADC");
            paymentMethod = "DC";
            bankModel.setTransactionType("DC");
            bankModel.setCardType("VISA");
            banks.add(bankModel);

            // MasterCard
            bankModel = new BankModel();
            bankModel.setBankName("MasterCard");
            bankModel.setBankCode("MASTERDC");
            bankModel.setTransactionType("DC");
            bankModel.setCardType("MASTER");
            banks.add(bankModel);

            // Maestro Card
            bankModel = new BankModel();
            bankModel.setBankName("Maestro");
            bankModel.setBankCode("MAESTRODC");
        }

        // paymentMethod is "CC" or "DC" here because both branches assign it before this point.
        bankModel.setTransactionType(paymentMethod);
        bankModel.setCardType("MAESTRO");
        banks.add(bankModel);
    }

    /**
     * Switches the visible tab: clears banks, sets the underline markers, refills banks with cards
     * or a net-banking copy, rebuilds the adapter and stores the new mode.
     */
    public final void updateModeSelection(boolean isCardPayment, boolean isDebitCard) {

        // Clearing first keeps populateCardBanks from appending to the previous tab's entries.
        banks.clear();
        String paymentMode;
        if (isCardPayment) {
            if (isDebitCard) {
                paymentMode = "CC";
                dcLine.setVisibility(View.VISIBLE);
                ccLine.setVisibility(View.INVISIBLE);
                netLine.setVisibility(View.INVISIBLE);
                populateCardBanks(false);
                setupBankRecycler();
            } else {
                paymentMode = "DC";
                ccLine.setVisibility(View.VISIBLE);
                dcLine.setVisibility(View.INVISIBLE);
                netLine.setVisibility(View.INVISIBLE);
                populateCardBanks(true);
                setupBankRecycler();
            }
        } else {
            paymentMode = "NETBANK";
            ccLine.setVisibility(View.INVISIBLE);
            dcLine.setVisibility(View.INVISIBLE);
            netLine.setVisibility(View.VISIBLE);
            // Uses a copy rather than netBanks itself, so the next banks.clear() on a tab change
            // does not wipe the fetched net-banking list. Before the fetch finishes this copy is
            // empty.
            banks = copyList(netBanks);
            setupBankRecycler();
        }
        this.paymentMode = paymentMode;
    }

    /**
     * Shallow copy: a new list holding the same element objects, so changing one list's membership
     * leaves the other alone while the BankModel objects stay shared. A null source throws.
     */
    public static <T> List<T> copyList(List<T> source) {
        List<T> dest = new ArrayList<T>();
        for (T e : source) {
            dest.add(e);
        }
        return dest;
    }

    /**
     * Opens the gateway for net banking using request code 2 with discriminator "NB"; unlike the
     * card path, no card type or surcharge extras are sent.
     */
    public void startNetBanking(BankModel bank) {
        selectedBank = bank;
        Intent mIntentMobilePayNew = new Intent(this, PayActivity.class);
        if (SMUDEUtils.msbUseAtomProdSDK) {
            mIntentMobilePayNew.putExtra("merchantId", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_MERCHANT_ID));
            mIntentMobilePayNew.putExtra("txnscamt", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_TXNSCAMT));
            mIntentMobilePayNew.putExtra("loginid", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_LOGIN_ID));
            mIntentMobilePayNew.putExtra("password", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_PASSWORD));
            mIntentMobilePayNew.putExtra("prodid", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_PROD_ID));
            mIntentMobilePayNew.putExtra("txncurr", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_TXNCURR));
            mIntentMobilePayNew.putExtra("clientcode", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_CLIENTCODE));
            mIntentMobilePayNew.putExtra("custacc", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_CUSTACC));
            mIntentMobilePayNew.putExtra("amt", this.resitModel.getResitFee());
            mIntentMobilePayNew.putExtra("txnid", bank.getTransactionID());
            mIntentMobilePayNew.putExtra("date", SMUDEUtils.getCurrentDateWithoutTime());
            // In this branch the chosen bank's code from the fetched list is passed as the bank
            // id.
            mIntentMobilePayNew.putExtra("bankid", bank.getBankCode());
            mIntentMobilePayNew.putExtra("discriminator", "NB");
            mIntentMobilePayNew.putExtra("signature_request", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_SIGNATURE_REQUEST));
            mIntentMobilePayNew.putExtra("signature_response", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_SIGNATURE_RESPONSE));
            mIntentMobilePayNew.putExtra("ru", KeyHolder.encryptionHelper.encrypt(ApiConstants.MSBUSE_RU));
        } else {
            mIntentMobilePayNew.putExtra("merchantId", KeyHolder.encryptionHelper.encrypt(ApiConstants.MERCHANT_ID));
            mIntentMobilePayNew.putExtra("txnscamt", KeyHolder.encryptionHelper.encrypt(ApiConstants.TXNSCAMT));
            mIntentMobilePayNew.putExtra("loginid", KeyHolder.encryptionHelper.encrypt(ApiConstants.LOGIN_ID));
            mIntentMobilePayNew.putExtra("password", KeyHolder.encryptionHelper.encrypt(ApiConstants.PASSWORD));
            mIntentMobilePayNew.putExtra("prodid", KeyHolder.encryptionHelper.encrypt(ApiConstants.PROD_ID));
            mIntentMobilePayNew.putExtra("txncurr", KeyHolder.encryptionHelper.encrypt(ApiConstants.TXNCURR));
            mIntentMobilePayNew.putExtra("clientcode", KeyHolder.encryptionHelper.encrypt(ApiConstants.CLIENTCODE));
            mIntentMobilePayNew.putExtra("custacc", KeyHolder.encryptionHelper.encrypt(ApiConstants.CUSTACC));
            mIntentMobilePayNew.putExtra("amt", this.resitModel.getResitFee());
            mIntentMobilePayNew.putExtra("txnid", bank.getTransactionID());
            mIntentMobilePayNew.putExtra("date", SMUDEUtils.getCurrentDateWithoutTime());
            // In this branch the bank id is a fixed value, so the bank picked in the list only
            // affects the saved order and selectedBank.
            mIntentMobilePayNew.putExtra("bankid", "2001");
            mIntentMobilePayNew.putExtra("discriminator", "NB");
            mIntentMobilePayNew.putExtra("signature_request", KeyHolder.encryptionHelper.encrypt(ApiConstants.SIGNATURE_REQUEST));
            mIntentMobilePayNew.putExtra("signature_response", KeyHolder.encryptionHelper.encrypt(ApiConstants.SIGNATURE_RESPONSE));
            mIntentMobilePayNew.putExtra("ru", KeyHolder.encryptionHelper.encrypt(ApiConstants.RU));
        }


        mIntentMobilePayNew.putExtra("customerName", this.resitModel.getName());
        mIntentMobilePayNew.putExtra("customerEmailID", this.resitModel.getEmail());
        mIntentMobilePayNew.putExtra("customerMobileNo", this.resitModel.getPhone());
        // The billing address is trimmed here but not in the card path; a null location would
        // throw before the gateway opens.
        mIntentMobilePayNew.putExtra("billingAddress", this.resitModel.getLocation().trim());
        mIntentMobilePayNew.putExtra("optionalUdf9", "OPTIONAL DATA 1");
        // As in the card path, the Pending order is saved right after the launch call returns, not
        // after the result.
        startActivityForResult(mIntentMobilePayNew, 2);
        insertOrderIntoTransaction(bank, this.resitModel.getResitFee(), "NB");
    }

    /**
     * Reads the launching extras; with null extras every field keeps its default, so resitMode
     * stays false and both lists stay null.
     */
    @Override
    public void extractArguments(Bundle extras) {
        if (extras != null) {
            this.resitModel = (ResitModel) extras.getSerializable("RESITMODEL");
            // The re-registration list is checked first, so if both list keys are present the
            // resit list is ignored and resitMode stays false.
            if (extras.containsKey("rereg_elective_List")) {
                this.reregPapers = (List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results>) extras.getSerializable("rereg_elective_List");
                this.resitMode = false;
            } else if (extras.containsKey("resit_paper_selected_list")) {
                this.resitCourses = (List<Course>) extras.getSerializable("resit_paper_selected_list");
                this.resitMode = true;
            }
            // Both booleans and strings fall back to false or null when stored under a type other
            // than the one read.
            if (extras.containsKey("payment_type")) {
                this.partPayment = extras.getBoolean("payment_type", false);
            }
            if (extras.containsKey("total_amount")) {
                this.totalAmount = extras.getString("total_amount", null);
            }
            if (extras.containsKey("specialization_group_id")) {
                this.specializationGroupId = extras.getString("specialization_group_id", null);
            }
        }
    }

    public ResitModel getResitModel() {
        return resitModel;
    }

    public String getSpecializationGroupId() {
        return specializationGroupId;
    }

    public boolean isResitMode() {
        return resitMode;
    }

    public List<Course> getResitCourses() {
        return resitCourses;
    }

    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getReregPapers() {
        return reregPapers;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_payment_mode_selection;
    }

    /**
     * initViews uses these views without null checks, so they must be assigned before it runs.
     */
    @Override
    public void getViewReferences() {
        cardLayout = getLinearLayout(R.id.cc_layout);
        debitCardLayout = getLinearLayout(R.id.dc_layout);
        netBankingLayout = getLinearLayout(R.id.netbanking_layout);
        ccLine = findViewById(R.id.cc_line);
        dcLine = findViewById(R.id.dc_line);
        netLine = findViewById(R.id.net_line);
        backButton = getImageView(R.id.back);
    }

    /**
     * Requests the net-banking bank list as XML, turns each "param" element into a BankModel and
     * stores them in netBanks; the response arrives asynchronously, after initViews has returned.
     */
    public final void fetchBankList() {
        // Clearing first keeps a repeated fetch from adding the same banks twice.
        netBanks.clear();
        StringBuilder stringBuilder = new StringBuilder();
        // The merchant id travels in the query string, chosen by the same production flag used for
        // the payment credentials.
        stringBuilder.append("https://payment.atomtech.in/paynetz/getbanklist")
                .append("?")
                .append("merchantId")
                .append("=")
                .append(SMUDEUtils.msbUseAtomProdSDK ? "YOUR_PROD_MERCHANT_ID" : "YOUR_MERCHANT_ID");

        // Method 0 is a GET request
        PostStringRequest request = new PostStringRequest(0,
                stringBuilder.toString(),
                new ResponseCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("Response", "onSuccess: " + response);
                            // Parsed with Jsoup's XML parser, so tags keep their names and a
                            // "param" element such as one with bankid="X" and text "Y" becomes
                            // code X and name Y.
                            Element xml = Jsoup.parse(response, "", Parser.xmlParser());
                            List<Element> responseList = xml.getElementsByTag("param");
                            for (Element bankXml : responseList) {
                                BankModel bankModel = new BankModel();
                                bankModel.setBankCode(bankXml.attr("bankid"));
                                bankModel.setBankName(bankXml.text());
                                // Net-banking entries get an empty card type and the "NETBANK"
                                // transaction type that the tabs use for this mode.
                                bankModel.setTransactionType("NETBANK");
                                bankModel.setCardType("");
                                netBanks.add(bankModel);
                            }
                            // banks is replaced even when a card tab is showing; the list on
                            // screen changes only if the adapter is rebuilt, which happens below
                            // only in net-banking mode.
                            banks = copyList(netBanks);
                            // If the user already switched to net banking before the response
                            // arrived, the list is redrawn now instead of staying empty.
                            if (paymentMode.equals("NETBANK")) {
                                setupBankRecycler();
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Log.d("Error", "onErrorResponse: " + error);
            }
        }) {
            // Both overrides return empty maps, so the request sends no extra headers and no body
            // parameters.
            @Override
            public Map<String, String> getHeaders() throws RequestAuthException {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Allows 20000 ms per attempt with one retry; failures after that only reach the log in
        // onErrorResponse.
        request.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
        // The request is tagged with this activity's simple name in the app-wide queue held by
        // SMUDEApp.
        SMUDEApp.getSharedInstance().addToRequestQueueWithTag(request, PaymentModeSelectionActivity.class.getSimpleName());

    }

    /**
     * Creates the lists before anything fills them, shows the credit-card tab, starts the
     * bank-list fetch and wires the tab and back buttons.
     */
    @Override
    public void initViews() {
        banks = new ArrayList<>();
        netBanks = new ArrayList<>();
        selectedBank = new BankModel();
        // This starting state matches the default paymentMode of "CC" and the credit-card list
        // filled next.
        ccLine.setVisibility(View.VISIBLE);
        dcLine.setVisibility(View.INVISIBLE);
        netLine.setVisibility(View.INVISIBLE);
        populateCardBanks(true);
        setupBankRecycler();
        // Called after netBanks is created because the fetch clears and fills that list.
        fetchBankList();

        // Credit tab passes isDebitCard false; the debit tab below passes true, and net banking
        // passes false for both flags.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateModeSelection(true, false);
            }
        });
        debitCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateModeSelection(true, true);
            }
        });
        netBankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateModeSelection(false, false);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on every call instead of notifying an existing
     * adapter; the adapter holds whatever list banks refers to at that moment.
     */
    public final void setupBankRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.banks_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(mLayoutManager);
            // If the layout has no banks_list view, nothing is drawn and no error is raised.
            recyclerView.setAdapter(new BankListAdapter(this, this.banks));
        }
    }

    /**
     * Handles the gateway result: request code 1 for cards and 2 for net banking. Success opens
     * the receipt screen with the model, the paper list for the current mode and the parsed
     * response.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message;
        // Other request codes return before the final status toast.
        if (requestCode == 1) {
            // A null result intent returns silently, with no toast and the screen left open.
            if (data == null) return;
            message = data.getStringExtra("status");
            String[] resKey = data.getStringArrayExtra("responseKeyArray");
            String[] resValue = data.getStringArrayExtra("responseValueArray");
            // When either array is missing nothing is parsed and the activity stays open; only the
            // status toast at the end is shown.
            if (!(resKey == null || resValue == null)) {
                paymentResponse = parsePaymentResponse(data);
                // The receipt opens when the parsed status contains "Successful!" or the f_code
                // value contains "success"; otherwise the gateway's status text is shown.
                if ((paymentResponse.getTransactionStatus().contains("Successful!")) || (paymentResponse.getfCode().contains("success"))) {
                    Intent mIntent = new Intent(this, ResitPaymentReceiptActivity.class);
                    mIntent.putExtra("RESITMODEL", this.resitModel);
                    if (resitMode)
                        mIntent.putExtra("resit_paper_selected_list", (Serializable) this.resitCourses);
                    else
                        mIntent.putExtra("rereg_elective_List", (Serializable) this.reregPapers);

                    mIntent.putExtra("PAYMENTRESPONSE", paymentResponse);
                    mIntent.putExtra("is_part_payment", this.partPayment);
                    startActivity(mIntent);
                    // Only the card branch marks the stored order Completed, looked up by the
                    // transaction id copied from selectedBank.
                    if (paymentResponse != null) {
                        AttachmentRepository.getInstance(this).saveTransactionRecord(paymentResponse.getTransactionID(), "Completed");
                    }
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                // The card branch finishes on both success and failure, so a failed card payment
                // returns to the previous screen.
                finish();
            }
        } else if (requestCode == 2) {
            if (data == null) return;
            message = data.getStringExtra("status");
            String[] resKey = data.getStringArrayExtra("responseKeyArray");
            String[] resValue = data.getStringArrayExtra("responseValueArray");
            // The net-banking branch mirrors the card branch but sends no part-payment flag, saves
            // no Completed record and finishes only on success.
            if (!(resKey == null || resValue == null)) {
                paymentResponse = parsePaymentResponse(data);
                if ((paymentResponse.getTransactionStatus().contains("Successful!")) || (paymentResponse.getfCode().contains("success"))) {
                    Intent mIntent = new Intent(this, ResitPaymentReceiptActivity.class);
                    mIntent.putExtra("RESITMODEL", this.resitModel);
                    if (resitMode)
                        mIntent.putExtra("resit_paper_selected_list", (Serializable) this.resitCourses);
                    else
                        mIntent.putExtra("rereg_elective_List", (Serializable) this.reregPapers);
                    mIntent.putExtra("PAYMENTRESPONSE", paymentResponse);
                    startActivity(mIntent);
                    finish();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Any other request code leaves without the status toast.
            return;
        }
        // The gateway status is shown for every handled payment result
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


}
