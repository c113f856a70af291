// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
package com.api.stream;

import com.api.stream.bean.CaptureFrame;
import com.api.stream.enumclass.Hint;
import java.util.HashMap;

public interface ICapturePalmCallback {
	void onCaptureFrame(CaptureFrame frame);

	void onCapturePalmHint(Hint hint, HashMap<Integer, Float> scores);
}
