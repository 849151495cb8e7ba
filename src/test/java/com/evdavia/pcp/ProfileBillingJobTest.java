package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evdavia.main.activities.ResitPapersConfirmationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.BillingAddressDialog;
import unnamed.BillingAddressEditFragment;
import unnamed.LocationEditFragment;
import unnamed.LocationListDialog;

/** Billing address on the resit confirmation screen: states from the location host, an invalid pincode refused, the edit stored. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBillingJobTest {

    /**
     * The entry StandInServer.requests() must not contain until the accept box is ticked; it shows
     * whether the profile update was posted.
     */
    static final String UPDATE = "POST api.example/location/locationServices/updateUserProfile";

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        // getInstance returns these static instances, so clearing them keeps one test from seeing
        // a dialog left over from another.
        BillingAddressDialog.dialog = null;
        LocationListDialog.instance = null;
        System.setProperty("stand-in.port", "0");     // no plain http here: the services answer on https
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        System.clearProperty("stand-in.port");
    }

    /** Taps the billing address's edit button and waits for the state list and the dialog. */
    static BillingAddressDialog openEditor(Activity screen) throws Exception {
        BillingAddressEditFragment.getInstance().editButton.performClick();
        AppDriver.follow(screen);
        // Runs the queued main-looper tasks, so the state list has arrived and the dialog is
        // showing before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        BillingAddressDialog dialog = BillingAddressDialog.getInstance();
        assertTrue(dialog.getShownDialog().isShowing());
        return dialog;
    }

    static Activity confirmationScreen() throws Exception {
        Activity screen = ResitJobTest.fromBurgerMenu("rl_resit_payment");
        ((ViewGroup) AppDriver.view(screen, "rv_pending_papers")).getChildAt(0).performClick();
        screen = HelpDeskJobTest.click(screen, "button_proceed");
        assertEquals(ResitPapersConfirmationActivity.class, screen.getClass());
        return screen;
    }

    /** Picks a row of the location list dialog now showing; returns the texts of the list. */
    static String pick(Activity screen, int row) throws Exception {
        // Idles first so the list dialog is populated. The texts are read before the click, so the
        // result is the choices that were offered at that step.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = (ViewGroup) LocationListDialog.getInstance().getView();
        String texts = HelpDeskJobTest.texts(list);
        list.getChildAt(row).performClick();
        AppDriver.follow(screen);
        return texts;
    }

    @Test
    public void examLocationPickListsComeFromTheLocationHost() throws Exception {
        Activity screen = confirmationScreen();
        LocationEditFragment.getInstance().getView().findViewById(R.id.btn_edit).performClick();
        AppDriver.follow(screen);
        // Three cascading picks: row 1 of the states is MAHARASHTRA, row 1 of its cities is PUNE,
        // and row 0 of its locations is PUNE - KOTHRUD. Each assertion checks the list shown for
        // that step.
        assertEquals("KARNATAKA\nMAHARASHTRA\n", pick(screen, 1));
        assertEquals("MUMBAI\nPUNE\n", pick(screen, 1));
        assertEquals("PUNE - KOTHRUD\n", pick(screen, 0));
        assertEquals("MAHARASHTRA/PUNE/PUNE - KOTHRUD", LocationEditFragment.getInstance().stateText.getText() + "/"
                + LocationEditFragment.getInstance().cityText.getText() + "/" + LocationEditFragment.getInstance().locationText.getText());
        JsonObject asked = StandInServer.data.getAsJsonObject("services").getAsJsonObject("studentLocations").getAsJsonObject("S1001");
        // The server must have recorded the chosen location with DoNotTransfer set to "X" for
        // S1001.
        assertEquals("PUNE - KOTHRUD/X", asked.get("PrLocation").getAsString() + "/" + asked.get("DoNotTransfer").getAsString());
        assertEquals("Location change request submitted", ShadowToast.getTextOfLatestToast());
        // After a submitted request, the location edit button is hidden.
        assertEquals(View.GONE, LocationEditFragment.getInstance().getView().findViewById(R.id.btn_edit).getVisibility());
    }

    @Test
    public void billingAddressEditIsRefusedWhenInvalidThenStored() throws Exception {
        Activity screen = confirmationScreen();
        assertEquals("12, Park Road, Jayanagar, Bengaluru, 560001, KARNATAKA", ResitJobTest.text(screen, "tv_billing_addr"));

        BillingAddressDialog dialog = openEditor(screen);
        assertEquals(2, dialog.stateSpinner.getCount());
        assertEquals(0, dialog.stateSpinner.getSelectedItemPosition());
        assertEquals("Bengaluru", dialog.cityInput.getText().toString());
        dialog.stateSpinner.setSelection(1);
        dialog.cityInput.setText("Pune");
        // A 5-digit pincode is refused with a toast, before the accept box is checked.
        dialog.pinCodeInput.setText("41100");
        dialog.doneButton.performClick();
        assertEquals("Pincode can have only 6 digits.", ShadowToast.getTextOfLatestToast());
        dialog.pinCodeInput.setText("411001");
        dialog.doneButton.performClick();
        // With a 6-digit pincode but the box unticked, done is pressed twice. Each press must give
        // only the billing_addr_check_string toast, and no update may reach the server.
        dialog.doneButton.performClick();
        assertEquals(screen.getString(R.string.billing_addr_check_string), ShadowToast.getTextOfLatestToast());
        assertFalse(StandInServer.requests().contains(UPDATE));
        dialog.acceptCheckBox.setChecked(true);
        dialog.doneButton.performClick();
        AppDriver.follow(screen);

        JsonObject stored = StandInServer.data.getAsJsonObject("services").getAsJsonObject("billing").getAsJsonObject("S1001");
        // The server stores the state as "MH", while the screen below shows the full name
        // MAHARASHTRA.
        assertEquals("Pune/MH/411001", stored.get("City").getAsString() + "/" + stored.get("State").getAsString() + "/" + stored.get("Pincode").getAsString());
        assertEquals("Pune", BillingAddressEditFragment.getInstance().getBillingAddress().getCity());
        assertEquals("12, Park Road, Jayanagar, Pune, 411001, MAHARASHTRA", ResitJobTest.text(screen, "tv_billing_addr"));
        // Reopening the editor shows that the saved address prefills it: the new city, and state
        // spinner position 1.
        dialog = openEditor(screen);
        assertEquals("Pune", dialog.cityInput.getText().toString());
        assertEquals(1, dialog.stateSpinner.getSelectedItemPosition());
    }
}
