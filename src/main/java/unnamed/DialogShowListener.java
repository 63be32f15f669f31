package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

/**
 * Wires the positive button of a manual-resize AlertDialog once the dialog is shown. It hands a
 * ResizeConfirmListener the holder, units and image loader, plus one of two extra argument pairs.
 * Each constructor fixes kind, and kind tells onShow how to cast the two shared Object fields:
 * kind 0 holds a Context and an ItemSelectionHandler, and kind 1 holds a ResizeState and a
 * DelegatingContext.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final ManualResizeDialogs.ManualResizeHolder holder;
    public final MeasureUnit[] units;
    public final UnitSystem imageLoader;
    public final Object contextOrState;
    public final Object handlerOrContext;

    /**
     * This runs after show because an AlertDialog's buttons only exist once it is shown. Setting
     * the click listener directly on the button replaces the dialog's own handling, so a press no
     * longer dismisses the dialog by itself; the dialog interface is passed on so the confirm
     * listener can close it.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                {
                    ManualResizeDialogs.ManualResizeHolder holder = this.holder;
                    MeasureUnit[] units = this.units;
                    UnitSystem imageLoader = this.imageLoader;
                    Context context = (Context) this.contextOrState;
                    ItemSelectionHandler handler = (ItemSelectionHandler) this.handlerOrContext;
                    ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                            new ResizeConfirmListener(holder, units, imageLoader, context, handler, dialogInterface));
                    return;
                }
            // Reached for kind 1, the only other value the constructors set.
            default:
                {
                    ManualResizeDialogs.ManualResizeHolder holder = this.holder;
                    MeasureUnit[] units = this.units;
                    UnitSystem imageLoader = this.imageLoader;
                    ResizeState resizeState = (ResizeState) this.contextOrState;
                    DelegatingContext delegatingContext = (DelegatingContext) this.handlerOrContext;
                    ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                            new ResizeConfirmListener(holder, units, imageLoader, dialogInterface, resizeState,
                                    delegatingContext));
                    return;
                }
        }
    }

    public DialogShowListener(ManualResizeDialogs.ManualResizeHolder holder, MeasureUnit[] units,
            UnitSystem imageLoader, Context context, ItemSelectionHandler handler) {
        kind = 0;
        this.holder = holder;
        this.units = units;
        this.imageLoader = imageLoader;
        this.contextOrState = context;
        this.handlerOrContext = handler;
    }

    public DialogShowListener(ManualResizeDialogs.ManualResizeHolder holder, MeasureUnit[] units,
            UnitSystem imageLoader, ResizeState resizeState, DelegatingContext delegatingContext) {
        kind = 1;
        this.holder = holder;
        this.units = units;
        this.imageLoader = imageLoader;
        this.contextOrState = resizeState;
        this.handlerOrContext = delegatingContext;
    }
}
