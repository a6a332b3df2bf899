/*
 * Key listener that wraps another and lets EmojiCompat handle delete and forward-delete first, so
 * a whole emoji can be erased at once; every other event, and any delete EmojiCompat declines,
 * goes to the wrapped listener unchanged.
 */
package emoji;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import app.activation.ActivationManager;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final ActivationManager metaState;

    public EmojiKeyListener(KeyListener keyListener) {
        this.delegate = keyListener;
        this.metaState = new ActivationManager();
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        // Only the two delete keys are tried here before the delegate, with true marking the
        // forward delete.
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            handled = false;
            if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                handled = androidx.emoji2.text.EmojiCompat.handleDelete(editable, keyEvent, true);
            }
        } else {
            handled = androidx.emoji2.text.EmojiCompat.handleDelete(editable, keyEvent, false);
        }
        // When EmojiCompat did the deletion the delegate never sees the key, so transient meta
        // states such as a pressed shift are cleared here as the key press would have cleared
        // them.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        // The delegate only runs when nothing was handled above.
        return handled || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
