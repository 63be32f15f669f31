/*
 * Builds Typefaces with the platform Font and FontFamily builders. Each entry from a resource
 * family, or each file opened through the ContentResolver, is added to a single family. Fonts that
 * fail with IOException are skipped. If none load, the method returns null, and any other
 * exception also ends in null. Requested style bits choose bold or normal weight and italic or
 * upright slant for the CustomFallbackBuilder, and two inherited entry points throw as unsupported
 * here.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class FontFileTypefaceLoader extends BaseTypefaceLoader {
    @Override
    public Typeface createFromFontInfo(final Context context, final FontResourceParser.FamilyEntry familyResult,
                                       final Resources resources, final int style) {
        Typeface typeface=null;
        try {
            // Stays null until the first font builds, because FontFamily.Builder needs a font in
            // its constructor; later fonts are added to it.
            FontFamily.Builder family = null;
            for (FontResourceParser.FileEntry res : familyResult.entries) {
                // Only IOException skips a single font. Any other exception leaves this loop and
                // ends in the outer catch, so the whole result becomes null.
                try {
                     Font font =
                            new Font.Builder(resources, res.resourceId)
                                    .setWeight(res.weight)
                                    .setSlant(res.italic ? FontStyle.FONT_SLANT_ITALIC
                                            : FontStyle.FONT_SLANT_UPRIGHT)
                                    .setTtcIndex(res.ttcIndex)
                                    .setFontVariationSettings(res.variationSettings)
                                    .build();
                    if (family == null) {
                        family = new FontFamily.Builder(font);
                    } else {
                        family.addFont(font);
                    }
                } catch (IOException e) {
                    // Ignore the font
                }
            }

            // Reached when the entry list is empty or every font failed.
            if (family == null) {
                return null;
            }

            // style is a Typeface bit mask. For example, BOLD|ITALIC (3) gives weight 700 with
            // italic slant, and 0 gives weight 400 upright.
            FontStyle s = new FontStyle(
                    (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD
                            : FontStyle.FONT_WEIGHT_NORMAL,
                    (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                            : FontStyle.FONT_SLANT_UPRIGHT);
            return new Typeface.CustomFallbackBuilder(family.build())
                    .setStyle(s)
                    .build();
        }catch (Exception ex){}
        // Reached only after the outer catch, so this returns null.
        return typeface;
    }


    @Override
    public Typeface createFromInputStream(final Context context, final InputStream stream) {
        // Unsupported on this loader; callers must use the other creation methods.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResourceFile(Context context, Resources resources, int id,
                                           String path, int style) {
        try {
            // The single font's own weight and slant become the typeface style, so the style and
            // path arguments are not used.
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        }catch (Exception ex){}
        // Any failure while building returns null.
        return null;
    }

    @Override
    public Entry selectFont(Entry[] fonts, int ttcIndex) {
        // Unsupported here, like createFromInputStream.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromFontFiles(Context context, CancellationSignal cancellationSignal,
                                        Entry[] fontEntries, int style) {
        ContentResolver cr = context.getContentResolver();
        try {
            FontFamily.Builder family = null;
            for (Entry entry : fontEntries) {
                // try-with-resources closes each descriptor once its Font is built. A missing file
                // is an IOException and is skipped, while a cancellation exception reaches the
                // outer catch and yields null.
                try (ParcelFileDescriptor fd =
                             cr.openFileDescriptor(entry.uri, "r", cancellationSignal)) {
                    // A null descriptor skips that entry without adding a font.
                    if (fd == null) {
                        continue;
                    }
                    Font font = new Font.Builder(fd)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .build();
                    if (family == null) {
                        family = new FontFamily.Builder(font);
                    } else {
                        family.addFont(font);
                    }
                } catch (IOException e) {
                    // Ignore the font.
                }
            }

            if (family == null) {
                return null;
            }

            // Same style-bit mapping as createFromFontInfo.
            FontStyle s = new FontStyle(
                    (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD
                            : FontStyle.FONT_WEIGHT_NORMAL,
                    (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                            : FontStyle.FONT_SLANT_UPRIGHT);
            return new Typeface.CustomFallbackBuilder(family.build())
                    .setStyle(s)
                    .build();
        }catch (Exception ex){}
        return null;
    }
}
