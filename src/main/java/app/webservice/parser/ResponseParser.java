/*
 * Converts the web service's JSON replies into the app's model objects, one public method per kind
 * of reply. Nearly every method runs the same pipeline. body() extracts the reply text. root()
 * normalises it into a single JsonObject. Small helpers then pull out fields: text() and status()
 * for single values, read() and withStatus() for whole models, page() for paged lists and
 * entries() for checksum lists. For replies that carry a checksum, serverChecksum() takes the
 * server's value, and dataChecksum() hashes the raw "data" text that rawMember() slices out of the
 * body, so the caller can compare the two. The only shared state is the lazily created singleton
 * and its Gson instance, which applies LenientFactory to every type it reads.
 */
package app.webservice.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.bean.BlockActivityArrayDtoSerialized;
import com.talbevel.app.bean.BlockListArrayDTOSerialized;
import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.LabelDTO;
import com.talbevel.app.bean.MessageListArrayDTOSerialize;
import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.ServerListResponse;
import com.talbevel.app.bean.TalbevelCourseLiveClassDto;
import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.bean.TopicPageArrayDTOSerialized;
import com.talbevel.app.util.ApplicationConstantBase;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;

import app.core.data.model.ScormDetailItem;
import app.core.data.model.ScormListItem;
import app.core.sync.model.DeletedParticipantResponse;
import app.data.api.model.MenuConfig;
import app.data.api.model.UniversityResponse;
import app.model.AssignCommentResponse;
import app.model.AssignmentDTO;
import app.model.AssignmentNotification;
import app.model.AttendanceListResponse;
import app.model.TeacherAttendanceListResponse;
import app.model.AttendanceSyncResponse;
import app.model.CentralServerDTO;
import app.model.ContactInfo;
import app.model.CountedListResponse;
import app.model.Course;
import app.model.CourseCompletionResponse;
import app.model.CourseList;
import app.model.CourseListResponse;
import app.model.CourseSearchResponse;
import app.model.ConferenceListResponse;
import app.model.DataResponse;
import app.model.DeletedContentDTO;
import app.model.Event;
import app.model.ForumPage;
import app.model.ForumPostResult;
import app.model.GraphResponse;
import app.model.JsonPayload;
import app.model.ListResponse;
import app.model.MessageDTO;
import app.model.Module;
import app.model.PagedResponse;
import app.model.ProfileDetail;
import app.model.Section;
import app.model.SectionList;
import app.model.ServerRecord;
import app.model.StringPair;
import app.model.SubmitStatus;
import app.model.SurveyDTO;
import app.model.SurveyResult;
import app.model.SyncState;
import app.model.ThemeColors;
import app.model.TopicCompletionList;
import app.model.TopicRef;
import app.model.TopicSection;
import app.model.UniversityListResponse;
import app.shared.core.model.AssignmentServerDto;
import app.shared.core.model.EnrollStudentArraySerialized;
import app.shared.core.model.TopicModuleDTO;

/**
 * Turns the web service's JSON replies into the app's models. A sync worker hands over the
 * SyncState its request returned (the body in name, the "checksum" header in value); uploads and
 * the login client hand over the body text.
 * <p>
 * Replies are read leniently: a number may arrive as text or text as a number, "" stands for no
 * number, 0/1 for booleans, and an empty array where an object belongs counts as absent. A reply
 * that is a one-element array is read as its element. An error reply
 * ({"exception", "errorcode", "message"} or {"error"}) gives status "fail".
 * <p>
 * Paged replies carry the server's MD5 of the "data" text it sent ("checksum", also read from
 * "server_checksum" or the checksum header); the parser puts the MD5 of the "data" text it
 * received beside it, and the caller saves the page only when the two agree.
 */
public class ResponseParser {

    /**
     * Holds the single parser that getInstance() creates on first use; later calls to
     * getInstance() return the same object.
     */
    public static ResponseParser instance;

    /**
     * Every Gson read in this class goes through this instance, so the lenient rules of
     * LenientFactory also apply to nested fields and to list rows read by entries(),
     * parseSection() and siteInfo().
     */
    public final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new LenientFactory()).create();

    /**
     * Synchronized so that two threads calling this for the first time at the same moment cannot
     * each build a separate parser.
     */
    public static synchronized ResponseParser getInstance() {
        if (instance == null) {
            instance = new ResponseParser();
        }
        return instance;
    }

    // ------------------------------------------------------------------ login and site info

    /** The token.php reply: status "success" when it carries a token, which goes into id. */
    public Course parseLogin(String response) {
        // The token reply is read as a full Course first. Its id, accessToken, status, loginStatus
        // and result are then set from the "token" member.
        return loginReply(root(response));
    }

    /** The token reply of a sync worker, status in loginStatus. */
    public Course parseCourseResponse(SyncState response) {
        // Same handling as parseLogin(), but the text comes from the SyncState. The status
        // therefore depends only on whether a non-empty token came back.
        return loginReply(root(body(response)));
    }

    public Course parseSiteInfo(String response) {
        // siteInfo() derives a "success" status when the reply carries none, so a site info reply
        // without an error counts as successful.
        return siteInfo(root(response));
    }

    public Course parseSiteInfo(SyncState response) {
        return siteInfo(root(body(response)));
    }

    /** The reply of the user update that follows a login (the server's copy of the user). */
    public Course parseUserData(String response) {
        // Only the generic Course mapping is applied here; none of the login-specific status rules
        // of loginReply() or siteInfo() are used.
        return course(root(response));
    }

    public Course parseUpdateUser(SyncState response) {
        JsonObject reply = root(body(response));
        Course course = course(reply);
        // This replaces the message set by course() with "message", falling back to the "status"
        // text. As a result, a reply carrying only a status still gives a non-null statusMessage.
        course.statusMessage = text(reply, "message", "status");
        // The login fields are copied from the server's email and username, so later logins use
        // the values the server now holds.
        course.loginEmail = course.email;
        course.loginUserName = course.username;
        return course;
    }

    /** The online registration reply: status "1" registered, and the new user's id. */
    public Course parseRegistration(String response) {
        // The registration status is whatever the reply's "status" says, for example "1". Errors
        // become "fail" through status().
        return course(root(response));
    }

    /** Status and message of a reply as the pair's first and second. */
    public StringPair parse(String response) {
        // Example: {"status":"1","message":"sent"} gives ("1","sent"). An error reply
        // {"exception":"x","message":"bad"} gives ("fail","bad").
        JsonObject reply = root(response);
        StringPair pair = new StringPair();
        pair.first = status(reply);
        pair.second = text(reply, "message");
        return pair;
    }

    public Course parseConfiguration(SyncState response) {
        // Configuration, license and FAQ replies all use the generic Course mapping. The caller
        // reads whichever fields its reply carries.
        return course(root(body(response)));
    }

    public Course parseLicenseResponse(SyncState response) {
        return course(root(body(response)));
    }

    public Course parseFaq(Object response) {
        // Accepts any object. body() uses a SyncState's text, or the toString() of anything else.
        return course(root(body(response)));
    }

    // ------------------------------------------------------------------ replies of uploads

    public Course parseCourse(String response) {
        // The upload replies below are all read by course(), which maps "submitid" into both
        // serverId (after "userid" and "id") and submitId (before "id").
        return course(root(response));
    }

    public Course parseUploadStatus(String response) {
        return course(root(response));
    }

    public Course parseSubmissionStatus(String response) {
        return course(root(response));
    }

    public Course parseSubmitStatus(SyncState response) {
        // Same mapping as the String overloads, but the text is taken from the worker's SyncState.
        return course(root(body(response)));
    }

    public Course parseQuizSubmitResponse(SyncState response) {
        return course(root(body(response)));
    }

    public Course parseSurveyAnswerResponse(SyncState response) {
        return course(root(body(response)));
    }

    public Course parseDeleteNote(SyncState response, String action) {
        Course course = course(root(body(response)));
        // kind normally holds the reply's "usertype". Here it is overwritten with the caller's
        // action so the result records which operation it answers.
        course.kind = action;
        return course;
    }

    public ForumPostResult parseForumPostResponse(String response) {
        // ForumPostResult is read from the whole reply, and the reply's status text is written
        // into its status field.
        return withStatus(response, ForumPostResult.class, (result, status) -> result.status = status);
    }

    public MessageDTO parseSentMessage(String response) {
        JsonObject reply = root(response);
        MessageDTO message = read(reply, MessageDTO.class);
        // The status is converted to a number: "1" or "success" gives 1, and anything else,
        // including "fail" and "", gives 0.
        message.status = "1".equals(status(reply)) || "success".equals(status(reply)) ? 1 : 0;
        return message;
    }

    public DiscussionListDTO parseAddDiscussionResponse(SyncState response) {
        // withStatus() accepts any reply object; here it is the worker's SyncState.
        return withStatus(response, DiscussionListDTO.class, (discussion, status) -> discussion.status = status);
    }

    /** The reply to adding (or, with action "delete", deleting) an assignment comment. */
    public AssignmentComment parseAssignmentComment(SyncState response, String action) {
        AssignmentComment comment = withStatus(response, AssignmentComment.class, (reply, status) -> reply.status = status);
        // The action string is stored on the comment so the caller can tell an add result from a
        // delete result.
        comment.setSyncMethod(action);
        return comment;
    }

    /** The reply to an action on a record (action "delete", ...): its status, "1" when done. */
    public Course parseActionResponse(SyncState response, String action) {
        // As in parseDeleteNote(), kind is replaced by the action after course() has filled it
        // from "usertype".
        Course result = course(root(body(response)));
        result.kind = action;
        return result;
    }

    /** A note add reply: the status goes into parentId and the note's server id into description. */
    public NotesListDTO parseNotesResponse(SyncState response, String action) {
        JsonObject reply = root(body(response));
        NotesListDTO note = new NotesListDTO();
        note.parentId = status(reply);
        // "id" is preferred over "noteid". If neither is present, description stays null.
        note.description = text(reply, "id", "noteid");
        note.extra = action;
        return note;
    }

    public NotesListDTO parseNoteResponse(SyncState response, String action) {
        NotesListDTO note = parseNotesResponse(response, action);
        // The status already placed in parentId is also copied into resultCode, so callers that
        // read either field see the same value.
        note.resultCode = note.parentId;
        return note;
    }

    // ------------------------------------------------------------------ plain status replies

    public String parseStatus(SyncState response) {
        // Gives "fail" for error replies, "" when the reply has no status, and otherwise the
        // status text, for example "1" or "success". The methods below only delegate here.
        return status(root(body(response)));
    }

    public String getUpdateStatus(SyncState response) {
        return parseStatus(response);
    }

    public String handleResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseAttachmentResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseCourseReportLog(SyncState response) {
        return parseStatus(response);
    }

    public String parseDevicePreparedStatus(SyncState response) {
        return parseStatus(response);
    }

    public String parseDevicePreparedStatusResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseReadMessageResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseSelectedDeleteList(SyncState response) {
        return parseStatus(response);
    }

    public String parseSyncLogResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseSyncStatus(SyncState response) {
        return parseStatus(response);
    }

    public String parseTermsResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseTimezoneResponse(SyncState response) {
        return parseStatus(response);
    }

    public String parseDeviceInfo(String response) {
        // Same status rule as parseStatus(), applied to plain body text instead of a SyncState.
        return status(root(response));
    }

    // ------------------------------------------------------------------ universities and menus

    public UniversityListResponse parseUniversityList(SyncState response) {
        JsonObject reply = root(body(response));
        UniversityListResponse list = read(reply, UniversityListResponse.class);
        // The status and message are taken from the top-level JSON and override anything Gson
        // mapped into these fields.
        list.status = status(reply);
        list.message = text(reply, "message");
        return list;
    }

    /** The central server's user check: the university the login belongs to under "data". */
    public DataResponse parseUserDetails(Object response, Context context) {
        JsonObject reply = root(body(response));
        DataResponse details = read(reply, DataResponse.class);
        details.status = status(reply);
        // The raw "data" JSON is passed on so completeTheme() can read "university_color" and
        // "attendance_time" directly. When "data" is not an object, null is passed and the
        // defaults apply.
        JsonElement data = reply.get("data");
        if (details.data != null) {
            completeTheme(details.data, data.isJsonObject() ? data.getAsJsonObject() : null);
        }
        return details;
    }

    public DataResponse parseDataResponse(Object response, Context context) {
        // This and parseUniversities() are the same operation under other names; both give a
        // DataResponse with its theme completed.
        return parseUserDetails(response, context);
    }

    public DataResponse parseUniversities(Object response, Context context) {
        return parseUserDetails(response, context);
    }

    /** Adds a menu file's sections to the university details. */
    public DataResponse parseMenu(DataResponse details, Object response, Context context) {
        if (details != null && details.data != null) {
            // The whole menu reply is read as the MenuConfig. Nothing happens when details or its
            // data is null, and the details are returned unchanged.
            details.data.menus = read(root(body(response)), MenuConfig.class);
        }
        return details;
    }

    /** Adds a label file's labels to the university details. */
    public void parseLabels(DataResponse details, Object response, Context context) {
        if (details != null && details.data != null) {
            // Replaces any labels already present with the ones read from this reply. Nothing
            // happens if details or its data is missing.
            details.data.labels = read(root(body(response)), LabelDTO.class);
        }
    }

    // ------------------------------------------------------------------ paged lists

    public CourseListDTOSerialized parseCourseDetail(SyncState response) {
        // page() adds the status, the server's checksum and the local MD5 of the "data" text. The
        // caller compares the two checksums before saving.
        return page(response, CourseListDTOSerialized.class);
    }

    public EventListArraySerializedDTO[] parseEventList(SyncState response) {
        // Workers take list pages as arrays, so one() wraps the single parsed page in a
        // one-element array.
        return one(page(response, EventListArraySerializedDTO.class));
    }

    public BroadcastListArraySerializedDTO[] parseBroadcastList(SyncState response) {
        return one(page(response, BroadcastListArraySerializedDTO.class));
    }

    public DiscussionListArrayDTOSerialized[] parseDiscussionList(SyncState response) {
        return one(page(response, DiscussionListArrayDTOSerialized.class));
    }

    public DiscussionPostListArrayDTOSerialized[] parseDiscussionPostList(SyncState response) {
        return one(page(response, DiscussionPostListArrayDTOSerialized.class));
    }

    public DiscussionPostListArrayDTOSerialized[] parsePostList(SyncState response) {
        return parseDiscussionPostList(response);
    }

    public MessageListArrayDTOSerialize[] parseMessageList(SyncState response) {
        return one(page(response, MessageListArrayDTOSerialize.class));
    }

    public MessageListArrayDTOSerialize[] parseMessageListArray(SyncState response) {
        return parseMessageList(response);
    }

    public NoteListArraySerializedDTO[] parseNotesList(SyncState response) {
        return one(page(response, NoteListArraySerializedDTO.class));
    }

    public ParticipantListArrayDTO[] parseParticipantList(SyncState response) {
        return one(page(response, ParticipantListArrayDTO.class));
    }

    public ParticipantListArrayDTO[] parseOnlineParticipants(SyncState response) {
        return parseParticipantList(response);
    }

    public BlockListArrayDTOSerialized parseBlockList(SyncState response) {
        return page(response, BlockListArrayDTOSerialized.class);
    }

    public TopicPageArrayDTOSerialized parseTopicPages(SyncState response) {
        return page(response, TopicPageArrayDTOSerialized.class);
    }

    public AssignmentMarkListDTO parseMarks(SyncState response) {
        return page(response, AssignmentMarkListDTO.class);
    }

    public BlockActivityArrayDtoSerialized[] parseBlockActivities(SyncState response) {
        // These pages get only a status. No checksums are computed for them.
        return one(withStatus(response, BlockActivityArrayDtoSerialized.class, (page, status) -> page.status = status));
    }

    public EnrollStudentArraySerialized[] parseEnrolledStudentList(SyncState response) {
        return one(withStatus(response, EnrollStudentArraySerialized.class, (page, status) -> page.status = status));
    }

    public AssignCommentResponse[] parseAssignComments(SyncState response) {
        return one(withStatus(response, AssignCommentResponse.class, (page, status) -> page.status = status));
    }

    public AssignmentServerDto[] parseAssignmentGrades(SyncState response) {
        return one(withStatus(response, AssignmentServerDto.class, (page, status) -> page.status = status));
    }

    public ServerRecord[] parseGradeData(SyncState response) {
        // Builds the same three values as page(): status, server checksum, and the MD5 of the
        // received "data" text. It then wraps the page for the worker.
        String body = body(response);
        JsonObject reply = root(body);
        ServerRecord page = read(reply, ServerRecord.class);
        page.status = status(reply);
        page.checksum = serverChecksum(reply, response);
        page.localChecksum = dataChecksum(body);
        return one(page);
    }

    public ListResponse parseAwardList(SyncState response) {
        // The award list, community list, conference list, session detail and graph replies are
        // read directly from the reply. No status or checksum is added.
        return read(root(body(response)), ListResponse.class);
    }

    public CountedListResponse[] parseComplianceTabs(SyncState response) {
        return one(read(root(body(response)), CountedListResponse.class));
    }

    public CourseList[] parseCompliance(SyncState response) {
        return one(withStatus(response, CourseList.class, (list, status) -> list.status = status));
    }

    public PagedResponse[] parseRecordings(SyncState response) {
        return one(withStatus(response, PagedResponse.class, (page, status) -> page.status = status));
    }

    public CourseSearchResponse parseCommunityList(SyncState response) {
        return read(root(body(response)), CourseSearchResponse.class);
    }

    public ConferenceListResponse parseConferenceList(SyncState response) {
        return read(root(body(response)), ConferenceListResponse.class);
    }

    public CourseListResponse parseSessionDetail(SyncState response) {
        return read(root(body(response)), CourseListResponse.class);
    }

    public GraphResponse parseComplianceGraph(SyncState response) {
        return read(root(body(response)), GraphResponse.class);
    }

    /** A compliance table page: count is the total, index the rows in this page. */
    public JsonPayload parseComplianceTable(SyncState response) throws Exception {
        JsonPayload table = new JsonPayload();
        // The normalised reply is re-serialised into an org.json JSONObject so callers can work
        // with it through that API.
        table.json = new JSONObject(root(body(response)).toString());
        table.items = table.json.optJSONArray("data");
        table.errors = table.json.optJSONArray("errors");
        table.label = table.json.optString("title", null);
        table.count = table.json.optInt("totalcount", 0);
        // Example: "data" with 3 rows and "totalcount" 40 gives count 40 and index 3. Without a
        // "data" array, index is 0.
        table.index = table.items == null ? 0 : table.items.length();
        return table;
    }

    /** The live classes of a course: status in nextCursor, the checksums in prevCursor (ours) and lastCursor (the server's). */
    public TalbevelCourseLiveClassDto[] parseLiveClasses(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        TalbevelCourseLiveClassDto classes = read(reply, TalbevelCourseLiveClassDto.class);
        // The status and both checksums go into the cursor fields, as the method comment lays out.
        // The caller compares prevCursor with lastCursor.
        classes.setNextCursor(status(reply));
        classes.setPrevCursor(dataChecksum(body));
        classes.setLastCursor(serverChecksum(reply, response));
        return one(classes);
    }

    public AttendanceSyncResponse parseAttendanceList(SyncState response) {
        JsonObject reply = root(body(response));
        AttendanceSyncResponse attendance = read(reply, AttendanceSyncResponse.class);
        // When the reply carries no checksum, its "maxdate" text is used as the checksum instead.
        if (attendance.checksum == null) {
            attendance.checksum = text(reply, "maxdate");
        }
        return attendance;
    }

    /** A teacher's attendance records: the status in pageInfo. */
    public TeacherAttendanceListResponse[] parseTeacherAttendanceRecords(SyncState response) {
        // The setter reference receives the reply's status, so the status lands in pageInfo.
        return one(withStatus(response, TeacherAttendanceListResponse.class, TeacherAttendanceListResponse::setPageInfo));
    }

    /** A student's attendance records: the status in pageMessage. */
    public AttendanceListResponse[] parseAttendanceRecords(SyncState response) {
        return one(withStatus(response, AttendanceListResponse.class, AttendanceListResponse::setPageMessage));
    }

    // ------------------------------------------------------------------ checksum lists

    public ArrayList<CentralServerDTO> parseChecksumList(SyncState response) {
        // Each entry of the reply's "data" array becomes one CentralServerDTO, with entityid and
        // entitytime filled from id and timemodified when they are missing. The methods below only
        // delegate here.
        return entries(body(response), CentralServerDTO.class);
    }

    public ArrayList<CentralServerDTO> parseChecksumResponse(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseChatPostChecksumList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseCompletionEntries(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseDeletedItems(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseDiscussionPostChecksums(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseForumList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parsePageList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseQuestionBankList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseQuestionEntries(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseQuizList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseReviewEntries(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseSurveyQuestionList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseSurveyResponseChecksumList(SyncState response) {
        return parseChecksumList(response);
    }

    public ArrayList<CentralServerDTO> parseSurveys(SyncState response) {
        return parseChecksumList(response);
    }

    /** The resources of the checksum list, each with its modified time as timestamp. */
    public ArrayList<CentralServerDTO> parseTopicResources(SyncState response) {
        ArrayList<CentralServerDTO> resources = parseChecksumList(response);
        for (CentralServerDTO resource : resources) {
            // entries() has already filled entityTime from "timemodified" when "entitytime" was
            // absent. The timestamp therefore prefers modifiedTime and falls back to that value.
            resource.timestamp = resource.modifiedTime != null ? resource.modifiedTime : resource.entityTime;
        }
        return resources;
    }

    public TopicRef[] parseAssignmentList(SyncState response) {
        // The array forms below are built from the same entries() list, converted with toArray.
        return entries(body(response), TopicRef.class).toArray(new TopicRef[0]);
    }

    public EntityIdArrDTOTopic[] parseTopicList(SyncState response) {
        return entries(body(response), EntityIdArrDTOTopic.class).toArray(new EntityIdArrDTOTopic[0]);
    }

    public ScormListItem[] parseScormList(SyncState response) {
        return entries(body(response), ScormListItem.class).toArray(new ScormListItem[0]);
    }

    public ScormDetailItem[] parseScormModuleDetail(SyncState response) {
        return entries(body(response), ScormDetailItem.class).toArray(new ScormDetailItem[0]);
    }

    public AssignmentNotification[] parseAssignmentDetails(SyncState response) {
        return entries(body(response), AssignmentNotification.class).toArray(new AssignmentNotification[0]);
    }

    /** The submit statuses of a course's activities, each carrying the reply's status and checksums. */
    public ArrayList<SubmitStatus> parseSubmissionStatus(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        // entries() parses the body a second time on its own. The reply-level status and checksums
        // therefore come from this method's separate parse.
        ArrayList<SubmitStatus> statuses = entries(body, SubmitStatus.class);
        for (SubmitStatus status : statuses) {
            status.serverChecksum = serverChecksum(reply, response);
            status.checksum = dataChecksum(body);
            // Stored as the text "true" or "false": "true" only when the reply's status is exactly
            // "success".
            status.succeeded = String.valueOf("success".equals(status(reply)));
        }
        return statuses;
    }

    // ------------------------------------------------------------------ details with a checksum

    public AssignmentDTO parseActivityDetail(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        // member() unwraps the reply: the first object of a "data" array, the "data" object, or
        // the reply itself. The local checksum still covers the whole raw "data" text.
        AssignmentDTO detail = read(member(reply), AssignmentDTO.class);
        detail.status = status(reply);
        detail.serverChecksum = serverChecksum(reply, response);
        detail.checksum = dataChecksum(body);
        return detail;
    }

    public TopicListDTOSerialized parseTopicDetail(SyncState response, Context context, String topicId) {
        String body = body(response);
        JsonObject reply = root(body);
        TopicListDTOSerialized topic = read(member(reply), TopicListDTOSerialized.class);
        topic.status = status(reply);
        topic.serverChecksum = serverChecksum(reply, response);
        topic.serverDataLocalChecksum = dataChecksum(body);
        // When the detail carries no id, the id the caller asked for is used, so the topic can
        // still be matched locally.
        if (topic.id == null) {
            topic.id = topicId;
        }
        return topic;
    }

    public TopicModuleDTO parseTopicResourceDetail(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        TopicModuleDTO module = read(member(reply), TopicModuleDTO.class);
        module.status = status(reply);
        module.expectedChecksum = serverChecksum(reply, response);
        module.checksum = dataChecksum(body);
        return module;
    }

    public SurveyDTO parseSurveyDetail(SyncState response, Context context) {
        String body = body(response);
        JsonObject reply = root(body);
        SurveyDTO survey = read(member(reply), SurveyDTO.class);
        survey.status = status(reply);
        survey.expectedChecksum = serverChecksum(reply, response);
        survey.checksum = dataChecksum(body);
        // Falls back to the survey's own id when the reply carries no entity id.
        if (survey.entityId == null) {
            survey.entityId = survey.id;
        }
        return survey;
    }

    public CourseCompletionResponse parseCourseCompletion(SyncState response, Context context) {
        JsonObject reply = root(body(response));
        CourseCompletionResponse completion = read(reply, CourseCompletionResponse.class);
        completion.status = status(reply);
        // Only the server's checksum is recorded here. No local MD5 of the "data" text is computed
        // for completion replies.
        completion.checksum = serverChecksum(reply, response);
        return completion;
    }

    public TopicCompletionList parseTopicCompletion(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        TopicCompletionList completion = read(reply, TopicCompletionList.class);
        completion.status = status(reply);
        completion.serverChecksum = serverChecksum(reply, response);
        completion.serverDataLocalChecksum = dataChecksum(body);
        return completion;
    }

    public DeletedContentDTO parseDeletedItemDetail(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        DeletedContentDTO deleted = read(reply, DeletedContentDTO.class);
        deleted.status = status(reply);
        deleted.serverChecksum = serverChecksum(reply, response);
        deleted.savedChecksum = dataChecksum(body);
        return deleted;
    }

    public DeletedParticipantResponse parseDetailResponse(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        DeletedParticipantResponse deleted = read(reply, DeletedParticipantResponse.class);
        deleted.status = status(reply);
        deleted.serverChecksum = serverChecksum(reply, response);
        deleted.savedChecksum = dataChecksum(body);
        // When no timestamp was mapped, the reply's "maxdate" is used, and it serves as the
        // starting point for the next request.
        if (deleted.timestamp == null) {
            deleted.timestamp = text(reply, "maxdate");
        }
        return deleted;
    }

    /** The module locking conditions: status in totalRecords, our checksum as forum title, the server's as forum id. */
    public ForumPage parseModuleLockResponse(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        ForumPage page = read(reply, ForumPage.class);
        // "totalrecords" is preferred over "totalcount". The reply's status then goes into the
        // total records field, as the method comment lays out.
        page.totalRecordsValue = text(reply, "totalrecords", "totalcount");
        page.setTotalRecords(status(reply));
        page.setForumTitle(dataChecksum(body));
        page.setForumId(serverChecksum(reply, response));
        return page;
    }

    /** A quiz's detail laid out for the quiz sync: status in website, our checksum in postcode, the server's in bio. */
    public ProfileDetail parseQuizDetail(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        JsonObject quiz = member(reply);
        ProfileDetail detail = new ProfileDetail();
        // Each field tries its keys in order. For example, attempts comes from "attempts", then
        // "totalattempt", then "total_attempt", and stays null when none is present.
        detail.middleName = text(quiz, "name");
        detail.gender = text(quiz, "intro", "description");
        detail.lastName = text(quiz, "courseid");
        detail.email = text(quiz, "attempts", "totalattempt", "total_attempt");
        detail.phone = text(quiz, "timelimit", "duration");
        detail.country = text(quiz, "timeopen", "available_from");
        detail.address = text(quiz, "type");
        detail.city = text(quiz, "displayfeedback");
        detail.company = text(quiz, "url");
        detail.region = text(quiz, "imageurl");
        detail.firstName = text(quiz, "id");
        detail.topicName = text(quiz, "topicname");
        detail.website = status(reply);
        detail.postcode = dataChecksum(body);
        detail.bio = serverChecksum(reply, response);
        return detail;
    }

    /** A quiz's last attempts: each item pairs the quiz id with the attempt number. */
    public TopicSection parseQuizAttempts(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        TopicSection attempts = new TopicSection();
        attempts.status = status(reply);
        attempts.serverChecksum = serverChecksum(reply, response);
        attempts.checksum = dataChecksum(body);
        attempts.items = new ArrayList<StringPair>();
        // array() gives an empty array when "data" is absent, so the loop then adds nothing. A
        // non-object element still adds a pair of nulls, keeping one item per element.
        for (JsonElement attempt : array(reply)) {
            StringPair item = new StringPair();
            item.first = attempt.isJsonObject() ? text(attempt.getAsJsonObject(), "quizid", "id") : null;
            item.second = attempt.isJsonObject() ? text(attempt.getAsJsonObject(), "attempt") : null;
            attempts.items.add(item);
        }
        return attempts;
    }

    public SurveyResult parseReviewDetail(SyncState response) {
        // The reply's status is passed to setKey() on the SurveyResult.
        return withStatus(response, SurveyResult.class, SurveyResult::setKey);
    }

    /** The admin participants of a course: checksumValue keeps the reply's maxdate for the next call. */
    public Section parseSection(SyncState response) {
        String body = body(response);
        JsonObject reply = root(body);
        Section section = new Section();
        section.status = status(reply);
        section.checksum = serverChecksum(reply, response);
        section.localChecksum = dataChecksum(body);
        // "maxdate" is kept as text so the next request for this section can resume from it.
        section.checksumValue = text(reply, "maxdate");
        section.title = text(reply, "title");
        section.items = new ArrayList<Event>();
        for (JsonElement item : array(reply)) {
            // Each element of "data" is read as an Event through the lenient Gson. Scalar elements
            // are read as Event values too, not skipped.
            section.items.add(gson.fromJson(item, Event.class));
        }
        return section;
    }

    /** The questions of a survey: status, checksums, the survey id and its questions as sections. */
    public SectionList parseSurveyQuestionDetail(SyncState response, String surveyId) {
        String body = body(response);
        JsonObject reply = root(body);
        SectionList questions = read(reply, SectionList.class);
        questions.status = status(reply);
        questions.checksum = serverChecksum(reply, response);
        questions.computedChecksum = dataChecksum(body);
        // A "surveyid" in the reply takes precedence over the id the caller passed.
        questions.entityId = text(reply, "surveyid") != null ? text(reply, "surveyid") : surveyId;
        // The sections list is rebuilt from the "data" array, replacing anything read() may have
        // put into it.
        questions.sections = new ArrayList<app.model.CourseDetail>();
        for (JsonElement question : array(reply)) {
            questions.sections.add(gson.fromJson(question, app.model.CourseDetail.class));
        }
        return questions;
    }

    /** The responses to a survey: status, checksums, the survey id, and the response data as text. */
    public ContactInfo parseSurveyResponse(SyncState response, String surveyId) {
        String body = body(response);
        JsonObject reply = root(body);
        ContactInfo responses = new ContactInfo();
        responses.status = status(reply);
        responses.checksum = serverChecksum(reply, response);
        responses.computedChecksum = dataChecksum(body);
        responses.entityId = text(reply, "surveyid") != null ? text(reply, "surveyid") : surveyId;
        // The exact "data" text is stored. It is the same text that was hashed for
        // computedChecksum, so the two stay consistent.
        responses.value = rawMember(body, "data");
        responses.kind = "survey_response";
        return responses;
    }

    // ------------------------------------------------------------------ helpers

    /** The reply body a worker's SyncState carries, or the text of any other reply object. */
    public static String body(Object response) {
        // A null reply yields null. root() then treats it as empty text, which gives a "fail"
        // reply.
        if (response == null) {
            return null;
        }
        if (response instanceof SyncState) {
            SyncState state = (SyncState) response;
            // For a SyncState, name is preferred, then data, then response. The first non-null one
            // is used.
            if (state.name != null) {
                return state.name;
            }
            return state.data != null ? state.data : state.response;
        }
        return response.toString();
    }

    /**
     * The reply as an object: a one-element array gives its element, a bare array is put under
     * "data", and text that is no JSON gives an object with status "fail" and the text as message.
     */
    public JsonObject root(String body) {
        JsonElement element;
        try {
            // Null becomes empty text, and surrounding whitespace is trimmed before parsing.
            JsonReader reader = new JsonReader(new java.io.StringReader(body == null ? "" : body.trim()));
            // Lenient mode accepts input that strict JSON rejects, such as unquoted names or
            // single-quoted strings.
            reader.setLenient(true);
            element = JsonParser.parseReader(reader);
        } catch (RuntimeException e) {
            element = null;
        }
        JsonObject reply;
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            // Example: [{"status":"1","data":[]}] is unwrapped to its object. [{"entityid":5}] is
            // kept as {"data":[{"entityid":5}]} so entries() sees it as one row, and [] gives
            // {"data":[]}.
            if (array.size() == 1 && array.get(0).isJsonObject() && !array.get(0).getAsJsonObject().has("entityid")) {
                reply = array.get(0).getAsJsonObject();
            } else {
                reply = new JsonObject();
                reply.add("data", array);
            }
        } else if (element != null && element.isJsonObject()) {
            reply = element.getAsJsonObject();
        } else {
            // A JSON null or a scalar lands here too. The original text is kept as the message for
            // the caller to show or log.
            reply = new JsonObject();
            reply.addProperty("status", "fail");
            reply.addProperty("message", body);
        }
        // A reply that sends only "server_checksum" gets a "checksum" copy, so serverChecksum()
        // reads one name. If "checksum" is present, it is kept.
        if (!reply.has("checksum") && reply.has("server_checksum")) {
            reply.add("checksum", reply.get("server_checksum"));
        }
        return reply;
    }

    /** The reply's status as text; "fail" for an error reply, "" when it has none. */
    public static String status(JsonObject reply) {
        // A numeric status such as 1 comes back as "1", because text() renders primitives as their
        // text.
        String status = text(reply, "status");
        if (status != null) {
            return status;
        }
        // A reply without "status" but with "exception", "errorcode" or "error" gives "fail".
        // Anything else without a status gives "".
        return reply.has("exception") || reply.has("errorcode") || reply.has("error") ? "fail" : "";
    }

    /** The first of the keys present with a value, as text (numbers and booleans as written). */
    public static String text(JsonObject object, String... keys) {
        if (object == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement value = object.get(key);
            if (value != null && !value.isJsonNull()) {
                // Example: for {"a":null,"b":5}, text(o,"a","b") skips the JSON null and gives
                // "5". An object value comes back as its JSON text.
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return null;
    }

    public <T> T read(JsonElement json, Class<T> type) {
        // Goes through the shared lenient gson, so loosely typed members are tolerated.
        T value = gson.fromJson(json, type);
        if (value == null) {
            // This guarantees a non-null result so callers can set status fields on it. If the
            // type has no usable no-arg constructor, an IllegalStateException naming the type is
            // thrown.
            try {
                value = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(type.getName(), e);
            }
        }
        return value;
    }

    /** A one-element array of the given page, as the workers take list pages. */
    @SuppressWarnings("unchecked")
    public static <T> T[] one(T value) {
        // The array is created with the value's runtime class as its component type. A null value
        // would fail on getClass(); read() never returns null.
        T[] array = (T[]) Array.newInstance(value.getClass(), 1);
        array[0] = value;
        return array;
    }

    /** Where a reply's status goes in the type it is read as. */
    public interface StatusField<T> {
        /**
         * Implemented by a lambda or setter reference at each call site, so one helper can store
         * the status in whichever field a model uses.
         */
        void set(T value, String status);
    }

    /** The reply (a worker's SyncState or the body text) read as the given type, with its status. */
    public <T> T withStatus(Object response, Class<T> type, StatusField<T> field) {
        // The reply goes through body() and root(), so a SyncState, plain text or non-JSON text
        // all yield an object.
        JsonObject reply = root(body(response));
        T value = read(reply, type);
        field.set(value, status(reply));
        return value;
    }

    /** A paged list reply with its status and both checksums. */
    public <T extends ServerListResponse<?>> T page(SyncState response, Class<T> type) {
        String body = body(response);
        JsonObject reply = root(body);
        T page = read(reply, type);
        // ServerListResponse supplies status, checksum and serverDataLocalChecksum to every page
        // type, which is why T is bounded by it.
        page.status = status(reply);
        page.checksum = serverChecksum(reply, response);
        // Hashes the raw "data" text, not the parsed form. Re-serialising could change spacing,
        // escapes or number forms, and then the MD5 would not match the server's.
        page.serverDataLocalChecksum = dataChecksum(body);
        return page;
    }

    /**
     * The entries of a list reply: its "data" array, or the reply itself when it is one entry. An
     * entry without "entityid"/"entitytime" takes its "id"/"timemodified" for them.
     */
    public <T> ArrayList<T> entries(String body, Class<T> type) {
        JsonObject reply = root(body);
        JsonArray rows = new JsonArray();
        // Example: {"data":[{...},{...}]} gives two rows, {"data":{...}} gives one row, and
        // {"id":7} gives one row taken from the reply itself. Anything else gives no rows.
        if (reply.has("data") && reply.get("data").isJsonArray()) {
            rows = reply.getAsJsonArray("data");
        } else if (reply.has("data") && reply.get("data").isJsonObject()) {
            rows.add(reply.get("data"));
        } else if (reply.has("entityid") || reply.has("id")) {
            rows.add(reply);
        }
        ArrayList<T> entries = new ArrayList<T>();
        for (JsonElement row : rows) {
            if (row.isJsonObject()) {
                JsonObject entry = row.getAsJsonObject();
                // Example: {"id":7,"timemodified":100} becomes
                // {"id":7,"timemodified":100,"entityid":7,"entitytime":100}. The rows belong to
                // this call's own parse, so changing them affects nothing else.
                if (!entry.has("entityid") && entry.has("id")) {
                    entry.add("entityid", entry.get("id"));
                }
                if (!entry.has("entitytime") && entry.has("timemodified")) {
                    entry.add("entitytime", entry.get("timemodified"));
                }
            }
            // A non-object row is still passed to Gson and added. Only object rows get the id and
            // time copies.
            entries.add(gson.fromJson(row, type));
        }
        return entries;
    }

    /** The reply's "data" object, or the reply itself when the detail is not wrapped. */
    public static JsonObject member(JsonObject reply) {
        JsonElement data = reply.get("data");
        // Example: {"data":[{"id":3}]} gives {"id":3}, {"data":{"id":3}} gives {"id":3}, and
        // {"id":3} or {"data":[]} give the reply itself.
        if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0
                && data.getAsJsonArray().get(0).isJsonObject()) {
            return data.getAsJsonArray().get(0).getAsJsonObject();
        }
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : reply;
    }

    public static JsonArray array(JsonObject reply) {
        JsonElement data = reply.get("data");
        // When "data" is missing or not an array, a new empty array is returned, so loops over it
        // run zero times.
        return data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
    }

    /** The server's checksum: the reply's "checksum", else the checksum header the state carries. */
    public static String serverChecksum(JsonObject reply, SyncState response) {
        String checksum = text(reply, "checksum");
        // Example: a reply with "checksum":"ab" gives "ab". Without it, the checksum header held
        // in the SyncState's value is used, and a null state gives null.
        return checksum != null || response == null ? checksum : response.value;
    }

    /** The MD5 of the "data" text as received, or null when the reply has no "data". */
    public static String dataChecksum(String body) {
        String data = rawMember(body, "data");
        // A reply without a top-level "data" member yields null, so its comparison with the
        // server's checksum cannot match a real hash.
        return data == null ? null : md5(data);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with sign 1 reads the digest as positive. "%032x" pads leading zeros
            // back, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, including a null text, gives null instead of an exception.
            return null;
        }
    }

    /**
     * The exact text of a member of the reply's object (of its first element when the reply is an
     * array), or null when there is none.
     */
    public static String rawMember(String body, String key) {
        if (body == null) {
            return null;
        }
        try {
            int at = skipSpace(body, 0);
            // For an array body, the first element is examined. If that element is not an object,
            // the method returns null.
            if (body.charAt(at) == '[') {
                at = skipSpace(body, at + 1);
            }
            if (body.charAt(at) != '{') {
                return null;
            }
            at = skipSpace(body, at + 1);
            // The body is scanned member by member at the top level only. Nested values are
            // skipped whole by valueEnd(), so a "data" key inside a nested object is never
            // matched.
            while (body.charAt(at) == '"') {
                int nameEnd = valueEnd(body, at);
                // Drops the surrounding quotes. Escape sequences inside a name are kept as
                // written, so only names written without escapes can match the key.
                String name = body.substring(at + 1, nameEnd - 1);
                // Skips spaces after the name, then one character taken to be the colon, then
                // spaces before the value.
                int valueStart = skipSpace(body, skipSpace(body, nameEnd) + 1);
                int end = valueEnd(body, valueStart);
                if (name.equals(key)) {
                    return body.substring(valueStart, end);
                }
                at = skipSpace(body, end);
                // Anything other than a comma, such as the closing brace, means the key is not
                // present.
                if (body.charAt(at) != ',') {
                    return null;
                }
                at = skipSpace(body, at + 1);
            }
        } catch (IndexOutOfBoundsException e) {
            // Running past the end of the text, as with an empty or truncated body, throws
            // StringIndexOutOfBoundsException, a subclass caught here. The result is null.
            return null;
        }
        return null;
    }

    public static int skipSpace(String text, int at) {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
            at++;
        }
        return at;
    }

    /** The index after the JSON value starting at the given index. */
    public static int valueEnd(String text, int at) {
        // Example: for {"a":"}"} the string value is skipped quote to quote, so the brace inside
        // it does not end the object.
        char first = text.charAt(at);
        if (first == '"') {
            at++;
            while (text.charAt(at) != '"') {
                // A backslash skips two characters, so an escaped quote does not end the string.
                at += text.charAt(at) == '\\' ? 2 : 1;
            }
            return at + 1;
        }
        if (first == '{' || first == '[') {
            // Braces and brackets share one depth counter; the value ends when that counter
            // returns to zero.
            int depth = 0;
            boolean inText = false;
            for (; at < text.length(); at++) {
                char c = text.charAt(at);
                if (inText) {
                    if (c == '\\') {
                        // Skips the character after a backslash inside a string, so \" does not
                        // leave string mode.
                        at++;
                    } else if (c == '"') {
                        inText = false;
                    }
                } else if (c == '"') {
                    inText = true;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if ((c == '}' || c == ']') && --depth == 0) {
                    return at + 1;
                }
            }
            throw new IndexOutOfBoundsException("unterminated value");
        }
        // A number, true, false or null runs until a comma, a closing brace or bracket, or
        // whitespace. Example: in 12.5} the value ends just before the brace.
        while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
            at++;
        }
        return at;
    }

    /** The token reply: status (and loginStatus) "success" with a token, which is id and access token. */
    public Course loginReply(JsonObject reply) {
        Course login = course(reply);
        String token = text(reply, "token");
        login.id = token;
        login.accessToken = token;
        // An empty token counts as missing, so the login fails even when the reply has no error
        // members.
        login.status = token != null && !token.isEmpty() ? "success" : "fail";
        login.loginStatus = login.status;
        login.result = login.status;
        return login;
    }

    /** The site info reply: the user's details and the kids (children) with their tokens. */
    public Course siteInfo(JsonObject reply) {
        Course site = course(reply);
        String status = status(reply);
        // Example: no status gives "success", "fail" stays "fail", and "1" stays "1".
        site.status = "fail".equals(status) ? "fail" : (status.isEmpty() ? "success" : status);
        site.result = site.status;
        // As with the token reply, id mirrors the access token that course() read from "token".
        site.id = site.accessToken;
        site.modules = new ArrayList<Module>();
        JsonElement kids = reply.get("children");
        // A missing or non-array "children" member leaves modules as an empty list, not null.
        if (kids != null && kids.isJsonArray()) {
            for (JsonElement kid : kids.getAsJsonArray()) {
                Module member = gson.fromJson(kid, Module.class);
                // A child without "id" takes its "userid" instead.
                if (member.id == null && kid.isJsonObject()) {
                    member.id = text(kid.getAsJsonObject(), "userid");
                }
                site.modules.add(member);
            }
        }
        return site;
    }

    /**
     * A reply as a Course: every field the login, site info and upload replies send. The fields the
     * sync workers read through the older getters get the same values (firstname also in owner,
     * lastname in tag, picture in rating, phone1/phone2 in year/zone, city in end, country in
     * format, imei in label, analytic data in summary, build in title and thumbnail, gcm token in
     * photo, device safe flag in joined, enrolled courses in module, enrolment number in name,
     * live class config in count, organization role/id/image in weight/version/xValue, wallet
     * balance in host, currency in group, groups in url).
     */
    public Course course(JsonObject reply) {
        // Many values are written to two fields, as the method comment lists. When adding a
        // member, keep both fields in step.
        Course course = new Course();
        course.status = status(reply);
        course.result = course.status;
        course.statusMessage = text(reply, "message", "error");
        course.accessToken = text(reply, "token");
        course.serverId = text(reply, "userid", "id", "submitid");
        course.userId = text(reply, "userid");
        course.serverUserId = course.userId;
        course.username = text(reply, "username");
        course.userName = course.username;
        course.password = text(reply, "password");
        course.firstName = text(reply, "firstname");
        course.owner = course.firstName;
        course.lastName = text(reply, "lastname");
        course.tag = course.lastName;
        course.email = text(reply, "email");
        course.phone1 = text(reply, "phone1", "phone");
        course.phoneNumber = course.phone1;
        course.year = course.phone1;
        course.phone2 = text(reply, "phone2");
        course.zone = course.phone2;
        course.city = text(reply, "city");
        course.end = course.city;
        course.country = text(reply, "country");
        course.format = course.country;
        course.lang = text(reply, "lang");
        course.role = text(reply, "role");
        course.kind = text(reply, "usertype");
        course.photoUrl = text(reply, "userpictureurl", "profileimageurl");
        course.rating = course.photoUrl;
        course.profileUrl = text(reply, "profileurl");
        course.rank = text(reply, "rank");
        course.imei = text(reply, "imei");
        course.label = course.imei;
        course.deviceKey = text(reply, "devicekey");
        course.sessionKey = text(reply, "sessionkey");
        course.analyticData = text(reply, "analytic_data");
        course.summary = course.analyticData;
        course.availableBuild = text(reply, "available_build");
        course.title = course.availableBuild;
        course.thumbnail = text(reply, "available_build_name");
        course.gcmToken = text(reply, "gcm_token");
        course.photo = course.gcmToken;
        course.deviceSafeFlag = text(reply, "device_safe_flag");
        course.joined = course.deviceSafeFlag;
        course.enrolledCourses = text(reply, "enrolled_courses");
        course.module = course.enrolledCourses;
        course.enrollmentNumber = text(reply, "enrollment_number", "enrollmentnumber");
        course.name = course.enrollmentNumber;
        // A missing or non-numeric "live_classes_config" gives 0 through number().
        course.count = number(reply, "live_classes_config").intValue();
        course.attendanceTime = text(reply, "attendance_time");
        course.organizationRole = text(reply, "organization_role");
        course.weight = course.organizationRole;
        course.organizationId = text(reply, "organization_id");
        course.version = course.organizationId;
        course.orgImgUrl = text(reply, "org_img_url");
        course.xValue = course.orgImgUrl;
        course.securityMobileNo = text(reply, "security_mobile_no");
        course.securityPassword = text(reply, "security_password");
        course.confirmed = text(reply, "confirmed");
        course.policyAgreed = text(reply, "policyagreed");
        // longValue() truncates. Example: "12.75" gives 12, and a missing balance gives 0.
        course.host = number(reply, "wallet_balance").longValue();
        course.group = text(reply, "currency");
        course.url = text(reply, "groups", "url");
        // True only when the value's integer part is 1. "1", 1, 1.0 and "true" qualify; "0", "" or
        // a missing member do not.
        course.centralLogin = number(reply, "central_login").intValue() == 1;
        course.creatorName = text(reply, "creator_name");
        course.creatorEmail = text(reply, "creator_email");
        course.courseId = text(reply, "courseid");
        course.moduleId = text(reply, "moduleid");
        // "submitid" is preferred here, while serverId above prefers "userid" and "id". The two
        // can therefore differ for the same reply.
        course.submitId = text(reply, "submitid", "id");
        course.eventTime = text(reply, "timemodified", "eventtime");
        course.entityTime = course.eventTime;
        course.licenseStatus = text(reply, "license_status", "licensestatus");
        course.loginType = text(reply, "login_type");
        course.centralServerUrl = text(reply, "central_server_url");
        course.approvalStatus = number(reply, "approvalstatus").intValue();
        course.localDeviceToken = text(reply, "localdevicetoken");
        return course;
    }

    /** A numeric member, 0 when it is absent or not a number. */
    public static Number number(JsonObject object, String key) {
        String value = text(object, key);
        try {
            // BigDecimal rejects "" and text such as "abc" with NumberFormatException. The trim
            // lets " 12 " parse as 12.
            return value == null ? 0 : new java.math.BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            // Only "true", in any case, counts as 1. Every other non-numeric text, including "",
            // gives 0.
            return "true".equalsIgnoreCase(value) ? 1 : 0;
        }
    }

    /** Fills a missing theme and settings from "university_color": {"theme": {"code": "#hex"}}. */
    public static void completeTheme(UniversityResponse university, JsonObject data) {
        // Only missing parts are created, so values the server sent are kept as they are.
        if (university.theme == null) {
            university.theme = new UniversityResponse.Theme();
        }
        if (university.theme.color == null) {
            university.theme.color = new UniversityResponse.Setting();
            // A "data" without a usable "university_color.theme" leaves the color value null.
            university.theme.color.value = text(colorTheme(data), "code");
        }
        if (university.theme.attendance == null) {
            university.theme.attendance = new UniversityResponse.NumberSetting();
            // When the data lacks "attendance_time", the app-wide default from
            // ApplicationConstantBase is used.
            university.theme.attendance.value = data != null && data.has("attendance_time")
                    ? number(data, "attendance_time").intValue() : ApplicationConstantBase.commonAttendanceTime;
        }
        // The header color is derived from the theme color, so the theme color must be filled
        // first.
        if (university.headerColor == null) {
            university.headerColor = university.theme.color.value;
        }
        // New settings copy the color and header color already resolved above. Settings that are
        // present are left untouched.
        if (university.settings == null) {
            university.settings = new UniversityResponse.Settings();
            university.settings.theme = new ThemeColors();
            university.settings.theme.color = university.theme.color.value;
            university.settings.theme.headerColor = university.headerColor;
        }
    }

    public static JsonObject colorTheme(JsonObject data) {
        // Returns the "theme" object inside "university_color", or null if any step of that path
        // is missing or not an object.
        JsonElement color = data == null ? null : data.get("university_color");
        if (color != null && color.isJsonObject() && color.getAsJsonObject().get("theme") != null
                && color.getAsJsonObject().get("theme").isJsonObject()) {
            return color.getAsJsonObject().getAsJsonObject("theme");
        }
        return null;
    }

    /**
     * Reads the server's loose types: numbers sent as text (or "" for none), 0/1 and "1"/"0" for
     * booleans, objects where text is expected (kept as JSON text), and an empty array where an
     * object is expected (read as absent).
     */
    public static class LenientFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
            // Gson's delegate lookup skips this factory, so falling back to the delegate does not
            // call this adapter again.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final Class<? super T> raw = type.getRawType();
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing is unchanged; only reading is made lenient.
                    delegate.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    // Example: a String field receiving {"a":1} gets the text {"a":1} instead of a
                    // parse error.
                    if (raw == String.class && (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY)) {
                        return (T) JsonParser.parseReader(in).toString();
                    }
                    if (raw == boolean.class || raw == Boolean.class) {
                        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
                            String value = in.nextString().trim();
                            // " 1 ", "true" and "yes" give true, and "0", "2" or "no" give false.
                            // A JSON boolean or null falls through to the delegate.
                            return (T) Boolean.valueOf(value.equals("1") || value.equalsIgnoreCase("true")
                                    || value.equalsIgnoreCase("yes"));
                        }
                    } else if (token == JsonToken.STRING && isNumber(raw)) {
                        String value = in.nextString().trim();
                        try {
                            // Converting to BigDecimal first lets "42" reach the delegate as a
                            // number. Text that is not a number, including "", makes the
                            // constructor throw, and the value becomes null.
                            return delegate.fromJsonTree(new JsonPrimitive(new java.math.BigDecimal(value)));
                        } catch (RuntimeException e) {
                            return null;
                        }
                    } else if (token == JsonToken.BEGIN_ARRAY && !raw.isArray()
                            && !Collection.class.isAssignableFrom(raw) && raw != Object.class
                            && !JsonElement.class.isAssignableFrom(raw)) {
                        // The whole array is consumed so the reader is left at the next member,
                        // and the object-typed field reads as null.
                        in.skipValue();
                        return null;
                    }
                    // All remaining tokens and target types use Gson's normal adapter.
                    return delegate.read(in);
                }
            };
        }

        /**
         * Covers boxed Number subclasses and the primitives int, long, double, float and short.
         */
        public static boolean isNumber(Class<?> type) {
            return Number.class.isAssignableFrom(type) || type == int.class || type == long.class
                    || type == double.class || type == float.class || type == short.class;
        }
    }
}
