package unnamed;

/**
 * This class represents a spring with infinitely small mass, which can also be called particle.
 * It makes the calculation based on the stiffness, damping ratio and final position of the spring.
 * Given a start position, start velocity and elapsed time, it calculates the position and
 * velocity of the spring at that time.
 */
public final class SpringSimulation {

  // Convenience variables to store calculated value
  public double gammaPlus;
  public double gammaMinus;
  public double dampedFreq;

  /**
   * MAX_VALUE marks the final position as unset. The float constructor can never produce it, so
   * any value passed there counts as set.
   */
  public double finalPosition = Double.MAX_VALUE;
  public double startVelocity;
  public double startPosition;

  public double dampingRatio = 0.5;
  /**
   * naturalFreq is sqrt(stiffness). The default stiffness of 1500 gives about 38.73.
   */
  public double naturalFreq = Math.sqrt(1500.0);

  // Store the state of the spring
  public final PhysicsAnimation.MotionState mSpring = new PhysicsAnimation.MotionState();

  // Indicates whether it can be used to calculate the subsequent spring states.
  public boolean initialized = false;

  /**
   * Constructs an instance with no final position.
   */
  public SpringSimulation() {
  }

  /**
   * Constructs a final position fixed spring with a given final position.
   * @param finalPosition The final position that the spring is pulling to.
   */
  public SpringSimulation(float finalPosition) {
    this.finalPosition = finalPosition;
  }

  public SpringSimulation setStiffness(float stiffness) {
    if (stiffness <= 0) {
      throw new IllegalArgumentException("Spring stiffness constant must be positive.");
    }
    this.naturalFreq = Math.sqrt(stiffness);
    // Forces the next update to recompute gammaPlus, gammaMinus and dampedFreq from the new
    // frequency.
    initialized = false;
    return this;
  }

  // Calculates the spring state at the given time based on the spring's initial condition.
  public PhysicsAnimation.MotionState update(double lastDisplacement, double lastVelocity, long timeElapsed) {
    //Set the constants before calculating the spring state.
    if (!initialized) {
      if (finalPosition == Double.MAX_VALUE) {
        throw new IllegalStateException("Error: Final position of the spring must be set before "
            + "the animation starts");
      }
      // Only the constants that the matching damping branch uses are computed. Critical damping
      // needs none of them.
      if (dampingRatio > 1) {
        gammaPlus = -dampingRatio * naturalFreq + naturalFreq
            * (Math.sqrt(dampingRatio * dampingRatio - 1));
        gammaMinus = -dampingRatio * naturalFreq - naturalFreq
            * (Math.sqrt(dampingRatio * dampingRatio - 1));
      } else if (dampingRatio >= 0 && dampingRatio < 1) {
        dampedFreq = naturalFreq * Math.sqrt(1 - dampingRatio * dampingRatio);
      }
      // At this point, the spring state is already set, avoid setting it again.
      initialized = true;
    }

    // The equations work relative to the rest point, and finalPosition is added back to value
    // afterwards.
    double currentDisplacement = lastDisplacement - finalPosition;
    // Milliseconds to seconds, for example 16 ms becomes 0.016.
    double totalDeltaT = (double) timeElapsed / MILLIS_PER_SECOND;

    // These two value should be updated before they are used to calculate the spring state.
    double c;
    double d;
    if (dampingRatio > 1) {
      // over damping
      c = currentDisplacement - (gammaMinus * currentDisplacement
          - lastVelocity) / (gammaMinus - gammaPlus);

      d = (gammaMinus * currentDisplacement - lastVelocity) / (gammaMinus - gammaPlus);


      mSpring.value = (float) (c * Math.pow(Math.E, gammaMinus * totalDeltaT) +
          d * Math.pow(Math.E, gammaPlus * totalDeltaT) + finalPosition);
      mSpring.velocity = (float) ((c * gammaMinus * Math.pow(Math.E, gammaMinus * totalDeltaT) + d *
          gammaPlus * Math.pow(Math.E, gammaPlus * totalDeltaT)));
    } else if (dampingRatio == 1) {
        // critical damping
        c = lastVelocity + naturalFreq * currentDisplacement;

        // Example with displacement 10, velocity 0, naturalFreq 38.73 and 16 ms: c is 387.3, and
        // value is 16.197 × e^-0.6197, about 8.72 above finalPosition.
        mSpring.value =  (float) ((currentDisplacement + c * totalDeltaT) *
            Math.pow(Math.E, -naturalFreq * totalDeltaT) + finalPosition);
        mSpring.velocity =  (float) ((-naturalFreq * ((currentDisplacement + c * totalDeltaT) *
            Math.pow(Math.E, -naturalFreq * totalDeltaT)) + (c * Math.pow(Math.E, -naturalFreq * totalDeltaT))));
      } else {
        // under damping
        c = 1 / dampedFreq * (dampingRatio * naturalFreq
            * currentDisplacement + lastVelocity);

        double displacement = Math.pow(Math.E, -dampingRatio * naturalFreq * totalDeltaT) * (
            currentDisplacement * Math.cos(dampedFreq * totalDeltaT) + c *
                Math.sin(dampedFreq * totalDeltaT));
        mSpring.value = (float) (displacement + finalPosition);

        mSpring.velocity = (float) (-naturalFreq * displacement * dampingRatio +
            Math.pow(Math.E, -dampingRatio * naturalFreq * totalDeltaT) * (
                -dampedFreq * currentDisplacement * Math.sin(dampedFreq * totalDeltaT)
                    + c * dampedFreq * Math.cos(dampedFreq * totalDeltaT)));
      }
    // The same MotionState object is returned every call and is overwritten by the next update.
    return mSpring;
  }

  private static final int MILLIS_PER_SECOND = 1000;
}
