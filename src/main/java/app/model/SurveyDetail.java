/*
 * Survey detail record that holds sections and questions twice. sections and questions have
 * getters, while questionDataList and questionBankList are separate public lists with no
 * accessors. checksum and serverChecksum are two independent strings.
 */
package app.model;

import java.util.List;

public class SurveyDetail {
  public String title;
  public String description;
  public String startDate;
  public String endDate;
  public List<QuestionData> sections;
  public List<QuestionBankItem> questions;

  public List<QuestionData> getSections() {
    return sections;
  }

  public List<QuestionBankItem> getQuestions() {
    return questions;
  }

  public List<QuestionData> questionDataList;
  public List<QuestionBankItem> questionBankList;
  public String status;
  public String subcategories;
  public String checksum;
  public String serverChecksum;
}
