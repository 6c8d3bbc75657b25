/*
 * One answer choice of a conference poll, which Gson reads from the poll's "choices" array as an
 * id and a display name.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class ConferencePollChoicesDTO {

    @SerializedName("choiceid")
    public String choiceId;

    @SerializedName("choicename")
    public String choiceName;

    public String getChoiceId() {
        return choiceId;
    }

    public String getChoiceName() {
        return choiceName;
    }
}
