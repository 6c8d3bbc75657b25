package com.talbevel.app.bean;

/**
 * One page of inbox or sent messages.
 */
public class MessageListArrayDTOSerialize extends ServerListResponse<MessageListDTOSerialize> {
}
