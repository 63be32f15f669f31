/*
 * Defines five shared length units, metric and imperial, each built from a short code plus string
 * resources for its abbreviation and full label, so callers reuse these instances rather than
 * constructing their own.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

public class UnitConstants {

  public static final MeasureUnit CM = new MeasureUnit("cm", R.string.unit_metric_cm_abbr, R.string.unit_metric_cm_label);
  public static final MeasureUnit INCH = new MeasureUnit("inch", R.string.unit_imperial_inch_abbr, R.string.unit_imperial_inch_label);
  public static final MeasureUnit METER = new MeasureUnit("m", R.string.unit_metric_m_abbr, R.string.unit_metric_m_label);
  public static final MeasureUnit MIL = new MeasureUnit("mil", R.string.unit_imperial_mil_abbr, R.string.unit_imperial_mil_label);
  public static final MeasureUnit MM = new MeasureUnit("mm", R.string.unit_metric_mm_abbr, R.string.unit_metric_mm_label);

}
