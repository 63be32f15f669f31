/*
 * Collects Gson-style settings and turns them into a GsonHelper. create() merges the registered
 * adapter factories into one ordered list. Plain factories come first in reverse registration
 * order, then hierarchy factories, also reversed. Three date adapters for java.util.Date,
 * Timestamp and java.sql.Date follow only when both a date style and a time style were chosen. The
 * builder's own lists are copied before reversing, so create() can be called again and each call
 * yields the same order.
 */
package unnamed;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigBuilder {
    public final Map<Type, ObjectCreator<?>> instanceCreators = new HashMap<>();
    public final List<AdapterFactory> factories = new ArrayList<>();
    public final List<AdapterFactory> hierarchyFactories = new ArrayList<>();
    public ExclusionPolicy exclusionPolicy = ExclusionPolicy.DEFAULT;
    public FieldNamer fieldNamingStrategy = com.google.gson.FieldNamingPolicy.IDENTITY;
    public com.google.gson.LongSerializationPolicy longSerializationPolicy = com.google.gson.LongSerializationPolicy.DEFAULT;
    public int dateStyle = DateFormat.DEFAULT;
    public int timeStyle = DateFormat.DEFAULT;
    public boolean complexMapKeySerialization = false;
    public boolean escapeHtmlChars = true;
    public boolean prettyPrinting = false;

    public ConfigBuilder() {
    }

    public ConfigBuilder enableComplexMapKeySerialization() {
        complexMapKeySerialization = true;
        return this;
    }

    public ConfigBuilder enablePrettyPrinting() {
        prettyPrinting = true;
        return this;
    }

    public GsonHelper create() {
        int fsize = factories.size();
        int size = fsize + hierarchyFactories.size();
        // The capacity covers both lists plus the three optional date factories.
        size += 3;
        List<AdapterFactory> factories = new ArrayList<>(size);
        factories.addAll(this.factories);
        // Example: factories registered as A then B, and hierarchy factories as H1 then H2, give
        // the merged list B, A, H2, H1.
        Collections.reverse(factories);
        List<AdapterFactory> hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        int dateStyle = this.dateStyle;
        int timeStyle = this.timeStyle;
        // If only one of the two styles differs from DateFormat.DEFAULT, no date adapters are
        // added.
        if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            DateStyleAdapter dateTypeAdapter = new DateStyleAdapter(Date.class, dateStyle, timeStyle);
            DateStyleAdapter dateTypeAdapter2 = new DateStyleAdapter(Timestamp.class, dateStyle, timeStyle);
            DateStyleAdapter dateTypeAdapter3 = new DateStyleAdapter(java.sql.Date.class, dateStyle, timeStyle);
            AdapterFactory typeAdapterFactory = GsonRegistry.FACTORY;
            factories.add(new DateTypeAdapterFactory(Date.class, dateTypeAdapter));
            factories.add(new DateTypeAdapterFactory(Timestamp.class, dateTypeAdapter2));
            factories.add(new DateTypeAdapterFactory(java.sql.Date.class, dateTypeAdapter3));
        }

        // Both original lists and the merged list are passed on.
        return new GsonHelper(exclusionPolicy, fieldNamingStrategy, instanceCreators, false, complexMapKeySerialization, false, escapeHtmlChars, prettyPrinting, false, false, longSerializationPolicy, null, this.dateStyle, this.timeStyle, this.factories, this.hierarchyFactories, factories);
    }
}
