/*
 * Result event passed from a presenter to its listener: code, host dialog, optional data.
 */
package h.d0.v.dialog.model;

import app.base.ui.dialog.host.DialogFragmentHost;

public class DialogEvent {
    public int code;     //自定义的标识
    public DialogFragmentHost dialog;
    public Object data;  //传出去的自定义数据
}
