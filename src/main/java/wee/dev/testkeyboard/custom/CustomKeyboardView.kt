/*
 * Draws custom backgrounds, labels, icons and small corner marks on top of the stock KeyboardView
 * rendering. onDraw lets super draw, then walks the keys by first code. Code -1000 gets a black
 * background. Digit codes get marks through drawSubText. Negative codes and space get a grey
 * background and a redrawn label or icon through drawText. mCurType, set through type, controls
 * the marks and the label of the type key.
 */
package wee.dev.testkeyboard.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

import androidx.core.graphics.drawable.toBitmap

import kotlin.math.roundToInt

import wee.dev.testkeyboard.R

class CustomKeyboardView : KeyboardView {
    /**
     * onDraw reads mCurType on every pass, so a change shows on the next draw.
     */
    var type: CustomKeyBoard.TYPE_INP
        get() = mCurType
        set(value) {
            mCurType = value
        }

    private var mCurType = CustomKeyBoard.TYPE_INP.VNI
    /**
     * Pixel size taken from a dimension resource; drawText scales it for labels.
     */
    private var mLabelTextSize: Int = resources.getDimensionPixelSize(R.dimen._10ssp)
    private val mTextSizeSub = resources.getDimensionPixelSize(R.dimen._7ssp)

    /**
     * When false, the corner marks from drawSubText and drawText are not drawn.
     */
    public var isSubKey: Boolean = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun onDraw(canvas: Canvas) {
        // Stock keys are drawn first, and everything below paints over them.
        super.onDraw(canvas)
        keyboard?.keys?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (key.codes == null) {
                    drawKeyBackground(R.drawable.key_selector_black, canvas, key)
                    // The return leaves onDraw entirely, so keys after this one are not
                    // custom-drawn and the invalidate below is skipped for that pass.
                    return
                }
                // Only the first code of a key decides how it is drawn.
                val codeKey = key.codes[0]
                if (codeKey == -1000) {
                    drawKeyBackground(R.color.black_keyboard, canvas, key)
                } else {
                    when (codeKey) {
                        // Codes 48–57 are the characters '0'–'9'; 48 passes an empty mark, which
                        // draws nothing.
                        48 -> drawSubText(canvas, key, "")
                        49 -> drawSubText(canvas, key, "ˊ")
                        50 -> drawSubText(canvas, key, "ˋ")
                        51 -> drawSubText(canvas, key, "ʼ")
                        52 -> drawSubText(canvas, key, "˜")
                        53 -> drawSubText(canvas, key, "˙")
                        54 -> drawSubText(canvas, key, "ˆ")
                        55 -> drawSubText(canvas, key, "ʼ")
                        56 -> drawSubText(canvas, key, "˘")
                        57 -> drawSubText(canvas, key, "đ")
                        else -> ""
                    }
                    // Only special keys (negative codes) and space get a background and a redrawn
                    // label; letters and digits keep the stock look apart from the marks.
                    if (codeKey < 0 || codeKey == 32) {
                        val arrKeyWithOut =
                            intArrayOf(
                                CustomKeyBoard.codeunderminus,
                                CustomKeyBoard.codeVnd,
                                CustomKeyBoard.code000,
                                CustomKeyBoard.code00,
                                CustomKeyBoard.codeDelete
                            )
                        //backspace
                        if (!arrKeyWithOut.contains(codeKey)) {
                            // Listed keys other than delete get no grey background but still get
                            // their label drawn; e.g. codeVnd (-15) skips it, codeDelete (-5) gets
                            // it.
                            drawKeyBackground(R.drawable.key_selector_grey, canvas, key)
                        } else if (codeKey == CustomKeyBoard.codeDelete) {
                            drawKeyBackground(R.drawable.key_selector_grey, canvas, key)

                        }
                        // phím kiểu gõ hiển thị kiểu gõ hiện tại
                        if (codeKey == CustomKeyBoard.codeType) {
                            // codeType is -17, so it reaches this branch; its label is reset on
                            // each pass to show NONE, VNI or TELEX.
                            key.label = mCurType.text
                        }
                        //gọi hàm vẽ text bên trên bàn phím
                        drawText(canvas, key)
                    }
                }
            }
        }
        //yêu cầu vẽ lại
        invalidate()
    }

    private fun drawKeyBackground(drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        //khởi tạo
        val npd = resources.getDrawable(drawableId, null)
        //gán thuộc tính của ảnh = trạng thái hiện tại của ảnh
        val drawableState = key.currentDrawableState
        //nếu ko phải là 0 (các gía trị mặc đại diện cho phím ẩn) thì mới set state ảnh (ảnh sẽ bị thay đổi màu shadow khi nhấn giữ
        if (key.codes != null && key.codes[0] != 0) {
            npd.state = drawableState
        }
        //đặt kích thước ảnh
        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
        //vẽ ảnh từ canvas
        npd.draw(canvas)
    }

    private fun drawSubText(canvas: Canvas, key: Keyboard.Key, sub: String) {
        // A mark needs a non-empty sub, isSubKey on and the VNI type; "đ" is drawn at half size.
        if (sub != "" && isSubKey && mCurType == CustomKeyBoard.TYPE_INP.VNI) {
            val p = Paint()
            p.textSize = if (sub != "đ") mTextSizeSub.toFloat() else mTextSizeSub * 0.5f
            p.color = Color.WHITE
            p.isAntiAlias = true
            // Fixed pixel offsets: a key at x=100 with width 80 draws the mark at x 165, baseline
            // key.y+27 (key.y+18 for "đ").
            canvas.drawText(
                sub,
                (key.x + (key.width - 15)).toFloat(),
                (if (sub != "đ") key.y + 27 else key.y + 18).toFloat(),
                p
            )
        }
    }

    private fun drawText(canvas: Canvas, key: Keyboard.Key, sub: String = "") {
        //tạo 1 hình chữ nhật mới
        val bounds = Rect()
        //tạo 1 đối tượng paint mới
        val paint = Paint()
        paint.textAlign = (Paint.Align.CENTER)
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        if (key.label != null) {
            var label = key.label.toString()
            if (label.length > 1) {
                // Multi-character labels such as "TELEX" use 0.7 × mLabelTextSize, e.g. 20px →
                // 14px; otherwise the size is set to 0.
                paint.textSize = mLabelTextSize * 0.7f
            } else {
                paint.textSize = 0f
            }
            paint.getTextBounds(label, 0, label.length, bounds)
            // The baseline sits half the measured text height below the key centre: y=0, height
            // 60, text height 14 gives 37.
            canvas.drawText(
                label,
                (key.x + key.width / 2).toFloat(),
                (key.y + key.height / 2 + bounds.height() / 2).toFloat(),
                paint
            )
            if (sub != "" && isSubKey) {
                val p = Paint()
                p.textSize = if (sub != "đ") mTextSizeSub.toFloat() else mTextSizeSub * 0.5f
                p.color = Color.WHITE
                p.isAntiAlias = true
                canvas.drawText(
                    sub,
                    (key.x + (key.width - 15)).toFloat(),
                    (if (sub != "đ") key.y + 27 else key.y + 18).toFloat(),
                    p
                )
            }
        } else if (key.iconPreview != null) {
            // Centred at its intrinsic size before being fitted below.
            var iconPreview = key.iconPreview
            //chia 2 cho x,y để vẽ được ở chính giữa phím
            val left = key.x + (key.width - iconPreview.intrinsicWidth) / 2
            val top = key.y + (key.height - iconPreview.intrinsicHeight) / 2
            val right = left + iconPreview.intrinsicWidth
            val bottom = top + iconPreview.intrinsicHeight

            var rect = Rect(left, top, right, bottom)

            // A box wider than tall is squared by trimming half the difference from each side:
            // 60×40 becomes 40×40.
            val boxCalcW = (rect.width() - rect.height()) / 2
            if (boxCalcW > 0) {

                rect = Rect(rect.left + boxCalcW, rect.top, rect.right - boxCalcW, rect.bottom)
            }

            // Rendered to a bitmap only to read its pixel size for the aspect ratio.
            var bitmap = iconPreview.toBitmap()
            val bw = bitmap.width
            val bh = bitmap.height

            // Height the bitmap would need at this width; if it is shorter, the box shrinks
            // vertically with equal margins: 40×40 with an 80×40 bitmap gives 20, so 10 is trimmed
            // top and bottom.
            var calcH = (rect.width() * bh) / bw
            if(calcH < rect.height()){
                var cal = (rect.height() - calcH)/2.0f
                var midpos = cal.roundToInt()
                iconPreview.setBounds(
                    Rect(
                        rect.left,
                        rect.top +midpos,
                        rect.right,
                        rect.bottom - midpos
                    )
                )
            }else{
                iconPreview.setBounds(rect)
            }

            // The same drawable as iconPreview, so it draws with the bounds just set.
            key.iconPreview.draw(canvas)

        }
    }
}
