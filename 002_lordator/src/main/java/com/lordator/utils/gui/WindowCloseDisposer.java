/*
 * Disposes a window from its windowClosing event when autoDispose is set, which the no-argument
 * constructor does.
 */
package com.lordator.utils.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseDisposer extends WindowAdapter
{
    private boolean autoDispose;
    
    public WindowCloseDisposer() {
        this.autoDispose = true;
    }
    
    public WindowCloseDisposer(final boolean autoDispose) {
        this.autoDispose = true;
        this.autoDispose = autoDispose;
    }
    
    @Override
    public void windowClosing(final WindowEvent e) {
        final Window window = e.getWindow();
        // A null window or a false flag does nothing here.
        if (window != null && this.autoDispose) {
            window.dispose();
        }
    }
}
