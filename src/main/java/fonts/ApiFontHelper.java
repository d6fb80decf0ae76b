/*
 * Builds Typeface objects with the platform Font and FontFamily builders from three sources: font
 * resource entries, font files opened through a ContentResolver, or a single resource. The two
 * multi-font paths collect every font that loads into one family. They then use findBestFont and
 * styleDistance to pick the member closest to the requested Typeface style and set that style on
 * the result. Failures become a null return rather than an exception, except in findFontForStyle,
 * which always throws.
 */
package fonts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import core.BaseFontHelper;

import fontres.FontFileEntry;
import fontres.FontFileFamily;

import java.io.IOException;

import support.FontInfo;

public final class ApiFontHelper extends BaseFontHelper {

    /**
     * Example: wanting 700 upright against a candidate at 400 italic gives 3 + 2 = 5. Integer
     * division drops partial steps, so weights 400 and 450 score 0.
     */
    public static int styleDistance(FontStyle x, FontStyle y) {
        // Weight difference in steps of 100, plus a penalty of 2 when the slant differs.
        final int styleValueSlant = x.getSlant() == y.getSlant() ? 0 : 2;
        final int styleValueWeight = Math.abs(x.getWeight() - y.getWeight()) / 100;
        return styleValueSlant + styleValueWeight;
    }

    public static Font findBestFont(FontFamily family, int style) {
        // Style bits map to weight 700 or 400 and to an italic or upright slant; BOLD_ITALIC sets
        // both.
        FontStyle result = new FontStyle(
                (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD :
                        FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC :
                        FontStyle.FONT_SLANT_UPRIGHT);

        // Starts from font 0, so the family must hold at least one font, and the strict comparison
        // keeps the earliest font on ties. Example: when bold is requested, fonts at 400 and 600
        // score 3 and 1, so the 600 font wins.
        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(result, bestFont.getStyle());

        for (int i = 1; i < family.getSize(); i++) {
            final Font candidate = family.getFont(i);
            final int score = styleDistance(result, candidate.getStyle());
            if (score < bestScore) {
                bestScore = score;
                bestFont = candidate;
            }
        }
        return bestFont;
    }

    @Override
    public Typeface createFromFontInfo(Context context, FontFileFamily fontInfo,
                                                      Resources resources, int style) {
        try {
            FontFamily.Builder family = null;
            // An entry that fails with IOException is skipped, so the family holds only the fonts
            // that loaded.
            for (FontFileEntry entry : fontInfo.entries) {
                try {
                    Font font = new Font.Builder(resources, entry.resourceId)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .setFontVariationSettings(entry.variationSettings)
                            .build();
                    if (family == null) {
                        family = new FontFamily.Builder(font);
                    } else {
                        family.addFont(font);
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
            // No entry loaded, so there is no family to build.
            if (family == null) {
                return null;
            }
            FontFamily builtFamily = family.build();
            Font bestFont = findBestFont(builtFamily, style);
            // The result carries the closest available style, which is not necessarily the exact
            // requested one.
            return new Typeface.CustomFallbackBuilder(builtFamily)
                    .setStyle(bestFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFiles(Context context, FontInfo[] fontInfos,
                                  int style) {
        ContentResolver resolver = context.getContentResolver();

        try {
            FontFamily.Builder familyBuilder = null;
            for (FontInfo info : fontInfos) {
                // try-with-resources closes the descriptor once the font is built or the entry
                // fails; a null descriptor is skipped.
                try (ParcelFileDescriptor pfd =  // try-with-resources
                             resolver.openFileDescriptor(info.uri, "r", null /* cancellation signal */)) {
                    if (pfd == null) continue;
                    Font font = new Font.Builder(pfd)
                            .setWeight(info.weight)
                            .setSlant(info.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(info.ttcIndex)
                            .build();
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
            if (familyBuilder == null) {
                return null;
            }
            FontFamily family = familyBuilder.build();
            Font bestFont = findBestFont(family, style);
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(bestFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public FontInfo findFontForStyle(
            FontInfo[] fontInfos, int style) {
        // Do not call this function on API29 or later.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResource(
            Context context, Resources resources, int resourceId, String path, int style) {
        try {
            // path and style are ignored here; the typeface uses the font's own style.
            Font font = new Font.Builder(resources, resourceId).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
}
