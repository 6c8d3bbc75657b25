package com.talbevel.app.bean;

import com.google.gson.JsonObject;

/**
 * One page of assignment marks; each element keeps the fields the server sent for one mark.
 */
public class AssignmentMarkListDTO extends ServerListResponse<JsonObject> {
}
