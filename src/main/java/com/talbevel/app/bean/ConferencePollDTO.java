/*
 * Gson builds one poll from the "polls" array of ConferencePollListDataDTO, along with the poll's
 * choice list. The poll's ids, texts and times all stay as the strings the server sent. A key that
 * is absent from the reply leaves its field null.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A conference poll with its choices. choiceId and choiceName hold the choice a user picked when
 * the poll is read back from the local tables; syncStatus is local only.
 */
public class ConferencePollDTO {

    /**
     * "id" and "pollid" are separate keys, each read into its own field, so one can be null while
     * the other is set.
     */
    @SerializedName("id")
    public String serverId;

    @SerializedName("pollid")
    public String pollServerId;

    @SerializedName("eventid")
    public String pollEventId;

    @SerializedName("name")
    public String pollName;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String pollDescription;

    /**
     * The open and close times are kept as the server's text; compare them only after parsing.
     */
    @SerializedName("opentime")
    public String pollOpenTime;

    @SerializedName("closetime")
    public String pollCloseTime;

    @SerializedName("choiceid")
    public String choiceId;

    @SerializedName("choicename")
    public String choiceName;

    /**
     * Null when the reply has no "choices" key, so a caller that iterates it must check for null
     * first.
     */
    @SerializedName("choices")
    public ArrayList<ConferencePollChoicesDTO> choices;

    /**
     * Transient, so Gson neither reads it from a reply nor writes it out; only setSyncStatus gives
     * it a value.
     */
    public transient String syncStatus;

    public String getServerId() {
        return serverId;
    }

    public String getPollServerId() {
        return pollServerId;
    }

    public String getPollEventId() {
        return pollEventId;
    }

    public String getPollName() {
        return pollName;
    }

    public String getTitle() {
        return title;
    }

    public String getPollDescription() {
        return pollDescription;
    }

    public String getPollOpenTime() {
        return pollOpenTime;
    }

    public String getPollCloseTime() {
        return pollCloseTime;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public ArrayList<ConferencePollChoicesDTO> getChoices() {
        return choices;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
