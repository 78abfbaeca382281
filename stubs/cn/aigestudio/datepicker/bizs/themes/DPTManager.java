// Stand-in for the aigestudio DatePicker library (not served by any registry): holds the theme all pickers draw with.
package cn.aigestudio.datepicker.bizs.themes;

public class DPTManager {
    private static final DPTManager INSTANCE = new DPTManager();
    private DPCNTheme theme = new DPCNTheme();

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    /** Takes effect for pickers created afterwards. */
    public void initCalendar(DPCNTheme theme) {
        this.theme = theme;
    }

    public DPCNTheme theme() {
        return theme;
    }

    public int textColorSelect() {
        return theme.textColorSelect();
    }
}
