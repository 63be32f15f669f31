/*
 * A one-method contract that takes a transport context, an event record and a scheduling callback
 * together.
 */
package unnamed;

public interface JobScheduler {
    void handle(TransportContext transportContext, EventRecord eventRecord, SchedulingCallback schedulingCallback);
}
