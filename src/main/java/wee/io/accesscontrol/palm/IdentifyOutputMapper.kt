/*
 * Converts a server identify output into a (code, JSON message) pair, attaching the durations that
 * IdentifyQueryCall wrote into the shared LongRefs.
 */
package wee.io.accesscontrol.palm

import com.api.stream.bean.ClientPalmOutput

import kotlin.Pair
import kotlin.jvm.internal.Ref

import org.json.JSONObject

/** 识别输出 → (code, msg) 的映射闭包. */
internal class IdentifyOutputMapper(
    private val queryMs: Ref.LongRef,
    private val captureToResultMs: Ref.LongRef,
) : (ClientPalmOutput?) -> Pair<Int, String> {
    override fun invoke(output: ClientPalmOutput?): Pair<Int, String> {
        val matched = output != null && output.resultCode == 0 && output.featureId > 0
        // A null output yields code -1, and the JSON then carries featureId 0, resultCode -1 and a
        // JSON null message.
        val code = output?.resultCode ?: -1
        // msg 为 JSON, 附带查询耗时信息
        val msg = JSONObject().apply {
            put("featureId",        output?.featureId ?: 0)
            put("resultCode",       output?.resultCode ?: -1)
            put("message",          output?.resultMsg ?: JSONObject.NULL)
            // The refs are read at mapping time, so this must run after the query call has filled
            // them.
            put("queryMs",          queryMs.element)
            put("captureToResultMs", captureToResultMs.element)
            // featureIdMs repeats captureToResultMs only on a match, e.g. resultCode 0 with
            // featureId 7; otherwise it is JSON null.
            put("featureIdMs",      if (matched) captureToResultMs.element else JSONObject.NULL)
        }.toString()
        return code to msg
    }
}
