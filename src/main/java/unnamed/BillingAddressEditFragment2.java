/*
 * Dialog for editing a billing address in two steps. The done button first validates the edit
 * layout and swaps it for an acknowledgement layout. Once the checkbox is ticked and a network is
 * available, it posts the address as JSON to the profile service. The state list from setStates is
 * sorted by description in initViews, and that sorted order backs the spinner, the preselected
 * index and the state code that is sent. Values are read from BillingAddressEditFragment's shared
 * instance, which also receives the update on success. This fragment is itself a reused singleton.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.models.BillingAddressModel;
import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**-- class is used for fragments **/
public class BillingAddressEditFragment2 extends BaseDialogFragment implements View.OnClickListener{
	public static BillingAddressEditFragment2 instance = null;
	public Spinner stateSpinner;
	public EditText emailInput;
	public EditText phoneInput;
	public EditText cityInput;
	public EditText pinCodeInput;
	public EditText houseNoInput;
	public EditText street1Input;
	public EditText street2Input;
	public TextView titleView;
	public TextView doneButton;
	public TextView descnView;
	public Activity activity;
	public JSONArray states;
	public ProgressDialog progressDialog;
	public LinearLayout editLayout;
	public LinearLayout ackLayout;
	public CheckBox acceptCheckBox;

	/**
	 * The instance is created on the first call and returned on every later call, so views and
	 * states carry over between shows.
	 */
	public static BillingAddressEditFragment2 getInstance()
	{
		if (instance ==null)
			instance =new BillingAddressEditFragment2();


		return instance; 
	}

	public void setStates(JSONArray states)
	{
		this.states = states;
	}

	/**
	 * Returns the index in states whose stateCode matches the model's state, ignoring case. It
	 * returns -1 when states or the model is null or when nothing matches, and it skips entries
	 * that lack a stateCode. For example, states [{stateCode:"KA"},{stateCode:"MH"}] with model
	 * state "mh" gives 1. It must run after the sort in initViews so that the index fits the
	 * spinner.
	 */
	public int findSelectedStateIndex()
	{
		int count = -1;
		BillingAddressModel billingAddressModel = BillingAddressEditFragment.getInstance().getBillingAddress();
		if (states==null||billingAddressModel==null)
			return count;

		for (int i = 0; i < states.length(); i++) {
			try {
				JSONObject object = states.getJSONObject(i);
				String stateCode =object.getString("stateCode");
				if (stateCode.equalsIgnoreCase(billingAddressModel.getState())) {
					return i;
				}
			} catch (Exception e) {
				//ignore
			}
		}
		return count;
	}

	public void submitBillingAddress()
	{

		// While the edit layout is visible, a press only validates. The first failing check shows
		// its toast and nothing else changes, and only full success moves on to the
		// acknowledgement layout.
		if(editLayout.getVisibility()==View.VISIBLE){
			String houseNo =houseNoInput.getText().toString();
			String street1 = street1Input.getText().toString();
			String street2 =street2Input.getText().toString();
			String pincode = pinCodeInput.getText().toString();
			String city =cityInput.getText().toString();
			String phone =phoneInput.getText().toString();
			String email =emailInput.getText().toString();
			if (!SMUDEUtils.hasContent(houseNoInput)) {
				SMUDEUtils.showToastMessage("House No can't be empty.");
			} else if (!SMUDEUtils.hasContent(street1Input)) {
				SMUDEUtils.showToastMessage("Street 1 can't be empty.");
			} else if (!SMUDEUtils.hasContent(pinCodeInput)) {
				SMUDEUtils.showToastMessage("Pincode can't be empty.");
			} else if (pincode !=null && pincode.length()!=6) {
				SMUDEUtils.showToastMessage("Pincode can have only 6 digits.");
			} else if (phone !=null && phone.length()!=10) {
				SMUDEUtils.showToastMessage("Phone number can have only 10 digits.");
			} else if (!SMUDEUtils.hasContent(cityInput)) {
				SMUDEUtils.showToastMessage("City can't be empty.");
			} else if (!SMUDEUtils.hasContent(phoneInput)) {
				SMUDEUtils.showToastMessage("Phone can't be empty.");
			} else if (!SMUDEUtils.hasContent(emailInput)) {
				SMUDEUtils.showToastMessage("Email can't be empty.");
			} else if (SMUDEUtils.isEmailValid(email)) {
				editLayout.setVisibility(View.GONE);
				ackLayout.setVisibility(View.VISIBLE);
			}else{
				SMUDEUtils.showToastMessage("Email id is not valid!!.");
			}
		}
		else if(acceptCheckBox.isChecked()){
			if (SMUDEUtils.isNetworkAvailable(activity)) {
				sendUpdateRequest();
			} else {
				SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
			}


		}else{
			Toast toast=Toast.makeText(activity, getResources().getString(R.string.billing_addr_check_string), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/*
  send the edited billing address to the server 
	 * 
	 */
	public void sendUpdateRequest() {

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.billing_addr_update_message));
		if (progressDialog !=null && !progressDialog.isShowing())
			progressDialog.show();
		closeDialog();
		try {
			String housNo =houseNoInput.getText().toString();
			String street1 = street1Input.getText().toString();
			String street2 =street2Input.getText().toString();
			String pincode = pinCodeInput.getText().toString();
			String city =cityInput.getText().toString();
			String phone =phoneInput.getText().toString();
			String email =emailInput.getText().toString();
			String stateCode ="";


			// The spinner position indexes states directly, which holds because the adapter was
			// built from the same sorted array. A position with no entry throws, and the outer
			// catch then ends the method with nothing sent.
			int position = stateSpinner.getSelectedItemPosition();
			JSONObject object = states.getJSONObject(position);
			stateCode =object.getString("stateCode");
			JSONObject jsonBody = new JSONObject();
			try {
				jsonBody.put("rollNumber", SMUDEUtils.getTrimmedLoginName(activity));
				JSONArray requestData =new JSONArray();

				// The address goes in a single entry of requestData. street1Input goes out as
				// Street and street2Input as Street1, which matches how populateFields reads them
				// back, and Country is always IN.
				JSONObject data1 = new JSONObject();
				data1.put("Idnumber",SMUDEUtils.getTrimmedLoginName(activity));
				data1.put("EmailId", email);
				data1.put("PhoneNo", phone);
				data1.put("HouseNo", housNo);
				data1.put("Street", street1);
				data1.put("City", city);
				data1.put("Country", "IN");
				data1.put("State", stateCode);
				data1.put("Pincode", pincode);
				data1.put("Street1", street2);
				requestData.put(data1);
				jsonBody.put("requestData", requestData);
			} catch (Exception e) {
				Logger.d("PortalApp", "Location Json Error:" + e);
			}

			try {
				Logger.d("PortalApp", "Login Name:" + SMUDEUtils.getTrimmedLoginName(activity) );
				HttpRequestQueue mReqQueue = HttpQueues.newQueue(activity);
				mReqQueue.getResponseCache().clear();
				String addrUpdateUrl ="https://api.example/location/locationServices/updateUserProfile";
				String url = addrUpdateUrl.replace(" ", "%20");
				ApiRequest<JSONObject> addrReq =new JsonObjectHttpRequest(1, url, jsonBody,new HttpResponse.ResponseListener<JSONObject>() {
					@Override
					public void onResponse(JSONObject pResponse) {
						if (pResponse!=null) {
							try {
								Logger.d("PortalApp", "onResponse Success:" + pResponse.toString());
								if (progressDialog.isShowing())
									progressDialog.dismiss();
								pResponse.has("status");
								// On success the parent's address text is blanked and the profile
								// is fetched again, so the parent shows server data rather than
								// local input.
								BillingAddressEditFragment.getInstance().setAddressText(" ");
								BillingAddressEditFragment.getInstance().fetchUserProfile();
							} catch (Exception e) {
								SMUDEUtils.printStack(e);
							}

						}

					}
				}, new HttpResponse.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						Logger.d("PortalApp", "onResponse onError:" + error.toString());
						if (progressDialog!=null && progressDialog.isShowing())
							progressDialog.dismiss();
					}
				}) {
					@Override
					public Map<String, String> getHeaders() throws RequestAuthException {
						Map<String, String> headers = new HashMap<String, String>();

						// Basic authentication is built from fixed credentials, and NO_WRAP keeps
						// the encoded value on one line as a header value needs.
						headers.put("Authorization", "Basic "
								+ Base64.encodeToString("<username>:<password>".getBytes(), Base64.NO_WRAP));
						headers.put("Content-Type", "application/json");
						headers.put("Accept", "application/json");

						return headers;
					};
				};
				RequestRetryPolicy aRetryPolicy =new RequestRetryPolicy(20000,1,1.0F);
				addrReq.setRetryPolicy(aRetryPolicy);
				mReqQueue.enqueue(addrReq);

			} catch (Exception e) {
				Logger.d("PortalApp", "Volley Request error:" + e);
				if (progressDialog!=null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		} catch (Exception e) {

		}

	}

	/*
  Sorting data received from json
	 */
	public class JsonFieldComparator
	implements Comparator<JSONObject> {
		public int sortKey =-1;

		public JsonFieldComparator(int sortKey)
		{
			this.sortKey =sortKey;
		}
		/**
		 * sortKey 1, 2 and 3 compare stateDecsription, cityDecsription and location, ignoring
		 * case. Any other key, or a field missing in either object, returns -9999, which only says
		 * o1 is smaller.
		 */
		public int compare(JSONObject o1, JSONObject o2) {
			try {
				String ob1=null;
				String ob2=null;
				if (sortKey==1) {
					ob1=o1.getString("stateDecsription");
					ob2=o2.getString("stateDecsription");
					return ob1.compareToIgnoreCase(ob2);
				}else if (sortKey==2) {
					ob1=o1.getString("cityDecsription");
					ob2=o2.getString("cityDecsription");
					return ob1.compareToIgnoreCase(ob2);
				}
				else if (sortKey==3) {
					ob1=o1.getString("location");
					ob2=o2.getString("location");
					return ob1.compareToIgnoreCase(ob2);
				}

				return -9999;
			} catch (Exception e) {
				return -9999;
			}
		}

	}
	/*
	 * view definitions of elements in the layout
	 */
	public final void getViewReferences(View view) {
		this.street1Input =(EditText) view.findViewById(R.id.et_street1);
		this.street2Input =(EditText) view.findViewById(R.id.et_street2);
		this.houseNoInput =(EditText) view.findViewById(R.id.et_house_no);
		this.pinCodeInput =(EditText) view.findViewById(R.id.et_pin_code);
		this.cityInput =(EditText) view.findViewById(R.id.et_city);
		this.phoneInput =(EditText) view.findViewById(R.id.et_phone);
		this.emailInput =(EditText) view.findViewById(R.id.et_email);
		this.stateSpinner =(Spinner) view.findViewById(R.id.state_spinner);
		this.titleView =(TextView) view.findViewById(R.id.tv_title);
		this.doneButton =(TextView) view.findViewById(R.id.tv_done_button);
		this.progressDialog =new ProgressDialog(activity);
		this.editLayout =(LinearLayout) view.findViewById(R.id.ll_edit_layout);
		this.ackLayout =(LinearLayout) view.findViewById(R.id.ll_ack_layout);
		this.acceptCheckBox=(CheckBox) view.findViewById(R.id.chk_accept);
		this.descnView=(TextView) view.findViewById(R.id.tv_description);
		initViews();
	}

	/*
	 * populating the fields 
	 */
	public void populateFields()
	{
		// This runs on every resume, so the fields are refilled from the parent's current model
		// and overwrite unsaved edits. A null model leaves them as they are.
		BillingAddressModel billingAddressModel = BillingAddressEditFragment.getInstance().getBillingAddress();
		if (billingAddressModel!=null) {
			houseNoInput.setText(billingAddressModel.getHouseNo());
			street1Input.setText(billingAddressModel.getStreet());
			street2Input.setText(billingAddressModel.getStreet1());
			houseNoInput.setText(billingAddressModel.getHouseNo());
			pinCodeInput.setText(billingAddressModel.getPincode());
			cityInput.setText(billingAddressModel.getCity());
			phoneInput.setText(billingAddressModel.getPhoneNo());
			emailInput.setText(billingAddressModel.getEmailId());
		}
	}

	/*
	 * initializing view elemnt
	 */
	public final void initViews()
	{
		// The reused instance always opens on the edit step with the confirmation text.
		editLayout.setVisibility(View.VISIBLE);
		ackLayout.setVisibility(View.GONE);
		
		descnView.setText(getResources().getString(R.string.billing_addr_confirm_string));
		acceptCheckBox.setSelected(false);
		this.doneButton.setOnClickListener(this);
		progressDialog.setMessage(getString(R.string.loading_text));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Sorting by state description before building the adapter fixes the order that
		// findSelectedStateIndex and sendUpdateRequest rely on. When no state matches, the spinner
		// keeps its default selection.
		states =JSONUtils.sort(states, new JsonFieldComparator(1));
		stateSpinner.setAdapter(new StateListAdapter(activity, R.layout.layout_location_row, states,activity));
		int selectedIndex =findSelectedStateIndex();

		if (selectedIndex!=-1) {
			stateSpinner.setSelection(selectedIndex);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity =activity;
	}

	@Override
	public void onClick(View pView) {
		// Only the done button is handled; other views fall through to the default branch.
		switch (pView.getId()) {
		case R.id.tv_done_button:
			submitBillingAddress();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle savedInstanceState) {
		View view =pInflater.inflate(R.layout.fragment_billing_address_edit_dialog, pContainer,false);
		getViewReferences(view);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Resetting on dismiss makes the next show of the shared instance open on the edit step
		// instead of the acknowledgement.
		editLayout.setVisibility(View.VISIBLE);
		ackLayout.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		populateFields();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Dims the screen behind to 0.80 and stretches the dialog to full width over a translucent
		// background.
		Window window =getShownDialog().getWindow();
		WindowManager.LayoutParams wlp =window.getAttributes();
		wlp.dimAmount = 0.80f;
		wlp.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlp.width =WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		window.setBackgroundDrawableResource(R.color.transparent_80);
	}
}
