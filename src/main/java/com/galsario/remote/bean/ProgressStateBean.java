package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * A progress report of a cloud operation such as sign-up: the session it belongs to, its state
 * (3 done, 5 failed) and, on failure, the error (5 proxy authentication, 6 and 8 timeout).
 */
public class ProgressStateBean implements Serializable {
    /**
     * Keep at 1 while the fields stay the same, so serialized copies still read back.
     */
    static final long serialVersionUID = 1;

    public int SessionId;
    public int State;
    public int Error;

    public ProgressStateBean(int sessionId, int state, int error) {
        SessionId = sessionId;
        State = state;
        Error = error;
    }

    @Override
    public String toString() {
        return "<SessionId:" + SessionId + " State:" + State + " Error:" + Error + ">";
    }
}
