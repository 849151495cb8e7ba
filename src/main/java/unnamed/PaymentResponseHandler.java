/*
 * Takes the HTML of a payment result page from page JavaScript, pulls out its pipe-separated
 * key=value pairs and records a transaction status and parallel key/value arrays on the shared
 * ActivityWrapper. processHTML fills responseMap and the arrays, rebuilds a year-month-day string
 * from the date field, recomputes a signature and compares it with the one received, and on a
 * match with a success code asks ResponseVerifier for a second check. processHTML then schedules a
 * FinishRunnable, and finishActivity copies the status and arrays from the wrapper into the result
 * Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PaymentResponseHandler {
	
	/**
	 * The map starts empty and is never cleared, so keys from an earlier processHTML call stay
	 * until a later page overwrites them.
	 */
	public PaymentResponseHandler(ActivityWrapper activity, Context context) {
		this.activity = activity;
		responseMap = new HashMap();
	}

	/**
	 * Status is always put, even when null; the two arrays go in only when both are non-null. Sets
	 * result code 1, then finishes the activity and calls finishActivity with request code 0.
	 */
	@JavascriptInterface
	public final void finishActivity() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("status", activity.transactionStatus);
		if (activity.responseKeys != null && activity.responseValues != null) {
			returnIntent.putExtra("responseKeyArray", activity.responseKeys);
			returnIntent.putExtra("responseValueArray", activity.responseValues);
		}
		activity.activity.setResult(1, returnIntent);
		activity.activity.finish();
		activity.activity.finishActivity(0);
	}

	@JavascriptInterface
	public final void processHTML(String data) {
		System.out.println("processHTML");
		System.out.println((new StringBuilder("------------HTML RECEIVED--------")).append(data).toString());
		String removeNewlineData = data == null ? "" : data.replace("\n", "");
		if (removeNewlineData.contains("|")) {
			ParseFlags.hasPipe = true;

			// The payload runs from just after the first pipe to the first </h5> after it, or to
			// the end; for <h5>x|a=1|b=2</h5> it is a=1|b=2, and the x is dropped.
			int responseStart = removeNewlineData.indexOf("|") + 1;
			int responseEnd = removeNewlineData.indexOf("</h5>", responseStart);
			if (responseEnd < 0) {
				responseEnd = removeNewlineData.length();
			}
			String response = removeNewlineData.substring(responseStart, responseEnd);

			String prefiltered1[] = response.split("\\|");
			String prefiltered[];

			String responseOutputKeyArray[] = new String[prefiltered1.length];
			String responseOutputValueArray[] = new String[prefiltered1.length];

			for (int i = 0; i < prefiltered1.length; i++) {
				System.out.println((new StringBuilder("Response1 : ")).append(prefiltered1[i]).toString());
				// split drops trailing empty strings, so only a piece that is just = gives length
				// 0; k and k= both give [k], and k=v gives [k, v].
				prefiltered = prefiltered1[i].split("\\=");
				if (prefiltered.length == 0) {
					continue;
				}
				String keyTemp = prefiltered[0];
				// For a=b=c the map stores b under a, but the arrays get no entry at that index
				// because the length is 3, leaving nulls there.
				if (prefiltered.length > 1) {
					responseMap.put(keyTemp, prefiltered[1]);
				} else {
					responseMap.put(keyTemp, "");
				}

				if (prefiltered.length == 1) {
					responseOutputKeyArray[i] = prefiltered[0];
					responseOutputValueArray[i] = "";
				} else if (prefiltered.length == 2) {
					responseOutputKeyArray[i] = prefiltered[0];
					// Only the three known f_code values are copied and mapped to a status; any
					// other value leaves a null in the array and the status unchanged.
					if (responseOutputKeyArray[i].equalsIgnoreCase("f_code")) {
						if (prefiltered[1].equalsIgnoreCase("success_00")) {
							responseOutputValueArray[i] = prefiltered[1];
							activity.transactionStatus = "Transaction Successful!";
						} else if (prefiltered[1].equalsIgnoreCase("F_05")) {
							responseOutputValueArray[i] = prefiltered[1];
							activity.transactionStatus = "Transaction Failed!";
						} else if (prefiltered[1].equalsIgnoreCase("C_06")) {
							responseOutputValueArray[i] = prefiltered[1];
							activity.transactionStatus = "Transaction Cancelled!";
						}
					} else {
						responseOutputValueArray[i] = prefiltered[1];

					}
				}
			}

			String bfcode = (String) responseMap.get("mmp_txn");
			String mertxn = (String) responseMap.get("mer_txn");
			String fcode = (String) responseMap.get("f_code");
			String prod = (String) responseMap.get("prod");
			String discr = (String) responseMap.get("discriminator");
			String amt = (String) responseMap.get("amt");
			String bferrcode = (String) responseMap.get("bank_txn");
			String responseHash = (String) responseMap.get("signature");
			System.out.println((new StringBuilder("mmp_txn ::")).append(bfcode)
					.toString());
			System.out.println((new StringBuilder("mer_txn ::")).append(mertxn)
					.toString());
			System.out.println((new StringBuilder("f_code ::")).append(fcode)
					.toString());

			System.out.println((new StringBuilder("amt ::")).append(amt)
					.toString());
			System.out.println((new StringBuilder("bank_txn ::")).append(
					bferrcode).toString());

			String dateTemp = (String) responseMap.get("date");
			// Tokens are read by position: 5 is the year, 1 a month name, 2 the day. Padding with
			// empty strings keeps those indexes valid, so a null date gives -- and an unknown
			// month name gives year--day.
			String[] former = dateTemp != null ? dateTemp.split("\\s") : new String[0];
			if (former.length < 6) {
				String[] padded = new String[6];
				Arrays.fill(padded, "");
				System.arraycopy(former, 0, padded, 0, former.length);
				former = padded;
			}
			dateTemp = (new StringBuilder((new StringBuilder(former[5]))
					.append("-").toString())).toString();
			String month = "";
			switch (former[1]) {
			case "Jan":
				month = "01";
				break;

			case "Feb":
				month = "02";
				break;

			case "Mar":
				month = "03";
				break;

			case "Apr":
				month = "04";
				break;

			case "May":
				month = "05";
				break;

			case "Jun":
				month = "06";
				break;

			case "July":
			case "Jul":
				month = "07";
				break;

			case "Aug":
				month = "08";
				break;

			case "Sep":
			case "Sept":
				month = "09";
				break;

			case "Oct":
				month = "10";
				break;

			case "Nov":
				month = "11";
				break;

			case "Dec":
				month = "12";
				break;
			}
			dateTemp = (new StringBuilder(String.valueOf(dateTemp))).append(
					month).toString();
			dateTemp = (new StringBuilder(String.valueOf(dateTemp))).append("-")
					.append(former[2]).toString();
			System.out.println((new StringBuilder("Final date ::")).append(
					dateTemp).toString());

			// The received f_code becomes Ok, F or C for the three known codes, or an empty string
			// otherwise, before it is signed with the wrapper's secretKey.
			String rhash = ActivityWrapper.computeSignature(activity.secretKey, bfcode, mertxn,
					fcode != null && fcode.equalsIgnoreCase("success_00") ? "Ok"
							: fcode != null && fcode.equalsIgnoreCase("F_05") ? "F"
									: fcode != null
											&& fcode.equalsIgnoreCase("C_06") ? "C"
											: "", prod, discr, amt, bferrcode);

			// A missing signature yields -1 and so counts as a mismatch; only result 0 reaches the
			// verifier branch.
			int result = responseHash != null ? rhash.compareTo(responseHash) : -1;
			System.out.println((new StringBuilder("Result :: ")).append(result)
					.toString());
			// Every f_code entry, matched ignoring case, is forced to F_05, overriding the status
			// set in the parsing loop.
			if (result != 0) {
				for (int i = 0; i < prefiltered1.length; i++) {
					if ("f_code".equalsIgnoreCase(responseOutputKeyArray[i])) {
						responseOutputValueArray[i] = "F_05";
						activity.transactionStatus = "Signature Mismatched!";
					}
				}

			} else {
				System.out.println("Response Success");
				ResponseVerifier v1;
				boolean responseFlag;
				// Only a success code is checked by ResponseVerifier, using the wrapper's
				// verifierKey and the rebuilt date; on false the status becomes failed and f_code
				// entries, matched exactly here, become F_05.
				if (fcode != null && fcode.equalsIgnoreCase("success_00")) {
					 activity.transactionStatus  = "Transaction Successful!";
					v1 = new ResponseVerifier();
					responseFlag = v1.verify(activity.verifierKey, mertxn, amt, dateTemp, bfcode);
					System.out.println((new StringBuilder(
							"After calling Verifier response is ::")).append(
							responseFlag).toString());
					if (!responseFlag) {
						activity.transactionStatus = "Transaction Failed!";
						for (int i = 0; i < prefiltered1.length; i++) {
							if ("f_code".equals(responseOutputKeyArray[i])) {
								responseOutputValueArray[i] = "F_05";
							}
						}
					}

				} else if (fcode != null && fcode.equalsIgnoreCase("F_05")) {
					 activity.transactionStatus = "Transaction Failed!";
				} else if (fcode != null && fcode.equalsIgnoreCase("C_06")) {
					 activity.transactionStatus = "Transaction Cancelled!";
				} else {
					System.out.println("F_code not found");
				}
			}

			activity.responseKeys = responseOutputKeyArray;
			activity.responseValues = responseOutputValueArray;

		}
		// Runs whether or not a pipe was found; new Handler() binds to the calling thread's Looper
		// and waits 5000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new FinishRunnable(this), 5000L);
	}

	
	public final ActivityWrapper activity;

	
	public Map responseMap;
}
