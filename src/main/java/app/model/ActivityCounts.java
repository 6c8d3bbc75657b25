/*
 * Gson-mapped record of ten integer counts, one per kind of course item such as assignments,
 * chats, forums, quizzes, files and events. Each field is public and is filled from the JSON key
 * named in its annotation, and the getters and setters only read and write those same fields. The
 * assignment count has no getter or setter and is reached through its field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ActivityCounts {
    /**
     * A key absent from the JSON leaves its count at the int default of 0, so 0 cannot tell a
     * missing key from a real zero.
     */
    @SerializedName("assignment")
    public int assignment;
    @SerializedName("chat")
    public int chat;
    @SerializedName("forum")
    public int forum;
    @SerializedName("quiz")
    public int quiz;


    @SerializedName("file")
    public int file;

    @SerializedName("url")
    public int url;

    @SerializedName("article")
    public int article;

    @SerializedName("discussions")
    public int discussions;

    @SerializedName("participant")
    public int participant;

    @SerializedName("events")
    public int events;

    public int getArticle() {
        return article;
    }

    public int getChat() {
        return chat;
    }

    public int getDiscussions() {
        return discussions;
    }

    public int getEvents() {
        return events;
    }

    public int getFile() {
        return file;
    }

    public int getForum() {
        return forum;
    }

    public int getParticipant() {
        return participant;
    }

    public int getQuiz() {
        return quiz;
    }

    public int getUrl() {
        return url;
    }

    public void setArticle(int article) {
        this.article = article;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public void setDiscussions(int discussions) {
        this.discussions = discussions;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public void setFile(int file) {
        this.file = file;
    }

    public void setForum(int forum) {
        this.forum = forum;
    }

    public void setParticipant(int participant) {
        this.participant = participant;
    }

    public void setQuiz(int quiz) {
        this.quiz = quiz;
    }

    public void setUrl(int url) {
        this.url = url;
    }
}
