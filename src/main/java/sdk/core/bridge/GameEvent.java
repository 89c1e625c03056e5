package sdk.core.bridge;

/**
 * A message to the game's activity on EventBus: a type code and its arguments.
 */
public class GameEvent {

    private final int type;
    private final Object[] args;

    public GameEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
