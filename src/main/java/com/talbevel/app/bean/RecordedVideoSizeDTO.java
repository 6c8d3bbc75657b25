package com.talbevel.app.bean;

/**
 * The size of the whiteboard video the user last recorded for a post or message. The recorder
 * sets the instance; until then getInstance returns null and the uploaders fall back to the
 * "width-height" text stored with the post.
 */
public class RecordedVideoSizeDTO {

    public static RecordedVideoSizeDTO instance;

    public int videoWidth;

    public int videoHeight;

    public static RecordedVideoSizeDTO getInstance() {
        return instance;
    }
}
