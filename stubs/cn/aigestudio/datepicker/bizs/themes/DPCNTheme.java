// Stand-in for the aigestudio DatePicker library (not served by any registry): the colours of the picker; a subclass may
// change any of them. Selected days are drawn in the title colour unless colorBGCircle is changed.
package cn.aigestudio.datepicker.bizs.themes;

import android.graphics.Color;

public class DPCNTheme {
    public int colorTitleBG() {
        return Color.rgb(0xE5, 0x39, 0x35);
    }

    /** Text on the title bar. */
    public int colorTitle() {
        return Color.WHITE;
    }

    /** Text of the days. */
    public int colorG() {
        return Color.rgb(0x33, 0x33, 0x33);
    }

    /** Text of the days that cannot be picked. */
    public int colorInvalid() {
        return Color.rgb(0xBB, 0xBB, 0xBB);
    }

    /** The disc behind a selected day. */
    public int colorBGCircle() {
        return colorTitleBG();
    }

    /** Text of a selected day. */
    public int textColorSelect() {
        return Color.WHITE;
    }
}
