/*
 * Checks, without starting the app, the shared formats that server exchanges depend on:
 * ISUtilsDate parsing and formatting in the server's UTC format, ISUtilsString's 24-character ids
 * and the creation time read back from them, and how ISNetworkResponseDataModel turns status codes
 * and JSON error bodies into error checks and messages. A plain Application is configured, so none
 * of the app's own startup runs.
 */
package com.gardeno.insurance.ismodels;

import android.app.Application;

import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules every server exchange rests on: its date format, its ids and its error bodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerFormatRulesTest {
    /**
     * The format string is taken from the enum's toString.
     */
    private static final String SERVER_FORMAT = ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString();
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Test
    public void serverDatesParseAndFormatInUtcWithMilliseconds() {
        Date date = ISUtilsDate.getDateTimeFromStringWithFormat("2024-05-01T13:45:00.250Z", SERVER_FORMAT, UTC);
        // The fractional .250 gives the final 250 milliseconds of the expected epoch value, and
        // formatting gives the same string back.
        assertEquals(1714571100250L, date.getTime());
        assertEquals("2024-05-01T13:45:00.250Z", ISUtilsDate.getStringFromDateTimeWithFormat(date, SERVER_FORMAT, UTC));
        // Milliseconds are required: a timestamp without the fraction does not parse and yields
        // null.
        assertNull(ISUtilsDate.getDateTimeFromStringWithFormat("2024-05-01T13:45:00Z", SERVER_FORMAT, UTC));
        assertNull(ISUtilsDate.getDateTimeFromStringWithFormat("null", SERVER_FORMAT, UTC));
        // A null date formats to an empty string rather than throwing.
        assertEquals("", ISUtilsDate.getStringFromDateTimeWithFormat(null, SERVER_FORMAT, UTC));
    }

    @Test
    public void generatedIdsAreMongoShapedAndCarryTheirCreationTime() {
        // Whole seconds, because the time stored in an id has one-second resolution; up to two
        // seconds may pass before the check.
        long before = System.currentTimeMillis() / 1000;
        String id = ISUtilsString.generateObjectId();
        assertEquals(24, id.length());
        long seconds = ISUtilsDate.getDateTimeFromMongoObjectId(id).getTime() / 1000;
        assertTrue(seconds >= before && seconds <= before + 2);
        // The first eight hex digits hold the seconds: 00000010 is 16 seconds, which is 16000 ms.
        assertEquals(16000L, ISUtilsDate.getDateTimeFromMongoObjectId("0000001000000000000000aa").getTime());
        // An id that is too short to hold a timestamp yields null.
        assertNull(ISUtilsDate.getDateTimeFromMongoObjectId("1234"));
    }

    @Test
    public void errorBodiesMapToTheirErrorCodes() {
        ISNetworkResponseDataModel expired = new ISNetworkResponseDataModel(403, "{\"message\":\"Token expired\",\"name\":\"ExpiredTokenError\"}");
        assertTrue(expired.isTokenExpired());
        assertEquals("Token expired", expired.getBeautifiedErrorMessage());

        ISNetworkResponseDataModel refused = new ISNetworkResponseDataModel(401, "{\"message\":\"Wrong password\",\"name\":\"INVALID_CREDENTIALS_ERROR\"}");
        // The cast selects the Object overload of String.valueOf, so the comparison uses the error
        // code's toString whatever its declared type.
        assertEquals("INVALID_CREDENTIALS_ERROR", String.valueOf((Object) refused.errorCode));
        assertTrue(refused.isAuthFailed());
        assertFalse(refused.isTokenExpired());

        // A 403 by itself does not mean the token expired; only the ExpiredTokenError name does.
        ISNetworkResponseDataModel plain403 = new ISNetworkResponseDataModel(403, "{\"name\":\"Forbidden\"}");
        assertFalse(String.valueOf((Object) plain403.errorCode).equals("ExpiredTokenError"));
        assertFalse(plain403.isTokenExpired());
        // With no message in the body, the generic text is returned.
        assertEquals("Unknown Error!", plain403.getBeautifiedErrorMessage());

        // A 204 with an empty body counts as success and has no error text.
        ISNetworkResponseDataModel ok = new ISNetworkResponseDataModel(204, "");
        assertTrue(ok.isSuccess());
        assertEquals("", ok.getBeautifiedErrorMessage());
    }
}
