/*
 * Reads and writes quiz data in the app's local SQLite tables, mostly through ApplicationUtil
 * query and insert helpers and once through a cursor on DBAdapter.database. The constructor used
 * decides the shared state: mCourseName drives the course-wide lists, mTopicId the topic-scoped
 * ones, and context goes to every helper call, while ApplicationUtil.userId limits per-user rows.
 * Quiz lists come back as one flat list in which header rows such as ["Header", "open"] mark where
 * each availability section begins. getNextPreviousQuestion fills questions_temp, getTotalQuestion
 * counts it and deleteTempQuiz empties it on a background thread. Questions and answers created on
 * the device get is_sync 0, and getQuizQuestionAndAnswerToSync later collects them.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import core.learning.base.data.QuizDataSource;
import app.model.ProfileRecord;
import app.model.QuizData;
import core.learning.base.model.QuizDetail;
import app.model.QuizQuestion;
import app.model.Notification2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QuizEntity implements QuizDataSource{
	
	/**
	 * Compared with course.full_name by the course-wide list queries. Only the courseName
	 * constructors set it, so with any other constructor it stays null and sqlLiteral turns it
	 * into the literal 'null'.
	 */
	public String mCourseName;
	/**
	 * Handed to every ApplicationUtil call in this class. Only the Context constructor sets it;
	 * the other constructors leave it null.
	 */
	public Context context;
	public String liveString = "live";
	public String onlineString = "online";
	/**
	 * Topic filter for getCourseQuizListNewTopic, getQuizList, getQuizCount and
	 * getQuizAssignmentCount. It is set by the three-argument constructor and the single-String
	 * constructor.
	 */
	public String mTopicId;
	public QuizEntity(){
		
	}
	public QuizEntity(Context context) {
		this.context = context;
	}
	
	/**
	 * Stores only the course name for the course-wide listings; context and mTopicId stay null.
	 */
	public QuizEntity(String courseName, int flag) {
		System.out.println("course list called  name is entity list is--->"+courseName);
		mCourseName = courseName;
		System.out.println("course name is entity list now--->"+mCourseName);
		
	}
	/**
	 * Sets both the course name and the topic id, which getCourseQuizListNewTopic needs together;
	 * context stays null.
	 */
	public QuizEntity(String courseName, int flag,String topicId) {
		System.out.println("course list called  name is entity list is--->"+courseName);
		mCourseName = courseName;
		mTopicId =topicId;
		System.out.println("course name is entity list now--->"+mCourseName);
		
	}
	/**
	 * Topic-only setup for getQuizList and the count methods; mCourseName and context stay null.
	 */
	public QuizEntity(String mTopicId2) {
		mTopicId = mTopicId2;
	}

	/**
	 * Turns any value into a quoted SQL string literal for the concatenated queries.
	 * String.valueOf runs first, then sqlEscapeString wraps the text in single quotes and doubles
	 * any inner quote. O'Neil becomes 'O''Neil', and a null argument becomes the four-letter
	 * literal 'null', not SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Creates a quiz on the device in four dependent steps: insert the quiz row, link it in
	 * block_module, give the current user a quiz_user row with no attempts, then write
	 * quiz_server_id back onto the quiz. Every step after the first needs the row id that the
	 * first insert returns, and that id is also the return value. A type of "2" is stored as
	 * practice and any other value as live.
	 */
	public long addQuizToDB(QuizDetail quiz_) throws Exception {
		ContentValues content = new ContentValues();
		ContentValues contentValues = new ContentValues();
		ContentValues quizUserCV = new ContentValues();

		content.put("course_id", quiz_.courseId);
		content.put("topic_id", quiz_.topicId);
		content.put("block_id", quiz_.blockId);
		// mod_url starts empty, mod_name and display_feedback are fixed, and isSync and
		// modified_time both start at 0.
		content.put("mod_url", "");
		content.put("name", quiz_.name);
		content.put("type", quiz_.type.equals("2") ? "practice" : "live");
		content.put("available_from", quiz_.availableFrom);
		content.put("available_till", quiz_.availableTill);
		content.put("description", quiz_.description);
		content.put("duration", quiz_.duration);
		content.put("mod_name", "quiz");
		content.put("display_feedback", "no");
		content.put("total_attempt", quiz_.totalAttempt);
		content.put("overduehandling", quiz_.overdueHandling);
		content.put("graceperiod", quiz_.gracePeriod);
		content.put("isSync", 0);
		content.put("modified_time", 0);
		
		// The new quiz row id returned here is the base of the local server id used in
		// block_module, in quiz_user and on the quiz row itself.
		long quizId = ApplicationUtil.getInstance().saveCourseInDB("quiz", null, content,context);
		contentValues.put("block_id", quiz_.moduleBlockId);
		contentValues.put("activity_type", "quiz");
		// activity_id is MAKE_LOCAL_SERVER_ID_DIFFRENCE combined with the new row id. The same
		// expression later goes into quiz_user and quiz.quiz_server_id, so joins on quiz_server_id
		// connect all three rows. The link row starts with is_sync "N".
		contentValues.put("activity_id",  ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + quizId);
		contentValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
		contentValues.put("topic_id", quiz_.topicId);
		contentValues.put("is_sync","N");
		ApplicationUtil.getInstance().saveCourseInDB("block_module", null, contentValues,
				context);
		
		// Every listing query inner-joins quiz_user on quiz_server_id and the current user.
		// Without this row the new quiz would not show in any list for this user.
		quizUserCV.put("quiz_server_id", ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + quizId);
		quizUserCV.put("my_attempt", "0");
		quizUserCV.put("user_id", ApplicationUtil.userId);
		quizUserCV.put("topic_id", quiz_.topicId);
		ApplicationUtil.getInstance().saveCourseInDB("quiz_user", null, quizUserCV,
				context);
		// The quiz row is inserted before its local server id can be computed, so quiz_server_id
		// is filled by a separate update keyed on the local id.
		ContentValues cv = new ContentValues();
		cv.put("quiz_server_id",ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+quizId );
		
		String selection =  " id=" + quizId;

		
		ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, selection,null);
		
		return quizId ;
	}

	/**
	 * Starts the delete of every questions_temp row on a new thread and returns at once. A caller
	 * therefore cannot assume the table is empty when this returns, for example before calling
	 * getNextPreviousQuestion again.
	 */
	public void deleteTempQuiz() throws Exception{

		Thread thread1 = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ApplicationUtil.getInstance().deleteAllInTable("questions_temp", context);
				
			}
		});
		thread1.start();
	
	}

	/**
	 * Answers are read by column position into ProfileRecord fields as they are named: 0
	 * ans_server_id into name, 1 is_correct into phone, 2 choiceanswer into email, 3 grade into
	 * photo, 4 choice_group into count, 5 choicequestion into token. Changing the SELECT order
	 * shifts these fields. The insert methods read phone, email and photo back as is_correct,
	 * choiceanswer and grade.
	 */
	public ArrayList <ProfileRecord> getAllAnswers(String questionId) {
		
		
			
			// The query has no ORDER BY, so answers come back in whatever order the table yields
			// them.
			String selectQuery = "select ans_server_id, is_correct,choiceanswer,grade,choice_group,choicequestion from answer where q_server_id="+sqlLiteral(questionId);	
			ArrayList <ProfileRecord> answersList=new ArrayList<ProfileRecord>();	
			Cursor cursor = null;
			
			try{
				ArrayList<String> answerList = new ArrayList<String>();
				
				// Reads through the shared DBAdapter.database directly instead of through the
				// ApplicationUtil helpers used by the rest of the class.
				cursor = DBAdapter.database.rawQuery(selectQuery, null);
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						 ProfileRecord _faq=new ProfileRecord();
						 _faq.name = cursor.getString(0);
						 _faq.phone = cursor.getString(1);
						 _faq.email = cursor.getString(2);
						 _faq.photo = cursor.getString(3);
						 _faq.count = cursor.getInt(4);			
						 _faq.token = cursor.getString(5);						
						// Adding answer to list
						 answersList.add(_faq);
					} while (cursor.moveToNext());
				}
			}catch(Exception e){
				// If the query or a read fails, the error is logged and the rows read so far are
				// returned. Callers get an empty or partial list instead of an exception.
				ApplicationUtil.loggerInfo(e);
			}
			finally{
				// The cursor is closed here whether the loop finished or threw.
				if (cursor != null)
					if (!cursor.isClosed())
						cursor.close();
			}
			
			return answersList;
		}
	
	/**
	 * Returns every column of the answer rows for one question as strings, one inner list per row,
	 * in the table's column order.
	 */
	public ArrayList<ArrayList<String>> getAnswerOption(String questionServerId)
			throws Exception {
		String query = "SELECT * FROM answer where q_server_id="+sqlLiteral(questionServerId);

		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
		
	}

	/**
	 * Chooses the table from the quiz type: "practice" reads practice_answer and any other value
	 * reads my_answer. Both queries filter by question, attempt number, quiz and current user, so
	 * the result holds only the answers saved for that one attempt.
	 */
	public ArrayList<ArrayList<String>> getAttemptAnswer(String questionServerId,int submitedAttempt,
			String quizType,String quiz_Id) throws Exception {
		String query="";
		
		if(quizType.equals("practice")){
			query = "SELECT * FROM practice_answer where q_server_id="+sqlLiteral(questionServerId)+" and my_attempt="+submitedAttempt+" and quiz_id="+sqlLiteral(quiz_Id) + " AND user_id ='" + ApplicationUtil.userId+"'";
		}else{
			query = "SELECT * FROM my_answer where q_server_id="+sqlLiteral(questionServerId)+" and my_attempt="+submitedAttempt+" and quiz_id="+sqlLiteral(quiz_Id) + " AND user_id ='" + ApplicationUtil.userId+"'";
		}
		
		System.out.println("load question query "+query);

		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
		
	}

	/**
	 * An option counts as correct only when its is_correct text equals 'correct'. Each row holds
	 * choiceanswer, then ans_server_id.
	 */
	public ArrayList<ArrayList<String>> getCorrectQuizAnswer(String questionId) {
		
		String query = "Select a.choiceanswer, a.ans_server_id from answer a where q_server_id ="+sqlLiteral(questionId)+" and is_correct = 'correct'";
		
		return  ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}
	/**
	 * Lists the visible quizzes of the course named by mCourseName, in visible topics, that the
	 * current user has a quiz_user row for, ordered by topic and then sequence. Row columns: 0
	 * name, 1 available_from, 2 available_till, 3 course_id, 4 type, 5 mod_url, 6 description, 7
	 * total_attempt, 8 my_attempt, 9 duration, 10 quiz_server_id, 11 display_feedback, 12
	 * topic_name, 13 cmid.
	 */
	public ArrayList<ArrayList<String>> getCourseQuizList()
			throws Exception {
		StringBuilder builder = new StringBuilder();
		 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
		 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid  ")
		 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)  ")
		 .append("join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
		 .append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName))
		 .append("  AND qu.user_id = '").append(ApplicationUtil.userId)
		 .append("'  AND q.visible =1  order by t.topic_server_id, q.sequence");
		String selectQuery =  builder.toString();
		System.out.println("the quiz query is for quiz module----> "+selectQuery);
		return ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	}

	/**
	 * Builds one flat list with three sections, each opened by a header row: ["Header","open"],
	 * then ["Header","upcoming"], then ["Header","closed"], each followed by its quiz rows. A
	 * topicStatus of "All", in any case, drops the course-name filter; any other value keeps it.
	 * Rows carry the 14 getCourseQuizList columns, then 14 module_name, 15 is_access and 16
	 * lock_message from an optional 'quiz' lock_module match, and 17 topic_server_id. With now =
	 * 150, a quiz open 100 to 200 is listed as open, one starting at 160 as upcoming, and one
	 * ending at 140 as closed.
	 */
	public ArrayList<ArrayList<String>> getCourseQuizListNew(long current_time_utc, String topicStatus)
			throws Exception {
		ArrayList<ArrayList<ArrayList<String>>> dbValues = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<ArrayList<String>> finalValues = new ArrayList<ArrayList<String>>();
	    ArrayList<String> modules = new ArrayList<String>();
	    modules.add("Header");
	    modules.add("open");
	    finalValues .add(modules);
		ArrayList<ArrayList<String>> openList;
	
		// The same topicStatus test is repeated for each of the three sections, so every section
		// uses the same course filter choice.
		if(topicStatus.equalsIgnoreCase("All")){
			StringBuilder builder = new StringBuilder();
			 // Open means available_from <= now <= available_till, inclusive at both ends. A quiz
			 // ending exactly at now is therefore listed as open and not as closed.
			 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
			 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid, ")
			 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id  ")
			 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
			 .append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
			 .append("  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
			 .append("WHERE  t.visible !=0  AND qu.user_id = '").append(ApplicationUtil.userId) 
			 .append("'  AND q.visible =1 AND q.available_from<='").append(current_time_utc)
			 .append("'  AND q.available_till>='").append(current_time_utc)
			 .append("' order by t.topic_server_id, q.sequence");
			String selectQuery =  builder.toString();
		System.out.println("the quiz present query is for quiz for all module----> "+selectQuery);

		// The list returned by selectListFromQuery becomes the result. Its header goes in at index
		// 0, and the later sections are appended to this same list.
		openList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
		openList.add(0, modules);
		dbValues.add(openList);
		}else{

			StringBuilder builder = new StringBuilder();
			 // Same open window as the "All" query, with the c.full_name filter added.
			 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
			 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid ,  ")
			 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
			 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
			 .append("left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')  ")
			 .append("  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
			 .append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName)) 
			 .append("   AND qu.user_id = '").append(ApplicationUtil.userId) 
			 .append("'  AND q.visible =1 AND q.available_from<='").append(current_time_utc)
			 .append("'  AND q.available_till>='").append(current_time_utc)
			 . append("' order by t.topic_server_id, q.sequence");
			String selectQuery =  builder.toString();

		
		System.out.println("the quiz present query is for quiz module----> "+selectQuery);

		openList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
		openList.add(0, modules);
		dbValues.add(openList);
		}
		 
		ArrayList<ArrayList<String>> futureList = new ArrayList<ArrayList<String>>();
		    ArrayList<String> futureModules = new ArrayList<String>();
		    futureModules.add("Header");
		    futureModules.add("upcoming");
		    
		if(topicStatus.equalsIgnoreCase("All")){

StringBuilder builder = new StringBuilder();
			

			 // Upcoming means available_from strictly after now. A quiz that starts exactly at now
			 // falls in the open section instead.
			 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
			 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid ,")
			 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
			 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
			 .append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
			  .append(" join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
			 .append("WHERE  t.visible !=0   AND qu.user_id = '").append(ApplicationUtil.userId) 
			 .append("'  AND q.visible =1 AND q.available_from > '")
			 .append(current_time_utc)
			 .append("' order by t.topic_server_id, q.sequence");
			String selectQuery =  builder.toString();

		
		System.out.println("the quiz future query is for quiz All  module----> "+selectQuery);

		futureList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
		futureList.add(0, futureModules);
		dbValues.add(futureList);
		// Appends the upcoming header and its rows after the open rows, so the sections stay in
		// the order their headers announce.
		openList .addAll(futureList);

		}else{

			StringBuilder builder = new StringBuilder();
			
			 // Same upcoming window, limited to the course in mCourseName.
			 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
			 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid, ")
			 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
			 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
			 .append("left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
			  .append("   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
			 .append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName)) 
			 .append("  AND qu.user_id = '").append(ApplicationUtil.userId) 
			 .append("'  AND q.visible =1 AND q.available_from > '")
			 .append(current_time_utc)
			 .append("' order by t.topic_server_id, q.sequence");
			String selectQuery =  builder.toString();
			
		
	System.out.println("the quiz future query is for quiz module----> "+selectQuery);

	futureList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	futureList.add(0, futureModules);
	dbValues.add(futureList);
	openList .addAll(futureList);


		}
	
		
		
		ArrayList<ArrayList<String>> pastList = new ArrayList<ArrayList<String>>();
		ArrayList<String> pastModules = new ArrayList<String>();
		    pastModules.add("Header");
		    pastModules.add("closed");

		    if(topicStatus.equalsIgnoreCase("All")){

StringBuilder builder = new StringBuilder();
			

			 // Closed means available_till strictly before now, the complement of the open
			 // window's upper bound.
			 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
			 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , ")
			 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
			 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
			 .append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
			  .append("    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
			 .append("WHERE  t.visible !=0  AND qu.user_id = '").append(ApplicationUtil.userId)
			 .append("'  AND q.visible =1 AND  q.available_till < '")
			 .append(current_time_utc)
			 .append("' order by t.topic_server_id, q.sequence");
			String selectQuery =  builder.toString();
		
		System.out.println("the quiz past query is for quiz All  module----> "+selectQuery);

		pastList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);

		pastList.add(0, pastModules);
		dbValues.add(pastList);
		openList .addAll(pastList);


		    }else{

		    	StringBuilder builder = new StringBuilder();
				
				 // Same closed window, limited to the course in mCourseName.
				 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
				 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , ")
				 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
				 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
				 .append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
				 .append("    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
				 .append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName)) 
				 .append("  AND qu.user_id = '").append(ApplicationUtil.userId) 
				 .append("'  AND q.visible =1 AND  q.available_till < '")
				 .append(current_time_utc)
				 .append("' order by t.topic_server_id, q.sequence");
				String selectQuery =  builder.toString();
				
			
		System.out.println("the quiz past query is for quiz module----> "+selectQuery);

		pastList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);

		pastList.add(0, pastModules);
		dbValues.add(pastList);
		openList .addAll(pastList);

		    }
		
		// The open list now also holds the upcoming and closed sections, headers included.
		return openList;
	}


	/**
	 * Topic-scoped form of getCourseQuizListNew. It returns the same three header-led sections
	 * with the same 18 columns and time windows, but every query filters by both mCourseName and
	 * mTopicId, whatever topicStatus holds. Both fields must therefore be set, which the
	 * three-argument constructor does.
	 */
	public ArrayList<ArrayList<String>> getCourseQuizListNewTopic(long current_time_utc, String topicStatus)
			throws Exception {
		ArrayList<ArrayList<ArrayList<String>>> dbValues = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<ArrayList<String>> finalValues = new ArrayList<ArrayList<String>>();
	    ArrayList<String> modules = new ArrayList<String>();
	    modules.add("Header");
	    modules.add("open");
	    finalValues .add(modules);

	    
		StringBuilder sBuilder = new StringBuilder();
		// Open window available_from <= now <= available_till, limited to the course and to
		// q.topic_id = mTopicId.
		sBuilder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
				.append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid, ")
				.append("loc.module_name, loc.is_access, loc.lock_message, t.topic_server_id  ")
				.append("  FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
				.append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
				.append("  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
				.append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName)) 
				.append("  AND qu.user_id = '").append(ApplicationUtil.userId)
				.append("'  AND q.visible =1 AND q.available_from<='").append(current_time_utc)
				.append("'  AND q.available_till>='").append(current_time_utc) 
				.append( "' AND q.topic_id =").append(sqlLiteral(mTopicId)) 
				.append(" order by t.topic_server_id, q.sequence");
		
		String selectQuery =  sBuilder.toString();
	
	System.out.println("quiz list is loaded  present query is for quiz module----> "+selectQuery);
	
	// The open query's own result list is the one returned. Its header is inserted at index 0, and
	// the upcoming and closed sections are appended after it.
	ArrayList<ArrayList<String>> openList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	openList.add(0, modules);
	dbValues.add(openList);
	
		 
		ArrayList<ArrayList<String>> futureList = new ArrayList<ArrayList<String>>();
		    ArrayList<String> futureModules = new ArrayList<String>();
		    futureModules.add("Header");
		    futureModules.add("upcoming");
		    
			sBuilder = new StringBuilder();
			// Upcoming window available_from > now for the same course and topic.
			sBuilder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
					.append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , ")
					.append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id  ")
					.append("  FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
					.append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
					.append("   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
					.append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName)) 
					.append("  AND qu.user_id = '").append(ApplicationUtil.userId)
					.append( "'  AND q.visible =1 AND q.available_from > '")
					.append(current_time_utc)
					.append( "' AND q.topic_id =").append(sqlLiteral(mTopicId))
					.append(" order by t.topic_server_id, q.sequence");
			
			selectQuery =  sBuilder.toString();
	
	System.out.println("quiz list is loaded  future query is for quiz module----> "+selectQuery);

	futureList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	futureList.add(0, futureModules);
	dbValues.add(futureList);
	openList .addAll(futureList);

		
		
		ArrayList<ArrayList<String>> pastList = new ArrayList<ArrayList<String>>();
		ArrayList<String> pastModules = new ArrayList<String>();
		    pastModules.add("Header");
		    pastModules.add("closed");


				sBuilder = new StringBuilder();
				// Closed window available_till < now for the same course and topic. Its header and
				// rows are appended last.
				sBuilder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
						.append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , ")
						.append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id  ")
						.append(" FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
						.append("left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
						.append(" join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
						.append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName))
						.append("  AND qu.user_id = '").append(ApplicationUtil.userId)
						.append("'  AND q.visible =1 AND  q.available_till < '")
						.append(current_time_utc)
						.append("' AND q.topic_id =").append(sqlLiteral(mTopicId))
						.append(" order by t.topic_server_id, q.sequence");
		selectQuery =  sBuilder.toString();
	    
		
		System.out.println("quiz list is loaded  past query is for quiz module----> "+selectQuery);

		pastList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);

		pastList.add(0, pastModules);
		dbValues.add(pastList);
		openList .addAll(pastList);


	
	
	return openList;
   }
	/**
	 * Prepares the question set for one quiz attempt and returns it shuffled. The quiz's own
	 * questions (its quiz_id with category_id 0) are copied into questions_temp. Added to them,
	 * for each question_bank_data category tied to this quiz and user, are up to random_ques_count
	 * random bank questions (quiz_id 0) from that category. The returned rows of q_server_id,
	 * description and type are read back from questions_temp, so rows still left there from an
	 * earlier call are included too.
	 */
	public ArrayList<ArrayList<String>> getNextPreviousQuestion(String quizId) throws Exception {
		ArrayList<ArrayList<ArrayList<String>>> finalQuesList = new ArrayList<ArrayList<ArrayList<String>>>();
		
		// Only the quiz's own fixed questions. Bank questions are those with quiz_id 0 and are
		// fetched per category below.
		String query = "SELECT q_server_id, description,type FROM question where quiz_id="+sqlLiteral(quizId)+" AND category_id = 0 ORDER BY RANDOM()";
		
		System.out.println("load question query "+query);

		ArrayList<ArrayList<String>> tableQuestionlist = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		// notinFilter keeps the quiz's own questions out of the bank picks. For own ids 11 and 12
		// it becomes " AND q.q_server_id !=11 AND q.q_server_id !=12". With no own questions it
		// stays empty and nothing is excluded.
		String notinFilter="";
		if(tableQuestionlist!=null && tableQuestionlist.size()>0)
		{
		// The one-row branch produces exactly the text the loop would produce for a single id.
		if(tableQuestionlist.size()==1){
			notinFilter = new StringBuilder().append(" AND q.q_server_id !=")
					.append(tableQuestionlist.get(0).get(0)).toString();
		}else if(tableQuestionlist.size()>1){
			for (int i = 0; i < tableQuestionlist.size(); i++) {
				 notinFilter = notinFilter + " AND q.q_server_id !=" + tableQuestionlist.get(i).get(0);
			}
		}
		}
		// Each row gives category_id and random_ques_count. The join on quiz_user keeps only
		// categories of a quiz the current user has a quiz_user row for.
		String categoryQuery = "SELECT qbd.category_id, qbd.random_ques_count FROM question_bank_data qbd "
				              + "JOIN  quiz_user qu ON (qu.user_id  =" + ApplicationUtil.userId
				              + " AND qu.quiz_server_id = qbd.quiz_id) "
				              + "WHERE (qbd.quiz_id =  " + sqlLiteral(quizId) + ")";
		ArrayList<ArrayList<String>> categoryTableList = ApplicationUtil.getInstance().selectListFromQuery(categoryQuery, context);

		if(categoryTableList!=null && categoryTableList.size()>0)
		{
			for (int k = 0; k < categoryTableList.size(); k++) {
				// For category 5 with random_ques_count 3, this picks at most 3 random bank
				// questions of category 5 that are not among the quiz's own. A category with fewer
				// matches gives fewer, and an empty result adds nothing.
				String randomQuestioniIdQuery = "SELECT q.q_server_id, q.description, q.type as quescount FROM question q "
						                         + " WHERE q.quiz_id=0 AND category_id = " + categoryTableList.get(k).get(0) + notinFilter + "   ORDER BY RANDOM() "
						                         + "LIMIT " + categoryTableList.get(k).get(1);
				System.out.println("load question query random questions "+randomQuestioniIdQuery);
				ArrayList<ArrayList<String>> randomQuestionList =  ApplicationUtil.getInstance().selectListFromQuery(randomQuestioniIdQuery, context);
				if(randomQuestionList!=null && randomQuestionList.size()>0)
				{
					finalQuesList.add(randomQuestionList);
				}
				
			}
		}
		// Own questions are inserted before the bank picks, but the final query shuffles all rows,
		// so insert order never reaches the caller.
		for (int index = 0; index < tableQuestionlist.size(); index++) {
			ContentValues content = new ContentValues();
		 content.put("q_server_id",tableQuestionlist.get(index).get(0));
		 content.put("description", tableQuestionlist.get(index).get(1));
		 content.put("type", tableQuestionlist.get(index).get(2));
		 
		 ApplicationUtil.getInstance().saveCourseInDB("questions_temp", null, content,context);
		}
		// Each category's picks are inserted as a block, row by row, with the same three columns
		// as the own questions.
		if(finalQuesList.size()>0){
			for (int i1 = 0; i1 < finalQuesList.size(); i1++) {
				ArrayList<ArrayList<String>> randQuesList = finalQuesList.get(i1);
				for (int i2 = 0; i2 < randQuesList.size(); i2++) {
					ContentValues content = new ContentValues();
					 content.put("q_server_id",randQuesList.get(i2).get(0));
					 content.put("description", randQuesList.get(i2).get(1));
					 content.put("type", randQuesList.get(i2).get(2));
					 ApplicationUtil.getInstance().saveCourseInDB("questions_temp", null, content,context);
				}
				
			}
		}
		
		
		
    // The order is shuffled again on read, so two calls over the same table contents can return
    // different orders.
    query = "SELECT q_server_id, description,type FROM questions_temp  ORDER BY RANDOM()";

	        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	} 

	/**
	 * Returns the rows for that quiz as temp_time then temp_counter. saveQuestionCntrOnHold is the
	 * method here that writes temp_counter.
	 */
	public ArrayList<ArrayList<String>> getQuestionCntrOnHold(String quiz_server_Id) throws Exception {

		String query = "SELECT temp_time,temp_counter FROM quiz where quiz_server_id="+sqlLiteral(quiz_server_Id);
		
		System.out.println("counter time select query  "+query);

		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
		
	}

	/**
	 * Returns null when the quiz row is missing. Otherwise, the name goes into middleName and the
	 * type into address, with null, empty or "NULL" turned into "", and the quiz's questions, when
	 * it has any, into questionList.
	 */
	public QuizData getQuizAllQuestions(String quizServerId,
			String courseId, String topicId) {
		 QuizData quizData = null;
		   String quizQuery = "Select name,type from quiz where quiz_server_id="+sqlLiteral(quizServerId);
			ArrayList<ArrayList<String>> tableQuizlist = ApplicationUtil.getInstance().selectListFromQuery(quizQuery, context);
			if(tableQuizlist!=null && tableQuizlist.size()>0)
			{
				 quizData = new QuizData();
				// A real null, an empty string or the text NULL in any case all count as missing
				// and become "".
				if(tableQuizlist.get(0).get(0)!=null && !tableQuizlist.get(0).get(0).equalsIgnoreCase("") && !tableQuizlist.get(0).get(0).equalsIgnoreCase("NULL")){
					quizData.middleName= tableQuizlist.get(0).get(0);
				}else{
					quizData.middleName="";
				}
				if(tableQuizlist.get(0).get(1)!=null && !tableQuizlist.get(0).get(1).equalsIgnoreCase("") && !tableQuizlist.get(0).get(1).equalsIgnoreCase("NULL")){
					quizData.address= tableQuizlist.get(0).get(1);
				}else{
					quizData.address="";
				}
				// Questions are looked up only by the quiz's own id, so bank questions drawn
				// through question_bank_data are not part of this list.
				String quizQuestionQuery = "Select description,type,default_value, q_server_id from question where quiz_id="+sqlLiteral(quizServerId);
				ArrayList<ArrayList<String>> tableQuizQueslist = ApplicationUtil.getInstance().selectListFromQuery(quizQuestionQuery, context);
				if(tableQuizQueslist!=null && tableQuizQueslist.size()>0)
				{
					ArrayList<QuizQuestion> questionList = new ArrayList<QuizQuestion>();
					for (int index = 0; index < tableQuizQueslist.size(); index++) {
						// Each of the four question fields goes through the same missing-to-""
						// rule, so no field in the result is null.
						QuizQuestion question = new QuizQuestion();
						if(tableQuizQueslist.get(index).get(0)!=null && !tableQuizQueslist.get(index).get(0).equalsIgnoreCase("") && !tableQuizQueslist.get(index).get(0).equalsIgnoreCase("NULL")){
							question.description= tableQuizQueslist.get(index).get(0);
						}else{
							question.description="";
						}
						if(tableQuizQueslist.get(index).get(1)!=null && !tableQuizQueslist.get(index).get(1).equalsIgnoreCase("") && !tableQuizQueslist.get(index).get(1).equalsIgnoreCase("NULL")){
							question.type= tableQuizQueslist.get(index).get(1);
						}else{
							question.type="";
						}
						if(tableQuizQueslist.get(index).get(2)!=null && !tableQuizQueslist.get(index).get(2).equalsIgnoreCase("") && !tableQuizQueslist.get(index).get(2).equalsIgnoreCase("NULL")){
							question.defaultValue= tableQuizQueslist.get(index).get(2);
						}else{
							question.defaultValue="";
						}
						if(tableQuizQueslist.get(index).get(3)!=null && !tableQuizQueslist.get(index).get(3).equalsIgnoreCase("") && !tableQuizQueslist.get(index).get(3).equalsIgnoreCase("NULL")){
							question.questionServerId= tableQuizQueslist.get(index).get(3);
						}else{
							question.questionServerId="";
						}
						

						
						questionList.add(question);
					}
					// Set only when at least one question row exists; otherwise questionList keeps
					// whatever QuizData starts with.
					quizData.questionList = questionList;
				}
				
				
			}
			return  quizData;
	}
	/**
	 * Counts the visible quizzes in topic mTopicId that the current user has a quiz_user row for,
	 * then adds the topic's assignment count from AssignmentEntity. With 3 quiz rows and an
	 * assignment count of "2", it returns 5; a blank or null assignment count adds 0.
	 */
	public int getQuizAssignmentCount() throws Exception {
		
		StringBuilder builder = new StringBuilder();
		// When APP_NAME is "teacher", in any case, quizzes whose edit_or_delete is 'D' are also
		// left out of the count.
		if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
			 builder.append("SELECT distinct q.id, q.type, q.total_attempt, qu.my_attempt, q.available_from, q.available_till ")
					 .append("  FROM quiz  q  JOIN quiz_user qu ON(qu.quiz_server_id = q.quiz_server_id ) ")
					 .append("WHERE q.topic_id = ").append(sqlLiteral(mTopicId))
					 .append(" AND q.visible=1 and q.edit_or_delete!= 'D' AND qu.user_id ='")
					 .append(ApplicationUtil.userId)
					 .append("'");
		} else {
			builder.append("SELECT distinct q.id, q.type, q.total_attempt, qu.my_attempt, q.available_from, q.available_till ")
					 .append("  FROM quiz  q  JOIN quiz_user qu ON(qu.quiz_server_id = q.quiz_server_id ) ")
					 .append("WHERE q.topic_id = ").append(sqlLiteral(mTopicId))
					 .append(" AND q.visible=1 AND qu.user_id ='")
					 .append(ApplicationUtil.userId)
					 .append("'");
		}
		String selectQuery =  builder.toString();
		ArrayList<ArrayList<String>> topicDataList = ApplicationUtil.getInstance()
				.selectListFromQuery(selectQuery, context);
		String quizCountString;
		// A null or empty result becomes "0", so the parse below always receives digits.
		if (topicDataList != null && !topicDataList.isEmpty()) {
			quizCountString = "" + topicDataList.size();
		} else {
			quizCountString = "0";
		}
		
		int quizCount = 0;
		// Any failure while getting or parsing the assignment count is caught and logged.
		// quizCount is only assigned after that parse, so the method then returns 0 even when
		// quizzes exist. An assignment count of "x", for example, gives 0.
		try {
			AssignmentEntity assignmentEntity = new AssignmentEntity(mTopicId);
			String assignCount = assignmentEntity.getAssignmentCount();
			int assignmentCount;
			if (assignCount != null && !assignCount.equals("")) {
				assignmentCount = Integer.parseInt(assignCount);
			} else {
				assignmentCount = 0;
			}
			if (quizCountString != null && !quizCountString.equals("")) {
				quizCount = Integer.parseInt(quizCountString);
			}
			quizCount = quizCount + assignmentCount;
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		
		return quizCount;	
	}

	
	/**
	 * Counts visible quizzes in topic mTopicId for the current user, like getQuizAssignmentCount
	 * but without assignments or the teacher filter. It returns the number as text, with "0" when
	 * the query yields no rows or null.
	 */
	public String getQuizCount() throws Exception {
		
		StringBuilder builder = new StringBuilder();
		 builder.append("SELECT distinct q.id, q.type, q.total_attempt, qu.my_attempt, q.available_from, q.available_till ")
				 .append("  FROM quiz  q  JOIN quiz_user qu ON(qu.quiz_server_id = q.quiz_server_id ) ")
				 .append("WHERE q.topic_id = ").append(sqlLiteral(mTopicId))
				 .append(" AND q.visible=1 AND qu.user_id ='")
				 .append(ApplicationUtil.userId)
				 .append("'");
		String selectQuery =  builder.toString();
		ArrayList<ArrayList<String>> topicDataList = ApplicationUtil.getInstance()
				.selectListFromQuery(selectQuery, context);
		String courseCountString = "";
		if (topicDataList != null && !topicDataList.isEmpty()) {
			courseCountString = "" + topicDataList.size();
		} else {
			courseCountString = "0";
		}
		return courseCountString;	
	}
	/**
	 * Reads display_feedback of the quiz whose quiz_server_id equals the first argument. Both
	 * quizType paths run the same query.
	 */
	public ArrayList<ArrayList<String>> getQuizFedddback(String available_till,String quizType) {
		
		ArrayList<ArrayList<String>> quizFeedback = new ArrayList<ArrayList<String>>();
		if(quizType.equals("practice")){
			String query = "SELECT display_feedback FROM quiz where quiz_server_id = "+sqlLiteral(available_till);
			
			quizFeedback = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		}else{
			String query = "SELECT display_feedback FROM quiz where quiz_server_id = "+sqlLiteral(available_till);
			quizFeedback = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		}
		return quizFeedback;
		
	}
	/**
	 * Loads a quiz by its local row id into a new QuizDetail. When no row matches, the object is
	 * returned with QuizDetail's default fields instead of null. type holds the stored text,
	 * "practice" or "live" for quizzes written by addQuizToDB or updateQuizToDB, not the "2" code
	 * those methods take as input.
	 */
	public QuizDetail getQuizFromLocalId(String quizLoclId) {
		
		QuizDetail quiz = new QuizDetail();
		
		String query = "SELECT q.name, q.description,q.available_from, q.available_till, q.type,  q.duration, q.total_attempt, q.overduehandling , q.graceperiod , q.isSync from quiz  q where q.id = "+sqlLiteral(quizLoclId);
		ArrayList<ArrayList<String>> quizList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		
		// Fields are read by position from the SELECT list: 0 name, 1 description, 2
		// available_from, 3 available_till, 4 type, 5 duration, 6 total_attempt, 7
		// overduehandling, 8 graceperiod, 9 isSync.
		if (quizList != null && quizList.size() > 0) {
			
			 quiz.name = quizList.get(0).get(0);
			 quiz.description = quizList.get(0).get(1);
			 quiz.availableFrom = quizList.get(0).get(2);
			 quiz.availableTill = quizList.get(0).get(3);
			 quiz.type = quizList.get(0).get(4);
			 quiz.duration = quizList.get(0).get(5);
			 quiz.totalAttempt = quizList.get(0).get(6);
			 quiz.overdueHandling= quizList.get(0).get(7);
			 quiz.gracePeriod = quizList.get(0).get(8);
			 String isSync = quizList.get(0).get(9);
		}
		
		return quiz;
	}

	/**
	 * Returns the first matching row as [visible, available_till], or null when no quiz has that
	 * quiz_server_id.
	 */
	public ArrayList<String> getQuizHidden(String availableTillTime) {
		
		String visible = "Select visible, available_till from quiz where quiz_server_id="+sqlLiteral(availableTillTime);
		
		ArrayList<ArrayList<String>> topicData = ApplicationUtil.getInstance().selectListFromQuery(visible, context);
		
		return topicData.size()>0?topicData.get(0):null;
	}

	/**
	 * Collects local image paths from sync_image for each question, matching quiz_serverid by
	 * suffix: the pattern '%42' matches any value that ends in 42. Paths are added in question
	 * order, duplicates included. A null or empty question list gives an empty result.
	 */
	public ArrayList<String> getQuizImageLocalPath(Context context, List<QuizQuestion> questionList) {
		 ArrayList<String> topicImagePath = new ArrayList<String>();
		 if (questionList != null && !questionList.isEmpty()) {
				
				for (int k = 0; k < questionList.size(); k++) {
					String serverId = questionList.get(k).questionServerId;
					
					// The "%" is added before escaping, so the whole pattern becomes one quoted
					// literal for the LIKE.
					ArrayList<ArrayList<String>> dbValues = ApplicationUtil.getInstance()
							.uploadListFromDB("sync_image", new String[] {
							"local_url" }, "quiz_serverid like "
									+ sqlLiteral("%" + serverId), context);
					System.out.println("quiz courseDataList is-----> where is quiz_serverid like '%"+ serverId + "'");
					if (dbValues != null && !dbValues.isEmpty()) {
						System.out.println("quiz encryption this topic has imaages");
						for (int i = 0; i < dbValues.size(); i++) {
							String path = dbValues.get(i).get(0);
							System.out.println("quiz encryption topic image path is----> "+path);
							topicImagePath.add(path);
						}
					}
					
				}
			}
		 return topicImagePath;
	}
	/**
	 * Lists visible quizzes of topic mTopicId for the current user, ordered by sequence. Rows have
	 * the 14 getCourseQuizList columns plus 14 topic_id. Unlike the course lists it joins neither
	 * topic nor course, so topic visibility is not checked.
	 */
	public ArrayList<ArrayList<String>> getQuizList() throws Exception {
		StringBuilder builder = new StringBuilder();
		 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
		 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid ,")
		 .append("q.topic_id  FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) WHERE  q.topic_id=")
		 .append(sqlLiteral(mTopicId))
		 .append("   AND qu.user_id = '").append(ApplicationUtil.userId)
		 .append("' AND q.visible =1 order by q.sequence");
		String selectQuery =  builder.toString();
		System.out.println("the quiz query is for topic list----> "+selectQuery);
		return ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	}

	/**
	 * Loads one visible quiz by server id along with its lock, role, activity link, marks and
	 * submission type. Columns 0 to 13 match getCourseQuizList, except that 12 comes from
	 * topic.topic_name. Then come 14 module_name, 15 is_access, 16 lock_message, 17 user_role, 18
	 * activity_id, 19 user_marks, 20 topic_id and 21 uni_submission_type. course_user is an inner
	 * join, so a quiz whose course has no course_user row returns nothing.
	 */
	public ArrayList<ArrayList<String>> getQuizListById(String quiz_server_id)
			throws Exception {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
				.append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, t.topic_name , q.cmid , ")
				.append("loc.module_name, loc.is_access, loc.lock_message,cu.user_role,bm.activity_id,am.user_marks,q.topic_id , ")
				.append("uni.uni_submission_type FROM quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)")
				.append("left join topic t on(t.topic_server_id=q.topic_id) ")
				.append("left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz') ")
				.append(" join course_user cu on (cu.course_server_id=q.course_id) left join block_module bm on (bm.activity_id=q.quiz_server_id and bm.activity_type = 'quiz')")
				.append("left join assignment_marks am on (am.activity_server_id=q.quiz_server_id and am.type = 'quiz') ")
				.append("left join user_unversity_detail uni ")
				.append("WHERE  q.quiz_server_id=")
				.append(sqlLiteral(quiz_server_id))
				.append("   AND qu.user_id = '")
				.append(ApplicationUtil.userId)
				.append("' AND q.visible =1 order by q.sequence");
				
		String selectQuery = builder.toString();
		System.out.println("activity wall is in if  loadQuizImages  activityType is getQuizListById query  is --->"+selectQuery);
		return ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	}

	/**
	 * Collects the quiz's questions still flagged is_sync 0 into QuizQuestion objects for upload,
	 * with their unsynced answers packed into strings joined by '|||'. Columns read are 1 quiz_id,
	 * 2 name, 4 description, 5 type, 6 default_value, 7 number_of_choice, 8 cmid and 9 course_id.
	 * A null, empty or "NULL" column leaves its field unset. attachment and reference are set to
	 * null on every question.
	 */
	public ArrayList<QuizQuestion> getQuizQuestionAndAnswerToSync(String quizServerId) {
		
			ArrayList<QuizQuestion> quizQuestionList = new ArrayList<QuizQuestion>();
			String questionGroupingQuery="Select ques.id,ques.quiz_id,ques.name,ques.q_server_id,ques.description,ques.type,ques.default_value,ques.number_of_choice,q.cmid,q.course_id from question ques "
					+ "join quiz q on (q.quiz_server_id=ques.quiz_id) "
					+"where ques.is_sync=0 and ques.quiz_id="+sqlLiteral(quizServerId);
			ArrayList<ArrayList<String>> questionList = ApplicationUtil.getInstance().selectListFromQuery(questionGroupingQuery, context);
			if (questionList!=null && questionList.size()>0) {
				
				for (int i = 0; i < questionList.size(); i++) {
					QuizQuestion question = new QuizQuestion();
					if (questionList.get(i).get(1)!=null && !questionList.get(i).get(1).equalsIgnoreCase("") && !questionList.get(i).get(1).equalsIgnoreCase("NULL")) {
						question.quizId= questionList.get(i).get(1);
					}
					if (questionList.get(i).get(2)!=null && !questionList.get(i).get(2).equalsIgnoreCase("") && !questionList.get(i).get(2).equalsIgnoreCase("NULL")) {
						question.name= questionList.get(i).get(2);
					}
					
					if (questionList.get(i).get(3)!=null && !questionList.get(i).get(3).equalsIgnoreCase("") && !questionList.get(i).get(3).equalsIgnoreCase("NULL")) {
						String quizServerId2 = questionList.get(i).get(3);
					}
					if (questionList.get(i).get(4)!=null && !questionList.get(i).get(4).equalsIgnoreCase("") && !questionList.get(i).get(4).equalsIgnoreCase("NULL")) {
						question.description= questionList.get(i).get(4);
					}
					
					if (questionList.get(i).get(5)!=null && !questionList.get(i).get(5).equalsIgnoreCase("") && !questionList.get(i).get(5).equalsIgnoreCase("NULL")) {
						question.type= questionList.get(i).get(5);
						// Only these four types fetch answers; essay and other types carry just
						// the question fields.
						if (questionList.get(i).get(5)!=null && (questionList.get(i).get(5).equalsIgnoreCase("multichoice")
								|| questionList.get(i).get(5).equalsIgnoreCase("singlechoice")
								|| questionList.get(i).get(5).equalsIgnoreCase("truefalse")
								|| questionList.get(i).get(5).equalsIgnoreCase("shortanswer"))) {
							//Retrieve list of Answers
							String answerQuery="Select a.id,a.ans_server_id,a.is_correct,a.choiceanswer,a.grade"
									+" from answer a join question ques on (a.q_server_id=ques.q_server_id)"
									+" where a.is_sync=0 and ques.q_server_id="+questionList.get(i).get(3);
							ArrayList<ArrayList<String>> answerList = ApplicationUtil.getInstance().selectListFromQuery(answerQuery, context);
							
		                   
		                    if(answerList!=null && answerList.size()>0){
		                    	
		                    	if (questionList.get(i).get(5).equalsIgnoreCase("multichoice")
		                    			|| questionList.get(i).get(5).equalsIgnoreCase("singlechoice")) {
									String answertext=null;
									String answerId = null;
									String grade = null;
									// Joins choice texts and grades with '|||' in row order. For
									// three answers A, B, C graded 1, 0, 0, this gives answers
									// 'A|||B|||C', grades '1|||0|||0' and answerCount '3'.
									// answerFeedback becomes '||||||', three empty slots separated
									// by '|||'.
									for (int j = 0; j < answerList.size(); j++) {
										if (answerId==null) {
											answerId=answerList.get(j).get(3);
										}
										else {
											answerId = answerId + "|||" + answerList.get(j).get(3);
										} 
										if (answertext==null) {
											answertext="";
										}
										else {
											answertext=answertext + "|||";
										}
										
										if (grade==null) {
											grade = "" + answerList.get(j).get(4);
										} else {
											grade = grade + "|||" + answerList.get(j).get(4);
										}										
									}
									question.answerFeedback=answertext;
									question.answerCount=String.valueOf(answerList.size());
									question.answers=answerId;
									question.grades=grade;
								}
		                    	else if (questionList.get(i).get(5).equalsIgnoreCase("truefalse")) {
									// Only rows marked correct matter. A correct choice of 'true'
									// sets trueFalseAnswer "1" and 'false' sets "0"; when no row
									// is correct the field stays unset.
									for (int j = 0; j < answerList.size(); j++) {
										if (answerList.get(j).get(2).equalsIgnoreCase("correct")) {
											if (answerList.get(j).get(3).equalsIgnoreCase("true")) {
												question.trueFalseAnswer="1";
											}
											else if (answerList.get(j).get(3).equalsIgnoreCase("false")) {
												question.trueFalseAnswer="0";
											}
										}										
									}
								}
		                    	else if (questionList.get(i).get(5).equalsIgnoreCase("shortanswer")) {
									String answertext=null;
									String answerId = null;
									String grade = null;
									// Same '|||' packing as the choice case, with the empty
									// feedback slots going to shortAnswerFeedback instead.
									for (int j = 0; j < answerList.size(); j++) {
										if (answerId==null) {
											answerId=answerList.get(j).get(3);
										}
										else {
											answerId = answerId + "|||" + answerList.get(j).get(3);
										} 
										if (answertext==null) {
											answertext="";
										}
										else {
											answertext=answertext + "|||";
										}
										
										if (grade==null) {
											grade = "" + answerList.get(j).get(4);
										} else {
											grade = grade + "|||" + answerList.get(j).get(4);
										}
									
									}
									question.shortAnswerFeedback=answertext;
									question.answerCount=String.valueOf(answerList.size());
									question.answers=answerId;
									question.grades=grade;
								}
		                    
									
							}
						}
						
						// Runs after the answers were packed using the stored type, so renaming
						// singlechoice to multichoice here does not change which branch packed
						// them. singleChoice "1" or "0" keeps the difference for the receiver.
						if (question.type.equalsIgnoreCase("singlechoice")) {
							question.type="multichoice";
							question.singleChoice="1";
						}
						else if (question.type.equalsIgnoreCase("multichoice")) {
							question.singleChoice="0";
						}
					}
					// The remaining columns copy straight across, each skipped when null, empty or
					// "NULL".
					if (questionList.get(i).get(6)!=null && !questionList.get(i).get(6).equalsIgnoreCase("") && !questionList.get(i).get(6).equalsIgnoreCase("NULL")) {
						question.defaultValue= questionList.get(i).get(6);
					}
					if (questionList.get(i).get(7)!=null && !questionList.get(i).get(7).equalsIgnoreCase("") && !questionList.get(i).get(7).equalsIgnoreCase("NULL")) {
						question.numberOfChoice= questionList.get(i).get(7);
					}
					if (questionList.get(i).get(8)!=null && !questionList.get(i).get(8).equalsIgnoreCase("") && !questionList.get(i).get(8).equalsIgnoreCase("NULL")) {
						question.cmid= questionList.get(i).get(8);
					}
					if (questionList.get(i).get(9)!=null && !questionList.get(i).get(9).equalsIgnoreCase("") && !questionList.get(i).get(9).equalsIgnoreCase("NULL")) {
						question.courseId= questionList.get(i).get(9);
					}
					
					question.attachment= null;
					question.reference= null;				
					quizQuestionList.add(question);
				}
			}			
			return quizQuestionList;
	}

	/**
	 * Counts only the question rows whose quiz_id is this quiz; bank questions added through
	 * categories are not counted.
	 */
	public int getQuizQuesttionList(String available_till, String topicID) {

		String questionQuery="Select count(*) from question where quiz_id="+sqlLiteral(available_till);
		return ApplicationUtil.getInstance().getCountDataFromQuery(questionQuery, context);
		
	}

	/**
	 * Builds review rows shaped [choiceanswer, choice_answer_feedback, ans_server_id]. A truefalse
	 * question with a mark other than "0" looks up that answer row. multichoice gets an empty
	 * list. Every other case, including truefalse with mark "0", gets one made-up row [mark, " ",
	 * "0"]; type essay with mark "hello" yields [["hello", " ", "0"]].
	 */
	public ArrayList<ArrayList<String>> getQuizReviewAnswer(String findAnswerMark,
			String type) {
		ArrayList<ArrayList<String>> answerList = new ArrayList<ArrayList<String>>();
		if(type.equals("truefalse" )&& !findAnswerMark.equals("0")){
			String query = "select a.choiceanswer, a.choice_answer_feedback,a.ans_server_id from answer a where a.ans_server_id="+sqlLiteral(findAnswerMark);
			System.out.println("QUERY FOR GET QUIZ REVIEW---"+query);
			 answerList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			}else if (type.equals("multichoice")) {
				
				}
			else{
				ArrayList<String> singleanswerList = new ArrayList<String>();
				singleanswerList.add(findAnswerMark);
				singleanswerList.add(" ");
				singleanswerList.add("0");
				System.out.println("QUERY FOR GET QUIZ REVIEW else---");
				answerList.add(singleanswerList);
			}
		return answerList;
	}

	/**
	 * Builds one Notification2 per answered question for reviewing a quiz. Each question's rows
	 * join the question, its answer options and the saved answers: 0 description, 1 name, 2 type,
	 * 3 ans_server_id, 4 choiceanswer, 5 is_correct, 6 choice_answer_feedback, 7 saved answer, 8
	 * q_server_id and 9 question_correct_answer. The type-specific branches below fill the
	 * notification from these rows. A question whose join returns no rows produces no entry.
	 */
	public ArrayList<Notification2> getQuizReviewAttemptList(
			String available_till, boolean isFromPractice, String activityType) {
		ArrayList<Notification2> quizReviewDataList = new ArrayList<Notification2>();
		 Notification2 quizReviewdata;
			String questionListQuery="";
			// Practice review takes every distinct question found in practice_answer for the quiz.
			if (isFromPractice) {
				questionListQuery="Select distinct q_server_id from practice_answer where quiz_id="+sqlLiteral(available_till);
			}else {
	            // Live review takes max(my_attempt) over all my_answer rows of the quiz, so only
	            // the latest attempt number is reviewed. Rows whose q_server_id is the text 'null'
	            // are left out.
	            questionListQuery="Select q_server_id,my_attempt from my_answer where quiz_id="+sqlLiteral(available_till)+" and q_server_id !='null' and my_attempt =(Select max(my_attempt ) from my_answer where  quiz_id="+sqlLiteral(available_till)+")";
	        }
			ArrayList<ArrayList<String>> questionIdList = ApplicationUtil.getInstance().selectListFromQuery(questionListQuery, context);
			if (questionIdList!=null && questionIdList.size()>0) {
			for (int m = 0; m < questionIdList.size(); m++) {
				quizReviewdata =  new Notification2();
				
				String answerListQuery="";
				if (isFromPractice) {
					  answerListQuery  = "Select distinct q.description,q.name,q.type,a.ans_server_id,a.choiceanswer,a.is_correct,a.choice_answer_feedback,pa.answer,q.q_server_id,q.question_correct_answer from question q left join answer a on (a.q_server_id=q.q_server_id) "
								+"left join practice_answer pa on (pa.q_server_id=q.q_server_id)"
								+"where pa.quiz_id="+sqlLiteral(available_till)+" and q.q_server_id="+sqlLiteral(questionIdList.get(m).get(0))+" Order by pa.id ASC";
						quizReviewdata.fromPractice=true;
				}else {
				
		        answerListQuery = "Select distinct q.description,q.name,q.type,a.ans_server_id,a.choiceanswer,a.is_correct,a.choice_answer_feedback,ma.answer,q.q_server_id,q.question_correct_answer from question q left join answer a on (a.q_server_id=q.q_server_id) "
		                          +"left join my_answer ma on (ma .q_server_id=q.q_server_id)"
		                          +"where ma.quiz_id="+sqlLiteral(available_till)+" and q.q_server_id="+sqlLiteral(questionIdList.get(m).get(0))
		                          +" and ma .my_attempt =(Select max(my_attempt) from my_answer where  quiz_id="+sqlLiteral(available_till)+") Order by ma.id ASC";
		        quizReviewdata.fromPractice=false;
				}
				ArrayList<ArrayList<String>> answerDataList = ApplicationUtil.getInstance().selectListFromQuery(answerListQuery, context);
				
					// Declared inside the per-question loop, so the multichoice comma lists start
					// empty for each question.
					String correctAnswerText=null;
					String correctAnswerID=null;
					String myAnswerText=null;
					String myAnswerID=null;
					if(answerDataList!=null && answerDataList.size()>0){
						
							for (int j = 0; j < answerDataList.size(); j++) {
								// For truefalse, the row marked correct sets the correct answer
								// and the question fields. The saved answer counts as mine when it
								// equals that row's ans_server_id, and it takes that row's choice
								// text. An empty saved answer clears both mine fields.
								if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("truefalse")) {
									if (answerDataList.get(j).get(5).equalsIgnoreCase("correct")) {
										quizReviewdata.correctAnswerId= answerDataList.get(j).get(3);
										quizReviewdata.correctAnswerText= answerDataList.get(j).get(4);
										quizReviewdata.questionType= answerDataList.get(j).get(2);
										quizReviewdata.questionText= answerDataList.get(j).get(0);
									    quizReviewdata.questionServerId= answerDataList.get(j).get(8);
									}
									if((answerDataList.get(j).get(7).equalsIgnoreCase(answerDataList.get(j).get(3)))&& (!answerDataList.get(j).get(7).equals(""))){
										 	quizReviewdata.myAnswerId=answerDataList.get(j).get(7);
										 	quizReviewdata.myAnswerText=answerDataList.get(j).get(4);
									           }
										else if(answerDataList.get(j).get(7).equals("")){
											quizReviewdata.myAnswerId=null;
											quizReviewdata.myAnswerText=null;
										}
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("multichoice")) {
									
									// Multichoice collects every correct option as comma-separated
									// text and ids. Options 12 'Red' and 15 'Blue' both marked
									// correct give 'Red,Blue' and '12,15'.
									if (answerDataList.get(j).get(5).equalsIgnoreCase("correct")) {
										
										if (correctAnswerText!=null && correctAnswerID!=null) {
											correctAnswerText = correctAnswerText + "," + answerDataList.get(j).get(4);
											correctAnswerID = correctAnswerID + "," + answerDataList.get(j).get(3);
										}else{
											correctAnswerText = answerDataList.get(j).get(4);
											correctAnswerID = answerDataList.get(j).get(3);
										}
										
									}
									quizReviewdata.questionText= answerDataList.get(j).get(0);
									quizReviewdata.questionType= answerDataList.get(j).get(2);
									quizReviewdata.correctAnswerText= correctAnswerText;
									quizReviewdata.correctAnswerId= correctAnswerID;
								    quizReviewdata.questionServerId= answerDataList.get(j).get(8);
									// An option counts as chosen when its id occurs as a substring
									// of the saved answer, so one saved string holds all chosen
									// ids. The chosen texts and ids build up in option order, in
									// the same comma format.
									if((answerDataList.get(j).get(7).contains(answerDataList.get(j).get(3)))&& (!answerDataList.get(j).get(7).equals(""))){
									if (myAnswerText!=null && myAnswerID!=null) {
											myAnswerText = myAnswerText + "," + answerDataList.get(j).get(4);
											myAnswerID = myAnswerID + "," + answerDataList.get(j).get(3);
									}else{
										myAnswerText = answerDataList.get(j).get(4);
										myAnswerID = answerDataList.get(j).get(3);
									}
									quizReviewdata.myAnswerText=myAnswerText;
									 quizReviewdata.myAnswerId=myAnswerID;
										      }
										else if(answerDataList.get(j).get(7).equals("")){
											quizReviewdata.myAnswerText=null;
											quizReviewdata.myAnswerId=null;
										}
									
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("shortanswer")) {
									
									// Short answers and essays have no option ids. The saved text
									// becomes myAnswerText, or null when empty, and every id and
									// correct field is null.
									if (answerDataList.get(j).get(7)!=null && !answerDataList.get(j).get(7).equals("")) {
										
										quizReviewdata.myAnswerText=answerDataList.get(j).get(7);
									}
									else{
										quizReviewdata.myAnswerText=null;
									}
									quizReviewdata.correctAnswerText=null;
									quizReviewdata.myAnswerId=null;
									quizReviewdata.correctAnswerId=null;
									quizReviewdata.questionText= answerDataList.get(j).get(0);
									quizReviewdata.questionType=  answerDataList.get(j).get(2);
									quizReviewdata.questionServerId= answerDataList.get(j).get(8);
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("essay")) {
										
										if (answerDataList.get(j).get(7)!=null && !answerDataList.get(j).get(7).equals("")) {
											
											quizReviewdata.myAnswerText=answerDataList.get(j).get(7);
										}
										else{
											quizReviewdata.myAnswerText=null;
										}
										quizReviewdata.correctAnswerText=null;
										quizReviewdata.myAnswerId=null;
										quizReviewdata.correctAnswerId=null;
										quizReviewdata.questionText= answerDataList.get(j).get(0);
										quizReviewdata.questionType=  answerDataList.get(j).get(2);
										quizReviewdata.questionServerId= answerDataList.get(j).get(8);
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("singlechoice")) {
									if (answerDataList.get(j).get(5).equalsIgnoreCase("correct")) {
                                        // singlechoice follows the same rules as truefalse:
                                        // correct option from the row marked correct, and mine
                                        // when the saved answer equals the option id.
                                        quizReviewdata.correctAnswerId= answerDataList.get(j).get(3);
										quizReviewdata.correctAnswerText= answerDataList.get(j).get(4);
										quizReviewdata.questionType= answerDataList.get(j).get(2);
										quizReviewdata.questionText= answerDataList.get(j).get(0);
									    quizReviewdata.questionServerId= answerDataList.get(j).get(8);
									}
									if((answerDataList.get(j).get(7).equalsIgnoreCase(answerDataList.get(j).get(3)))&& (!answerDataList.get(j).get(7).equals(""))){
										 	quizReviewdata.myAnswerId=answerDataList.get(j).get(7);
										 	quizReviewdata.myAnswerText=answerDataList.get(j).get(4);
									           }
										else if(answerDataList.get(j).get(7).equals("")){
											quizReviewdata.myAnswerId=null;
											quizReviewdata.myAnswerText=null;
									}
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("ddmatch")) {
									// ddmatch and ddwtos show the saved answer next to
									// question_correct_answer as stored. ordering does the same
									// without setting questionText, and gapselect sets only the
									// type.
									quizReviewdata.questionText= answerDataList.get(j).get(0);
									quizReviewdata.questionType= answerDataList.get(j).get(2);
								    quizReviewdata.questionServerId= answerDataList.get(j).get(8);
									quizReviewdata.myAnswerText= answerDataList.get(j).get(7);
									quizReviewdata.correctAnswerText= answerDataList.get(j).get(9);
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("ordering")) {
									
									quizReviewdata.questionType= answerDataList.get(j).get(2);
									quizReviewdata.myAnswerText= answerDataList.get(j).get(7);
									quizReviewdata.questionServerId= answerDataList.get(j).get(8);
									quizReviewdata.correctAnswerText= answerDataList.get(j).get(9);
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("gapselect")) {
									
									quizReviewdata.questionType= answerDataList.get(j).get(2);
								}else if (answerDataList.get(j).get(2)!=null && answerDataList.get(j).get(2).equalsIgnoreCase("ddwtos")) {
									quizReviewdata.questionText= answerDataList.get(j).get(0);
									quizReviewdata.questionType= answerDataList.get(j).get(2);
								    quizReviewdata.questionServerId= answerDataList.get(j).get(8);
									quizReviewdata.myAnswerText= answerDataList.get(j).get(7);
									quizReviewdata.correctAnswerText= answerDataList.get(j).get(9);
								}
							
							}
						// Added once per question after all its rows are read. Branches that
						// assign on every row leave the last row's values.
						quizReviewDataList.add(quizReviewdata);
					
					
					}
				
			}
				
			
		}
			
			return quizReviewDataList;
	}

	/**
	 * Returns review rows of [description, type, q_server_id, choiceanswer, saved answer,
	 * ans_server_id] for a quiz. Practice quizzes read practice_answer; others read the current
	 * user's my_answer. When question_bank_data lists categories for the quiz, one query returns
	 * the correct option rows for both own and bank questions. Otherwise two queries run and are
	 * joined: first the choice rows whose saved answer equals the option id, then the open-answer
	 * rows.
	 */
	public ArrayList<ArrayList<String>> getQuizReviewList(String quizServerId, String type,String myAttempt) {
			System.out.println("quiz review list called");
			String query ="";
			ArrayList<ArrayList<String>> feedbackList =new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> quizFeedBack = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> practiceFeedBack = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> otherpracticeFeedBack = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> otherliveFeedBack = new ArrayList<ArrayList<String>>();
			System.out.println("quiz question list called load list");
			if (type.equals("practice")) {
			
				// The category lookup decides the path: any rows mean bank questions are part of
				// this quiz's review.
				String querycategory = "SELECT category_id FROM question_bank_data WHERE quiz_id =" +sqlLiteral(quizServerId) ;
				ArrayList<ArrayList<String>> quizCategoryDataList =  ApplicationUtil.getInstance().selectListFromQuery(querycategory, context);
				String categoryString = "";
				// categoryString selects the bank questions. Category 5 alone gives '(q.quiz_id =
				// 0 AND q.category_id =5)'. Categories 5 and 7 give '(q.quiz_id = 0 AND (
				// q.category_id =5 OR q.category_id =7))'.
				if(quizCategoryDataList!=null && quizCategoryDataList.size()>0){
						if(quizCategoryDataList.size()==1){
							categoryString = "(q.quiz_id = 0 AND q.category_id =" + quizCategoryDataList.get(0).get(0) + ")";
						}else if(quizCategoryDataList.size()>1){
							for (int i = 0; i < quizCategoryDataList.size(); i++) {
								if (i==0) {
									 categoryString = " q.category_id =" + quizCategoryDataList.get(i).get(0);
								} else {
									 categoryString = categoryString + " OR q.category_id =" + quizCategoryDataList.get(i).get(0);
								}
								
							}
							categoryString = "(q.quiz_id = 0 AND (" + categoryString + "))";
						}
								
				
				
				// Practice with categories returns only options marked correct, paired with each
				// practice answer to the question. myAttempt is not applied on the practice path.
				query = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join practice_answer m on q.q_server_id=m.q_server_id"
						             + "  AND  m.quiz_id = " + sqlLiteral(quizServerId) + " "
						             + "where a.is_correct='correct' and ((q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0) OR " + categoryString
						             + ") ORDER BY m.id ASC";
					 System.out.println("feedback  query--> " + query);
					 feedbackList = ApplicationUtil.getInstance().selectListFromQuery(query, context);					
				
				
				}else{
					// Practice without categories: the first query keeps options that match the
					// saved answer id, and the second adds every option row of essay and
					// shortanswer questions.
					query = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join practice_answer m on q.q_server_id=m.q_server_id"
				             + "  AND m.answer=a.ans_server_id   AND  m.quiz_id = " + sqlLiteral(quizServerId) + " "
				             + "where  (q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0) ORDER BY m.id ASC";
					String otherquery = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join practice_answer m on q.q_server_id=m.q_server_id"
							+ "  AND (q.type ='essay'OR q.type ='shortanswer') AND  m.quiz_id = " + sqlLiteral(quizServerId) + " "
							+ "where  (q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0) ORDER BY m.id ASC";
					System.out.println("quiz practice multiple choice query is--->"+query);
					System.out.println("quiz practice other choice query is--->"+otherquery);
					practiceFeedBack = ApplicationUtil.getInstance().selectListFromQuery(query, context);
					otherpracticeFeedBack = ApplicationUtil.getInstance().selectListFromQuery(otherquery, context);
					if (practiceFeedBack!=null && !practiceFeedBack.isEmpty()) {
						for (int i = 0; i < practiceFeedBack.size(); i++) {
						feedbackList.add(practiceFeedBack.get(i));	
						}
					}else
						{
						System.out.println("activity list is empty");
					}
		            // A null or empty first result only prints a message; the second list is still
		            // appended after it.
		            if(otherpracticeFeedBack!=null){
		            	for (int i = 0; i < otherpracticeFeedBack.size(); i++) {
			            	feedbackList.add(otherpracticeFeedBack.get(i));	
		            	}
		            }
								
				}
				
				
			}
			
			else  {
				
				// The live path builds categoryString by the same rules as the practice path.
				String querycategory = "SELECT category_id FROM question_bank_data WHERE quiz_id =" +sqlLiteral(quizServerId) ;
				ArrayList<ArrayList<String>> quizCategoryDataList =  ApplicationUtil.getInstance().selectListFromQuery(querycategory, context);
				String categoryString = "";
				if(quizCategoryDataList!=null && quizCategoryDataList.size()>0){
					if(quizCategoryDataList.size()==1){
						categoryString = "(q.quiz_id = 0 AND q.category_id =" + quizCategoryDataList.get(0).get(0) + ")";
					}else if(quizCategoryDataList.size()>1){
						for (int i = 0; i < quizCategoryDataList.size(); i++) {
							if (i==0) {
								categoryString = " q.category_id =" + quizCategoryDataList.get(i).get(0);
							} else {
								categoryString =  categoryString + " OR q.category_id =" + quizCategoryDataList.get(i).get(0);
							}
							
						}
						
						categoryString = "(q.quiz_id = 0 AND (" + categoryString + "))";
					}
							
				
					// Live with categories: a non-empty myAttempt limits rows to that attempt;
					// otherwise rows from every attempt of this user are included.
					if (myAttempt != null && !myAttempt.equals("")) {
						query = "select q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join my_answer m on (q.q_server_id=m.q_server_id"
								+ " AND m.user_id ='" + ApplicationUtil.userId + "'  AND  m.quiz_id = " + sqlLiteral(quizServerId) + " )  "
								+ "where a.is_correct='correct' and ((q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0) OR "
								+ categoryString + ") and m.my_attempt=" + sqlLiteral(myAttempt) + " ORDER BY m.id ASC";
						System.out.println("feedback  query for first is in if--> "+query);
					} else {
						query = "select q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join my_answer m on (q.q_server_id=m.q_server_id"
								+ " AND m.user_id ='" + ApplicationUtil.userId + "'  AND  m.quiz_id = " + sqlLiteral(quizServerId) + " )  "
								+ "where a.is_correct='correct' and ((q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0) OR "
								+ categoryString + ")  ORDER BY m.id ASC";
						System.out.println("feedback  query for first is in else--> "+query);
					}
										
				
				}else if (myAttempt != null && !myAttempt.equals("")) {	    	
					
					// Live without categories but with an attempt: choice rows matching the saved
					// answer come first, then essay and shortanswer rows, both limited to that
					// attempt.
					query = "select  q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join" 
							+" answer a on q.q_server_id=a.q_server_id join my_answer m on "
							+"q.q_server_id=m.q_server_id  AND m.answer=a.ans_server_id  "
							+" AND  m.quiz_id = " + sqlLiteral(quizServerId) + " "
							+"where  (q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0) and m.my_attempt=" + sqlLiteral(myAttempt)
							+" ORDER BY m.id ASC";
					String otherquery = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join my_answer m on q.q_server_id=m.q_server_id  AND (q.type ='essay'OR q.type ='shortanswer')"
							+" AND  m.quiz_id = "+sqlLiteral(quizServerId)+" where  (q.quiz_id="+sqlLiteral(quizServerId)+" AND q.category_id = 0) and m.my_attempt=" + sqlLiteral(myAttempt)
							+" ORDER BY m.id ASC";
					System.out.println("quiz live multiple choice query is--->"+query);
					System.out.println("quiz live other choice query is--->"+otherquery);
					quizFeedBack = ApplicationUtil.getInstance().selectListFromQuery(query, context);
					otherliveFeedBack = ApplicationUtil.getInstance().selectListFromQuery(otherquery, context);
					if (quizFeedBack!=null && !quizFeedBack.isEmpty()) {
						for (int i = 0; i < quizFeedBack.size(); i++) {
						feedbackList.add(quizFeedBack.get(i));	
						}
					}else
						{
						System.out.println("activity list is empty");
					}
		            if(otherliveFeedBack!=null){
		            	for (int i = 0; i < otherliveFeedBack.size(); i++) {
		            		feedbackList.add(otherliveFeedBack.get(i));
		            	}
		            }
					
				}else{
					
					// Live without categories and with no attempt: the second query covers essay
					// questions only, not shortanswer.
					query = "select  q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join" 
							+" answer a on q.q_server_id=a.q_server_id join my_answer m on "
							+"q.q_server_id=m.q_server_id  AND m.answer=a.ans_server_id  "
							+" AND  m.quiz_id = " + sqlLiteral(quizServerId) + " "
							+"where  (q.quiz_id=" + sqlLiteral(quizServerId) + " AND q.category_id = 0)"
							+"  ORDER BY m.id ASC";
					String otherquery = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q join answer a on q.q_server_id=a.q_server_id join my_answer m on q.q_server_id=m.q_server_id  AND q.type ='essay'"
							+" AND  m.quiz_id = "+sqlLiteral(quizServerId)+" where  (q.quiz_id="+sqlLiteral(quizServerId)+" AND q.category_id = 0)"
							+"  ORDER BY m.id ASC";
					System.out.println("quiz live no attempt multiple choice query is--->"+query);
					System.out.println("quiz live no attempt other choice query is--->"+otherquery);
					quizFeedBack = ApplicationUtil.getInstance().selectListFromQuery(query, context);
					otherliveFeedBack = ApplicationUtil.getInstance().selectListFromQuery(otherquery, context);
					if (quizFeedBack!=null && !quizFeedBack.isEmpty()) {
						for (int i = 0; i < quizFeedBack.size(); i++) {
						feedbackList.add(quizFeedBack.get(i));	
						}
					}else
						{
						System.out.println("activity list is empty");
					}
		            if(otherliveFeedBack!=null){
		            	for (int i = 0; i < otherliveFeedBack.size(); i++) {
		            		feedbackList.add(otherliveFeedBack.get(i));
		            	}
		            }
					
				}
				
				
			}
			
			System.out.println("quiz review list called"+feedbackList.size());
			return feedbackList;
	}

	/**
	 * Counts this quiz's questions with is_sync 0, the same set getQuizQuestionAndAnswerToSync
	 * collects. The count is the first cell of the first row, parsed as an integer.
	 */
	public int getQuizToSyncCount(String quizId, String mBatchSize,
			String mOldSyncCount) {
		
		String questionQuery="Select count(*) from question where quiz_id="+sqlLiteral(quizId)+" and is_sync=0";
		ArrayList<ArrayList<String>> questnCount = ApplicationUtil.getInstance().selectListFromQuery(questionQuery, context);
		return Integer.parseInt(questnCount.get(0).get(0));

	}

	/**
	 * Lists non-practice quizzes of the mCourseName course that are open now or start soon and
	 * still allow an attempt. Open means available_from <= now < available_till, strict at the
	 * end, unlike getCourseQuizListNew. Soon means available_from from now to now + 259200, both
	 * inclusive. Attempts remain when total_attempt is 0 or greater than my_attempt: total 3 with
	 * 2 used is listed, and 3 with 3 used is not.
	 */
	public ArrayList<ArrayList<String>> getRecentCourseQuizList()
			throws Exception {
		  long current_time_utc = ApplicationUtil.getCurrentUnixTime();
		StringBuilder builder = new StringBuilder();
		 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
		 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid   ")
		 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)  ")
		 .append("join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   ")
		 .append("WHERE q.type !='practice' AND  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName))
		 .append("  AND qu.user_id = '").append(ApplicationUtil.userId)
		 .append("'  AND q.visible =1 AND (( q.available_from<='")
				.append(current_time_utc)
		 .append("' AND q.available_till>'").append(current_time_utc)
		 .append("') OR (q.available_from >=  '")
		 .append(current_time_utc)
		 .append("' AND q.available_from<='").append(259200+current_time_utc)
		 .append("')) AND (total_attempt = 0 OR total_attempt>my_attempt) order by t.topic_server_id, q.sequence");
		String selectQuery =  builder.toString();
		
		
		System.out.println("the quiz query is for quiz module----> "+selectQuery);
		return ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	}
	/**
	 * Returns the recent list framed by three headers: ["Header","open"], then
	 * ["Header","upcoming"] with its quiz rows, then ["Header","closed"]. No rows are ever added
	 * under open or closed. Rows have getCourseQuizListNew's 18 columns. A quiz is listed when it
	 * is visible, not practice, starts in the window and has attempts left. The query also joins
	 * course_user and drops rows whose user_role is 'studentview'.
	 */
	public ArrayList<ArrayList<String>> getRecentCourseQuizListNew(long current_time_utc, String topicStatus)
			throws Exception {
		// The argument is replaced by the clock here, so the time a caller passes has no effect on
		// the result.
		current_time_utc = ApplicationUtil.getCurrentUnixTime();
		// With now = 1000 the cutoff is 260200, so upcoming means available_from from 1000 to
		// 260200 inclusive.
		long future_cutoff = 259200 + current_time_utc;
		ArrayList<ArrayList<ArrayList<String>>> finalValues = new ArrayList<ArrayList<ArrayList<String>>>();
		// Open Activity List
	    ArrayList<String> openModules = new ArrayList<String>();
		ArrayList<ArrayList<String>> listQuizPresent = new ArrayList<ArrayList<String>>();

	        openModules.add("Header");
	        openModules.add("open");	    
	        // The open header goes in first, and the later sections are appended to this list,
	        // which is the one returned.
	        listQuizPresent .add(0, openModules);
            finalValues.add(listQuizPresent);
    	
		
          ArrayList<ArrayList<String>> listActivityFuture = new ArrayList<ArrayList<String>>();
  	    ArrayList<String> futureModules = new ArrayList<String>();
  	    futureModules.add("Header");
  	    futureModules.add("upcoming");
		// "All", in any case, drops the course-name filter; any other topicStatus keeps it. Both
		// branches use the same window and attempt rules.
		if(topicStatus.equalsIgnoreCase("All")){
		
StringBuilder builder = new StringBuilder();
		
		 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
		 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , ")
		 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
		 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
		 .append("left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
		  .append("    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id) ")
		 .append("  WHERE  t.visible !=0  AND qu.user_id = '").append(ApplicationUtil.userId) 
		 .append("'  AND q.visible =1 AND q.available_from >=  '")
		 .append(current_time_utc)
		 .append("' AND q.available_from<='")
		 .append(future_cutoff)
		 .append("' AND q.type !='practice' AND cu.user_role !='studentview' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence");
		String selectQuery =  builder.toString();
		
		
		        System.out.println("the quiz future query is for quiz module----> " + selectQuery);
				  listActivityFuture =ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
			        

		
		}else{

			StringBuilder builder = new StringBuilder();
			
			 builder.append("SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, ")
			 .append("q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , ")
			 .append("loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   ")
			 .append("FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) ")
			 .append("left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) ")
			  .append("    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id)    ")
			 .append("WHERE  t.visible !=0  and c.full_name=").append(sqlLiteral(mCourseName)) 
			 .append("  AND qu.user_id = '").append(ApplicationUtil.userId) 
			 .append("'  AND q.visible =1 AND q.available_from >=  '")
			 .append(current_time_utc)
			 .append("' AND q.available_from<='")
			 .append(future_cutoff)
			 .append("' AND q.type !='practice' AND cu.user_role !='studentview' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence");
			String selectQuery =  builder.toString();
				
			
		System.out.println("the quiz future query is for quiz module----> "+selectQuery);
		listActivityFuture =ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);


		}

		// The upcoming header is inserted ahead of the query rows before the section joins the
		// result.
		listActivityFuture.add(0, futureModules);
		finalValues .add(listActivityFuture);
		listQuizPresent.addAll(listActivityFuture);
		// Past Activity List
		ArrayList<ArrayList<String>> pastActivityList = new ArrayList<ArrayList<String>>();

			 String past_activity_hearder = "closed";
			    ArrayList<String> pastModules = new ArrayList<String>();
			    pastModules.add("Header");
			    pastModules.add(past_activity_hearder);
			    // The closed header is appended with no rows after it.
			    pastActivityList.add(0,pastModules);
			    finalValues .add(pastActivityList);
			    listQuizPresent.addAll(pastActivityList);
			    System.out.println("recent quiz final updated list is-listQuizPresent is-->"+listQuizPresent
			    		+ "listQuizPresent.size is-->"+listQuizPresent.size() );
		return listQuizPresent;
	
	}

	/**
	 * Returns the topic's lock rows [module_name, is_access, lock_message] for the current user.
	 * The left join keeps one row of nulls when the topic has no 'topic' lock. The result is empty
	 * when the user has no topic_user row for the topic.
	 */
	public ArrayList<ArrayList<String>> getTopicLockDetail(String topic_server_id) throws Exception{
		
		
		String selectQuery = "SELECT distinct loc.module_name, loc.is_access, loc.lock_message  FROM topic topic "
				                + "JOIN topic_user tu ON (tu.topic_server_id = topic.topic_server_id AND tu.user_id = '"
				                + ApplicationUtil.userId + "'  ) left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') "
				                + " where topic.topic_server_id =" + sqlLiteral(topic_server_id);
		return ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
	}

	/**
	 * Collects local_url paths of sync_image rows whose quiz_serverid equals the quiz id exactly,
	 * in the order the helper returns them.
	 */
	public ArrayList<String> getTopicQuizImagePath(String quizServerId, Context context) {
		System.out.println("encryption quiz is--->"+quizServerId);
		 ArrayList<String> topicImagePath = new ArrayList<String>();
		
			ArrayList<ArrayList<String>> dbValues = ApplicationUtil.getInstance()
					.uploadListFromDB("sync_image", new String[] {
					"local_url" }, "quiz_serverid="
			
							+ sqlLiteral(quizServerId), context);

			System.out.println("courseDataList is-----> " +dbValues.size());

			if (!dbValues.isEmpty()) {
				System.out.println("encryption this topic has imaages");
				for (int i = 0; i < dbValues.size(); i++) {
					String path = dbValues.get(i).get(0);
					System.out.println("encryption topic image path is----> "+path);
					topicImagePath.add(path);
				}
			}
		
			
		 return topicImagePath;
	}
	
	
	/**
	 * Like getQuizImageLocalPath, but it takes raw question rows and reads each id from column 0.
	 * It matches quiz_serverid either by suffix or exactly, so an id of 42 matches '42' and any
	 * value ending in 42.
	 */
	public ArrayList<String> getTopicQuizQuestionImagePath(Context context,ArrayList<ArrayList<String>> questionList) {
		 ArrayList<String> topicQuizQuestionImagePath = new ArrayList<String>();
		 if (questionList != null && !questionList.isEmpty()) {
				
				for (int k = 0; k < questionList.size(); k++) {
					String serverId = questionList.get(k).get(0);
					
					ArrayList<ArrayList<String>> dbValues = ApplicationUtil.getInstance()
							.uploadListFromDB("sync_image", new String[] {
							"local_url" }, "quiz_serverid like "
									+ sqlLiteral("%" + serverId) +" or quiz_serverid = "+sqlLiteral(serverId), context);
					System.out.println("courseDataList is-----> where is quiz_serverid like '%"+ serverId + "'");
					if (dbValues != null && !dbValues.isEmpty()) {
						System.out.println("encryption this topic has imaages");
						for (int i = 0; i < dbValues.size(); i++) {
							String path = dbValues.get(i).get(0);
							System.out.println("encryption topic image path is----> "+path);
							topicQuizQuestionImagePath.add(path);
						}
					}
					
				}
			}
		 return topicQuizQuestionImagePath;
	}

	
	/**
	 * Same suffix match as getQuizImageLocalPath, keyed by each review entry's questionServerId.
	 * An entry with a null id searches for the pattern '%null'.
	 */
	public ArrayList<String> getTopicQuizQuestionReviewImagePath(Context context, ArrayList<Notification2> quzReviewList) {
		ArrayList<String> topicQuizQuestionImagePath = new ArrayList<String>();
		if (quzReviewList != null && !quzReviewList.isEmpty()) {
			
			for (int k = 0; k < quzReviewList.size(); k++) {
				String serverId = quzReviewList.get(k).questionServerId;
				
				ArrayList<ArrayList<String>> dbValues = ApplicationUtil.getInstance()
						.uploadListFromDB("sync_image", new String[] {
						"local_url" }, "quiz_serverid like "
								+ sqlLiteral("%" + serverId), context);
				System.out.println("quiz courseDataList is-----> where is quiz_serverid like '%"+ serverId + "'");
				if (dbValues != null && !dbValues.isEmpty()) {
					System.out.println("quiz encryption this topic has imaages");
					for (int i = 0; i < dbValues.size(); i++) {
						String path = dbValues.get(i).get(0);
						System.out.println("quiz encryption topic image path is----> "+path);
						topicQuizQuestionImagePath.add(path);
					}
				}
				
			}
		}
	 return topicQuizQuestionImagePath;
	
	}
       
	/**
	 * Counts every row in questions_temp, which holds the set getNextPreviousQuestion last built
	 * plus any rows deleteTempQuiz has not yet removed. A null or empty result counts as 0.
	 */
	public int getTotalQuestion(String quiz_server_Id) throws Exception {

		String selectQuery = "SELECT count(*) FROM questions_temp";

		ArrayList<ArrayList<String>> topicDataList = ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);

		if (topicDataList != null && topicDataList.size() > 0) {
			return Integer.parseInt(topicDataList.get(0).get(0));
		}
		return 0;
	}

	/**
	 * Saves an essay question created on the device with is_sync 0, so
	 * getQuizQuestionAndAnswerToSync picks it up later.
	 */
	public void insertEssayTypeQuestionInDB(QuizQuestion question,Logger logger) {
		logger.debug("essay type quiz entity called");
		ContentValues essayQuestion = new ContentValues();
		essayQuestion.put("quiz_id", question.quizId);
		essayQuestion.put("name",question.name);
		essayQuestion.put("description", question.description);
		essayQuestion.put("default_value", question.defaultValue);
		essayQuestion.put("type", question.type);
		essayQuestion.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		essayQuestion.put("is_sync", 0);
		// Nothing further happens unless the insert returns a row id greater than 0.
		long questionId= ApplicationUtil.getInstance().saveCourseInDB("question", null, essayQuestion,context);
		if (questionId>0) {
			logger.debug("essay type quiz entity called q_server_id_");
			ContentValues questionCV = new ContentValues();
			// q_server_id is set to the new row id as text. Lookups and answers keyed on
			// q_server_id then work before any server id exists.
			questionCV.put("q_server_id", String.valueOf(questionId));
			ApplicationUtil.getInstance().updateDataInDB("question", questionCV, context, "id=" + questionId, null);
		}
	
		
	
	}

	/**
	 * Multichoice form of insertEssayTypeQuestionInDB that also stores number_of_choice and each
	 * answer. Answers are written only when the question insert returned a positive id.
	 */
	public void insertMultiChoiceQuizQuestionInDB(QuizQuestion question,Logger logger) {
		logger.debug("multichoice type quiz entity called");
		ContentValues essayQuestion = new ContentValues();
		essayQuestion.put("quiz_id", question.quizId);
		essayQuestion.put("name",question.name);
		essayQuestion.put("description", question.description);
		essayQuestion.put("default_value", question.defaultValue);
		essayQuestion.put("type", question.type);
		essayQuestion.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		essayQuestion.put("number_of_choice", question.numberOfChoice);
		essayQuestion.put("is_sync", 0);
		long questionId= ApplicationUtil.getInstance().saveCourseInDB("question", null, essayQuestion,context);
		if (questionId>0) {
			logger.debug("multichoice type quiz entity called q_server_id_");
			ContentValues questionCV = new ContentValues();
			questionCV.put("q_server_id", String.valueOf(questionId));
			ApplicationUtil.getInstance().updateDataInDB("question", questionCV, context, "id=" + questionId, null);
			
			// Each answer takes is_correct from phone, choiceanswer from email and grade from
			// photo, matching the field layout getAllAnswers produces. It is linked by the new
			// question id and flagged is_sync 0.
			if (question.answerList.size()>0) {
				for (int j = 0; j < question.answerList.size(); j++) {
					ContentValues choiceCV = new ContentValues();
					choiceCV.put("q_server_id", String.valueOf(questionId));
					choiceCV.put("is_correct", question.answerList.get(j).phone);
					choiceCV.put("choiceanswer", question.answerList.get(j).email);
					choiceCV.put("grade", question.answerList.get(j).photo);
					choiceCV.put("is_sync", 0);
					// Like the question, each answer's own row id is copied into ans_server_id
					// once the insert succeeds.
					long answerId = ApplicationUtil.getInstance().saveCourseInDB("answer", null, choiceCV,context);
					if (answerId>0) {
						ContentValues questionCV2 = new ContentValues();
						questionCV2.put("ans_server_id", String.valueOf(answerId));
						ApplicationUtil.getInstance().updateDataInDB("answer", questionCV2, context, "id=" + answerId, null);

					}				
				}
			}					
		}
	
		
	}

	/**
	 * Same steps as insertMultiChoiceQuizQuestionInDB without number_of_choice. Each accepted
	 * short answer becomes an answer row with its grade.
	 */
	public void insertShortQuizQuestionInDB(QuizQuestion question,Logger logger) {
		logger.debug("short answer type quiz entity called");
		ContentValues essayQuestion = new ContentValues();
		essayQuestion.put("quiz_id", question.quizId);
		essayQuestion.put("name",question.name);
		essayQuestion.put("description", question.description);
		essayQuestion.put("default_value", question.defaultValue);
		essayQuestion.put("type", question.type);
		essayQuestion.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		essayQuestion.put("is_sync", 0);
		long questionId= ApplicationUtil.getInstance().saveCourseInDB("question", null, essayQuestion,context);
		if (questionId>0) {
			logger.debug("short answe type quiz entity called q_server_id_");
			ContentValues questionCV = new ContentValues();
			questionCV.put("q_server_id", String.valueOf(questionId));
			ApplicationUtil.getInstance().updateDataInDB("question", questionCV, context, "id=" + questionId, null);
			
			if (question.answerList.size()>0) {
				for (int j = 0; j < question.answerList.size(); j++) {
					ContentValues choiceCV = new ContentValues();
					choiceCV.put("q_server_id", String.valueOf(questionId));
					choiceCV.put("is_correct", question.answerList.get(j).phone);
					choiceCV.put("choiceanswer", question.answerList.get(j).email);
					choiceCV.put("grade", question.answerList.get(j).photo);
					choiceCV.put("is_sync", 0);
					long answerId = ApplicationUtil.getInstance().saveCourseInDB("answer", null, choiceCV,context);
					if (answerId>0) {
						ContentValues questionCV2 = new ContentValues();
						questionCV2.put("ans_server_id", String.valueOf(answerId));
						ApplicationUtil.getInstance().updateDataInDB("answer", questionCV2, context, "id=" + answerId, null);

					}				
				}
			}					
		}
	
		
	
	}


	/**
	 * True/false form: the question row is saved and given its row id as q_server_id, as in the
	 * other insert methods.
	 */
	public void insertTrueFalseTypeQuestionInDB(QuizQuestion questionServer,Logger logger) {
		logger.debug("truefalse type quiz entity called");
		ContentValues questionCV = new ContentValues();
		questionCV.put("quiz_id", questionServer.quizId);
		questionCV.put("name",questionServer.name);
		questionCV.put("description", questionServer.description);
		questionCV.put("default_value", questionServer.defaultValue);
		questionCV.put("type", questionServer.type);
		questionCV.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		questionCV.put("is_sync", 0);
		long questionId= ApplicationUtil.getInstance().saveCourseInDB("question", null, questionCV,context);
		if (questionId>0) {
			logger.debug("truefalse type quiz entity called q_server_id_");
			ContentValues questionCV2 = new ContentValues();
			questionCV2.put("q_server_id", String.valueOf(questionId));
			ApplicationUtil.getInstance().updateDataInDB("question", questionCV2, context, "id=" + questionId, null);
			
			if (questionServer.answerList.size()>0) {
				for (int j = 0; j < questionServer.answerList.size(); j++) {
					ContentValues choiceCV = new ContentValues();
					choiceCV.put("q_server_id", String.valueOf(questionId));
					choiceCV.put("is_correct", questionServer.answerList.get(j).phone);
					choiceCV.put("choiceanswer", questionServer.answerList.get(j).email);
					// Answers store is_correct and choiceanswer but no grade. The sync packing
					// later reads only which of 'true' or 'false' is marked correct.
					choiceCV.put("is_sync", 0);
					long answerId = ApplicationUtil.getInstance().saveCourseInDB("answer", null, choiceCV,context);
					if (answerId>0) {
						ContentValues questionCV1 = new ContentValues();
						questionCV1.put("ans_server_id", String.valueOf(answerId));
						ApplicationUtil.getInstance().updateDataInDB("answer", questionCV1, context, "id=" + answerId, null);

					}				
				}
			}
			
				
		}
	}

	/**
	 * Inserts one saved answer into tableName, an answer table such as the practice_answer and
	 * my_answer tables read elsewhere in this class. Nothing is written when
	 * checkApplicationPackage returns true.
	 */
	public void saveAttemptAnswer(String tableName,String questionServerId, String quizServerId, String ansString, String mAttempt,
			Context context) throws Exception {
		if(!ApplicationUtil.checkApplicationPackage(context)){
			ContentValues content = new ContentValues();
			content.put("q_server_id", questionServerId);
			content.put("timestamp", ApplicationUtil.getCurrentUnixTime());
			content.put("quiz_id", quizServerId);
			content.put("answer", ansString);
			// The stored my_attempt is mAttempt + 1: "2" becomes 3 and null becomes 1. A
			// non-numeric value throws NumberFormatException before anything is saved.
			int myAttempt = Integer.parseInt(mAttempt==null?"0":mAttempt);
			myAttempt = myAttempt+1;
			content.put("my_attempt", myAttempt);
			content.put("user_id", ApplicationUtil.userId);
			ApplicationUtil.getInstance().saveCourseInDB(tableName, null, content,
					context);
		}
		
	}

	/**
	 * Writes temp_counter for the quiz; temp_time is left untouched. Skipped when
	 * checkApplicationPackage returns true.
	 */
	public void saveQuestionCntrOnHold(String quiz_server_Id, int counter,
			Context context) throws Exception {
		
		if(!ApplicationUtil.checkApplicationPackage(context)){
			String query = "update quiz set temp_counter="+counter+"  where quiz_server_id="+sqlLiteral(quiz_server_Id);
				
			System.out.println("update my attempt query on pause"+query);
		
			ApplicationUtil.getInstance().updateQuery(query, context);
		}
	
	}

	/**
	 * Updates an existing answer row chosen by its id and the current user, applying the same
	 * mAttempt + 1 rule as saveAttemptAnswer. user_id is only part of the selection and is not
	 * rewritten.
	 */
	public void updateAttemptAnswer(String tableName,String questionServerId, String quizId, String choiceanswer,String attemptId,
			String mAttempt,Context context) throws Exception {
		if(!ApplicationUtil.checkApplicationPackage(context)){
			ContentValues content = new ContentValues();
			content.put("q_server_id", questionServerId);
			content.put("timestamp", ApplicationUtil.getCurrentUnixTime());
			content.put("quiz_id", quizId);
			content.put("answer", choiceanswer);
			int myAttempt = Integer.parseInt(mAttempt==null?"0":mAttempt);
			myAttempt = myAttempt+1;
			content.put("my_attempt", myAttempt);
			
			String which = " id=" + sqlLiteral(attemptId) + " AND user_id ='" + ApplicationUtil.userId + "'";
			ApplicationUtil.getInstance().updateDataInDB(tableName, content, context,which,null);
			// The shared flag is raised after the update call whatever row count it produced, and
			// only on the path where checkApplicationPackage returned false.
			ApplicationConstantBase.QUIZ_SUBMIT_FLAG = true;
			
			
		}
		
	}

	/**
	 * Stores counter unchanged as the current user's quiz_user.my_attempt for the quiz, unlike the
	 * answer methods, which add 1. The list queries compare this value with total_attempt.
	 */
	public void updateMyAttempt(String quiz_server_Id, int counter,
			Context context) throws Exception {
		
		if(!ApplicationUtil.checkApplicationPackage(context)){
			String query = "update quiz_user set my_attempt=" + counter + " where quiz_server_id="
					                   + sqlLiteral(quiz_server_Id) + " AND user_id = '" + ApplicationUtil.userId + "'";
			
			ApplicationUtil.getInstance().updateQuery(query, context);
		}
	}

	/**
	 * Rewrites the editable fields of the quiz whose local id is quizData.id, mapping type "2" to
	 * practice as addQuizToDB does. The row is marked edit_or_delete 'E' along with
	 * quizData.updateString. It returns true without checking the update result.
	 */
	public boolean updateQuizToDB(QuizDetail quizData) {
		ContentValues cv;
		cv = new ContentValues();

		cv.put("name", quizData.name);
		cv.put("type", quizData.type.equals("2") ? "practice" : "live");
		cv.put("available_from", quizData.availableFrom);
		cv.put("available_till", quizData.availableTill);
		cv.put("description", quizData.description);
		cv.put("duration", quizData.duration);
		cv.put("total_attempt", quizData.totalAttempt);
		cv.put("overduehandling", quizData.overdueHandling);
		cv.put("graceperiod", quizData.gracePeriod);
		cv.put("edit_or_delete", "E");
		cv.put("update_string", quizData.updateString);
		ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, "id=" + sqlLiteral(quizData.id), null);

		return true;	}

}
