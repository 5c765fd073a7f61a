/*
 * Signs in, switches the bottom navigation to the messages tab and checks the channel and message
 * lists the server returns. openMessagesTab sets main, and later helpers read it, so it must run
 * first. Rows are read and tapped only after layout forces a measure pass, because view holders do
 * not exist until then. The tests also change the server's data, feed a gallery image back as an
 * activity result, and finally call the channel manager and message model directly without any UI.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardeno.insurance.AppRunner;
import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.channels.ISChannelManager;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.channels.datamodel.ISMessageDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages tab: the user's channels, a channel's messages, sending a message. */
public class MessagesJobsTest extends AppTestCase {
    /**
     * This id must match a channel in the server data. It is copied to make a new channel and is
     * matched against the GET request.
     */
    private static final String CHANNEL = "5f2100000000000000000001";

    /**
     * Assigned in openMessagesTab, so it is null until that helper runs.
     */
    private MainActivity main;

    private RecyclerView openMessagesTab() {
        main = (MainActivity) signIn(EMAIL, PASSWORD);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.messagesBarBtn);
        settle(300);
        return main.findViewById(R.id.containerMessageBoardFragment).findViewById(R.id.recyclerView);
    }

    /**
     * A RecyclerView creates view holders only during a layout pass. The fixed 720 by 1200 size
     * leaves room for the few rows the tests read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
    }

    /**
     * A hidden view reads as an empty string, so tests can assert that a header is absent. The
     * position must be a laid-out row, or the view-holder lookup returns null.
     */
    private static String text(RecyclerView list, int position, int id) {
        layout(list);
        TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Taps a row as a finger does. */
    private static void tap(RecyclerView list, int position) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Coordinates are relative to the list, because getTop is measured within it. For a
        // 720-wide, 100-tall row at top 0, the touch lands at (180, 50).
        float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event, well under the long-press timeout, so the
        // list handles it as a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private RecyclerView openChannel() {
        // Opens the first channel row, which the tab test shows is the only channel at first.
        tap(openMessagesTab(), 0);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MessageListFragment.TAG) != null);
        settle(300);
        return main.getSupportFragmentManager().findFragmentByTag(MessageListFragment.TAG).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void messagesTabListsTheUsersChannelsAndPullToRefreshAddsNewOnes() throws Exception {
        RecyclerView channels = openMessagesTab();
        // The signed-in user starts with exactly one channel.
        waitUntil(() -> channels.getAdapter().getItemCount() == 1);
        assertEquals("Dallas hail team", text(channels, 0, R.id.titleTextView));

        // The existing channel is copied through Gson so the new one keeps its user list; only its
        // id and name change.
        JsonObject added = JsonParser.parseString(server.find("channels", CHANNEL).toString()).getAsJsonObject();
        added.addProperty("id", "5f2100000000000000000009");
        added.addProperty("name", "Night shift");
        server.data().getAsJsonArray("channels").add(added);
        SwipeRefreshLayout swipe = main.findViewById(R.id.containerMessageBoardFragment).findViewById(R.id.swipeRefresh);
        // No swipe gesture is simulated. Instead, the private listener field of SwipeRefreshLayout
        // is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> channels.getAdapter().getItemCount() == 2);
        assertEquals("Night shift", text(channels, 1, R.id.titleTextView));
    }

    @Test
    public void aChannelShowsItsMessagesWithOwnApartFromOthersUnderDateHeaders() {
        RecyclerView messages = openChannel();
        // Opening a channel must fetch it by id from the server.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /channels/" + CHANNEL)));
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("Morning team, hail claims are coming in from north Dallas.", text(messages, 0, R.id.descriptionTextView));
        // row 0 is the manager's (others' layout), row 1 the signed-in adjuster's own
        assertEquals(1, messages.getAdapter().getItemViewType(0));
        assertEquals(0, messages.getAdapter().getItemViewType(1));
        // Only the first row of a day carries the date header, so the second row, posted the same
        // day, shows none.
        assertEquals("30 April 2024", text(messages, 0, R.id.dateHeaderTextView));
        assertEquals("", text(messages, 1, R.id.dateHeaderTextView));

        // Recreated with the channel open, as on a rotation, the activity comes back.
        signedIn.recreate();
        settle(300);
        assertTrue(signedIn.get() instanceof MainActivity);
    }

    @Test
    public void sendingAMessagePostsItAndShowsItAsOwn() {
        RecyclerView messages = openChannel();
        View input = main.findViewById(R.id.input);
        // The test depends on the input's child order: 0 is the attach button, 1 the text field
        // and 2 the send button.
        EditText field = (EditText) ((android.view.ViewGroup) input).getChildAt(1);
        field.setText("Roof photos are uploaded.");
        ((android.view.ViewGroup) input).getChildAt(2).performClick();
        // The count reaches 3 when the new message is added after the two existing ones.
        waitUntil(() -> messages.getAdapter().getItemCount() == 3);
        assertTrue(server.data().getAsJsonArray("messages").toString().contains("Roof photos are uploaded."));
        assertEquals("Roof photos are uploaded.", text(messages, 2, R.id.descriptionTextView));
        assertEquals(0, messages.getAdapter().getItemViewType(2));
        // The new message is dated now, so it starts a new day group headed "Today".
        assertEquals("Today", text(messages, 2, R.id.dateHeaderTextView));
        // The text field is cleared after a successful send.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void imageAttachedFromTheGalleryIsUploadedToTheStorageBucket() {
        openChannel();
        ((android.view.ViewGroup) main.findViewById(R.id.input)).getChildAt(0).performClick();
        // The attach button starts an activity for result, and its intent is kept so the result
        // can be delivered to that same request.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // Registers the gallery provider under the MediaStore authority so that the returned
        // content URI resolves.
        AppRunner.Gallery gallery = Robolectric.setupContentProvider(AppRunner.Gallery.class, MediaStore.AUTHORITY);
        File image = new File("src/test/resources/claim-photo.png").getAbsoluteFile();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(gallery.add(image)));
        File stored = new File(main.getFilesDir(), "user-photos/claim-photo.png");
        // The upload counts as done once the stored copy is as long as the source file. The source
        // path is resolved from the working directory.
        waitUntil(() -> stored.length() == image.length());
    }

    @Test
    public void channelKeptOnlyWithTheUserAndSenderIsByUserId() throws Exception {
        ISUserDataModel me = new ISUserDataModel();
        me.id = "u1";
        ISUserManager.sharedInstance().currentUser = me;
        ISChannelDataModel others = new ISChannelDataModel();
        // org.json accepts the unquoted keys here. In the first channel u1 appears only as an id,
        // while in the second it appears as a userId.
        others.deserialize(new JSONObject("{id:c1,users:[{id:u1,userId:u2}]}"));
        ISChannelDataModel mine = new ISChannelDataModel();
        mine.deserialize(new JSONObject("{id:c2,users:[{userId:u2},{userId:u1}]}"));
        ISChannelManager.sharedInstance().addChannelIfNeeded(others);
        ISChannelManager.sharedInstance().addChannelIfNeeded(mine);
        ISChannelManager.sharedInstance().addChannelIfNeeded(mine);
        // Only the channel with the user's id as a userId is kept, and adding it twice still
        // leaves one entry, so duplicates are skipped.
        assertEquals(1, ISChannelManager.sharedInstance().arrayChannels.size());
        assertEquals("c2", ISChannelManager.sharedInstance().arrayChannels.get(0).id);

        ISMessageDataModel message = new ISMessageDataModel();
        // The sender is decided by createdBy.userId: id u1 with userId u2 is not the user, and the
        // swapped pair is.
        message.deserialize(new JSONObject("{id:m1,createdBy:{id:u1,userId:u2}}"));
        assertFalse(message.amISender());
        message.deserialize(new JSONObject("{id:m1,createdBy:{id:u2,userId:u1}}"));
        assertTrue(message.amISender());
    }
}
