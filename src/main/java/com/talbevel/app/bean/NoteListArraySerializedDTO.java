package com.talbevel.app.bean;

/**
 * One page of sticky notes.
 */
public class NoteListArraySerializedDTO extends ServerListResponse<NotesListSerializedDTO> {
}
