package com.talbevel.app.bean;

/**
 * The size of the whiteboard video the user last recorded for a post or message. The recorder
 * sets the instance; until then getInstance returns null and the uploaders fall back to the
 * "width-height" text stored with the post.
 */
public class AddContentUploadDTO {

    public static AddContentUploadDTO instance;

    public int videoWidth;

    public int videoHeight;

    public static AddContentUploadDTO getInstance() {
        return instance;
    }
}
