/*
 * Maps ML Kit face results from detection coordinates into bitmap coordinates and builds a
 * brightness-corrected face image with its landmarks. getDataFaceAndFace drives the path:
 * getRectRatio rescales the box by FaceDetector.ratio, the box is grown by 28% and cropped, the
 * crop goes through equalizeIntensity (Bitmap to Mat, HSV probe, gamma lookup table, back to
 * Bitmap), and getDataFaceCrop shifts the rect and landmarks into crop space. If cropping throws,
 * getDataFullFace keeps them in frame space and the whole frame is corrected instead.
 * equalizeIntensity(Mat) releases its input, so no caller may reuse that Mat afterwards.
 */
package wee.dev.rsid.camera.utils

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import com.google.mlkit.vision.face.Face
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import wee.dev.rsid.camera.detector.FaceDetector

object ImageConverter {

    /**
     * Both fields are null only when getDataFaceAndFace receives a null bitmap.
     */
    data class DataGetFacePoint(val dataFace: FacePointData?, val face: Bitmap?)
    /**
     * Constructor order puts the right eye before the left eye and the right mouth corner before
     * the left; the builders below follow that order.
     */
    data class FacePointData(
        var faceRect: Rect,
        var RightEye: Point,
        var LeftEye: Point,
        var Nose: Point,
        var Rightmouth: Point,
        var Leftmouth: Point
    )


    /**
     * Shrinks the rectangle inward by padding pixels on every side and rounds each edge; zero or
     * negative padding returns the same instance.
     */
    fun Rect.padding(padding: Double): Rect {
        if (padding <= 0)
            return this
        val l = this.left + padding
        val t = this.top + padding
        val r = this.right - padding
        val b = this.bottom - padding
        return Rect(l.roundToInt(), t.roundToInt(), r.roundToInt(), b.roundToInt())
    }

    /**
     * Divides each edge by ratio and rounds, so with ratio 0.5 a left edge of 100 becomes 200.
     */
    fun Face.getRectRatio(ratio: Double = FaceDetector.ratio): Rect {
        val rect = boundingBox
        val l = rect.left / ratio
        val t = rect.top / ratio
        val r = rect.right/ratio
        val b = rect.bottom/ratio
        return Rect(l.roundToInt(), t.roundToInt(), r.roundToInt(), b.roundToInt())
    }

    fun Point.distance(b: Point): Double {
        var distance = 0.0
        try {
            distance =
                sqrt((x - b.x).toDouble().pow(2.0) +
                        (y - b.y).toDouble().pow(2.0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return distance
    }

    fun Rect?.distance(rect: Rect): Double {
        if (this==null)
            // A null receiver yields the fixed value 1000.0 instead of a measured distance;
            // otherwise only the centres are compared.
            return 1000.0
        val p1 = Point(centerX(), centerY())
        val p2 = Point(rect.centerX(), rect.centerY())
        val dis = p1.distance(p2)
        return dis
    }

    fun PointF.getRatio(ratio: Double = FaceDetector.ratio): PointF {
        val x = x / ratio.toFloat()
        val y = y / ratio.toFloat()
        return PointF(x, y)
    }

    fun Face.getDataFaceAndFace(bitmap: Bitmap?) : DataGetFacePoint {
        if (bitmap==null)
            return DataGetFacePoint(null,null)
        val rect = getRectRatio()
        // Grows the box by 28% per axis, half on each side; a 200x200 box at (100,100) becomes a
        // 256x256 crop starting at (72,72).
        val plus = 0.28f
        val plusH = rect.height() * plus
        val plusW = rect.width() * plus
        val height = rect.height() + plusH.roundToInt()
        val width = rect.width() + plusW.roundToInt()
        val top = rect.top - (plusH / 2).roundToInt()
        val left = rect.left - (plusW / 2).roundToInt()
        // The crop and the fallback both read from this mutable ARGB_8888 copy.
        val copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        return try {
            // createBitmap throws IllegalArgumentException when the padded area leaves the bitmap,
            // for example with a negative left, which sends control to the catch block.
            val bmFace: Bitmap = Bitmap.createBitmap(
                copyBitmap,
                left,
                top, width, height
            )

            val face = equalizeIntensity(bmFace)
            // Passes the width-based padding, 56 for a 200-wide box, so points shift by 28 to
            // match the crop's left offset.
            val dataFace = getDataFaceCrop(this, (rect.width()*plus).toInt())
            DataGetFacePoint(dataFace, face)
        } catch (e: Exception){
            // Padded crop falls outside the frame: use the whole frame instead
            val dataFace = getDataFullFace(this)
            val face = equalizeIntensity(copyBitmap)
            DataGetFacePoint(dataFace, face)
        }
    }

    // Convert  fullFrame to  face crop
    // Plus : padding face
    fun convertPointFaceCrop(oldPoint: PointF?, faceRect: Rect, plus: Int): Point {
        if (oldPoint ==null)
            return Point(0,0)
        val old_X = oldPoint.x
        val old_Y = oldPoint.y
        // plus/2 is integer division, so plus 57 shifts by 28; toInt then truncates the Float
        // toward zero.
        val new_X = old_X - faceRect.left + plus/2
        val new_Y = old_Y - faceRect.top + plus/2
        return Point(new_X.toInt(), new_Y.toInt())
    }

    // getDataFrace by fullFram to face crop
    // Plus : padding face
    fun getDataFaceCrop(face: Face, plus: Int): FacePointData {
        val faceRect = face.getRectRatio()
        val rectLeftTop =
            convertPointFaceCrop(
                PointF(faceRect.left.toFloat(), faceRect.top.toFloat()),
                faceRect, plus
            )
        val rectRightBottom =
            convertPointFaceCrop(
                PointF(faceRect.right.toFloat(), faceRect.bottom.toFloat()),
                faceRect, plus
            )

        // For a 200x200 box with plus 56 this gives (28,28,228,228), the face box inside the
        // padded crop.
        val newRect = Rect(rectLeftTop.x, rectLeftTop.y, rectRightBottom.x, rectRightBottom.y)
        // Codes 4, 10, 5, 11 and 6 are ML Kit's LEFT_EYE, RIGHT_EYE, MOUTH_LEFT, MOUTH_RIGHT and
        // NOSE_BASE; a missing landmark becomes (0,0).
        val leftEye = convertPointFaceCrop(face.getLandmark(4)?.position?.getRatio(), faceRect, plus)
        val rightEye = convertPointFaceCrop(face.getLandmark(10)?.position?.getRatio(), faceRect, plus)
        val leftMouth =
            convertPointFaceCrop(face.getLandmark(5)?.position?.getRatio(), faceRect, plus)
        val rightMouth =
            convertPointFaceCrop(face.getLandmark(11)?.position?.getRatio(), faceRect, plus)
        val nose = convertPointFaceCrop(face.getLandmark(6)?.position?.getRatio(), faceRect, plus)
        return FacePointData(newRect, rightEye, leftEye, nose, rightMouth, leftMouth)
    }


    // getDataFrame in full frame coordinates
    fun getDataFullFace(face: Face?): FacePointData {
        // The !! throws NullPointerException for a null face. The corners are already whole
        // numbers, so newRect equals faceRect.
        val faceRect = face!!.getRectRatio()
        val rectLeftTop =
            convertPointFullFrame(
                PointF(
                    faceRect.left.toFloat(),
                    faceRect.top.toFloat()
                )
            )
        val rectRightBottom =
            convertPointFullFrame(
                PointF(
                    faceRect.right.toFloat(),
                    faceRect.bottom.toFloat()
                )
            )
        val newRect = Rect(rectLeftTop.x, rectLeftTop.y, rectRightBottom.x, rectRightBottom.y)
        val leftEye = convertPointFullFrame(face.getLandmark(4)?.position?.getRatio())
        val rightEye = convertPointFullFrame(face.getLandmark(10)?.position?.getRatio())
        val leftMouth =
            convertPointFullFrame(face.getLandmark(5)?.position?.getRatio())
        val rightMouth =
            convertPointFullFrame(face.getLandmark(11)?.position?.getRatio())
        val nose = convertPointFullFrame(face.getLandmark(6)?.position?.getRatio())
        return FacePointData(newRect, rightEye, leftEye, nose, rightMouth, leftMouth)
    }

    fun convertPointFullFrame(oldPoint: PointF?): Point {
        if (oldPoint ==null)
            return Point(0,0)
        val old_X = oldPoint.x
        val old_Y = oldPoint.y
        val new_X = old_X.roundToInt()
        val new_Y = old_Y .roundToInt()
        return Point(new_X, new_Y)
    }

    // Gamma is chosen so that the brightness of the center pixel maps to mid gray
    fun equalizeIntensity(inputImage: Mat): Mat {
        if (inputImage.channels() >= 3) {


            val ycrcb = Mat()

            // Only V is read; it is the maximum of the three colour channels, so reading RGBA
            // input from bitmapToMat as BGR does not change it.
            Imgproc.cvtColor(inputImage, ycrcb, Imgproc.COLOR_BGR2HSV)
            val mid = 255*0.5
            // Reads the V channel of the single center pixel, kept inside 1..254. Gamma solves
            // 255 * (V / 255)^gamma = 127.5: with V = 64, gamma = log2(0.5) / log2(64 / 255),
            // about 0.50.
            val mean = ycrcb.get(ycrcb.rows()/2, ycrcb.cols()/2)
            // The clamp keeps the divisor finite and non-zero: V = 0 would give log2(0) and V =
            // 255 would give log2(1) = 0.
            val cy = log2(mid / 255) / log2(mean[2].coerceIn(1.0, 254.0) / 255)
            Log.e("equalizeIntensity", "mean: " + mean[2] + " - Gama: " + cy)

            // LUT applies the table to every channel; alpha 255 maps to 255 for any gamma, so
            // opacity is kept.
            val result = performGammaCorrection(inputImage,cy)

            ycrcb.release()
            inputImage.release()
            return result

        }
        // Inputs with fewer than three channels yield an empty Mat.
        return Mat()
    }

    /**
     * Clamps to 0..255 before toByte; 200 becomes byte -56, which CV_8U reads back as 200.
     */
    fun saturate(value: Double): Byte {
        val int_val = value.roundToInt()
        return when {
            int_val > 255 -> 255
            int_val < 0 -> 0
            else -> int_val
        }.toByte()
    }


    fun performGammaCorrection(src: Mat?, gammaValue: Double): Mat {
        val lookUpTable = Mat(1, 256, CvType.CV_8U)
        val lookUpTableData = ByteArray((lookUpTable.total() * lookUpTable.channels()).toInt())
        val cols = lookUpTable.cols()
        for (i in 0 until cols) {
            // Entry i holds 255*(i/255)^gamma; with gamma 0.5, entry 64 is 127.75, stored as 128.
            lookUpTableData[i] = saturate(255.0 * Math.pow(i / 255.0, gammaValue))
        }
        lookUpTable.put(0, 0, lookUpTableData)
        val img = Mat()
        Core.LUT(src, lookUpTable, img)
        // The table is freed here; the returned Mat belongs to the caller.
        lookUpTable.release()
        return img
    }


    fun equalizeIntensity(inputImage: Bitmap?): Bitmap? {
        if (inputImage == null)
            return null
        val inputMat = Mat()
        Utils.bitmapToMat(inputImage, inputMat)
        // The corrected Mat is released once copied into a new Bitmap; the input Mat was already
        // released inside equalizeIntensity(Mat).
        return equalizeIntensity(inputMat).let { mat -> mat.toBitmap().also { mat.release() } }
    }


    fun Mat?.toBitmap(): Bitmap? {
        if (this==null)
            return null
        val bmp = Bitmap.createBitmap(this.width(), this.height(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(this, bmp)
        return bmp
    }


    fun  isCenterFace(width : Int, height : Int, rect: Rect?) : Boolean{
        if (rect == null)
            return  false
        // padding(0.1) moves each edge by 0.1 px, which rounding removes, so a 640x480 frame stays
        // (0,0,640,480) and the check is whether rect lies wholly inside the frame.
        val rectCheck = Rect(0, 0, width, height).padding(0.1)
        return  rectCheck.contains(rect)
    }


    /**
     * Mutates the receiver in place and returns nothing; with factor 1.5 a left edge of 101
     * becomes 151.5, rounded to 152.
     */
    fun Rect.scaleBy(factor: Float) {
        set(
            (left * factor).roundToInt(),
            (top * factor).roundToInt(),
            (right * factor).roundToInt(),
            (bottom * factor).roundToInt()
        )
    }
}
