// Stand-in for the aigestudio DatePicker library (not served by any registry): how taps on days select them.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** A tap selects that day alone and reports it. */
    SINGLE,
    /** A tap adds or removes that day. */
    MULTIPLE,
    /** Taps select nothing. */
    NONE
}
