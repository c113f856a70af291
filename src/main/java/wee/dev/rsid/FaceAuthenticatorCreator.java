/*
 * Create builds a new FaceAuthenticator with its no-argument constructor on every call.
 */
package wee.dev.rsid;

import com.intel.realsenseid.api.AndroidSerialConfig;
import com.intel.realsenseid.api.FaceAuthenticator;

public class FaceAuthenticatorCreator {

    public FaceAuthenticator Create(AndroidSerialConfig config) {
        return new FaceAuthenticator();
    }

}
