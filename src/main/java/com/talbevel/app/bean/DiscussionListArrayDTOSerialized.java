package com.talbevel.app.bean;

/**
 * One page of forum discussions or chat rooms.
 */
public class DiscussionListArrayDTOSerialized extends ServerListResponse<DiscussionListDTO> {
}
