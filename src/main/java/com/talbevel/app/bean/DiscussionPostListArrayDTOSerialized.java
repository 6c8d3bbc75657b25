package com.talbevel.app.bean;

/**
 * One page of forum or chat posts.
 */
public class DiscussionPostListArrayDTOSerialized extends ServerListResponse<DiscussionPostListDTOSerialized> {
}
