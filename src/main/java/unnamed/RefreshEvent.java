package unnamed;

/**
 * Asks the finished list to refresh; type 1 lays its ad placeholders out again.
 */
public class RefreshEvent {
    public final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
