package wee.io.accesscontrol.repository.room.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updateUnix is the local change stamp; server_update_unix keeps the server's, added in schema
 * version 4.
 */
@Entity(tableName = "User")
class UserDBO (

    @PrimaryKey
    val biometricId: String = "",
    val companyName: String = "",
    val fullName: String = "",
    val avatar: String = "",
    val time: Long = 0,
    val gender: String = "",
    val userEnroll: String? = "",
    val vector: String? = null,
    val updateUnix: Long = 0, // local

    @ColumnInfo(name = "server_update_unix")
    var serverUpdateUnix: Long = 0 // server

)
