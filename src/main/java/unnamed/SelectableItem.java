package unnamed;

/** An item that an ItemSelection can hold. */
public interface SelectableItem {
}
