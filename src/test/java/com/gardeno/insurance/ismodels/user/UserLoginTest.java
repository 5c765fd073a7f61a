/*
 * Checks ISUserManager.requestUserLogin against AppTestCase's server. A wrong password leaves no
 * login and no user in OfflineManager. A right password logs in and stores a user there. The
 * second test then clears the in-memory user and token and removes the network, so the later
 * logins run only against that stored user.
 */
package com.gardeno.insurance.ismodels.user;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.offline.OfflineManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ISUserManager.requestUserLogin as SignInActivity calls it: online against the server, offline from the stored user. */
public class UserLoginTest extends AppTestCase {

    /** True on onComplete, false on onError, null while waiting. */
    private static Boolean login(String password) {
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals; null marks that no answer has come yet.
        Boolean[] result = {null};
        ISUserManager.sharedInstance().requestUserLogin(EMAIL, password, new ISNetworkManagerResponse() {
            @Override public void onComplete(ISNetworkResponseDataModel data) { result[0] = true; }
            @Override public void onError(ISNetworkResponseDataModel data) { result[0] = false; }
        });
        // Holds the test here until one of the two callbacks has filled the slot.
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() {
        assertFalse(login("wrong-password"));
        assertFalse(ISUserManager.sharedInstance().isLoggedIn());
        assertNull(OfflineManager.sharedInstance().readCurrentUser());
    }

    @Test
    public void signInStoresTheUserForAnOfflineSignIn() {
        assertTrue(login(PASSWORD));
        String token = ISUserManager.sharedInstance().authToken;
        assertTrue(ISUserManager.sharedInstance().isLoggedIn());
        // The stored user's password string must not contain the plain password.
        assertFalse(OfflineManager.sharedInstance().readCurrentUser().realmGet$szPassword().contains(PASSWORD));

        // Clearing the in-memory user and token and then removing the active network forces the
        // next logins down the offline path.
        ISUserManager.sharedInstance().currentUser = null;
        ISUserManager.sharedInstance().authToken = null;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The server's request count is taken here; the last assertion requires that neither
        // offline login adds a request.
        int requests = server.requests().size();

        assertFalse(login("wrong-password"));
        assertFalse(ISUserManager.sharedInstance().isLoggedIn());
        assertTrue(login(PASSWORD));
        assertTrue(ISUserManager.sharedInstance().isLoggedIn());
        assertEquals(EMAIL, ISUserManager.sharedInstance().currentUser.szEmail);
        // The offline login restores the same token that the online login returned.
        assertEquals(token, ISUserManager.sharedInstance().authToken);
        assertEquals(requests, server.requests().size());
    }
}
