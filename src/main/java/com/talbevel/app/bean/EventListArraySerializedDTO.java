package com.talbevel.app.bean;

/**
 * One page of calendar events.
 */
public class EventListArraySerializedDTO extends ServerListResponse<EventListSerializedDTO> {
}
