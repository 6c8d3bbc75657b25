/*
 * Checks that the wall item registered for ReceiveMessageActivity turns a synced
 * MessageListDTOSerialize into the JSON line the activity wall shows. The item is created through
 * ActivitySaver, takes the message through inputData and hands its line back from outputData,
 * which is parsed to check each key.
 */
package com.talbevel.app.activitywallactivity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talbevel.app.bean.MessageListDTOSerialize;

import app.activity.ActivitySaver;
import app.notification.ActivityNotification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A synced message becomes a wall line naming its sender, with an open and a hide button.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessageActivityTest {

    @Test
    public void aReceivedMessageBecomesAWallLineWithOpenAndHideButtons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MessageListDTOSerialize message = new MessageListDTOSerialize();
        message.setId("42");
        // The sender name holds angle brackets so the test can see them HTML-escaped in the top
        // message.
        message.setSendername("Asha <Teacher>");
        message.setTimecreated("1700000000");
        message.setFullmessage("See you at five");

        ActivityNotification item = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
        // The type set here is the value the line reports back as entityClass.
        item.setType("ReceiveMessageActivity");
        item.inputData(message, context);

        JSONObject line = new JSONObject(item.outputData());
        assertEquals("Asha &lt;Teacher&gt; sent you a message", line.getString("topmessage"));
        assertEquals("42", line.getString("entityId"));
        assertEquals("1700000000", line.getString("date"));
        assertEquals("ReceiveMessageActivity", line.getString("entityClass"));
        JSONObject buttons = line.getJSONObject("actionbuttons");
        assertEquals("View message", buttons.getString(WallItemActivity.ACTION_OPEN));
        // The hide label comes from the UI library's string resources, so it is compared with
        // context.getString rather than with a literal.
        assertEquals(context.getString(com.talbevel.app.uilib.R.string.hide), buttons.getString(WallItemActivity.ACTION_HIDE));
        // The item's in-date is the message's timecreated.
        assertEquals("1700000000", item.getInDate());
    }
}
