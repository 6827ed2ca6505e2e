/*
 * Immutable holder of four int flags, one each for in-station, in-cancel, out-station and
 * out-cancel, all fixed at construction.
 */
package cn.com.caldadex.wx.ui.adater;

public class ConfirmableValue {

    public final int inStation;
    public final int inCancel;
    public final int outStation;
    public final int outCancel;

    public ConfirmableValue(int inStation, int inCancel, int outStation, int outCancel) {
        this.inStation = inStation;
        this.inCancel = inCancel;
        this.outStation = outStation;
        this.outCancel = outCancel;
    }
}
