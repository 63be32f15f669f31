package unnamed;
public enum ButtonAction { POSITIVE, NEUTRAL, NEGATIVE }
