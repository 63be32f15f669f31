/*
 * Creating one fires the callback's onFailure at once, inside the constructor, with the trouble
 * flag. The stored fields only record what was reported.
 */
package unnamed;

/**
 * A trouble flag the server set for this device's user (the field LoginVerifier checks): the
 * purchase is not taken as valid here; the caller is told to troubleshoot it, with the flag.
 */
public class TroubleshootRequest {
    public final String userStatus;
    public final String userId;
    public final String trouble;
    public final int mode;

    public TroubleshootRequest(String userStatus, String userId, String trouble, int mode, UpdateCallback callback) {
        this.userStatus = userStatus;
        this.userId = userId;
        this.trouble = trouble;
        this.mode = mode;
        // All fields are set before the callback runs.
        callback.onFailure(trouble);
    }
}
