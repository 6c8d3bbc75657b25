/*
 * Loads live class records from the database and turns them into Link objects or raw row lists for
 * course, teacher and student views. The Link-building methods first pass each argument through
 * escape and then assemble SQL text from it. They run that text through
 * ApplicationUtil.selectListFromQuery with the context field and read each row by column position.
 * In each Link, url holds the training server id, icon the course id, text the duration and target
 * the start timestamp. The teacher and student list methods also insert extra Link entries as
 * group headers wherever the start day, and for teachers the block, changes between neighbouring
 * rows. Apart from the context given to the constructor and the user id read by the student detail
 * lookup, calls keep no state between them.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.Link;

import java.util.ArrayList;

/**
 * Each instance is bound to one Context. The Link-building methods need it to run their queries,
 * while getLiveClasses and getRecordings go through DBAdapter's static calls and do not touch it.
 */
public class LiveClassEntity {

    /**
     * Passed to every selectListFromQuery call. It is public and can be replaced after
     * construction, and each query runs with whatever value the field holds at that moment.
     */
    public Context context;

    /**
     * Only stores the context; no query runs until one of the lookup methods is called.
     */
    public LiveClassEntity(Context context) {
        this.context=context;
    }

    /**
     * Doubles each single quote so the value can sit inside a single-quoted SQL literal in the
     * concatenated queries; for example O'Neil becomes O''Neil. Null comes back as null, so the
     * callers' null checks on the escaped values still behave as they would on the raw arguments.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns one Link per matching class of the given course, newest start time first, with no
     * header entries. When the query yields nothing, an empty list comes back, never null.
     */
    public ArrayList<Link> getAllLiveClassesList(String courseServerId){
        // Escaping happens before the value is spliced into the WHERE clause below; every
        // Link-building method follows the same order.
        courseServerId = escape(courseServerId);
        ArrayList<Link> linkList= new ArrayList<Link>();
        Link link=null;
        // The left join on course keeps classes that have no course row, while the inner join on
        // participant drops any class whose teacher_id has no participant row. Columns are read by
        // position below: 0 is training_server_id, 2 the course id, 3 the start time, 4 the
        // duration, 10 isAttendee, 11 and 12 the teacher's names and 13 the timeout. Adding or
        // reordering columns here shifts every index in the loop.
        String sql= TextHelpers.concat("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant p on (p.participant_server_id=td.teacher_id) where td.course_server_id= '",courseServerId," ' order by td.training_start_time DESC");
        ArrayList<ArrayList<String>> resultList= ApplicationUtil.getInstance().selectListFromQuery(sql,context);
        // A null result and an empty one are handled alike, so callers always receive a list.
        if(resultList!=null && resultList.size()>0){
            for(int i=0;i<resultList.size();i++){
                link=new Link();
                // A column counts as present only when it is non-null, non-empty and not the text
                // null in any letter case. A stored string such as NULL is therefore skipped just
                // like a database null. Every column check in this file uses these same three
                // tests.
                if(resultList.get(i).get(0)!=null && resultList.get(i).get(0).length()>0 && !resultList.get(i).get(0).equalsIgnoreCase("Null")){
                    link.url=resultList.get(i).get(0);
                }
                if(resultList.get(i).get(1)!=null && resultList.get(i).get(1).length()>0 && !resultList.get(i).get(1).equalsIgnoreCase("NUll")){
                    String name = resultList.get(i).get(1);
                }
                if(resultList.get(i).get(2)!=null && resultList.get(i).get(2).length()>0 && !resultList.get(i).get(2).equalsIgnoreCase("NUll")){
                    // icon receives training_course_id from column 2.
                    link.icon=resultList.get(i).get(2);
                }
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("NUll")){
                    // The Link does not take this formatted text; target receives the raw start
                    // value further down in the row.
                    String time =ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "hh:mm a");
                }
                if(resultList.get(i).get(4)!=null && resultList.get(i).get(4).length()>0 && !resultList.get(i).get(4).equalsIgnoreCase("NUll")){
                     // text receives the duration column exactly as stored, with no unit
                     // conversion.
                     link.text=resultList.get(i).get(4);
                }
                if(resultList.get(i).get(6)!=null && resultList.get(i).get(6).length()>0 && !resultList.get(i).get(6).equalsIgnoreCase("NUll")){
                    String blockServerId = resultList.get(i).get(6);
                }
                if(resultList.get(i).get(7)!=null && resultList.get(i).get(7).length()>0 && !resultList.get(i).get(7).equalsIgnoreCase("NUll")){
                    String topicServerId = resultList.get(i).get(7);
                }
                if(resultList.get(i).get(8)!=null && resultList.get(i).get(8).length()>0 && !resultList.get(i).get(8).equalsIgnoreCase("NUll")){
                    String joinURL = resultList.get(i).get(8);
                }
                if(resultList.get(i).get(9)!=null && resultList.get(i).get(9).length()>0 && !resultList.get(i).get(9).equalsIgnoreCase("NUll")){
                    String timeout = resultList.get(i).get(9);
                }
                if(resultList.get(i).get(10)!=null && resultList.get(i).get(10).length()>0 && !resultList.get(i).get(10).equalsIgnoreCase("NUll")){
                    // Integer.parseInt throws NumberFormatException if isAttendee holds anything
                    // but integer text, and that aborts the whole list rather than just this row.
                    int isAttendee = Integer.parseInt(resultList.get(i).get(10));
                }
                // Both first and last name must be present here; a teacher with only one of them
                // stored gets no combined name. The teacher list method, by contrast, falls back
                // to a single name.
                if(resultList.get(i).get(11)!=null && resultList.get(i).get(11).length()>0 && !resultList.get(i).get(11).equalsIgnoreCase("NUll") && resultList.get(i).get(12) != null && resultList.get(i).get(12).length()>0 && !resultList.get(i).get(12).equalsIgnoreCase("Null")){
                    String teacherName=resultList.get(i).get(11)+" "+resultList.get(i).get(12);
                    teacherName.toString();
                }
                // Long.parseLong below throws NumberFormatException on non-numeric timeout text,
                // which ends the whole call.
                if(resultList.get(i).get(13)!=null && resultList.get(i).get(13).length()>0 && !resultList.get(i).get(13).equalsIgnoreCase("NUll")){
                    // The timeout is read as a long, so millisecond timestamps fit.
                    long timeInMills = Long.parseLong(resultList.get(i).get(13));
                }
                // target gets the start time as the raw stored string, so callers that need a
                // readable date must format it themselves.
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("NUll")){
                    link.target =resultList.get(i).get(3);
                }

                // The Link is added even when every column was missing, so the list has exactly
                // one entry per result row.
                linkList.add(link);
            }
        }
        return linkList;
    }

    /**
     * Builds the teacher's list in ascending start order, interleaving blank header Links with one
     * Link per class. The filter depends on which arguments are non-null, checked in this order:
     * topic and block together, then topic alone, then the course id -1 for all classes, otherwise
     * the course alone. All four queries inner-join participant, blocks and topic, so a class
     * missing any of those rows never appears.
     */
    public ArrayList<Link> getAllLiveClassesListForTeacher(String courseServerId,String topicId,String blockId)
    {
        courseServerId = escape(courseServerId);
        topicId = escape(topicId);
        blockId = escape(blockId);
        ArrayList<Link> liveClassList = new ArrayList<Link>();
        Link link;
        // sql is always assigned by exactly one of the four branches below.
        String sql=null;
        // Because of the branch order, a non-null blockId is ignored whenever topicId is null.
        if(topicId!=null && blockId!=null){
            // blockId here is a block_unique_id, and the nested SELECT maps it to block_server_id
            // within the same course and topic; if no block matches, the comparison is against
            // NULL and no rows return. In this query column 6 is block_id, 8 and 9 are the
            // teacher's first and last name, and 10 is block_name.
            StringBuilder builder=TextHelpers.newBuilderOf("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name from training_data td join participant p on (p.participant_server_id=td.teacher_id) join blocks b on(b.block_server_id=td.block_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id= '",courseServerId," ' and td.topic_id= '",topicId,"' and td.block_id= (Select block_server_id from blocks where block_unique_id= '");
            // The builder is continued across three calls, and the order of the pieces matters,
            // since a quote opened by the text of one call is closed by the text of the next.
            TextHelpers.appendAll(builder,blockId,"' and course_server_id= '",courseServerId,"' and topic_server_id= '");
            sql=TextHelpers.appendAndBuild(builder,topicId,"') order by td.training_start_time ASC");
        }else if (topicId!=null){
            // Even with no block requested, blocks are still inner-joined, so classes lacking a
            // block row stay excluded.
            sql=TextHelpers.concatAll("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name from training_data td join participant p on (p.participant_server_id=td.teacher_id) join blocks b on(b.block_server_id=td.block_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id= '",courseServerId," ' and td.topic_id= '",topicId,"' order by td.training_start_time ASC");
        }else if(courseServerId.equalsIgnoreCase("-1")){
            // Without a WHERE clause this returns classes of every course, still oldest first.
            sql="Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name from training_data td join participant p on (p.participant_server_id=td.teacher_id) join blocks b on(b.block_server_id=td.block_id) join topic t on(t.topic_server_id=td.topic_id)order by td.training_start_time ASC";
        }
        else{
            sql=TextHelpers.concat("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name from training_data td join participant p on (p.participant_server_id=td.teacher_id) join blocks b on(b.block_server_id=td.block_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id= '",courseServerId," ' order by td.training_start_time ASC");
        }
        // A null or empty result leaves liveClassList empty.
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().selectListFromQuery(sql,context);
        if(resultList!=null && resultList.size()>0){
            for(int i=0;i<resultList.size();i++){
                String title=null;
                // A header entry starts each group of classes
                if(i==0){
                    // The first row gets a header only when both its start time and its block name
                    // are present; otherwise the list starts directly with a class entry.
                    if((resultList.get(0).get(3) != null && resultList.get(0).get(3).length() > 0 && !resultList.get(0).get(3).equalsIgnoreCase("Null")) && (resultList.get(0).get(10) != null && resultList.get(0).get(10).length()>0 && !resultList.get(0).get(10).equalsIgnoreCase("Null"))){
                        // The header is a new Link with no fields assigned in this method.
                        link = new Link();
                        String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(0).get(3), "EEEE dd MMM");
                        title=resultList.get(0).get(10);
                        liveClassList.add(link);
                    }
                }
                if(i>0 && i<resultList.size()){
                    // A header for a later row needs six values: the start time and block name of
                    // both this row and the previous one, plus both block ids. If any of them is
                    // missing, no header is added, even when the day or block changed.
                    if((resultList.get(i).get(3)!= null && resultList.get(i).get(3).length() > 0 && !resultList.get(i).get(3).equalsIgnoreCase("Null")) && (resultList.get(i).get(10) != null && resultList.get(i).get(10).length()>0 && !resultList.get(i).get(10).equalsIgnoreCase("Null")) && (resultList.get(i - 1).get(3) != null && resultList.get(i - 1).get(3).length() > 0 && !resultList.get(i - 1).get(3).equalsIgnoreCase("Null")) && (resultList.get(i - 1).get(10)!= null && resultList.get(i - 1).get(10).length()>0 && !resultList.get(i - 1).get(10).equalsIgnoreCase("Null")) && (resultList.get(i).get(6) != null && resultList.get(i).get(6).length()>0 && !resultList.get(i).get(6).equalsIgnoreCase("NUll")) && (resultList.get(i - 1).get(6) != null && resultList.get(i - 1).get(6).length()>0 && !resultList.get(i - 1).get(6).equalsIgnoreCase("NUll"))){
                        // Days are compared as formatted weekday, day and month text, so the year
                        // plays no part in the comparison.
                        String dateStringNew = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE dd MMM");
                        String dateStringOld = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i - 1).get(3), "EEEE dd MMM");
                        // Together the three branches add a header whenever the day differs or the
                        // block id differs, ignoring case; only same-day rows in the same block
                        // get none. For rows (Mon, block A), (Mon, block A), (Mon, block B), (Tue,
                        // block B), headers go before the first, third and fourth rows. That gives
                        // seven entries for four classes.
                        if (dateStringNew.equalsIgnoreCase(dateStringOld) && !resultList.get(i).get(6).equalsIgnoreCase(resultList.get(i - 1).get(6)))
                        {
                            link = new Link();
                            String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE dd MMM");
                            title=resultList.get(i).get(10);
                            liveClassList.add(link);
                        }
                        else if(!dateStringNew.equalsIgnoreCase(dateStringOld) && !resultList.get(i).get(6).equalsIgnoreCase(resultList.get(i - 1).get(6))){
                            link = new Link();
                            String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE dd MMM");
                            title=resultList.get(i).get(10);
                            liveClassList.add(link);
                        } else if(!dateStringNew.equalsIgnoreCase(dateStringOld)){
                            link = new Link();
                            String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE dd MMM");
                            title=resultList.get(i).get(10);
                            liveClassList.add(link);
                        }
                    }
                }
                // The class entry always comes after any header added for the same row.
                link=new Link();
                if(resultList.get(i).get(0)!=null && resultList.get(i).get(0).length()>0 && !resultList.get(i).get(0).equalsIgnoreCase("Null")){
                    link.url=resultList.get(i).get(0);
                }
                if(resultList.get(i).get(1)!=null && resultList.get(i).get(1).length()>0 && !resultList.get(i).get(1).equalsIgnoreCase("NUll")){
                    String name = resultList.get(i).get(1);
                }
                if(resultList.get(i).get(2)!=null && resultList.get(i).get(2).length()>0 && !resultList.get(i).get(2).equalsIgnoreCase("NUll")){
                    link.icon=resultList.get(i).get(2);
                }
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("NUll")){
                    String time =ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "hh:mm a");
                }
                if(resultList.get(i).get(4)!=null && resultList.get(i).get(4).length()>0 && !resultList.get(i).get(4).equalsIgnoreCase("NUll")){
                    link.text=resultList.get(i).get(4);
                }
                if(resultList.get(i).get(6)!=null && resultList.get(i).get(6).length()>0 && !resultList.get(i).get(6).equalsIgnoreCase("NUll")){
                    String blockServerId = resultList.get(i).get(6);
                }
                if(resultList.get(i).get(7)!=null && resultList.get(i).get(7).length()>0 && !resultList.get(i).get(7).equalsIgnoreCase("NUll")){
                    String topicServerId = resultList.get(i).get(7);
                }
                // The teacher name falls back in steps: both names joined by a space, otherwise
                // the first name alone, otherwise the last name alone. For example, first name Ana
                // with no last name yields Ana.
                if((resultList.get(i).get(8) != null && resultList.get(i).get(8).length()>0 && !resultList.get(i).get(8).equalsIgnoreCase("NUll")) && (resultList.get(i).get(9) != null && resultList.get(i).get(9).length()>0 && !resultList.get(i).get(9).equalsIgnoreCase("Null"))){
                    String teacherName=resultList.get(i).get(8)+" "+resultList.get(i).get(9);
                    teacherName.toString();
                }
                else if(resultList.get(i).get(8) != null && resultList.get(i).get(8).length()>0 && !resultList.get(i).get(8).equalsIgnoreCase("NUll")){
                    String teacherName = resultList.get(i).get(8);
                } else if(resultList.get(i).get(9) != null && resultList.get(i).get(9).length()>0 && !resultList.get(i).get(9).equalsIgnoreCase("Null")){
                    String teacherName = resultList.get(i).get(9);
                }

                // One class Link per row is added regardless of missing columns. The list size is
                // therefore the row count plus the number of headers.
                liveClassList.add(link);
            }
        }
        return liveClassList;
    }

    /**
     * Builds the student's list from two queries, one joining teachers from participant and one
     * from participant_admin, and appends the admin rows after the regular ones. A header Link
     * precedes the first class and each later class whose day differs from the row before it; its
     * target is getMidMoringTimeStamp of the start time. Branch selection follows the same order
     * as the teacher method.
     */
    public ArrayList<Link> getAllLiveClassesListForStudent(String courseServerId,String topicId,String blockId) {
        courseServerId = escape(courseServerId);
        topicId = escape(topicId);
        blockId = escape(blockId);

        ArrayList<Link> liveClassList = new ArrayList<Link>();
        Link link;
        String sql;
        // sqlAdmin differs from sql only in joining participant_admin in place of participant. A
        // class therefore lands in one result or the other depending on which table holds its
        // teacher_id, and in both if both tables do.
        String sqlAdmin;
        if(topicId!=null && blockId!=null){
            // Only this branch inner-joins blocks and topic, filters on td.training_course_id and
            // sorts ascending. The topic and course-only branches filter on td.course_server_id,
            // the -1 branch has no filter, and all three sort newest first. The left join on
            // training_attendees adds column 14, so a class with several attendee rows comes back
            // once per distinct attendee join address.
            StringBuilder builder=TextHelpers.newBuilderOf("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant p on (p.participant_server_id=td.teacher_id) join blocks b on(b.block_server_id=td.block_id) join topic t on(t.topic_server_id=td.topic_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) where td.training_course_id= '",courseServerId," ' and td.topic_id= '",topicId,"' and td.block_id= (Select block_server_id from blocks where block_unique_id= '");
            TextHelpers.appendAll(builder,blockId,"' and course_server_id= '",courseServerId,"' and topic_server_id= '");
            sql=TextHelpers.appendAndBuild(builder,topicId,"') order by td.training_start_time ASC");
            StringBuilder builderAdmin=TextHelpers.newBuilderOf("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant_admin p on (p.participant_server_id=td.teacher_id) join blocks b on(b.block_server_id=td.block_id) join topic t on(t.topic_server_id=td.topic_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) where td.training_course_id= '",courseServerId," ' and td.topic_id= '",topicId,"' and td.block_id= (Select block_server_id from blocks where block_unique_id= '");
            TextHelpers.appendAll(builderAdmin,blockId,"' and course_server_id= '",courseServerId,"' and topic_server_id= '");
            sqlAdmin = TextHelpers.appendAndBuild(builderAdmin,topicId,"') order by td.training_start_time ASC");
        } else if(topicId!=null){
            sql = TextHelpers.concatAll("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant p on (p.participant_server_id=td.teacher_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) where td.course_server_id= '",courseServerId," ' and td.topic_id= '",topicId,"' order by td.training_start_time DESC ");
            sqlAdmin = TextHelpers.concatAll("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant_admin p on (p.participant_server_id=td.teacher_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) where td.course_server_id= '",courseServerId," ' and td.topic_id= '",topicId,"' order by td.training_start_time DESC ");
        } else if(courseServerId.equalsIgnoreCase("-1")){
            sql = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.join_url , c.full_name , td.isAttendee,p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant p on (p.participant_server_id=td.teacher_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) order by td.training_start_time DESC";
            sqlAdmin = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.join_url , c.full_name , td.isAttendee,p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant_admin p on (p.participant_server_id=td.teacher_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) order by td.training_start_time DESC";
        } else{
            sql = TextHelpers.concat("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant p on (p.participant_server_id=td.teacher_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) where td.course_server_id= '",courseServerId," ' order by td.training_start_time DESC");
            sqlAdmin = TextHelpers.concat("Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, td.join_url, c.full_name , td.isAttendee, p.first_name,p.last_name, td.timeout_time , ta.join_url from training_data td left join course c on (td.course_server_id = c.course_server_id) join participant_admin p on (p.participant_server_id=td.teacher_id) left join training_attendees ta on (ta.training_server_id =td.training_server_id) where td.course_server_id= '",courseServerId," ' order by td.training_start_time DESC");
        }
        // Both results are used without a null check, so selectListFromQuery must return a list
        // for each query here. The admin query runs first, but its rows end up last.
        ArrayList<ArrayList<String>> resultListAdmin = ApplicationUtil.getInstance().selectListFromQuery(sqlAdmin,context);
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().selectListFromQuery(sql,context);
        // Classes held by admins follow the regular ones
        resultList.addAll(resultListAdmin);
        // Each query is sorted on its own, so the combined list is ordered only within each part.
        // At the seam, the day check compares the last regular row with the first admin row, so a
        // day present in both parts can receive a second header.
        if(resultList.size() > 0){
            for(int i=0;i<resultList.size();i++){
                // A date header entry precedes the first class of each day
                if(i==0){
                    // Only the start time is needed for the first header, unlike the teacher list,
                    // which also needs a block name.
                    if((resultList.get(0).get(3)!= null && resultList.get(0).get(3).length() > 0 && !resultList.get(0).get(3).equalsIgnoreCase("Null"))){
                        link = new Link();
                        String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(0).get(3), "EEEE, dd MMM");
                        // Long.parseLong requires the start time to be integer text; anything else
                        // throws NumberFormatException and ends the whole call. The header carries
                        // only this target.
                        link.target = ApplicationUtil.getMidMoringTimeStamp(Long.parseLong(resultList.get(i).get(3)));
                        liveClassList.add(link);
                    }
                }
                if(i>0 && i<resultList.size()){
                    // A header for a later row requires the start times of both this row and the
                    // previous one; blocks play no part here. For starts on Mon 09:00, Mon 11:00
                    // and Tue 10:00, the result is header, class, class, header, class.
                    if((resultList.get(i).get(3)!= null && resultList.get(i).get(3).length() > 0 && !resultList.get(i).get(3).equalsIgnoreCase("Null")) && (resultList.get(i - 1).get(3) != null && resultList.get(i - 1).get(3).length() > 0 && !resultList.get(i - 1).get(3).equalsIgnoreCase("Null"))){
                        // The pattern EEEE, dd MMM carries no year, so the same weekday, day and
                        // month in different years count as one day.
                        String dateStringNew = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE, dd MMM");
                        String dateStringOld = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i - 1).get(3), "EEEE, dd MMM");
                        if (!dateStringNew.equalsIgnoreCase(dateStringOld)){
                            link = new Link();
                            String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE, dd MMM");
                            link.target = ApplicationUtil.getMidMoringTimeStamp(Long.parseLong(resultList.get(i).get(3)));
                            liveClassList.add(link);
                        }
                    }
                }
                // As in the other lists, the class Link takes url, icon, text and target from
                // columns 0, 2, 4 and 3.
                link=new Link();
                if(resultList.get(i).get(0)!=null && resultList.get(i).get(0).length()>0 && !resultList.get(i).get(0).equalsIgnoreCase("Null")){
                    link.url=resultList.get(i).get(0);
                }
                if(resultList.get(i).get(1)!=null && resultList.get(i).get(1).length()>0 && !resultList.get(i).get(1).equalsIgnoreCase("NUll")){
                    String name = resultList.get(i).get(1);
                }
                if(resultList.get(i).get(2)!=null && resultList.get(i).get(2).length()>0 && !resultList.get(i).get(2).equalsIgnoreCase("NUll")){
                    link.icon=resultList.get(i).get(2);
                }
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("NUll")){
                    String time =ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "hh:mm a");
                }
                if(resultList.get(i).get(4)!=null && resultList.get(i).get(4).length()>0 && !resultList.get(i).get(4).equalsIgnoreCase("NUll")){
                    link.text=resultList.get(i).get(4);
                }
                if(resultList.get(i).get(6)!=null && resultList.get(i).get(6).length()>0 && !resultList.get(i).get(6).equalsIgnoreCase("NUll")){
                    String blockServerId = resultList.get(i).get(6);
                }
                if(resultList.get(i).get(7)!=null && resultList.get(i).get(7).length()>0 && !resultList.get(i).get(7).equalsIgnoreCase("NUll")){
                    String topicServerId = resultList.get(i).get(7);
                }
                if(resultList.get(i).get(8)!=null && resultList.get(i).get(8).length()>0 && !resultList.get(i).get(8).equalsIgnoreCase("NUll")){
                    String joinURL = resultList.get(i).get(8);
                }
                if(resultList.get(i).get(9)!=null && resultList.get(i).get(9).length()>0 && !resultList.get(i).get(9).equalsIgnoreCase("NUll")){
                    String courseServName = resultList.get(i).get(9);
                }
                if(resultList.get(i).get(10)!=null && resultList.get(i).get(10).length()>0 && !resultList.get(i).get(10).equalsIgnoreCase("NUll")){
                    // parseInt throws on non-integer isAttendee text, aborting the whole list.
                    int isAttendee = Integer.parseInt(resultList.get(i).get(10));
                }
                if(resultList.get(i).get(11)!=null && resultList.get(i).get(11).length()>0 && !resultList.get(i).get(11).equalsIgnoreCase("NUll") && resultList.get(i).get(12) != null && resultList.get(i).get(12).length()>0 && !resultList.get(i).get(12).equalsIgnoreCase("Null")){
                    String teacherName=resultList.get(i).get(11)+" "+resultList.get(i).get(12);
                    teacherName.toString();
                }
                if(resultList.get(i).get(13)!=null && resultList.get(i).get(13).length()>0 && !resultList.get(i).get(13).equalsIgnoreCase("NUll")){
                    long timeInMills = Long.parseLong(resultList.get(i).get(13));
                }
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("NUll")){
                    // Class entries hold the raw start string in target, whereas header entries
                    // hold the value from getMidMoringTimeStamp.
                    link.target =resultList.get(i).get(3);
                }
                if(resultList.get(i).get(14)!=null && resultList.get(i).get(14).length()>0 && !resultList.get(i).get(14).equalsIgnoreCase("NUll")){
                    String joinMeeting = resultList.get(i).get(14);
                }
                // Added for every combined row, regular or admin, whatever columns were missing.
                liveClassList.add(link);
            }
        }
        return liveClassList;
    }

    /**
     * Looks up one class for the current user. The inner join on training_attendees keeps only
     * meetings whose attendee row has student_id equal to ApplicationUtil.userId, so a class the
     * user is not listed on yields null. Otherwise it returns the Link built from the last result
     * row.
     */
    public Link getLiveClassDetailForStudent(String trainingServerId,String courseServerId,String topicId,String blockUniqueId){
        trainingServerId = escape(trainingServerId);
        courseServerId = escape(courseServerId);
        topicId = escape(topicId);
        blockUniqueId = escape(blockUniqueId);
        // The user id is read from a static field at call time and escaped like the arguments,
        // since it too is placed inside a quoted literal.
        String userId = escape(ApplicationUtil.userId);

        String sql;
        // The block-based lookup is chosen only when blockUniqueId is non-empty and no training id
        // is given. Every other combination, including a non-null training id alongside a block
        // id, looks up by training server id.
        if (blockUniqueId != null && blockUniqueId.length() > 0 && trainingServerId == null) {
            // Blocks are matched on server id, course and topic together, and the nested SELECT
            // maps the unique block id back to its server id; a block id with no match gives no
            // rows.
            StringBuilder builder = TextHelpers.newBuilder("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,tr.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name from training_data  td join training_attendees tr on(tr.meeting_id=td.meeting_id and tr.student_id='");
            TextHelpers.appendAll(builder,userId,"') join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) join course c on (c.course_server_id=td.training_course_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id = '",courseServerId,"' and td.topic_id= '");
            TextHelpers.appendAll(builder,topicId,"' and td.block_id=(Select block_server_id from blocks where block_unique_id= '",blockUniqueId,"' and course_server_id= '");
            // Course and topic ids are appended again for the nested SELECT, so each appears twice
            // in the finished query.
            sql = TextHelpers.appendAllAndBuild(builder,courseServerId,"' and topic_server_id= '",topicId,"')");

        }else{
            StringBuilder builder = TextHelpers.newBuilder("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,tr.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name from training_data td join training_attendees tr on(tr.meeting_id=td.meeting_id and tr.student_id='");
            TextHelpers.appendAll(builder,userId,"') join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) join course c on (c.course_server_id=td.training_course_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id ='",courseServerId,"' and td.topic_id='");
            sql = TextHelpers.appendAllAndBuild(builder,topicId,"' and td.training_server_id='",trainingServerId,"'");
        }
        // Stays null when the query returns nothing.
        Link link=null;
        ArrayList<ArrayList<String>> resultList= ApplicationUtil.getInstance().selectListFromQuery(sql,context);
        if(resultList!=null && resultList.size()>0) {

            for (int i = 0; i < resultList.size(); i++) {
                // Each row replaces link, so when several rows match, the last one wins and
                // earlier rows are discarded.
                link=new Link();
                if(resultList.get(i).get(0)!=null && resultList.get(i).get(0).length()>0 && !resultList.get(i).get(0).equalsIgnoreCase("Null")){
                    link.url=resultList.get(i).get(0);
                }
                if(resultList.get(i).get(1)!=null && resultList.get(i).get(1).length()>0 && !resultList.get(i).get(1).equalsIgnoreCase("Null")){
                    String name = resultList.get(i).get(1);
                }
                if(resultList.get(i).get(2)!=null && resultList.get(i).get(2).length()>0 && !resultList.get(i).get(2).equalsIgnoreCase("Null")){
                    link.icon=resultList.get(i).get(2);
                }
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("Null")){
                    String date =ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE,dd MMM yyyy, hh:mm a");
                    String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE dd MMM");
                    // target receives the raw start value, the same column the two formatted
                    // strings above are computed from.
                    link.target = resultList.get(i).get(3);
                }
                if(resultList.get(i).get(4)!=null && resultList.get(i).get(4).length()>0 && !resultList.get(i).get(4).equalsIgnoreCase("Null")){
                    link.text=resultList.get(i).get(4);
                }
                if(resultList.get(i).get(6)!=null && resultList.get(i).get(6).length()>0 && !resultList.get(i).get(6).equalsIgnoreCase("Null")){
                    String blockServerId = resultList.get(i).get(6);
                }
                if(resultList.get(i).get(7)!=null && resultList.get(i).get(7).length()>0 && !resultList.get(i).get(7).equalsIgnoreCase("Null")){
                    String topicServerId = resultList.get(i).get(7);
                }
                if(resultList.get(i).get(8)!=null && resultList.get(i).get(8).length()>0 && !resultList.get(i).get(8).equalsIgnoreCase("Null")){
                    String joinURL = resultList.get(i).get(8);
                }
                if(resultList.get(i).get(9)!=null && resultList.get(i).get(9).length()>0 && !resultList.get(i).get(9).equalsIgnoreCase("Null")){
                    String courseServName = resultList.get(i).get(9);
                }
                if(resultList.get(i).get(10)!=null && resultList.get(i).get(10).length()>0 && !resultList.get(i).get(10).equalsIgnoreCase("Null")){
                    String uniqueBlId = resultList.get(i).get(10);
                }
                if(resultList.get(i).get(11)!=null && resultList.get(i).get(11).length()>0 && !resultList.get(i).get(11).equalsIgnoreCase("Null")){
                    String blockName = resultList.get(i).get(11);
                }
                if(resultList.get(i).get(12)!=null && resultList.get(i).get(12).length()>0 && !resultList.get(i).get(12).equalsIgnoreCase("Null")){
                    String fullName = resultList.get(i).get(12);
                }
                if(resultList.get(i).get(13)!=null && resultList.get(i).get(13).length()>0 && !resultList.get(i).get(13).equalsIgnoreCase("Null")){
                    String topicName = resultList.get(i).get(13);
                }

            }

        }
        return link;
    }

    /**
     * Performs the same lookup as the student detail method but without the attendee join, so any
     * class matching the course, topic and block or training id is found whoever attends. Column 9
     * here is the class's own join_url. Returns the last row's Link, or null.
     */
    public Link getLiveClassDetailForTeacher(String trainingServerId,String courseServerId, String topicId,String blockUniqueId){
        trainingServerId = escape(trainingServerId);
        courseServerId = escape(courseServerId);
        topicId = escape(topicId);
        blockUniqueId = escape(blockUniqueId);

        String sql;
        // The same branch rule as the student detail method applies: block lookup only with a
        // non-empty block id and no training id.
        if (blockUniqueId != null && blockUniqueId.length() > 0 && trainingServerId == null) {
            StringBuilder builder = TextHelpers.newBuilderOf("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,td.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name from training_data  td join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) join course c on (c.course_server_id=td.training_course_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id = '",courseServerId,"' and td.topic_id= '",topicId,"' and td.block_id=(Select block_server_id from blocks where block_unique_id= '");
            TextHelpers.appendAll(builder,blockUniqueId,"' and course_server_id= '",courseServerId,"' and topic_server_id= '");
            sql = TextHelpers.appendAndBuild(builder,topicId,"')");

        }else{
            // Built in one nested expression: newBuilderOf starts the text with the course and
            // topic ids, and appendAndBuild closes it with the quoted training id.
            sql = TextHelpers.appendAndBuild(TextHelpers.newBuilderOf("Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,td.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name from training_data td join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) join course c on (c.course_server_id=td.training_course_id) join topic t on(t.topic_server_id=td.topic_id) where td.training_course_id ='",courseServerId,"' and td.topic_id='",topicId,"' and td.training_server_id='"),trainingServerId,"'");
        }
        Link link=null;
        // A null or empty result leaves link null for the caller.
        ArrayList<ArrayList<String>> resultList= ApplicationUtil.getInstance().selectListFromQuery(sql,context);
        if(resultList!=null && resultList.size()>0) {

            for (int i = 0; i < resultList.size(); i++) {
                // As in the student lookup, the last matching row determines the returned Link.
                link=new Link();
                if(resultList.get(i).get(0)!=null && resultList.get(i).get(0).length()>0 && !resultList.get(i).get(0).equalsIgnoreCase("Null")){
                    link.url=resultList.get(i).get(0);
                }
                if(resultList.get(i).get(1)!=null && resultList.get(i).get(1).length()>0 && !resultList.get(i).get(1).equalsIgnoreCase("Null")){
                    String name = resultList.get(i).get(1);
                }
                if(resultList.get(i).get(2)!=null && resultList.get(i).get(2).length()>0 && !resultList.get(i).get(2).equalsIgnoreCase("Null")){
                    link.icon=resultList.get(i).get(2);
                }
                if(resultList.get(i).get(3)!=null && resultList.get(i).get(3).length()>0 && !resultList.get(i).get(3).equalsIgnoreCase("Null")){
                    String date =ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE,dd MMM yyyy, hh:mm a");
                    String dateString = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(resultList.get(i).get(3), "EEEE dd MMM");
                    link.target = resultList.get(i).get(3);
                }
                if(resultList.get(i).get(4)!=null && resultList.get(i).get(4).length()>0 && !resultList.get(i).get(4).equalsIgnoreCase("Null")){
                    link.text=resultList.get(i).get(4);
                }
                if(resultList.get(i).get(6)!=null && resultList.get(i).get(6).length()>0 && !resultList.get(i).get(6).equalsIgnoreCase("Null")){
                    String blockServerId = resultList.get(i).get(6);
                }
                if(resultList.get(i).get(7)!=null && resultList.get(i).get(7).length()>0 && !resultList.get(i).get(7).equalsIgnoreCase("Null")){
                    String topicServerId = resultList.get(i).get(7);
                }
                if(resultList.get(i).get(8)!=null && resultList.get(i).get(8).length()>0 && !resultList.get(i).get(8).equalsIgnoreCase("Null")){
                    String meetingId = resultList.get(i).get(8);
                }
                if(resultList.get(i).get(9)!=null && resultList.get(i).get(9).length()>0 && !resultList.get(i).get(9).equalsIgnoreCase("Null")){
                    String joinURl = resultList.get(i).get(9);
                }
                if(resultList.get(i).get(10)!=null && resultList.get(i).get(10).length()>0 && !resultList.get(i).get(10).equalsIgnoreCase("Null")){
                    String uniqueBlId = resultList.get(i).get(10);
                }
                if(resultList.get(i).get(11)!=null && resultList.get(i).get(11).length()>0 && !resultList.get(i).get(11).equalsIgnoreCase("Null")){
                    String blockName = resultList.get(i).get(11);
                }
                if(resultList.get(i).get(12)!=null && resultList.get(i).get(12).length()>0 && !resultList.get(i).get(12).equalsIgnoreCase("Null")){
                    String fullName = resultList.get(i).get(12);
                }
                if(resultList.get(i).get(13)!=null && resultList.get(i).get(13).length()>0 && !resultList.get(i).get(13).equalsIgnoreCase("Null")){
                    String topicName = resultList.get(i).get(13);
                }

            }

        }
        return link;
    }

    /**
     * The live classes of the selected member's courses, newest first, one row each: [name,
     * course, server id, join address, start time, duration, course id].
     */
    public ArrayList<ArrayList<String>> getLiveClasses() {
        // The member id is bound as a query parameter rather than spliced into the text, so it is
        // not escaped. The IN subquery limits rows to courses linked to that member in
        // course_user, which excludes classes with a null course_server_id. GROUP BY
        // training_server_id folds rows to one per class, and IFNULL turns a missing course name
        // into an empty string.
        return DBAdapter.selectRows("SELECT td.training_name, IFNULL(c.full_name, ''), td.training_server_id, td.join_url,"
                + " td.training_start_time, td.duration, td.course_server_id FROM training_data td LEFT JOIN course c ON c.course_server_id = td.course_server_id"
                + " WHERE td.course_server_id IN (SELECT course_server_id FROM course_user WHERE user_id=?)"
                + " GROUP BY td.training_server_id ORDER BY td.training_start_time DESC", DBAdapter.selectedMemberId());
    }

    /**
     * The visible recordings of live classes, newest first, one row each: [video name, class
     * name, server id, streaming address].
     */
    public ArrayList<ArrayList<String>> getRecordings() {
        // IFNULL(visible, 1) treats a missing visible flag as shown, so only rows whose visible
        // value equals 0 are left out. Nothing is bound or filtered by member or course here.
        return DBAdapter.selectRows("SELECT video_name, training_name, video_server_id, streaming_url FROM liveclass_recording"
                + " WHERE IFNULL(visible, 1) != 0 ORDER BY video_creation_time DESC");
    }
}
