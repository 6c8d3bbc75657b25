package com.talbevel.app.bean;

/**
 * One page of broadcast messages.
 */
public class BroadcastListArraySerializedDTO extends ServerListResponse<BroadcastListSerializedDTO> {
}
