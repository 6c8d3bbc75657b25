/*
 * Reads and writes the local database tables that hold institution details, recordings,
 * conferences, translated labels and menus, going through ApplicationUtil for every query and
 * write. The query methods build SQL text and return rows as lists of strings, and
 * getMyRecordingDetail also sorts the rows and inserts date headers between them. The save methods
 * do an upsert: they look up a row by its key, then update it if the result is non-empty or insert
 * a new row with the key columns. saveUniDetails also sets static fields in
 * ApplicationConstantBase and SharedPreferences entries, and saveMenu and saveUniDetails send the
 * "com.refresh.menu" local broadcast once their writes finish. Every database call passes the
 * context field, so build the object with the Context constructor before calling any query or save
 * method.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.talbevel.app.bean.LabelDTO;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.data.api.model.LabelItem;
import app.data.api.model.MenuConfig;
import app.model.MenuGroup;
import app.model.MenuEntry;
import app.model.University;
import app.data.api.model.UniversityResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UniversityEntity {

    /**
     * Passed to every ApplicationUtil database call and to getResources and getSharedPreferences.
     * It is public and can be reassigned, and it is null after the no-argument constructor.
     */
    public Context context;

    public UniversityEntity(Context context1) {
        context = context1;
    }

    /**
     * Leaves context null, so methods called on an instance built this way hand null to every
     * database call they make.
     */
    public UniversityEntity() {
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value comes back as null, and string concatenation then turns it into the text
        // null inside the quotes. For example O'Brien becomes O''Brien, which SQL reads back as
        // O'Brien.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Gets its Context from ApplicationUtil rather than from the field, so it works even when the
     * field is null. Only receivers registered with LocalBroadcastManager in this process for the
     * "com.refresh.menu" action get the broadcast.
     */
    private void refreshLabels(){
        Context context = ApplicationUtil.getApplicatioContext();
        LocalBroadcastManager broadcastDispatcher = LocalBroadcastManager.getInstance(context);
        Intent broadcastIntent = new Intent("com.refresh.menu");
        broadcastIntent.setAction("com.refresh.menu");
        broadcastDispatcher.sendBroadcast(broadcastIntent);
    }

    /**
     * The left join keeps conferences that have no location row. Each returned row lists
     * server_id, name, description, image, start date, end date and address at indexes 0 to 6.
     */
    public ArrayList<ArrayList<String>> getConferenceDetailList() {
        String query = "SELECT conf.server_id , conf.conference_name, conf.conference_description ," + " conf.conference_image, conf.conference_start_date, conf.conference_end_date, " + "confl.address" + " from conference conf left join conference_location confl on (conf.server_id=confl.conference_server_id)";
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Returns a mixed list: each recording row is an ArrayList<String>, and each day's group of
     * rows is preceded by a String date header, so callers must check the element type.
     */
    public ArrayList<Object> getMyRecordingDetail(String topic_id) {
        ArrayList<Object> list = new ArrayList<>();


        // Keeps only sessions that have already ended: start time plus duration times 60 must be
        // below the current unix time. For example, start 1000 and duration 30 give an end of
        // 2800, so that row appears only once the current time passes 2800. The left join keeps
        // sessions that have no recording, with their lr columns empty. The inner joins drop any
        // session that lacks a course, a teacher participant or a topic. The filter compares
        // topic_id with td.training_course_id.
        String query = "SELECT lr.video_server_id , lr.video_name, td.training_server_id , td.training_name," + " lr.streaming_url, lr.download_url, td.duration, td.training_start_time," + " lr.video_size, lr.video_creation_time, lr.visible ,td.course_server_id, lr.file_name," + " lr.is_downloaded, c.full_name , p.first_name,p.last_name , td.topic_id ,top.topic_name"  + " from" + " training_data td join course c on (c.course_server_id = td.course_server_id)" + "  left join liveclass_recording  lr on (td.training_cmid = lr.training_server_id)" + "  join participant p on (p.participant_server_id=td.teacher_id)" + ""
                        + " join topic top on (top.topic_server_id =td.topic_id )" + "  where" + " td.training_start_time+(td.duration*60) <'" + ApplicationUtil.getCurrentUnixTime() + "' and td.training_course_id ='" + escapeSql(topic_id) + "' ORDER BY td.training_start_time DESC";

        // "-1" selects every ended session without the course filter. A null topic_id throws
        // NullPointerException here, even though escapeSql above accepts null.
        if (topic_id.equalsIgnoreCase("-1")) {
            query = "SELECT lr.video_server_id , lr.video_name, td.training_server_id , td.training_name," + " lr.streaming_url, lr.download_url, td.duration, td.training_start_time," + " lr.video_size, lr.video_creation_time, lr.visible ,td.course_server_id, lr.file_name," + " lr.is_downloaded, c.full_name , p.first_name,p.last_name, td.topic_id , top.topic_name"  + " from" + " training_data td join course c on (c.course_server_id = td.course_server_id)" + "  left join liveclass_recording  lr on (td.training_cmid = lr.training_server_id)" + "  join participant p on (p.participant_server_id=td.teacher_id)" + ""
                            + " join topic top on (top.topic_server_id =td.topic_id )" + "  where" + " td.training_start_time+(td.duration*60) <'" + ApplicationUtil.getCurrentUnixTime() + "'  ORDER BY td.training_start_time DESC";

        }


        ArrayList<ArrayList<String>> recordings_list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        // Rows are copied into the Object list so that String headers can be mixed in later. A
        // null or empty result leaves the list empty, and the method then returns it unchanged.
        if (recordings_list != null && !recordings_list.isEmpty()) {
            for (int index = 0; index < recordings_list.size(); index++) {
                list.add(recordings_list.get(index));
                System.out.println("event selected total is in if PRINT SIZE OF LIST ALL" + list.size());
            }

        } else {
            System.out.println("my recording list is empty");
        }


        if (!list.isEmpty()) {
            Object[] eventsarray = list.toArray();
            // Sorts on column 7, training_start_time, and this ascending order replaces the
            // query's ORDER BY DESC. The values are compared as strings, so the order is numeric
            // only when the timestamps have the same number of digits: "999" sorts after "1000".
            Arrays.sort(eventsarray, new Comparator<Object>() {
                @Override
                public int compare(final Object object1,
                                   final Object object2) {
                    ArrayList<String> inner_list1 = (ArrayList<String>) object1;
                    ArrayList<String> inner_list2 = (ArrayList<String>) object2;

                    String liveDate1 = inner_list1.get(7);
                    String liveDate2 = inner_list2.get(7);

                    // ascending order
                    return liveDate1.compareTo(liveDate2);
                }
            });

            // The list is rebuilt from the sorted array, and the loop below adds headers as it
            // goes.
            list.clear();

            // Insert a date header string before each group of recordings from the same day
            String headerStr = "";
            // headerStr starts as "", and each time a row's date differs from the previous one, a
            // header is added first. Example: rows dated A, A, B give [A, row, row, B, row].
            // Because the rows are already sorted, each date gets one header, as long as equal
            // dates are next to each other.
            for (Object obj : eventsarray) {
                // Long.parseLong throws NumberFormatException if column 7 is null or not numeric,
                // and the method does not catch it.
                String date = ApplicationUtil.getDateString(Long.parseLong(((ArrayList<String>) obj).get(7)));
                if (date.equals(headerStr))
                    list.add(obj);
                else {
                    headerStr = date;
                    list.add(headerStr);
                    list.add(obj);
                }
            }
        }

        return list;
    }

    /**
     * Only the first matching row is used. When no row matches, the University is returned with
     * its widget logo and short name never set, not as null.
     */
    public University getUniversityDTO(String universityBaseURL) {
        University university = new University();

        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_unversity_detail",
                new String[]{"widget_url", "university_shortname"},
                "university_baseurl='" + escapeSql(universityBaseURL) + "'", context);
        if (list != null && list.size() > 0) {
            university.setWidgetLogo(list.get(0).get(0));
            university.setShortName(list.get(0).get(1));
        }
        return university;
    }

    /**
     * columnName is passed as the selected column, not as SQL text, so it is not escaped. Returns
     * the first column of the first matching row, or "" when nothing matches.
     */
    public String getUniversityKeyValue(String universityBaseURL, String columnName) {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_unversity_detail",
                new String[]{columnName},
                "university_baseurl='" + escapeSql(universityBaseURL) + "'", context);
        if (list != null && list.size() > 0) {
            return list.get(0).get(0);
        }
        return "";
    }


    /**
     * Loads the menu and label definitions bundled in the raw resources parent_menu and
     * student_label, then writes them with the same upsert rules that saveUniDetails uses. Unlike
     * saveUniDetails, it stores only the en, sp and ar translations and sends no refresh
     * broadcast.
     */
    public void saveBasicTheme() {
            Gson gson = new Gson();
            String json = null;


            MenuConfig menuConfig = null;

            LabelDTO labelDTO = null;

            try {

                // Reads the whole resource into a buffer sized by available(), decodes it as UTF-8
                // and lets Gson map the JSON onto MenuConfig.
                InputStream is = context.getResources().openRawResource(R.raw.parent_menu);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
                menuConfig = gson.fromJson(json, MenuConfig.class);

                is = context.getResources().openRawResource(R.raw.student_label);
                size = is.available();
                buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");

                labelDTO = gson.fromJson(json, LabelDTO.class);

            } catch (IOException ex) {
                ex.printStackTrace();
                labelDTO = null;
            }

        // Upserts by label_key. An existing row gets only its en, sp and ar columns updated, and
        // its key is left alone. A new row also gets label_key. If the same key appears twice in
        // the input, the second entry updates the row the first one inserted.
        for (int i = 0; i < labelDTO.getLabelData().length; i++) {

            LabelItem label_data = labelDTO.getLabelData()[i];


            ContentValues initialValues = new ContentValues();
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("module_label", new String[]{"label_key"}, "label_key = '" + escapeSql(labelDTO.getLabelData()[i].getLabelKey()) + "'", context);
            if (list != null && !list.isEmpty()) {
                initialValues.put("en", label_data.getEnglish());
                initialValues.put("sp", label_data.getSpanish());
                initialValues.put("ar", label_data.getArabic());
                ApplicationUtil.getInstance().updateDataInDB("module_label", initialValues, context, "label_key = '" + escapeSql(labelDTO.getLabelData()[i].getLabelKey()) + "'", null);
            } else {
                initialValues.put("label_key", label_data.getLabelKey());
                initialValues.put("en", label_data.getEnglish());
                initialValues.put("sp", label_data.getSpanish());
                initialValues.put("ar", label_data.getArabic());
                ApplicationUtil.getInstance().saveCourseInDB("module_label", null, initialValues, context);
            }
        }


        ContentValues initialValues = new ContentValues();

        // One ContentValues is shared by all sections. Each section clears it and sets the same
        // seven keys before it is written.
        for (int i = 0; i < menuConfig.getSections().length; i++) {
            MenuGroup section_data = menuConfig.getSections()[i];
            // Clearing is required because the insert branch below adds menu_id and is_section.
            // Without the clear, those keys would carry into the next section's update and
            // overwrite that row's id.
            initialValues.clear();
            initialValues.put("section_name", section_data.getSection().getName());
            initialValues.put("section_status", section_data.getSection().getStatus());

            // Section headings live in the same menus table as their items. They are marked by
            // menu_name "heading" and is_section '1'.
            initialValues.put("menu_name", "heading");
            initialValues.put("menu_icon", section_data.getSection().getIcon());
            initialValues.put("menu_status", section_data.getSection().getStatus());
            initialValues.put("menu_type", section_data.getSection().getType());
            initialValues.put("sequence", section_data.getSection().getSequence());

            // The lookup pairs menu_id with is_section='1', so a section and an item can share an
            // id without colliding. For example, section 5 and item 5 are two separate rows.
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("menus", new String[]{"section_name"}, "menu_id = '" + escapeSql(String.valueOf(section_data.getSection().getId())) + "' and is_section='1'", context);
            if (list != null && !list.isEmpty()){
                // The update leaves menu_id and is_section as they are, because the values never
                // contain those keys on this path.
                ApplicationUtil.getInstance().updateDataInDB("menus", initialValues, context, "menu_id ='" + escapeSql(String.valueOf(section_data.getSection().getId())) + "' and is_section='1'",null);
            } else {
                initialValues.put("menu_id",section_data.getSection().getId());
                initialValues.put("is_section","1");
                ApplicationUtil.getInstance().saveCourseInDB("menus", null, initialValues, context);
            }

            // Each item gets its own ContentValues and repeats its section's name and status, so
            // every item row carries its section.
            for (int j = 0; j < section_data.getMenuItems().size(); j++) {
                ContentValues initial_values = new ContentValues();
                initial_values.put("section_name", section_data.getSection().getName());
                initial_values.put("section_status", section_data.getSection().getStatus());

                initial_values.put("menu_name", section_data.getMenuItems().get(j).getName());
                initial_values.put("menu_icon", section_data.getMenuItems().get(j).getIcon());
                initial_values.put("menu_status", section_data.getMenuItems().get(j).getStatus());
                initial_values.put("menu_type", section_data.getMenuItems().get(j).getType());
                initial_values.put("sequence", section_data.getMenuItems().get(j).getSequence());

                // Item lookups use is_section != '1', and item inserts set is_section to "0".
                // Together these keep item rows apart from section rows that have the same
                // menu_id.
                ArrayList<ArrayList<String>> list1 = ApplicationUtil.getInstance().uploadListFromDB("menus", new String[]{"menu_name"}, "menu_id = '" + escapeSql(String.valueOf(section_data.getMenuItems().get(j).getId())) + "' and is_section !='1'", context);
                if (list1 != null && !list1.isEmpty()){
                    ApplicationUtil.getInstance().updateDataInDB("menus", initial_values, context, "menu_id ='" + escapeSql(String.valueOf(section_data.getMenuItems().get(j).getId())) + "' and is_section != '1'",null);
                } else {
                    initial_values.put("menu_id",section_data.getMenuItems().get(j).getId());
                    initial_values.put("is_section","0");
                    ApplicationUtil.getInstance().saveCourseInDB("menus", null, initial_values, context);
                }
            }
        }

    }


    /**
     * Applies the same section and item upsert as saveBasicTheme, but takes the sections from the
     * given list. There is no try block, so database or null errors reach the caller. When the
     * method completes, it returns true.
     */
    public boolean saveMenu(ArrayList<MenuGroup> menuConfig) {


        ContentValues initialValues = new ContentValues();
        for (int i = 0; i < menuConfig.size(); i++) {
            MenuGroup section_data = menuConfig.get(i);
            // The clear is needed for the same reason as in saveBasicTheme: an insert adds menu_id
            // and is_section, and those must not leak into the next section's update.
            initialValues.clear();
            initialValues.put("section_name", section_data.getSection().getName());
            initialValues.put("section_status", section_data.getSection().getStatus());

            initialValues.put("menu_name", "heading");
            initialValues.put("menu_icon", section_data.getSection().getIcon());
            initialValues.put("menu_status", section_data.getSection().getStatus());
            initialValues.put("menu_type", section_data.getSection().getType());
            initialValues.put("sequence", section_data.getSection().getSequence());

            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("menus", new String[]{"section_name"}, "menu_id = '" + escapeSql(String.valueOf(section_data.getSection().getId())) + "' and is_section='1'", context);
            if (list != null && !list.isEmpty()){
                ApplicationUtil.getInstance().updateDataInDB("menus", initialValues, context, "menu_id ='" + escapeSql(String.valueOf(section_data.getSection().getId())) + "' and is_section='1'",null);
            } else {
                initialValues.put("menu_id",section_data.getSection().getId());
                initialValues.put("is_section","1");
                ApplicationUtil.getInstance().saveCourseInDB("menus", null, initialValues, context);
            }

            for (int j = 0; j < section_data.getMenuItems().size(); j++) {
                ContentValues initial_values = new ContentValues();
                initial_values.put("section_name", section_data.getSection().getName());
                initial_values.put("section_status", section_data.getSection().getStatus());

                initial_values.put("menu_name", section_data.getMenuItems().get(j).getName());
                initial_values.put("menu_icon", section_data.getMenuItems().get(j).getIcon());
                initial_values.put("menu_status", section_data.getMenuItems().get(j).getStatus());
                initial_values.put("menu_type", section_data.getMenuItems().get(j).getType());
                initial_values.put("sequence", section_data.getMenuItems().get(j).getSequence());

                ArrayList<ArrayList<String>> list1 = ApplicationUtil.getInstance().uploadListFromDB("menus", new String[]{"menu_name"}, "menu_id = '" + escapeSql(String.valueOf(section_data.getMenuItems().get(j).getId())) + "' and is_section !='1'", context);
                if (list1 != null && !list1.isEmpty()){
                    ApplicationUtil.getInstance().updateDataInDB("menus", initial_values, context, "menu_id ='" + escapeSql(String.valueOf(section_data.getMenuItems().get(j).getId())) + "' and is_section != '1'",null);
                } else {
                    initial_values.put("menu_id",section_data.getMenuItems().get(j).getId());
                    initial_values.put("is_section","0");
                    ApplicationUtil.getInstance().saveCourseInDB("menus", null, initial_values, context);
                }
            }
        }

        // The broadcast is sent only after all sections and items are written, so receivers that
        // reload menus see the complete set.
        refreshLabels();
        return true;
    }

    /**
     * Stores the institution row, labels and menus from a server response in that order. Any
     * exception is handed to ApplicationUtil.loggerInfo and makes the method return false. Writes
     * made before the failure are not undone here, and the refresh broadcast is skipped.
     */
    public boolean saveUniDetails(UniversityResponse universityResponse) {
        try {
            // The empty where clause reads server_id without a filter. The update path runs only
            // when that value equals the response's server id, ignoring case. Any other value,
            // including null, takes the insert path and adds a new row.
            String server_id = ApplicationUtil.getInstance().getColumnFormTable(context, "user_unversity_detail", new String[]{"server_id"}, "");
            if (server_id != null && server_id.equalsIgnoreCase(universityResponse.getServerId())) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("university_shortname", universityResponse.getShortName());
                initialValues.put("university_fullname", universityResponse.getFullName());
                initialValues.put("university_baseurl", universityResponse.getBaseUrl());
                initialValues.put("university_logo_url", universityResponse.getLogoUrl());
                initialValues.put("university_phone", universityResponse.getPhone());
                initialValues.put("username", universityResponse.getUsername());
                initialValues.put("email", universityResponse.getEmail());
                initialValues.put("enrollmentnumber", universityResponse.getEnrollmentNumber());
                initialValues.put("modified_time", universityResponse.getModifiedTime());
                // In this branch, headercolor and maincolor both take the trimmed theme color. A
                // null theme, color or value throws here and ends in the outer catch.
                initialValues.put("headercolor", universityResponse.getTheme().getColor().getValue().trim());
                initialValues.put("maincolor", universityResponse.getTheme().getColor().getValue().trim());
                initialValues.put("widget_url", universityResponse.getWidgetUrl());
                initialValues.put("is_conference_available", universityResponse.isConferenceAvailable());
                // These static fields are set alongside the database write so that in-memory state
                // matches the values just stored.
                ApplicationConstantBase.APPLICATION_COLOR_THEME = universityResponse.getTheme().getColor().getValue().trim();
                ApplicationConstantBase.commonAttendanceTime = universityResponse.getTheme().getAttendance().getValue();
                ApplicationConstantBase.ALTERNATE_LOGIN_VISIBLE = universityResponse.getTheme().getAlternateLoginVisible();
                ApplicationUtil.getInstance().updateDataInDB("user_unversity_detail", initialValues, context, "server_id ='" + escapeSql(universityResponse.getServerId()) + "'", null);
                // Only when this call returns 2 is the trimmed theme color also saved under
                // theme_color in the online_communities preferences.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("online_communities", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("theme_color", universityResponse.getTheme().getColor().getValue().trim());
                    editor.apply();
                    ApplicationConstantBase.APPLICATION_COLOR_THEME = universityResponse.getTheme().getColor().getValue().trim();
                }

                // Both branches save attendance time and alternate-login visibility as strings
                // through String.valueOf. apply() writes them in the background and does not
                // report failures.
                SharedPreferences sharedPreferences = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("attendance_time", String.valueOf(universityResponse.getTheme().getAttendance().getValue()));
                editor.putString("alternate_login_visible", String.valueOf(universityResponse.getTheme().getAlternateLoginVisible()));
                editor.apply();
            } else {
                // This insert branch includes server_id and takes headercolor from getHeaderColor.
                // It leaves APPLICATION_COLOR_THEME and the online_communities preference unset.
                ContentValues initialValues = new ContentValues();
                initialValues.put("server_id", universityResponse.getServerId());
                initialValues.put("university_shortname", universityResponse.getShortName());
                initialValues.put("university_fullname", universityResponse.getFullName());
                initialValues.put("university_baseurl", universityResponse.getBaseUrl());
                initialValues.put("university_logo_url", universityResponse.getLogoUrl());
                initialValues.put("university_phone", universityResponse.getPhone());
                initialValues.put("username", universityResponse.getUsername());
                initialValues.put("email", universityResponse.getEmail());
                initialValues.put("enrollmentnumber", universityResponse.getEnrollmentNumber());
                initialValues.put("modified_time", universityResponse.getModifiedTime());
                initialValues.put("headercolor", universityResponse.getHeaderColor());
                initialValues.put("maincolor", universityResponse.getTheme().getColor().getValue().trim());
                initialValues.put("widget_url", universityResponse.getWidgetUrl());
                initialValues.put("is_conference_available", universityResponse.isConferenceAvailable());


                ApplicationConstantBase.commonAttendanceTime = universityResponse.getTheme().getAttendance().getValue();
                ApplicationConstantBase.ALTERNATE_LOGIN_VISIBLE = universityResponse.getTheme().getAlternateLoginVisible();
                SharedPreferences sharedPreferences = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("attendance_time", String.valueOf(universityResponse.getTheme().getAttendance().getValue()));
                editor.putString("alternate_login_visible", String.valueOf(universityResponse.getTheme().getAlternateLoginVisible()));
                editor.apply();

                // The row is inserted after the static fields and preferences are updated. If the
                // insert throws, those changes remain.
                ApplicationUtil.getInstance().saveCourseInDB("user_unversity_detail", null, initialValues, context);
            }

            // Labels are upserted by label_key, as in saveBasicTheme. zu and fr are written only
            // when they are non-null, so a response that lacks one of them does not replace a
            // stored translation with NULL.
            for (int i = 0; i < universityResponse.getLabels().getLabelData().length; i++) {

                LabelItem label_data = universityResponse.getLabels().getLabelData()[i];


                ContentValues initialValues = new ContentValues();

                ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("module_label", new String[]{"label_key"}, "label_key = '" + escapeSql(universityResponse.getLabels().getLabelData()[i].getLabelKey()) + "'", context);
                if (list != null && !list.isEmpty()) {
                    initialValues.put("en", label_data.getEnglish());
                    initialValues.put("sp", label_data.getSpanish());
                    initialValues.put("ar", label_data.getArabic());
                    if (label_data.getZulu() != null)
                        initialValues.put("zu", label_data.getZulu());
                    if (label_data.getFrench() != null)
                        initialValues.put("fr", label_data.getFrench());
                    ApplicationUtil.getInstance().updateDataInDB("module_label", initialValues, context, "label_key = '" + escapeSql(universityResponse.getLabels().getLabelData()[i].getLabelKey()) + "'", null);
                } else {
                    initialValues.put("label_key", label_data.getLabelKey());
                    initialValues.put("en", label_data.getEnglish());
                    initialValues.put("sp", label_data.getSpanish());
                    initialValues.put("ar", label_data.getArabic());
                    if (label_data.getZulu() != null)
                        initialValues.put("zu", label_data.getZulu());
                    if (label_data.getFrench() != null)
                        initialValues.put("fr", label_data.getFrench());
                    ApplicationUtil.getInstance().saveCourseInDB("module_label", null, initialValues, context);
                }
            }


            ContentValues initialValues = new ContentValues();
            // Sections and items are upserted with the same section and item keys as saveMenu, and
            // the shared ContentValues is cleared for each section for the same reason.
            for (int i = 0; i < universityResponse.getMenus().getSections().length; i++) {
                MenuGroup section_data = universityResponse.getMenus().getSections()[i];
                initialValues.clear();
                initialValues.put("section_name", section_data.getSection().getName());
                initialValues.put("section_status", section_data.getSection().getStatus());

                initialValues.put("menu_name", "heading");
                initialValues.put("menu_icon", section_data.getSection().getIcon());
                initialValues.put("menu_status", section_data.getSection().getStatus());
                initialValues.put("menu_type", section_data.getSection().getType());
                initialValues.put("sequence", section_data.getSection().getSequence());

                ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("menus", new String[]{"section_name"}, "menu_id = '" + escapeSql(String.valueOf(section_data.getSection().getId())) + "' and is_section='1'", context);
                if (list != null && !list.isEmpty()){
                    ApplicationUtil.getInstance().updateDataInDB("menus", initialValues, context, "menu_id ='" + escapeSql(String.valueOf(section_data.getSection().getId())) + "' and is_section='1'",null);
                } else {
                    initialValues.put("menu_id",section_data.getSection().getId());
                    initialValues.put("is_section","1");
                    ApplicationUtil.getInstance().saveCourseInDB("menus", null, initialValues, context);
                }

                // Each item gets new values that include its section's name and status. It is
                // matched by menu_id with is_section != '1' and inserted with is_section "0".
                for (int j = 0; j < section_data.getMenuItems().size(); j++) {
                    ContentValues initial_values = new ContentValues();
                    initial_values.put("section_name", section_data.getSection().getName());
                    initial_values.put("section_status", section_data.getSection().getStatus());

                    initial_values.put("menu_name", section_data.getMenuItems().get(j).getName());
                    initial_values.put("menu_icon", section_data.getMenuItems().get(j).getIcon());
                    initial_values.put("menu_status", section_data.getMenuItems().get(j).getStatus());
                    initial_values.put("menu_type", section_data.getMenuItems().get(j).getType());
                    initial_values.put("sequence", section_data.getMenuItems().get(j).getSequence());

                    ArrayList<ArrayList<String>> list1 = ApplicationUtil.getInstance().uploadListFromDB("menus", new String[]{"menu_name"}, "menu_id = '" + escapeSql(String.valueOf(section_data.getMenuItems().get(j).getId())) + "' and is_section !='1'", context);
                    if (list1 != null && !list1.isEmpty()){
                        ApplicationUtil.getInstance().updateDataInDB("menus", initial_values, context, "menu_id ='" + escapeSql(String.valueOf(section_data.getMenuItems().get(j).getId())) + "' and is_section != '1'",null);
                    } else {
                        initial_values.put("menu_id",section_data.getMenuItems().get(j).getId());
                        initial_values.put("is_section","0");
                        ApplicationUtil.getInstance().saveCourseInDB("menus", null, initial_values, context);
                    }
                }
            }
            // This line is reached only after the institution row, labels and menus are all
            // written without an exception, and only then do receivers get the refresh.
            refreshLabels();
            return true;
        } catch (Exception e) {
            // The exception is not rethrown. The caller learns of the failure only through the
            // false result.
            ApplicationUtil.loggerInfo(e);
        }

        return false;
    }
}
