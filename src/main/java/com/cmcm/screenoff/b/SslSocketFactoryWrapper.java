/*
 * Passes every socket call to the default Apache SSLSocketFactory and adds one step when TLS is
 * layered over an existing socket. Before createSocket(socket, host, port, autoClose) delegates,
 * it uses reflection to overwrite the private hostName field of the socket's InetAddress with the
 * requested host.
 */
package com.cmcm.screenoff.b;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

class SslSocketFactoryWrapper implements LayeredSocketFactory {

    SSLSocketFactory sslSocketFactory;

    /**
     * The HttpTask argument is not used.
     */
    SslSocketFactoryWrapper(HttpTask httpTask) {
        sslSocketFactory = SSLSocketFactory.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslSocketFactory.createSocket();
    }
    
    @Override
    public Socket connectSocket(Socket localSocket, String host, int port, InetAddress localAddress,
            int localPort, HttpParams httpParams) throws IOException {
        return sslSocketFactory.connectSocket(localSocket, host, port, localAddress, localPort, httpParams);
    }
    @Override
    public boolean isSecure(Socket socket) {
        return sslSocketFactory.isSecure(socket);
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        setHostName(socket, host);
        return sslSocketFactory.createSocket(socket, host, port, autoClose);
    }


    /**
     * Any failure is swallowed, for example a missing field on this runtime or refused access, and
     * the socket is then layered unchanged.
     */
    private void setHostName(Socket socket, String host) {
        try {

            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            field.set(socket.getInetAddress(), host);
        } catch (Exception e) {

        }
    }
}
