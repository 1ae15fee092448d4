// Stand-in for the IM SDK (io.rong.*): customer-service listeners.
package io.rong.imlib.cs;

import org.json.JSONObject;

public class CustomServiceManager {

    /** Told when a human agent asks the visitor to rate the session. */
    public interface OnHumanEvaluateListener {
        void onHumanEvaluate(JSONObject info);
    }
}
