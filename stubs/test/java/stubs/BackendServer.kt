// Stand-in for the terminal's backend (HTTP + WebSocket), on a free port of this machine; the app
// reaches it through its own custom-server settings (see pointAppHere). It does the work that the
// app's DTOs imply: registers a device from a QR session that it issued and keeps the device's
// public key; verifies "weeio-signature" on signed calls and signs its answers with its own key;
// issues connect tokens; pushes POS-LLC / POS-UNL / POS-DEL on the socket when an operator call
// changes its data; identifies a face image against the users' templates by cosine similarity;
// syncs, stores and updates templates; stores access images and offline accesses; maps palm
// feature ids to users; lists software versions and serves their APK bytes; accepts palm dataset
// uploads. Its company, QR sessions, locations, users, palms and versions come from
// stubs/backend.json. It speaks TLS only (https, wss), with a certificate made here for localhost
// that the host's JVM is told to trust. The palm dataset server, whose address the app fixes, is
// reached through a second server that the JVM takes as its HTTPS proxy (localhost is never
// proxied); it tunnels to the same answers.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.sqrt
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings

class BackendServer : Dispatcher() {
    class User(val id: String, val fullName: String, val companyName: String, val gender: String) {
        var template: ShortArray? = null
        var updateUnix = 0L
    }

    class Device(val uid: String, val name: String, val publicKey: PublicKey) {
        var location: JsonObject? = null
        var socket: WebSocket? = null
    }

    private val gson = Gson()
    private val data = JsonParser.parseString(
        BackendServer::class.java.getResource("backend.json")!!.readText()
    ).asJsonObject
    private val serverKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val server = MockWebServer()
    private val samples = MockWebServer()

    /** While true the server drops every connection, as a server that is down: open sockets close, new ones are refused. */
    @Volatile
    var isDown = false
        set(down) {
            field = down
            if (down) devices.values.forEach { (it.socket as? okhttp3.internal.ws.RealWebSocket)?.failWebSocket(java.io.IOException("server down"), null) }
        }

    val sessions: MutableSet<String> = data["sessions"].asJsonArray.map { it.asString }.toMutableSet()
    val users = data["users"].asJsonArray.map { it.asJsonObject }.associate {
        it["BiometricID"].asString to User(it["BiometricID"].asString, it["FullName"].asString, it["CompanyName"].asString, it["Gender"].asString)
    }
    val palms: MutableMap<Int, String> = data["palms"].asJsonObject.entrySet().associate { it.key.toInt() to it.value.asString }.toMutableMap()
    val devices = ConcurrentHashMap<String, Device>()
    private val tokens = ConcurrentHashMap<String, String>()
    val accessImages = ConcurrentHashMap<String, ByteArray>()
    val offlineAccesses: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val datasetUploads: MutableList<RecordedRequest> = java.util.Collections.synchronizedList(mutableListOf())

    fun start(): BackendServer = apply {
        server.dispatcher = this
        server.useHttps(tls.socketFactory, false)
        server.start()
        samples.dispatcher = object : Dispatcher() {
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            override fun dispatch(request: RecordedRequest) = if (request.method == "CONNECT") peek() else this@BackendServer.dispatch(request)
        }
        samples.useHttps(tls.socketFactory, true)
        samples.start()
        System.setProperty("https.proxyHost", samples.hostName)
        System.setProperty("https.proxyPort", samples.port.toString())
    }

    fun stop() {
        server.shutdown()
        samples.shutdown()
    }

    val url: String get() = server.url("/v1").toString()

    /** The device's custom-server settings, pointed at this server (in memory). */
    fun pointAppHere() {
        SettingData.deviceSettings.apply {
            selectedBackendServer = DeviceSettings.SELECTED_CUSTOM
            selectedBackendURL = url
            customSocketUrl = "wss://${server.hostName}:${server.port}/ws/pos/connect?token="
            customHostPing = server.hostName
        }
    }

    /** A QR code that this server issued and that no device used yet. */
    fun qrCode(): String = sessions.first()

    // ---- operator calls ----

    fun enrollFace(biometricId: String, argb: IntArray, width: Int) {
        val height = argb.size / width
        users.getValue(biometricId).apply {
            template = Foreground.signature(argb, width, Foreground.box(argb, width, height)!!)
            updateUnix = System.currentTimeMillis() / 1000
        }
    }

    fun linkLocation(uid: String, locationId: String) {
        val location = data["locations"].asJsonArray.map { it.asJsonObject }.first { it["id"].asString == locationId }
        val device = devices.getValue(uid)
        device.location = JsonObject().apply {
            addProperty("LocationID", location["id"].asString)
            addProperty("LocationName", location["name"].asString)
        }
        push(device, "POS-LLC", device.location)
    }

    fun unlinkLocation(uid: String) = devices.getValue(uid).let { it.location = null; push(it, "POS-UNL", null) }

    fun deleteDevice(uid: String) = devices.remove(uid)?.let { push(it, "POS-DEL", null) }

    private fun push(device: Device, event: String, payload: JsonObject?) {
        device.socket?.send(JsonObject().apply { addProperty("Event", event); payload?.let { add("Data", it) } }.toString())
    }

    // ---- HTTP ----

    /** A new connection while down is closed at once; one kept alive from before is closed after the request (see dispatch). */
    override fun peek(): MockResponse = if (isDown) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) else super.peek()

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (isDown) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        val path = request.requestUrl!!.encodedPath
        return when {
            path == "/ws/pos/connect" -> connectSocket(request)
            path == "/v1/pos/connectDevice" -> answer(connectDevice(body(request)), null)
            path == "/v1/palm/identify" -> answer(palmIdentify(body(request)), null)
            path.startsWith("/v1/pos/") -> signed(request, path.removePrefix("/v1/pos/"))
            path == "/v1/wee_io.json" -> MockResponse().setBody(gson.toJson(versions()))
            path.startsWith("/apk/") -> MockResponse().setBody(Buffer().write(apkBytes(path.removePrefix("/apk/"))))
            path.startsWith("/save_palm/") -> { datasetUploads.add(request); MockResponse().setBody("{}") }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun body(request: RecordedRequest) = JsonParser.parseString(request.body.readUtf8()).asJsonObject

    private fun signed(request: RecordedRequest, call: String): MockResponse {
        val device = devices[request.getHeader("weeio-uid")] ?: return MockResponse().setResponseCode(403)
        val bytes = request.body.readByteArray()
        val signature = request.getHeader("weeio-signature") ?: ""
        if (!ShadowCrypto.verify(signature, bytes, device.publicKey)) return MockResponse().setResponseCode(401)
        val req = JsonParser.parseString(String(bytes)).asJsonObject
        val answer = when (call) {
            "getConnectToken" -> ok(0).apply {
                val token = UUID.randomUUID().toString()
                tokens[token] = device.uid
                addProperty("Token", token)
                addProperty("LocationID", device.location?.get("LocationID")?.asString ?: "")
                addProperty("LocationName", device.location?.get("LocationName")?.asString ?: "")
            }
            "identifyUser" -> identify(Base64.getMimeDecoder().decode(req["Image"].asString))
            "updateAccessImageID" -> ok(0).also { accessImages[req["LogID"].asString] = Base64.getMimeDecoder().decode(req["Image"].asString) }
            "pushOfflineAccess" -> ok("0").also { offlineAccesses.add(req) }
            "updateTemplate3D" -> users[req["BiometricID"].asString]?.let { user ->
                user.template = req["Template3D"].asString.removeSurrounding("[", "]").split(", ").map { it.toShort() }.toShortArray()
                user.updateUnix = System.currentTimeMillis() / 1000
                ok("0")
            } ?: failure("10", "Face not registered")
            "syncTemplate3D" -> ok("0").apply {
                add("Result", gson.toJsonTree(users.values.filter { it.template != null }.map { userJson(it) }))
            }
            else -> return MockResponse().setResponseCode(404)
        }
        return answer(answer, serverKeys)
    }

    private fun answer(json: JsonObject, signer: java.security.KeyPair?): MockResponse {
        val text = json.toString()
        return MockResponse().setBody(text).apply {
            if (signer != null) setHeader("weeio-signature", ShadowCrypto.sign(text.toByteArray(), signer.private))
        }
    }

    private fun ok(code: Any) = JsonObject().apply {
        if (code is Int) addProperty("Code", code) else addProperty("Code", code.toString())
        addProperty("Message", "OK")
    }

    private fun failure(code: Any, message: String) = ok(code).apply { addProperty("Message", message) }

    private fun connectDevice(req: JsonObject): JsonObject {
        val session = req["SessionID"]?.asString ?: ""
        if (!sessions.remove("weeio_$session")) return failure(2, "Session ID not found")
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getMimeDecoder().decode(req["PublicKey"].asString)))
        val device = Device(UUID.randomUUID().toString(), req["Name"].asString, key)
        devices[device.uid] = device
        return ok(0).apply {
            addProperty("UID", device.uid)
            addProperty("CompanyName", data["company"].asJsonObject["name"].asString)
            addProperty("CompanyID", data["company"].asJsonObject["id"].asString)
            addProperty("Pubkey", Base64.getEncoder().encodeToString(serverKeys.public.encoded))
        }
    }

    private fun identify(image: ByteArray): JsonObject {
        val picture = ImageIO.read(ByteArrayInputStream(image)) ?: return failure("101", "Invalid face")
        val w = picture.width
        val argb = picture.getRGB(0, 0, w, picture.height, null, 0, w)
        val box = Foreground.box(argb, w, picture.height) ?: return failure("101", "Invalid face")
        val vector = Foreground.signature(argb, w, box)
        val best = users.values.filter { it.template != null }.maxByOrNull { cosine(vector, it.template!!) }
        if (best == null || cosine(vector, best.template!!) < MATCH_THRESHOLD) return failure("6", "Face not recognized")
        return userJson(best).apply { addProperty("Code", "0"); addProperty("Message", "OK"); addProperty("Time", System.currentTimeMillis()) }
    }

    private fun palmIdentify(req: JsonObject): JsonObject {
        val user = users[palms[req["FeaturesID"].asInt]] ?: return failure(10, "Palm not registered")
        return userJson(user).apply { addProperty("Code", 0); addProperty("Message", "OK"); addProperty("Time", System.currentTimeMillis()) }
    }

    private fun userJson(user: User) = JsonObject().apply {
        addProperty("BiometricID", user.id)
        addProperty("FullName", user.fullName)
        addProperty("CompanyName", user.companyName)
        addProperty("Gender", user.gender)
        addProperty("Avatar", "")
        addProperty("ExpirationDate", "")
        user.template?.let { addProperty("Template3D", it.contentToString()) }
        addProperty("UpdateUnix", user.updateUnix)
    }

    private fun versions() = data["versions"].asJsonArray.map { it.asJsonObject.deepCopy() }.onEach {
        it.addProperty("url", server.url("/apk/${it["id"].asString}.apk").toString())
        it.addProperty("icon", "")
    }

    /**
     * The body is a short text naming the version, not an APK archive that a package installer
     * could open.
     */
    fun apkBytes(name: String): ByteArray = "APK ${name.removeSuffix(".apk")}".toByteArray()

    // ---- WebSocket ----

    private fun connectSocket(request: RecordedRequest): MockResponse {
        val device = devices[tokens.remove(request.requestUrl!!.queryParameter("token"))] ?: return MockResponse().setResponseCode(403)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                device.socket = webSocket
            }
        })
    }

    companion object {
        const val MATCH_THRESHOLD = 0.8

        /** The server's key and certificate (made once, with the JDK's keytool), and the JVM's trust store set to it. */
        val tls: SSLContext by lazy {
            val store = File("target/backend-tls.p12")
            if (!store.exists()) {
                ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.path,
                    "-storetype", "PKCS12", "-storepass", "backend", "-alias", "backend", "-keyalg", "RSA",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,dns:samples.example,ip:127.0.0.1", "-validity", "3650")
                    .inheritIO().start().waitFor()
            }
            System.setProperty("javax.net.ssl.trustStore", store.absolutePath)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "backend")
            val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "backend".toCharArray()) } }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "backend".toCharArray()) }
            SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
        }

        fun cosine(a: ShortArray, b: ShortArray): Double {
            var dot = 0.0; var na = 0.0; var nb = 0.0
            for (i in 0 until minOf(256, a.size, b.size)) {
                dot += a[i] * b[i]; na += a[i] * a[i].toDouble(); nb += b[i] * b[i].toDouble()
            }
            return if (na == 0.0 || nb == 0.0) 0.0 else dot / sqrt(na * nb)
        }
    }
}
