// Stand-in for the aigestudio DatePicker library (not served by any registry): extra drawing on a day cell.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class DPDecor {
    /**
     * Draws into the lower half of the cell of a day listed by DPCManager.setDecorB. The paint is shared with
     * the rest of the cell.
     */
    public void drawDecorB(Canvas canvas, Rect rect, Paint paint, String data, boolean select) {
    }
}
