/*
 * Holds the "polls" array under the poll list reply's "data" object; the array is null when that
 * key is missing.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConferencePollListDataDTO {

    @SerializedName("polls")
    public ArrayList<ConferencePollDTO> polls;

    public ArrayList<ConferencePollDTO> getPolls() {
        return polls;
    }
}
