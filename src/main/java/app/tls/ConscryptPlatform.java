/*
 * Routes TLS through Conscrypt when that library is present. create returns an instance only if
 * the class loads and reports itself available, and getSSLContext builds contexts on a fresh
 * Conscrypt provider. The socket hooks set hostname, session tickets and ALPN protocols on
 * Conscrypt sockets and pass all other sockets to the base Platform.
 */
package app.tls;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.http.Protocol;

import org.conscrypt.Conscrypt;

public class ConscryptPlatform extends Platform {

  private ConscryptPlatform() {
  }

  /** Returns null if Conscrypt is not available. */
  public static ConscryptPlatform create() {
    try {
      // Loading the class by name first turns a missing library into a null result instead of a
      // linkage error at the Conscrypt call below.
      Class.forName("org.conscrypt.Conscrypt");
      if (!Conscrypt.isAvailable()) return null;
    } catch (ClassNotFoundException e) {
      return null;
    }

    return new ConscryptPlatform();
  }
  
  private Provider createProvider() {
    return Conscrypt.newProviderBuilder()
            .provideTrustManager()
            .build();
  }

  @Override public void configureSocketFactory(SSLSocketFactory socketFactory) {
    if (Conscrypt.isConscrypt(socketFactory)) {
      Conscrypt.setUseEngineSocket(socketFactory, true);
    }
  }

  @Override public void configureSocket(
      SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
    if (Conscrypt.isConscrypt(sslSocket)) {
      // Session tickets and the hostname are set only when a hostname is given, while protocol
      // names are set either way.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(sslSocket, true);
        Conscrypt.setHostname(sslSocket, hostname);
      }
      Conscrypt.setApplicationProtocols(
          sslSocket, toProtocolNames(protocols).toArray(new String[0]));
    } else {
      super.configureSocket(sslSocket, hostname, protocols);
    }
  }

  @Override public SSLContext getSSLContext() {
    try {
      // TLSv1.3 is requested first, with generic TLS as the fallback, and each attempt builds its
      // own provider. If both fail, the first exception is the one chained.
      SSLContext context = SSLContext.getInstance("TLSv1.3", createProvider());
      return context;
    } catch (NoSuchAlgorithmException e) {
      try {
        return SSLContext.getInstance("TLS", createProvider());
      } catch (NoSuchAlgorithmException e2) {
        throw new IllegalStateException("No TLS provider", e);
      }
    }
  }

  @Nullable @Override public String getSelectedProtocol(SSLSocket socket) {
    if (Conscrypt.isConscrypt(socket)) {
      return Conscrypt.getApplicationProtocol(socket);
    }
    return super.getSelectedProtocol(socket);
  }
}
