/*
 * Wraps the socket factory of a default TLS context and changes each SSL socket it creates before
 * handing it back: TLSv1.1 and TLSv1.2 are added to the socket's enabled protocols when they are
 * missing. Each createSocket overload passes its arguments straight to the wrapped factory, then
 * runs the result through enableTLSOnSocket. The cipher suite queries also go straight to the
 * wrapped factory, unchanged.
 */
package soldelia.forum.comm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Set once by the constructor; every socket and cipher suite query goes through it.
     */
    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // default trust managers, so server certificates are verified
        context.init(null, null, null);

        internalSSLSocketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    /**
     * Keeps the existing protocols in their order and appends only the missing ones, so nothing is
     * listed twice. Example: ["TLSv1"] becomes ["TLSv1", "TLSv1.1", "TLSv1.2"], and ["TLSv1.2",
     * "TLSv1.3"] becomes ["TLSv1.2", "TLSv1.3", "TLSv1.1"].
     */
    private String[] checkAndAddTLSv1_1Andv1_2(String[] strings) {
        List<String> listCollection = new ArrayList<String>(Arrays.asList(strings));
        boolean isTLSv1_1Exists = false;
        boolean isTLSv1_2Exists = false;
        for (String aS: strings) {
            if (aS.equals("TLSv1.1")) {
                isTLSv1_1Exists = true;
            }
            if (aS.equals("TLSv1.2")) {
                isTLSv1_2Exists = true;
            }
        }
        if (!isTLSv1_1Exists) {
            listCollection.add("TLSv1.1");
        }
        if (!isTLSv1_2Exists) {
            listCollection.add("TLSv1.2");
        }
        return listCollection.toArray(new String[listCollection.size()]);
    }

    /**
     * Non-SSL sockets and null pass through unchanged; the protocol list is changed only on
     * SSLSocket instances.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket)socket).setEnabledProtocols(checkAndAddTLSv1_1Andv1_2(((SSLSocket) socket).getEnabledProtocols()));
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; the new SSL socket gets the same protocol
        // change as the others.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }
}
