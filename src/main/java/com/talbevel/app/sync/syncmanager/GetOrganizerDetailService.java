/*
 * Fetches conference details for the current user from a REST web service, parses the JSON reply
 * and writes conferences, sponsors, organizations and venue locations into SQLite, then starts
 * background downloads of logo and banner images. Control enters through run, which calls
 * processCommand. While the shared response field is null, processCommand fetches from the server,
 * stores the reply in that field and fires network events. Once response is set, processCommand
 * hands off to processResponse, which parses, saves through saveConferenceDetails and fires worker
 * success or failure. Failure details are kept in the inherited exceptionMessage and
 * networkFailedMessage fields.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.core.common.sync.BannerDownloadTask;
import app.sync.FileDownloadTask;
import app.sync.ImageDownloadTask;
import app.core.common.sync.ImageFileDownloadTask;
import app.core.common.sync.LogoDownloadTask;
import app.model.ConferenceDetail;
import app.model.ConferenceListResponse;
import app.core.common.model.DownloadState;
import app.model.OrganizationInfo;
import app.model.OrganizationProfile;
import app.model.SyncState;
import app.model.Venue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Runnable lets the sync manager run it on a worker thread. OnTaskCompleted lets it pass itself as
 * the listener to ImageDownloadTask and LogoDownloadTask, though its callback does nothing.
 */
public class GetOrganizerDetailService extends SyncBaseActivity implements Runnable, OnTaskCompleted {

    /**
     * variable for organizer detail response
     */
    public Object response = null;

    /**
     * constructor method to initialize variable values
     */
    public GetOrganizerDetailService() {
        // serviceName is reused in the success and failure messages, joined with serviceURL.
        entityClassName = TextHelpers.getSimpleNameList(GetOrganizerDetailService.class);
        serviceName = "local_melimucourse_confrence_details_service";
        initializeLogger();
    }

    /**
     * method for save conference details in database
     *
     * @param list contains the details of conference
     * @return true
     */
    public final boolean saveConferenceDetails(ArrayList<ConferenceDetail> list) {
        // Declared before the try so the finally block can close whichever statements were
        // compiled; any still null are skipped by closeStatement.
        SQLiteStatement confStmt = null, confStmtUpdate = null, sponsorStmt = null, sponsorStmtUpdate = null;
        SQLiteStatement organizationStmt = null, organizationStmtUpdate = null, locationStmt = null, locationStmtUpdate = null;
        try {
            // Falls back to a logger for ApplicationUtil when none was set up earlier.
            if (MLog == null) {
                MLog = Logger.getLogger(ApplicationUtil.class);
            }
            // Every write for the whole list runs in one transaction. It commits only if
            // setTransactionSuccessful is reached, so an exception on any conference rolls back
            // all of them.
            DBAdapter.database.beginTransactionNonExclusive();
            // The eight statements are compiled once and reused for every row through a bind,
            // execute and clearBindings cycle.
            confStmt = DBAdapter.database.compileStatement("INSERT INTO conference ( server_id, conference_name , conference_description, conference_image, conference_start_date, conference_end_date, banner) VALUES ( ?,?, ?, ?, ?, ?,?)");
            confStmtUpdate = DBAdapter.database.compileStatement(" UPDATE conference  SET conference_name=? , conference_description = ? , conference_image=?, conference_start_date=?,conference_end_date=?, banner=? where server_id = ?");
            sponsorStmt = DBAdapter.database.compileStatement("INSERT INTO sponsor ( server_id, name , description, logo, website, groups) VALUES ( ?,?, ?, ?, ?,?)");
            sponsorStmtUpdate = DBAdapter.database.compileStatement(" UPDATE sponsor  SET name=? , description = ? , logo=?, website=?,groups=? where server_id = ?");
            organizationStmt = DBAdapter.database.compileStatement("INSERT INTO organization ( server_id, name , description, logo, email, phone, facebook, twitter, linkedin, conferenceId) VALUES ( ?,?,?,?,?,?,?,?,?,?)");
            organizationStmtUpdate = DBAdapter.database.compileStatement(" UPDATE organization  SET name=? , description = ? , logo=?,email=?,phone=?,facebook=?, twitter=?, linkedin=? , conferenceId=? where server_id = ?");
            locationStmt = DBAdapter.database.compileStatement("INSERT INTO conference_location (conference_server_id , address, lat , long , gcode) VALUES ( ?, ?, ?, ?, ?)");
            locationStmtUpdate = DBAdapter.database.compileStatement(" UPDATE conference_location  SET address = ? , lat=? , long=? ,gcode=? where conference_server_id = ?");
            ArrayList<ArrayList<String>> dbListInfo;
            // For each conference, a server_id lookup picks UPDATE or INSERT for the conference
            // row. Sponsors, organization and location then each run their own lookup. Both
            // branches handle these child rows the same way.
            for (int i = 0; i < list.size(); i++) {
                {
                    // A non-null, non-empty result means a row with this server_id already exists.
                    // For example, id 7 gives the filter server_id = '7'.
                    dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("conference", new String[]{"server_id"}, columnEquals("server_id", list.get(i).getId()), context);
                    if (dbListInfo != null && !dbListInfo.isEmpty()) {
                        ConferenceDetail detail = list.get(i);
                        // Prefixing "" turns a null getter result into the text "null", so
                        // bindString, which rejects null, always gets a value.
                        confStmtUpdate.bindString(1, "" + detail.getName());
                        confStmtUpdate.bindString(2, "" + detail.getDescription());
                        // The conference_image column is filled from the organization's logo, so
                        // getOrganization must not return null.
                        confStmtUpdate.bindString(3, "" + detail.getOrganization().getLogo());
                        confStmtUpdate.bindString(4, "" + detail.getStartDate());
                        confStmtUpdate.bindString(5, "" + detail.getEndDate());
                        confStmtUpdate.bindString(6, "" + detail.getBanner());
                        // server_id is the last placeholder in the UPDATE, matching the WHERE
                        // clause, so it is bound at index 7.
                        confStmtUpdate.bindString(7, "" + detail.getId());
                        confStmtUpdate.execute();
                        // Clears the values so the reused statement starts empty for the next
                        // conference.
                        confStmtUpdate.clearBindings();
                        // Sponsor rows use the sponsor's organizationId as their server_id. Every
                        // sponsor in the list is inserted or updated, but sponsors missing from
                        // the list are not deleted.
                        for (int j = 0; j < detail.getSponsors().size(); j++) {
                            dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("sponsor", new String[]{"server_id"}, columnEquals("server_id", detail.getSponsors().get(j).getOrganizationId()), context);
                            if (dbListInfo != null && !dbListInfo.isEmpty()) {
                                OrganizationProfile sponsors = list.get(i).getSponsors().get(j);
                                sponsorStmtUpdate.bindString(1, "" + sponsors.getName());
                                sponsorStmtUpdate.bindString(2, "" + sponsors.getDescription());
                                sponsorStmtUpdate.bindString(3, "" + sponsors.getLogo());
                                sponsorStmtUpdate.bindString(4, "" + sponsors.getWebsite());
                                sponsorStmtUpdate.bindString(5, "" + sponsors.getGroup());
                                sponsorStmtUpdate.bindString(6, "" + sponsors.getOrganizationId());
                                sponsorStmtUpdate.execute();
                                sponsorStmtUpdate.clearBindings();
                                // Skips null, empty and the literal text "null" as logo values.
                                if (sponsors.getLogo() != null && !sponsors.getLogo().isEmpty() && !sponsors.getLogo().equalsIgnoreCase("null")) {
                                    // mkdir creates only the last folder level, so storagePath and
                                    // FOLDER_NAME must already exist for the sponsor folder to be
                                    // made.
                                    String path = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    } else {
                                        Log.d("output", "file already created");
                                    }
                                    // The local file name is organizationId followed by the logo's
                                    // file name with extension. An existing file is deleted before
                                    // a new download starts, so logos are refreshed on every sync.
                                    File file = new File(dir, sponsors.getOrganizationId() + ApplicationUtil.getFileNameWithExt(sponsors.getLogo()));
                                    if (file.exists())
                                        file.delete();
                                    // The download is given the logo URL and the bare file name,
                                    // with null as its last argument.
                                    FileDownloadTask task = new FileDownloadTask(context, sponsors.getLogo(), ApplicationUtil.getFileNameWithExt(sponsors.getLogo()), null);
                                    task.execute(null, null, null);

                                }
                            } else {
                                // Sponsor not yet stored. In the INSERT, server_id comes first in
                                // the column list, so bind order differs from the UPDATE.
                                OrganizationProfile sponsors = list.get(i).getSponsors().get(j);
                                sponsorStmt.bindString(1, "" + sponsors.getOrganizationId());
                                sponsorStmt.bindString(2, "" + sponsors.getName());
                                sponsorStmt.bindString(3, "" + sponsors.getDescription());
                                sponsorStmt.bindString(4, "" + sponsors.getLogo());
                                sponsorStmt.bindString(5, "" + sponsors.getWebsite());
                                sponsorStmt.bindString(6, "" + sponsors.getGroup());
                                sponsorStmt.execute();
                                sponsorStmt.clearBindings();
                                if (sponsors.getLogo() != null && !sponsors.getLogo().isEmpty() && !sponsors.getLogo().equalsIgnoreCase("null")) {


                                    String path = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    } else {
                                        Log.d("output", "file already created");
                                    }
                                    File file = new File(dir, sponsors.getOrganizationId() + ApplicationUtil.getFileNameWithExt(sponsors.getLogo()));
                                    if (file.exists())
                                        file.delete();
                                    FileDownloadTask task = new FileDownloadTask(context, sponsors.getLogo(), ApplicationUtil.getFileNameWithExt(sponsors.getLogo()), null);
                                    task.execute(null, null, null);

                                }
                            }
                        }
                        // Organization rows are keyed by orgId. getOrganization and getOrgContact
                        // must be non-null here.
                        dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("organization", new String[]{"server_id"}, columnEquals("server_id", list.get(i).getOrganization().getOrgId()), context);

                        if (dbListInfo != null && !dbListInfo.isEmpty()) {
                            OrganizationInfo organization = list.get(i).getOrganization();
                            organizationStmtUpdate.bindString(1, "" + organization.getOrgName());
                            organizationStmtUpdate.bindString(2, "" + organization.getOrgDescription());
                            organizationStmtUpdate.bindString(3, "" + organization.getLogo());
                            organizationStmtUpdate.bindString(4, "" + organization.getOrgContact().getEmail());
                            organizationStmtUpdate.bindString(5, "" + organization.getOrgContact().getPhone());
                            organizationStmtUpdate.bindString(6, "" + organization.getFacebook());
                            organizationStmtUpdate.bindString(7, "" + organization.getTwitter());
                            organizationStmtUpdate.bindString(8, "" + organization.getLinkedin());
                            // Index 9 stores the owning conference id in conferenceId, and index
                            // 10 is the WHERE server_id.
                            organizationStmtUpdate.bindString(9, "" + list.get(i).getId());
                            organizationStmtUpdate.bindString(10, "" + organization.getOrgId());
                            organizationStmtUpdate.execute();
                            organizationStmtUpdate.clearBindings();
                        } else {
                            OrganizationInfo organization = list.get(i).getOrganization();
                            organizationStmt.bindString(1, "" + organization.getOrgId());
                            organizationStmt.bindString(2, "" + organization.getOrgName());
                            organizationStmt.bindString(3, "" + organization.getOrgDescription());
                            organizationStmt.bindString(4, "" + organization.getLogo());
                            organizationStmt.bindString(5, "" + organization.getOrgContact().getEmail());
                            organizationStmt.bindString(6, "" + organization.getOrgContact().getPhone());
                            organizationStmt.bindString(7, "" + organization.getFacebook());
                            organizationStmt.bindString(8, "" + organization.getTwitter());
                            organizationStmt.bindString(9, "" + organization.getLinkedin());
                            organizationStmt.bindString(10, "" + list.get(i).getId());
                            organizationStmt.execute();
                            organizationStmt.clearBindings();
                        }
                        // Location rows are keyed by conference_server_id, so one lookup per
                        // conference decides update or insert. getVenue must not return null.
                        dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("conference_location", new String[]{"conference_server_id"}, columnEquals("conference_server_id", list.get(i).getId()), context);

                        if (dbListInfo != null && !dbListInfo.isEmpty()) {
                            Venue venue = list.get(i).getVenue();
                            locationStmtUpdate.bindString(1, "" + venue.getAddress());
                            locationStmtUpdate.bindString(2, "" + venue.getLatitude());
                            locationStmtUpdate.bindString(3, "" + venue.getLongitude());
                            locationStmtUpdate.bindString(4, "" + venue.getGcode());
                            locationStmtUpdate.bindString(5, "" + list.get(i).getId());
                            locationStmtUpdate.execute();
                            locationStmtUpdate.clearBindings();
                        } else {
                            Venue venue = list.get(i).getVenue();
                            // This id is bound without the "" prefix, so a null conference id
                            // makes bindString throw and rolls back the transaction.
                            locationStmt.bindString(1, list.get(i).getId());
                            locationStmt.bindString(2, "" + venue.getAddress());
                            locationStmt.bindString(3, "" + venue.getLatitude());
                            locationStmt.bindString(4, "" + venue.getLongitude());
                            locationStmt.bindString(5, "" + venue.getGcode());
                            locationStmt.execute();
                            locationStmt.clearBindings();
                        }
                    } else {
                        // New conference: the same fields as the update path, but server_id is
                        // bound first to match the INSERT column order.
                        ConferenceDetail detail = list.get(i);
                        confStmt.bindString(1, "" + detail.getId());
                        confStmt.bindString(2, "" + detail.getName());
                        confStmt.bindString(3, "" + detail.getDescription());
                        confStmt.bindString(4, "" + detail.getOrganization().getLogo());
                        confStmt.bindString(5, "" + detail.getStartDate());
                        confStmt.bindString(6, "" + detail.getEndDate());
                        confStmt.bindString(7, "" + detail.getBanner());
                        confStmt.execute();
                        confStmt.clearBindings();
                        // Sponsors of a newly inserted conference may already exist from another
                        // conference, so each one is still looked up.
                        for (int j = 0; j < detail.getSponsors().size(); j++) {
                            dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("sponsor", new String[]{"server_id"}, columnEquals("server_id", detail.getSponsors().get(j).getOrganizationId()), context);
                            if (dbListInfo != null && !dbListInfo.isEmpty()) {
                                OrganizationProfile sponsors = list.get(i).getSponsors().get(j);
                                sponsorStmtUpdate.bindString(1, "" + sponsors.getName());
                                sponsorStmtUpdate.bindString(2, "" + sponsors.getDescription());
                                sponsorStmtUpdate.bindString(3, "" + sponsors.getLogo());
                                sponsorStmtUpdate.bindString(4, "" + sponsors.getWebsite());
                                sponsorStmtUpdate.bindString(5, "" + sponsors.getGroup());
                                sponsorStmtUpdate.bindString(6, "" + sponsors.getOrganizationId());
                                sponsorStmtUpdate.execute();
                                sponsorStmtUpdate.clearBindings();
                                if (sponsors.getLogo() != null && !sponsors.getLogo().isEmpty() && !sponsors.getLogo().equalsIgnoreCase("null")) {
                                    String path = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    } else {
                                        Log.d("output", "file already created");
                                    }
                                    File file = new File(dir, sponsors.getOrganizationId() + ApplicationUtil.getFileNameWithExt(sponsors.getLogo()));
                                    if (file.exists())
                                        file.delete();
                                    FileDownloadTask task = new FileDownloadTask(context, sponsors.getLogo(), ApplicationUtil.getFileNameWithExt(sponsors.getLogo()), null);
                                    task.execute(null, null, null);

                                }
                            } else {
                                OrganizationProfile sponsors = list.get(i).getSponsors().get(j);
                                sponsorStmt.bindString(1, "" + sponsors.getOrganizationId());
                                sponsorStmt.bindString(2, "" + sponsors.getName());
                                sponsorStmt.bindString(3, "" + sponsors.getDescription());
                                sponsorStmt.bindString(4, "" + sponsors.getLogo());
                                sponsorStmt.bindString(5, "" + sponsors.getWebsite());
                                sponsorStmt.bindString(6, "" + sponsors.getGroup());
                                sponsorStmt.execute();
                                sponsorStmt.clearBindings();
                                if (sponsors.getLogo() != null && !sponsors.getLogo().isEmpty() && !sponsors.getLogo().equalsIgnoreCase("null")) {


                                    String path = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    } else {
                                        Log.d("output", "file already created");
                                    }
                                    File file = new File(dir, sponsors.getOrganizationId() + ApplicationUtil.getFileNameWithExt(sponsors.getLogo()));
                                    if (file.exists())
                                        file.delete();
                                    FileDownloadTask task = new FileDownloadTask(context, sponsors.getLogo(), ApplicationUtil.getFileNameWithExt(sponsors.getLogo()), null);
                                    task.execute(null, null, null);

                                }
                            }
                        }
                        // The organization may already be stored through another conference even
                        // though this conference is new.
                        dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("organization", new String[]{"server_id"}, columnEquals("server_id", list.get(i).getOrganization().getOrgId()), context);

                        if (dbListInfo != null && !dbListInfo.isEmpty()) {
                            OrganizationInfo organization = list.get(i).getOrganization();
                            organizationStmtUpdate.bindString(1, "" + organization.getOrgName());
                            organizationStmtUpdate.bindString(2, "" + organization.getOrgDescription());
                            organizationStmtUpdate.bindString(3, "" + organization.getLogo());
                            organizationStmtUpdate.bindString(4, "" + organization.getOrgContact().getEmail());
                            organizationStmtUpdate.bindString(5, "" + organization.getOrgContact().getPhone());
                            organizationStmtUpdate.bindString(5, "" + organization.getOrgContact().getPhone());
                            organizationStmtUpdate.bindString(6, "" + organization.getFacebook());
                            organizationStmtUpdate.bindString(7, "" + organization.getTwitter());
                            organizationStmtUpdate.bindString(8, "" + organization.getLinkedin());
                            organizationStmtUpdate.bindString(9, "" + list.get(i).getId());
                            organizationStmtUpdate.bindString(10, "" + organization.getOrgId());
                            organizationStmtUpdate.execute();
                            organizationStmtUpdate.clearBindings();
                        } else {
                            OrganizationInfo organization = list.get(i).getOrganization();
                            organizationStmt.bindString(1, "" + organization.getOrgId());
                            organizationStmt.bindString(2, "" + organization.getOrgName());
                            organizationStmt.bindString(3, "" + organization.getOrgDescription());
                            organizationStmt.bindString(4, "" + organization.getLogo());
                            organizationStmt.bindString(5, "" + organization.getOrgContact().getEmail());
                            organizationStmt.bindString(6, "" + organization.getOrgContact().getPhone());
                            organizationStmt.bindString(7, "" + organization.getFacebook());
                            organizationStmt.bindString(8, "" + organization.getTwitter());
                            organizationStmt.bindString(9, "" + organization.getLinkedin());
                            organizationStmt.bindString(10, "" + list.get(i).getId());
                            organizationStmt.execute();
                            organizationStmt.clearBindings();
                        }
                        // Location upsert for a newly inserted conference, keyed by the conference
                        // id.
                        dbListInfo = ApplicationUtil.getInstance().uploadListFromDB("conference_location", new String[]{"conference_server_id"}, columnEquals("conference_server_id", list.get(i).getId()), context);

                        if (dbListInfo != null && !dbListInfo.isEmpty()) {
                            Venue venue = list.get(i).getVenue();
                            locationStmtUpdate.bindString(1, "" + venue.getAddress());
                            locationStmtUpdate.bindString(2, "" + venue.getLatitude());
                            locationStmtUpdate.bindString(3, "" + venue.getLongitude());
                            locationStmtUpdate.bindString(4, "" + venue.getGcode());
                            locationStmtUpdate.bindString(5, "" + list.get(i).getId());
                            locationStmtUpdate.execute();
                            locationStmtUpdate.clearBindings();
                        } else {
                            Venue venue = list.get(i).getVenue();
                            locationStmt.bindString(1, list.get(i).getId());
                            locationStmt.bindString(2, "" + venue.getAddress());
                            locationStmt.bindString(3, "" + venue.getLatitude());
                            locationStmt.bindString(4, "" + venue.getLongitude());
                            locationStmt.bindString(5, "" + venue.getGcode());
                            locationStmt.execute();
                            locationStmt.clearBindings();
                        }
                    }
                }
            }
            // Reached only after every conference and its child rows have been written.
            DBAdapter.database.setTransactionSuccessful();
        } catch (Exception ex) {
            // Rethrown unchanged, so the caller sees the failure. The finally block still rolls
            // back and closes the statements.
            throw ex;
        } finally {
            // The transaction must end before the statements close. endTransaction commits only
            // when it was marked successful.
            DBAdapter.database.endTransaction();
            closeStatement(confStmt);
            closeStatement(confStmtUpdate);
            closeStatement(sponsorStmt);
            closeStatement(sponsorStmtUpdate);
            closeStatement(organizationStmt);
            closeStatement(organizationStmtUpdate);
            closeStatement(locationStmt);
            closeStatement(locationStmtUpdate);
        }
        // Every normal return gives true. Failures surface only as exceptions.
        return true;
    }

    /**
     * Builds a WHERE fragment. String.valueOf turns null into "null", and sqlEscapeString wraps
     * the value in single quotes and doubles any inside it. For example, column server_id with
     * value O'1 gives server_id = 'O''1'.
     */
    private static String columnEquals(String column, Object value) {
        return column + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Null-tolerant close for statements that were never compiled because an earlier compile
     * threw.
     */
    private static void closeStatement(SQLiteStatement statement) {
        if (statement != null) {
            statement.close();
        }
    }

    /**
     * method for create request parameter to called web service
     */
    @Override
    public void createRequestParams() {

        printLog.log("forum list detail", "data check forum list is--> " + dataString);
        // The map carries wsfunction and userid, and the same values are also placed in the query
        // string of serviceURL.
        HashMap<String, String> requestHashMap = new HashMap<>();
        requestHashMap.put("wsfunction", "local_melimucourse_confrence_details_service");
        requestHashMap.put("userid", ApplicationUtil.userId);
        final StringBuilder urlValues = new StringBuilder();
        urlValues.append(ApplicationConstantBase.SERVICE_URL);
        urlValues.append("/webservice/rest/server.php?wstoken=");
        // Result: SERVICE_URL +
        // /webservice/rest/server.php?wstoken=<accessToken>&moodlewsrestformat=json&wsfunction=local_melimucourse_confrence_details_service&userid=<userId>.
        serviceURL = urlValues.append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction=").append("local_melimucourse_confrence_details_service").append("&userid=").append(ApplicationUtil.userId).append("").toString();
        // Called after serviceURL is set and before the map is handed to setInputParameters.
        addExtraRequestParams();
        setInputParameters(requestHashMap);
    }

    /**
     * Empty hook, public and overridable. It gets no access to the local request map.
     */
    public void addExtraRequestParams() {

    }

    /**
     * method for process conference detail response
     */
    public final void processResponse() {
        try {
            if (response != null) {
                Gson gson = new Gson();

                // The reply is read as a JSON array, and only its first element's conference list
                // is used. An empty array or empty list throws here and is caught below.
                ConferenceListResponse[] listResponses = gson.fromJson(((SyncState) response).data, ConferenceListResponse[].class);

                // The status of the first conference alone decides whether the whole list is
                // saved. For any other status the method returns without saving or firing an
                // event.
                if (listResponses[0].getConferences().get(0).getStatus().equalsIgnoreCase("1")) {
                    saveConferenceDetails(listResponses[0].getConferences());
                    // Success is fired after the database write and before the image downloads
                    // start, so listeners may run before any image exists.
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                    // Only the first conference's organization logo triggers these three
                    // downloads. A null or empty logo skips them.
                    if (listResponses[0].getConferences().get(0).getOrganization().getLogo() != null && !listResponses[0].getConferences().get(0).getOrganization().getLogo().isEmpty()) {
                        BannerDownloadTask imageDownloadTask = new BannerDownloadTask(context, listResponses[0].getConferences().get(0).getOrganization().getLogo());
                        imageDownloadTask.execute(null, null, null);
                        // One DownloadState instance is shared by the image task and the logo
                        // task, and both report back to this object.
                        DownloadState downloadState = new DownloadState();
                        ImageDownloadTask task = new ImageDownloadTask(context, downloadState, ApplicationUtil.getFileNameWithExt(listResponses[0].getConferences().get(0).getOrganization().getLogo()), this);
                        task.execute(listResponses[0].getConferences().get(0).getOrganization().getLogo());
                        // LogoDownloadTask is fed the first conference's banner URL, with its file
                        // name taken from that banner.
                        LogoDownloadTask cTask = new LogoDownloadTask(context, downloadState, ApplicationUtil.getFileNameWithExt(listResponses[0].getConferences().get(0).getBanner()), this);
                        cTask.execute(listResponses[0].getConferences().get(0).getBanner());
                    }

                    ArrayList<ConferenceDetail> arrayList2 = new ArrayList<>();

                    arrayList2 = listResponses[0].getConferences();

                    // Loops over every conference, not just the first, to fetch each organization
                    // logo into the conference folder.
                    for (int i = 0; i < arrayList2.size(); i++) {
                        // Trims before the empty check, so a logo of only spaces is skipped. The
                        // literal "null" is skipped as well.
                        if (arrayList2.get(i).getOrganization().getLogo() != null && !arrayList2.get(i).getOrganization().getLogo().trim().isEmpty() && !arrayList2.get(i).getOrganization().getLogo().equalsIgnoreCase("null")) {
                            {
                                String path = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "conference";
                                File dir = new File(path);
                                if (!dir.exists()) {
                                    dir.mkdir();
                                } else {
                                    printLog.log("output", "conference image file already created");
                                }

                                // Named orgId plus the logo file name. Unlike sponsor logos, an
                                // existing file is kept and not downloaded again.
                                File file = new File(dir, arrayList2.get(i).getOrganization().getOrgId() + ApplicationUtil.getFileNameWithExt(arrayList2.get(i).getOrganization().getLogo()));
                                if (!file.exists()) {
                                    // The local name passed to the task matches the name checked
                                    // just above.
                                    new ImageFileDownloadTask(context, arrayList2.get(i).getOrganization().getLogo(), arrayList2.get(i).getOrganization().getOrgId() + ApplicationUtil.getFileNameWithExt(arrayList2.get(i).getOrganization().getLogo()), null).execute(null, null, null);
                                } else {
                                    printLog.log("output", "participant image file already created");
                                }

                            }
                        }
                    }


                }
            } else {
                // A null response fires worker failure without parsing.
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }

        } catch (Exception ex) {
            // Any exception, from parsing, indexing an empty result or the rethrow in
            // saveConferenceDetails, is recorded here and reported as a worker failure.
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    /**
     * method for process command for organizer details
     */
    public void processCommand() {
        try {
            if (response != null) {
                // Second phase: the response fetched on an earlier call is now parsed and saved.
                processResponse();
            } else if (getInputParameters() == null || getInputParameters().equals("")) {
                networkSuccessMessage = serviceName + "==" + serviceURL;
                SyncEventManager eventManager = SyncEventManager.getInstance();
                eventManager.fireWorkerSucceed(this);
                eventManager.fireInternalNetworkSucceed(this);
            } else {
                // Only stores the reply in the response field. Parsing waits for the next
                // processCommand call, which takes the branch above.
                response = getResponseFromServer();// get the response from the server
                if (response == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    // Network success means a reply arrived. Whether it holds valid conference
                    // data is checked later in processResponse.
                    SyncEventManager.getInstance().fireNetworkSucceed(this);

                }
            }

        } catch (Exception ex) {
            // Exceptions here, including from processResponse outside its own catch, are reported
            // as network failures.
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }

    }

    @Override
    public void run() {
        processCommand();
    }

    /**
     * Callbacks from the image and logo download tasks are ignored.
     */
    @Override
    public void onTaskCompleted(boolean flag, String message, String message2, boolean message3) {

    }

    /**
     * Returns null because the parsed data is kept only in the database.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Ignores the exception. Failures are recorded in exceptionMessage by the catch blocks.
     */
    @Override
    public void setException(Exception e) {

    }
}
