/*
 * Holds a voting reply. status and showResult are ints that stay 0 when their keys are absent, and
 * "votingresult" is read into a nested PollOptions.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class QuizVotingResult {

    @SerializedName("status")
    public int status;

    @SerializedName("showresult")
    public int showResult;

    @SerializedName("msg")
    public String message;

    @SerializedName("totalvotes")
    public String totalVotes;

    @SerializedName("votingresult")
    public PollOptions votingResult;




    public int getStatus() {
        return status;
    }

}
