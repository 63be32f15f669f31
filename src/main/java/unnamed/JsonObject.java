package unnamed;

/**
 * A {@link JsonElement} that maps {@link String} names to child values.
 */
public final class JsonObject extends JsonElement {

    public final GenericList<String, JsonElement> members = new GenericList<>();

    /**
     * equals and hashCode both depend only on members, which keeps them consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof JsonObject && ((JsonObject)obj).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
