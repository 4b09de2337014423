/*
 * Static Swing helpers for the desktop GUI: running code on the event thread, color arithmetic,
 * sizing components and windows from text and insets, applying look-and-feel defaults, and pushing
 * a skin color down component trees. It also offers a lazily created singleton that registers IUI
 * instances by UUID and plain containers, so one updateUI call can repaint all of them with the
 * current system color. doFindGUIComponentList and doSwitch fill in annotated component fields by
 * reflection and swap a placeholder for a target panel while the target builds itself. The tree
 * icons and system color are shared static state, read by the getters and the refresh methods.
 */
package com.lordator.common.gui;

import com.java.system.OS;
import com.lordator.annotations.gui.MUI;
import com.lordator.common.gui.TransferHandler.MDragSourceHandle;
import com.lordator.common.gui.interfaces.IGUIComponent;
import com.lordator.common.gui.interfaces.IGUISwitch;
import com.lordator.common.gui.manager.WindowManager;
import com.lordator.common.gui.old.FontUtil;
import com.lordator.common.gui.script.ScriptPanel;
import com.lordator.common.gui.work.MUIWork;
import com.lordator.resource.image.CIcon;
import com.lordator.resource.string.LanguageType;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.gui.ColorUtils;
import com.lordator.utils.gui.UIReleaseUtil;
import com.lordator.utils.system.T;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.JTextComponent;

public class MUIManager {

  public static Map<Integer, Integer> mapRGB = null;

  /**
   * Created on first getInstance call and dropped by clear; access is not synchronized, so callers
   * are expected to stay on one thread.
   */
  private static MUIManager instance = null;

  /**
   * Current skin color, red until setSystemColor replaces it; refreshComponent and updateUI push
   * this value into every IUI they reach.
   */
  private static Color systemColor = Color.red;

  /**
   * Tree icons shared through the static getters; setAppLookAndFeel fills the open, close and leaf
   * icons, while the root icon is only set through setTreeRootIcon.
   */
  private static Icon treeCloseIcon = null;
  private static Icon treeOpenIcon = null;
  private static Icon treeRootIcon = null;
  private static Icon treeLefIcon = null;

  /**
   * 更新页面图标的睡眠时间:默认为30
   */
  public static int IMAGE_UPDATE_SLEEP_TIMEOUT = 30;

  /**
   * Disposing before dropping the reference empties the UI registry, so the next getInstance
   * starts with empty maps.
   */
  public static void clear() {

    if (instance != null) {
      instance.dispose();
    }

    instance = null;
  }

  /**
   * Registers the handle as the drag gesture listener for copy or move drags; returns false for a
   * null argument or when any Throwable is raised while registering.
   */
  public static boolean createDragHandle(Component component, MDragSourceHandle dragHandle) {

    boolean result = false;

    if (null != component && null != dragHandle) {

      try {
        DragSource.getDefaultDragSource()
            .createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY_OR_MOVE,
                dragHandle);
        result = true;
      } catch (Throwable exception) {}
    }

    return result;
  }

  /**
   * Builds a 256-entry table from channel value to a compressed value and stores it in
   * ColorUtils.mapRGB. Each output value covers baseStep consecutive inputs: five inputs per
   * value, but six while the output is between 223 and 242. Traced: inputs 0 to 4 give 207, 80 to
   * 85 give 223, 200 to 204 give 243, and 255 gives 254.
   */
  public static Map<Integer, Integer> createMapRGB() {

    int firstNumber = 207;
    int step = 1;
    int baseStep = 5;

    List<Integer> rgbList = new ArrayList<Integer>();

    ColorUtils.mapRGB = new HashMap<Integer, Integer>();

    for (int index = 0; index < 256; index = index + 1) {
      rgbList.add(index);
    }

    for (Integer rgbValue : rgbList) {

      // When the counter reaches the run length the current input still gets the old value, then
      // the output advances for the next input.
      if (step == baseStep) {
        ColorUtils.mapRGB.put(rgbValue, firstNumber);
        step = 0;
        firstNumber++;

      } else {
        ColorUtils.mapRGB.put(rgbValue, firstNumber);
      }

      step++;

      // Run length is recomputed after each input, so the switch to six takes effect as soon as
      // the output reaches 223 and back to five after 242.
      baseStep = firstNumber < 223 || firstNumber > 242 ? 5 : 6;
    } // end for

    return ColorUtils.mapRGB;
  }

  /**
   * Scales each channel by the fraction and only guards the lower bound, so the fraction is
   * expected to lie between 0 and 1; for example (200, 100, 50) with 0.5 gives (100, 50, 25).
   */
  public static Color darker(Color color, double fraction) {

    return new Color(Math.max((int) (color.getRed() * fraction), 0),
        Math.max((int) (color.getGreen() * fraction), 0),
        Math.max((int) (color.getBlue() * fraction), 0));
  }

  public static List<IGUIComponent> doFindGUIComponentList(Object srcObject) {

    List<IGUIComponent> guiComponentList = null;

    if (null != srcObject) {

      guiComponentList = new ArrayList<IGUIComponent>();

      Class<?> clazz = srcObject.getClass();
      Field[] fields = clazz.getDeclaredFields();

      for (Field field : fields) {
        if (null != field) {
          MUI mui = field.getAnnotation(MUI.class);

          if (null != mui && mui.auto()) {

            field.setAccessible(true);

            Object fieldObject = ObjectUtil.getFieldValue(field, srcObject);

            if (null == fieldObject) {
              fieldObject = ObjectUtil.newInstance(field.getType());

              if (null != fieldObject) {
                ObjectUtil.setFieldValue(field, srcObject, fieldObject);
              }
            }

            if (null != fieldObject && fieldObject instanceof IGUIComponent) {
              guiComponentList.add((IGUIComponent) fieldObject);
            }
          }
        }
      }
    } else {
      guiComponentList = new ArrayList<IGUIComponent>();
    }

    return guiComponentList;
  }

  /**
   * Uses the default localized loading message as the placeholder text.
   */
  public static void doSwitch(final IGUISwitch guiSwitch, final Component remove,
      final Component add) {
    doSwitch(guiSwitch, remove, add, (String) null);
  }

  /**
   * Swaps a placeholder in while the target builds itself, then puts the target in. Nothing
   * happens when guiSwitch or target is null. The call order is: initGUI, initData and addListener
   * in MUIWork's background step; onRemove(remove) and onAdd(load) on the progress notice; then
   * onRemove(load), setGUI, onAdd(target) and onFinish(target) when the work finishes.
   */
  public static void doSwitch(final IGUISwitch guiSwitch, final Component remove,
      final Component target, final Component load) {

    if (guiSwitch != null && target != null) {

      (new MUIWork<Boolean, Integer>() {

        @Override
        protected Boolean doBackgroundThread() {

          // Publishes flag 1 before the heavy initialization so the old view is replaced by the
          // placeholder while the target is still being built.
          this.notifyProcessMUI(1);

          if (target instanceof IGUIComponent == true) {
            IGUIComponent guiComponent = (IGUIComponent) target;
            guiComponent.initGUI();
            guiComponent.initData();
            guiComponent.addListener();
          }

          return true;
        }

        @Override
        protected void doProcessMUI(List<Integer> values) {

          // Only the first published value of the batch is read; flag 1 is the only case acted on.
          int flag = values.get(0);

          switch (flag) {
          case 1:
            if (remove != null) {
              guiSwitch.onRemove(remove);
            }

            if (load != null) {
              guiSwitch.onAdd(load);
            }
            break;

          default:
            break;
          }
        }

        @Override
        protected void doMUIThreadFinish() {

          // The placeholder has to be taken out before the target is added, otherwise both would
          // sit in the container.
          if (load != null) {
            guiSwitch.onRemove(load);
          }

          if (target instanceof IGUIComponent == true) {
            ((IGUIComponent) target).setGUI();
          }

          guiSwitch.onAdd(target);

          guiSwitch.onFinish(target);
        }

      }).execute();
    }
  }

  /**
   * Wraps the message in a centered label with the loading animation and uses it as the
   * placeholder. A null or empty message is replaced by a Chinese or English default, chosen by
   * the current language.
   */
  public static void doSwitch(IGUISwitch guiSwitch, Component remove, Component target,
      String message) {
    JLabel titleLabel = new JLabel();

    if (StringUtils.isEmpty(message)) {

      if (LanguageType.isChinese()) {
        message = "正在加载数据,请稍后......";
      } else {
        message = "Loading Data,Please Wait...";
      }
    }

    titleLabel.setText(message);
    titleLabel.setIcon(CIcon.getGifIcon("images/interfacebtn/loadData.gif"));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setVerticalAlignment(SwingConstants.CENTER);

    doSwitch(guiSwitch, remove, target, titleLabel);
  }

  /**
   * Walks the tree depth first, freeing each child subtree before the child itself and the
   * container last, so no parent is released while its children are still being visited.
   */
  public static void freeUIObject(Container container) {

    if (container != null) {
      Component[] components = container.getComponents();

      for (int index = 0; index < components.length; index++) {

        Component component = components[index];

        if (component != null) {
          if (component instanceof Container) {
            freeUIObject((Container) component);
          }

          UIReleaseUtil.freeSwingObject(component);
        }
      }

      UIReleaseUtil.freeSwingObject(container);
    }
  }

  /**
   * Converts the 0 to 255 channels to 0 to 1 floats because the float Color constructor is needed
   * to pass the alpha, which must also lie in 0 to 1.
   */
  public static Color getColor(Color color, float alpha) {
    float red = color.getRed() * (1.0f / 255);
    float green = color.getGreen() * (1.0f / 255);
    float blue = color.getBlue() * (1.0f / 255);
    return new Color(red, green, blue, alpha);
  }

  /**
   * Subtracts the parent window's insets from the container's size; with an 800 by 600 container,
   * a top inset of 30 and 8 elsewhere, the result is 784 by 562. Without a parent window or insets
   * the plain container size is returned.
   */
  public final static Dimension getContainerSize(Container container) {

    Dimension size = null;
    Window window = WindowManager.getInstance().getParentWindow(container);

    if (window != null) {
      Insets insets = window.getInsets();
      if (insets != null) {
        size = new Dimension();
        size.width = container.getWidth() - insets.left - insets.right;
        size.height = container.getHeight() - insets.top - insets.bottom;
        return size;
      }
    }

    size = container.getSize();
    return size;
  }

  /**
   * Same inset arithmetic as the one-argument version, but with the window given by the caller; a
   * null window gives the container's size unchanged.
   */
  public final static Dimension getContainerSize(Window window, Container container) {

    Dimension size = null;

    if (window == null) {
      size = container.getSize();
    } else {
      if (window != null) {
        Insets insets = window.getInsets();
        if (insets != null) {
          size = new Dimension();
          size.width = container.getWidth() - insets.left - insets.right;
          size.height = container.getHeight() - insets.top - insets.bottom;
          return size;
        }
      }
      size = container.getSize();
    }

    return size;
  }

  /**
   * Width is the string's pixel width plus the left and right insets; height is the font's line
   * height plus the top and bottom insets plus 5 pixels of padding. A null font falls back to the
   * component's font. Returns null when the component or string is null or no font or metrics are
   * available.
   */
  public static Dimension getDimensionByString(JComponent component, Font font, String str) {

    Dimension size = null;

    if (component != null && str != null) {

      if (font == null) {
        font = component.getFont();
      }

      if (font != null) {

        FontMetrics fontMetrics = component.getFontMetrics(font);

        if (fontMetrics != null) {
          Insets insets = component.getInsets();
          size = new Dimension();

          size.width = fontMetrics.stringWidth(str);
          size.width += insets.left + insets.right;
          size.height = fontMetrics.getHeight();
          size.height += insets.bottom + insets.top + 5;

        }
      }
    }

    return size;
  }

  public static Dimension getDimensionByString(JComponent component, String str) {
    return getDimensionByString(component, null, str);
  }

  public static MUIManager getInstance() {

    if (instance == null) {
      instance = new MUIManager();
    }

    return instance;
  }

  /**
   * Builds the table lazily on first use; any value outside 0 to 255 has no entry and yields 255.
   */
  public static Integer getRGB(int rgbValue) {

    Integer result = 255;

    if (ColorUtils.mapRGB == null) {
      ColorUtils.mapRGB = createMapRGB();
    }

    if (ColorUtils.mapRGB.containsKey(rgbValue)) {
      result = ColorUtils.mapRGB.get(rgbValue);
    }

    return result;
  }

  /**
   * Each channel is mapped through ColorUtils.getRGB; results of 242 or more are raised by one and
   * capped at 255.
   */
  public static Color getStandardColor(Color color) {

    int red = ColorUtils.getRGB(color.getRed());
    int green = ColorUtils.getRGB(color.getGreen());
    int blue = ColorUtils.getRGB(color.getBlue());

    if (red >= 242) {
      red = red + 1;
      red = Math.min(red, 255);
    }

    if (green >= 242) {
      green = green + 1;
      green = Math.min(green, 255);
    }

    if (blue >= 242) {
      blue = blue + 1;
      blue = Math.min(blue, 255);
    }

    return new Color(red, green, blue);
  }

  public static Color getSystemColor() {
    return systemColor;
  }

  public static Color getSystemColor(float alpha) {
    return getColor(systemColor, alpha);
  }

  public static int getSystemColorValue() {
    return systemColor.getRGB();
  }

  public static Icon getTreeCloseIcon() {
    return treeCloseIcon;
  }

  public static Icon getTreeLefIcon() {
    return treeLefIcon;
  }

  public static Icon getTreeOpenIcon() {
    return treeOpenIcon;
  }

  public static Icon getTreeRootIcon() {
    return treeRootIcon;
  }

  /**
   * Runs the task directly when already on the event dispatch thread, because
   * SwingUtilities.invokeAndWait throws when called from that thread. Otherwise it blocks until
   * the task has run; any failure, including interruption, is printed and swallowed.
   */
  public static void invokeAndWait(Runnable runnable) {

    if (null != runnable) {

      if (SwingUtilities.isEventDispatchThread()) {

        runnable.run();

      } else {

        try {
          SwingUtilities.invokeAndWait(runnable);
        } catch (Throwable exception) {
          exception.printStackTrace();
        }
      }
    }
  }

  /**
   * Runs the task once on the event dispatch thread after the delay; negative delays are treated
   * as 0.
   */
  public static void invokeLater(int delay, final Runnable runnable) {

    if (null != runnable) {

      if (delay <= 0) {
        delay = 0;
      }

      Timer timer = new Timer(delay, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {

          Timer timer = (Timer) actionEvent.getSource();

          // A Swing Timer repeats by default, so it stops itself on the first tick to make the
          // task run only once.
          timer.stop();

          runnable.run();
        }
      });

      timer.start();
    }
  }

  public static void invokeLater(Runnable runnable) {

    if (null != runnable) {
      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * Unlike invokeAndWait this never blocks: off the event thread the task is only queued.
   */
  public static void invokeUI(Runnable runnable) {

    if (null != runnable) {

      if (SwingUtilities.isEventDispatchThread()) {

        runnable.run();

      } else {
        SwingUtilities.invokeLater(runnable);
      }
    }
  }

  public static boolean isEventDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  /**
   * Zero channels are raised to 1 so that multiplying can brighten pure black; results are capped
   * at 255. For example black with fraction 2.0 gives (2, 2, 2), while with 1.5 it stays (1, 1, 1)
   * because of the int cast.
   */
  public static Color lighter(Color color, double fraction) {
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();

    if (red == 0) {
      red = 1;
    }

    if (green == 0) {
      green = 1;
    }

    if (blue == 0) {
      blue = 1;
    }

    return new Color(Math.min((int) (red * fraction), 255), Math.min((int) (green * fraction), 255),
        Math.min((int) (blue * fraction), 255));
  }

  /**
   * Each channel is mirrored around 255; (255, 128, 0) becomes (0, 127, 255).
   */
  public static Color reverseColor(Color color) {

    return new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
  }

  /**
   * Must run before components are built, since components created earlier keep the UI settings
   * they were installed with. The platform look and feel is installed only on Windows. Then every
   * defaults key containing ".font" (case-insensitive) gets the 12-point application font,
   * selection backgrounds get one fixed blue, and selection foregrounds and menu backgrounds
   * become white. Only ExceptionInInitializerError is caught around this block.
   */
  public static void setAppLookAndFeel() {
    T sw = new T();
    sw.start();

    sw.printAndRestart("setAppLookAndFeel step4 ");
    sw.printAndRestart("setAppLookAndFeel step5 ");
    if (OS.isWindows()) {
      try {
        sw.printAndRestart("setAppLookAndFeel step6 ");
        sw.printAndRestart("setAppLookAndFeel step7 ");
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        sw.printAndRestart("setAppLookAndFeel step8 ");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    try {
      sw.printAndRestart("setAppLookAndFeel step9 ");
      Color selectedColor = new Color(0x316ac5);
      sw.printAndRestart("setAppLookAndFeel step10 ");
      Enumeration<Object> keys = UIManager.getDefaults().keys();

      sw.printAndRestart("setAppLookAndFeel step11 ");

      Font appFont = FontUtil.getDefaultFont(12);

      while (keys.hasMoreElements()) {

        String key = keys.nextElement().toString();

        if (key.toLowerCase().contains(".font")) {
          UIManager.put(key, appFont);
        }

        if (key.contains(".selectionBackground")) {
          UIManager.put(key, selectedColor);
        }

        if (key.contains(".selectionForeground") || key.contains("MenuItem.background")
            || key.contains("Menu.background")) {
          UIManager.put(key, Color.white);
        }
      }
      sw.printAndRestart("setAppLookAndFeel step12 ");
      UIManager.put("ToolTip.background", new Color(0xFFFFE1));

      sw.printAndRestart("setAppLookAndFeel step13 ");
      UIManager.put("ComboBox.background", Color.WHITE);

      sw.printAndRestart("setAppLookAndFeel step14 ");
      ColorUIResource colorUIResource = new ColorUIResource(239, 242, 249);
      sw.printAndRestart("setAppLookAndFeel step15 ");
      // Split pane colors are written to the look-and-feel defaults rather than through
      // UIManager.put.
      UIDefaults defaults = UIManager.getLookAndFeelDefaults();

      sw.printAndRestart("setAppLookAndFeel step16 ");
      defaults.put("SplitPane.background", colorUIResource);
      sw.printAndRestart("setAppLookAndFeel step17 ");
      defaults.put("SplitPane.shadow", colorUIResource);
      sw.printAndRestart("setAppLookAndFeel step18 ");
      defaults.put("SplitPane.darkShadow", colorUIResource);
      sw.printAndRestart("setAppLookAndFeel step19 ");
      defaults.put("SplitPane.highlight", colorUIResource);
      sw.printAndRestart("setAppLookAndFeel step20 ");
      defaults.put("SplitPane.opaque", false);
      sw.printAndRestart("setAppLookAndFeel step21 ");

      treeOpenIcon = CIcon.getImageIcon("images/mainframe/tree_open.png");
      treeCloseIcon = CIcon.getImageIcon("images/mainframe/tree_close.png");
      treeLefIcon = CIcon.getImageIcon("images/mainframe/tree_lef.png");
    } catch (ExceptionInInitializerError e) {
      e.printStackTrace();
    }
  }

  /**
   * Makes every descendant JComponent non-opaque except those whose name is exactly "*", which are
   * made opaque; the component passed in keeps its own opacity.
   */
  public static void setComponentAllTransparent(JComponent component) {
    if (component != null) {
      Component[] components = component.getComponents();
      for (Component c : components) {
        if (c != null && c instanceof JComponent) {
          boolean isComplete = c != null && c.getName() != null && c.getName().equals("*");
          ((JComponent) c).setOpaque(isComplete);
          setComponentAllTransparent((JComponent) c);
        }
      }
    }
  }

  /**
   * Only labels, buttons and text components are measured from their text; other types keep their
   * size. Both preferred and current size are set so layout managers and absolute layouts agree.
   */
  public static void setDimension(JComponent component) {

    if (component != null) {
      Dimension size = null;

      if (component instanceof JLabel) {

        size = getDimensionByString(component, ((JLabel) component).getText());

      } else if (component instanceof AbstractButton) {

        size = getDimensionByString(component, ((AbstractButton) component).getText());

      } else if (component instanceof JTextComponent) {

        size = getDimensionByString(component, ((JTextComponent) component).getText());
      }

      if (size != null) {
        component.setPreferredSize(size);
        component.setSize(size);
      }
    }
  }

  /**
   * Sizes the window to the panel's size plus the window insets, so the panel itself gets its full
   * size inside the frame borders, then places the window relative to the panel.
   */
  public static void setDimensionWindow(ScriptPanel scriptPanel, Window window) {

    if (scriptPanel != null && window != null) {

      scriptPanel.updatePanelSize();

      Insets insets = window.getInsets();

      if (insets != null) {

        Dimension srcSize = scriptPanel.getPanelSize();

        Dimension size = new Dimension(scriptPanel.getPanelSize());

        size.width = insets.left + insets.right + srcSize.width;

        size.height = insets.bottom + insets.top + srcSize.height;

        window.setPreferredSize(size);
        window.setSize(size);

        window.setLocationRelativeTo(scriptPanel);
      }
    }
  }

  /**
   * Grows the container by the parent window's insets and gives the window the same total size,
   * then places the window relative to the container. Nothing changes when there is no parent
   * window or no insets.
   */
  public static void setDimensionWindow(Container container) {

    if (container != null) {
      Window window = WindowManager.getInstance().getParentWindow(container);

      if (window != null) {
        Insets insets = window.getInsets();

        if (insets != null) {

          Dimension srcSize = container.getSize();

          Dimension size = new Dimension(srcSize);

          size.width = insets.left + insets.right + srcSize.width;

          size.height = insets.bottom + insets.top + srcSize.height;

          container.setSize(size);

          window.setPreferredSize(size);
          window.setSize(size);

          window.setLocationRelativeTo(container);
        }
      }
    }
  }

  /**
   * Only stores the new color and returns the previous one; nothing is repainted until updateUI or
   * updateComonent runs.
   */
  public final static Color setSystemColor(Color skinColor) {
    Color lastSystemColor = systemColor;

    systemColor = skinColor;

    return lastSystemColor;
  }

  /**
   * Each icon setter returns the icon it replaced, which may be null.
   */
  public static Icon setTreeCloseIcon(Icon value) {

    Icon lastIcon = treeCloseIcon;
    treeCloseIcon = value;

    return lastIcon;
  }

  public static Icon setTreeLefIcon(Icon value) {

    Icon lastIcon = treeLefIcon;
    treeLefIcon = value;

    return lastIcon;
  }

  public static Icon setTreeOpenIcon(Icon value) {

    Icon lastIcon = treeOpenIcon;
    treeOpenIcon = value;

    return lastIcon;
  }

  public static Icon setTreeRootIcon(Icon value) {

    Icon lastIcon = treeRootIcon;
    treeRootIcon = value;

    return lastIcon;
  }

  /**
   * Recursively pushes the current system color into every IUI in the tree, then revalidates and
   * repaints each node so the new color shows.
   */
  private static void refreshComponent(Container c) {

    if (c != null) {
      if (c instanceof IUI == true) {
        ((IUI) c).setSkinColor(systemColor);
      }

      if (c instanceof JComponent == true) {
        ((JComponent) c).revalidate();
      }

      if (c instanceof Component == true) {
        ((Component) c).repaint();
      }

      Component[] list = c.getComponents();

      for (int i = 0; i < list.length; i++) {
        refreshComponent((Container) list[i]);
      }
    }
  }

  /**
   * Queues the refresh on the event dispatch thread, so it runs after the current event and is
   * safe to call from any thread.
   */
  public static void updateComonent(final Container container) {

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        refreshComponent(container);
      }
    });
  }

  /**
   * Unlike updateComonent this applies the given color rather than the system color, together with
   * the lock flag, to the whole subtree.
   */
  public static void updatePrintComponent(final Container container, final Color color,
      final boolean isLockSkinColor) {

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        applySkinColor(container, color, isLockSkinColor);
      }
    });
  }

  private static void applySkinColor(Container c, Color color, boolean isLockSkinColor) {

    if (c != null) {
      if (c instanceof IUI == true) {
        ((IUI) c).setSkinColor(color);
        ((IUI) c).setEnabledColorShinUI(isLockSkinColor);
      }

      if (c instanceof JComponent == true) {
        ((JComponent) c).revalidate();
      }

      if (c instanceof Component == true) {
        ((Component) c).repaint();
      }

      Component[] list = c.getComponents();

      for (int i = 0; i < list.length; i++) {
        applySkinColor((Container) list[i], color, isLockSkinColor);
      }
    }
  }

  /**
   * Registered UIs keyed by their UUID; the linked map keeps registration order, which is the
   * order updateUI repaints them in.
   */
  private Map<Long, IUI> uiMap = null;

  /**
   * Plain containers that updateUI also refreshes; the set keeps each container only once.
   */
  private Set<Container> containerSet = null;

  private MUIManager() {

    uiMap = new LinkedHashMap<>();

    containerSet = new HashSet<>();
  }

  /**
   * Returns a snapshot of all registered UIs and empties the registry; an empty array comes back
   * when nothing is registered or the map is gone.
   */
  public IUI[] clearUIS() {

    IUI[] uiResult = null;
    Collection<IUI> values = null;

    if (uiMap == null) {

      uiResult = new IUI[0];

    } else if (uiMap.isEmpty()) {
      uiResult = new IUI[0];

    } else {

      values = uiMap.values();
      uiResult = values.toArray(new IUI[0]);
      uiMap.clear();
    }

    return uiResult;
  }

  /**
   * After dispose the registry is null, so pushNewUI ignores new UIs and getUI returns null; the
   * container set is left as it is.
   */
  public void dispose() {

    clearUIS();

    uiMap = null;
  }

  /**
   * Transparent spacer that only reserves the requested preferred size in a layout.
   */
  public Component getNullPanel(int width, int height) {

    JPanel panel = new JPanel();

    panel.setOpaque(false);

    panel.setPreferredSize(new Dimension(width, height));

    return panel;
  }

  public IUI getUI(Long UUID) {

    IUI ui = null;

    if (uiMap != null && uiMap.isEmpty() == false) {

      ui = uiMap.get(UUID);
    }

    return ui;
  }

  /**
   * Returns false when the container was already registered.
   */
  public boolean pushNewContainer(Container container) {

    return containerSet.add(container);
  }

  /**
   * A UI with an already registered UUID replaces the old one, which is returned; otherwise null
   * is returned.
   */
  public IUI pushNewUI(IUI ui) {

    IUI uiResult = null;
    Long UUID = null;

    if (ui != null && uiMap != null) {

      UUID = ui.getUUID();

      uiResult = uiMap.put(UUID, ui);
    }

    return uiResult;
  }

  public boolean remove(Container container) {

    return containerSet.remove(container);
  }

  public IUI removeUI(Long UUID) {

    IUI ui = null;

    if (uiMap != null && uiMap.isEmpty() == false) {

      ui = uiMap.remove(UUID);
    }

    return ui;
  }

  /**
   * Returns true only when at least one UI is registered, and only then are registered containers
   * refreshed too. The work is queued on the event thread; the registry is copied into an array at
   * run time so changes made during the refresh don't disturb the loop.
   */
  public boolean updateUI() {

    boolean result = false;

    if (uiMap != null && uiMap.isEmpty() == false) {

      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {

          IUI[] uis = uiMap.values().toArray(new IUI[0]);

          for (IUI ui : uis) {
            if (ui != null) {
              refreshComponent((Container) ui);
              ui.setSkinColor(systemColor);
              ui.revalidate();
              ui.repaint();
            }
          }

          Container[] containers = containerSet.toArray(new Container[0]);

          for (Container container : containers) {
            if (container != null) {
              refreshComponent(container);
            }
          }
        }
      });

      result = true;
    }

    return result;
  }

}
