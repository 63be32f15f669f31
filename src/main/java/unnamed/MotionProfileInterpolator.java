/*
 * Builds a motion profile in setup and evaluates it over time. getInterpolation treats its input
 * as time and integrates a rate made of up to three linear segments, returning startValue plus or
 * minus the distance covered. getDistanceAt returns that rate itself. phase holds the segment
 * count (1, 2 or 3), and isRunning compares the last time passed to getInterpolation with the
 * summed segment durations.
 */
package unnamed;

/**
 * Interpolator for a motion that reaches a peak velocity, optionally holds a maximum velocity,
 * and slows to a stop over a given distance.
 */
public class MotionProfileInterpolator implements AnimationProgress {

    public float startValue;
    public boolean reversed = false;
    public float currentTime;

    public float startVelocity;
    public float maxVelocity;
    public float peakVelocity;
    public float accelDistance;
    public float cruiseDistance;
    public float totalDistance;

    public float accelEndTime;
    public float cruiseDuration;
    public float decelDuration;
    public int phase;

    @Override
    public boolean isRunning() {
        // Durations add up by phase: phase 1 ends at accelEndTime, phase 2 adds decelDuration and
        // phase 3 also adds cruiseDuration. The phase-3 example in setup gives 1 + 3.25 + 2 =
        // 6.25.
        float endTime = this.accelEndTime;
        if (this.phase >= 2) {
            endTime += this.decelDuration;
        }
        if (this.phase == 3) {
            endTime += this.cruiseDuration;
        }
        return this.currentTime < endTime;
    }

    @Override
    public float getProgress() {
        return this.reversed ? -getDistanceAt(currentTime) : getDistanceAt(currentTime);
    }

    /**
     * Returns the rate at time t, the derivative of getInterpolation's distance. The rate ramps
     * linearly from startVelocity to peakVelocity, then to maxVelocity over decelDuration, then to
     * 0 over cruiseDuration. It is 0 after the phase's last segment.
     */
    public float getDistanceAt(float t) {
        if (t <= this.accelEndTime) {
            return ((this.peakVelocity - this.startVelocity) * t / this.accelEndTime) + this.startVelocity;
        }
        if (this.phase == 1) {
            return 0.0f;
        }
        if (!(t - this.accelEndTime < this.decelDuration)) {
            if (this.phase == 2) {
                return 0.0f;
            }
            if (t - this.accelEndTime - this.decelDuration < this.cruiseDuration) {
                return this.maxVelocity - (((t - this.accelEndTime) - this.decelDuration) * this.maxVelocity) / this.cruiseDuration;
            }
            return 0.0f;
        }
        return ((this.maxVelocity - this.peakVelocity) * (t - this.accelEndTime) / this.decelDuration) + this.peakVelocity;
    }

    /**
     * In this method mDistance is the starting rate, replaced by 1.0E-4 when zero because it
     * divides distances below. mSystemAccel is the total distance, mVelocityFactor the rate change
     * per unit time, mSystemvMax the rate cap, and mSystemTime a time limit for the constant-rate
     * case.
     */
    public final void setup(float mDistance, float mSystemAccel, float mVelocityFactor, float mSystemvMax, float mSystemTime) {
        float safeStartVelocity;
        if (mDistance == 0.0f) {
            safeStartVelocity = 1.0E-4f;
        } else {
            safeStartVelocity = mDistance;
        }
        this.startVelocity = safeStartVelocity;
        float accelTime = this.startVelocity / mVelocityFactor;
        // currentAccelDistance is the distance covered while slowing from the start rate to 0,
        // startVelocity² / (2 × mVelocityFactor).
        float currentAccelDistance = 0.5f * this.startVelocity * accelTime;
        if (this.startVelocity < 0.0f) {
            // For a negative start rate the peak is sqrt(mVelocityFactor × mSystemAccel +
            // startVelocity² / 2), the same peak as the positive case below, and it is capped by
            // mSystemvMax in phase 3.
            float endVelocity = (float) Math.sqrt((mSystemAccel - -this.startVelocity / mVelocityFactor * this.startVelocity / 2.0f) * mVelocityFactor);
            if (endVelocity < mSystemvMax) {
                this.phase = 2;
                this.startVelocity = safeStartVelocity;
                this.peakVelocity = endVelocity;
                this.maxVelocity = 0.0f;
                this.accelEndTime = (peakVelocity - startVelocity) / mVelocityFactor;
                this.decelDuration = peakVelocity / mVelocityFactor;
                this.accelDistance = (startVelocity + peakVelocity) * accelEndTime / 2.0f;
                this.cruiseDistance = mSystemAccel;
                this.totalDistance = mSystemAccel;
                return;
            }
            this.phase = 3;
            this.startVelocity = safeStartVelocity;
            this.peakVelocity = mSystemvMax;
            this.maxVelocity = mSystemvMax;
            this.accelEndTime = (peakVelocity - startVelocity) / mVelocityFactor;
            this.cruiseDuration = maxVelocity / mVelocityFactor;
            float accelStageDistance = (startVelocity + peakVelocity) * accelEndTime / 2.0f;
            float decelStageDistance = (maxVelocity * cruiseDuration) / 2.0f;
            this.decelDuration = (mSystemAccel - accelStageDistance - decelStageDistance) / maxVelocity;
            this.accelDistance = accelStageDistance;
            this.cruiseDistance = mSystemAccel - decelStageDistance;
            this.totalDistance = mSystemAccel;
            return;
        }
        // Phase 1: slowing from the start rate alone already covers the distance, so the rate
        // falls linearly to 0 over 2 × distance / rate. With rate 10, factor 1 and distance 20,
        // accelEndTime is 4 and getInterpolation(4) = 40 − 20 = 20.
        if (currentAccelDistance >= mSystemAccel) {
            this.phase = 1;
            this.startVelocity = safeStartVelocity;
            this.peakVelocity = 0.0f;
            this.accelDistance = mSystemAccel;
            this.accelEndTime = (2.0f * mSystemAccel) / safeStartVelocity;
            return;
        }
        float remainingDistance = mSystemAccel - currentAccelDistance;
        float remainingTime = remainingDistance / safeStartVelocity;
        // Phase 2 at constant rate: hold the start rate over remainingDistance, then slow to 0
        // over accelTime. With rate 10, factor 5, distance 30 and time limit 10, stopping takes 2
        // and covers 10. The remaining 20 also takes 2, and since 4 < 10 the motion ends at 30
        // after 4.
        if (accelTime + remainingTime < mSystemTime) {
            this.phase = 2;
            this.startVelocity = safeStartVelocity;
            this.peakVelocity = safeStartVelocity;
            this.maxVelocity = 0.0f;
            this.accelDistance = remainingDistance;
            this.cruiseDistance = mSystemAccel;
            this.accelEndTime = remainingTime;
            this.decelDuration = accelTime;
            return;
        }
        // The peak at which speeding up and then slowing to 0 covers exactly mSystemAccel
        // satisfies (peak² − start²)/(2f) + peak²/(2f) = distance.
        this.peakVelocity = (float) Math.sqrt((this.startVelocity * this.startVelocity * 0.5f) + (mVelocityFactor * mSystemAccel));
        this.accelEndTime = (this.peakVelocity - this.startVelocity) / mVelocityFactor;
        this.decelDuration = this.peakVelocity / mVelocityFactor;
        if (this.peakVelocity < mSystemvMax) {
            this.phase = 2;
            this.startVelocity = safeStartVelocity;
            this.peakVelocity = this.peakVelocity;
            this.maxVelocity = 0.0f;
            this.accelDistance = (startVelocity + peakVelocity) * accelEndTime / 2.0f;
            this.cruiseDistance = mSystemAccel;
            return;
        }
        // Phase 3 caps the rate at mSystemvMax: ramp up, hold for decelDuration, then ramp down
        // over cruiseDuration. Take start 2, factor 2, cap 4, distance 20 and time limit 5: the
        // uncapped peak is about 6.48. The ramp-up lasts 1 and covers 3, and the ramp-down lasts 2
        // and covers 4. The hold therefore lasts (20 − 3 − 4) / 4 = 3.25, and cruiseDistance is
        // 16.
        this.phase = 3;
        this.startVelocity = safeStartVelocity;
        this.peakVelocity = mSystemvMax;
        this.maxVelocity = mSystemvMax;
        this.accelEndTime = (peakVelocity - startVelocity) / mVelocityFactor;
        this.cruiseDuration = maxVelocity / mVelocityFactor;
        float accelStageDistance2 = (startVelocity + peakVelocity) * accelEndTime / 2.0f;
        float decelStageDistance2 = (maxVelocity * cruiseDuration) / 2.0f;
        this.decelDuration = (mSystemAccel - accelStageDistance2 - decelStageDistance2) / maxVelocity;
        this.accelDistance = accelStageDistance2;
        this.cruiseDistance = mSystemAccel - decelStageDistance2;
        this.totalDistance = mSystemAccel;
    }

    @Override
    public float getInterpolation(float input) {
        float distance;
        if (input <= this.accelEndTime) {
            distance = (this.startVelocity * input) + (((this.peakVelocity - this.startVelocity) * input * input) / (2.0f * this.accelEndTime));
        } else if (this.phase == 1) {
            distance = this.accelDistance;
        } else {
            float t = input - this.accelEndTime;
            if (t < this.decelDuration) {
                distance = this.accelDistance + (this.peakVelocity * t) + ((((this.maxVelocity - this.peakVelocity) * t) * t) / (2.0f * this.decelDuration));
            } else if (this.phase == 2) {
                distance = this.cruiseDistance;
            } else {
                float t2 = t - this.decelDuration;
                if (t2 <= this.cruiseDuration) {
                    distance = (this.cruiseDistance + (this.maxVelocity * t2)) - ((this.maxVelocity * t2) * t2) / (2.0f * this.cruiseDuration);
                } else {
                    distance = this.totalDistance;
                }
            }
        }
        // currentTime is updated on every call, so isRunning and getProgress follow the latest
        // input.
        this.currentTime = input;
        return this.reversed ? this.startValue - distance : this.startValue + distance;
    }
}
