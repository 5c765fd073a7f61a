/*
 * Robolectric unit tests, run with a plain Application, for helpers other code builds on. They
 * cover ConvertDateUtil's date round trip, DownloadFileFromUrl's listener events, MimeIconUtils's
 * types, icons and extensions, and DispatchGroupManager's notify timing across threads. Each test
 * builds its own objects; the download test also sets the shared ISUserManager token.
 */
package com.gardeno.insurance.tools;

import android.app.Application;
import android.os.Looper;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumMediaMimeType;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.utils.myutils.ConvertDateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the small tools the jobs rest on: picked dates, attachment types, upload groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolRulesTest {

    @Test
    public void pickedLossDateAndTimeReadBackAsTheSameMoment() {
        // ClaimDetailFragment joins the date and the picker's "HH:mm" like this and parses it back.
        Date picked = ConvertDateUtil.convertDateToDate("03/14/2021 14:05", "MM/dd/yyyy HH:mm");
        // Two spaces separate date and time, matching the pattern used to parse it back; 14:05
        // becomes 2:05 PM, with no leading zero on the hour.
        String shown = ConvertDateUtil.convertDateToString(picked, "MM/dd/yyyy") + "  " + ConvertDateUtil.convertTime24To12H("14:05");
        assertEquals("03/14/2021  2:05 PM", shown);
        // Parsing the shown text with the 12-hour pattern must give back the same Date, so nothing
        // is lost at minute precision.
        assertEquals(picked, ConvertDateUtil.convertDateToDate(shown, "MM/dd/yyyy  h:mm a"));
        // Hour 00 becomes 12 AM, not 0 AM.
        assertEquals("12:30 AM", ConvertDateUtil.convertTime24To12H("00:30"));
        // Empty input gives null, and a null Date gives an empty string, with no exception either
        // way.
        assertNull(ConvertDateUtil.convertDateToDate("", "MM/dd/yyyy"));
        assertEquals("", ConvertDateUtil.convertDateToString((Date) null, "MM/dd/yyyy"));
    }

    /** DownloadFileFromUrl: a failed download, or a target that is there already, is told as failed and never as complete. */
    @Test
    public void failedDownloadIsReportedAsFailedAndNotAsComplete() throws Exception {
        List<String> events = new ArrayList<>();
        DownloadFileFromUrl.OnProgressEventListener listener = new DownloadFileFromUrl.OnProgressEventListener() {
            @Override public void onPrepareDownload(String tag) { events.add(tag + " prepare"); }
            @Override public void onProgressDownloading(String tag, float progress) { }
            @Override public void onCompleteDownload(String tag) { events.add(tag + " complete"); }
            @Override public void onFailed(String tag, String message) { events.add(tag + " failed"); }
        };
        ISUserManager.sharedInstance().authToken = "token";
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.bin");
        // Nothing listens on port 1, so the connection is refused.
        new DownloadFileFromUrl("refused", "http://127.0.0.1:1/file.bin", target, listener).execute();
        // Waits up to ten seconds for the prepare and failed events, running posted main-looper
        // work every 20 ms so that listener callbacks delivered there take place.
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The refused download must not have left a file; otherwise createNewFile returns false
        // and the assertion stops the test here.
        assertTrue(target.createNewFile());
        new DownloadFileFromUrl("exists", "http://127.0.0.1:1/file.bin", target, listener).execute();
        // The second download gets half a second and one looper pass; for a target that already
        // exists the expected list holds only a failed event, with no prepare.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's order ties each event to its download, and neither download may report
        // complete.
        assertEquals(Arrays.asList("refused prepare", "refused failed", "exists failed"), events);
    }

    @Test
    public void attachmentTypesFollowTheFileNameAndSavedFilesTheirType() {
        // Extension matching ignores case, so .JPG gives image/jpeg.
        assertEquals("image/jpeg", MimeIconUtils.getMimeType("/sdcard/DCIM/Photo.JPG"));
        assertEquals("application/pdf", MimeIconUtils.getMimeType("report.pdf"));
        // A dot in a folder name is no extension: the last segment, README, has none, so the
        // result is null.
        assertNull(MimeIconUtils.getMimeType("/sdcard/v1.2/README"));
        assertEquals(R.drawable.placeholder_pdf, MimeIconUtils.loadMimeIcon(ISEnumMediaMimeType.PDF.toString()));
        // Types without an icon of their own fall back to the generic attachment drawable.
        assertEquals(R.drawable.ic_attachment, MimeIconUtils.loadMimeIcon("text/plain"));
        assertEquals("png", MimeIconUtils.getDefaultExt(ISEnumMediaMimeType.PNG.toString()));
        // JPEG maps to the three-letter jpg, not jpeg.
        assertEquals("jpg", MimeIconUtils.getDefaultExt(ISEnumMediaMimeType.JPEG.toString()));
        assertEquals("pdf", MimeIconUtils.getDefaultExt(ISEnumMediaMimeType.PDF.toString()));
    }

    @Test
    public void groupNotifiesOnceAfterTheLastLeaveOrAtOnceWhenEmpty() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        DispatchGroupManager empty = new DispatchGroupManager();
        // With no enter, notify runs the action at once on the calling thread, and the count is
        // already 1.
        empty.notify(runs::incrementAndGet);
        assertEquals(1, runs.get());

        DispatchGroupManager group = new DispatchGroupManager();
        group.enter();
        group.enter();
        group.notify(runs::incrementAndGet);
        // The first leave still leaves one count open; the second comes from another thread, as
        // upload callbacks do.
        group.leave();
        Thread upload = new Thread(group::leave);   // uploads end on network threads
        upload.start();
        upload.join();
        // After the last leave the action has not run yet; it runs once, when the main looper is
        // idled, bringing the count from 1 to 2.
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
    }
}
