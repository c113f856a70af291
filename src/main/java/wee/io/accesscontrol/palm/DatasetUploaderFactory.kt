/*
 * Builds an uploader whose callback forwards each value to PalmEngine.listener; the listener is
 * looked up per callback, and nothing happens while it is null.
 */
package wee.io.accesscontrol.palm

/**
 * 默认回调工厂：把上传器回调转发到 [PalmEngine.listener].
 */
internal object DatasetUploaderFactory : () -> PalmDatasetUploader {
    override fun invoke(): PalmDatasetUploader =
        PalmDatasetUploader { PalmEngine.listener?.onPalmApi(it) }
}
