package app.state;

import app.state.core.AppState;

public class StateHolder {
    public static AppState state;
}
