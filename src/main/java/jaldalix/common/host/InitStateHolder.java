/*
 * One shared StateManager holds the init state, starting at NOT_INIT; the field is volatile so a
 * state set on one thread is seen on others.
 */
package jaldalix.common.host;

/**
 * Where the host's init stands.
 */
public class InitStateHolder {
    public static final StateManager stateManager = new StateManager();

    public enum InitState {
        NOT_INIT, INITIALIZING, INIT_SUCCESS, INIT_FAIL
    }

    public static class StateManager {
        private volatile InitState state = InitState.NOT_INIT;

        public InitState getState() {
            return state;
        }

        public void setState(InitState state) {
            this.state = state;
        }
    }
}
