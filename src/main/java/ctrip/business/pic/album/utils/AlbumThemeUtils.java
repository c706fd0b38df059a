/*
 * Colors album text by theme: the GREEN theme gets a green-to-blue gradient shader on the text
 * paint, while any other theme, or a null config, gets plain blue.
 */
package ctrip.business.pic.album.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.foundation.FoundationContextHolder;

import unnamed.ColorResourceIds;

public class AlbumThemeUtils {

    /**
     * Both colors are resolved once, when the class loads; if no context exists then, they stay 0,
     * which is fully transparent.
     */
    public static final int DEFAULT_THEME_COLOR = FoundationContextHolder.context != null ? FoundationContextHolder.context.getResources().getColor(ColorResourceIds.cmt_blue) : 0;
    private static final int GS_THEME_COLOR = FoundationContextHolder.context != null ? FoundationContextHolder.context.getResources().getColor(ColorResourceIds.cmt_green) : 0;

    public static void setTextViewThemeColor(AlbumConfig config, TextView textView) {
        if (config != null && config.getAlbumTheme() == AlbumConfig.AlbumTheme.GREEN) {
            // The gradient runs horizontally from x = 0 to x = text size; CLAMP holds the blue end
            // color for all text past that width.
            LinearGradient linearGradient = new LinearGradient(0, textView.getPaint().getTextSize(), textView.getPaint().getTextSize(),
                    textView.getPaint().getTextSize(), GS_THEME_COLOR, DEFAULT_THEME_COLOR,
                    Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
            textView.invalidate();

        } else {
            textView.setTextColor(DEFAULT_THEME_COLOR);
        }

    }

}
