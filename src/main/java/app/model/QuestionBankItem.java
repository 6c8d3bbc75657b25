package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A question-bank category a random quiz question is drawn from.
 */
public class QuestionBankItem {

    @SerializedName("categoryid")
    public String categoryId;

    @SerializedName("subcategory")
    public String subCategory;

    @SerializedName("randomquestioncount")
    public String randomQuestionCount;

    @SerializedName("subcategories")
    public String subcategories;
}
