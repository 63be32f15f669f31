package unnamed;

/** What the second ColorModel constructor keeps in its listeners field; nothing reads it. */
public class ItemPayload {
}
