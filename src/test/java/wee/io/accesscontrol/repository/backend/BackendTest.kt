/*
 * Runs the app's repositories against a local BackendServer under Robolectric and checks what each
 * call answers or leaves stored. Before every test the server is started with the app pointed at
 * it and the device is registered with the server's own QR code, so each test begins from a
 * freshly registered device. Every call reports into an Answer, whose await blocks until the
 * result comes and whose data or code the asserts read.
 */
package wee.io.accesscontrol.repository.backend

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AndroidKeyStoreProvider
import stubs.BackendServer
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.BaseSecurity
import wee.io.accesscontrol.repository.dto.OfflineAccessReq
import wee.io.accesscontrol.repository.dto.SoftwareVersionDTOResp
import wee.io.accesscontrol.repository.dto.SyncTemplate3DResp
import wee.io.accesscontrol.repository.http.base.HttpHelper
import wee.io.accesscontrol.repository.identifyFace.IdentifyFaceRepository
import wee.io.accesscontrol.repository.identifyFace.UpdateAccessImageRepository
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.repository.palm.PalmIdentifyRepository
import wee.io.accesscontrol.repository.softwareVersion.SoftwareVersionRepository
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository
import wee.io.accesscontrol.repository.websocket.base.IWebSocket
import wee.io.accesscontrol.testing.Answer
import wee.io.accesscontrol.testing.argb
import wee.io.accesscontrol.testing.face
import wee.io.accesscontrol.testing.jpeg

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val server = BackendServer()

    @Before
    fun register() {
        AndroidKeyStoreProvider.install()
        // Cleared so registration does not start with a signing key cached by an earlier test.
        HttpHelper.instance.privateKey = null
        server.start().pointAppHere()
        val answer = Answer<DeviceInfo>()
        DeviceSystemRepository.ins.connectDevice(ConnectDeviceInfo("Gate 1", "model", "GI", server.qrCode()), answer)
        answer.await()
        // The uid kept in BaseData must equal the one in the answer, so every test works with the
        // device the server has just registered.
        assertEquals(BaseData.ins.getDeviceInfo().uid, (answer.data as DeviceInfo).uid)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun registrationKeepsTheServerKeyAndAnUnknownSessionFails() {
        val stored = BaseData.ins.getDeviceInfo()
        assertTrue(server.devices.containsKey(stored.uid))
        assertEquals("Acme Corp", stored.companyName)
        assertTrue(BaseSecurity.ins.decryptSecurityKey(stored.pubKey).isNotEmpty())

        val failed = Answer<DeviceInfo>()
        // This QR code has the weeio_ prefix and more than ten characters after it, but it names a
        // session the server does not know, and the answer carries code 2.
        DeviceSystemRepository.ins.connectDevice(ConnectDeviceInfo("Gate 2", "model", "GO", "weeio_UNKNOWN-SESSION"), failed)
        assertEquals(2, failed.await().code)
    }

    @Test
    fun signedAnswersAreCheckedAgainstTheServerKey() {
        val sync = Answer<SyncTemplate3DResp>()
        IdentifyFaceRepository.ins.syncUserTemplate3D(sync)
        assertEquals("0", (sync.await().data as SyncTemplate3DResp).code)

        // A server key other than the one the server signs with
        val otherKey = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().public.encoded
        // The new key is base64 encoded and then encrypted, the same form the stored pubKey is
        // kept in, so only its value differs from the real one.
        BaseData.deviceInfo.pubKey = BaseSecurity.ins.encryptSecurityKey(BaseSecurity.ins.base64Encode(otherKey))
        val forged = Answer<SyncTemplate3DResp>()
        IdentifyFaceRepository.ins.syncUserTemplate3D(forged)
        // The server still signs with its own key, so the check against the swapped key fails and
        // the answer carries -1004.
        assertEquals(-1004, forged.await().code)
    }

    @Test
    fun aFaceIsIdentifiedAgainstTheEnrolledTemplates() {
        server.enrollFace("U-ANN", face(across = true).argb(), 320)

        val known = Answer<UserInfo>()
        IdentifyFaceRepository.ins.identify(face(across = true).jpeg(), BaseData.ins.getSessionKey(), "", known)
        assertEquals("Ann Lee", (known.await().data as UserInfo).fullName)

        val unknown = Answer<UserInfo>()
        // A face drawn with across = false does not match the single template enrolled for U-ANN,
        // so the answer carries code 6 instead of a user.
        IdentifyFaceRepository.ins.identify(face(across = false).jpeg(), BaseData.ins.getSessionKey(), "", unknown)
        assertEquals(6, unknown.await().code)
    }

    @Test
    fun accessesImagesAndTemplatesAreStored() {
        // Read once, because the server files the access image under this session and the check at
        // the end looks it up by the same key.
        val session = BaseData.ins.getSessionKey()
        val access = Answer<Any>()
        IdentifyFaceRepository.ins.pushOfflineAccess(OfflineAccessReq(image = "aW1n", biometricID = "U-BOB"), access)
        access.await()
        val image = Answer<Any>()
        UpdateAccessImageRepository.ins.updateAccessImage(byteArrayOf(1, 2, 3), session, image)
        image.await()
        val template = Answer<Any>()
        // The 257 values 0 to 256 are sent as the text "[0, 1, 2, ..., 256]"; the check below
        // reads index 256 back, which holds 256 only if the whole list reached the server.
        IdentifyFaceRepository.ins.pushUpdateFacePrint(ShortArray(257) { it.toShort() }.contentToString(), "U-BOB", template)
        template.await()

        assertTrue(server.accessImages[session]!!.contentEquals(byteArrayOf(1, 2, 3)))
        assertEquals(256.toShort(), server.users.getValue("U-BOB").template!![256])
        assertEquals("U-BOB", server.offlineAccesses.single()["BiometricID"].asString)
    }

    @Test
    fun theSocketBringsLocationAndDeletionEvents() {
        val events = java.util.concurrent.LinkedBlockingQueue<String>()
        val connected = CountDownLatch(1)
        val closed = CountDownLatch(1)
        DeviceSystemRepository.ins.connectWebSocket(object : IWebSocket.ClientListener {
            override fun onConnect(isConnected: Boolean) { if (isConnected) connected.countDown() else closed.countDown() }
            override fun onFailed(code: Int, message: String) {}
            override fun onResult(event: String) { events.add(event) }
        })
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        val uid = BaseData.deviceInfo.uid
        val socket = server.devices.getValue(uid).socket!!
        server.linkLocation(uid, "L-1")
        // Linking a location sends POS-LLC, and the app has saved the location id into the stored
        // device info by the time the next line reads it.
        assertEquals("POS-LLC", events.poll(10, TimeUnit.SECONDS))
        assertEquals("L-1", BaseData.ins.getDeviceInfo().locationID)

        server.deleteDevice(uid)
        assertEquals("POS-DEL", events.poll(10, TimeUnit.SECONDS))
        assertEquals("", BaseData.ins.getDeviceInfo().uid)
        // a normal close from the server is reported as a lost connection
        socket.close(1000, "bye")
        assertTrue(closed.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun softwareVersionsAndPalmUsersAreRead() {
        val versions = Answer<Any>()
        SoftwareVersionRepository.ins.getListSoftware(versions)
        val list = versions.await().data as List<*>
        assertEquals("v3.9.18_F455", (list[1] as SoftwareVersionDTOResp).verName)

        val palm = Answer<UserInfo>()
        // Palm identification takes a number: 101 is answered with Ann Lee, and 999, unknown to
        // the server, with code 11.
        PalmIdentifyRepository.ins.identify(101, palm)
        assertEquals("Ann Lee", (palm.await().data as UserInfo).fullName)
        val unknownPalm = Answer<UserInfo>()
        PalmIdentifyRepository.ins.identify(999, unknownPalm)
        assertEquals(11, unknownPalm.await().code)
    }
}
