/*
 * Pairs optional face-point data with optional face image bytes as one value.
 */
package wee.io.accesscontrol.repository.dto

import wee.dev.rsid.camera.utils.ImageConverter.FacePointData

class DataGetFacePoint(val dataFace: FacePointData?, val face:ByteArray?)
