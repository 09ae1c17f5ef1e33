package unnamed;

/**
 * Tells the finished list that the item with this id is gone.
 */
public class ItemDeletedEvent {
    public final long id;

    public ItemDeletedEvent(long id) {
        this.id = id;
    }
}
