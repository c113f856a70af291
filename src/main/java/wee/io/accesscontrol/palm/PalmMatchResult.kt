/*
 * Holds a server register or identify outcome and moves it through an Android Bundle; toBundle and
 * fromBundle share the same six keys, so renaming one key requires changing both.
 */
package wee.io.accesscontrol.palm

import android.os.Bundle

/**
 * server 侧的注册 / 识别结果.
 *
 * 成功 = featureId > 0 且 resultCode == 0。
 *
 * 未注册统一用 [NOT_REGISTERED_CODES] 判定。
 */
data class PalmMatchResult(
    val featureId: Int,
    /** 0 = 成功. */
    val resultCode: Int,
    val resultMsg: String?,
    private val palmType: Int,
    val deviceSN: String,
    /** 耗时 ms. */
    private val costMs: Long,
) {
    /** resultCode == 0 且 featureId > 0 表示本次操作成功, 否则不成功. */
    val isMatched: Boolean
        get() = resultCode == 0 && featureId > 0

    /** resultCode 属于未注册码集合. */
    val isNotRegistered: Boolean
        get() = resultCode in NOT_REGISTERED_CODES

    fun toBundle(): Bundle = Bundle().apply {
        putInt("featureId", featureId)
        putInt("resultCode", resultCode)
        // resultMsg may be null and is stored as such.
        putString("resultMsg", resultMsg)
        putInt("palmType", palmType)
        putString("deviceSN", deviceSN)
        putLong("costMs", costMs)
    }

    companion object {
        /** 业务层未注册判定集合. */
        @JvmField
        val NOT_REGISTERED_CODES: Set<Int> =
            setOf(10004, 30005, 30010, 30014, 30015)

        /**
         * Missing int and long keys read back as 0, so a bundle without featureId restores
         * featureId 0 and isMatched is false; a missing deviceSN falls back to an empty string
         * because the field is non-null.
         */
        fun fromBundle(b: Bundle): PalmMatchResult = PalmMatchResult(
            featureId = b.getInt("featureId"),
            resultCode = b.getInt("resultCode"),
            resultMsg = b.getString("resultMsg"),
            palmType = b.getInt("palmType"),
            deviceSN = b.getString("deviceSN") ?: "",
            costMs = b.getLong("costMs"),
        )
    }
}
