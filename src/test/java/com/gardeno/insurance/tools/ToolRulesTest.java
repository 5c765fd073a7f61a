package com.gardeno.insurance.tools;

import android.app.Application;
import android.os.Looper;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumMediaMimeType;
import com.utils.myutils.ConvertDateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the small tools the jobs rest on: picked dates, attachment types, upload groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolRulesTest {

    @Test
    public void pickedLossDateAndTimeReadBackAsTheSameMoment() {
        // ClaimDetailFragment joins the date and the picker's "HH:mm" like this and parses it back.
        Date picked = ConvertDateUtil.convertDateToDate("03/14/2021 14:05", "MM/dd/yyyy HH:mm");
        // Two spaces join the date and the time; the parse format in the next check has the same
        // two spaces.
        String shown = ConvertDateUtil.convertDateToString(picked, "MM/dd/yyyy") + "  " + ConvertDateUtil.convertTime24To12H("14:05");
        // 14:05 becomes 2:05 PM, with no leading zero on the hour.
        assertEquals("03/14/2021  2:05 PM", shown);
        // Parsed back, the shown text gives the same Date, so nothing is lost down to the minute.
        assertEquals(picked, ConvertDateUtil.convertDateToDate(shown, "MM/dd/yyyy  h:mm a"));
        // Hour 00 reads as 12 AM, not 0 AM.
        assertEquals("12:30 AM", ConvertDateUtil.convertTime24To12H("00:30"));
        // Empty input gives null, not an exception.
        assertNull(ConvertDateUtil.convertDateToDate("", "MM/dd/yyyy"));
        // A null date gives an empty string.
        assertEquals("", ConvertDateUtil.convertDateToString((Date) null, "MM/dd/yyyy"));
    }

    @Test
    public void attachmentTypesFollowTheFileNameAndSavedFilesTheirType() {
        // The extension matches regardless of case: .JPG gives image/jpeg.
        assertEquals("image/jpeg", MimeIconUtils.getMimeType("/sdcard/DCIM/Photo.JPG"));
        assertEquals("application/pdf", MimeIconUtils.getMimeType("report.pdf"));
        // A dot in a directory name is not taken as an extension; a file name without one gives
        // null.
        assertNull(MimeIconUtils.getMimeType("/sdcard/v1.2/README"));
        assertEquals(R.drawable.placeholder_pdf, MimeIconUtils.loadMimeIcon(ISEnumMediaMimeType.PDF.toString()));
        // Types without an icon of their own fall back to the generic attachment icon.
        assertEquals(R.drawable.ic_attachment, MimeIconUtils.loadMimeIcon("text/plain"));
        assertEquals("png", MimeIconUtils.getDefaultExt(ISEnumMediaMimeType.PNG.toString()));
        // JPEG saves as "jpg", not "jpeg".
        assertEquals("jpg", MimeIconUtils.getDefaultExt(ISEnumMediaMimeType.JPEG.toString()));
        assertEquals("pdf", MimeIconUtils.getDefaultExt(ISEnumMediaMimeType.PDF.toString()));
    }

    @Test
    public void groupNotifiesOnceAfterTheLastLeaveOrAtOnceWhenEmpty() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        DispatchGroupManager empty = new DispatchGroupManager();
        // With nothing entered, notify runs the callback at once, on the calling thread.
        empty.notify(runs::incrementAndGet);
        assertEquals(1, runs.get());

        DispatchGroupManager group = new DispatchGroupManager();
        group.enter();
        group.enter();
        // Registered while two entries are still open.
        group.notify(runs::incrementAndGet);
        group.leave();
        // The last leave comes from a thread other than main.
        Thread upload = new Thread(group::leave);   // uploads end on network threads
        upload.start();
        upload.join();
        // Not yet run after the last leave: the callback is posted to the main looper.
        assertEquals(1, runs.get());
        // Running the main looper delivers the callback exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
    }
}
