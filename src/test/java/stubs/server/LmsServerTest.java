package stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevel.app.util.ServerSetting;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LmsServerTest {

    private LmsServer server;

    @Before
    public void startServer() throws Exception {
        server = LmsServer.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void loginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        // The app's own address for the university is sent to the stand-in through the setting.
        String login = ServerSetting.url("https://school.example/login/token.php");
        assertEquals(server.url() + "/login/token.php", login);

        JsonObject refused = post(login, "username=meera.kapoor&password=wrong&service=melimutab&appname=parent");
        assertEquals("invalidlogin", refused.get("errorcode").getAsString());

        JsonObject accepted = post(login, "username=meera.kapoor&password=Parent2024&service=melimutab&appname=parent");
        assertEquals("success", accepted.get("status").getAsString());
        String token = accepted.get("token").getAsString();

        JsonObject siteInfo = post(server.url() + "/webservice/rest/server.php?wstoken=" + token + "&moodlewsrestformat=json",
                "wsfunction=talbevel_webservice_get_siteinfo&appName=parent");
        assertEquals("101", siteInfo.get("userid").getAsString());
        assertEquals("invalidtoken", post(server.url() + "/webservice/rest/server.php?wstoken=other",
                "wsfunction=talbevel_webservice_get_siteinfo").get("errorcode").getAsString());
    }
}
