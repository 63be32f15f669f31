/*
 * Wraps one value tagged by an integer type code that the chosen constructor sets, and serves it
 * as a Provider. get either returns that value or builds a scheduler configuration from a Clock
 * obtained through a wrapped Provider. getFloatValue reads from a value shaped as a map of maps of
 * float arrays.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AutoValue_SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AutoValue_SchedulerConfig_ConfigValue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.inject.Provider;

public class ServiceHolder implements ServiceFactory, Provider, Lifecycle {
    public Object value;
    public final int type;

    public ServiceHolder(Object value) {
        this.type = 5;
        this.value = value;
    }

    /**
     * Codes 1 and 2 start an empty HashMap, and 10 a Semaphore with no permits. Codes 3 and 7
     * leave value null, and any other code, 5 included, starts an empty ArrayDeque.
     */
    public ServiceHolder(int type) {
        this.type = type;
        switch(type) {
            case 10:
                this.value = new Semaphore(0);
                break;
            case 7:
                break;
            case 3:
                break;
            case 2:
                this.value = new HashMap();
                break;
            case 1:
                this.value = new HashMap();
                break;
            default:
                this.value = new ArrayDeque();
                break;
        }
    }
    /**
     * Code 4 holds the context's cache directory, creating it and any missing parents if it is
     * absent.
     */
    public ServiceHolder(Context value) {
        this.type = 4;
        this.value = value.getCacheDir();
        if (!((File)this.value).exists()) {
            ((File)this.value).mkdirs();
        }
    }

    public ServiceHolder(Provider value) {
        this.type = 6;
        this.value = value;
    }

    public ServiceHolder(Field value) {
        this.type = 9;
        this.value = value;
    }

    /**
     * Code 8 holds the view's overlay, not the view itself.
     */
    public ServiceHolder(View value) {
        this.type = 8;
        this.value = value.getOverlay();
    }

    /**
     * Expects value to be a HashMap from typeKey to a map from controlId to float arrays; any
     * other value throws ClassCastException. NaN comes back when the key or control is missing,
     * the array is null, or propertyIndex is past its end. For example, {k: {"x": [1, 2]}} gives
     * 2.0 for index 1 and NaN for index 2. A negative index throws ArrayIndexOutOfBoundsException.
     */
    public float getFloatValue(Object typeKey, String controlId, int propertyIndex) {
        Object targetObj = this.value;
        if (!((HashMap)targetObj).containsKey(typeKey)) {
            return Float.NaN;
        }

        HashMap<String, float[]> targetList = ((HashMap<Object, HashMap<String, float[]>>)targetObj).get(typeKey);
        if (targetList != null && targetList.containsKey(controlId)) {
            float[] values = targetList.get(controlId);
            if (values == null) {
                return Float.NaN;
            }

            if (values.length > propertyIndex) {
                return values[propertyIndex];
            }
        }

        return Float.NaN;
    }

    @Override
    public Object get() {
        // Only the plain value holder returns its value; every other kind builds the scheduler config.
        switch(this.type) {
            case 5:
                return this.value;
            default:
                return this.buildSchedulerConfig();
        }
    }

    /**
     * Precondition: value is a Provider whose get returns a Clock, which only the Provider
     * constructor ensures. DEFAULT, HIGHEST and VERY_LOW each get a ConfigValue with their own b
     * and c settings.
     */
    public SchedulerConfig buildSchedulerConfig() {
        Clock clock = (Clock) ((Provider)this.value).get();
        HashMap<Priority, SchedulerConfig.ConfigValue> priorityMap = new HashMap<>();
        Priority defaultPriority = Priority.DEFAULT;
        SchedulerConfig.ConfigValue.Builder defaultBuilder = SchedulerConfig.ConfigValue.builder();
        defaultBuilder.b(30000L);
        defaultBuilder.c(86400000L);
        priorityMap.put(defaultPriority, defaultBuilder.build());
        Priority highestPriority = Priority.HIGHEST;
        SchedulerConfig.ConfigValue.Builder highestBuilder = SchedulerConfig.ConfigValue.builder();
        highestBuilder.b(1000L);
        highestBuilder.c(86400000L);
        priorityMap.put(highestPriority, highestBuilder.build());
        Priority lowestPriority = Priority.VERY_LOW;
        SchedulerConfig.ConfigValue.Builder lowestBuilder = SchedulerConfig.ConfigValue.builder();
        lowestBuilder.b(86400000L);
        lowestBuilder.c(86400000L);
        // Only VERY_LOW also requires an unmetered network and an idle device. Its flags field is
        // set directly through the generated builder class.
        SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE};
        Set<SchedulerConfig.Flag> flagSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
        AutoValue_SchedulerConfig_ConfigValue.Builder flagsBuilder = (AutoValue_SchedulerConfig_ConfigValue.Builder)lowestBuilder;
        Objects.requireNonNull(flagSet, "Null flags");
        flagsBuilder.flags = flagSet;
        priorityMap.put(lowestPriority, flagsBuilder.build());

        // The clock is null-checked only after the map is filled. The build succeeds only if these
        // three entries cover every Priority constant; otherwise it throws IllegalStateException.
        Objects.requireNonNull(clock, "missing required property: clock");
        if (priorityMap.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        } else {
            Map<Priority, SchedulerConfig.ConfigValue> configs = new HashMap<>();
            return new AutoValue_SchedulerConfig(clock, priorityMap);
        }
    }
}
