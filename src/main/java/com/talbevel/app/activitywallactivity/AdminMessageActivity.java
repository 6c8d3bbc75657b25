package com.talbevel.app.activitywallactivity;

/**
 * Wall entry for a message from an administrator.
 */
public class AdminMessageActivity extends ReceiveMessageActivity {

	@Override
	public String getMessageFormat() {
		return "Message from the administrator %1$s";
	}
}
