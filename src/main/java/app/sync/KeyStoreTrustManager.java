/*
 * Passes each certificate check unchanged to an X509 trust manager that the platform's default
 * TrustManagerFactory builds when the object is made.
 */
package app.sync;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks server certificates against the given key store, or against the platform's trusted
 * certificates when the store holds none.
 */
public class KeyStoreTrustManager implements X509TrustManager {

	public X509TrustManager delegate;

	public KeyStoreTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing null makes the factory use the system's default trust store. Calling size() on a
		// store that was never loaded throws KeyStoreException, which the constructor passes on.
		factory.init(keyStore != null && keyStore.size() > 0 ? keyStore : null);
		// If the factory returns more than one X509 manager, the last one is kept.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				delegate = (X509TrustManager) manager;
			}
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Throws CertificateException when the chain does not lead to a trusted certificate, and
		// the exception reaches the TLS caller unchanged.
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
