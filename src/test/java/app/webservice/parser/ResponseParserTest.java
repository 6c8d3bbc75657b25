/*
 * Checks that ResponseParser turns JSON reply text into the app's model objects. It covers the
 * login token reply, site info with its children list, paged event lists with their checksums,
 * checksum entry lists, university lists and central user details. Each test builds a reply body
 * as a string and passes it through reply() when the parser method takes a SyncState. It then
 * asserts on the fields the parser fills. Error objects, an empty body and non-JSON text are fed
 * in as well, and each must come back with status "fail" instead of throwing.
 */
package app.webservice.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.EventListSerializedDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.model.CentralServerDTO;
import app.model.Course;
import app.model.DataResponse;
import app.model.SyncState;
import app.model.UniversityListResponse;

/**
 * The parser on replies shaped as the LMS stand-in (stubs/server) sends them: compact JSON, the
 * error object of a Moodle web service, and paged lists with the MD5 of their "data" text.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * One parser from getInstance serves every test in this class, and nothing resets it between
     * calls.
     */
    private final ResponseParser parser = ResponseParser.getInstance();

    /** The events page of GET_EVENT_DETAIL; the checksum is the MD5 of the "data" text. */
    private static final String EVENTS_DATA = "[{\"id\":\"501\",\"courseid\":\"11\",\"name\":\"Mathematics\","
            + "\"description\":\"Fractions: adding unlike denominators\",\"eventtype\":\"timetable\",\"location\":\"Room 12\","
            + "\"teacher\":\"Daniel Okafor\",\"timestart\":1718010000,\"timeend\":1718012700,\"timeduration\":2700,"
            + "\"timemodified\":1718000100},{\"id\":\"505\",\"courseid\":\"12\",\"name\":\"Science fair\","
            + "\"description\":\"Bring your model of a simple machine.\",\"eventtype\":\"course\",\"location\":\"Main hall\","
            + "\"teacher\":\"Lena Fischer\",\"timestart\":1718442000,\"timeend\":1718449200,\"timeduration\":7200,"
            + "\"timemodified\":1718000200}]";

    /**
     * Wraps a body in a SyncState the way a network worker hands a reply to the parser. The raw
     * text travels in the name field, which is what the SyncState overloads read.
     */
    private static SyncState reply(String body) {
        SyncState state = new SyncState();
        state.name = body;
        return state;
    }

    @Test
    public void tokenReplyGivesTheTokenAndAFailedLoginGivesFail() {
        // parseLogin puts the "token" value into id and "userid" into userId.
        Course login = parser.parseLogin("{\"status\":\"success\",\"token\":\"5f2c9a\",\"userid\":\"101\"}");
        assertEquals("success", login.status);
        assertEquals("5f2c9a", login.id);
        assertEquals("101", login.userId);

        // The SyncState overload reports the outcome in loginStatus rather than status, so this
        // path is checked on that field.
        Course worker = parser.parseCourseResponse(reply("{\"status\":\"success\",\"token\":\"77aa\",\"userid\":\"101\"}"));
        assertEquals("success", worker.loginStatus);
        assertEquals("77aa", worker.id);

        // A refused login carries no token, so id stays null, and the reply's "message" text lands
        // in statusMessage.
        Course refused = parser.parseLogin("{\"status\":\"fail\",\"exception\":\"moodle_exception\","
                + "\"errorcode\":\"invalidlogin\",\"message\":\"Invalid login, please try again\"}");
        assertEquals("fail", refused.status);
        assertNull(refused.id);
        assertEquals("Invalid login, please try again", refused.statusMessage);
    }

    @Test
    public void siteInfoCarriesTheParentAndTheKidsWithTheirTokens() {
        // A parent reply with one entry in "children", and that child carries its own token.
        String body = "{\"id\":\"101\",\"role\":\"parent\",\"username\":\"meera.kapoor\",\"email\":\"meera.kapoor@mail.example\","
                + "\"firstname\":\"Meera\",\"lastname\":\"Kapoor\",\"phone\":\"+00-5550100301\",\"city\":\"Pune\",\"country\":\"IN\","
                + "\"lang\":\"en\",\"userid\":\"101\",\"fullname\":\"Meera Kapoor\","
                + "\"userpictureurl\":\"http://127.0.0.1:8089/device/users/101.png\",\"status\":\"success\",\"token\":\"t-101\","
                + "\"sitename\":\"Sample University\",\"siteurl\":\"http://127.0.0.1:8089\",\"live_classes_config\":\"1\","
                + "\"wallet_balance\":\"\",\"central_login\":1,\"children\":[{\"id\":\"201\",\"role\":\"student\","
                + "\"username\":\"aarav.kapoor\",\"firstname\":\"Aarav\",\"lastname\":\"Kapoor\",\"userid\":\"201\","
                + "\"token\":\"t-201\"}]}";
        // Both overloads, raw string and SyncState, must yield the same Course, so every assertion
        // below runs twice.
        for (Course site : new Course[]{parser.parseSiteInfo(body), parser.parseSiteInfo(reply(body))}) {
            assertEquals("success", site.getStatus());
            assertEquals("success", site.result);
            assertEquals("t-101", site.getAccessToken());
            assertEquals("101", site.getServerId());
            assertEquals("meera.kapoor", site.getUsername());
            // The login sync reads the same values through the older getters.
            assertEquals("Meera", site.getOwner());
            assertEquals("Kapoor", site.getTag());
            // The older getters read other fields under other names: getYear gives the phone,
            // getEnd the city and getRating the picture address.
            assertEquals("+00-5550100301", site.getYear());
            assertEquals("Pune", site.getEnd());
            assertEquals("http://127.0.0.1:8089/device/users/101.png", site.getRating());
            assertEquals("parent", site.getRole());
            assertEquals(1, site.getCount());
            assertEquals(0L, site.getHost());
            assertTrue(site.isCentralLogin());
            // The "children" array becomes the modules list, one Course per child, each keeping
            // its own token.
            assertEquals(1, site.getModules().size());
            assertEquals("201", site.getModules().get(0).getId());
            assertEquals("Aarav", site.getModules().get(0).getFirstName());
            assertEquals("t-201", site.getModules().get(0).getToken());
        }
    }

    @Test
    public void pagedListKeepsItsRowsAndBothChecksums() {
        // "server_checksum" is passed through as sent, while the parser hashes the "data" text
        // itself into getServerDataLocalChecksum.
        String body = "{\"status\":\"success\",\"data\":" + EVENTS_DATA + ",\"totalcount\":2,\"maxdate\":\"1718000200\","
                + "\"server_checksum\":\"2578e4b9d2092c32de10e18dc41301a3\"}";
        EventListArraySerializedDTO[] pages = parser.parseEventList(reply(body));
        EventListArraySerializedDTO page = pages[0];
        assertEquals("success", page.getStatus());
        assertEquals(2, page.getTotalcount());
        assertEquals("1718000200", page.getMaxdate());
        assertEquals("2578e4b9d2092c32de10e18dc41301a3", page.getServerChecksum());
        // The two hashes agree only while the data text reaches the parser unchanged.
        assertEquals(page.getServerChecksum(), page.getServerDataLocalChecksum());
        EventListSerializedDTO science = page.getData().get(1);
        assertEquals("505", science.getId());
        assertEquals("Science fair", science.getName());
        // A numeric timestart in the JSON is read back as a string.
        assertEquals("1718442000", science.getTimestart());
        assertEquals("Main hall", science.getLocation());

        // A row altered on the way no longer matches the server's checksum.
        String altered = body.replace("Room 12", "Room 21");
        // Swapping two characters in one row's location changes the data text. The local hash then
        // differs, while the server checksum stays as sent.
        EventListArraySerializedDTO changed = parser.parseEventList(reply(altered))[0];
        assertNotEquals(changed.getServerChecksum(), changed.getServerDataLocalChecksum());
    }

    @Test
    public void checksumListsAndUniversitiesReadTheirEntries() {
        // Checksum list rows map entityid, entitytime and courseid onto CentralServerDTO fields;
        // the name is not asserted.
        ArrayList<CentralServerDTO> forums = parser.parseForumList(reply("{\"status\":\"success\",\"data\":["
                + "{\"entityid\":\"901\",\"entitytime\":\"1718000500\",\"courseid\":\"11\",\"name\":\"Class forum\"}]}"));
        assertEquals(1, forums.size());
        assertEquals("901", forums.get(0).entityId);
        assertEquals("1718000500", forums.get(0).entityTime);
        assertEquals("11", forums.get(0).courseId);

        // University entries contain nested objects: university_color.theme.code is read back as
        // getColor().theme.code, and "count" becomes getCount.
        UniversityListResponse universities = parser.parseUniversityList(reply("{\"status\":\"success\",\"result\":[{\"id\":\"1\","
                + "\"university_shortname\":\"sampleuni\",\"university_fullname\":\"Sample University\","
                + "\"university_logo_url\":{\"xhdpi\":\"logo.png\"},\"university_color\":{\"theme\":{\"code\":\"#1565C0\"}},"
                + "\"timestamp\":1718000000,\"university_baseurl\":\"http://127.0.0.1:8089\"}],\"count\":1,\"position\":1}"));
        assertEquals("success", universities.status);
        assertEquals(1, universities.getCount());
        assertEquals("Sample University", universities.getResults().get(0).getFullName());
        assertEquals("http://127.0.0.1:8089", universities.getResults().get(0).getBaseUrl());
        assertEquals("#1565C0", universities.getResults().get(0).getColor().theme.code);
    }

    @Test
    public void errorAndMalformedRepliesTakeTheFailurePath() {
        // One error object, with status "fail", an exception and an errorcode, is reused against
        // several parser methods.
        String error = "{\"status\":\"fail\",\"exception\":\"moodle_exception\",\"errorcode\":\"invalidtoken\","
                + "\"message\":\"Invalid token - token not found\"}";
        EventListArraySerializedDTO page = parser.parseEventList(reply(error))[0];
        assertEquals("fail", page.getStatus());
        // On the failure path no rows are parsed and no local checksum is computed, so both stay
        // null.
        assertNull(page.getData());
        assertNull(page.getServerDataLocalChecksum());
        // The forum list parser answers an error with an empty list, not null.
        assertTrue(parser.parseForumList(reply(error)).isEmpty());
        assertEquals("fail", parser.parseStatus(reply(error)));
        assertEquals("fail", parser.parseSiteInfo(reply(error)).status);

        // A reply that is no JSON (an HTML error page) also reads as a failure.
        assertEquals("fail", parser.parseSiteInfo("<html><body>502 Bad Gateway</body></html>").status);
        // An empty body also reads as "fail".
        assertEquals("fail", parser.parseStatus(reply("")));
        // The action replies of uploads answer with "1" for done.
        assertEquals("1", parser.parseTimezoneResponse(reply("{\"status\":1}")));
    }

    @Test
    public void looseTypesFromTheServerAreRead() {
        // The user details use loose types: modified_time is a numeric string,
        // is_conference_available is "1", error_code is "" and image_set is an empty array. The
        // second argument is null.
        DataResponse central = parser.parseUserDetails(reply("{\"status\":\"success\",\"data\":{\"server_id\":\"1\","
                + "\"university_shortname\":\"sampleuni\",\"modified_time\":\"1718000000\",\"is_conference_available\":\"1\","
                + "\"error_code\":\"\",\"image_set\":[],\"server_url\":\"http://127.0.0.1:8089\","
                + "\"university_color\":{\"theme\":{\"code\":\"#1565C0\"}},\"folder_name\":\"sampleuni\"}}"), null);
        assertEquals("success", central.getStatus());
        // The numeric string is parsed into a number.
        assertEquals(1718000000, central.getData().getModifiedTime());
        // "1" is read as true.
        assertTrue(central.getData().isConferenceAvailable());
        // An empty string becomes 0.
        assertEquals(0, central.getData().getErrorCode());
        // An empty array comes back as null, not as an empty list.
        assertNull(central.getData().getImageSet());
        assertEquals("http://127.0.0.1:8089", central.getData().getBaseUrl());
        // Without a theme of its own the university's colour becomes the theme and settings colour.
        assertEquals("#1565C0", central.getData().getTheme().getColor().getValue());
        assertEquals("#1565C0", central.getData().getSettings().getTheme().getColor());
        // The attendance part of the theme is still filled in, although the reply has no theme of
        // its own.
        assertFalse(central.getData().getTheme().getAttendance() == null);
    }
}
