/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection, whose TLS context
 * uses this class as its only trust manager. Each check is passed to the platform's default X509
 * trust manager, so certificate decisions follow the system trust store. allowAllSSL affects only
 * connections opened after it runs.
 */
package wee.io.accesscontrol.repository.http.base

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class HttpsTrustManager : X509TrustManager {
    companion object {
        private var trustManagers: Array<TrustManager>? = null
        /**
         * Built on first use; initialising the factory with a null KeyStore loads the platform's
         * default trusted certificates, and the first X509 manager it offers is kept.
         */
        private val defaultTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
        fun allowAllSSL() {
            var context: SSLContext? = null
            // The array is created on the first call and reused on later ones.
            if (trustManagers == null) {
                trustManagers = arrayOf(HttpsTrustManager())
            }
            try {
                context = SSLContext.getInstance("TLS")
                context.init(null, trustManagers, SecureRandom())
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
            // If getInstance or init threw above, context is still null here and the assertion
            // throws.
            HttpsURLConnection.setDefaultSSLSocketFactory(context!!.socketFactory)
        }
    }

    override fun checkClientTrusted(
            x509Certificates: Array<X509Certificate>, s: String) {
        defaultTrustManager.checkClientTrusted(x509Certificates, s)
    }

    override fun checkServerTrusted(
            x509Certificates: Array<X509Certificate>, s: String) {
        defaultTrustManager.checkServerTrusted(x509Certificates, s)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }
}
