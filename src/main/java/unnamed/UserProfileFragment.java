/*
 * Shows the signed-in user's profile. initViews starts a Retrofit request for the profile. A
 * successful response is saved through AttachmentRepository. bindProfileFields then reads the
 * stored rows back, decodes each field and writes it into the four text views. Because display
 * reads from the repository rather than the response, a value only appears after it has been
 * saved. After a successful save, the host activity is told that the profile changed.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavia.main.activities.MainActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileFragment extends BaseFragment {

    public TextView tv_firstName;
    public TextView tv_lastName;
    public TextView tv_email;
    public TextView tv_contact;

    /**
     * Set in initViews and notified after each successful profile save; stays null until initViews
     * runs.
     */
    public CourseBookHost host;

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_userprofile, container, false);
    }

    @Override
    public void getViewReferences(View view) {
        tv_firstName = getTextView(view, R.id.tv_firstname);
        tv_lastName = getTextView(view, R.id.tv_lastname);
        tv_email = getTextView(view, R.id.tv_email);
        tv_contact = getTextView(view, R.id.tv_contact);
    }

    @Override
    public void initViews() {
        // The hosting activity must be a MainActivity, or this cast throws ClassCastException.
        host = (MainActivity) getActivity();
        // bindProfileFields writes to the text views, so getViewReferences must already have
        // filled them before a response can arrive.
        fetchUserProfile();
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    public final void fetchUserProfile(){
        String userid =  SMUDEUtils.getLoginName(getActivity());

        // When no Call is returned, nothing is requested and the views keep their layout text.
        Call<UserProfileResponse> call = SMUDEApi.getInstance().getUserProfile(userid);

        if(call != null) {
            call.enqueue(new Callback<UserProfileResponse>() {
                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                    // Retrofit gives a null body for unsuccessful responses, so only a parsed
                    // success changes stored data.
                    final UserProfileResponse _responseModel = response.body();

                    if (_responseModel != null) {
                     // The cache is cleared before the new user is saved and before binding, so
                     // the query in bindProfileFields sees only this response's data.
                     AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).clearCardCache();
                        AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).saveUserProfile(_responseModel.getUser());
			          bindProfileFields();

			         if(host != null){
			             host.onProfileUpdated();
                    }
                    }
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                    
                }
            });
        }
    }

    public final void bindProfileFields() {

        // The cursor is always closed in the finally block below, even when decoding throws.
        Cursor cursor1 = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();

        try {
            // Stored values are decoded with the API key before display.
            String apikey = SMUDEUtils.getApikey();
            ApiKeyDecryptor apiKeyDecryptor;

            apiKeyDecryptor = new ApiKeyDecryptor(apikey);

            try {
                // Only the first row is shown; an unusable cursor leaves all four views unchanged.
                if (CursorUtils.isCursorUsable(cursor1)) {
                    cursor1.moveToFirst();
                    String c_firstName = CursorUtils.getString(cursor1, EncryptedStrings.FIRST_NAME);
                    // Each view gets a fixed label plus the decoded column, e.g. "First Name : "
                    // followed by the plain first name.
                    tv_firstName.setText("First Name : " + apiKeyDecryptor.decrypt(c_firstName));

                    String c_lastName = CursorUtils.getString(cursor1, EncryptedStrings.LAST_NAME);
                    tv_lastName.setText("Last Name : " + apiKeyDecryptor.decrypt(c_lastName));

                    String c_emailAddress = CursorUtils.getString(cursor1, EncryptedStrings.EMAIL);
                    tv_email.setText("Email : " + apiKeyDecryptor.decrypt(c_emailAddress));

                    String c_contactnumber = CursorUtils.getString(cursor1, EncryptedStrings.CONTACT_NUMBER);
                    tv_contact.setText("Contact Number : " + apiKeyDecryptor.decrypt(c_contactnumber));
                }
            } catch (Exception e) {
                // A failure in any field stops the remaining fields, so views after the failing
                // one keep their old text.
                Logger.d("AppLog", "Error : " + e.toString());
            } finally {
                CursorUtils.closeCursor(cursor1);
            }
        } catch (Exception e1) {
        }
    }
}
