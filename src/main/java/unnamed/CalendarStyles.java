/*
 * Holds the style objects and range fill paint that a calendar draws with, resolved once from the
 * theme's calendar style. The Context constructor looks up that style, reads each day and year
 * resource id from it through StyleResolver.create, and builds a Paint from the range fill color's
 * default color. The other constructor does no theme lookup; it stores its eight arguments in the
 * same fields by position. Every field is final, so an instance never changes after construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import java.util.concurrent.locks.ReentrantLock;

public final class CalendarStyles {

    /**
     * Typed as Object, which lets both constructors fill it: a resolved style in one case, a
     * String in the other.
     */
    public final Object dayStyle;
    public final Object dayInvalidStyle;
    public final Object daySelectedStyle;
    public final Object dayTodayStyle;
    public final Object rangeFillPaint;
    public final Object yearStyle;
    public final Object yearSelectedStyle;

    public final Object yearTodayStyle;

    // Reuses the same fields as a plain holder for values unrelated to calendar styles.
    public CalendarStyles(
            String name,
            Provider provider,
            Registry registry,
            String label,
            Loader loader,
            Processor processor,
            Observer observer,
            ReentrantLock lock) {

        this.dayStyle = name;
        this.dayTodayStyle = provider;
        this.yearStyle = registry;
        this.yearSelectedStyle = loader;
        this.yearTodayStyle = processor;
        this.dayInvalidStyle = observer;
        this.rangeFillPaint = lock;
        this.daySelectedStyle = label;
    }

    public CalendarStyles(Context context) {
        // Resolves the theme's calendar style attribute to a style resource id, with the calendar
        // class's canonical name passed along; every attribute below is read from that style.
        int calendarStyle = StyleAttrResolver.resolveOrThrow(context, Attrs.materialCalendarStyle,
                com.google.android.material.datepicker.MaterialCalendar.class.getCanonicalName());
        TypedArray a =
                context.obtainStyledAttributes(calendarStyle, Styleables.MaterialCalendar);
        // A missing dayStyle attribute yields resource id 0, which is passed to
        // StyleResolver.create unchanged; the same holds for each style read below.
        dayStyle =
                StyleResolver.create(
                        context, a.getResourceId(Styleables.MaterialCalendar_dayStyle, 0));
        dayInvalidStyle =
                StyleResolver.create(
                        context, a.getResourceId(Styleables.MaterialCalendar_dayInvalidStyle, 0));
        daySelectedStyle =
                StyleResolver.create(
                        context,
                        a.getResourceId(Styleables.MaterialCalendar_daySelectedStyle, 0));
        dayTodayStyle =
                StyleResolver.create(
                        context,
                        a.getResourceId(Styleables.MaterialCalendar_dayTodayStyle, 0));

        // Read here, before the year styles, but used only at the end to build the fill paint.
        ColorStateList rangeFillColor =
                ColorResolver.getColorStateList(
                        context, a, Styleables.MaterialCalendar_rangeFillColor);

        yearStyle =
                StyleResolver.create(
                        context, a.getResourceId(Styleables.MaterialCalendar_yearStyle, 0));
        yearSelectedStyle =
                StyleResolver.create(
                        context,
                        a.getResourceId(Styleables.MaterialCalendar_yearSelectedStyle, 0));

        yearTodayStyle =
                StyleResolver.create(
                        context,
                        a.getResourceId(Styleables.MaterialCalendar_yearTodayStyle, 0));

        // Only the default color of the state list is kept, so the paint ignores pressed, checked
        // and other states.
        Paint rList = new Paint();
        rList.setColor(rangeFillColor.getDefaultColor());
        rangeFillPaint = rList;
        // Recycled last, after every attribute read, because the array must not be read once
        // recycled.
        a.recycle();
    }
}
