// Stand-in for the SMSSDK library: receives the outcome of each SMSSDK request.
package cn.smssdk;

public class EventHandler {

    /** event is an SMSSDK.EVENT_*, result RESULT_COMPLETE or RESULT_ERROR (data then a Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
