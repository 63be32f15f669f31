package unnamed;

public abstract class TimedSampler {

    /**
     * Receives a timestamped value on the primary channel.
     * @param timestamp Time of the value
     * @param value New value
     */
    public abstract void setPrimary(long timestamp, double value);
    /**
     * Same contract as setPrimary, for the second and third channels.
     */
    public abstract void setSecondary(long timestamp, double value);
    public abstract void setTertiary(long timestamp, double value);

}
