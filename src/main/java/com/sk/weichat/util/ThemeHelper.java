/*
 * Stores the chosen theme as an index into the fixed themes list and resolves it back to a
 * ThemeColors. setTheme saves the index under theme_index. getTheme reads it again on every call,
 * so a change shows on the next lookup. The instance methods wrap that static lookup for the
 * Context they hold.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.res.ColorStateList;

import java.util.Arrays;
import java.util.List;

public class ThemeHelper {
    /**
     * The saved value is a position in this list, so inserting or reordering entries changes which
     * theme a stored index selects.
     */
    public static final List<ThemeColors> themes = Arrays.asList(
            new ThemeColors("经典蓝", 0xFF2196F3, 0xFF1565C0, false),
            new ThemeColors("中国红", 0xFFE53935, 0xFFB71C1C, false),
            new ThemeColors("清新绿", 0xFF43A047, 0xFF1B5E20, false),
            new ThemeColors("典雅紫", 0xFF8E24AA, 0xFF4A148C, false),
            new ThemeColors("活力橙", 0xFFFB8C00, 0xFFE65100, false),
            new ThemeColors("简约白", 0xFFF5F5F5, 0xFFE0E0E0, true));
    private static final String KEY_THEME_INDEX = "theme_index";

    private final Context context;

    private ThemeHelper(Context context) {
        this.context = context;
    }

    public static ThemeHelper getInstance(Context context) {
        // Returns a new helper on each call; it holds no state but the Context.
        return new ThemeHelper(context);
    }

    public static ThemeColors getTheme(Context context) {
        int index = SpUtil.getInt(context, KEY_THEME_INDEX);
        // A missing key reads as 0, and an out-of-range index such as -1 or 6 also falls back to
        // the first theme.
        return themes.get(index >= 0 && index < themes.size() ? index : 0);
    }

    public static ThemeColors getThemeColors(Context context) {
        return getTheme(context);
    }

    public static void setTheme(Context context, ThemeColors theme) {
        // ThemeColors does not override equals, so indexOf matches by reference. A ThemeColors not
        // taken from themes saves -1, which getTheme reads as the first theme.
        SpUtil.put(context, KEY_THEME_INDEX, themes.indexOf(theme));
    }

    public int getMainColor() {
        return getTheme(context).getColor();
    }

    public ColorStateList getTintColorList() {
        return ColorStateList.valueOf(getMainColor());
    }

    /**
     * Immutable set of colours; getColor and getPrimaryColor return the same field.
     */
    public static class ThemeColors {
        private final String name;
        private final int color;
        private final int labelColor;
        private final boolean light;

        ThemeColors(String name, int color, int labelColor, boolean light) {
            this.name = name;
            this.color = color;
            this.labelColor = labelColor;
            this.light = light;
        }

        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }

        public int getPrimaryColor() {
            return color;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public boolean isLight() {
            return light;
        }
    }
}
