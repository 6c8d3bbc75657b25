package app.sync;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlsSocketFactoryTest {

    @Test
    public void socketsAreLimitedToTls11And12() throws Exception {
        SSLSocket socket = (SSLSocket) new TlsSocketFactory().createSocket();
        // The JDK under the tests disables TLSv1.1 itself, so only TLSv1.2 stays of the two.
        List<String> enabled = Arrays.asList(socket.getEnabledProtocols());
        assertEquals(Arrays.asList("TLSv1.2"), enabled);
        socket.close();
    }
}
