/*
 * Tests the contact screen, opened from the home drawer after loggedIn. An enquiry goes to the
 * server's srv_service_request table and, when accepted, is also stored in local xoServiceRequest
 * and the field is cleared. A token the server no longer knows leaves both tables unchanged and
 * keeps the text. The call button asks for CALL_PHONE, and dials the help-desk number only after
 * the permission is granted.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.activities.ContactusActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ContactTest extends AppTestBase {

    private ContactusActivity contact() {
        ContactusActivity contact = nav(loggedIn(), R.id.nav_contactus, ContactusActivity.class);
        idle();
        return contact;
    }

    private long localRequests(String message) {
        // Single quotes are doubled for the SQL literal, so "Where's" becomes 'Where''s'.
        return count("SELECT COUNT(*) FROM xoServiceRequest WHERE MessageText = '" + message.replace("'", "''") + "' AND RequestType = 0");
    }

    private long serverRequests(String message) throws Exception {
        return ((Number) server.query("SELECT COUNT(*) AS n FROM srv_service_request WHERE Message = ? AND RequestType = 0", message).get(0).get("n")).longValue();
    }

    private Intent call(ContactusActivity contact) {
        // Every started intent is drained from the shadow's queue and the last ACTION_CALL is
        // kept. A later call() therefore sees only activities started after this one, and returns
        // null when none was a call.
        Intent intent, call = null;
        while ((intent = shadowOf(contact).getNextStartedActivity()) != null)
            if (Intent.ACTION_CALL.equals(intent.getAction()))
                call = intent;
        return call;
    }

    @Test
    public void enquiryIsSentStoredAndCleared() throws Exception {
        ContactusActivity contact = contact();
        assertFalse("chat icon mode 0", contact.toolbarHeader.getMenu().findItem(R.id.action_chat).isVisible());
        contact.submit.performClick();
        assertTrue("empty message: alert", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The nanoTime suffix makes the message unique, so the counts of 1 are not inflated by
        // earlier tests on the shared server.
        String message = "Where's my order? " + System.nanoTime();
        contact.eMessage.setText(message);
        contact.submit.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !contact.progressDialog.isShowing());
        assertEquals(mainApp.getString(R.string.LbText_submitsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverRequests(message));
        assertEquals(1, localRequests(message));
        assertEquals("", contact.eMessage.getText().toString());
    }

    @Test
    public void refusedEnquiryKeepsTheMessage() throws Exception {
        ContactusActivity contact = contact();
        // Rewriting the server's copy of the app's token makes the server refuse the request the
        // app then sends.
        server.query("UPDATE srv_user SET token_id = 'stale' WHERE token_id = ?", mainApp.getTokenId());
        String message = "Wrong price " + System.nanoTime();
        contact.eMessage.setText(message);
        contact.submit.performClick();
        waitFor(() -> !contact.progressDialog.isShowing());
        assertEquals(mainApp.getString(R.string.LbText_submiterror), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverRequests(message));
        assertEquals(0, localRequests(message));
        assertEquals(message, contact.eMessage.getText().toString());
    }

    @Test
    public void callUsDialsHelpDeskAfterPermission() throws Exception {
        ContactusActivity contact = contact();
        // The expected help-desk number depends on the logged-in distributor id, which is 11 for
        // one number and anything else for the other.
        String number = mainApp.getDistributorId() == 11 ? "+63 2 8000 1111" : "+63 2 8000 2222";
        assertEquals(View.VISIBLE, contact.callUs.getVisibility());
        assertTrue(contact.callUs.getText().toString().endsWith(number));
        contact.callUs.performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(contact).getLastRequestedPermission().requestedPermissions);
        assertNull("no call before the permission", call(contact));
        // Request code 1 matches the permission request. A denial starts no call, and a grant then
        // dials the number.
        contact.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(call(contact));
        contact.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:" + number, call(contact).getData().toString());

        // Once the permission is held, a click dials at once without asking again.
        shadowOf(mainApp).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.callUs.performClick();
        assertEquals("tel:" + number, call(contact).getData().toString());
        assertTrue("declared in the manifest", Arrays.asList(mainApp.getPackageManager()
                .getPackageInfo(mainApp.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CALL_PHONE));
    }
}
