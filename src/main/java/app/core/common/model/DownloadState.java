package app.core.common.model;

/**
 * Progress shared by the image and logo downloads of one organizer: how many finished and how many failed.
 */
public class DownloadState {

    public transient int completed;

    public transient int failed;
}
