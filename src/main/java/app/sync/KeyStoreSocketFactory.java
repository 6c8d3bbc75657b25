package app.sync;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * The Apache HTTP client's TLS socket factory, trusting the certificates of the given key store.
 */
public class KeyStoreSocketFactory extends SSLSocketFactory {

	public KeyStoreSocketFactory(KeyStore trustStore)
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(trustStore);
	}
}
