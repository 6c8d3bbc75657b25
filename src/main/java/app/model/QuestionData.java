/*
 * Gson maps one question from a JSON object, with each field bound to the key in its annotation
 * and no getters or setters. Several fields look alike but bind to distinct keys: name and
 * quesname, text and questext, and type, qtype and questype. Each of these stays null unless its
 * own key is present. The choices arrive as a nested list of ProfileRecord objects.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A quiz or survey question with its answer settings and choices.
 */
public class QuestionData {

    @SerializedName("id")
    public String id;

    /**
     * The "id" and "serverid" keys are separate, so an object carrying only one of them leaves the
     * other field null.
     */
    @SerializedName("serverid")
    public String serverId;

    /**
     * The "parent" key lands in parentId and "category" in categoryId, so these field names differ
     * from their keys.
     */
    @SerializedName("parent")
    public String parentId;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("cmid")
    public String cmid;

    @SerializedName("category")
    public String categoryId;

    @SerializedName("quesid")
    public String questionId;

    @SerializedName("name")
    public String name;

    @SerializedName("quesname")
    public String questionName;

    @SerializedName("questext")
    public String questionText;

    @SerializedName("text")
    public String text;

    @SerializedName("type")
    public String type;

    @SerializedName("qtype")
    public String qtype;

    @SerializedName("questype")
    public String questionType;

    /**
     * The default mark and the fraction arrive as strings, so any arithmetic on them needs parsing
     * first.
     */
    @SerializedName("defaultmark")
    public String defaultMark;

    @SerializedName("answer")
    public String answer;

    @SerializedName("correctanswer")
    public String correctAnswer;

    @SerializedName("fraction")
    public String fraction;

    @SerializedName("noofanswers")
    public String noOfAnswers;

    /**
     * Single and shuffleanswers are kept as strings, so tests on them must compare against the
     * exact text the payload sends.
     */
    @SerializedName("single")
    public String single;

    @SerializedName("shuffleanswers")
    public String shuffleAnswers;

    @SerializedName("answernumbering")
    public String answerNumbering;

    @SerializedName("feedback")
    public String feedback;

    @SerializedName("multifeedback")
    public String multiFeedback;

    @SerializedName("hint")
    public String hint;

    @SerializedName("correctfeedback")
    public String correctFeedback;

    @SerializedName("partiallycorrectfeedback")
    public String partiallyCorrectFeedback;

    @SerializedName("incorrectfeedback")
    public String incorrectFeedback;

    @SerializedName("generalfeedback")
    public String generalFeedback;

    @SerializedName("feedbacktrue")
    public String feedbackTrue;

    @SerializedName("feedbackfalse")
    public String feedbackFalse;

    /**
     * The key "responsefieldlines" binds to the singular field responseFieldLine, so search by the
     * key and not the field name.
     */
    @SerializedName("responsefieldlines")
    public String responseFieldLine;

    @SerializedName("imagestring")
    public String imageString;

    /**
     * This key is camelCase, unlike the lowercase keys around it, and it must match exactly or the
     * field stays null.
     */
    @SerializedName("quesImageString")
    public String questionImageString;

    @SerializedName("sizes")
    public String sizes;

    @SerializedName("sizesstring")
    public String sizesString;

    /**
     * Choices is null when the key is missing rather than an empty list, so check it before
     * iterating.
     */
    @SerializedName("choices")
    public List<ProfileRecord> choices;
}
