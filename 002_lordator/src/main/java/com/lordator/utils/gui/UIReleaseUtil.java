/*
 * Releases Swing component trees so that their listeners and references stop holding objects.
 * freeSwingObject walks a component and, depth first, each of its descendants, removing the
 * listener kinds read through the AWT and Swing getters below and then emptying containers. Only
 * after that does it set the root object's non-final, non-static reference fields to null through
 * reflection. createFreeableDlg separately makes a dialog dispose itself on close by using
 * WindowCloseDisposer. The class keeps no state, and all of its methods are static.
 */
package com.lordator.utils.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public final class UIReleaseUtil
{
    /**
     * Disposal on close is arranged twice: once by the default close operation and once by a
     * WindowCloseDisposer whose windowClosing disposes the window. A later freeSwingObject on this
     * dialog removes that listener in clearWindowListeners, which leaves only the close operation.
     */
    public static void createFreeableDlg(final JDialog dialog) {
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowCloseDisposer());
    }
    
    /**
     * The order matters: listener removal and the child walk run while the component's fields
     * still hold their values. Only then does nullOutFields clear the reference fields, and only
     * those declared on the runtime class of value itself, not those on its children or
     * superclasses.
     */
    public static void freeSwingObject(final Component value) {
        freeSwingComponent(value);
        nullOutFields(value);
    }
    
    /**
     * A null component is ignored here. Every component gets the AWT listener pass first, and the
     * type-specific passes act only when their instanceof checks match. A JButton goes through the
     * component, children, JComponent and button passes, while a JDialog gets the component,
     * children and window passes.
     */
    private static void freeSwingComponent(final Component c) {
        if (c != null) {
            clearComponentListeners(c);
            clearChildren(c);
            clearJComponentListeners(c);
            clearButtonListeners(c);
            clearTextListeners(c);
            clearWindowListeners(c);
        }
    }
    
    /**
     * The children array is read before removeAll. After removeAll the container would report no
     * children, so the recursion into each child has to come first. A container with no children
     * skips both steps.
     */
    private static void clearChildren(final Component comp) {
        if (comp instanceof Container) {
            final Container cont = (Container)comp;
            final Component[] children = cont.getComponents();
            if (children.length > 0) {
                for (int i = 0; i < children.length; ++i) {
                    freeSwingComponent(children[i]);
                }
                cont.removeAll();
            }
        }
    }
    
    /**
     * Besides removing listeners, this unregisters every keystroke from getRegisteredKeyStrokes,
     * then empties the ActionMap and detaches it, so that key bindings stop referring to actions
     * held by this component.
     */
    private static void clearJComponentListeners(final Component comp) {
        if (comp instanceof JComponent) {
            final JComponent jcomp = (JComponent)comp;
            final AncestorListener[] ancLs = jcomp.getAncestorListeners();
            for (int i = 0; i < ancLs.length; ++i) {
                jcomp.removeAncestorListener(ancLs[i]);
            }
            discardAll(ancLs);
            final ContainerListener[] conts = jcomp.getContainerListeners();
            for (int i = 0; i < conts.length; ++i) {
                jcomp.removeContainerListener(conts[i]);
            }
            discardAll(conts);
            final VetoableChangeListener[] vetoListeners = jcomp.getVetoableChangeListeners();
            for (int j = 0; j < vetoListeners.length; ++j) {
                jcomp.removeVetoableChangeListener(vetoListeners[j]);
            }
            discardAll(vetoListeners);
            final KeyStroke[] regKeys = jcomp.getRegisteredKeyStrokes();
            for (int j = 0; j < regKeys.length; ++j) {
                jcomp.unregisterKeyboardAction(regKeys[j]);
            }
            discardAll(regKeys);
            final ActionMap actionMap = jcomp.getActionMap();
            if (actionMap != null) {
                actionMap.clear();
            }
            jcomp.setActionMap(null);
        }
    }
    
    private static void discard(final Object obj) {
    }
    
    /**
     * Only caret listeners are removed here, and nothing else on the text component is touched.
     */
    private static void clearTextListeners(final Component comp) {
        if (comp instanceof JTextComponent) {
            final JTextComponent textComponent = (JTextComponent)comp;
            final CaretListener[] caretListeners = textComponent.getCaretListeners();
            for (int i = 0; i < caretListeners.length; ++i) {
                textComponent.removeCaretListener(caretListeners[i]);
            }
            discardAll(caretListeners);
        }
    }
    
    /**
     * Only the focus, plain and state window listeners are removed here, because the
     * component-level kinds were already taken off by clearComponentListeners.
     */
    private static void clearWindowListeners(final Component comp) {
        if (comp instanceof Window) {
            final Window window = (Window)comp;
            final WindowFocusListener[] windowFocusListeners = window.getWindowFocusListeners();
            for (int i = 0; i < windowFocusListeners.length; ++i) {
                window.removeWindowFocusListener(windowFocusListeners[i]);
            }
            discardAll(windowFocusListeners);
            final WindowListener[] windowListeners = window.getWindowListeners();
            for (int i = 0; i < windowListeners.length; ++i) {
                window.removeWindowListener(windowListeners[i]);
            }
            discardAll(windowListeners);
            final WindowStateListener[] windowStateListeners = window.getWindowStateListeners();
            for (int i = 0; i < windowStateListeners.length; ++i) {
                window.removeWindowStateListener(windowStateListeners[i]);
            }
            discardAll(windowStateListeners);
        }
    }
    
    private static void discardAll(final Object[] objects) {
        for (int i = 0; i < objects.length; ++i) {
            discard(objects[i]);
        }
    }
    
    /**
     * Action, change and item listeners are removed first. Then setAction(null) makes the button
     * drop its link to any Action it was configured with.
     */
    private static void clearButtonListeners(final Component comp) {
        if (comp instanceof AbstractButton) {
            final AbstractButton button = (AbstractButton)comp;
            final ActionListener[] actionListeners = button.getActionListeners();
            for (int i = 0; i < actionListeners.length; ++i) {
                button.removeActionListener(actionListeners[i]);
            }
            discardAll(actionListeners);
            final ChangeListener[] changeListeners = button.getChangeListeners();
            for (int i = 0; i < changeListeners.length; ++i) {
                button.removeChangeListener(changeListeners[i]);
            }
            discardAll(changeListeners);
            final ItemListener[] itemListeners = button.getItemListeners();
            for (int i = 0; i < itemListeners.length; ++i) {
                button.removeItemListener(itemListeners[i]);
            }
            discardAll(itemListeners);
            discard(button.getAction());
            button.setAction(null);
        }
    }
    
    /**
     * This runs on every non-null component, whatever its subtype. Each loop iterates over the
     * array returned by the getter rather than over a live listener list, so removing listeners
     * during the loop skips nothing, and an empty array makes the loop do nothing.
     */
    private static void clearComponentListeners(final Component jcomp) {
        final ComponentListener[] components = jcomp.getComponentListeners();
        for (int i = 0; i < components.length; ++i) {
            jcomp.removeComponentListener(components[i]);
        }
        discardAll(components);
        final FocusListener[] focuses = jcomp.getFocusListeners();
        for (int i = 0; i < focuses.length; ++i) {
            jcomp.removeFocusListener(focuses[i]);
        }
        discardAll(focuses);
        final HierarchyListener[] hierarchys = jcomp.getHierarchyListeners();
        for (int i = 0; i < hierarchys.length; ++i) {
            jcomp.removeHierarchyListener(hierarchys[i]);
        }
        discardAll(hierarchys);
        final HierarchyBoundsListener[] boundes = jcomp.getHierarchyBoundsListeners();
        for (int i = 0; i < boundes.length; ++i) {
            jcomp.removeHierarchyBoundsListener(boundes[i]);
        }
        discardAll(boundes);
        final InputMethodListener[] methods = jcomp.getInputMethodListeners();
        for (int i = 0; i < methods.length; ++i) {
            jcomp.removeInputMethodListener(methods[i]);
        }
        discardAll(methods);
        final KeyListener[] keys = jcomp.getKeyListeners();
        for (int i = 0; i < keys.length; ++i) {
            jcomp.removeKeyListener(keys[i]);
        }
        discardAll(keys);
        final MouseListener[] mouses = jcomp.getMouseListeners();
        for (int i = 0; i < mouses.length; ++i) {
            jcomp.removeMouseListener(mouses[i]);
        }
        discardAll(mouses);
        final MouseMotionListener[] motions = jcomp.getMouseMotionListeners();
        for (int i = 0; i < motions.length; ++i) {
            jcomp.removeMouseMotionListener(motions[i]);
        }
        discardAll(motions);
        final MouseWheelListener[] wheels = jcomp.getMouseWheelListeners();
        for (int i = 0; i < wheels.length; ++i) {
            jcomp.removeMouseWheelListener(wheels[i]);
        }
        discardAll(wheels);
        final PropertyChangeListener[] props = jcomp.getPropertyChangeListeners();
        for (int j = 0; j < props.length; ++j) {
            jcomp.removePropertyChangeListener(props[j]);
        }
        discardAll(props);
    }
    
    /**
     * This reflection pass looks only at getDeclaredFields of the object's runtime class. Final,
     * static, primitive and String fields are left alone, and every other field is made accessible
     * and set to null. For example, in a panel subclass declaring JButton ok, int count and String
     * title, only ok becomes null. A failure on one field is printed, and the loop continues with
     * the next field.
     */
    static void nullOutFields(final Object parent) {
        final Field[] fields = parent.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            if (!Modifier.isFinal(fields[i].getModifiers()) && !Modifier.isStatic(fields[i].getModifiers())) {
                if (!fields[i].getType().isPrimitive()) {
                    if (fields[i].getType() != String.class) {
                        try {
                            fields[i].setAccessible(true);
                            fields[i].set(parent, null);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
