/*
 * Wraps the socket factory of a TLS SSLContext and passes every socket it creates through
 * enableTlsProtocols. Each SSL socket made through this factory therefore has only TLSv1.1 and
 * TLSv1.2 enabled. The cipher-suite queries go straight to the wrapped factory.
 */
package app.sync;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    public SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        context.init(null, null, null);
        this.delegate = context.getSocketFactory();
    }

    public final Socket enableTlsProtocols(Socket socket) {

        // A null or non-SSL socket is returned unchanged. setEnabledProtocols throws
        // IllegalArgumentException if the platform supports neither listed version, and that
        // exception leaves the createSocket call.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1","TLSv1.2" });
        }

        return socket;
    }

    // Delegate the rest of the methods..
    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket, so its protocols are set before any handshake.
        return enableTlsProtocols(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String string, int i, boolean bln) throws IOException {
        // Layers TLS over an already connected socket for the given host and port; the boolean
        // decides whether closing the new socket also closes the wrapped one.
        return enableTlsProtocols(delegate.createSocket(socket, string, i, bln));
    }

    @Override
    public Socket createSocket(String string, int i) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(string, i));
    }

    @Override
    public Socket createSocket(String string, int i, InetAddress ia, int i1) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(string, i, ia, i1));
    }

    @Override
    public Socket createSocket(InetAddress ia, int i) throws IOException {
        return enableTlsProtocols(delegate.createSocket(ia, i));
    }

    @Override
    public Socket createSocket(InetAddress ia, int i, InetAddress ia1, int i1) throws IOException {
        return enableTlsProtocols(delegate.createSocket(ia, i, ia1, i1));
    }
}
