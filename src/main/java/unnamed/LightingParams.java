/*
 * A ColorTarget built with the argument 1 that carries a public array of four preset float values,
 * which callers can read or replace.
 */
package unnamed;

public class LightingParams extends ColorTarget
{
    public float[] values;
    public LightingParams() {
        super(1);
        values = new float[] { 50.0f, 1.0f, 0.09f, 0.032f };
    }
}
