package com.galsario.remote.progress;

/**
 * The cloud sign-in state kept by LoginManager. Screens read it to choose between signing in and
 * signing out; the State values also travel in Bundles (enums are Serializable).
 */
public class STLoginState {

    public enum State {
        ST_UNKNOWN,
        ST_LOGOUT,
        ST_LOGIN,
        ST_DOING_LOGIN,
        ST_DOING_LOGOUT,
        ST_DOING_CANCEL
    }

    private volatile State state;

    public STLoginState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public boolean isState(State state) {
        return this.state == state;
    }

    @Override
    public String toString() {
        return String.valueOf(state);
    }
}
