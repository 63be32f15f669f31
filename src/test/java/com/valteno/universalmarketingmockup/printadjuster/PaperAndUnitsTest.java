/*
 * Checks the length units, paper lookup and page fitting used by the print adjuster. Lengths are
 * held in mils, thousandths of an inch, and LengthUnitSystem converts to and from the units of one
 * system; here 1 builds the metric system and 0 the imperial one. MediaSizes turns a stored id
 * back into a paper size. Paper scales that paper into a page rectangle, reports changes through a
 * ChangeTracker fork, and round-trips through a Parcel.
 */
package com.valteno.universalmarketingmockup.printadjuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.Parcel;
import android.print.PrintAttributes.MediaSize;

import com.valteno.universalmarketingmockup.printadjuster.util.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChangeTracker;
import unnamed.IdViewPair;
import unnamed.LengthUnitSystem;
import unnamed.MediaSizes;
import unnamed.UnitConstants;

/** Papers, their sizes in mils, and the imperial and metric units the adjuster shows them in. */
@RunWith(RobolectricTestRunner.class)
public class PaperAndUnitsTest {

    @Test
    public void unitsConvertThroughMils() {
        LengthUnitSystem metric = new LengthUnitSystem(1);
        LengthUnitSystem imperial = new LengthUnitSystem(0);
        // One inch is 1000 mils, and 25.4 mm is the same inch within 0.1 of float rounding; 25 mm
        // converts straight to 2.5 cm.
        assertEquals(1000f, imperial.toBaseUnits(UnitConstants.INCH, 1f), 0.001f);
        assertEquals(1000f, metric.toBaseUnits(UnitConstants.MM, 25.4f), 0.1f);
        assertEquals(2.5f, metric.convertUnit(UnitConstants.MM, UnitConstants.CM, 25f), 0.001f);

        // 8268 mils is 8.268 inches, and 8.268 × 2.54 gives about 21.0 cm, which the metric system
        // picks over 210 mm.
        IdViewPair a4Width = metric.toBestUnit(8268f); // 210 mm
        assertSame(UnitConstants.CM, a4Width.first);
        assertEquals(21f, (Float) a4Width.second, 0.01f);
        // Half an inch, 500 mils, is kept in mils rather than shown in inches.
        assertSame(UnitConstants.MIL, imperial.toBestUnit(500f).first);
        assertEquals("8.50 inches", imperial.formatValue(RuntimeEnvironment.getApplication(), 8500f));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMetricSystemRefusesInches() {
        // Asking a metric system for inches throws instead of converting.
        new LengthUnitSystem(1).toBaseUnits(UnitConstants.INCH, 1f);
    }

    @Test
    public void paperSizesByIdIncludingCustom() {
        assertSame(MediaSize.NA_LETTER, MediaSizes.resolveMediaSize(MediaSize.NA_LETTER.getId(), null));
        // A custom id carries a width of 4 and a height of 6, which come back as 4000 by 6000
        // mils, that is, in inches.
        MediaSize custom = MediaSizes.resolveMediaSize("CUSTOM[4;6]", null);
        assertEquals(4000, custom.getWidthMils());
        assertEquals(6000, custom.getHeightMils());
        // An unknown id falls back to the second argument.
        assertSame(MediaSize.ISO_A4, MediaSizes.resolveMediaSize("no such paper", MediaSize.ISO_A4));
    }

    @Test
    public void aPaperFitsCentredIntoThePageAndSurvivesAParcel() {
        ChangeTracker root = new ChangeTracker();
        Paper paper = new Paper(MediaSize.NA_LETTER, root.fork()); // 8500 x 11000 mils
        paper.pageRect = new RectF(0, 0, 1000, 1100);
        RectF bounds = new RectF();
        // Letter is 8500 by 11000 mils. Fitting it into 1000 by 1100 uses the smaller scale,
        // min(1000 / 8500, 1100 / 11000) = 0.1, which gives 850 by 1100 with (1000 - 850) / 2 = 75
        // on each side.
        paper.fitInto(bounds);
        assertEquals(850f, bounds.width(), 0.5f);
        assertEquals(1100f, bounds.height(), 0.5f);
        assertEquals(75f, bounds.left, 0.5f);
        assertFalse(paper.isLandscape());

        // An update on the forked tracker marks the root as changed.
        paper.tracker.update(true, true);
        assertTrue(root.changed);

        Parcel parcel = Parcel.obtain();
        paper.writeToParcel(parcel, 0);
        // The parcel must be rewound first; otherwise createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        Paper copy = Paper.CREATOR.createFromParcel(parcel);
        assertEquals(MediaSize.NA_LETTER.getId(), copy.mediaSize.getId());
        assertEquals(1100f, copy.pageRect.bottom, 0f);
    }
}
